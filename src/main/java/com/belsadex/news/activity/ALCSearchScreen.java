/*
 * Hosts a search fragment and a draggable panel that plays search-result videos in a YouTube
 * player above a detail fragment. The results fragment hands over its video list through
 * setDataForDetailPage. A click then goes through loadVideo, which records the clicked item's
 * index, cues every video from that index onward, and creates or reuses the player before setting
 * up the panel. The fields mVideoIndex, mShareTitle and mVideoUrl track the current video:
 * playlist next/previous events update them, and the share and comment actions read them. Back
 * presses leave full screen, then minimize, then close, and the two closing paths delete the
 * cached search entry from Realm.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.belsadex.news.fragment.FLCSearchFragment;
import com.belsadex.news.fragment.FLCSearchResults;
import com.belsadex.news.fragment.VideoDetailFragment;
import com.belsadex.news.helper.CLCShareHelper;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.Search.CLCSearchVideos;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity class to handle search screen
 */
public class ALCSearchScreen extends CLCActionbarBaseActivity implements FLCSearchFragment.OnSetToolbarListener, FLCSearchResults.VideoGridInteractionListener{

    //Key used to add fragment
    private final String TAG_SEARCH_FRAGMENT = "tag_search_fragment";
    // youtube key
    private final static String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * True until the panel has been set up; initializeYoutubeFragment sets it from whether the
     * player fragment already existed, and initializeDraggablePanel uses it so fragments are
     * attached only once.
     */
    private boolean mIsFirstTime = true;
    //Fragment to play youtube video
    private YouTubePlayerSupportFragment mYoutubeFragment;
    //Instance of video detail fragment
    private VideoDetailFragment mVideoDetailFragment;
    //Youtube player instance
    private YouTubePlayer mYoutubePlayer;
    private Toolbar mToolbar;
    /**
     * Holds the player fragment on top and the detail fragment below; every use is null-checked
     * because it comes from findViewById.
     */
    private DraggablePanel mDraggablePanel;
    private CLCShareHelper mShareHelper;
    //search shared title
    private String mShareTitle;
    //Share video url
    private String mVideoUrl;
    //Video index
    private int mVideoIndex =0;
    //Initiliazed
    private boolean mIsInitialized = false;
    //To check whether the current player running mode is on full screen mode or not
    private boolean mIsPlayerOnFullScreen;
    //Share icon
    private  ImageView mShareIconImage;
    //video list
    private List<CLCSearchVideos> mSearchVideosList;
    //parentname
    private String mParentName;
    //childname
    private String mChildName;
    //comment image
    private ImageView mCommentImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarEnable(false);
        super.onCreate(savedInstanceState);
        // Realm is validated here, before deleteFromRealm later uses CLCDatabaseController's
        // Realm.
        CLCDatabaseController.getInstance().validateRealmConfiguration(this);
        setHomeIconEnabled(true);
        setBackButtonEnabled(true);
        // The search layout is inflated into the base activity's content_frame first, so init()
        // can find draggable_panel, video_toolbar and the share and comment icons.
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        View frameView = getLayoutInflater().inflate(R.layout.activity_search, null);
        mFrameLayout.addView(frameView);
        initSearchScreen();
        init();
    }
    /*
        * Method to init search scsreen
        * **/
      private void initSearchScreen()
      {
          FLCSearchFragment fragment = new FLCSearchFragment();
          getSupportFragmentManager().beginTransaction().add(R.id.search_fragment_container, fragment,
                  TAG_SEARCH_FRAGMENT).commit();
      }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void setSearchToolbarLayout(Toolbar toolbar) {
        // The search fragment passes its own toolbar here to become the action bar layout.
        setActionBarLayout(toolbar);
    }
    @Override
    public void onBackPressed() {

            // mIsInitialized only becomes true in initializeDraggablePanel, so before any video
            // has loaded, back skips the panel handling entirely.
            if (mDraggablePanel != null && mDraggablePanel.getVisibility() == View.VISIBLE && mIsInitialized) {
                if (mDraggablePanel.isMaximized()) {
                    // Each press undoes one level: full screen first, then the maximized panel,
                    // and only a minimized panel lets the activity close.
                    if (mIsPlayerOnFullScreen) {
                        //Player is running in full screen mode
                        //So stop the full screen mode first
                        mYoutubePlayer.setFullscreen(false);
                    } else {
                        //If expanded then minimize else do normal press back finish
                        mDraggablePanel.minimize();
                    }
                } else {
                    // This branch only pauses the player; the player is not released before
                    // finishing.
                    hideDraggablePanel();
                    deleteFromRealm();
                    super.onBackPressed();

                }
            } else {
                // The player is released only when the panel is not active.
                if (mYoutubePlayer != null) {
                    mYoutubePlayer.release();
                }
                deleteFromRealm();
                super.onBackPressed();
            }
    }
    /*
    * When search terminated delete from realm db
    * **/
    private void deleteFromRealm()
    {
        // Both catalog checks must pass before a write transaction is opened; otherwise nothing is
        // deleted.
        if(CLCDatabaseController.getInstance().isValidCatalogItems())
        {
          if(!CLCDatabaseController.getInstance().isCatalogItemsEmpty())
          {
              CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                  @Override
                  public void execute(Realm realm) {
                      // The entry is keyed by the localized "search" string; when no such item
                      // exists the transaction does nothing.
                      CLCRealmHomePageItems item = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(getResources().getString(R.string.search));
                      if (item != null) {
                          item.deleteFromRealm();
                      }
                  }
              });
          }
        }
    }
    @Override
    public void onVideoClick(CLCSearchVideos videoItem) {
          // Every result click goes through loadVideo, so a new click replaces the current
          // playlist.
          loadVideo(videoItem);
    }
    /*
     * Method to initialize video screen
     * **/
    void init() {
        // Listeners are hooked here before any video loads; the detail fragment is created once
        // and reused for every video.
        mDraggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        //Set click listeners for all the draggable panel
        hookDraggablePanelListeners();
        mShareHelper = new CLCShareHelper(this);
        mVideoDetailFragment = new VideoDetailFragment();
        initToolBar();

    }
    /*
    *Method to init tool bar menu
    * **/
    private void initToolBar()
    {
        mToolbar =(Toolbar) findViewById(R.id.video_toolbar);
        // The location theme is applied before the toolbar and status bar colours, which use the
        // same selected index.
        CLCThemeUtils.setAppLocationTheme(this, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setAppToolbarLocationColor(this, mToolbar, CLCThemeUtils.selectedLocationThemeIndex);
        CLCThemeUtils.setStatusBarColor(this);
        mToolbar.setTitle("videos");
        mToolbar.setNavigationIcon(R.drawable.ic_home);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon runs the same step-by-step back handling as the hardware
                // back key.
                onBackPressed();
            }
        });

        mShareIconImage = (ImageView)findViewById(R.id.icon_share);

        mShareIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever video mVideoUrl and mShareTitle currently point to.
                shareVideo();
            }
        });

        //Initialize comment icon image
        mCommentImage =(ImageView) findViewById(R.id.icon_comment);
        mCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComments();
            }
        });
    }
    /**
     * Method to inflate Youtube fragment and to initialize the player
     **/
    private void initializeYoutubeFragment(final ArrayList<String> galleryItemList) {
        // The player fragment is created only once, so mIsFirstTime is true only on the first
        // video load.
        if (mYoutubeFragment == null) {
            mYoutubeFragment = new YouTubePlayerSupportFragment();
            mIsFirstTime = true;
        } else {
            mIsFirstTime = false;
        }
        // The player is initialized when the fragment is new or no player has been delivered yet;
        // otherwise the existing player is reused and just given the new list.
        if (mIsFirstTime || mYoutubePlayer == null) {
            mYoutubeFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                    // A restored player is not stored, so nothing is cued and no listeners are set
                    // in that case.
                    if (!wasRestored) {
                        mYoutubePlayer = youTubePlayer;
                        mYoutubePlayer.cueVideos(galleryItemList);
                        mYoutubePlayer.play();
                        mYoutubePlayer.setShowFullscreenButton(true);
                        // Listeners are registered only when a fresh player is delivered, so
                        // reused players keep the ones set the first time.
                        setYoutubePlayListListener();
                        setYoutubeFullScreenListener();
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    mIsFirstTime = false;
                }
            });
        } else {
            // Reuse path: cueing replaces the previous list with the videos from the newly clicked
            // index onward.
            mYoutubePlayer.cueVideos(galleryItemList);
            mYoutubePlayer.play();
        }
        // Runs right after initialization is requested, using mIsFirstTime to decide whether the
        // panel still needs its fragments.
        initializeDraggablePanel();
    }
    /**
     * Method to set youtube playlist listener.
     * This is used to update videos on video detail page, when click next and previous video from expanded player
     * **/
    private void setYoutubePlayListListener() {
        // The cued list starts at mVideoIndex, so player next/previous maps to one step in
        // mSearchVideosList. For example, clicking item 3 of 6 cues items 3 to 5; onNext moves the
        // index to 4, then 5, and stops there.
        mYoutubePlayer.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
            @Override
            public void onPrevious() {
                if (mVideoDetailFragment != null && mSearchVideosList != null && mSearchVideosList.size() > 0) {
                    // The index stays at 0 or above; previous at the first video keeps the same
                    // item and just refreshes its details.
                    if (mVideoIndex != 0)
                        --mVideoIndex;
                    CLCSearchVideos videosModel = mSearchVideosList.get(mVideoIndex);
                    mShareTitle = videosModel.getTitle();
                    mVideoUrl = videosModel.getContentUrl();
                    mVideoDetailFragment.setDescription(videosModel.getCaption());
                }
            }

            @Override
            public void onNext() {
                // The upper bound keeps the index at size-1 or below, so get() stays in range.
                if (mVideoDetailFragment != null && mSearchVideosList != null && mSearchVideosList.size() > 0 && mVideoIndex < mSearchVideosList.size() - 1) {
                    ++mVideoIndex;
                    CLCSearchVideos videosModel = mSearchVideosList.get(mVideoIndex);
                    mShareTitle = videosModel.getTitle();
                    mVideoUrl = videosModel.getContentUrl();
                    mVideoDetailFragment.setDescription(videosModel.getCaption());
                }
            }

            @Override
            public void onPlaylistEnded() {

            }
        });
    }

    /**
     * Method to set youtube full screen listener
     * **/
    private void setYoutubeFullScreenListener() {
        mYoutubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullScreen) {
                // Entering full screen plays on; leaving it by the player's control or a rotation
                // is recorded too.
                if (isFullScreen && mYoutubePlayer != null) {
                    mYoutubePlayer.play();
                    mIsPlayerOnFullScreen = isFullScreen;
                } else if (!isFullScreen) {
                    mIsPlayerOnFullScreen = false;
                }
            }
        });
    }

    private void initializeDraggablePanel() {
        // The share title and URL are refreshed from the current index on every load, before the
        // panel is touched.
        CLCSearchVideos videosModel = mSearchVideosList.get(mVideoIndex);
        mShareTitle = videosModel.getTitle();
        mVideoUrl  = videosModel.getContentUrl();
        // First pass only: the caption goes in as a fragment argument, both fragments are
        // attached, and mIsInitialized is set so back handling starts to use the panel.
        if (mDraggablePanel != null && mIsFirstTime) {
            Bundle bundle = new Bundle();
            bundle.putString("DESCRIPTION", videosModel.getCaption());
            mVideoDetailFragment.setArguments(bundle);
            mDraggablePanel.setFragmentManager(getSupportFragmentManager());
            mDraggablePanel.setTopFragment(mYoutubeFragment);
            mDraggablePanel.setBottomFragment(mVideoDetailFragment);
            mDraggablePanel.initializeView();
            mIsInitialized = true;
            mIsFirstTime = false;
        }
        if(mDraggablePanel!=null){
            if(mVideoDetailFragment!=null){
                if(mSearchVideosList!=null){
                    // On later loads the already attached detail fragment gets the caption
                    // directly instead of through its arguments.
                    if(mSearchVideosList.size()>0 && mVideoIndex < mSearchVideosList.size()){
                        mVideoDetailFragment.setDescription(videosModel.getCaption());
                    }
                }
            }
        }
    }

    public void loadVideo(CLCSearchVideos videoItem) {
        // The index must be set first, because getAllVideos and initializeDraggablePanel both read
        // it. It also reads mSearchVideosList, so setDataForDetailPage has to have run before a
        // click arrives.
        setVideoIndex(videoItem);
        // The panel is maximized only once it has been set up; on the first load initializeView
        // shows it.
        if (!mIsFirstTime && mDraggablePanel != null) {
            mDraggablePanel.maximize();
        }
        mToolbar.setVisibility(View.VISIBLE);

        if(mSearchVideosList!=null){
            initializeYoutubeFragment(getAllVideos());
        }
    }
    /**
     * Method to pause the video when the draggable panel is hidden
     */
    private void hideDraggablePanel() {
        // Hiding only pauses playback, so the player can resume when the panel is maximized again.
        if (mYoutubePlayer != null)
            pauseVideo();
    }
    /**
     * Method to hook the listeners to draggable panel
     */
    private void hookDraggablePanelListeners() {
        if (mDraggablePanel != null) {
            mDraggablePanel.setDraggableListener(new DraggableListener() {
                @Override
                public void onMaximized() {
                    // The maximized panel gets the full player controls and a visible toolbar, and
                    // playback resumes if paused.
                    if (mYoutubePlayer != null)
                        mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    if (mToolbar.getVisibility() == View.GONE)
                        mToolbar.setVisibility(View.VISIBLE);
                    playVideo();
                }

                @Override
                public void onMinimized() {
                    if (mYoutubePlayer != null)
                        mYoutubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    // The toolbar is hidden, but if the panel reports itself minimized it is
                    // maximized again and the toolbar shown, so the panel springs back up.
                    mToolbar.setVisibility(View.GONE);
                    if (mDraggablePanel != null && mDraggablePanel.isMinimized()) {
                        mToolbar.setVisibility(View.VISIBLE);
                        mDraggablePanel.maximize();
                    }
                }

                @Override
                public void onClosedToLeft() {
                    // Closing to either side only pauses; the panel's fields stay as they are for
                    // the next click.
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
     * Pause the media player
     */
    private void pauseVideo() {
        // Callers check mYoutubePlayer for null before calling this.
        if (mYoutubePlayer.isPlaying())
            mYoutubePlayer.pause();
    }
    /**
     * Method to resume the video player
     */
    private void playVideo() {
        // Only calls play when the player is not already playing.
        if (mYoutubePlayer != null && !mYoutubePlayer.isPlaying())
            mYoutubePlayer.play();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape enters full screen and portrait leaves it, with the flag kept in step for back
        // handling; any other orientation value leaves both unchanged.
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
     * Builds the playlist from the current index to the end: with 5 videos and index 2, it returns
     * ids for items 2, 3 and 4. A null or empty list, or an index of -1, gives an empty list.
     */
    public  ArrayList<String> getAllVideos()
    {
        ArrayList<String> videoIdList = new ArrayList<>();
        if(mSearchVideosList!=null && !mSearchVideosList.isEmpty())
        {
            if(mVideoIndex >=0)
            {
                for(int i = mVideoIndex ; i<mSearchVideosList.size(); i++)
                {
                    // cueVideos takes YouTube video ids, so each content URL is converted before
                    // being added.
                    videoIdList.add(DateLogger.getVideoIdFromUrl(mSearchVideosList.get(i).getContentUrl()));
                }
            }
        }
        return  videoIdList;
    }

    /**
     * Method to share the current video
     **/
    private void shareVideo() {

       // The link and title come from the fields that playlist next/previous keep current.
       if(mShareHelper!=null){
          mShareHelper.setmShareLink(mVideoUrl);
          mShareHelper.setmShareTitle(mShareTitle);
          mShareHelper.setmSelectedCountry(AppUtils.getCountryType(this));
          mShareHelper.setShareCategory(getResources().getString(R.string.video));
          mShareHelper.onShareItemClick();
       }

    }

    @Override
    public void setDataForDetailPage(String pageTitle, String sectionTitle, List<CLCSearchVideos> videoList) {
        // The list is kept as given; the page and section titles are later sent with the comment
        // analytics event.
        this.mSearchVideosList =videoList;
        this.mParentName =pageTitle;
        this.mChildName =sectionTitle;
    }
    /*
    *Go to comment page
    * **/
    private void goToComments(){
        // When comments are off for the selected country, an alert is shown and no screen is
        // opened.
        if(!isCommentsEnabled()){
            DialogHelper.showAlertDialog(this, getResources().getString(R.string.comments_error_title), getResources().getString(R.string.comments_error_message));
        } else{
            //Analytics
            CLCGAManager.sendEventWithCD(PageConstants.photosGalleryPage, "comment","News", mShareTitle,
                    AppUtils.getCountryType(ALCSearchScreen.this),mParentName, mChildName);
            // The current video URL identifies the discussion; the title is added only when
            // non-empty.
            Intent intentComment = new Intent(this, ALCDisqus.class);
            intentComment.putExtra("disqus_article_url", mVideoUrl);
            if(!TextUtils.isEmpty(mShareTitle))
                intentComment.putExtra("disqus_article_title", mShareTitle);
            startActivity(intentComment);
        }

    }
    private boolean isCommentsEnabled(){
        // Stays false unless the app configuration and the selected country's configuration both
        // exist.
        boolean enableComments = false;
        if(CLCLilacApplication.getConfiguration() != null){
            String selectedCountry = AppUtils.getCountryType(this);
            int countryIndex;
            // Maps the country name to an index. For example, "Uganda" gives 1, which reads the
            // Uganda configuration's comment flag; any other name gives -1 and comments stay off.
            switch (selectedCountry) {
                case "Kenya":
                    countryIndex = 0;
                    break;
                case "Uganda":
                    countryIndex = 1;
                    break;
                case "Tanzania":
                    countryIndex = 2;
                    break;
                default:
                    countryIndex = -1;
                    break;
            }
            switch (countryIndex) {
                case 0:
                    // Kenya
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        enableComments = CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableComments();
                    }
                    break;
                case 1:
                    // UGANDA
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        enableComments = CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableComments();
                    }
                    break;
                case 2:
                    // Tanzania
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        enableComments = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableComments();
                    }
                    break;

                default:
                    enableComments = false;
            }
        }
        return enableComments;
    }

    //Method to get current index of selected video
    private void setVideoIndex(CLCSearchVideos searchVideos) {
        // indexOf matches by equals and returns -1 when the item is not in the list.
        mVideoIndex = mSearchVideosList.indexOf(searchVideos);
    }
}
