/*
 * Shows one news item, taken from the host activity's list, in one of two layouts. onAttach keeps
 * the host as an OnNewsDetailsListener, onCreate picks the item at the "list_position" argument,
 * and onCreateView runs initView to bind the views and choose a layout. An item with a story gets
 * the native layout: a collapsing toolbar, the story split across two WebViews, related article,
 * gallery and video lists, and two ad banners. An item without a story loads its web link in a
 * full-page WebView instead. mNewsItem, mParentName and mChildName feed every analytics event, and
 * onStart/onStop time each visible interval.
 */
package com.belsadex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCAuthorDetails;
import com.belsadex.news.activity.ALCDisqus;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCPhotoDetail;
import com.belsadex.news.activity.ALCVideoDetail;
import com.belsadex.news.activity.ALCWebView;
import com.belsadex.news.adapter.CLCRelatedListAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCAuthors;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment for the news details screen: shows the story, author, related items and ads,
 * or the article's web page when the item has no story.
 */

public class FLCNewsDetailsFragment extends FLCMainBaseFragment implements CLCRelatedListAdapter.ILCRelatedNewsItemClickListener, FLCAuthorDialogFragment.OnAuthorsDialogClickListener {

    private TextView mTitleTextView;
    private TextView mDescTextView,mCatDevider;
    private TextView mDateTextView;
    private TextView mAuthorNameText;
    private ImageView mNewsHeaderImage;
    private TextView mMoreAuthors,mCategoryText;
    private RelativeLayout mAuthorLyt;
    private ImageView mAuthorProfileImage,mMoreOptions;
    private RecyclerView mRelatedNewsRecyclerView;
    private RecyclerView mRelatedGalleriesRecycler;
    private RecyclerView mRelatedVideosRecycler;
    private ImageView mShareIconImage;
    private ImageView mCommentImage;
    private ImageView mVideoPlayIcon;
    private TextView mRelatedArticlesHeader;
    private TextView mRelatedGalleryHeader;
    private TextView mRelatedVideoHeader;
    private CLCNewsItem mNewsItem;
    private RelativeLayout mRelatedArticlesHeaderLyt;
    private RelativeLayout mRelatedGalleryHeaderLyt;
    private RelativeLayout mRelatedVideoHeaderLyt;
    /**
     * Size unit from DateLogger.getGridUnit, used as pixels in layout params. The header image and
     * app bar are 10 units tall and the author image is 3.5 units wide, so a unit of 24 gives a
     * 240 px header and an 84 px author image.
     */
    private int mGridUnit;
    /**
     * Reassigned for every non-empty related list in loadRelatedArticles, so afterwards it holds
     * only the adapter created last.
     */
    private CLCRelatedListAdapter clcRelatedListAdapter;
    private TextView mToolBarTitle;
    private ImageView mMoreAuthorsIcon;
    /**
     * Index of this fragment's item in the host list. It is compared with getSelectedNewsPosition
     * so that only the selected page reports a screen view, and it is passed on to author, gallery
     * and related-article screens.
     */
    private int mCurrentNewsPosition;
    /**
     * Set in onAttach, which runs before onCreate, so it is available when onCreate looks up the
     * item.
     */
    OnNewsDetailsListener mOnNewsDetailsListener;
    private FrameLayout mFrameLayout;
    private RelativeLayout mMagazineAdContainer;
    private RelativeLayout mBottomAdContainer;
    /**
     * Taken from the "intent_extra_realm_news_url_type" argument. "related_articles" changes the
     * reported screen name, and "favourites" or "offlinenews" make a removal close the screen.
     */
    public String mUrlType;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar mToolbar;
    private RelativeLayout mDetailsViewLyt;
    private WebView mStoryWebView;
    private WebView mSecondStoryWebView;
    /**
     * Hosts the recommendation widget HTML from getTaboolaContent. It has its own client that
     * opens tapped links in ALCWebView.
     */
    private WebView mTaboolaWebView;
    /**
     * Shared loading indicator, shown and hidden by both the story client and the widget client.
     * mDetailsProgBar serves only the full-page WebView.
     */
    private ProgressBar mProgressBar;
    private ProgressBar mDetailsProgBar;
    private String TAG_AUTHOR_FRAGMENT = "tag_author_dialog";
    /**
     * Holds the most recently shown author dialog, so onAuthorsDialogClick can dismiss it.
     */
    private FLCAuthorDialogFragment mAuthorDialogFragment;
    private WebView mDetailsWebView;
    private RelativeLayout mDetailsWebViewLyt;
    private long startTime;

