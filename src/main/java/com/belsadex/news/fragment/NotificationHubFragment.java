/*
 * Lists notification items fetched through a presenter from a URL kept in encrypted preferences,
 * using the same layout and view ids as the news list screen. init binds the views, builds the
 * presenter and adapter, and starts the first fetch; the presenter reports back through
 * setProgressVisibility and setmNewsListItems. Tapping an item turns it into a deep-link item,
 * checks its type against the local catalog, fills in a missing URL from a catalog entry where
 * allowed, and then hands it to DeepLinkUtility. The time between onStart and onStop is sent as a
 * timing event.
 */
package com.belsadex.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.adapter.NotificationHubAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.presenter.NotificationHubPresenter;
import com.belsadex.news.utils.DeepLinkUtility;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.util.EncryptedPreferences;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNotificationItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;

import java.util.ArrayList;

public class NotificationHubFragment extends FLCMainBaseFragment implements NotificationHubAdapter.OnNotificationClickListener {
    private static final String TAG = NotificationHubFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mNoItemsLayout;
    private LinearLayout mDataDisplayErrorLyt, mLytNoNetwork;

    private NotificationHubPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private NotificationHubAdapter mAdapter;
    private ArrayList<CLCNotificationItem> mNotificationItems = new ArrayList<>();
    private CLCRealmHomePageItems mCatalogHomePageItem;
    private String mParent, mCategory;
    private PublisherAdView mAdView;
    private long mStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_news_beep, so init finds the same view ids the news list screen uses.
        return inflater.inflate(R.layout.fragment_news_beep, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        mStartTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    public void onStop() {
        super.onStop();
        sendEventTimeSpent();
    }

    private void init(View view) {

        // May return null; mParent and mCategory then stay null in every analytics call.
        mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(getString(R.string.notification_hub));
        if (mCatalogHomePageItem != null) {
            mParent = mCatalogHomePageItem.getParentName();
            mCategory = mCatalogHomePageItem.getmName();
        }

        mNoItemsLayout = view.findViewById(R.id.no_items_lyt);
        mDataDisplayErrorLyt = view.findViewById(R.id.data_display_error_layout);
        mLytNoNetwork = view.findViewById(R.id.no_network_swipe_lyt);
        mProgressBar = view.findViewById(R.id.news_progressbar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_news_list);
        // Created before the first fetch below because the fetch calls it and its callbacks touch
        // the adapter and layouts built here.
        mPresenter = new NotificationHubPresenter(this);
        // The adapter starts on the same empty list; setmNewsListItems later hands it each
        // non-empty result.
        mAdapter = new NotificationHubAdapter(getContext(), mNotificationItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdView = view.findViewById(R.id.adView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchNotificationHubItems(true);
            }
        });

        // The first load uses the full-screen progress bar path.
        fetchNotificationHubItems(false);
        sendEventScreenName();
    }

