/*
 * Shows a scrolling list of news items for the user's country and loads them through a presenter,
 * which reports back through setProgressVisibility and setmNewsListItems. init has to run once the
 * view exists, because it binds every view, builds the presenter and adapter, and only then starts
 * the first fetch; pull-to-refresh runs the same fetch with the swipe flag set. Tapping an item
 * opens the detail screen at that item's index among the non-ad rows, marks it read in Realm and
 * reports the click to analytics. A banner ad is requested on setup, and the time between onStart
 * and onStop is sent as a timing event.
 */
package com.belsadex.news.fragment;

import android.content.Intent;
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
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.adapter.NewsBeepAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.presenter.NewsBeepPresenter;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Also acts as the adapter's click listener; the adapter receives this fragment in init.
 */
public class NewsBeepFragment extends FLCMainBaseFragment implements NewsBeepAdapter.OnNewsBeepClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    private RelativeLayout mNoItemsLayout;
    private LinearLayout mDataDisplayErrorLyt, mLytNoNetwork;

    private NewsBeepPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private NewsBeepAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter in init; setmNewsListItems later replaces the
     * field with a non-empty list but never clears it.
     */
    private ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<>();
    /**
     * May be null when no catalog entry matches; mParent and mCategory then stay null and are
     * passed to analytics as null.
     */
    private CLCRealmHomePageItems mCatalogHomePageItem;
    private String mParent, mCategory;
    private PublisherAdView mAdView;
    private long mStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Reset on every start, so each timing event covers only the latest visible stretch.
        mStartTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    public void onStop() {
        super.onStop();
        sendEventTimeSpent();
    }

    private void init(View view) {
        // The catalog lookup is keyed on the localized string resource, so this lookup result
        // depends on the string value shown in the current locale.
        mCatalogHomePageItem = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(getString(R.string.news_beeps));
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
        // The presenter and adapter must exist before fetchNewsBeeps below, because the fetch path
        // and the presenter's callbacks both use them.
        mPresenter = new NewsBeepPresenter(this);
        mAdapter = new NewsBeepAdapter(mNewsListItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdView = view.findViewById(R.id.adView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchNewsBeeps(true);
            }
        });

        // The first load passes false, so progress is shown with the full-screen bar rather than
        // the swipe spinner.
        fetchNewsBeeps(false);
        sendEventScreenName();

        loadBannerADs();
    }

    private void loadBannerADs() {
        // Ad visibility follows the load result: hidden on failure, shown on success; until then
        // it keeps whatever the layout sets.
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
        // Re-supplies the current list on every resume when it is non-empty, so the rows are
        // rebound from the fragment's latest data.
        if (mAdapter != null && mNewsListItems != null && mNewsListItems.size() > 0) {
            mAdapter.updateNewsList(mNewsListItems);
        }
    }

    private void fetchNewsBeeps(boolean isFromSwipeToRefresh) {
        // Online with a URL: the presenter fetches. Online with no URL (unknown country or
        // detached fragment): the bar is hidden and the empty layout is shown. Offline first load:
        // shows the presenter's getNewsBeepList result with network=false, so an empty result
        // brings up the no-network layout. Offline refresh: only stops the spinner.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (getNewsBeepUrl() != null) {
                mPresenter.getNewsBeeps(getNewsBeepUrl(), isFromSwipeToRefresh);
            } else {
                setProgressVisibility(false, false);
                mNoItemsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isFromSwipeToRefresh) {
                setmNewsListItems(mPresenter.getNewsBeepList(), false, false);
            } else {
                setProgressVisibility(false, true);
            }
        }
    }

    /**
     * Returns null when there is no activity or the fragment is detached, so callers treat a
     * missing URL and a gone screen the same way.
     */
    private String getNewsBeepUrl() {
        if (getActivity() == null || isDetached()) {
            return null;
        }
        String newsBeepUrl = null;
        String countryName = AppUtils.getCountryType(getActivity().getApplicationContext());
        // A String switch compares with equals, so matching is case-sensitive, and any country
        // other than these three leaves the URL null.
        switch (countryName) {
            case "Kenya":
                newsBeepUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getNewsBeepsUrl();
                break;

            case "Uganda":
                newsBeepUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getNewsBeepsUrl();
                break;
            case "Tanzania":
                newsBeepUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getNewsBeepsUrl();
                break;
        }

        return newsBeepUrl;
    }

    /**
     * Only unread items are written. The flag is set inside executeTransaction because Realm
     * allows managed objects to change only within a write transaction; the adapter then refreshes
     * the row at the given position.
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

    /**
     * isVisible is true to show, false to hide. The swipe spinner and the progress bar are driven
     * separately, so a swipe refresh never shows the full-screen bar.
     */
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
     * A non-empty list replaces the field, hides all three status layouts and goes to the adapter.
     * Null or empty input keeps the previous list and shows one layout: the error layout when
     * online with isError, the empty layout when online without it, otherwise the no-network
     * layout.
     */
    public void setmNewsListItems(ArrayList<CLCNewsItem> newsListItems, boolean isNetworkAvailable, boolean isError) {
        if (newsListItems != null && newsListItems.size() > 0) {
            mNewsListItems = newsListItems;
            mNoItemsLayout.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mLytNoNetwork.setVisibility(View.GONE);
            mAdapter.setmNewsBeeps(newsListItems);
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
    public void onNewsBeepClick(CLCNewsItem newsBeep, int position) {
        // The first loop collects the non-null, non-ad items. The second loop sets position to the
        // last index in that filtered list whose title equals the clicked title, which overrides
        // whatever the first loop set. Example: [story A, ad, story B] with B clicked gives 2 in
        // the first loop and then 1, so the detail page opens at 1. With no title match, the
        // adapter's position is kept.
        if (mNewsListItems.size() > 0) {
            ArrayList<CLCNewsItem> filteredList = new ArrayList<>();
            for (int i = 0; i < mNewsListItems.size(); i++) {
                CLCNewsItem newsItem = mNewsListItems.get(i);
                if (newsItem != null && !newsItem.isAdLyt()) {
                    filteredList.add(mNewsListItems.get(i));
                    if (mNewsListItems.get(i) != null && !TextUtils.isEmpty(mNewsListItems.get(i).getTitle())
                            && mNewsListItems.get(i).getTitle().equals(newsBeep.getTitle())) {
                        position = i;
                    }
                }
            }

            if (filteredList.size() > 0) {
                for (int i = 0; i < filteredList.size(); i++) {
                    CLCNewsItem newsItem = filteredList.get(i);
                    if (newsItem != null && !TextUtils.isEmpty(newsItem.getTitle()) && newsItem.getTitle().equals(newsBeep.getTitle())) {
                        position = i;
                    }
                }

                goToArticleDetail(position, newsBeep);
            }
        }
        // Runs even when the list is empty and no navigation happened, using the position worked
        // out above.
        setReadArticleStatus(newsBeep, position);
        sendEventArticleClicked(newsBeep.getTitle());
    }

    private void goToArticleDetail(int position, CLCNewsItem newsItem) {
        // The detail page receives the list identifier, the index, the source tag "newsBeep" and
        // the analytics parent and child names, not the item itself.
        Intent intent = new Intent(getActivity(), ALCNewsDetailsPage.class);
        intent.putExtra("article_list_identifier", getIdentifier());
        intent.putExtra("intent_extra_current_item_position", position);
        intent.putExtra("intent_extra_realm_news_url_type", "newsBeep");
        intent.putExtra("ga_parent_name", mParent);
        intent.putExtra("ga_child_name", mCategory);
        startActivity(intent);
    }

    private void sendEventScreenName() {
        CLCGAManager.sendScreenViewWithParentChildCD(getString(R.string.news_beeps), AppUtils.getCountryType(getActivity()), mParent, mCategory);
    }

    private void sendEventArticleClicked(String newsTitle) {
        CLCGAManager.sendEventWithCD(PageConstants.newsListingPage, "News Click",
                getActivity().getResources().getString(R.string.news), newsTitle,
                AppUtils.getCountryType(getActivity()), mParent, mCategory);
    }

    private void sendEventTimeSpent() {
        // Measured from the mStartTime set in the most recent onStart.
        long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(mStartTime);
        CLCGAManager.sendUserTimingEvent(PageConstants.favoritesPage, AppUtils.getCountryType(getActivity()),
                mParent, mCategory, timeSpentInMilliSeconds);
    }

    /**
     * The parent name takes precedence and gets a trailing dash: parent "News" with name "Beeps"
     * gives "News-". An empty parent gives "Beeps", and no catalog entry or two empty names give
     * "". Prefixing defaultValue adds nothing.
     */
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
}
