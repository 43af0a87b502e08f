/*
 * Shows one video's title, caption, position and thumbnail, all read from the fragment arguments,
 * and plays it in an embedded YouTube player. Once the thumbnail loads, it loops between zoom-in
 * and zoom-out animations. The first play tap adds a YouTubePlayerSupportFragment to the child
 * back stack and initializes the player; later taps pause or resume it, and the playback callbacks
 * set the button icon, player style and overlays. Hiding the page, pressing back or pausing tears
 * the player down through releaseYoutubePlayer, and onPause keeps the position so onResume can
 * rebuild the player there.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCVideosOfTheDay;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.util.DateLogger;
import com.squareup.picasso.Callback;

/**
 * Class used to display the video of the day functionality.
 */
public class VideosOfTheDayFragment extends FLCMainBaseFragment implements View.OnClickListener,
        Animation.AnimationListener, YouTubePlayer.PlaybackEventListener, ALCVideosOfTheDay.OnBackPressListener {
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private YouTubePlayerSupportFragment mYoutubeFragment;
    private YouTubePlayer mYoutubePlayer;
    /**
     * True while the top and bottom overlays should be visible: set on pause, stop and release,
     * cleared when playback starts.
     */
    private boolean mShowPlayerUi;
    /**
     * Playback position in milliseconds captured in onPause; zero means onResume has nothing to
     * restore.
     */
    private int mCurrentPlayTime=0;
    private LinearLayout mPlayerTopView;
    private LinearLayout mPlayerBottomView;
    private ImageView mVideoBanner;


    /**
     * The two animations start each other from onAnimationEnd, so the banner keeps zooming in and
     * out for as long as the view lives.
     */
    private Animation mZoomIn, mZoomOut;
    private ImageView mPlayButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videos_of_the_day, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.close_video).setOnClickListener(this);

        mPlayButton = (ImageView)view.findViewById(R.id.video_play_button);
        mPlayButton.setOnClickListener(this);

        mPlayerTopView=(LinearLayout)view.findViewById(R.id.player_top_view);
        mPlayerBottomView=(LinearLayout)view.findViewById(R.id.player_bottom_view);
        mVideoBanner=(ImageView)view.findViewById(R.id.video_banner);

        mZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
        mZoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);

        mZoomIn.setAnimationListener(this);
        mZoomOut.setAnimationListener(this);

        // Each argument is applied only when present and non-empty; otherwise the layout's own
        // text stays.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("video_title"))) {
            ((TextView)view.findViewById(R.id.video_title)).setText(getArguments().getString("video_title"));
        }
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("video_caption"))) {
            ((TextView)view.findViewById(R.id.video_disc)).setText(getArguments().getString("video_caption"));
        }
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("video_position"))) {
            ((TextView)view.findViewById(R.id.video_count)).setText(getArguments().getString("video_position"));
        }

        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("video_thumbnail"))) {

            // The zoom loop starts only after the thumbnail loads; on error no animation starts.
            PicassoCache.getInstance().loadVideoImage(getContext(), getArguments().getString("video_thumbnail"),
                    mVideoBanner, R.drawable.image_not_found_icon, R.drawable.ic_thumb_small, new Callback() {
                @Override
                public void onSuccess() {
                    mVideoBanner.startAnimation(mZoomIn);
                }

                @Override
                public void onError() {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_video:
                getActivity().finish();
                break;
            case R.id.video_play_button:
                // Without a content URL the play button does nothing.
                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("video_contentUrl"))) {
                    // releaseYoutubePlayer clears both references, so a tap after any teardown
                    // builds a new player instead of toggling a released one.
                    if (mYoutubeFragment == null && mYoutubePlayer == null) {
                        initializeYoutubeFragment(getArguments().getString("video_contentUrl"),0);
                    } else {
                        // toggleButton only mirrors the current state; the onPlaying or onPaused
                        // callback that follows the change refreshes the icon and overlays again.
                        toggleButton();
                        if (isVideoPlaying()) {
                            pauseVideo();
                        } else {
                            playVideo();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == mZoomIn) {
            mVideoBanner.startAnimation(mZoomOut);
        } else {
            mVideoBanner.startAnimation(mZoomIn);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * duration is a start position in milliseconds: zero or less cues from the beginning, a
     * positive value cues at that offset. When a player already exists it is reused and only
     * re-cued.
     */
    private void initializeYoutubeFragment(final String contentUrl, final int duration) {
        if (mYoutubeFragment == null) {
            mYoutubeFragment = new YouTubePlayerSupportFragment();
        }

        if (mYoutubePlayer == null) {

            // Without a view there is no frame to host the player, so nothing is added and the
            // player stays null.
            if (getView() != null) {
                getView().findViewById(R.id.player_main_frame).setVisibility(View.VISIBLE);

                // Adding to the back stack gives the child manager an entry, which onBackPressed
                // uses to tell that the player is showing.
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.player_frame, mYoutubeFragment,null).commit();

                mYoutubeFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        // A restored player is neither kept nor cued, so mYoutubePlayer stays null
                        // in that case.
                        if (!wasRestored) {
                            mYoutubePlayer = player;
                            //Set the mYoutubePlayer PlayBack Options
                            if(duration > 0) {
                                mYoutubePlayer.cueVideo(DateLogger.getVideoIdFromUrl(contentUrl), duration);
                            } else {
                                mYoutubePlayer.cueVideo(DateLogger.getVideoIdFromUrl(contentUrl));
                            }
                            // cueVideo only loads the video, so play is needed to start it.
                            mYoutubePlayer.play();
                            toggleButton();
                            mYoutubePlayer.setShowFullscreenButton(false);
                            // Registering this fragment routes onPlaying, onPaused and onStopped
                            // to the button and overlay updates.
                            mYoutubePlayer.setPlaybackEventListener(VideosOfTheDayFragment.this);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                        // release the player and reset the UI
                        releaseYoutubePlayer();
                    }
                });
            }

        } else {
            if(duration > 0) {
                mYoutubePlayer.cueVideo(DateLogger.getVideoIdFromUrl(contentUrl), duration);
            } else {
                mYoutubePlayer.cueVideo(DateLogger.getVideoIdFromUrl(contentUrl));
            }
            mYoutubePlayer.play();
        }
    }

    /*********************************************************************
     * Player Lifecycles
     ***********************************************************************/

    @Override
    public void onStop() {
        // Releases a player still held at this point; onPause normally has already released and
        // cleared it.
        super.onStop();
        if (mYoutubePlayer != null) {
            mYoutubePlayer.release();
        }
    }

    /**
     * Reached only after isVideoPlaying returned true, which guarantees the player is non-null.
     */
    private void pauseVideo() {
        if (mYoutubePlayer.isPlaying()) {
            mYoutubePlayer.pause();
        }
    }

    private void playVideo() {
        if (mYoutubePlayer != null && !mYoutubePlayer.isPlaying()) {
            mYoutubePlayer.play();
        }
    }
    private void releasePlayer() {
        if (mYoutubePlayer != null) {
            mYoutubePlayer.release();
        }
    }
    private boolean isVideoPlaying() {
        return mYoutubePlayer != null && mYoutubePlayer.isPlaying();
    }

    /**
     * Sets icon and style from the player's actual state rather than flipping them: pause icon
     * with standard controls while playing, play icon with chromeless style otherwise, or with no
     * player at all. It then applies mShowPlayerUi to the overlays.
     */
    private void toggleButton() {
        if (mPlayButton != null) {
            if (isVideoPlaying()) {
                mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_icon));
                if (mYoutubePlayer != null) {
                    mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            } else {
                mPlayButton.setImageDrawable(getResources().getDrawable(R.drawable.play_icon));
                if (mYoutubePlayer != null) {
                    mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                }
            }
            toggleUi();
        }
    }

    private void toggleUi() {
        if (mPlayerTopView != null && mPlayerBottomView != null) {
            if (mShowPlayerUi) {
                mPlayerTopView.setVisibility(View.VISIBLE);
                mPlayerBottomView.setVisibility(View.VISIBLE);
            } else
                {
                mPlayerTopView.setVisibility(View.GONE);
                mPlayerBottomView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlaying() {
        // Overlays hide while the video plays and return on pause or stop.
        mShowPlayerUi = false;
        toggleButton();
    }

    @Override
    public void onPaused() {
        mShowPlayerUi = true;
        toggleButton();
    }

    @Override
    public void onStopped() {
        mShowPlayerUi = true;
        toggleButton();
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onSeekTo(int positionMillis) {

    }

    /**
     * When the page is not visible to the user and the fragment is attached, the player fragment
     * is removed and the player released.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisible() || !isVisibleToUser) {
            if(isAdded()) {
                removePlayerFragment();
            }
        }
    }

    /**
     * Pops the back stack only when the first child fragment is the YouTube fragment, then resets
     * all player state.
     */
    private void removePlayerFragment() {

        FragmentManager fragmentManger= getChildFragmentManager();
        if(fragmentManger.getFragments()!= null && !fragmentManger.getFragments().isEmpty()) {
            if(fragmentManger.getFragments().size()>=1 && (fragmentManger.getFragments().get(0) instanceof YouTubePlayerSupportFragment)) {
                fragmentManger.popBackStackImmediate();
                releaseYoutubePlayer();
            }
        }
    }

    /**
     * Clearing both references lets the next play tap take the initialization path again; the
     * overlays are shown and the player frame hidden.
     */
    private void releaseYoutubePlayer(){
        releasePlayer();
        mYoutubeFragment =null;
        mYoutubePlayer=null;
        mShowPlayerUi=true;
        if(getView() != null) {
            getView().findViewById(R.id.player_main_frame).setVisibility(View.GONE);
        }
        toggleButton();
    }

    @Override
    public boolean onBackPressed() {

        // A non-zero count means the player fragment added with addToBackStack is still there;
        // true reports that back was used to close the player, false leaves the press to the
        // caller.
        int count=getChildFragmentManager().getBackStackEntryCount();
        if(count==0){
            return false;
        }else {
            removeYouTubePlayerFragment();
            return true;
        }
    }/*********************************************************************
     * Player Lifecycles ends
     ***********************************************************************/

    private void removeYouTubePlayerFragment(){
        FragmentManager fragmentManger= getChildFragmentManager();
        if(fragmentManger.getFragments().get(0) instanceof YouTubePlayerSupportFragment) {
            fragmentManger.popBackStackImmediate();
            releaseYoutubePlayer();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Example: paused at 42000 ms, onResume builds a new player cued at 42000 ms and resets
        // the field, so a later resume does not restart from that point.
        if(mCurrentPlayTime>0){
            initializeYoutubeFragment(getArguments().getString("video_contentUrl"),mCurrentPlayTime);
            mCurrentPlayTime=0;
        }
    }

    @Override
    public void onPause() {
        if (mYoutubePlayer != null) {
            // The position is read before releaseYoutubePlayer clears the player reference.
            mCurrentPlayTime=mYoutubePlayer.getCurrentTimeMillis();
            releaseYoutubePlayer();
            // Also pops the player fragment, so onResume starts with an empty player frame.
            removePlayerFragment();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
