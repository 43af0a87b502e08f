/*
 * Plays a single radio stream and mirrors its state in a play/pause button, a progress spinner and
 * a refresh icon, with a banner ad at the bottom. The stream URL and station title come from
 * arguments. When a URL is present and the network is up, onCreateView binds the stream service
 * through RadioUtils with this fragment as its Callbacks. Taps in onClick only send start or pause
 * requests to the bound service; the button's meaning changes when the service answers through
 * onPlayerStart, onPlayerPause or onError. clearView and the refresh icon let the user rebind
 * after the stream is lost, while the retry button rebinds once the network returns.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.mediaPlayerUtils.MediaPlayerUtil;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.news.service.CLCRadioStreamService;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.DateLogger;

public class FLCRadio extends FLCMainBaseFragment implements View.OnClickListener, CLCRadioStreamService.Callbacks {
    /**
     * True when the next tap on the play control should start playback. Service callbacks and the
     * refresh path set it; the tap itself does not.
     */
    private boolean mIsMediaPlayState = true;
    private ImageView mPlayController;
    private ProgressBar mProgressView;
    /**
     * Encoded stream URL; null when the stream argument is missing, which makes initUI show the
     * error layout.
     */
    private String mStreamUrl;
    private ImageView mRefreshIcon;
    private RelativeLayout mAudioLyt;
    private String TAG = "audio";
    private RelativeLayout mErrorLyt;
    private LinearLayout mNoNetworkLyt;
    private int mGridUnit;
    private ImageView mRadioImageView;
    private RelativeLayout mPlayControllerLyt;
    /**
     * Station title used to look up the artwork; it is set only when non-empty.
     */
    private String mFMTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read only when a stream URL argument exists, so without one no artwork is
        // looked up either.
        if (getArguments() != null && getArguments().containsKey(AppConstants.streamUrlKey)) {
            String url = getArguments().getString(AppConstants.streamUrlKey);
            mStreamUrl = MediaPlayerUtil.getEncodedUrl(url);

            if (getArguments().containsKey("fm_title")) {
                if (!TextUtils.isEmpty(getArguments().getString("fm_title"))) {
                    mFMTitle = getArguments().getString("fm_title");

                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_audio_view, null);
        // Computed before initUI because setBackgroundImage reads it.
        mGridUnit = DateLogger.getGridUnit(getActivity());
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        mAudioLyt = (RelativeLayout) view.findViewById(R.id.audio_player_view);
        mRadioImageView = (ImageView) view.findViewById(R.id.radio_img);

        setBackgroundImage();
        mPlayController = (ImageView) view.findViewById(R.id.play_click);
        mPlayController.setOnClickListener(this);
        mProgressView = (ProgressBar) view.findViewById(R.id.progress_view);
        mPlayControllerLyt = (RelativeLayout) view.findViewById(R.id.play_controller_lyt);
        mRefreshIcon = (ImageView) view.findViewById(R.id.play_refresh_view);
        mRefreshIcon.setOnClickListener(this);
        mErrorLyt = (RelativeLayout) view.findViewById(R.id.error_lyt);
        mNoNetworkLyt = (LinearLayout) view.findViewById(R.id.no_network);
        View retryBtn = view.findViewById(R.id.network_retry_btn);
        retryBtn.setOnClickListener(this);
        mNoNetworkLyt.setVisibility(View.GONE);
        // An empty or missing URL shows the error layout and binds nothing. Otherwise the service
        // is bound only when the network is available; if not, the no-network layout appears.
        if (TextUtils.isEmpty(mStreamUrl)) {
            mErrorLyt.setVisibility(View.VISIBLE);
        } else {
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getActivity());
            if (isNetworkAvailable) {
                RadioUtils.setMediaService(mStreamUrl, getActivity(), this);
            } else {
                mNoNetworkLyt.setVisibility(View.VISIBLE);
            }
        }

        // Ad setup runs inside a try, so a failure there cannot stop the view from being returned.
        try {
            loadBannerADs(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBackgroundImage() {
        int height = AppUtils.getScreenHeight(getActivity());
        int width = AppUtils.getScreenWidth(getActivity());
        height = height / 2 - (mGridUnit * 5);

        // The player layout is stretched to the full screen width.
        mAudioLyt.getLayoutParams().width = width;

        try {
            // With no title, neither artwork nor placeholder is set. With a title but no URL from
            // the theme lookup, the large not-found image becomes the background.
            if (!TextUtils.isEmpty(mFMTitle)){
                String url = CLCThemeUtils.getImageUrl(getActivity(), mFMTitle);
                AppUtils.log("tag", "image url ---" + url);
                if (!TextUtils.isEmpty(url)) {

                    Picasso.with(getActivity()).load(url).into(mRadioImageView);
                } else {
                    mRadioImageView.setBackground(getResources().getDrawable(R.drawable.image_not_found_big_icon));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_click:
                // The shared paused flag on the service receives this fragment's current state
                // before any request is sent.
                CLCRadioStreamService.isPlayerPaused = mIsMediaPlayState;
                if (mIsMediaPlayState) {
                    // Requests are dropped silently while RadioUtils reports the service as
                    // unbound.
                    if (RadioUtils.mIsBound)
                        RadioUtils.radioStreamService.startMediaPlay(mStreamUrl);
                } else {

                    if (RadioUtils.mIsBound)
                        RadioUtils.radioStreamService.pauseMediaPlay();
                }

                break;
            case R.id.play_refresh_view:
                // Refresh resets the control to mean play, swaps the refresh icon for the spinner
                // and rebinds the service. Without network only the no-network layout is shown.
                boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getActivity());
                if (isNetworkAvailable) {
                    mIsMediaPlayState = true;
                    mRefreshIcon.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.VISIBLE);
                    mNoNetworkLyt.setVisibility(View.GONE);
                    RadioUtils.setMediaService(mStreamUrl, getActivity(), this);
                } else {
                    mNoNetworkLyt.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.network_retry_btn:
                // Retry does nothing without network, leaving the no-network layout in place.
                boolean isNetworkAvail = AppUtils.isNetworkAvailable(getActivity());
                if (isNetworkAvail) {
                    mNoNetworkLyt.setVisibility(View.GONE);
                    RadioUtils.setMediaService(mStreamUrl, getActivity(), this);
                }


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPlayerStart() {
        // Each callback checks the activity and attachment because the service can report after
        // the fragment has left, when the views no longer belong to a live screen.
        if (getActivity() != null && !isDetached()) {
            AppUtils.log("tag", "on player start ");
            mProgressView.setVisibility(View.GONE);
            mRefreshIcon.setVisibility(View.GONE);
            mPlayControllerLyt.setVisibility(View.VISIBLE);
            mPlayController.setVisibility(View.VISIBLE);
            mPlayController.setImageResource(R.drawable.pause_icon);
            // Playback is now running, so the next tap means pause.
            mIsMediaPlayState = false;
        }
    }

    @Override
    public void onPlayerPause() {
        if (getActivity() != null && !isDetached()) {
            if (mProgressView.getVisibility() == View.VISIBLE) {
                mProgressView.setVisibility(View.GONE);
            }
            // Paused, so the next tap means play again and the icon switches to play.
            mIsMediaPlayState = true;
            mRefreshIcon.setVisibility(View.GONE);
            mPlayControllerLyt.setVisibility(View.VISIBLE);
            AppUtils.log("tag", "on player pause");
            mPlayController.setVisibility(View.VISIBLE);
            mPlayController.setImageResource(R.drawable.play_icon);
        }
    }

    @Override
    public void onError() {
        if (getActivity() != null && !isDetached()) {
            try {
                mProgressView.setVisibility(View.GONE);
                // After an error the control resets to mean play, but the refresh icon's
                // visibility is left unchanged.
                mIsMediaPlayState = true;
                mPlayControllerLyt.setVisibility(View.VISIBLE);
                AppUtils.log(TAG, "on error");
                mPlayController.setVisibility(View.VISIBLE);
                mPlayController.setImageResource(R.drawable.play_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressDisplay() {
        // While buffering, the play control is hidden so it cannot be tapped mid-load.
        if (getActivity() != null && !isDetached()) {
            if (mProgressView != null)
                mProgressView.setVisibility(View.VISIBLE);

            if (mPlayController != null)
                mPlayController.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && !isDetached()) {
            if (mProgressView != null)
                mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the screen in its lost-stream state, with the play control hidden and the refresh icon
     * shown, so recovery goes through the refresh path in onClick.
     */
    @Override
    public void clearView() {
        try {
            if (getActivity() != null && !isDetached()) {
                if (mProgressView != null)
                    mProgressView.setVisibility(View.GONE);
                if (mPlayControllerLyt != null)
                    mPlayControllerLyt.setVisibility(View.VISIBLE);

                if (mRefreshIcon != null)
                    mRefreshIcon.setVisibility(View.VISIBLE);
                if (mPlayController != null)
                    mPlayController.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void loadBannerADs(View view) {
        // The banner loads only with a live activity. Its container is hidden after a failed load
        // and shown once an ad arrives.
        if (getActivity() != null && !isDetached()) {
            final RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.radio_banner_ad_lyt);
            PublisherAdView adView = new PublisherAdView(getActivity());
            // The ad unit id comes from a string resource, and the size is the standard banner.
            adView.setAdUnitId(getActivity().getResources().getString(R.string.LIVE_AD_BOTTOM_RADIO_SCREEN));
            adView.setAdSizes(AdSize.BANNER);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    DateLogger.log("Ad mob", "onAdFailedToLoad");
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    DateLogger.log("Ad mob", "onAdLoaded");
                    adContainer.setVisibility(View.VISIBLE);
                }
            });

            // Create an ad request.
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = new com.google.android.gms.ads.doubleclick.PublisherAdRequest
                    .Builder().build();

            // Start loading the ad.
            adView.loadAd(adRequest);
        }
    }
}