    @Override
    public void onStart() {
        super.onStart();
        startTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed time since the matching onStart. The timing event is sent only when an item was
        // resolved, because its title is part of the event.
        long timeDifference = TimerUtility.getTimeSpentInMilliSeconds(startTime);
        if (mNewsItem != null) {
            CLCGAManager.sendUserTimingEvent(PageConstants.NEWS_DETAILS_SCREEN, mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()), mParentName, mChildName, timeDifference);
        }
    }

    /**
     * Contract the host activity must fulfil. It supplies the item list and selected position, the
     * toolbar title, a list identifier that other screens use to find the same list, a share
     * handler, the analytics parent and child names, and whether the screen was opened from the
     * notification hub.
     */
    public interface OnNewsDetailsListener {
        ArrayList<CLCNewsItem> getNewsDetailsList();

        int getSelectedNewsPosition();

        String getNewsTitle();

        String getNewsIdentifier();

        void onShareNewsClicked(String link, String title);

        String getParentName();

        String getChildName();

        boolean isFromNotificationHub();
    }

    /**
     * Halves produced by splitStoryData. The second stays null when the story has no paragraph
     * tags or is too short to split, and loadStoryData then shows the whole story in one view.
     */
    private String storyFirstPart = null;
    private String storySecondPart = null;
    /**
     * Filled from the listener in setToolBarLayout and null until then. Both names are passed
     * unchanged to every CLCGAManager call.
     */
    String mParentName = null;
    String mChildName = null;

    /**
     * OnCreateView method, creates the view using layout inflater
     *
     * @param inflater           object of layout inflator
     * @param container          parent view for list view
     * @param savedInstanceState bundle of saved instance
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the container layout is inflated here; initView adds the news details layout into
        // its frame.
        View view = inflater.inflate(R.layout.fragment_details_container, container, false);
        // Needed so that onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnNewsDetailsListener = (OnNewsDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement mOnNewsDetailsListener");
        }
    }

    /**
     * Binds every view, then branches on whether the item has a story. All lookups use the root
     * view, which works because the details layout has already been added inside its frame.
     */
    private void initView(View view) {
        mFrameLayout = (FrameLayout) view.findViewById(R.id.details_content_frame);
        // Must run before any findViewById below, because the ids looked up next live in
        // fragment_news_details, not in the container layout.
        mFrameLayout.addView(getLayoutInflater(null).inflate(
                R.layout.fragment_news_details, null));
        mGridUnit = DateLogger.getGridUnit(getActivity());
        mNewsHeaderImage = (ImageView) view.findViewById(R.id.news_details_header_image);
        mMoreAuthors = (TextView) view.findViewById(R.id.more_authors);
        mMoreAuthors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAuthorsFragment();
            }
        });
        mAuthorLyt = (RelativeLayout) view.findViewById(R.id.author_lyt);
        mAuthorProfileImage = (ImageView) view.findViewById(R.id.author_image);
        // 3.5 grid units: three units plus half a unit, using integer division, so a unit of 25
        // gives 75 + 12 = 87 px.
        mAuthorProfileImage.getLayoutParams().width = mGridUnit * 3 + mGridUnit / 2;
        mAuthorLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the author screen launch is only logged, so a tap on the
                // author row never brings the app down.
                try {
                    loadAuthorDetails();
                } catch (Exception e) {
                    DateLogger.log("loadAuthorDetails", e.getMessage());
                }
            }
        });
        mRelatedVideoHeader = (TextView) view.findViewById(R.id.related_vid_text);
        mRelatedGalleryHeader = (TextView) view.findViewById(R.id.related_gal_text);
        mRelatedArticlesHeader = (TextView) view.findViewById(R.id.related_art_text);
        mRelatedArticlesHeaderLyt = (RelativeLayout) view.findViewById(R.id.related_articles_header);
        mRelatedGalleryHeaderLyt = (RelativeLayout) view.findViewById(R.id.related_gallery_header);
        mRelatedVideoHeaderLyt = (RelativeLayout) view.findViewById(R.id.related_videos_header);
        // Colours the three related-section headers for the current country before they are shown.
        setRelatedNewsColor(getActivity(), mRelatedArticlesHeaderLyt, mRelatedArticlesHeader);
        setRelatedNewsColor(getActivity(), mRelatedGalleryHeaderLyt, mRelatedGalleryHeader);
        setRelatedNewsColor(getActivity(), mRelatedVideoHeaderLyt, mRelatedVideoHeader);
        mTitleTextView = (TextView) view.findViewById(R.id.news_title);
        mCategoryText = (TextView) view.findViewById(R.id.art_news_category);
        mDescTextView = (TextView) view.findViewById(R.id.news_description);
        mDateTextView = (TextView) view.findViewById(R.id.article_date_text);
        mAuthorNameText = (TextView) view.findViewById(R.id.author_name);
        mRelatedNewsRecyclerView = (RecyclerView) view.findViewById(R.id.related_art_recycler_view);
        mRelatedGalleriesRecycler = (RecyclerView) view.findViewById(R.id.related_gallery_recycler_view);
        mRelatedVideosRecycler = (RecyclerView) view.findViewById(R.id.related_videos_recycler_view);
        mStoryWebView = (WebView) view.findViewById(R.id.details_story_web_view);
        mSecondStoryWebView = (WebView) view.findViewById(R.id.details_story_sec_web_view);
        mTaboolaWebView = (WebView) view.findViewById(R.id.rev_content_web_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.webview_load_indicator);
        mShareIconImage = (ImageView) view.findViewById(R.id.icon_share);
        mShareIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsItem != null) {
                    mOnNewsDetailsListener.onShareNewsClicked(mNewsItem.getWebLink(), mNewsItem.getTitle());
                }
            }
        });
        mVideoPlayIcon = (ImageView) view.findViewById(R.id.video_play_icon);
        mCommentImage = (ImageView) view.findViewById(R.id.icon_comment);
        mCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToComments();
            }
        });
        mDetailsViewLyt = (RelativeLayout) view.findViewById(R.id.news_details_views);
        mMoreOptions = (ImageView) view.findViewById(R.id.details_more_options);
        mMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptionsMenu(v);
            }
        });
        mMoreAuthorsIcon = (ImageView) view.findViewById(R.id.more_icon);
        mToolBarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mCatDevider = (TextView) view.findViewById(R.id.details_cat_divider);
        mDetailsWebView = (WebView) view.findViewById(R.id.detail_webview);
        mDetailsWebViewLyt = (RelativeLayout) view.findViewById(R.id.web_view_lyt);
        mDetailsProgBar = (ProgressBar) view.findViewById(R.id.webview_indicator);
        // Attaches the WebView clients and settings before any content is loaded below, so that
        // link taps and progress callbacks are handled from the first load.
        setWebViews();
        // Any exception in the layout setup is printed, and the steps after the failing one are
        // skipped.
        try {
            // The story path. The header image is 10 units tall, matching the app bar height set
            // in setToolBarLayout, and tapping it opens the video if the item has one.
            if (!TextUtils.isEmpty(mNewsItem.getStory())) {
                mNewsHeaderImage.getLayoutParams().height = mGridUnit * 10;
                mNewsHeaderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVideo();
                    }
                });
                mNewsHeaderImage.setVisibility(View.VISIBLE);
                mDetailsViewLyt.setVisibility(View.VISIBLE);
                mDetailsWebViewLyt.setVisibility(View.GONE);
                // The author row is fixed at 3 grid units, the same height used for the author
                // image request in loadDetails.
                mAuthorLyt.getLayoutParams().height = mGridUnit * 3;
                setToolBarLayout(view);
                loadDetails();
                // Both banners run only on the story path, and loadDetails ends by reporting the
                // screen view.
                loadBottomBannerAds(view);
                loadMagazineADs(view);

            } else {
                // The web path has no native details, so only the bottom banner is loaded and the
                // screen view is reported here directly, since loadDetails is never called.
                mDetailsViewLyt.setVisibility(View.GONE);
                mDetailsWebViewLyt.setVisibility(View.VISIBLE);
                setToolBarLayout(view);
                loadDetailsWebView();
                loadBottomBannerAds(view);
                triggerGAScreenView();
            }
            // Checked on both paths. The widget loads only when the current country's
            // configuration enables it.
            if (isTaboolaAdsEnabled()) {
                loadTaboolaAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDetailsWebView() {
        // Does nothing when the item has no web link. The client attached in setWebViews keeps
        // page navigation inside this view and drives mDetailsProgBar.
        if (mDetailsWebView != null && !TextUtils.isEmpty(mNewsItem.getWebLink())) {
            mDetailsWebView.loadUrl(mNewsItem.getWebLink());
        }
    }

    /**
     * Returns false unless an app configuration exists, the country is one of the three handled,
     * and that country's configuration is present with the flag set. Any other country string
     * leaves the result false.
     */
    private boolean isTaboolaAdsEnabled() {
        boolean isEnabled = false;
        if (CLCLilacApplication.getConfiguration() == null) {
            return isEnabled;
        }
        String countryType = AppUtils.getCountryType(getActivity());
        switch (countryType) {
            case "Kenya":
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableRevContentAds();
                }
                break;
            case "Uganda":
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableRevContentAds();
                }
                break;
            case "Tanzania":
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableRevContentAds();
                }
                break;
        }
        return isEnabled;
    }


    private void goToComments() {
        // Returns early if the fragment is no longer attached, since the alert, resources and
        // intent below all need the activity.
        if (getActivity() == null || isDetached()) {
            return;
        }
        // When comments are switched off for this country, an alert explains it instead of opening
        // the comments screen.
        if (!isCommentsEnabled()) {
            DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.comments_error_title), getResources().getString(R.string.comments_error_message));
            return;
        }
        if (mNewsItem != null) {
            // Sends the comment event before launching ALCDisqus with the article's web link and
            // title as extras.
            CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, "comment", "News", mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
            Intent discussIntent = new Intent(getActivity(), ALCDisqus.class);
            discussIntent.putExtra("disqus_article_url", mNewsItem.getWebLink());
            discussIntent.putExtra("disqus_article_title", mNewsItem.getTitle());
            getActivity().startActivity(discussIntent);
        }
    }

    /**
     * Same country lookup as isTaboolaAdsEnabled, but reads the comments flag. It also reports
     * false when the fragment is detached or no configuration is loaded.
     */
    private boolean isCommentsEnabled() {
        boolean isEnabled = false;
        if ((getActivity() == null) || isDetached() || CLCLilacApplication.getConfiguration() == null) {
            return isEnabled;
        }

        String countryType = AppUtils.getCountryType(getActivity().getApplicationContext());
        switch (countryType) {
            case "Kenya":
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getKenyaConfiguration().ismEnableComments();
                }
                break;
            case "Uganda":
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getUgandaConfiguration().ismEnableComments();
                }
                break;
            case "Tanzania":
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                    isEnabled = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().ismEnableComments();
                }
                break;
        }
        return isEnabled;
    }

    private void setWebViews() {
        // Needs the item to decide whether the full-page WebView is used, so nothing is configured
        // when no item was resolved in onCreate.
        if ((getActivity() == null) || isDetached() || mNewsItem == null) {
            return;
        }
        if (mStoryWebView != null) {
            // JavaScript is enabled because the story HTML and the widget script both need it.
            // StoryWebContentBrowser sends every link tap to ALCWebView instead of navigating
            // inside the story view.
            mStoryWebView.setWebViewClient(new StoryWebContentBrowser());
            mStoryWebView.setWebChromeClient(new WebChromeClient());
            mStoryWebView.getSettings().setLoadsImagesAutomatically(true);
            mStoryWebView.getSettings().setJavaScriptEnabled(true);
            mStoryWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        }

        if (mSecondStoryWebView != null) {
            mSecondStoryWebView.setWebViewClient(new StoryWebContentBrowser());
            mSecondStoryWebView.setWebChromeClient(new WebChromeClient());
            mSecondStoryWebView.getSettings().setLoadsImagesAutomatically(true);
            mSecondStoryWebView.getSettings().setJavaScriptEnabled(true);
            mSecondStoryWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        }
        if (mTaboolaWebView != null) {
            mTaboolaWebView.setWebViewClient(new RevContentWebView());
            mTaboolaWebView.setWebChromeClient(new WebChromeClient());
            mTaboolaWebView.getSettings().setLoadsImagesAutomatically(true);
            mTaboolaWebView.getSettings().setJavaScriptEnabled(true);
            mTaboolaWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        }
        // The full-page view is configured only when the story is empty, which is the same
        // condition under which initView loads the web link into it.
        if (mDetailsWebView != null && TextUtils.isEmpty(mNewsItem.getStory())) {
            mDetailsWebView.setWebViewClient(new DetailContentWebView());
            mDetailsWebView.setWebChromeClient(new WebChromeClient());
            mDetailsWebView.getSettings().setLoadsImagesAutomatically(true);
            mDetailsWebView.getSettings().setJavaScriptEnabled(true);
            mDetailsWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        }
    }

    private void loadVideo() {
        // Does nothing when there is no video URL, so a tap on a plain image has no effect.
        if ((mNewsItem == null) || TextUtils.isEmpty(mNewsItem.getVideoUrl())) {
            return;
        }
        Intent intent = new Intent(getContext(), ALCVideoDetail.class);
        intent.putExtra("videos_home_page_url", mNewsItem.getVideoUrl());
        // The flag is passed as the string "true", not a boolean, as the other launches in this
        // class also do.
        intent.putExtra("is_from_details_screen", "true");
        intent.putExtra("video_title", mNewsItem.getTitle());
        startActivity(intent);
    }

    private void loadAuthorDetails() {
        // Opens the author screen only when the first author exists and has a biography, and the
        // listener provides a list identifier. loadDetails hides the more icon for an author
        // without a biography, to match this rule.
        if ((getActivity() == null) || isDetached() || mNewsItem == null || mNewsItem.getAuthor() == null || mNewsItem.getAuthor().size() <= 0
                || mNewsItem.getAuthor().get(0) == null || TextUtils.isEmpty(mNewsItem.getAuthor().get(0).getBiography())
                || mOnNewsDetailsListener == null || TextUtils.isEmpty(mOnNewsDetailsListener.getNewsIdentifier())) {
            return;
        }
        // The event uses the localised "author" string as its action and the author's full name as
        // its label.
        CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, getActivity().getResources().getString(R.string.author), mNewsItem.getAuthor().get(0).getFullname(), mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
        Intent intent = new Intent(getActivity(), ALCAuthorDetails.class);
        intent.putExtra("author_name", mNewsItem.getAuthor().get(0).getFullname());
        intent.putExtra("author_image", mNewsItem.getAuthor().get(0).getPhoto());
        intent.putExtra("author_biography", mNewsItem.getAuthor().get(0).getBiography());
        intent.putExtra("article_list_identifier", mOnNewsDetailsListener.getNewsIdentifier());
        intent.putExtra("intent_extra_current_item_position", mCurrentNewsPosition);
        // Hard-codes "list_position" to 0, while the item's real index travels in
        // "intent_extra_current_item_position".
        intent.putExtra("list_position", 0);
        startActivity(intent);
    }

    /**
     * Builds a new FLCAuthorDialogFragment on every tap. It passes the analytics names, title,
     * list identifier and position as arguments, and hands over the item's author list directly
     * through the mAuthorsList field.
     */
    private void showMoreAuthorsFragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        mAuthorDialogFragment = new FLCAuthorDialogFragment();
        // Registering this fragment lets the dialog call onAuthorsDialogClick, which dismisses it.
        mAuthorDialogFragment.setDialogListener(this);
        if (mNewsItem != null) {
            bundle.putString("intent_extra_page_title", mNewsItem.getTitle());
        }
        bundle.putString("ga_parent_name", mParentName);
        bundle.putString("ga_child_name", mChildName);
        bundle.putString("intent_extra_page_title", mNewsItem.getTitle());
        bundle.putString("article_list_identifier", mOnNewsDetailsListener.getNewsIdentifier());
        bundle.putInt("intent_extra_current_item_position", mCurrentNewsPosition);
        if (mAuthorDialogFragment != null) {
            mAuthorDialogFragment.setArguments(bundle);
            mAuthorDialogFragment.mAuthorsList = mNewsItem.getAuthor();
            mAuthorDialogFragment.show(manager, TAG_AUTHOR_FRAGMENT);
        }
    }

    @Override
    public void onAuthorsDialogClick() {
        if (mAuthorDialogFragment != null) {
            mAuthorDialogFragment.dismiss();
        }
    }


    /**
     * Sets up the toolbar without the collapsing mode.
     */
    private void setWebToolBarLytBarLayout(View view) {
        mToolbar.setVisibility(View.VISIBLE);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        setToolbarBackgroundColor(getActivity(), mToolbar);
        if (mOnNewsDetailsListener != null && !TextUtils.isEmpty(mOnNewsDetailsListener.getNewsTitle())) {
            mToolBarTitle.setText(mOnNewsDetailsListener.getNewsTitle());
            mParentName = mOnNewsDetailsListener.getParentName();
            mChildName = mOnNewsDetailsListener.getChildName();
        } else if (mNewsItem != null && !TextUtils.isEmpty(mNewsItem.getSectionName())) {
            mToolBarTitle.setText(mNewsItem.getSectionName());
        }
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon acts as back, the same as the home menu item in
        // onOptionsItemSelected.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sets up the toolbar; it is in collapsing mode when the item has a story.
     */
    private void setToolBarLayout(View view) {
        // With a story, the collapsing toolbar is shown with the country's scrim colour and the
        // app bar set to 10 grid units. Without one, only the plain toolbar background is
        // coloured.
        mToolbar = (Toolbar) view.findViewById(R.id.news_details_toolbar);
        if (!TextUtils.isEmpty(mNewsItem.getStory())) {
            collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.news_details_collapse_toolbar);
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
            setCollapsingToolbarLayoutLocationColor(getActivity(), collapsingToolbarLayout);
            mAppBarLayout = (AppBarLayout) view.findViewById(R.id.news_details_appbar_lyt);
            mAppBarLayout.getLayoutParams().height = mGridUnit * 10;
        } else {
            setToolbarBackgroundColor(getActivity(), mToolbar);
        }
        // The title is "News" when the host came from the notification hub, otherwise the
        // listener's title, or else the section name. The analytics names are read from the
        // listener only in this first branch.
        if (mOnNewsDetailsListener != null && !TextUtils.isEmpty(mOnNewsDetailsListener.getNewsTitle())) {
            if (mOnNewsDetailsListener.isFromNotificationHub()) {
                mToolBarTitle.setText("News");
            } else {
                mToolBarTitle.setText(mOnNewsDetailsListener.getNewsTitle());
            }
            mParentName = mOnNewsDetailsListener.getParentName();
            mChildName = mOnNewsDetailsListener.getChildName();
        } else if (mNewsItem != null && !TextUtils.isEmpty(mNewsItem.getSectionName())) {
            if (mOnNewsDetailsListener.isFromNotificationHub()) {
                mToolBarTitle.setText("News");
            } else {
                mToolBarTitle.setText(mNewsItem.getSectionName());
            }
        }

        // The toolbar becomes the activity's support action bar before the action bar calls and
        // the back handler are applied to it.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Maps the country to its primary colour resource for the collapsing toolbar scrim. Any other
     * country leaves themeColor at 0 before AppUtils.getColor2 is called.
     */
    public static void setCollapsingToolbarLayoutLocationColor(final Activity activity, final CollapsingToolbarLayout toolbar) {
        if (toolbar != null) {
            int themeColor = 0;
            String countryType = AppUtils.getCountryType(activity.getApplicationContext());
            switch (countryType) {
                case "Kenya":
                    themeColor = R.color.colorPrimaryDailyNation;
                    break;
                case "Uganda":
                    themeColor = R.color.colorPrimaryDailyMonitor;
                    break;
                case "Tanzania":
                    themeColor = R.color.colorPrimaryCitizen;
                    break;
            }
            toolbar.setContentScrimColor(AppUtils.getColor2(activity, themeColor));
        }
    }

    /**
     * Same country-to-colour mapping as the scrim helper, applied as the plain toolbar's
     * background.
     */
    public static void setToolbarBackgroundColor(final Activity activity, final Toolbar toolbar) {
        if (toolbar != null) {
            int themeColor = 0;
            String countryType = AppUtils.getCountryType(activity.getApplicationContext());
            switch (countryType) {
                case "Kenya":
                    themeColor = R.color.colorPrimaryDailyNation;
                    break;
                case "Uganda":
                    themeColor = R.color.colorPrimaryDailyMonitor;
                    break;
                case "Tanzania":
                    themeColor = R.color.colorPrimaryCitizen;
                    break;
            }
            toolbar.setBackgroundColor(AppUtils.getColor2(activity, themeColor));
        }
    }


    /**
     * Picks the header background and text colour per country. Kenya uses related_heading_color
     * for the text, while Uganda and Tanzania reuse their primary colour. Each view is coloured
     * only if it is non-null.
     */
    public static void setRelatedNewsColor(final Activity activity, final RelativeLayout headerLayout, final TextView headerTextView) {
        int colorHeaderBg = 0;
        int colorTextListing = 0;
        String countryType = AppUtils.getCountryType(activity.getApplicationContext());
        switch (countryType) {
            case "Kenya":
                colorTextListing = R.color.related_heading_color;
                colorHeaderBg = R.color.daily_nation_articles_header;
                break;
            case "Uganda":
                colorTextListing = R.color.colorPrimaryDailyMonitor;
                colorHeaderBg = R.color.daily_monitor_articles_header;
                break;
            case "Tanzania":
                colorTextListing = R.color.colorPrimaryCitizen;
                colorHeaderBg = R.color.citizen_articles_header;
                break;
        }
        if (headerTextView != null) {
            headerTextView.setTextColor(activity.getResources().getColor(colorTextListing));
        }
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(activity.getResources().getColor(colorHeaderBg));
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home goes back, and the item is still passed to super, so the result comes from the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void inValidateOptions() {
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Converts an article timestamp into the relative text from DateLogger.getTimeDifference. It
     * parses the timestamp with a pattern whose 'Z' is a quoted literal, subtracts it in seconds
     * from the current time, and returns null when parsing fails. An article from 7200 seconds ago
     * passes 7200.
     */
    private String getConvertedDate(String articlePublishDate) {
        String dateString = null;
        Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        Long articleDateInSeconds = null;
        if (articleDate != null) {
            articleDateInSeconds = articleDate.getTime() / 1000;
            Calendar cal = null;
            if (articleDate != null) {
                cal = Calendar.getInstance();
            }

            if (cal != null) {
                long currentTimeInSeconds = (cal.getTimeInMillis() / 1000);
                Long differenceInSeconds = currentTimeInSeconds - articleDateInSeconds;
                if (differenceInSeconds != null) {
                    dateString = DateLogger.formatTimeAgo(differenceInSeconds);
                }
            }
        }
        return dateString;
    }


    /**
     * loadDetails method, Method is responsible for showing the data
     */
    private void loadDetails() {
        if (mNewsItem != null) {
            if (mNewsItem.getStory() != null) {
                mTitleTextView.setText(mNewsItem.getTitle());
                mDescTextView.setText(mNewsItem.getDescription());
                if (mNewsItem.getArticleDate() != null) {
                    String articlePublishDate = mNewsItem.getArticleDate();

                    if (articlePublishDate != null) {
                        String updatedTimeString = getConvertedDate(articlePublishDate);
                        if (updatedTimeString != null) {
                            // The date text is left unchanged when the date can't be parsed.
                            mDateTextView.setText(updatedTimeString);
                        }
                    }
                }
                if (mNewsItem != null && !TextUtils.isEmpty(mNewsItem.getSectionName())) {
                    if (!TextUtils.isEmpty(mNewsItem.getSectionColor())) {
                        // Color.parseColor throws IllegalArgumentException for a value it can't
                        // parse. The exception ends setup through the catch in initView.
                        mCategoryText.setTextColor(Color.parseColor(mNewsItem.getSectionColor()));
                    }
                    mCategoryText.setText(mNewsItem.getSectionName());
                }
                // The divider between time and category shows only when both a news time and a
                // section name exist.
                if (!TextUtils.isEmpty(mNewsItem.getNewsTime()) && !TextUtils.isEmpty(mNewsItem.getSectionName())) {
                    mCatDevider.setVisibility(View.VISIBLE);
                } else {
                    mCatDevider.setVisibility(View.GONE);
                }

                String thumbnailUrl = mNewsItem.getPhotoUrl();

                // A valid photo URL loads through PicassoCache with not-found and placeholder
                // drawables. A missing or invalid one shows the not-found icon at once.
                if (!TextUtils.isEmpty(thumbnailUrl) && DateLogger.isValidUrl(thumbnailUrl)) {
                    if (getActivity() == null) {
                        return;
                    }
                    PicassoCache.getInstance().loadInMemory(getActivity(), thumbnailUrl, mNewsHeaderImage, R.drawable.image_not_found_icon, R.drawable.ic_thumb_big);
                } else {
                    mNewsHeaderImage.setVisibility(View.VISIBLE);
                    mNewsHeaderImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.image_not_found_icon));
                }

                String videoUrl = mNewsItem.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    mVideoPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    mVideoPlayIcon.setVisibility(View.GONE);
                }

                if (mNewsItem != null && mNewsItem.getAuthor() != null
                        && mNewsItem.getAuthor().size() > 0) {
                    // Two or more authors show a "+N more" link counting the rest, so three
                    // authors read "+2 more". Only the first author's details fill the row.
                    if (mNewsItem.getAuthor().size() >= 2) {
                        mMoreAuthors.setVisibility(View.VISIBLE);
                        mMoreAuthors.setText("+" + (mNewsItem.getAuthor().size() - 1) + " more");
                    }
                    CLCAuthors author = mNewsItem.getAuthor().get(0);
                    mAuthorNameText.setText(author.getFullname());
                    String authorThumbnail = author.getPhoto();
                    if (!TextUtils.isEmpty(authorThumbnail)) {
                        // A zero grid unit would request a 0 by 0 image, so the method returns
                        // here. That return also skips the related lists, the story and the screen
                        // view below.
                        if (getActivity() == null || mGridUnit == 0) {
                            return;
                        }
                        // Requests a rounded image sized 3.5 by 3 grid units, matching the author
                        // image width set in initView and the row height.
                        PicassoCache.getInstance().loadInMemoryRoundedImage(getActivity(), authorThumbnail, mAuthorProfileImage, R.drawable.no_author,
                                R.drawable.ic_thumb_small, mGridUnit * 3 + mGridUnit / 2, mGridUnit * 3);
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        mAuthorProfileImage.setVisibility(View.VISIBLE);
                        mAuthorProfileImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.image_not_found_icon));
                    }
                    // Hides the more icon for an author without a biography. loadAuthorDetails
                    // refuses to open such an author.
                    if (TextUtils.isEmpty(author.getBiography())) {
                        mMoreAuthorsIcon.setVisibility(View.INVISIBLE);
                    }

                } else {
                    mAuthorLyt.setVisibility(View.GONE);
                }

                loadRelatedArticles();
                loadStoryData();
            }
            triggerGAScreenView();
        }
    }

    /**
     * Acts only for the fragment whose position matches the host's selected position. Otherwise
     * every fragment built for another position would also mark its article read and report a
     * view.
     */
    public void triggerGAScreenView() {
        if (mOnNewsDetailsListener != null && (mOnNewsDetailsListener.getSelectedNewsPosition() == mCurrentNewsPosition)) {
            if (mNewsItem != null && !mNewsItem.isArticleRead()) {
                // The read flag is written inside a Realm transaction, because Realm allows writes
                // to managed objects only within one.
                CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        mNewsItem.setArticleRead(true);
                    }
                });
            }
            // Items opened from a related-article tap report under the related articles screen,
            // and all others under news details.
            if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("related_articles")) {
                CLCGAManager.sendScreenViewWithCD(PageConstants.RELATED_ARTICLES_SCREEN, AppUtils.getCountryType(getActivity()), mParentName, mChildName, mNewsItem.getTitle());
            } else {
                CLCGAManager.sendScreenViewWithCD(PageConstants.NEWS_DETAILS_SCREEN, AppUtils.getCountryType(getActivity()), mParentName, mChildName, mNewsItem.getTitle());
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the item only when the index is within the host list. With 5 items, position 5
        // leaves mNewsItem null, and most setup below then skips or fails.
        if (getArguments() != null && getArguments().containsKey("list_position")) {
            mCurrentNewsPosition = getArguments().getInt("list_position", 0);
            if (mOnNewsDetailsListener != null && mOnNewsDetailsListener.getNewsDetailsList() != null && mOnNewsDetailsListener.getNewsDetailsList().size() > mCurrentNewsPosition) {
                mNewsItem = mOnNewsDetailsListener.getNewsDetailsList().get(mCurrentNewsPosition);
            }
        }
        if (getArguments() != null && getArguments().containsKey("intent_extra_realm_news_url_type")) {
            mUrlType = getArguments().getString("intent_extra_realm_news_url_type");
        }
    }

    /**
     * Sets up each of the three related lists only if it is non-empty, showing its header. The
     * adapter type 0, 1 or 2 selects articles, galleries or videos. Turning off vertical scrolling
     * leaves scrolling to the surrounding layout.
     */
    private void loadRelatedArticles() {
        if (mNewsItem != null && mNewsItem.getmRelatedArticles() != null && mNewsItem.getmRelatedArticles().size() > 0) {
            mRelatedArticlesHeaderLyt.setVisibility(View.VISIBLE);
            mRelatedNewsRecyclerView.setHasFixedSize(true);
            mRelatedNewsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRelatedNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            clcRelatedListAdapter = new CLCRelatedListAdapter(getActivity(), mGridUnit, 0, this);
            clcRelatedListAdapter.setmRelatedArticlesList(mNewsItem.getmRelatedArticles());
            if (mRelatedNewsRecyclerView != null) {
                mRelatedNewsRecyclerView.setAdapter(clcRelatedListAdapter);
            }
        }
        if (mNewsItem != null && mNewsItem.getmRelatedGallery() != null && mNewsItem.getmRelatedGallery().size() > 0) {
            mRelatedGalleryHeaderLyt.setVisibility(View.VISIBLE);
            mRelatedGalleriesRecycler.setHasFixedSize(true);
            mRelatedGalleriesRecycler.setItemAnimator(new DefaultItemAnimator());
            mRelatedGalleriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            clcRelatedListAdapter = new CLCRelatedListAdapter(getActivity(), mGridUnit, 1, this);
            clcRelatedListAdapter.setmClcRelatedGalleries(mNewsItem.getmRelatedGallery());
            if (mRelatedGalleriesRecycler != null) {
                mRelatedGalleriesRecycler.setAdapter(clcRelatedListAdapter);
            }
        }
        if (mNewsItem != null && mNewsItem.getmRelatedVideo() != null && mNewsItem.getmRelatedVideo().size() > 0) {
            mRelatedVideoHeaderLyt.setVisibility(View.VISIBLE);

            mRelatedVideosRecycler.setHasFixedSize(true);
            mRelatedVideosRecycler.setItemAnimator(new DefaultItemAnimator());
            mRelatedVideosRecycler.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            clcRelatedListAdapter = new CLCRelatedListAdapter(getActivity(), mGridUnit, 2, this);
            clcRelatedListAdapter.setmVideoRealmList(mNewsItem.getmRelatedVideo());
            if (mRelatedVideosRecycler != null) {
                mRelatedVideosRecycler.setAdapter(clcRelatedListAdapter);
            }
        }
    }

    @Override
    public void onRelatedNewsItemClicked(int position) {
        // A related article with its own story opens another details page, which locates it by
        // list identifier, related position and news list key. The url type "related_articles"
        // makes that page report under the related articles screen.
        if (mNewsItem.getmRelatedArticles() != null && mNewsItem.getmRelatedArticles().get(position) != null
                && !TextUtils.isEmpty(mNewsItem.getmRelatedArticles().get(position).getStory())) {
            Intent intent = new Intent(getActivity(), ALCNewsDetailsPage.class);
            intent.putExtra("article_list_identifier", mOnNewsDetailsListener.getNewsIdentifier());
            intent.putExtra("related_articles_position", position);
            intent.putExtra("news_list_key", mNewsItem.getNewsListKey());
            intent.putExtra("intent_extra_current_item_position", mCurrentNewsPosition);
            intent.putExtra("intent_extra_realm_news_url_type", "related_articles");
            intent.putExtra("intent_extra_page_title", getResources().getString(R.string.related_articles));
            startActivity(intent);
        } else {
            // An article without a story is reported here and opened as a plain web page titled
            // with the related articles string.
            CLCGAManager.sendScreenViewWithCD(PageConstants.RELATED_ARTICLES_SCREEN, AppUtils.getCountryType(getActivity()), mParentName, mChildName, mNewsItem.getTitle());
            loadInWebView(mNewsItem.getmRelatedArticles().get(position).getWebLink(), getActivity().getResources().getString(R.string.related_articles));
        }
    }

    @Override
    public void onRelatedGalleryClicked(int position) {
        // Passes this item's position together with the gallery index, so the photo screen can
        // find the gallery through the same list identifier.
        Intent intent = new Intent(getActivity(), ALCPhotoDetail.class);
        intent.putExtra("list_position", mCurrentNewsPosition);
        intent.putExtra("photo_item_position", position);
        intent.putExtra("photo_details_identifier", mOnNewsDetailsListener.getNewsIdentifier());
        intent.putExtra("is_from_details_screen", "true");
        startActivity(intent);
    }

    @Override
    public void onRelatedVideosClicked(int position) {
        // The bounds check makes a stale position a no-op instead of an out-of-range lookup.
        if (mNewsItem != null && mNewsItem.getmRelatedVideo() != null
                && mNewsItem.getmRelatedVideo().size() > position) {
            Intent intent = new Intent(getContext(), ALCVideoDetail.class);
            intent.putExtra("videos_home_page_url", mNewsItem.getmRelatedVideo().get(position).getContentUrl());
            intent.putExtra("caption", mNewsItem.getmRelatedVideo().get(position).getTitle());
            intent.putExtra("video_title", mNewsItem.getmRelatedVideo().get(position).getTitle());
            intent.putExtra("is_from_details_screen", "true");
            startActivity(intent);
        }
    }

    /**
     * Builds the more-options menu from the item's saved state. Group 1 means add and group 2
     * means remove, while item id 3 carries the favourites entry and 4 the offline entry. The same
     * numbers reach getCheckedStatusNewsItem here and, through handleStoredNewsItems,
     * getCachedCatalogHomeItemByUrlType.
     */
    private void showMoreOptionsMenu(View v) {
        try {
            // Uses the platform PopupMenu from Honeycomb on, and the support PopupMenu below it,
            // with the same entries in both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (getActivity() != null) {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                    boolean isChecked = CLCDatabaseController.getInstance().getCheckedStatusNewsItem(3, mNewsItem);
                    boolean isOffline = CLCDatabaseController.getInstance().getCheckedStatusNewsItem(4, mNewsItem);
                    if (isChecked) {
                        popupMenu.getMenu().add(2, 3, 0, getActivity().getResources().getString(R.string.remove_from_favourites));
                    } else {
                        popupMenu.getMenu().add(1, 3, 0, getActivity().getResources().getString(R.string.add_to_favourites));
                    }
                    if (isOffline) {
                        popupMenu.getMenu().add(2, 4, 0, getActivity().getResources().getString(R.string.remove_from_offline));
                    } else {
                        popupMenu.getMenu().add(1, 4, 0, getActivity().getResources().getString(R.string.save_to_offline));
                    }
                    popupMenu.show();
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Group and id together carry the whole choice, so no labels are
                            // compared here.
                            handleStoredNewsItems(item.getGroupId(), item.getItemId());
                            popupMenu.dismiss();
                            return true;
                        }
                    });
                }

            } else {
                android.support.v7.widget.PopupMenu supportPopupMenu = new android.support.v7.widget.PopupMenu(getActivity(), v);
                boolean isChecked = CLCDatabaseController.getInstance().getCheckedStatusNewsItem(3, mNewsItem);
                boolean isOffline = CLCDatabaseController.getInstance().getCheckedStatusNewsItem(4, mNewsItem);
                if (isChecked) {
                    supportPopupMenu.getMenu().add(2, 3, 0, getActivity().getResources().getString(R.string.remove_from_favourites));
                } else {
                    supportPopupMenu.getMenu().add(1, 3, 0, getActivity().getResources().getString(R.string.add_to_favourites));
                }
                if (isOffline) {
                    supportPopupMenu.getMenu().add(2, 4, 0, getActivity().getResources().getString(R.string.remove_from_offline));
                } else {
                    supportPopupMenu.getMenu().add(1, 4, 0, getActivity().getResources().getString(R.string.save_to_offline));
                }
                supportPopupMenu.show();
                supportPopupMenu.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        handleStoredNewsItems(item.getGroupId(), item.getItemId());
                        supportPopupMenu.dismiss();
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the item id (3 or 4) to fetch the matching cached home-page list, and the group id to
     * choose between adding and removing.
     */
    private void handleStoredNewsItems(int groupId, int itemId) {
        CLCRealmHomePageItems homePageItem = CLCDatabaseController.getInstance().getCachedCatalogHomeItemByUrlType(itemId);
        updateNewsItemOffline(homePageItem, mNewsItem, groupId);
    }

    /**
     * Adds the item to (group 1) or removes it from the favourites or offline list.
     */
    private void updateNewsItemOffline(final CLCRealmHomePageItems homePageItem, final CLCNewsItem newsItem, final int groupId) {
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (homePageItem != null && newsItem != null) {
                    if (groupId == 1) {
                        // The analytics event is picked by comparing the list's display title with
                        // the favourite and offline strings. A list of any other type sends no
                        // event.
                        if (mNewsItem != null && getTitleByUrlType(homePageItem.getmUrlType()).equals(getResources().getString(R.string.favourite))) {
                            CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, "Add Favorites", mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
                        } else if (mNewsItem != null && getTitleByUrlType(homePageItem.getmUrlType()).equals(getResources().getString(R.string.offline_news))) {
                            CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, "Add Offline", mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
                        }
                        homePageItem.getNewsItems().add(newsItem);
                        newsItem.getSubCategoryNames().add(homePageItem);
                        Toast.makeText(getActivity(), "Added to " + getTitleByUrlType(homePageItem.getmUrlType()), Toast.LENGTH_SHORT).show();
                    } else {
                        if (mNewsItem != null && getTitleByUrlType(homePageItem.getmUrlType()).equals(getResources().getString(R.string.favourite))) {
                            CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, "Remove Favorites", mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
                        } else if (mNewsItem != null && getTitleByUrlType(homePageItem.getmUrlType()).equals(getResources().getString(R.string.offline_news))) {
                            CLCGAManager.sendEventWithCD(PageConstants.NEWS_DETAILS_SCREEN, "Remove Offline", mNewsItem.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
                        }
                        // After a removal, "is_item_updated" is saved as true. When the screen was
                        // opened from the favourites or offline list itself, it closes, because
                        // the item is no longer in that list.
                        homePageItem.getNewsItems().remove(newsItem);
                        newsItem.getSubCategoryNames().remove(homePageItem);
                        Toast.makeText(getActivity(), "Removed from " + getTitleByUrlType(homePageItem.getmUrlType()), Toast.LENGTH_SHORT).show();
                        DateLogger.saveBooleanPreference(getActivity(), "is_item_updated", true);
                        if (!TextUtils.isEmpty(mUrlType) && (mUrlType.equalsIgnoreCase("favourites") || mUrlType.equalsIgnoreCase("offlinenews"))) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            }
        });

    }

    /**
     * Maps the stored url type to its display title. Any other type returns an empty string, so
     * the toast reads just "Added to " or "Removed from ".
     */
    private String getTitleByUrlType(String urlType) {
        String title = "";
        switch (urlType) {
            case "favourites":
                title = getResources().getString(R.string.favourite);
                break;
            case "offlinenews":
                title = getResources().getString(R.string.offline_news);
                break;

        }
        return title;
    }


    public void loadStoryData() {
        // The split must come first, because whether the second part is empty decides between one
        // view and two.
        splitStoryData(mNewsItem.getStory());
        // Every part is wrapped in the same HTML page, which declares the bundled asset font and
        // applies it to the body. loadDataWithBaseURL is given a null base URL.
        String htmlStyleStart = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato-Regular.ttf\")}body {font-family: MyFont;font-size: medium;}</style></head><body>";
        String htmlStyleEnd = "</body></html>";

        // An unsplit story goes whole into the first view. An empty story hides that view while
        // keeping its space, since it is INVISIBLE, not GONE.
        if (TextUtils.isEmpty(storySecondPart)) {
            if (!TextUtils.isEmpty(mNewsItem.getStory())) {
                String myHtmlString = htmlStyleStart + mNewsItem.getStory() + htmlStyleEnd;
                mStoryWebView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
            } else {
                mStoryWebView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(storyFirstPart)) {
                mStoryWebView.setVisibility(View.VISIBLE);
                String myHtmlString = htmlStyleStart + storyFirstPart + htmlStyleEnd;
                mStoryWebView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
            } else {
                mStoryWebView.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(storySecondPart)) {
                mSecondStoryWebView.setVisibility(View.VISIBLE);
                String myHtmlString = htmlStyleStart + storySecondPart + htmlStyleEnd;
                mSecondStoryWebView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
            } else {
                mSecondStoryWebView.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Splits the story into two parts at a paragraph boundary near its middle.
     */
    private void splitStoryData(String newsStory) {
        if (!TextUtils.isEmpty(newsStory)) {
            // Reset only for a non-empty story. An empty story keeps the previous parts.
            storyFirstPart = null;
            storySecondPart = null;

            if (newsStory.contains("<p>") && newsStory.contains("</p>")) {
                String[] storyList = newsStory.trim().split("</p>");

                if (storyList != null && storyList.length > 1) {
                    int splitIndex = storyList.length / 2;
                    int index = 0;
                    for (String story : storyList) {
                        if (index <= splitIndex) {
                            if (!TextUtils.isEmpty(storyFirstPart)) {
                                // "</p>" is re-appended to every piece, including any trailing
                                // text after the last closing tag.
                                storyFirstPart = storyFirstPart + story + "</p>";
                            } else {
                                storyFirstPart = story + "</p>";
                            }
                        } else {
                            if (!TextUtils.isEmpty(storySecondPart)) {
                                storySecondPart = storySecondPart + story + "</p>";
                            } else {
                                storySecondPart = story + "</p>";
                            }
                        }
                        index++;
                    }
                }
            }

        }

    }


    private class StoryWebContentBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DateLogger.log("weburl", url);
            if (mNewsItem != null) {
                loadInWebView(url, mNewsItem.getSectionName());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DateLogger.log("page started", url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * loadData is used without a base URL. The widget script loads its own resources from absolute
     * URLs.
     */
    private void loadTaboolaAds() {
        String html = getTaboolaContent();
        if (mTaboolaWebView != null) {
            mTaboolaWebView.loadData(html, "text/html", "UTF-8");
        }
    }


    /**
     * Builds the widget page. The head queues the article setting and inserts the loader script
     * once, skipping it when an element with its id already exists. The body holds the thumbnails
     * container with its placement settings, and a final push with flush: true follows.
     */
    private String getTaboolaContent() {

        return "<html>\n" +
                "<head>\n" +
                "<script type=\"text/javascript\">" +
                "window._taboola = window._taboola || [];" +
                "_taboola.push({article:'auto'});" +
                "!function (e, f, u, i) {" +
                "if (!document.getElementById(i))" +
                "{ e.async = 1; " +
                " e.src = u; " +
                " e.id = i; f.parentNode.insertBefore(e, f);" +
                "}}" +
                "(document.createElement('script'), document.getElementsByTagName('script')[0], 'https://cdn.taboola.com/libtrc/TABOOLA_PUBLISHER_ID/loader.js','tb_loader_script');" +
                "if(window.performance && typeof window.performance.mark == 'function')" +
                "{window.performance.mark('tbl_ic');}\n" +
                "</script>\n" +
                "</head> \n" +
                "<body>\n" +
                "<div width=50 id=\"taboola-mobile-below-article-thumbnails\">\n" +
                "</div> " +
                "<script type=\"text/javascript\"> " +
                "window._taboola = window._taboola || []; " +
                "_taboola.push({" +
                "mode: 'thumbnails-a'," +
                "container: 'taboola-mobile-below-article-thumbnails'," +
                "placement: 'Mobile Below Article Thumbnails'," +
                "target_type: 'mix' " +
                "}); \n" +
                "</script> \n" +
                "</body>\n" +
                "<script type=\"text/javascript\"> " +
                "window._taboola = window._taboola || [];" +
                "_taboola.push({flush: true});\n" +
                "</script>\n" +
                "</html>";
    }

    /**
     * Builds a widget snippet that finds the page referrer, falls back to the document location or
     * URL, and cuts it to 700 characters. It then appends a script with a random id and the
     * current time to the target div.
     */
    private String getRevContent() {
        return "<div id=\"rcjsload_98ec45\"></div>\n" +
                "<script type=\"text/javascript\">\n" +
                "(function() {\n" +
                "var referer=\"\";try{if(referer=document.referrer,\"undefined\"==typeof referer)throw\"undefined\"}catch(exception){referer=document.location.href,(\"\"==referer||\"undefined\"==typeof referer)&&(referer=document.URL)}referer=referer.substr(0,700);\n" +
                "var rcel = document.createElement(\"script\");\n" +
                "rcel.id = 'rc_' + Math.floor(Math.random() * 1000);\n" +
                "rcel.type = 'text/javascript';\n" +
                "rcel.src = \"https://trends.revcontent.com/serve.js.php?w=REVCONTENT_WIDGET_ID&t=\"+rcel.id+\"&c=\"+(new Date()).getTime()+\"&width=\"+(window.outerWidth || document.documentElement.clientWidth)+\"&referer=\"+referer;\n" +
                "rcel.async = true;\n" +
                "var rcds = document.getElementById(\"rcjsload_98ec45\"); rcds.appendChild(rcel);\n" +
                "})();\n" +
                "</script>";
    }

    /**
     * Defines no shouldOverrideUrlLoading, so links in the full-page view navigate inside it. The
     * indicator hides both when a page finishes and when it fails, so a failed load doesn't leave
     * it spinning.
     */
    private class DetailContentWebView extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DateLogger.log("page started", url);
            if (mDetailsProgBar != null) {
                mDetailsProgBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mDetailsProgBar != null) {
                mDetailsProgBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mDetailsProgBar != null) {
                mDetailsProgBar.setVisibility(View.GONE);
            }
        }
    }

    private class RevContentWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DateLogger.log("weburl", url);
            loadInWebView(url, mChildName);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DateLogger.log("page started", url);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Every external page, whether from the story, the widget or a related article, goes through
     * here to ALCWebView with a title and the "is_from_details_screen" flag.
     */
    private void loadInWebView(String webURL, String pageTitle) {
        Intent intent = new Intent(getActivity(), ALCWebView.class);
        intent.putExtra("intent_extra_page_title", pageTitle);
        intent.putExtra("web_url", webURL);
        intent.putExtra("is_from_details_screen", "true");
        startActivity(intent);
    }


    /**
     * Adds a banner ad view to the magazine container and shows or hides the container according
     * to the load result. The ad unit id is set only while the fragment is attached, and any
     * exception is printed so a failure can't stop the page.
     */
    private void loadMagazineADs(View view) {
        try {
            mMagazineAdContainer = (RelativeLayout) view.findViewById(R.id.magazine_adv_lyt);
            PublisherAdView magazineBannerAdView = new PublisherAdView(getActivity());
            if (getActivity() != null && !isDetached()) {
                magazineBannerAdView.setAdUnitId(getActivity().getResources().getString(R.string.LIVE_AD_IN_BETWEEN_CONTENT_NEWS_DETAIL_SCREEN));
            }
            magazineBannerAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            mMagazineAdContainer.addView(magazineBannerAdView);

            magazineBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    DateLogger.log("Ad mob", "loadMagazineADs onAdFailedToLoad");
                    // Hiding the container on failure keeps an empty gap out of the story.
                    mMagazineAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mMagazineAdContainer.setVisibility(View.VISIBLE);
                    DateLogger.log("Ad mob", "loadMagazineADs onAdLoaded");
                }
            });
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            magazineBannerAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadMagazineADs, but for the bottom banner container and its own ad unit id. It
     * runs on both the story and the web path.
     */
    private void loadBottomBannerAds(View view) {
        try {
            mBottomAdContainer = (RelativeLayout) view.findViewById(R.id.bottom_banner_adv_lyt);
            PublisherAdView bottomBannerAdView = new PublisherAdView(getActivity());
            if (getActivity() != null) {
                bottomBannerAdView.setAdUnitId(getActivity().getResources().getString(R.string.LIVE_AD_BOTTOM_NEWS_DETAIL_SCREEN));
            }
            bottomBannerAdView.setAdSizes(AdSize.BANNER);
            mBottomAdContainer.addView(bottomBannerAdView);

            bottomBannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    DateLogger.log("Ad mob", "loadBottomBannerAds onAdFailedToLoad");
                    // The container becomes visible only after an ad has loaded, and hides again
                    // on failure.
                    mBottomAdContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mBottomAdContainer.setVisibility(View.VISIBLE);
                    DateLogger.log("Ad mob", "loadBottomBannerAds onAdLoaded");
                }
            });
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            bottomBannerAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