    private void loadBannerADs() {
        // Hides the ad view when loading fails and shows it once an ad arrives.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DateLogger.log("Ad mob", "onAdFailedToLoad");
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DateLogger.log("Ad mob", "onAdLoaded");
                mAdView.setVisibility(View.VISIBLE);
            }

        });

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the adapter on resume only when some items have already arrived.
        if (mAdapter != null && mNotificationItems != null && mNotificationItems.size() > 0) {
            mAdapter.updateNewsList(mNotificationItems);
        }
    }

    /**
     * An empty or null URL while online hides the bar and shows the empty layout. Offline, the
     * first load does nothing, so no cached list and no no-network layout appear; an offline
     * refresh only stops the spinner.
     */
    private void fetchNotificationHubItems(boolean isFromSwipeToRefresh) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!TextUtils.isEmpty(getNotificationHubUrl())) {
                mPresenter.getNotificationItems(getNotificationHubUrl(), isFromSwipeToRefresh);
            } else {
                setProgressVisibility(false, false);
                mNoItemsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isFromSwipeToRefresh) {
                setProgressVisibility(false, true);
            }
        }
    }

    private String getNotificationHubUrl() {
        if (getActivity() == null || isDetached()) {
            return null;
        }
        // A missing key comes back as "", which the isEmpty check in the fetch treats the same as
        // no URL.
        EncryptedPreferences pref = new EncryptedPreferences(getContext());
        return pref.getString("notification_hub_url", "");
    }

    /**
     * Unread items are flagged inside a Realm write transaction, as Realm requires for changes to
     * managed objects, and the row at position is refreshed.
     */
    private void setReadArticleStatus(final CLCNewsItem newsItem, final int position) {
        if (newsItem != null && !newsItem.isArticleRead()) {
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    newsItem.setArticleRead(true);
                }
            });

            if (mAdapter != null) {

                mAdapter.updateNewsItem(position);
            }
        }
    }

    public void setProgressVisibility(boolean isVisible, boolean isFromSwipeToRefresh) {
        if (isFromSwipeToRefresh) {
            mSwipeRefreshLayout.setRefreshing(isVisible);
        } else {
            if (mProgressBar != null) {
                if (isVisible) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A non-empty list replaces the field and hides every status layout. Null or empty input keeps
     * the old items and shows the error, empty or no-network layout, chosen by the two flags.
     */
    public void setmNewsListItems(ArrayList<CLCNotificationItem> newsListItems, boolean isNetworkAvailable, boolean isError) {
        if (newsListItems != null && newsListItems.size() > 0) {
            mNotificationItems = newsListItems;
            mNoItemsLayout.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mLytNoNetwork.setVisibility(View.GONE);
            mAdapter.setNotificationItems(newsListItems);
        } else {
            if (isNetworkAvailable) {
                if (isError) {
                    mDataDisplayErrorLyt.setVisibility(View.VISIBLE);
                } else {
                    mNoItemsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mLytNoNetwork.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNotificationClick(CLCNotificationItem newsNotificationItem, int position) {
        // The position argument is not used; navigation depends only on the item's fields.
        openNotificationItem(newsNotificationItem);
        sendEventArticleClicked(newsNotificationItem.getTitle());
    }

    private void sendEventScreenName() {
        CLCGAManager.sendScreenViewWithParentChildCD(getString(R.string.notification_hub), AppUtils.getCountryType(getActivity()), mParent, mCategory);
    }

    private void sendEventArticleClicked(String newsTitle) {
        CLCGAManager.sendEventWithCD(PageConstants.newsListingPage, "News Click",
                getActivity().getResources().getString(R.string.news), newsTitle,
                AppUtils.getCountryType(getActivity()), mParent, mCategory);
    }

    private void sendEventTimeSpent() {
        long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(mStartTime);
        CLCGAManager.sendUserTimingEvent(PageConstants.favoritesPage, AppUtils.getCountryType(getActivity()),
                mParent, mCategory, timeSpentInMilliSeconds);
    }

    public String getIdentifier() {
        String defaultValue = "";
        if (mCatalogHomePageItem != null) {
            if (!TextUtils.isEmpty(mCatalogHomePageItem.getParentName())) {
                return defaultValue + mCatalogHomePageItem.getParentName() + "-";
            } else if (!TextUtils.isEmpty(mCatalogHomePageItem.getmName())) {
                return defaultValue + mCatalogHomePageItem.getmName();
            }
        }
        return "";
    }

    /**
     * Copies the URL, type, title and link, and takes the country from the "country_type"
     * preference. No parent is set on the deep-link item.
     */
    private void openNotificationItem(CLCNotificationItem newsNotificationItem) {
        CLCDeepLinkHomeItem homePageItem = new CLCDeepLinkHomeItem();
        homePageItem.setUrl(newsNotificationItem.getUrl());
        homePageItem.setUrlType(newsNotificationItem.getUrlType());
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences(getContext());
        homePageItem.setCountryType(encryptedPreferences.getString("country_type", ""));
        homePageItem.setTitle(newsNotificationItem.getTitle());
        homePageItem.setNewsLink(newsNotificationItem.getLink());
        launchMainActivity(homePageItem);
    }

    private void launchMainActivity(CLCDeepLinkHomeItem homePageItem) {
        // An empty type launches nothing. For "homepage" in any case, a non-empty title is
        // required and the catalog must hold an entry for that title and type. Any other type goes
        // through deepLinkItemValid, which can fill in the URL before the launch.
        if (!TextUtils.isEmpty(homePageItem.getUrlType())) {
            if (homePageItem.getUrlType().equalsIgnoreCase("homepage")) {
                if (!TextUtils.isEmpty(homePageItem.getTitle())) {
                    AppUtils.log("TAG", "NAVIGATED TO NEXT CATALOG CLICKED---" + homePageItem.getTitle());
                    CLCRealmHomePageItems clcRealmHomePageItems = CLCDatabaseController.getInstance().checkCatalogAvailable(homePageItem.getTitle(), homePageItem.getUrlType());
                    if (clcRealmHomePageItems != null) {
                        DeepLinkUtility.launchDeepLinkWithData(getContext(), homePageItem, true);
                    }
                }
            } else if (deepLinkItemValid(homePageItem)) {
                DeepLinkUtility.launchDeepLinkWithData(getContext(), homePageItem, true);
            }
        }
    }

    /**
     * Type matching ignores case. Unknown types are rejected. "newslist" without a URL rebuilds
     * the catalog key as parent + "-" + title (for example "News-Sports") and borrows that entry's
     * URL. Parent is never set by openNotificationItem, so that path only succeeds when a URL is already
     * present.
     */
    private boolean deepLinkItemValid(CLCDeepLinkHomeItem homePageItem) {
        boolean isDeeplinkValid = true;
        // "newslist" with its own URL passes straight through to the final return as valid.
        if (homePageItem.getUrlType().equalsIgnoreCase("newslist")) {
            if (TextUtils.isEmpty(homePageItem.getUrl())) {
                if (TextUtils.isEmpty(homePageItem.getParent()) || TextUtils.isEmpty(homePageItem.getTitle())) {
                    isDeeplinkValid = false;
                } else {
                    String catalogKey = homePageItem.getParent() + "-" + homePageItem.getTitle();

                    // The lookup only runs when the catalog is both valid and non-empty; otherwise
                    // control drops to the invalid result below.
                    if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                        CLCRealmHomePageItems itemFromDB = CLCDatabaseController.getInstance().
                                getCatalogHomeItemsForKey(catalogKey);

                        if (itemFromDB != null) {
                            if (!TextUtils.isEmpty(itemFromDB.getmUrl())) {
                                homePageItem.setUrl(itemFromDB.getmUrl());
                                AppUtils.log("TAG","VALID url"+itemFromDB.getmUrl());
                                isDeeplinkValid = true;
                                return true;
                            }
                        }
                    }
                    // Reached when the catalog is unusable, the key has no entry, or that entry
                    // has an empty URL.
                    isDeeplinkValid = false;
                }
            }
        } else if (homePageItem.getUrlType().equalsIgnoreCase("newsdetail")) {
            if (TextUtils.isEmpty(homePageItem.getUrl())) {
                isDeeplinkValid = false;
            }
        } else if (homePageItem.getUrlType().equalsIgnoreCase("photohomepage")
                || homePageItem.getUrlType().equalsIgnoreCase("videohomepage")
                || homePageItem.getUrlType().equalsIgnoreCase("webpage")
                || homePageItem.getUrlType().equalsIgnoreCase("livetv")
                || homePageItem.getUrlType().equalsIgnoreCase("radio")) {
            // The five media and web types share one URL-filling rule in validateItemType.
            isDeeplinkValid = validateItemType(homePageItem, homePageItem.getUrlType());
        } else {
            // Any type not listed here is rejected, even with a URL present.
            isDeeplinkValid = false;
        }

        return isDeeplinkValid;
    }

    /**
     * A URL already on the item makes it valid with nothing changed. Otherwise the catalog must be
     * valid and non-empty, and some entry of this type must have a URL; the code then prefers the
     * URL of an entry matching both title and type. Example: type "radio", title "Morning": a
     * radio entry titled "Morning" with a URL supplies it, otherwise the first radio entry's URL
     * is used. With no radio entry that has a URL, the item is invalid, even if a title match
     * exists.
     */
    private boolean validateItemType(CLCDeepLinkHomeItem homePageItem, String type) {
        boolean isValid = true;
        if (TextUtils.isEmpty(homePageItem.getUrl())) {
            if (CLCDatabaseController.getInstance().isValidCatalogItems()
                    && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                CLCRealmHomePageItems itemFromDB = CLCDatabaseController.getInstance().getHomePageItemByUrlType(type);
                if (itemFromDB != null && !TextUtils.isEmpty(itemFromDB.getmUrl())) {
                    if (!TextUtils.isEmpty(homePageItem.getTitle())) {
                        // Searching for TITLE + URL TYPE
                        CLCRealmHomePageItems titleTypeItem = CLCDatabaseController.getInstance().getHomeByTypeAndTitle(type, homePageItem.getTitle());
                        if (titleTypeItem != null && !TextUtils.isEmpty(titleTypeItem.getmUrl())) {
                            homePageItem.setUrl(titleTypeItem.getmUrl());
                        } else {
                            // if not found, serving with any available URL wrt  URL TYPE
                            homePageItem.setUrl(itemFromDB.getmUrl());
                        }
                    } else {
                        // if not found, serving with any available URL wrt  URL TYPE
                        homePageItem.setUrl(itemFromDB.getmUrl());
                    }
                } else {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
        }

        return isValid;

    }

}
