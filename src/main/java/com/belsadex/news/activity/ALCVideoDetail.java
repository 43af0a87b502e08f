/*
 * Plays a single video chosen by the launching intent, and offers sharing and comments on it.
 * onCreate builds the views and toolbar, then reads the intent, which can call loadVideoPlayer.
 * With a network and the YouTube app installed, that initializes the native YouTubePlayerView;
 * otherwise it renders an iframe in a WebView. The native path finishes in
 * onInitializationSuccess, which resolves a video ID from the URL and falls back to the WebView
 * when none is found. mVideoUrl, mShareTitle and the GA parent and child names are set once from
 * the intent and reused by sharing, comments and the time-on-page event sent in onStop.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.helper.CLCShareHelper;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;

public class ALCVideoDetail extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code passed to the YouTube recovery dialog; onActivityResult matches on it to retry
     * player initialization.
     */
    private static final int  RECOVERY_DIALOG_REQUEST = 1;
    private String mCaption;
    private String mShareTitle;
    private CLCShareHelper mShareHelper;
    private FrameLayout mFrameLayout;
    private LinearLayout mNoNetworkLyt;
    private Button mRetryBtn;
    private ProgressBar mProgressbar;
    private ImageView mActionSearch, mShareIconImage, mCommentImage;
    private String mShareLink;
    private YouTubePlayer.OnFullscreenListener onFullscreenListener;
    private YouTubePlayer mYouTubePlayer;
    private int mGridUnit;
    /**
     * Tracks whether the player counts as fullscreen. Orientation changes and the fullscreen
     * listener set it, and onBackPressed reads it to decide whether back closes the screen.
     */
    private boolean mIsPlayerOnFullScreen;
    private String mVideoUrl;
    private YouTubePlayerView mYouTubeView;
    private WebView mWebVideoView;
    private LatoTextView mVideoCaptionText;
    private Toolbar mToolbar;
    /**
     * True when the intent carries is_from_details_screen, whatever its value; it forces landscape
     * and changes player setup and back handling.
     */
    private boolean mIsFromDetails;
    private String mParentName = null;
    private String mChildName = null;
    /**
     * Start of the visible period, set in onStart and consumed in onStop.
     */
    private long startTime;

    @Override
	protected void onStart(){
		super.onStart();
		startTime = TimerUtility.getCurrentTimeInMilliSeconds();
	}

    @Override
	protected void onStop(){
		super.onStop();
		// Elapsed time since the matching onStart. For example, a start at 10,000 ms and a stop at
		// 25,000 ms gives 15,000 ms, reported with the video title and GA names under the videos
		// gallery page.
		long timeSpent = TimerUtility.getTimeSpentInMilliSeconds(startTime);
		CLCGAManager.sendUserTimingEvent(PageConstants.videosGalleryPage, mShareTitle, AppUtils.getCountryType(this), mParentName, mChildName, timeSpent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // initView must run first, because getDataFromIntent writes into mVideoCaptionText and may
        // call loadVideoPlayer, and both need the views found there.
        initView();
        setTitle(getResources().getString(R.string.video));
        getDataFromIntent();
    }


    private void getDataFromIntent() {
        Intent incomingIntent=getIntent();
        if(incomingIntent.hasExtra("caption")){
            mCaption=incomingIntent.getStringExtra("caption");
            // The caption is parsed as HTML, so its tags are rendered rather than shown; an empty
            // caption leaves the text view untouched.
            if(!TextUtils.isEmpty(mCaption)) {
                mVideoCaptionText.setText(Html.fromHtml(mCaption));
            }
        }
        if(incomingIntent.hasExtra("video_title")){
            mShareTitle=incomingIntent.getStringExtra("video_title");
        }
        if(incomingIntent!=null){
            if(incomingIntent.hasExtra("videos_home_page_url")){
                mVideoUrl = incomingIntent.getStringExtra("videos_home_page_url");
                // A player is loaded only for a non-empty URL; otherwise neither player view is
                // prepared here.
                if(mVideoUrl != null && !mVideoUrl.isEmpty())
                    loadVideoPlayer();
            }

            if(incomingIntent.hasExtra("is_from_details_screen")){
                // Only the presence of the extra matters; onBackPressed requests portrait again
                // for these launches.
                mIsFromDetails = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mIsFromDetails = false;
            }
        }

        if(incomingIntent != null && incomingIntent.hasExtra("ga_child_name")){
			mChildName = incomingIntent.getStringExtra("ga_child_name");
		}

		if(incomingIntent != null && incomingIntent.hasExtra("ga_parent_name")){
			mParentName = incomingIntent.getStringExtra("ga_parent_name");
		}

		// Details-screen launches are reported as related videos with only the country; all others
		// are reported as the videos gallery with the parent and child names read just above.
		if(incomingIntent != null && incomingIntent.hasExtra("is_from_details_screen")){
			CLCGAManager.sendScreenViewWithCountryCD(PageConstants.relatedVideosPage, AppUtils.getCountryType(this));
		} else {
			CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.videosGalleryPage, AppUtils.getCountryType(this), mParentName, mChildName);
		}
    }

    private void initToolBar(){
        mToolbar = (Toolbar) findViewById(R.id.video_toolbar);
        // Theme and toolbar colour follow the shared selectedLocationThemeIndex, so this screen
        // uses the same location theme as the rest of the app.
        CLCThemeUtils.setAppLocationTheme(this, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setAppToolbarLocationColor(this, mToolbar, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setStatusBarColor(this);
        mToolbar.setTitle("videos");
        mToolbar.setNavigationIcon(R.drawable.ic_home);

        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon behaves exactly like the back key, including the fullscreen and
                // orientation handling in onBackPressed.
                onBackPressed();
            }
        });

        mShareIconImage=(ImageView)findViewById(R.id.icon_share);
        mShareIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });
        mCommentImage = (ImageView)findViewById(R.id.icon_comment);
        mCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComments();
            }
        });
    }


    private void shareVideo() {
        if(mShareHelper != null){
            // The shared link is the video URL and the category is the localized video string;
            // initView always creates the helper before any click can reach here.
            mShareHelper.setmShareLink(mVideoUrl);
            mShareHelper.setmShareTitle(mShareTitle);
            mShareHelper.setmSelectedCountry(AppUtils.getCountryType(this));
            mShareHelper.setShareCategory(getResources().getString(R.string.video));
            mShareHelper.onShareItemClick();
        }
    }

    private void loadYouTubePlayer() {
        // On the native path, the player view gets the 10-grid-unit portrait height and the
        // WebView is hidden, so only one player shows.
        mYouTubeView.setVisibility(View.VISIBLE);
        mYouTubeView.getLayoutParams().height = mGridUnit * 10;
        mWebVideoView.setVisibility(View.GONE);
        // The result arrives through onInitializationSuccess or onInitializationFailure on this
        // activity.
        mYouTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        // The listener must be in the field before onInitializationSuccess runs, because that
        // callback registers whatever the field holds.
        onFullscreenListener = new OnFullScreenListener();
    }

    private void initView() {
        mFrameLayout = (FrameLayout)findViewById(R.id.content_frame_video);
        // The video content layout is attached to the frame before the lookups below, which search
        // the whole view hierarchy for their views.
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.content_video, null));
        mShareHelper = new CLCShareHelper(this);
        mProgressbar = (ProgressBar)findViewById(R.id.video_web_progressbar);
        mRetryBtn = (Button) findViewById(R.id.network_retry_btn);
        mNoNetworkLyt = (LinearLayout) findViewById(R.id.no_network);
        mVideoCaptionText = (LatoTextView)findViewById(R.id.video_caption_text);
        mYouTubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);
        mWebVideoView = (WebView)findViewById(R.id.web_video_view);
        // Retry re-runs the network check and the player choice, so once connectivity returns the
        // offline layout is swapped back for a player.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoPlayer();
            }
        });
        // mGridUnit sizes both players: 10 units in portrait and 16 in landscape, so a unit of 30
        // gives heights of 300 and 480.
        mGridUnit = DateLogger.getGridUnit(ALCVideoDetail.this);
        initToolBar();
     }

    private void loadVideoPlayer() {
        if(AppUtils.isNetworkAvailable(this)) {
            mNoNetworkLyt.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.VISIBLE);
            // Use the native player only when the YouTube app is installed
            if(DateLogger.isPackageInstalled(this, "com.google.android.youtube")){
                loadYouTubePlayer();
            } else {
                loadWebViewPlayer();
            }
        } else {
            // When offline, the retry layout replaces the whole video frame until a retry finds a
            // network.
            mNoNetworkLyt.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Landscape hides the toolbar and enlarges the WebView to 16 grid units; portrait restores
        // 10 units and the toolbar. The fullscreen flag is kept in step, so back handling matches
        // the current orientation.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mToolbar.setVisibility(View.GONE);
            mWebVideoView.getLayoutParams().height = mGridUnit * 16;
            if(mYouTubePlayer != null) {
                mYouTubePlayer.setFullscreen(true);
                mIsPlayerOnFullScreen = true;
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWebVideoView.getLayoutParams().height = mGridUnit * 10;
            mToolbar.setVisibility(View.VISIBLE);
            if(mYouTubePlayer != null) {
                mYouTubePlayer.setFullscreen(false);
                mIsPlayerOnFullScreen = false;
            }
        }
    }

    private void loadWebViewPlayer() {
        // The fallback player gets the same 10-unit height as the native view, which is hidden in
        // its place.
        mWebVideoView.getLayoutParams().height = mGridUnit * 10;
        mYouTubeView.setVisibility(View.GONE);
        mWebVideoView.setVisibility(View.VISIBLE);
        mWebVideoView.setWebViewClient(new videoContentBrowser());
        mWebVideoView.setWebChromeClient(new WebChromeClient());
        mWebVideoView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled because the embedded iframe player needs it to run.
        mWebVideoView.getSettings().setJavaScriptEnabled(true);
        mWebVideoView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        String html = getHTML(mVideoUrl);
        // The iframe markup is loaded directly as data rather than fetched from a page URL;
        // videoContentBrowser shows the progress bar while it loads.
        mWebVideoView.loadData(html, "text/html", "UTF-8");
    }

    public String getHTML(String urlToRead) {
        // The URL is HTML-escaped and followed by ?fs=0. For example, a URL ending in /embed/abc
        // yields a src ending in /embed/abc?fs=0, an ampersand in it becomes &amp;, and a null URL
        // gives src="?fs=0".
        return "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 95%;padding:0px; margin:0px\" id=\"ytplayer\" type=\"text/html\" src=\""+TextUtils.htmlEncode(urlToRead == null ? "" : urlToRead)+"?fs=0\" frameborder=\"0\" allowfullscreen autobuffer controls onclick=\"this.play()\">\n"+
                "</iframe>\n";
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Let the user resolve a recoverable error through the recovery dialog.
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // An unrecoverable error is only reported in a toast, with the reason's text inserted
            // into the error_player format; no player is shown afterwards.
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        mYouTubePlayer = player;
        // Launches from the details screen apply extra player settings before the listener is
        // attached.
        if(mIsFromDetails) {
            mYouTubePlayer.setFullscreen(true);
            mYouTubePlayer.setShowFullscreenButton(false);
        }
        // Registers the listener created in loadYouTubePlayer, which keeps mIsPlayerOnFullScreen
        // in step with the player.
        mYouTubePlayer.setOnFullscreenListener(onFullscreenListener);

        // A restored player keeps its own video, so the ID is resolved and loaded only on a fresh
        // initialization.
        if (!wasRestored) {
            String videoId = DateLogger.getVideoIdFromUrl(mVideoUrl);
            // Two extraction strategies are tried in turn. If both yield an empty ID, the native
            // view is hidden and the WebView iframe is used instead.
            if(TextUtils.isEmpty(videoId)){
                videoId = DateLogger.getVideoIdFromUrlAlt(mVideoUrl);
            }
            if(!TextUtils.isEmpty(videoId)){
                player.cueVideo(videoId);

            } else {
                loadWebViewPlayer();
            }

        }
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    }
    private class OnFullScreenListener implements YouTubePlayer.OnFullscreenListener {

        /**
         * Called when the player goes in or out of fullscreen mode.
         *
         * @param isFullscreen True if it went to fullscreen mode; false otherwise.
         */
        @Override
        public void onFullscreen(boolean isFullscreen) {
            // onBackPressed reads this flag, so while it is set, back goes to the player instead
            // of closing the screen.
            mIsPlayerOnFullScreen = isFullscreen;
            if(mYouTubePlayer != null) {

                mYouTubePlayer.play();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any result code from the recovery dialog triggers one more initialization attempt, which
        // reports back through the same callbacks.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Finds the same view held in mYouTubeView and uses it as the provider for
        // re-initialization.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }


    @Override
    public void onBackPressed() {
        // Details launches run the default back handling and ask for portrait again, since
        // getDataFromIntent forced landscape. The fullscreen check below runs in either case: a
        // set flag sends back to the player instead of the default handling.
        if(mIsFromDetails){
            super.onBackPressed();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(mIsPlayerOnFullScreen){
            mYouTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Leaves URL handling to the default WebViewClient behaviour and shows the progress bar from
     * page start until page finish.
     */
    private class videoContentBrowser extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("page started",url);
            if (mProgressbar != null)
                mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressbar != null)
                mProgressbar.setVisibility(View.GONE);

        }
    }

    private boolean isCommentsEnabled(){
		// Comments are allowed only when the app configuration exists, the country string is one
		// of the three listed, and that country's configuration exists. Every other case,
		// including an unknown country, returns false.
		if(CLCLilacApplication.getConfiguration() != null){
			String country = AppUtils.getCountryType(this);
			switch (country){
				case "Kenya":
					if(CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null){
						return CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableComments();
					} else {
						return false;
					}
				case "Uganda":
					if(CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null){
						return CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableComments();
					} else {
						return false;
					}
				case "Tanzania":
					if(CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null){
						return CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableComments();
					} else {
						return false;
					}

			}
			return false;

		} else {
			return false;
		}
	}

    private void goToComments() {
		// When comments are off, the user sees an alert and no event is sent.
		if(!isCommentsEnabled()){
			DialogHelper.showAlertDialog(this, getResources().getString(R.string.comments_error_title), getResources().getString(R.string.comments_error_message));
			return;
		}
        // The GA event fires before navigation. The comments screen then gets the video URL as its
        // article URL, plus the title only when it is non-empty.
        CLCGAManager.sendEventWithCD(PageConstants.photosGalleryPage, "comment", "News", mShareTitle, AppUtils.getCountryType(this), mParentName, mChildName);
        Intent discussIntent = new Intent(this, ALCDisqus.class);
        discussIntent.putExtra("disqus_article_url",mVideoUrl);
        if(!TextUtils.isEmpty(mShareTitle)) {
            discussIntent.putExtra("disqus_article_title", mShareTitle);
        }
        startActivity(discussIntent);
    }
}
