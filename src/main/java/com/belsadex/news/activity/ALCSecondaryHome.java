/*
 * Hosts a catalog screen whose fragment lists videos, and plays a chosen video in a draggable
 * panel with a YouTube player on top and a description fragment below. The grid fragment first
 * hands over the gallery through setDataForDetailPage. A click then runs onVideoClick and
 * loadVideo, which sets mVideoIndex, builds the playlist from that index onward, and either
 * initializes the player or re-cues the existing one. Playlist next and previous events keep
 * mVideoIndex, the share title, the URL and the description in step with the gallery. Back
 * presses, rotation and panel drags drive full screen, minimizing, pausing and releasing, while
 * the toolbar icons share the current video or open its comments.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.fragment.FLCSecondaryHomeFragment;
import com.belsadex.news.fragment.FLCVideoGridFragment;
import com.belsadex.news.fragment.VideoDetailFragment;
import com.belsadex.news.helper.CLCShareHelper;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Secondary Home Screen showing a catalog and its videos
 */
public class ALCSecondaryHome extends CLCActionbarBaseActivity implements FLCSecondaryHomeFragment.OnSetToolbarListener, FLCVideoGridFragment.VideoGridInteractionListener {

    /**
     * Key passed to YouTubePlayerSupportFragment.initialize each time a new player is requested.
     */
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Tag under which the catalog fragment is added in initHome.
     */
    private final String TAG_SECONDARY_HOME_FRAGMENT = "secondary_home_fragment";
    private Toolbar mToolbar;
    FLCSecondaryHomeFragment homeFragment;
    private String catalogIdentifier;
    private CLCDeepLinkHomeItem item;
    private ImageView mShareIconImage;
    private ImageView mCommentImage;
    /**
     * Position in mGalleryList of the video now shown. The playlist cued by getAllVideos starts at
     * this index, so playlist next and previous events move it by one.
     */
    private int mVideoIndex = 0;
    private VideoDetailFragment mVideoDetailFragment;
    private String mShareTitle;
    private String mVideoUrl;
    private CLCShareHelper mShareHelper;
    private DraggablePanel mDraggablePanel;
    private YouTubePlayerSupportFragment mYoutubeFragment;
    /**
     * True until the panel has been given its fragments. initializeYoutubeFragment resets it to
     * true whenever it creates a new player fragment, and initializeDraggablePanel clears it once
     * the panel is set up.
     */
    private boolean mIsFirstTime = true;
    private RelativeLayout mNoItemsLyt;
    /**
     * Set once the panel has its fragments; onBackPressed treats the panel as active only after
     * this.
     */
    private boolean mIsInitialized = false;
    /**
     * Tracks YouTube full screen, set by the player's full-screen listener and by rotation, so
     * that back can leave full screen instead of minimizing.
     */
    private boolean mIsPlayerOnFullScreen;
    /**
     * Supplied by the grid fragment through setDataForDetailPage and null until then; while it is
     * null, loadVideo does not start playback.
     */
    private List<CLCVideo> mGalleryList;
    private String mParentName;
    private String mChildName;
    private YouTubePlayer mYoutubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Disabled before super.onCreate runs; the video area uses its own video_toolbar, set up
        // in initToolBar.
        setToolbarEnable(false);
        super.onCreate(savedInstanceState);
        CLCDatabaseController.getInstance().validateRealmConfiguration(this);
        // The intent is read before initHome because initHome's choice of fragment arguments
        // depends on item and catalogIdentifier.
        getDataFromIntent();
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.content_main, null));
        mNoItemsLyt = (RelativeLayout) findViewById(R.id.no_items_lyt);
        initHome();
        createCatalog();
        // The panel must be found before init, because hookDraggablePanelListeners skips all
        // wiring when mDraggablePanel is null.
        mDraggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        init();
    }

    /**
     * A deep link stores item, uses its title as catalogIdentifier when the title is non-empty,
     * and enables the back button. Otherwise a plain catalog_identifier extra is used, and with
     * neither extra catalogIdentifier stays null.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("is_deeplink_url")) {
                item = (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
                if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                    catalogIdentifier = item.getTitle();
                }
                setBackButtonEnabled(true);
            } else if (intent.hasExtra("catalog_identifier")) {
                catalogIdentifier = intent.getStringExtra("catalog_identifier");
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Picks the fragment arguments in order. A deep link with an empty title but a URL passes the
     * item itself. Otherwise a known catalogIdentifier, which may come from a deep-link title,
     * passes that id: for example, a deep link titled "Sports" sends catalog_identifier "Sports".
     * With neither, the empty-state layout is shown and the fragment is still added with empty
     * arguments.
     */
    private void initHome() {
        Bundle args = new Bundle();
        if (getIntent() != null && getIntent().hasExtra("is_deeplink_url")
                && item != null && TextUtils.isEmpty(item.getTitle())
                && !TextUtils.isEmpty(item.getUrl())) {
            args.putBoolean("is_deeplink_url", true);
            args.putSerializable(AppConstants.deeplinkExtraKey, item);
        } else if (null != catalogIdentifier) {
            args.putString("catalog_identifier", catalogIdentifier);
        } else {
            mNoItemsLyt.setVisibility(View.VISIBLE);
        }
        homeFragment = new FLCSecondaryHomeFragment();
        homeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.home_fragment_container, homeFragment, TAG_SECONDARY_HOME_FRAGMENT).commit();
    }

    /**
     * Both network callbacks required by the base type are left empty on this screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ILCDataModel response) {
    }

    /**
     * The catalog fragment hands over its toolbar to become the action bar; parentTitle is not
     * used.
     */
    @Override
    public void setToolbarLayout(Toolbar toolbar, String parentTitle) {
        setActionBarLayout(toolbar);
    }

    /**
     * After the base sets up the menu, the search item is shown if it exists; returning true keeps
     * the menu displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_search_icon);
        if (null != item) {
            item.setVisible(true);
        }
        return true;
    }

    /**
     * Search opens ALCSearchScreen. Every item, search included, is still passed on to the base
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search_icon:
                Intent intent = new Intent(this, ALCSearchScreen.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVideoClick(CLCVideo selectedVideo) {
        loadVideo(selectedVideo);
    }

    /**
     * hookDraggablePanelListeners needs mDraggablePanel, which onCreate finds before calling this.
     * The share helper and detail fragment must exist before the first video click reaches
     * loadVideo.
     */
    void init() {
        hookDraggablePanelListeners();
        mShareHelper = new CLCShareHelper(this);
        mVideoDetailFragment = new VideoDetailFragment();
        initToolBar();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.video_toolbar);
        // Applies the selected location theme index to the activity, this toolbar and the status
        // bar.
        CLCThemeUtils.setAppLocationTheme(this, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setAppToolbarLocationColor(this, mToolbar, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setStatusBarColor(this);
        mToolbar.setTitle("videos");
        mToolbar.setNavigationIcon(R.drawable.ic_home);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // The home icon behaves like back, so it goes through the panel-aware onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The share and comment icons act on mShareTitle and mVideoUrl, which hold the video now
        // shown.
        mShareIconImage = (ImageView) findViewById(R.id.icon_share);
        mShareIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });

        mCommentImage = (ImageView) findViewById(R.id.icon_comment);
        mCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComments();
            }
        });
    }

    /**
     * To initialize youtube fragment
     *
     * @param playList video list
     */
    private void initializeYoutubeFragment(final ArrayList<String> playList) {
        // A null fragment means first use, so a new one is created and the first-time flag is set.
        // Otherwise the existing fragment is reused.
        if (mYoutubeFragment == null) {
            mYoutubeFragment = new YouTubePlayerSupportFragment();
            mIsFirstTime = true;
        } else {
            mIsFirstTime = false;
        }
        // Initializes a player when the fragment is new or no player has arrived yet, for example
        // after a failed initialization. Otherwise the existing player just re-cues the new list
        // and plays.
        if (mIsFirstTime || mYoutubePlayer == null) {
            mYoutubeFragment.initialize(YOUTUBE_API_KEY,
                    new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                                            boolean wasRestored) {
                            // Setup runs only for a fresh player; when wasRestored is true,
                            // mYoutubePlayer is not assigned from this callback.
                            if (!wasRestored) {
                                mYoutubePlayer = player;
                                mYoutubePlayer.cueVideos(playList);
                                mYoutubePlayer.play();
                                mYoutubePlayer.setShowFullscreenButton(true);
                                setYoutubePlayListListener();
                                setYoutubeFullScreenListener();
                            }
                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                            // A failure leaves mYoutubePlayer null, so the next loadVideo tries
                            // initialize again through the null check above.
                            mIsFirstTime = false;
                        }
                    });
        } else {
            mYoutubePlayer.cueVideos(playList);
            mYoutubePlayer.play();
        }
        // Runs on every call, whether the player was just initialized or re-cued.
        initializeDraggablePanel();
    }

    private void setYoutubePlayListListener() {
        mYoutubePlayer.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
            @Override
            public void onPrevious() {
                // At index 0 the index stays 0 and the first video's details are applied again.
                // Otherwise the index drops by one to match the player's previous video.
                if (mVideoDetailFragment != null && mGalleryList != null && mGalleryList.size() > 0) {
                    if (mVideoIndex != 0) {
                        --mVideoIndex;
                    }
                    CLCVideo video = mGalleryList.get(mVideoIndex);
                    mShareTitle = video.getTitle();
                    mVideoUrl = video.getContentUrl();
                    mVideoDetailFragment.setDescription(video.getCaption());
                }
            }

            @Override
            public void onNext() {
                // The check stops at the last video, so get() stays inside the list.
                if (mVideoDetailFragment != null && mGalleryList != null && mGalleryList.size() > 0 &&
                        mVideoIndex < mGalleryList.size() - 1) {
                    ++mVideoIndex;
                    CLCVideo video = mGalleryList.get(mVideoIndex);
                    mShareTitle = video.getTitle();
                    mVideoUrl = video.getContentUrl();
                    mVideoDetailFragment.setDescription(video.getCaption());
                }
            }

            @Override
            public void onPlaylistEnded() {

            }
        });
    }

    private void setYoutubeFullScreenListener() {
        mYoutubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullScreen) {
                // Entering full screen resumes playback; leaving it only clears the flag.
                if (isFullScreen) {
                    if (mYoutubePlayer != null) {
                        mYoutubePlayer.play();
                        mIsPlayerOnFullScreen = isFullScreen;
                    }
                } else {
                    mIsPlayerOnFullScreen = false;
                }
            }
        });
    }

    /**
     * This method initializes draggable panel on first launch
     * and otherwise updates the description of the selected video
     **/
    private void initializeDraggablePanel() {
        // Share title and URL are taken from the current video on every call, so the icons follow
        // each new selection.
        CLCVideo video = mGalleryList.get(mVideoIndex);
        mShareTitle = video.getTitle();
        mVideoUrl = video.getContentUrl();
        // On first use, the caption goes in as an argument because the new detail fragment is not
        // attached yet, and the panel receives its top and bottom fragments once.
        if (mDraggablePanel != null && mIsFirstTime) {
            Bundle args = new Bundle();
            args.putString("DESCRIPTION", video.getCaption());
            mVideoDetailFragment.setArguments(args);

            mDraggablePanel.setFragmentManager(getSupportFragmentManager());
            mDraggablePanel.setTopFragment(mYoutubeFragment);
            mDraggablePanel.setBottomFragment(mVideoDetailFragment);
            mDraggablePanel.initializeView();
            mIsInitialized = true;
            mIsFirstTime = false;
        }
        // Also runs on the first call; on later calls, this is the only way the existing detail
        // fragment gets the new caption.
        if (mDraggablePanel != null && (mVideoDetailFragment != null)) {
            if (mGalleryList != null && mGalleryList.size() > 0 &&
                    mVideoIndex < mGalleryList.size()) {
                mVideoDetailFragment.setDescription(video.getCaption());
            }
        }
    }

    /**
     * This method selects the video and loads the playlist into the draggable player
     *
     * @param selectedVideo is video object
     */
    public void loadVideo(CLCVideo selectedVideo) {
        // The index is set first because getAllVideos and initializeDraggablePanel both read it.
        setVideoIndex(selectedVideo);
        // After the first setup the panel may be minimized, so it is maximized again to show the
        // new video.
        if (!mIsFirstTime && mDraggablePanel != null) {
            mDraggablePanel.maximize();
        }
        // Shown again because minimizing the panel hides the toolbar.
        mToolbar.setVisibility(View.VISIBLE);
        if (mGalleryList != null) {
            initializeYoutubeFragment(getAllVideos());
        }
    }

    /**
     * This method pauses the playback of the video
     * when the draggable panel is closed
     */
    private void hideDraggablePanel() {
        // Closing the panel only pauses the player; it is kept for the next loadVideo.
        if (mYoutubePlayer != null) {
            pauseVideo();
        }
    }

    /**
     * It indicates when the draggable panel is maximized, minimized or closed
     */
    private void hookDraggablePanelListeners() {
        if (mDraggablePanel != null) {
            mDraggablePanel.setDraggableListener(new DraggableListener() {
                @Override
                public void onMaximized() {
                    /**
                     * play Video when the draggable panel is maximized.
                     */
                    if (mYoutubePlayer != null) {
                        // Full controls are used in the maximized panel, and minimal controls in
                        // the minimized one.
                        mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }
                    if (mToolbar.getVisibility() == View.GONE) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                    playVideo();
                }

                @Override
                public void onMinimized() {
                    if (mYoutubePlayer != null) {
                        mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    }
                    mToolbar.setVisibility(View.GONE);
                    // When the panel still reports minimized after being minimized, the toolbar is
                    // shown again and the panel is maximized.
                    if (mDraggablePanel != null && mDraggablePanel.isMinimized()) {
                        mToolbar.setVisibility(View.VISIBLE);
                        mDraggablePanel.maximize();
                    }
                }

                @Override
                public void onClosedToLeft() {
                    hideDraggablePanel();
                }

                @Override
                public void onClosedToRight() {
                    hideDraggablePanel();
                }
            });
        }
    }

    /**
     * This method pauses the playback of the video if it is playing
     */
    private void pauseVideo() {
        // Callers must make sure mYoutubePlayer is not null.
        if (mYoutubePlayer.isPlaying()) {
            mYoutubePlayer.pause();
        }
    }

    /**
     * This method allows you to resume or play the video
     */
    private void playVideo() {
        if (mYoutubePlayer != null && !mYoutubePlayer.isPlaying()) {
            mYoutubePlayer.play();
        }
    }


    /**
     * On back button pressed, leave full screen or minimize the Draggablepanel if it is maximized
     */
    @Override
    public void onBackPressed() {
        // There are three cases. A maximized, set-up panel first leaves full screen and then
        // minimizes on the next press. A minimized panel pauses and leaves the screen. With no
        // set-up, visible panel, the player is released before leaving.
        if (mDraggablePanel != null  && mDraggablePanel.getVisibility() == View.VISIBLE && mIsInitialized) {
            if (mDraggablePanel.isMaximized()) {
                if (mIsPlayerOnFullScreen) {
                    // The player's full-screen listener clears mIsPlayerOnFullScreen.
                    mYoutubePlayer.setFullscreen(false);//exit from youtube's full screen
                } else {
                    mDraggablePanel.minimize();
                }
            } else {
                hideDraggablePanel();
                super.onBackPressed();
            }
        } else {
            if (mYoutubePlayer != null) {
                mYoutubePlayer.release();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape forces full screen and portrait leaves it; any other orientation changes
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mYoutubePlayer != null) {
                mYoutubePlayer.setFullscreen(true);
                mIsPlayerOnFullScreen = true;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mYoutubePlayer != null) {
                mYoutubePlayer.setFullscreen(false);
                mIsPlayerOnFullScreen = false;
            }
        }
    }

    /**
     * Builds YouTube ids from the selected video to the end of the gallery. For example, five
     * videos with mVideoIndex 2 give the ids of items 2, 3 and 4. A missing or empty gallery, or a
     * negative index, gives an empty list.
     */
    public ArrayList<String> getAllVideos() {
        ArrayList<String> videos = new ArrayList<>();
        if (mGalleryList != null && !mGalleryList.isEmpty() &&
                mVideoIndex >= 0) {
            for (int i = mVideoIndex; i < mGalleryList.size(); i++) {
                videos.add(DateLogger.getVideoIdFromUrl(mGalleryList.get(i).getContentUrl()));
            }
        }
        return videos;
    }

    /**
     * The share helper gets the current video's link and title, the user's country and the video
     * category before sharing. Before any video is shown, the link and title are still null.
     */
    private void shareVideo() {
        if (mShareHelper != null) {
            mShareHelper.setmShareLink(mVideoUrl);
            mShareHelper.setmShareTitle(mShareTitle);
            mShareHelper.setmSelectedCountry(AppUtils.getCountryType(ALCSecondaryHome.this));
            mShareHelper.setShareCategory(getResources().getString(R.string.video));
            mShareHelper.onShareItemClick();
        }
    }

    /**
     * This is an callback method from Video Fragment
     * where we get all the datas needed for various other local methods
     *
     * @param parentName video parent name
     * @param childName video child name
     * @param galleryList videos list
     */
    @Override
    public void setDataForDetailPage(String parentName, String childName, List<CLCVideo> galleryList) {
        // The list is stored as given; setVideoIndex looks up clicked videos in this same list.
        mGalleryList = galleryList;
        mParentName = parentName;
        mChildName = childName;
    }

    private void goToComments() {
        // Comments that are turned off for the user's country show an alert instead of opening the
        // comments screen.
        if (!isCommentsEnabled()) {
            DialogHelper.showAlertDialog(this, getResources().getString(R.string.comments_error_title),
                    getResources().getString(R.string.comments_error_message));
        } else {
            // An analytics event with the title, country, parent and child names is sent before
            // opening the comments screen for the current video URL.
            CLCGAManager.sendEventWithCD(PageConstants.photosGalleryPage,
                    "comment", "News", mShareTitle,
                    AppUtils.getCountryType(ALCSecondaryHome.this), mParentName, mChildName);
			Intent discussIntent = new Intent(ALCSecondaryHome.this, ALCDisqus.class);
			discussIntent.putExtra("disqus_article_url", mVideoUrl);
			// The title extra is added only when it is non-empty.
			if (!TextUtils.isEmpty(mShareTitle)) {
				discussIntent.putExtra("disqus_article_title", mShareTitle);
			}
			startActivity(discussIntent);
        }
    }

    /**
     * Returns true only when the app configuration exists, the country is Kenya, Uganda or
     * Tanzania, and that country's configuration exists and enables comments. Any other country
     * gives false.
     */
    private boolean isCommentsEnabled() {
        boolean isCommentEnabled = false;
        if (CLCLilacApplication.getConfiguration() != null) {
            String countryType = AppUtils.getCountryType(ALCSecondaryHome.this);
            switch (countryType) {
                case "Kenya":
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null)
                        isCommentEnabled = CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableComments();
                    break;
                case "Uganda":
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null)
                        isCommentEnabled = CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableComments();
                    break;
                case "Tanzania":
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null)
                        isCommentEnabled = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableComments();
                    break;
            }
        }
        return isCommentEnabled;
    }

    private void setVideoIndex(CLCVideo selectedVideo) {
        // indexOf compares with equals and returns -1 when the video is not in the gallery.
        mVideoIndex = mGalleryList.indexOf(selectedVideo);
    }
}
