/*
 * Shows news articles as swipeable detail pages, picking the list of articles from the URL type
 * given by the launching intent. List types load a stored list by its identifier key from
 * CLCDatabaseController. Related articles come from a stored item's related list, or else from the
 * stored notification data entry. Deep links ("newsdetail") first look for the link in the stored
 * news and otherwise fetch through CLCNewsDetailsPresenter; setNewsListData takes a fetched list,
 * stores it under the notification data key, and opens the link in a web page fragment when the
 * article is not in the result. Detail fragments read the shared list, identifier, title and
 * analytics names back through the OnNewsDetailsListener methods.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCNewsDetailsAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.fragment.FLCNewsDetailsFragment;
import com.belsadex.news.fragment.FLCWebPageFragment;
import com.belsadex.news.helper.CLCShareHelper;
import com.belsadex.news.presenter.CLCNewsDetailsPresenter;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.widget.CLCCustomViewPager;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <h>ALCNewsDetailsPage</h>
 * <p>
 * News Detail page activity.
 * </p>
 */
public class ALCNewsDetailsPage extends AppCompatActivity implements FLCNewsDetailsFragment.OnNewsDetailsListener {
    /**
     * Tag under which the web page fragment is added to web_fragment_container.
     */
    private static final String TAG_WEB_FRAGMENT = "web_view_fragment";
    /**
     * Deep link payload read from the intent; its news link and URL drive the local lookup, the
     * fetch and the web page fallback.
     */
    public CLCDeepLinkHomeItem mDeepLinkHomeItem;
    public RelativeLayout mNoItemsLyt;
    /**
     * List backing the pager, replaced by each loading path and handed to fragments through
     * getNewsDetailsList; setNewsListData sets it to null when the linked article is not in the
     * fetched result.
     */
    public ArrayList<CLCNewsItem> mNewsListItems = new ArrayList<>();
    private ProgressBar mProgressBar;
    /**
     * Chooses the branch in loadNewsDetails and is passed to the adapter; when empty, only the
     * empty layout is shown.
     */
    private String mUrlType;
    /**
     * Key of a stored news list from the intent, or, after a local deep link hit, the key of the
     * catalog item matching the deep link URL.
     */
    private String mIdentifier;
    private FrameLayout mFrameLayout;
    /**
     * URL of the last deep link fetch, reused by the Retry button.
     */
    private String mUrl;
    private CLCCustomViewPager mNewsDetailsPager;
    private CLCNewsDetailsAdapter mClcNewsDetailsAdapter;
    private CLCNewsDetailsPresenter mNewsDetailsPresenter;
    /**
     * Page the pager opens on; taken from intent extras, or from the match index after a fetch.
     */
    private int mCurrentNewsPosition = 0;
    private String mPageTitle;
    private LinearLayout mNoNetworkLyt;
    private Button mRetryBtn;
    private CLCShareHelper mShareHelper;
    private int mSelectedNewsPosition = 0;
    /**
     * Analytics names from the ga_parent_name and ga_child_name extras, handed to fragments
     * unchanged.
     */
    private String mParentName;
    private String mChildName;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_page);

        // Realm is validated before initUI because getDataFromIntent, called at its end, reads the
        // database right away.
        CLCDatabaseController.getInstance().validateRealmConfiguration(this);

        initUI();

        // The status bar colour is only set on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CLCThemeUtils.setStatusBarColor(this);
        }
    }

    /**
     * <h>initUI</h>
     * initialise the news details views
     */
    private void initUI() {
        // All views are bound before getDataFromIntent runs at the end of this method, since every
        // loading path touches mNoItemsLyt, the pager or the no-network layout.
        mShareHelper = new CLCShareHelper(this);
        mProgressBar = (ProgressBar) findViewById(R.id.details_progress_bar);
        mNoItemsLyt = (RelativeLayout) findViewById(R.id.no_items_lyt);
        mFrameLayout = (FrameLayout) findViewById(R.id.web_fragment_container);
        mNewsDetailsPager = (CLCCustomViewPager) findViewById(R.id.news_detail_pager);
        mNewsDetailsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On each page change the adapter refreshes its data, and the fragment at the
                // current item gets its options menu invalidated and a screen view sent; the null
                // check skips both calls when no fragment is returned for that position.
                mClcNewsDetailsAdapter.updateData();
                FLCNewsDetailsFragment newsDetailsFragment = (FLCNewsDetailsFragment) mClcNewsDetailsAdapter.getFragment(mNewsDetailsPager.getCurrentItem());
                if (newsDetailsFragment != null) {
                    newsDetailsFragment.inValidateOptions();
                    newsDetailsFragment.triggerGAScreenView();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mNoNetworkLyt = (LinearLayout) findViewById(R.id.no_network);
        mRetryBtn = (Button) findViewById(R.id.network_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry is acted on only for deep link detail pages. mUrl is set whenever the
                // article had to be fetched.
                if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("newsdetail")) {

                    mNoItemsLyt.setVisibility(View.GONE);
                    mNoNetworkLyt.setVisibility(View.GONE);
                    // fetchNewsList checks the network again, so a retry while still offline only
                    // shows the no-network layout once more.
                    fetchNewsList(mUrl);
                }
            }
        });

        getDataFromIntent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves as back, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * <h> getDataFromIntent </h>
     * <p>
     * Fetch iniatial data from the bundle
     * </p>
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Deep link intents carry the item under AppConstants.deeplinkExtraKey and take the
            // URL type from it; the identifier and page title extras are not read on this path.
            if (intent.hasExtra("is_deeplink_url")) {
                AppUtils.log("TAG", "IN news Detail ");
                mDeepLinkHomeItem = (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
                if (mDeepLinkHomeItem != null) {
                    AppUtils.log("TAG", "URL TYPE ---" + mDeepLinkHomeItem.getUrlType());
                    mUrlType = mDeepLinkHomeItem.getUrlType();
                }
                if (intent.getBooleanExtra("from_notification_hub", false)) {
                    setTitle("News");
                }

            } else {
                // Regular launches read the URL type, list identifier and page title from extras;
                // the notification hub flag replaces the title with "News".
                if (intent.hasExtra("intent_extra_realm_news_url_type")) {
                    mUrlType = intent.getExtras().getString("intent_extra_realm_news_url_type");

                }
                if (intent.hasExtra("article_list_identifier")) {
                    mIdentifier = intent.getStringExtra("article_list_identifier");
                }

                if (intent.getBooleanExtra("from_notification_hub", false)) {
                    setTitle("News");
                } else if (intent.hasExtra("intent_extra_page_title")) {

                    mPageTitle = intent.getExtras().getString("intent_extra_page_title");
                    setTitle(mPageTitle);
                }

            }

            if (intent.hasExtra("ga_parent_name")) {
                mParentName = intent.getStringExtra("ga_parent_name");
            }

            if (intent.hasExtra("ga_child_name")) {
                mChildName = intent.getStringExtra("ga_child_name");
            }

            // Without a URL type no loading branch can be chosen, so the empty layout is shown.
            if (!TextUtils.isEmpty(mUrlType) && intent != null) {
                loadNewsDetails(intent);
            } else {
                mNoItemsLyt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <h>loadNewsDetails</h>
     * <p>
     * loads news details based on News type
     * </p>
     *
     * @param intent current intent
     */
    private void loadNewsDetails(Intent intent) {
        // mUrlType is non-empty here because the caller checks it, so the string switch cannot
        // meet null.
        switch (mUrlType) {
            /** deeplinking url */
            case "newsdetail":
                if (mDeepLinkHomeItem != null) {

                    validateDeepLinkingData();
                } else {
                    mNoItemsLyt.setVisibility(View.VISIBLE);
                }

                break;

            case "search":
            case "breakingnews":
            case "newslist":
            case "offlinenews":
            case "newsBeep":
            case "myNews":
            case "favourites": {
                // With no identifier the list keeps its earlier empty value, and
                // setDetailsPagerAdapter then shows the empty layout; the start position defaults
                // to 0.
                if (!TextUtils.isEmpty(mIdentifier)) {
                    mNewsListItems = getNewsList(mIdentifier);
                }
                if (intent.hasExtra("intent_extra_current_item_position")) {
                    mCurrentNewsPosition = intent.getIntExtra("intent_extra_current_item_position", 0);
                }

                setDetailsPagerAdapter();
            }
            break;

            // Related articles need related_articles_position; their source is, in order, the
            // stored item for news_list_key, the item at intent_extra_current_item_position in the
            // identifier's list, then the notification data entry.
            case "related_articles": {
                if (!TextUtils.isEmpty(mIdentifier)) {
                    mNewsListItems = getNewsList(mIdentifier);
                }

                if (intent.hasExtra("related_articles_position")) {
                    mCurrentNewsPosition = intent.getExtras().getInt("related_articles_position", 0);
                    RealmList<CLCNewsItem> relatedArticles = new RealmList<>();
                    if (intent.hasExtra("news_list_key") && !TextUtils.isEmpty(intent.getExtras().getString("news_list_key"))) {

                        CLCNewsItem newsResult = CLCDatabaseController.getInstance().getNewsItemForKey(intent.getExtras().getString("news_list_key"));
                        if (newsResult != null) {
                            relatedArticles = newsResult.getmRelatedArticles();
                        }
                    } else if (mNewsListItems != null && mNewsListItems.size() > 0) {
                        // The index comes from intent_extra_current_item_position and must lie
                        // within mNewsListItems.
                        relatedArticles = mNewsListItems.get(intent.getExtras().getInt("intent_extra_current_item_position", 0)).getmRelatedArticles();
                    }


                    if (relatedArticles != null && relatedArticles.size() > 0) {
                        mNewsListItems = new ArrayList<>();
                        mNewsListItems.addAll(relatedArticles);

                    } else {

                        // Fall back to the related articles stored with the notification news
                        CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {

                                //Get Home Page Items
                                RealmResults<CLCRealmHomePageItems> results = realm.where(CLCRealmHomePageItems.class).equalTo("key", getString(R.string.notification_data)).findAll();

                                if (results != null && results.size() > 0) {

                                    //Get All NewsItems
                                    RealmList<CLCNewsItem> notificationNews = results.get(0).getNewsItems();
                                    if (notificationNews != null && notificationNews.size() > 0) {
                                        for (CLCNewsItem item : notificationNews) {
                                            if (getIntent().hasExtra("news_list_key") && !TextUtils.isEmpty(getIntent().getExtras().getString("news_list_key")) && item.getNewsListKey().equals(getIntent().getExtras().getString("news_list_key"))) {


                                                mNewsListItems = new ArrayList<>();
                                                if (item != null)
                                                    mNewsListItems.addAll(item.getmRelatedArticles());


                                            }

                                        }
                                    }
                                }

                            }
                        });
                        if (mNewsListItems == null || mNewsListItems.size() == 0) {
                            mNoItemsLyt.setVisibility(View.VISIBLE);
                        }
                    }

                    // Called on both outcomes; with an empty list it only shows the empty layout.
                    setDetailsPagerAdapter();
                } else {
                    mNoItemsLyt.setVisibility(View.VISIBLE);
                }
            }
            break;
            default: {
                if (!TextUtils.isEmpty(mIdentifier)) {
                    mNewsListItems = getNewsList(mIdentifier);
                }
                setDetailsPagerAdapter();
            }


        }
    }

    /**
     * <h>validateDeepLinkingData</h>
     * <p>
     * Validate if the data is available in offline or not.
     * If not available offline fetch it from the server, else load details page.
     * </p>
     */
    private void validateDeepLinkingData() {


        // Outcomes: a local hit shows that one article; a miss, or a missing or empty stored list,
        // fetches the deep link URL if it has one; with no news link nothing is loaded.
        if (mDeepLinkHomeItem != null && !TextUtils.isEmpty(mDeepLinkHomeItem.getNewsLink())) {

            // Look for the article in the stored news list
            if (CLCDatabaseController.getInstance().isValidNewsList() && !CLCDatabaseController.getInstance().isNewsListEmpty()) {

                // A hit shows one page, then mIdentifier is set from the catalog item whose URL
                // equals the deep link URL, so fragments receive that list key.
                CLCNewsItem news = CLCDatabaseController.getInstance().getNewsItemsItemsForUrl(mDeepLinkHomeItem.getNewsLink());

                if (news != null) {

                    if (mNewsListItems != null) {
                        mNewsListItems = new ArrayList<>();
                    }
                    mNewsListItems.clear();
                    mNewsListItems.add(news);
                    setDetailsPagerAdapter();

                    if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                        CLCRealmHomePageItems homePageItems = CLCDatabaseController.getInstance().getCatalogHomeItemsForUrl(mDeepLinkHomeItem.getUrl());
                        if (homePageItems != null) {
                            mIdentifier = homePageItems.getKey();
                        }

                    }

                } else if (!TextUtils.isEmpty(mDeepLinkHomeItem.getUrl())) {
                    // mUrl is kept so that Retry can repeat the fetch.
                    mUrl = mDeepLinkHomeItem.getUrl();
                    fetchNewsList(mDeepLinkHomeItem.getUrl());
                }
            } else if (!TextUtils.isEmpty(mDeepLinkHomeItem.getUrl())) {
                mUrl = mDeepLinkHomeItem.getUrl();
                fetchNewsList(mDeepLinkHomeItem.getUrl());
            }
        }

    }

    /**
     * Switches the bar between VISIBLE and GONE, and does nothing while the bar is unbound.
     */
    public void setProgressVisibility(boolean isVisible) {

        if (mProgressBar != null) {
            if (isVisible) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    private void fetchNewsList(String url) {

        // The network is checked before a presenter is made; offline, the no-network layout with
        // Retry is shown instead.
        if (AppUtils.isNetworkAvailable(this)) {

            mNoItemsLyt.setVisibility(View.GONE);
            mNoNetworkLyt.setVisibility(View.GONE);

            // A new presenter is created for each fetch and the progress bar is shown before the
            // request starts.
            mNewsDetailsPresenter = new CLCNewsDetailsPresenter(this);
            setProgressVisibility(true);
            mNewsDetailsPresenter.getNewsList(url);

        } else {
            mNoItemsLyt.setVisibility(View.GONE);
            mNoNetworkLyt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * <h>setNewsListData</h>
     * <p>
     * Stores the fetched news list and shows the deep linked article
     * </p>
     *
     * @param data fetched news list
     */

    public void setNewsListData(final CLCNewsList data) {

        // With null or empty data nothing is stored and mNewsListItems keeps its value, so the
        // method goes on to setDetailsPagerAdapter.
        if (data != null && data.getResponseList() != null && data.getResponseList().size() > 0) {
            mNewsListItems = new ArrayList<>();
            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    mNewsListItems = new ArrayList<>();
                    int itemIndex = 0;
                    boolean isItemPresent = false;

                    //Get Home Page Items
                    RealmResults<CLCRealmHomePageItems> results = realm.where(CLCRealmHomePageItems.class).equalTo("key", getString(R.string.notification_data)).findAll();

                    if (results != null && results.size() > 0) {
                        results.deleteAllFromRealm();
                    }

                    CLCRealmHomePageItems notificationNewsItem = realm.createObject(CLCRealmHomePageItems.class);
                    notificationNewsItem.setmUrlType("notification_news");
                    notificationNewsItem.setmName(getString(R.string.notification_data));
                    notificationNewsItem.setKey(getString(R.string.notification_data));

                    for (CLCNewsItem newsItem : data.getResponseList()) {

                        // Set the list key
                        if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                            newsItem.setNewsListKey(newsItem.getmArticleId());
                        } else {
                            newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                        }

                        // Set the article date
                        if (newsItem.getArticleDate() != null) {
                            String articlePublishDate = newsItem.getArticleDate();
                            if (articlePublishDate != null) {
                                // The relative time is only stored when conversion gave non-empty
                                // text.
                                String updatedTimeString = getConvertedDate(articlePublishDate);
                                if (!TextUtils.isEmpty(updatedTimeString)) {
                                    newsItem.setNewsTime(updatedTimeString);
                                }
                            }
                        }

                        // Set the category color
                        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
                            // The section colour is chosen from the R.array.color_codes array by
                            // section name.
                            String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), getResources().getStringArray(R.array.color_codes));
                            newsItem.setSectionColor(catColor);
                        }

                        // Set the related articles keys and relative times
                        if (newsItem.getmRelatedArticles() != null && newsItem.getmRelatedArticles().size() > 0) {
                            // Related articles get list keys and relative times by the same rules
                            // as the parent item.
                            for (CLCNewsItem relatedItem : newsItem.getmRelatedArticles()) {
                                if (relatedItem.getmArticleId() != null && !TextUtils.isEmpty(relatedItem.getmArticleId())) {
                                    relatedItem.setNewsListKey(relatedItem.getmArticleId());
                                } else {
                                    relatedItem.setNewsListKey(relatedItem.getTitle() + "-" + relatedItem.getWebLink());
                                }

                                // Set the relative time to the article
                                if (relatedItem.getArticleDate() != null) {
                                    String articlePublishDate = relatedItem.getArticleDate();
                                    if (articlePublishDate != null) {
                                        String updatedTimeString = getConvertedDate(articlePublishDate);
                                        if (updatedTimeString != null) {
                                            relatedItem.setNewsTime(updatedTimeString);
                                        }
                                    }
                                }
                            }
                        }

                        // copyToRealm stores a managed copy in the entry, while the list for the
                        // pager gets the unmanaged newsItem.
                        CLCNewsItem realmNewsItem = realm.copyToRealm(newsItem);

                        notificationNewsItem.getNewsItems().add(realmNewsItem);

                        // The loop stops at the first item whose web link equals the deep link's
                        // news link, so items after it are not stored; itemIndex counts the items
                        // before the match, e.g. a match at the third item gives 2.
                        if (mDeepLinkHomeItem != null && newsItem != null && newsItem.getWebLink().equals(mDeepLinkHomeItem.getNewsLink())) {
                            isItemPresent = true;
                            mNewsListItems.add(newsItem);

                            break;
                        }
                        itemIndex++;
                    }
                    // When no item matched, the list becomes null, which tells the code below to
                    // open the web page.
                    if (isItemPresent) {
                        mCurrentNewsPosition = itemIndex;

                    } else {

                        if (mNewsListItems != null)
                            mNewsListItems.clear();

                        mNewsListItems = null;
                    }

                }
            });
        }

        // A null list with a news link opens the link in a web page; otherwise the pager is shown,
        // or the empty layout if the list is empty.
        if (mNewsListItems == null && mDeepLinkHomeItem != null && !TextUtils.isEmpty(mDeepLinkHomeItem.getNewsLink()))

            loadUrlInWebView();

        else
            setDetailsPagerAdapter();

    }

    /**
     * The web fragment gets the news link under "web_url"; its container is shown and the empty
     * layout hidden.
     */
    private void loadUrlInWebView() {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", mDeepLinkHomeItem.getNewsLink());

        FLCWebPageFragment webFragment = new FLCWebPageFragment();
        webFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.web_fragment_container, webFragment, TAG_WEB_FRAGMENT)
                .commit();
        mFrameLayout.setVisibility(View.VISIBLE);
        mNoItemsLyt.setVisibility(View.GONE);

    }

    /**
     * Returns relative time text, or null when parsing fails or throws; the date is parsed with
     * the pattern yyyy-MM-dd'T'HH:mm:ss'Z' and its age in whole seconds goes to
     * DateLogger.formatTimeAgo, e.g. an article published 90 seconds ago passes 90.
     */
    private String getConvertedDate(String articlePublishDate) {
        String dateString = null;
        try {
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");

            if (articleDate != null) {

                Long articleDateInSeconds = articleDate.getTime() / 1000;
                if (articleDate != null) {

                    Calendar cal = Calendar.getInstance();
                    if (cal != null) {

                        long currentTimeInSeconds = (cal.getTimeInMillis()) / 1000;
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
     * <h>getNewsList</h>
     * <p>
     * Returns newslist based on key
     * </p>
     *
     * @param identifier parameter (key)
     * @return news list for the correspond key
     */
    private ArrayList<CLCNewsItem> getNewsList(String identifier) {
        // An empty identifier returns null without a database query.
        return TextUtils.isEmpty(identifier) ? null : CLCDatabaseController.getInstance().getNewsItems(identifier);
    }

    /**
     * <h>setDetailsPagerAdapter</h>
     * <p>
     * Updates and set Details page adapter
     * </p>
     */
    public void setDetailsPagerAdapter() {
        // The adapter is rebuilt each call from the current list and URL type, keeps one offscreen
        // page on each side, and opens at mCurrentNewsPosition.
        if (mNewsListItems != null && mNewsListItems.size() > 0) {
            mNoItemsLyt.setVisibility(View.GONE);
            mClcNewsDetailsAdapter = new CLCNewsDetailsAdapter(getSupportFragmentManager(), this, mNewsListItems, mUrlType);
            mNewsDetailsPager.setAdapter(mClcNewsDetailsAdapter);
            mNewsDetailsPager.setOffscreenPageLimit(1);
            mNewsDetailsPager.setCurrentItem(mCurrentNewsPosition);
        } else {
            mNoItemsLyt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public ArrayList<CLCNewsItem> getNewsDetailsList() {
        // An empty list is reported as null, so fragments see the same value for no list and an
        // empty one.
        return (mNewsListItems != null && mNewsListItems.size() > 0) ? mNewsListItems : null;
    }

    @Override
    public void onShareNewsClicked(String link, String articleName) {
        // Link, title, news category and country are set on the helper before the share starts.
        if (mShareHelper != null) {
            mShareHelper.setmShareLink(link);
            mShareHelper.setmShareTitle(articleName);
            mShareHelper.setShareCategory(getResources().getString(R.string.news));
            mShareHelper.setmSelectedCountry(AppUtils.getCountryType(this));
            mShareHelper.onShareItemClick();
        }
    }

    @Override
    public String getNewsIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getNewsTitle() {
        return mPageTitle;

    }

    @Override
    public String getChildName() {
        return mChildName;
    }

    @Override
    public String getParentName() {
        return mParentName;
    }

    @Override
    public boolean isFromNotificationHub() {
        // The flag is read from the current intent on every call.
        return getIntent() != null && getIntent().getBooleanExtra("from_notification_hub", false);
    }

    @Override
    public int getSelectedNewsPosition() {
        // Reports the pager's live current page, or 0 when the pager is not bound.
        return mNewsDetailsPager != null ? mNewsDetailsPager.getCurrentItem() : 0;
    }

}
