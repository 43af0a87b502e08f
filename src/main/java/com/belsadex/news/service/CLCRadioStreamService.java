/*
 * Runs radio stream playback in an Android service that a fragment binds to and drives directly,
 * with a status-bar notification as a second control surface. A registered fragment calls
 * callMediaPlay, which requests audio focus, builds an ExoCustomMediaPlayer, prepares it and sets
 * it to play when ready. Player state changes arrive in onStateChanged: once ready, the fragment
 * is told playback started and the notification is built; while buffering, its play button is
 * swapped for a progress bar. The notification's play and close buttons send intents back to
 * onStartCommand, and the static isPlayerPaused flag is shared between those taps, audio-focus
 * changes and redenderUI.
 */
package com.belsadex.news.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCMainActivity;
import com.belsadex.news.fragment.FLCRadio;
import com.belsadex.news.mediaPlayerUtils.ExoCustomMediaPlayer;
import com.belsadex.news.mediaPlayerUtils.ExtractorRendererBuilder;
import com.belsadex.news.mediaPlayerUtils.MediaPlayerUtil;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;

import java.util.List;

public class CLCRadioStreamService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        ExoCustomMediaPlayer.Id3MetadataListener, ExoCustomMediaPlayer.Listener {

    public interface Callbacks {
        void onPlayerStart();

        void onPlayerPause();

        void onError();

        void clearView();

        void hideProgress();

        void onProgressDisplay();
    }

    /**
     * Same object as mCallbacks, kept as a fragment so its activity can be passed to the renderer
     * builder.
     */
    private FLCRadio mRadioFragment;

    private AudioManager mAudioManager;
    private String mTitle;
    private String mUrl;

    /**
     * Null whenever no player exists; startMediaPlay uses that to choose between resuming and
     * building a new player.
     */
    private ExoCustomMediaPlayer mMediaPlayer;
    private Callbacks mCallbacks;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Created by showNotification and reused by refreshNotification and
     * displayNotificationBuffering to rebuild the notification after changing mNotificationView.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Non-null only between showNotification and cancelNotification, so the update methods test it
     * to know whether a notification is on screen.
     */
    private NotificationManager mNotificationMngr;

    private RemoteViews mNotificationView;
    /**
     * Static, so its value outlives the instance. Starting at true, a first notification play tap
     * flips it to false and pauses; a second flips it back to true and resumes, and the pause icon
     * is shown while it is true.
     */
    public static boolean isPlayerPaused = true;
    private int mSectionPosition;

    /**
     * Hands bound clients in the same process the service object itself, so they call its public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public CLCRadioStreamService getServiceInstance() {
            return CLCRadioStreamService.this;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        AppUtils.log("Tag", "onprepared listner");
        if (mCallbacks != null)
            mCallbacks.onPlayerStart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action, such as a plain start, fall through and are ignored.
        super.onStartCommand(intent, flags, startId);
        try {
            if (intent != null && intent.getAction() != null) {
                AppUtils.log("TAG", "PLAY CLICKED");

                if (intent.getAction().equals(AppConstants.playAction)) {

                    //play and pause are ignored while the player is buffering
                    if (mMediaPlayer.getPlaybackState() != ExoPlayer.STATE_BUFFERING) {
                        //Manage Player pause and resume on click of notification buttons
                        isPlayerPaused = !isPlayerPaused;
                        // When the flag turns true playback resumes; when it turns false the
                        // player pauses and the client is told, but the notification stays up,
                        // unlike pauseMediaPlay.
                        if (isPlayerPaused) {
                            startNotification();

                        } else {
                            pauseMediaPlayNotification();
                        }
                        // Redraws the button icon to match the new flag value.
                        refreshNotification();
                    }
                } else if (intent.getAction().equals(AppConstants.stopAction)) {
                    // Close button: the notification is removed before RadioUtils.cancelService
                    // runs.
                    cancelNotification();
                    RadioUtils.cancelService();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // The system does not recreate the service with this intent if it kills the process.
        return START_NOT_STICKY;
    }

    /**
     * Resets the button from the progress-bar state displayNotificationBuffering may have left and
     * shows the icon for the current flag; does nothing once cancelNotification has cleared the
     * manager.
     */
    private void refreshNotification() {
        //Hide progress bar while re-building remote view
        if (mNotificationMngr != null) {
            mNotificationView.setViewVisibility(R.id.buffering_progress, View.GONE);
            mNotificationView.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
            if (isPlayerPaused) {
                mNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_media_pause);
            } else {
                mNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_media_play);
            }
            //Update Notification
            mNotificationMngr.notify(AppConstants.notificationRequestCode, mBuilder.build());
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppUtils.log("Tag", "on error");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * With a player present the url is ignored and playback resumes; with no player, a null or
     * empty url does nothing.
     */
    public void startMediaPlay(String url) {
        if (mMediaPlayer != null) {
            start();
        } else if (!TextUtils.isEmpty(url)) {
            callMediaPlay(url);
        }
    }

