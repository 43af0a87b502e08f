/*
 * Keeps one process-wide link to the radio streaming service in static fields and sends play
 * requests to it. setMediaService records the caller's context and fragment. When the URL differs
 * from the last one, it first tears down the current binding, then calls initialisePlayer.
 * initialisePlayer either starts and binds the service, with playback begun from
 * onServiceConnected once the binder arrives, or, when already bound, reattaches the fragment and
 * asks the service to refresh its UI. cancelService releases the player, unbinds and stops the
 * service; the remaining accessors only hold stream metadata.
 */
package com.belsadex.news.mediaPlayerUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belsadex.news.fragment.FLCRadio;
import com.belsadex.news.service.CLCRadioStreamService;
import com.belsadex.newscommon.util.AppUtils;

public class RadioUtils {

    public static CLCRadioStreamService radioStreamService;
    public static boolean mIsBound = false;
    private static Intent mServiceIntent;
    private static Context mContext;
    private static ServiceConnection mConnection;
    private static String mStreamUrl;
    private static String mCatalogIdentifier;
    private static String mMediaName;
    private static FLCRadio mRadioFragment;

    public static void setMediaService(String mediaUrl, Context mContext, FLCRadio fragment) {
        RadioUtils.mContext = mContext;
        mRadioFragment = fragment;
        if ((mStreamUrl != null) && (!mediaUrl.equalsIgnoreCase(mStreamUrl))) {
            AppUtils.log("tag", "is different url ---");
            if (radioStreamService != null) {
                radioStreamService.releasePlayer();
            }

            // cancelService clears mIsBound, so initialisePlayer below takes the start-and-bind
            // branch and the new connection plays the new URL.
            cancelService();
            initialisePlayer(mediaUrl, mContext);

        } else {
            initialisePlayer(mediaUrl, mContext);
        }
    }

    private static void initialisePlayer(String medialUrl, Context mContext) {
        // Stored before binding because onServiceConnected reads mStreamUrl later, when the binder
        // arrives.
        mStreamUrl = medialUrl;
        try {
            if (!mIsBound) {
                mServiceIntent = new Intent(mContext, CLCRadioStreamService.class);
                // Starting the service as well as binding keeps it running after an unbind until
                // cancelService calls stopService.
                mContext.startService(mServiceIntent);


                // A fresh ServiceConnection is built for each bind; cancelService later unbinds
                // with this same object.
                serviceConnectionInitialise();

                mContext.bindService(mServiceIntent, mConnection, Context.BIND_AUTO_CREATE);


            } else {
                // Already bound: only the fragment is swapped in and the UI redrawn, with no new
                // play call, so the current stream keeps playing.
                radioStreamService.registerClient(mRadioFragment);
                radioStreamService.redenderUI();
            }


        } catch (Exception e) {
            // Failures to start or bind are printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    private static void serviceConnectionInitialise() {
        mConnection = new ServiceConnection() {


            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {

                AppUtils.log("Tag", "onservice binded");
                CLCRadioStreamService.LocalBinder mLocalBinder = (CLCRadioStreamService.LocalBinder) service;
                radioStreamService = mLocalBinder.getServiceInstance();
                // mRadioFragment is read when the callback fires, so it is the latest fragment passed
                // to setMediaService.
                radioStreamService.registerClient(mRadioFragment);
                if (radioStreamService != null) {
                    radioStreamService.callMediaPlay(mStreamUrl);
                }

                // The flag turns true only once the binder is delivered, not when bindService
                // returns.
                mIsBound = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the flag makes the next setMediaService start and bind the service
                // again.
                mIsBound = false;

            }
        };
    }

    public static void cancelService() {
        try {
            // Does nothing when not bound. The flag is cleared first, so it stays false even if a
            // later step throws.
            if (mIsBound) {
                mIsBound = false;
                radioStreamService.releasePlayer();
                mContext.unbindService(mConnection);
                mContext.stopService(mServiceIntent);
                mServiceIntent = null;
                mConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void setCatalogIdentifier(String catalogIdentifier) {
        RadioUtils.mCatalogIdentifier = catalogIdentifier;
    }

    public static String getCatalogIdentifier() {
        return mCatalogIdentifier;
    }

    public static String getStreamUrl() {
        return mStreamUrl;
    }


    public static void setMediaName(String mMediaName) {
        RadioUtils.mMediaName = mMediaName;
    }

    public static String getMediaName() {
        return mMediaName;
    }
}
