/*
 * Shows one scrolling list of news articles, chosen by the url type argument: a category feed,
 * favourites, offline news or search results. Arguments are read in onCreate, before the views
 * exist, and loadData runs when the view is created for the first tab or when another caller asks
 * for it. Stored items are read from the Realm database first, then fetchNewsList or
 * fetchSearchResults sends a Volley request whose answer comes back to onResponse or
 * onErrorResponse on this fragment. A news response is written into Realm, linked to the
 * category's catalog record, topped up with older stored items and then interleaved with ad rows
 * by initAdItems before the adapter shows it. Row clicks open the details page with the position
 * in the ad-free list and mark the article as read.
 */
package com.belsadex.news.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCVideosOfTheDay;
import com.belsadex.news.adapter.CLCNewsRecyclerAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.Search.CLCSearchNewsList;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;
import com.belsadex.newscommon.model.VideosOfTheDay;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * This is the fragment class for listing news
 */
public class FLCNewsFragment extends FLCMainBaseFragment implements View.OnClickListener, CLCNewsRecyclerAdapter.ILCRowItemNewsClickListener {

    /*
     * Static variables
     */
    private static String TAG = FLCNewsFragment.class.getSimpleName();
    /**
     * Upper bound used only when topping up a fresh network list with previously stored items;
     * stored items are appended until the list holds 30, so a network list that already has 30 or
     * more gets nothing added.
     */
    private static final int MAX_NEWS_COUNT = 30;
    /**
     * Selects the mode from the fragment arguments: "favourites" and "offlinenews" read from the
     * database only, "search" is filled through loadSearchData, and "newslist" or an empty type
     * fetch from the network. It also decides pull to refresh, ad insertion and the analytics page
     * names.
     */
    public String mUrlType;
    /*
      * Other Class objects and variables
      */
    private ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<>();
    /**
     * Feed URL taken from the catalog item, or from the deep link argument when no category key
     * was passed; loadSearchData replaces it with the built search URL.
     */
    private String mUrl;
    private String mPageTitle;
    /**
     * Combined "parent-name" label built in initialiseNewsListData; it is the key passed to
     * getNewsListItems when reading stored items and is sent as the list identifier to the details
     * page.
     */
    private String mSubCategoryName;
    private String categoryName;
    private String parentName;
    //Whether the fragment is shown in the first tab
    private boolean mIsFirstPosition;
    // Value used for Analytics purpose
    private long startTime;
    /*
     * Layout component
     */
    private ProgressBar mProgressBar;
    private TextView mNetworkMsgTextView;
    private RecyclerView mNewsListRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CLCNewsRecyclerAdapter mRecyclerNewsAdapter;
    private LinearLayout mLytNoNetwork, mDataDisplayErrorLyt;
    private RelativeLayout mBottomAdContainer;
    private FrameLayout mNewStoriesLyt;
    private LinearLayout mNoSearchResultsLyt;
    private String mCategoryKey;
    /**
     * Catalog record looked up by mCategoryKey; new news items are linked to it in both directions
     * in updateNewsListResponse, and its earlier items are used to top up the list. It stays null
     * when the catalog is invalid or empty, and then nothing is linked.
     */
    private CLCRealmHomePageItems mCatalogHomePageItem;
    private RelativeLayout mNoItemsLayout;
    private TextView mNoItemsTextView;
    private TextView mNoResultsTitle;
    private Button mRetryBtn;
    //Number if items after which ad has to be placed
    private int AD_COUNT = 10;
    /**
     * isDataLoading is set when a network request starts and cleared on an error or when there is
     * no network; loadData only starts a fetch while both flags are false.
     */
    private boolean isDataLoaded, isDataLoading;
    /**
     * Starts true so the first initAdItems call with items builds the adapter; it is cleared once
     * the adapter exists and set again by refreshNewsList.
     */
    private boolean isFromRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup is skipped when there is no activity or the fragment is detached, since the
        // analytics calls need the activity. The Realm configuration is validated before
        // initialiseNewsListData so the catalog lookups read from a configured database.
        if (getActivity() != null && !isDetached()) {
            CLCDatabaseController.getInstance().validateRealmConfiguration(getActivity());
            initialiseNewsListData();
        }
    }

    /**
     * This method initialise the views and default values required for the class
     */

    private void initialiseNewsListData() {
        // Runs in onCreate, before initUI, so mUrlType is already known when the swipe layout is
        // enabled or disabled. Every argument is optional; an absent key leaves its field at its
        // default.
        if (getArguments() != null) {
            if (getArguments().containsKey("first_tab_home")) {
                mIsFirstPosition = getArguments().getBoolean("first_tab_home");
            }
            // Url type (Favourite, Offline, Search)
            if (getArguments().containsKey("intent_extra_realm_news_url_type")) {
                mUrlType = getArguments().getString("intent_extra_realm_news_url_type");
            }
            // Page title
            if (getArguments().containsKey("intent_extra_page_title")) {
                mPageTitle = getArguments().getString("intent_extra_page_title");
            }
            // Category key of the news list
            if (getArguments().containsKey("intent_extra_home_category_key")) {
                mCategoryKey = getArguments().getString("intent_extra_home_category_key");
                // If it is a news list then the key is used to get the catalog item
                if (!TextUtils.isEmpty(mCategoryKey)) {
                    // The catalog is read only when it is valid and not empty; otherwise
                    // mCatalogHomePageItem stays null and mUrl, parentName and categoryName remain
                    // unset.
                    if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                        mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(mCategoryKey);
                    }
                    if (mCatalogHomePageItem != null) {
                        mUrl = mCatalogHomePageItem.getmUrl(); // Get Url from catalog homepage items
                        parentName = mCatalogHomePageItem.getParentName();
                        categoryName = mCatalogHomePageItem.getmName();
                        // Generate sub category name for displaying news section
                        mSubCategoryName = "";
                        if (!TextUtils.isEmpty(parentName)) {
                            mSubCategoryName = mSubCategoryName + mCatalogHomePageItem.getParentName() + "-";
                        }
                        if (!TextUtils.isEmpty(categoryName)) {
                            mSubCategoryName = mSubCategoryName + mCatalogHomePageItem.getmName();
                        }
                    }
                }
            } else if (TextUtils.isEmpty(mUrl) && getArguments().containsKey("deep_link_news_list_url")) {
                mUrl = getArguments().getString("deep_link_news_list_url");
            }
            // Get the GA values depending on the values
            if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("favourites")) {
                CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.favoritesPage, AppUtils.getCountryType(getActivity()), parentName, categoryName);
            } else if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("offlinenews")) {
                CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.offlinePage, AppUtils.getCountryType(getActivity()), parentName, categoryName);
            } else {
                CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.newsListingPage, AppUtils.getCountryType(getActivity()), parentName, categoryName);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_news_fragment, null);
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first tab loads as soon as its view exists; other tabs wait for loadData to be
        // called, which then sets mIsFirstPosition itself.
        if (mIsFirstPosition) {
            loadData();
        }
    }

    /**
     * Method responsible to show the new stories indicator
     */
    private void showNewStories() {
        if (mNewStoriesLyt != null && mNewStoriesLyt.getVisibility() == View.GONE) {
            mNewStoriesLyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method initialise the views
     */
    private void initUI(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Pull down to refresh is enabled only for the news list url type
        if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("newslist")) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.news_progressbar);
        mNewsListRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_news_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mNewsListRecyclerView.setLayoutManager(mLinearLayoutManager);
        mNewsListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mNetworkMsgTextView = (TextView) view.findViewById(R.id.no_network_message);
        mLytNoNetwork = (LinearLayout) view.findViewById(R.id.no_network_swipe_lyt);
        mLytNoNetwork.setVisibility(View.GONE);
        mNoItemsLayout = (RelativeLayout) view.findViewById(R.id.no_items_lyt);
        mNoItemsTextView = (TextView) view.findViewById(R.id.no_items_text_view);
        mNoSearchResultsLyt = (LinearLayout) view.findViewById(R.id.no_results_lyt);
        mDataDisplayErrorLyt = (LinearLayout) view.findViewById(R.id.data_display_error_layout);
        mBottomAdContainer = (RelativeLayout) view.findViewById(R.id.bottom_banner_news_list_adv_lyt);
        mNewStoriesLyt = (FrameLayout) view.findViewById(R.id.new_stories_lyt);
        // Clicks on the new stories banner are handled in onClick, which tells them apart by view
        // id.
        mNewStoriesLyt.setOnClickListener(this);
        addScrollListener();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DateLogger.log(TAG, "onRefresh");
                refreshNewsList();
            }
        });
        // The refresh spinner starts 10 pixels from the top and ends 50 dp down, converted to
        // pixels by AppUtils.dpToPx.
        mSwipeRefreshLayout.setProgressViewOffset(false, 10, AppUtils.dpToPx(50));
    }

    /**
     * Method responsible to hide the new stories indicator
     */
    private void hideNewStories() {
        if (mNewStoriesLyt != null && mNewStoriesLyt.getVisibility() == View.VISIBLE) {
            mNewStoriesLyt.setVisibility(View.GONE);
        }
    }


    /**
     * Adds scroll listener to the recycler view.
     * Hides the new stories layout when scrolling down.
     */
    private void addScrollListener() {
        mNewsListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll of more than 25 pixels in one callback hides the banner;
                // small movements and upward scrolls leave it shown.
                if (dy > 25 && mNewStoriesLyt.getVisibility() == View.VISIBLE) {
                    hideNewStories();
                }
            }
        });
    }

    /**
     * Method to refresh news list
     */
    private void refreshNewsList() {
        // Returns early when the type is "favourites" or "offlinenews" in any case, since those
        // lists come only from the database; an empty type or any other type goes on to refetch.
        if (!(TextUtils.isEmpty(mUrlType) || (!mUrlType.equalsIgnoreCase("favourites") && !mUrlType.equalsIgnoreCase("offlinenews")))) {
            return;
        }
        // Setting isFromRefresh lets initAdItems create the adapter if none exists yet; the
        // spinner is set before the fetch so fetchNewsList does not also show the progress bar.
        isFromRefresh = true;
        mSwipeRefreshLayout.setRefreshing(true);
        fetchNewsList();
    }

    /**
     * Show progress bar
     */
    public void showProgressBar(boolean show) {
        if (mProgressBar != null) {
            if (show) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the news list
     */
    @Override
    public void loadData() {
        // Set before the attachment check, so a call made while detached still marks this tab as
        // one that has been asked to load.
        mIsFirstPosition = true;
        if (getActivity() == null || isDetached()) {
            return;
        }
        DateLogger.log(TAG, "load data news fragment" + mUrlType);
        // Favourite and offline news are read from the database only
        if (!TextUtils.isEmpty(mUrlType) && (mUrlType.equalsIgnoreCase("favourites") || mUrlType.equalsIgnoreCase("offlinenews"))) {
            // Favourites and offline lists are read by url type and never fetched from the
            // network, and no section colors are saved for them.
            mNewsListItems = CLCDatabaseController.getInstance().getNewsItemsByItemUrlType(mUrlType);
            initAdItems();
        } else if (TextUtils.isEmpty(mUrlType) || !mUrlType.equalsIgnoreCase("search")) {
            // Get list items for the selected category from the database, then fetch from the network if not loaded
            mNewsListItems = CLCDatabaseController.getInstance().getNewsListItems(mSubCategoryName);
            // Stored items for mSubCategoryName are shown first so the list is not empty while the
            // request runs; a "search" type skips this whole branch, since its data arrives
            // through loadSearchData.
            if (mNewsListItems != null && mNewsListItems.size() > 0) {
                addColorsToList();
                initAdItems();
            }
            // The network fetch starts only when neither flag is set; a null or empty stored list
            // still reaches this check and triggers the fetch.
            if (!isDataLoaded && !isDataLoading) {
                fetchNewsList();
            }
        }
    }

    /**
     * Get and load videos of the day from database or network to be displayed in the listing page
     */
    private void getVideosOfTheDay() {
        // Get videos of the day details from database
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Reads the stored entry saved under the "VideosOfTheDay" identifier, the same
                // identifier getVideosOfTheDayFromNetwork writes, so results from an earlier run
                // can be shown at once.
                RealmResults<CLCVideoData> clcVideoData = realm.where(CLCVideoData.class).equalTo("mVideoIdentifier", "VideosOfTheDay").findAll();
                // The tile is shown only when the adapter exists and the first stored entry has at
                // least one video; the network call that follows runs in either case and may
                // replace or hide it.
                if (mRecyclerNewsAdapter != null && clcVideoData != null && !clcVideoData.isEmpty() && clcVideoData.get(0) != null && !clcVideoData.get(0).getVideo().isEmpty()) {
                    mRecyclerNewsAdapter.setViewVideosOfTheDayTileVisibility(true, clcVideoData.get(0).getVideo());
                }
                // After getting the data from database, have to fetch data from network and save to database.
                getVideosOfTheDayFromNetwork();
            }
        });
    }

    /**
     * Get videos of the day from network
     */
    private void getVideosOfTheDayFromNetwork() {
        // No network
        if (!AppUtils.isNetworkAvailable(getContext())) {
            // Without a network the tile shown from the database, if any, stays as it is.
            return;
        }
        // Fetch the data from network and save to database
        String videosUrl = getVideosOfDayUrl();
        // The URL is null when there is no activity, no configuration or an unknown country;
        // URLUtil.isValidUrl rejects null, so no request is queued then.
        if (URLUtil.isValidUrl(videosUrl)) {
            // Save the fetched videos to the database and show them
            CLCVolley.addToRequestQueue(new NewsDataRequest(videosUrl, new Response.Listener<ILCDataModel>() {
                @Override
                public void onResponse(ILCDataModel response) {
                    try {
                        // Only a VideosOfTheDay response with at least one video is saved and
                        // shown; other response types or an empty video list leave the tile
                        // unchanged.
                        if (response instanceof VideosOfTheDay) {
                            VideosOfTheDay videosOfTheDay = (VideosOfTheDay) response;
                            if (videosOfTheDay != null && !videosOfTheDay.getVideo().isEmpty()) {
                                // The record uses "VideosOfTheDay" for both identifier and parent
                                // name, which is the identifier getVideosOfTheDay queries on the
                                // next load.
                                CLCVideoData newVideoData = new CLCVideoData();
                                newVideoData.setmVideoIdentifier("VideosOfTheDay");
                                newVideoData.setParentName("VideosOfTheDay");
                                newVideoData.setVideo(videosOfTheDay.getVideo());
                                CLCDatabaseController.getInstance().saveVideosOfTheDayItem(newVideoData);
                                mRecyclerNewsAdapter.setViewVideosOfTheDayTileVisibility(true, videosOfTheDay.getVideo());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while saving or showing the videos hides the tile.
                        e.printStackTrace();
                        mRecyclerNewsAdapter.setViewVideosOfTheDayTileVisibility(false, null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request hides the tile, also when a tile from the database was
                    // already shown.
                    mRecyclerNewsAdapter.setViewVideosOfTheDayTileVisibility(false, null);
                }
            }, new VideosOfTheDay(), null));
        }
    }

    /**
     * Add section colors to the list items
     */
    private void addColorsToList() {
        // Stores the section-to-color pairing through DateLogger.saveSectionColor for every item
        // that carries both a section name and a color; items missing either are skipped.
        for (CLCNewsItem news : mNewsListItems) {
            if (!TextUtils.isEmpty(news.getSectionName()) && !TextUtils.isEmpty(news.getSectionColor())) { // If both values will available then proceed
                DateLogger.saveSectionColor(news.getSectionName(), news.getSectionColor());
            }
        }
    }

    /**
     * Fetch news list from network
     */
    public void fetchNewsList() {
        // A null or empty URL ends the call right after the flag is set, with no layout changes
        // and no request.
        isDataLoading = true;
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        // A malformed URL shows an alert and stops the refresh spinner without sending a request
        // or touching the list.
        if (!URLUtil.isValidUrl(mUrl)) {
            DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.error), getResources().getString(R.string.msg_invalid_url));
            // hide new stories
            hideNewStories();
            // Set swipe layout refreshing as false
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (AppUtils.isNetworkAvailable(getActivity())) {
            if (mNewsListItems != null && mNewsListItems.size() == 0) {
            }

            // Before the request the list is made visible and every error layout hidden, so a
            // retry after an error shows the list instead of the earlier error layout.
            mNewsListRecyclerView.setVisibility(View.VISIBLE);
            // Hide no network layout
            mLytNoNetwork.setVisibility(View.GONE);
            // Hide data display error layout
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            // Hide no items to display layout
            mNoItemsLayout.setVisibility(View.GONE);

            // Show progress bar only when the swipe layout is not already refreshing
            if (!mSwipeRefreshLayout.isRefreshing()) {
                // The progress bar is shown only when no swipe spinner is active, so a pull to
                // refresh shows one indicator, not two.
                showProgressBar(true);
            }
            // This fragment is both success and error listener, so the result arrives in
            // onResponse and failures in onErrorResponse; the new CLCNewsList passed to the
            // request matches the type onResponse routes to updateNewsListResponse.
            AppUtils.log("TAG", "URL ---" + mUrl);
            // Volley Network Call
            CLCVolley.addToRequestQueue(new NewsDataRequest(mUrl, this, this, new CLCNewsList()));
        } else {
            showProgressBar(false);
            // hide new stories
            hideNewStories();
            // Set swipe layout refreshing as false
            mSwipeRefreshLayout.setRefreshing(false);
            // With no network the no-network layout replaces the list only when there is nothing
            // to show; otherwise the stored items stay visible.
            if (mNewsListItems == null || (mNewsListItems != null && mNewsListItems.size() == 0)) {
                // No network layout
                mLytNoNetwork.setVisibility(View.VISIBLE);
                // News Items list
                mNewsListRecyclerView.setVisibility(View.GONE);
            }
            // Hide data display error layout
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            // Both flags are cleared so a later loadData call can try the fetch again.
            isDataLoading = false;
            isDataLoaded = false;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The banner is hidden and the swipe spinner stopped before the attachment check, so both
        // are reset even when the method then returns.
        super.onErrorResponse(error);
        // hide new stories
        hideNewStories();
        // Set swipe layout refreshing as false
        mSwipeRefreshLayout.setRefreshing(false);
        // Returns early only when there is no activity and the fragment is also detached.
        if (getActivity() == null && isDetached()) {
            return;
        }
        //Hide Progress bar
        showProgressBar(false);
        isDataLoading = false;
        isDataLoaded = false;
        try {
            // Error layouts appear only when the list is empty; with items on screen an error
            // leaves them visible and only stops the indicators.
            if (mNewsListItems == null || (mNewsListItems != null && mNewsListItems.size() == 0)) {
                try {
                    // Show the matching error layout when there is nothing to display
                    if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("parsing_error")) {
                        // Data display error layout
                        mDataDisplayErrorLyt.setVisibility(View.VISIBLE);
                        // A message equal to "parsing_error" in any case shows the data display
                        // error layout instead of the list.
                        mNewsListRecyclerView.setVisibility(View.GONE);
                    } else if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("NetworkError")) {
                        // No network layout
                        mLytNoNetwork.setVisibility(View.VISIBLE);
                        // The "NetworkError" branch and the fallback show the same no-network
                        // layout, so any error other than a parsing error, including a null error
                        // or message, ends up here.
                        mNewsListRecyclerView.setVisibility(View.GONE);
                    } else {
                        // No network layout
                        mLytNoNetwork.setVisibility(View.VISIBLE);
                        mNewsListRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ILCDataModel response) {
        super.onResponse(response);
        // The progress bar, banner and swipe spinner are reset before dispatch, so they stop even
        // when the response is of neither list type.
        isDataLoaded = false;
        // Hide the progress bar
        showProgressBar(false);
        // hide new stories
        hideNewStories();
        // Set swipe layout refreshing as false
        mSwipeRefreshLayout.setRefreshing(false);
        // The model passed with the request decides the handler: fetchNewsList asks for a
        // CLCNewsList and fetchSearchResults for a CLCSearchNewsList.
        if (response instanceof CLCNewsList) {
            updateNewsListResponse((CLCNewsList) response);
        } else if (response instanceof CLCSearchNewsList) {
            updateSearchResults((CLCSearchNewsList) response);
        }
    }

    /**
     * Update search results
     */
    private void updateSearchResults(final CLCSearchNewsList response) {
        // The database write happens only for a non-empty result list; an empty one skips the
        // write, but the list replacement after the transaction still runs.
        if (response != null && response.getmResponseList() != null && response.getmResponseList().size() > 0) {
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    // Any earlier search record, found through the catalog lookup under the search
                    // string, is deleted so only the latest results are stored under that key.
                    CLCRealmHomePageItems searchResult = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(getResources().getString(R.string.search));
                    if (searchResult != null) {
                        searchResult.deleteFromRealm();
                    }
                    RealmList<CLCNewsItem> searchList = new RealmList<>();
                    searchList.addAll(response.getmResponseList());
                    // A new record of type "search" is created whose name and key are both the
                    // search string, and each result is copied into Realm and attached to it.
                    CLCRealmHomePageItems searchItem = realm.createObject(CLCRealmHomePageItems.class);
                    searchItem.setmUrlType("search");
                    searchItem.setmName(getActivity().getString(R.string.search));
                    searchItem.setKey(getActivity().getString(R.string.search));
                    for (CLCNewsItem newsItem : searchList) {
                        // Save values to newsListKey as article id or title + article URL
                        if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                            // Example: with no article id, title "Budget" and web link "L" produce
                            // the key "Budget-L"; with an id the id alone is the key.
                            newsItem.setNewsListKey(newsItem.getmArticleId());
                        } else {
                            newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                        }
                        if (newsItem.getArticleDate() != null) {
                            String articlePublishDate = newsItem.getArticleDate();
                            if (articlePublishDate != null) {
                                //  Calculate the updated time in minutes/ hours / days
                                String updatedTimeString = getConvertedDate(articlePublishDate);
                                // A date that cannot be parsed gives null from getConvertedDate,
                                // and an empty result is also ignored, so the item keeps any time
                                // text it already had.
                                if (!TextUtils.isEmpty(updatedTimeString)) {
                                    newsItem.setNewsTime(updatedTimeString);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
                            // Method to get the color code for the section
                            String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                            // Save the color code to be displayed in the UI
                            newsItem.setSectionColor(catColor);
                        }
                        // Related articles get the same key, time and color treatment, except that
                        // their time is set whenever it is non-null, even when empty.
                        if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                            for (CLCNewsItem relatedItem : newsItem.getmRelatedArticles()) {
                                if (relatedItem.getmArticleId() != null && !TextUtils.isEmpty(relatedItem.getmArticleId())) {
                                    relatedItem.setNewsListKey(relatedItem.getmArticleId());
                                } else {
                                    relatedItem.setNewsListKey(relatedItem.getTitle() + "-" + relatedItem.getWebLink());
                                }
                                if (relatedItem.getArticleDate() != null) {
                                    String articlePublishDate = relatedItem.getArticleDate();
                                    if (articlePublishDate != null) {
                                        //  Calculate the updated time in minutes/ hours / days
                                        String updatedTimeString = getConvertedDate(articlePublishDate);
                                        if (updatedTimeString != null) {
                                            relatedItem.setNewsTime(updatedTimeString);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(relatedItem.getSectionName())) {
                                    // Method to get the color code for the section
                                    String catColor = DateLogger.getSectionColor(relatedItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                                    // Save the color code to be displayed in the UI
                                    relatedItem.setSectionColor(catColor);
                                }
                            }
                        }
                        // copyToRealm stores the item and returns the managed copy, which is the
                        // object added to the search record.
                        CLCNewsItem realmNewsItem = realm.copyToRealm(newsItem);
                        searchItem.getNewsItems().add(realmNewsItem);
                    }
                }
            });
        }
        if (mNewsListItems != null && mNewsListItems.size() > 0) {
            // The old list object is emptied before the reference moves to the search items; the
            // adapter then receives the new list through updateNewsList.
            mNewsListItems.clear();
        }
        mNewsListItems = response.getNewsItems();
        // initAdItems shows the list or the no-results layout; no ad rows are inserted for the
        // "search" type.
        initAdItems();
        if (mRecyclerNewsAdapter != null) {
            mRecyclerNewsAdapter.updateNewsList(mNewsListItems);
        }
    }

    /**
     * Method to covert published date to course format.
     * For example 2 hours ago, 2 days ago etc
     */
    private String getConvertedDate(String articlePublishDate) {
        String dateString = null;
        try {
            // The date must match yyyy-MM-dd'T'HH:mm:ss'Z'; null is returned when parsing gives
            // null or throws. Both times are cut to whole seconds before subtracting, so an
            // article two hours old yields 7200, which DateLogger.formatTimeAgo turns into the
            // displayed text.
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            if (articleDate != null) {
                Long articleDateInSeconds = articleDate.getTime() / 1000;
                if (articleDate != null) {
                    Calendar cal = Calendar.getInstance();
                    if (cal != null) {
                        long currentTimeInSeconds = cal.getTimeInMillis() / 1000;
                        Long differenceInSeconds = currentTimeInSeconds - articleDateInSeconds;
                        if (differenceInSeconds != null) {
                            dateString = DateLogger.formatTimeAgo(differenceInSeconds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Update news list
     */
    private void updateNewsListResponse(final CLCNewsList response) {
        // A missing or empty response skips the database update and only refreshes the visible
        // state, which shows the no-items layout if nothing is loaded.
        if (response == null || response.getResponseList() == null || response.getResponseList().size() == 0) {
            // No items to be displayed
            initAdItems();
            return;
        }
        // Only the list whose page title argument is "TOP STORIES" loads the videos of the day
        // tile.
        if (isTop_stories()) {
            getVideosOfTheDay();
        }
        // All catalog and news item changes run in one Realm transaction; exceptions are caught
        // inside it and printed, so the transaction still finishes with whatever changes were made
        // before the failure.
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // if db items exists clear all homepage items
                    ArrayList<CLCNewsItem> tempNewsItems = new ArrayList<>();
                    // Only a "newslist" catalog item with stored items is reset: its items are
                    // copied to tempNewsItems for topping up later, unlinked from this category
                    // and then cleared from the catalog item.
                    if (mCatalogHomePageItem != null && mCatalogHomePageItem.getNewsItems() != null && mCatalogHomePageItem.getNewsItems().size() > 0 && !TextUtils.isEmpty(mCatalogHomePageItem.getmUrlType()) && mCatalogHomePageItem.getmUrlType().equalsIgnoreCase("newslist")) {
                        tempNewsItems.addAll(mCatalogHomePageItem.getNewsItems());
                        for (CLCNewsItem item : mCatalogHomePageItem.getNewsItems()) {
                            if (item.getSubCategoryNames() != null && item.getSubCategoryNames().size() > 0) {
                                for (CLCRealmHomePageItems homeItems : item.getSubCategoryNames()) {
                                    // Because of the break, only the first sub-category of each
                                    // item is checked, and it is removed only when its name equals
                                    // this catalog item's name.
                                    if (!TextUtils.isEmpty(homeItems.getmName()) && homeItems.getmName().equals(mCatalogHomePageItem.getmName())) {
                                        item.getSubCategoryNames().remove(homeItems);
                                    }
                                    break;
                                }
                            }
                        }
                        // Remove all news list to realm items to get latest data
                        mCatalogHomePageItem.getNewsItems().clear();
                    }
                    // A new list object replaces mNewsListItems, so the adapter keeps the old
                    // object until updateNewsList or a new adapter receives this one.
                    mNewsListItems = new ArrayList<>();
                    for (CLCNewsItem newsItem : response.getResponseList()) {
                        // Null items and items with neither a title nor a web link are skipped and
                        // never stored or shown.
                        if (newsItem == null || (TextUtils.isEmpty(newsItem.getTitle()) && TextUtils.isEmpty(newsItem.getWebLink()))) {
                            continue;
                        }
                        // Save values to newsListKey as article id or title + article URL
                        if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                            newsItem.setNewsListKey(newsItem.getmArticleId());
                        } else {
                            newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                        }
                        if (newsItem.getArticleDate() != null) {
                            String articlePublishDate = newsItem.getArticleDate();
                            if (articlePublishDate != null) {
                                //  Calculate the updated time in minutes/ hours / days
                                String updatedTimeString = getConvertedDate(articlePublishDate);
                                if (!TextUtils.isEmpty(updatedTimeString)) {
                                    newsItem.setNewsTime(updatedTimeString);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
                            // The section color needs the activity's color array, so it is left
                            // unset when the fragment has no activity.
                            if (getActivity() != null) {
                                // Method to get the color code for the section
                                String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                                // Save the color code to be displayed in the UI
                                newsItem.setSectionColor(catColor);
                            }
                        }
                        if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                            for (CLCNewsItem relatedItem : newsItem.getmRelatedArticles()) {
                                if (relatedItem.getmArticleId() != null && !TextUtils.isEmpty(relatedItem.getmArticleId())) {
                                    relatedItem.setNewsListKey(relatedItem.getmArticleId());
                                } else {
                                    relatedItem.setNewsListKey(relatedItem.getTitle() + "-" + relatedItem.getWebLink());
                                }
                                if (relatedItem.getArticleDate() != null) {
                                    String articlePublishDate = relatedItem.getArticleDate();
                                    if (articlePublishDate != null) {
                                        //  Calculate the updated time in minutes/ hours / days
                                        String updatedTimeString = getConvertedDate(articlePublishDate);
                                        if (updatedTimeString != null) {
                                            relatedItem.setNewsTime(updatedTimeString);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(relatedItem.getSectionName())) {
                                    // Method to get the color code for the section
                                    String catColor = DateLogger.getSectionColor(relatedItem.getSectionName(), getActivity().getResources().getStringArray(R.array.color_codes));
                                    // Save the color code to be displayed in the UI
                                    relatedItem.setSectionColor(catColor);
                                }
                                // Each related article records the item it belongs to in its
                                // parent list.
                                relatedItem.getmRelatedArticleParents().add(newsItem);
                            }
                        }
                        CLCNewsItem oldNewsItem = null;
                        // An item already stored under the same key is reused instead of being
                        // copied in again; the stored record is then linked to this catalog item.
                        if (!TextUtils.isEmpty(newsItem.getNewsListKey())) {
                            oldNewsItem = CLCDatabaseController.getInstance().byKey(realm, CLCNewsItem.class, newsItem.getNewsListKey());
                        }
                        if (oldNewsItem != null) {
                            RealmList<CLCRealmHomePageItems> oldCategoryItems = oldNewsItem.getSubCategoryNames();
                            // For a reused item, the catalog item is added to its sub-category
                            // list and the item to the catalog's news list, each only when not
                            // already present.
                            if (oldCategoryItems.size() > 0) {
                                if (mCatalogHomePageItem != null) {
                                    if (!oldCategoryItems.contains(mCatalogHomePageItem)) {
                                        oldNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                    }
                                    if (!mCatalogHomePageItem.getNewsItems().contains(oldNewsItem)) {
                                        mCatalogHomePageItem.getNewsItems().add(oldNewsItem);
                                    }
                                }
                            } else {
                                if (mCatalogHomePageItem != null) {
                                    oldNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                }
                                if (mCatalogHomePageItem != null && !mCatalogHomePageItem.getNewsItems().contains(oldNewsItem)) {
                                    mCatalogHomePageItem.getNewsItems().add(oldNewsItem);
                                }
                            }
                        } else {
                            // A new item is copied into Realm and the managed copy gets the
                            // catalog item in its sub-category list.
                            CLCNewsItem realmNewsItem = realm.copyToRealm(newsItem);
                            if (mCatalogHomePageItem != null) {
                                mCatalogHomePageItem.getNewsItems().add(newsItem);
                                realmNewsItem.getSubCategoryNames().add(mCatalogHomePageItem);
                            }
                        }
                        // The visible list gets the stored record for an existing item and the
                        // parsed item for a new one; the adapter is updated only when a new item
                        // is added.
                        if (oldNewsItem != null) {
                            mNewsListItems.add(oldNewsItem);
                        } else {
                            mNewsListItems.add(newsItem);
                            if (mRecyclerNewsAdapter != null && mNewsListItems != null && mNewsListItems.size() > 0) {
                                mRecyclerNewsAdapter.updateNewsList(mNewsListItems);
                            }
                        }
                    }
                    // Fill up the list with previously stored items up to the maximum count
                    if (mNewsListItems != null && mNewsListItems.size() > 0) {
                        // Example: 12 new items and stored items A, B, C, where B's key is among
                        // the new ones: A and C are appended, giving 14, and appending stops as
                        // soon as 30 is reached. tempNewsItems is filled only when
                        // mCatalogHomePageItem exists, so the relinking below has a catalog item.
                        if (mNewsListItems.size() < MAX_NEWS_COUNT) {
                            if (tempNewsItems != null && tempNewsItems.size() > 0) {
                                for (CLCNewsItem oldListItem : tempNewsItems) {
                                    boolean isItemPresent = false;
                                    for (CLCNewsItem newListItem : mNewsListItems) {
                                        if (newListItem.getNewsListKey().equals(oldListItem.getNewsListKey())) {
                                            isItemPresent = true;
                                            break;
                                        }
                                    }
                                    if (!isItemPresent) {
                                        mNewsListItems.add(oldListItem);
                                        mCatalogHomePageItem.getNewsItems().add(oldListItem);
                                        oldListItem.getSubCategoryNames().add(mCatalogHomePageItem);
                                    }
                                    if (mNewsListItems.size() >= MAX_NEWS_COUNT) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Called after the transaction so ad rows go into the final list and the adapter is
        // created or the no-items layout shown.
        initAdItems();
    }

    private boolean isTop_stories() {
        // Compares the page title argument with "TOP STORIES" ignoring case; a missing bundle or
        // title gives false.
        return getArguments() != null && !TextUtils.isEmpty(getArguments().getString("intent_extra_page_title")) &&
                getArguments().getString("intent_extra_page_title").equalsIgnoreCase("TOP STORIES");
    }

    private void initAdItems() {
        // Views are touched only while attached; with an empty or null list the no-items or
        // no-results layout replaces the list.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (mNewsListItems != null && mNewsListItems.size() > 0) {
            mNoSearchResultsLyt.setVisibility(View.GONE);
            mNoItemsLayout.setVisibility(View.GONE);
            mNewsListRecyclerView.setVisibility(View.VISIBLE);
            if ((TextUtils.isEmpty(mUrlType)) || (!TextUtils.isEmpty(mUrlType) && !mUrlType.equals("search"))) {
                // Example: 25 news items get ads at index 10 and 21, making 27 rows; the next
                // index, 32, is past the end, so the loop stops. The size is read on every pass,
                // so each insert extends the range.
                for (int index = AD_COUNT; index < mNewsListItems.size(); index += AD_COUNT + 1) {
                    CLCNewsItem clcNewsItem = new CLCNewsItem();
                    clcNewsItem.setAdLyt(true);
                    mNewsListItems.add(index, clcNewsItem);
                }
            }
            // The adapter is created only once and holds this list object; later changes reach it
            // through updateNewsList.
            if (mRecyclerNewsAdapter == null && isFromRefresh) {
                mRecyclerNewsAdapter = new CLCNewsRecyclerAdapter(getActivity(), this, mNewsListItems, mUrlType);
                mNewsListRecyclerView.setAdapter(mRecyclerNewsAdapter);
                isFromRefresh=false;
            }
        } else if (getActivity() != null && !isDetached()) {
            // Search shows the no-results layout with the search message; every other type shows
            // the no-items layout naming favourites, offline news or the generic news label.
            if (!TextUtils.isEmpty(mUrlType) && mUrlType.equalsIgnoreCase("search")) {
                mNoSearchResultsLyt.setVisibility(View.VISIBLE);
                mNoItemsTextView.setText(getActivity().getResources().getString(R.string.no_search_result_msg));
            } else {
                mNoSearchResultsLyt.setVisibility(View.GONE);
                mNoItemsLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(getNameByUrlType(mUrlType))) {
                    mNoItemsTextView.setText(String.format(getString(R.string.no_news_to_display), getNameByUrlType(mUrlType)));
                } else {
                    mNoItemsTextView.setText(String.format(getString(R.string.no_news_to_display), getString(R.string.news)));
                }
            }
            mNewsListRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the current list back to the adapter each time the fragment resumes, when there is
        // something to show.
        if (mRecyclerNewsAdapter != null && mNewsListItems != null && mNewsListItems.size() > 0) {
            mRecyclerNewsAdapter.updateNewsList(mNewsListItems);
        }
    }

    private String getNameByUrlType(String urlType) {
        // Returns an empty string for null or any type other than "favourites" and "offlinenews",
        // which makes initAdItems use the generic news label.
        String title = "";
        if (urlType == null) {
            return title;
        }
        switch (urlType) {
            case "favourites":
                title = getResources().getString(R.string.favourite);
                break;
            case "offlinenews":
                title = getResources().getString(R.string.offline_news);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onRowNewsItemClicked(int position, CLCNewsItem clcNewsItem) {
        // The videos of the day tile of the top stories list reports no item
        if (clcNewsItem == null && isTop_stories() && mRecyclerNewsAdapter.showVideosOfTheDay()) {
            // A null item counts as the videos tile only on the top stories list while the adapter
            // shows that tile; the videos screen then opens and no read status is set.
            startActivity(new Intent(getActivity(), ALCVideosOfTheDay.class));
        } else {
            if (mNewsListItems.size() > 0) {
                // The click is reported with the item's title and the catalog parent and category
                // names.
                CLCGAManager.sendEventWithCD(PageConstants.newsListingPage, "News Click", getActivity().getResources().getString(R.string.news), clcNewsItem.getTitle(), AppUtils.getCountryType(getActivity()), parentName, categoryName);
                int index = 0;
                ArrayList<CLCNewsItem> newsListItems = new ArrayList<>();
                // Ads and the videos of the day tile are removed from the list passed to the details
                // page. position is then reset to the index of the last item whose title matches,
                // within the ad-free list.
                for (index = 0; index < mNewsListItems.size(); index++) {
                    CLCNewsItem item = mNewsListItems.get(index);
                    if (item != null && !item.isAdLyt() && !"VideosOfTheDay".equals(item.getTitle())) {
                        newsListItems.add(mNewsListItems.get(index));
                        if ((mNewsListItems.get(index) != null && !TextUtils.isEmpty(mNewsListItems.get(index).getTitle()) && mNewsListItems.get(index).getTitle().equals(clcNewsItem.getTitle()))) {
                            position = index;
                        }
                    }
                }
                // Example: rows n0 to n9, an ad, then n10; tapping n10 gives 11 from the first
                // loop and 10 here, its index in the list without the ad, which is what the
                // details page receives.
                if (newsListItems != null && newsListItems.size() > 0) {
                    for (index = 0; index < newsListItems.size(); index++) {
                        CLCNewsItem item = newsListItems.get(index);
                        if (item != null && !TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(clcNewsItem.getTitle())) {
                            position = index;
                        }
                    }
                    goToArticleDetail(position, clcNewsItem);
                }
            }
            // The read flag is set after the details page is started, and also when the list is
            // empty.
            setReadArticleStatus(clcNewsItem, position);
        }
    }

    /**
     * Go to article detail page with all the required details in the intent
     */
    private void goToArticleDetail(int position, CLCNewsItem item) {
        Intent intent = new Intent(getActivity(), ALCNewsDetailsPage.class);
        // A search list is identified by the search string; every other list by mSubCategoryName,
        // the same label loadData uses to read stored items.
        if (getActivity() != null && !TextUtils.isEmpty(mUrlType) && mUrlType.equals(getActivity().getResources().getString(R.string.search))) {
            intent.putExtra("article_list_identifier", getActivity().getResources().getString(R.string.search));
        } else {
            intent.putExtra("article_list_identifier", mSubCategoryName);
        }
        // position is the index in the ad-free list built in onRowNewsItemClicked.
        intent.putExtra("intent_extra_current_item_position", position);
        intent.putExtra("intent_extra_realm_news_url_type", mUrlType);
        intent.putExtra("ga_parent_name", parentName);
        intent.putExtra("ga_child_name", categoryName);
        // The page title is sent only when the tapped item has a section name.
        if (item != null && !TextUtils.isEmpty(item.getSectionName())) {
            intent.putExtra("intent_extra_page_title", mPageTitle);
        }
        startActivity(intent);
    }

    /**
     * This method updates the read boolean value which helps to identify whether the user has read the article or not which in turn makes the UI report
     * read states.
     */
    private void setReadArticleStatus(final CLCNewsItem item, final int position) {
        // Null items and items already marked read are skipped, so no write and no row refresh
        // happen for them.
        if (item == null || item.isArticleRead()) {
            return;
        }
        // The flag is written inside a Realm transaction, then only the row at the given position
        // is refreshed.
        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                item.setArticleRead(true);
            }
        });
        if (mRecyclerNewsAdapter != null) {
            mRecyclerNewsAdapter.updateNewsItem(position);
        }
    }


    public void loadSearchData(String query) {
        // An empty or null query is ignored; otherwise the search screen view is sent and mUrl is
        // replaced by the search URL, which is null for an unknown country.
        if (!TextUtils.isEmpty(query)) {
            CLCGAManager.sendScreenViewWithCountryCD(PageConstants.searchPage, AppUtils.getCountryType(getActivity()));
            mUrl = getNewsSearchUrl(query);
            fetchSearchResults(mUrl);
        }
    }

    private void fetchSearchResults(String url) {
        // Same flow as fetchNewsList, but it also hides the no-results layout and asks for a
        // CLCSearchNewsList so onResponse routes the result to updateSearchResults.
        isDataLoading = true;
        if (url == null || url.isEmpty()) {
            return;
        }
        if (!URLUtil.isValidUrl(url)) {
            DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.error), getResources().getString(R.string.msg_invalid_url));
            // hide new stories
            hideNewStories();
            // Set swipe layout refreshing as false
            mSwipeRefreshLayout.setRefreshing(false);

        } else if (AppUtils.isNetworkAvailable(getActivity())) {
            if (mNewsListItems != null && mNewsListItems.size() == 0) {
            }

            mNewsListRecyclerView.setVisibility(View.VISIBLE);
            // Hide no network layout
            mLytNoNetwork.setVisibility(View.GONE);
            // Hide data display error layout
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            // Hide no items to display layout
            mNoItemsLayout.setVisibility(View.GONE);
            //Hide No Search Results layout
            mNoSearchResultsLyt.setVisibility(View.GONE);

            // Show progress bar only when the swipe layout is not already refreshing
            if (!mSwipeRefreshLayout.isRefreshing()) {
                showProgressBar(true);
            }
            AppUtils.log("TAG", "URL ---" + mUrl);
            // Volley Network Call
            CLCVolley.addToRequestQueue(new NewsDataRequest(url, this, this, new CLCSearchNewsList()));
        } else {
            showProgressBar(false);
            // hide new stories
            hideNewStories();
            // Set swipe layout refreshing as false
            mSwipeRefreshLayout.setRefreshing(false);
            if (mNewsListItems == null || (mNewsListItems != null && mNewsListItems.size() == 0)) {
                // No network layout
                mLytNoNetwork.setVisibility(View.VISIBLE);
                // Only this path sets the no-network message text, using the check-your-network
                // string.
                mNetworkMsgTextView.setText(getActivity().getResources().getString(R.string.check_your_network));
                // News Items list
                mNewsListRecyclerView.setVisibility(View.GONE);
                //Hide No items to display layout
                mNoItemsLayout.setVisibility(View.GONE);
                //Hide No Search Results layout
                mNoSearchResultsLyt.setVisibility(View.GONE);
            }
            // Hide data display error layout
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            isDataLoading = false;
            isDataLoaded = false;
        }
    }

    /**
     * Get the URL for searching news
     */
    private String getNewsSearchUrl(String query) {
        String searchUrl = null;
        // No activity, a detached fragment or a missing configuration returns null, which
        // fetchSearchResults treats like an empty URL.
        if (getActivity() == null || isDetached() || CLCLilacApplication.getConfiguration() == null) {
            return searchUrl;
        }
        // The country string picks the configuration that supplies the search base URL, and the
        // query is appended after Uri.encode, so "road safety" becomes "road%20safety". Any other
        // country, or a missing country configuration, leaves the URL null.
        switch (AppUtils.getCountryType(getActivity().getApplicationContext())) {
            case "Kenya":
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                    searchUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getmUrlForNewsSearch() + Uri.encode(query);
                }
                break;
            case "Uganda":
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                    searchUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getmUrlForNewsSearch() + Uri.encode(query);
                }
                break;
            case "Tanzania":
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                    searchUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getmUrlForNewsSearch() + Uri.encode(query);
                }
                break;
            default:
                break;
        }
        return searchUrl;
    }

    /**
     * Get the URL to get videos of the day
     */
    private String getVideosOfDayUrl() {
        String url = null;
        if (getActivity() == null || isDetached() || CLCLilacApplication.getConfiguration() == null) {
            return url;
        }
        // Same country switch as getNewsSearchUrl, but the configured videos URL is used as it is,
        // with nothing appended.
        switch (AppUtils.getCountryType(getActivity().getApplicationContext())) {
            case "Kenya":
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                    url = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getVideosOfTheDay();
                }
                break;
            case "Uganda":
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                    url = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getVideosOfTheDay();
                }
                break;
            case "Tanzania":
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                    url = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getVideosOfTheDay();
                }
                break;
            default:
                break;
        }
        return url;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Time since the last onStart is reported under the same page choice as the screen view
        // sent in initialiseNewsListData.
        long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(startTime);
        if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("favourites")) {
            CLCGAManager.sendUserTimingEvent(PageConstants.favoritesPage, AppUtils.getCountryType(getActivity()), parentName, categoryName, timeSpentInMilliSeconds);
        } else if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("offlinenews")) {
            CLCGAManager.sendUserTimingEvent(PageConstants.offlinePage, AppUtils.getCountryType(getActivity()), parentName, categoryName, timeSpentInMilliSeconds);
        } else {
            CLCGAManager.sendUserTimingEvent(PageConstants.newsListingPage, AppUtils.getCountryType(getActivity()), parentName, categoryName, timeSpentInMilliSeconds);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recorded on every start, so each stop reports only the time since the latest start.
        startTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_stories_lyt:
                // Tapping the banner resends the current list to the adapter and hides the banner;
                // the progress bar is shown and hidden within the same call.
                showProgressBar(true);
                if (mRecyclerNewsAdapter != null && mNewsListItems != null && mNewsListItems.size() > 0) {
                    mRecyclerNewsAdapter.updateNewsList(mNewsListItems);
                }
                showProgressBar(false);
                hideNewStories();
                break;
            default:
                break;
        }
    }
}