    /**
     * release the player instance. and cancel notification
     */
    public void releasePlayer() {
        // The client view is cleared before the player is released; with no player the call
        // changes nothing, notification included.
        if (mMediaPlayer != null) {
            if (mCallbacks != null)
                mCallbacks.clearView();
            mMediaPlayer.release();
            mMediaPlayer = null;
            cancelNotification();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        AppUtils.log("tag", "on state changed" + playWhenReady + "state --" + playbackState);
        // Each ready-and-playing event rebuilds the whole notification from scratch through
        // showNotification.
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            // mCallbacks is not null-checked here, unlike the buffering branch.
            mCallbacks.onPlayerStart();
            showNotification();
        }
        // The progress bar appears in the notification only if one is already shown.
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            if (mCallbacks != null)
                mCallbacks.onProgressDisplay();

            // Notification is left alone when none exists, since that method checks both the
            // manager and the builder.
            displayNotificationBuffering();
        }
        if (playbackState == ExoPlayer.STATE_ENDED)
            AppUtils.log("tag", "---media ended---");
    }

    private void displayNotificationBuffering() {
        if (mNotificationMngr != null && mBuilder != null) {
            AppUtils.log("Tag", "in buffer state");
            mNotificationView.setViewVisibility(R.id.buffering_progress, View.VISIBLE);
            mNotificationView.setViewVisibility(R.id.status_bar_play, View.GONE);
            mNotificationMngr.notify(AppConstants.notificationRequestCode, mBuilder.build());
        }
    }

    /**
     * releasePlayer cancels the notification only when a player exists, so the extra cancel covers
     * an error after the player is already gone.
     */
    @Override
    public void onError(Exception e) {
        /*If exc occurs then cacel notification and return from the method*/
        AppUtils.log("Tag", "on load completed");

        try {
            releasePlayer();
            cancelNotification();
            if (mCallbacks != null)
                mCallbacks.onError();

            // Ends the started state of the service; bound clients keep it alive until they
            // unbind.
            stopSelf();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> timedMetadata) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient and permanent loss both pause and remove the notification; ducking changes
        // nothing; regaining focus resumes only while the flag is true.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                AppUtils.log("TAG", "AUDIO FOCOUS GAIN ---");
                if (isPlayerPaused) {
                    start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                AppUtils.log("TAG", "AUDIO FOCOUS transient---");
                pauseMediaPlay();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                AppUtils.log("TAG", "AUDIO FOCOUS transient ccan duck---");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                AppUtils.log("TAG", "AUDIO FOCOUS loss---");
                pauseMediaPlay();
                // The player is dropped without clearing the client view, so a later
                // startMediaPlay needs a non-empty url to build a new one.
                if (mMediaPlayer != null)
                    mMediaPlayer.release();
                if (mMediaPlayer != null)
                    mMediaPlayer = null;
                break;
        }
    }

    /**
     * Pushes the current player state to a client, for example after it registers: buffering shows
     * progress, otherwise the flag picks onPlayerStart or onPlayerPause; with no player nothing is
     * sent.
     */
    public void redenderUI() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.getPlaybackState() == ExoPlayer.STATE_BUFFERING) {
                if (mCallbacks != null)
                    mCallbacks.onProgressDisplay();
            } else {
                if (isPlayerPaused) {
                    if (mCallbacks != null)
                        mCallbacks.onPlayerStart();
                } else {
                    if (mCallbacks != null)
                        mCallbacks.onPlayerPause();
                }
            }
        }
    }

    /**
     * Both fields are replaced, so only the most recently registered fragment receives callbacks.
     */
    public void registerClient(FLCRadio radioFragment) {
        mCallbacks = radioFragment;
        mRadioFragment = radioFragment;
    }

    /**
     * Focus is requested with this service as listener before the player exists, so focus changes
     * reach onAudioFocusChange; playback is reported later through onStateChanged, not here. A
     * failure is only printed, and mMediaPlayer may stay assigned.
     */
    public void callMediaPlay(String url) {
        AppUtils.log("tag", "start play");
        mUrl = url;
        if (mUrl != null) {

            try {
                mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                mAudioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mMediaPlayer = getMediaPlayer();
                mMediaPlayer.prepare();
                AppUtils.log("URL_TYPE_RADIO", "OnPrepare Called");

                start();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Needs a registered client with an attached activity, or mRadioFragment.getActivity() fails.
     */
    private ExoCustomMediaPlayer.RendererBuilder getRendererBuilder(String mUrl) {
        // The stream url is parsed into a Uri and the user agent is derived from the fragment's
        // activity.
        return new ExtractorRendererBuilder(mRadioFragment.getActivity(), MediaPlayerUtil.getUserAgent(mRadioFragment.getActivity()), Uri.parse(mUrl));
    }

    /**
     * Assigns the field itself as well as returning it, and registers this service for both state
     * and metadata events.
     */
    private ExoCustomMediaPlayer getMediaPlayer() {

        mMediaPlayer = new ExoCustomMediaPlayer(getRendererBuilder(mUrl));
        mMediaPlayer.addListener(this);
        mMediaPlayer.setBackgrounded(true);
        mMediaPlayer.setMetadataListener(CLCRadioStreamService.this);
        return mMediaPlayer;
    }

    /**
     * Pause media player and notification
     */
    public void pauseMediaPlay() {
        // Used on focus loss; unlike pauseMediaPlayNotification it also takes the notification
        // down.
        if (mMediaPlayer != null) {
            pause();
            mCallbacks.onPlayerPause();
            cancelNotification();
        }
    }

    /**
     * cancel the notification if on screen
     */
    private void cancelNotification() {

        // Passing false leaves removal of the notification to the cancel below; clearing the
        // manager reference makes later refresh and buffering updates skip until showNotification
        // runs again.
        stopForeground(false);

        if (mNotificationMngr != null) {
            mNotificationMngr.cancel(AppConstants.notificationRequestCode);
            mNotificationMngr = null;
        }
    }

    /**
     * Same effect as startNotification: only sets play-when-ready, and the ready state then
     * triggers the client callback and notification.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * when the notification buttons are clicked start the media player
     */
    public void startNotification() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * when the notification buttons are clicked the the time call
     * pause the media player
     */
    public void pauseMediaPlayNotification() {
        if (mMediaPlayer != null) {
            pause();
            mCallbacks.onPlayerPause();
        }
    }

    /**
     * Callers must make sure a player exists; every caller in this class checks before calling.
     */
    public void pause() {
        mMediaPlayer.setPlayWhenReady(false);
    }

    /**
     * shows the notification in the notification bar
     * displays the available details
     */
    private void showNotification() {
        // Every call creates a fresh builder and RemoteViews, replacing the ones the update
        // methods reuse.
        mNotificationMngr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, ALCMainActivity.class);
        notificationIntent.setAction(AppConstants.notificationAction);
        notificationIntent.putExtra("catalog_identifier", RadioUtils.getCatalogIdentifier());
        notificationIntent.putExtra(AppConstants.streamUrlKey, RadioUtils.getStreamUrl());
        // Tapping the notification body opens the main activity in a new, cleared task carrying
        // the catalog identifier and stream url.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setCategory("service");
        mBuilder.setSmallIcon(R.drawable.ic_small_notification);
        mBuilder.setContentIntent(intent);
        mBuilder.setOngoing(true);
        mBuilder.setAutoCancel(false);
        mNotificationView = new RemoteViews(getPackageName(), R.layout.radio_notification_lyt);
        Intent myIntent = new Intent(this, CLCRadioStreamService.class);
        myIntent.setAction(AppConstants.playAction);
        // Play and close intents share request code 0 but differ in action, so they resolve to
        // separate pending intents.
        PendingIntent pplayIntent = PendingIntent.getService(
                this, 0, myIntent, 0);
        mNotificationView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        Intent myCloseIntent = new Intent(this, CLCRadioStreamService.class);
        myCloseIntent.setAction(AppConstants.stopAction);
        PendingIntent pcloseIntent = PendingIntent.getService(
                this, 0, myCloseIntent, 0);
        mNotificationView.setViewVisibility(R.id.buffering_progress, View.GONE);
        mNotificationView.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
        mNotificationView.setOnClickPendingIntent(R.id.close_media, pcloseIntent);
        if (isPlayerPaused) {
            mNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_media_pause);
        } else {
            mNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.ic_media_play);
        }
        mNotificationView.setTextViewText(R.id.status_bar_track_name, getResources().getString(R.string.title_nation_news));
        mNotificationView.setTextViewText(R.id.status_bar_artist_name, RadioUtils.getMediaName());
        mBuilder.setContent(mNotificationView);
        Notification mNotification = mBuilder.build();

        if (mNotificationMngr != null) {
            mNotificationMngr.notify(AppConstants.notificationRequestCode, mNotification);
        }

        // Below Lollipop the service is not put in the foreground; only the notify above shows the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startForeground(AppConstants.notificationRequestCode, mNotification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log("TAG", "ON DESTROY--");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // Swiping the app's task away releases the player, removes the notification and stops
            // the service.
            releasePlayer();
            cancelNotification();
            stopSelf();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }
}
