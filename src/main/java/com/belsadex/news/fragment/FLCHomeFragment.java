/*
 * Drives the home screen: a toolbar, three country buttons, a tab pager of news categories, a
 * dismissible breaking-news banner, and banner and interstitial ads. onCreateView builds the views
 * in initUI, then takes the first home-page item of the cached catalog to build the tabs through
 * updatePersonalisedTabMenu. Each onResume highlights the stored country, fetches breaking news
 * and rebuilds the tabs when the personalisation flag is set. A fetched headline moves from
 * onResponse into updateBreakingNews, which shows it, saves it to Realm and starts a five-minute
 * timer whose end triggers another fetch. Tapping a different country moves the notification topic
 * subscriptions to it and restarts the app at the splash screen.
 */
package com.belsadex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.activity.ALCSplashScreen;
import com.belsadex.news.adapter.CLCHomeFragmentAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.awsUtils.CountrySwitchCallBack;
import com.belsadex.news.mediaPlayerUtils.RadioUtils;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;

public class FLCHomeFragment extends FLCMainBaseFragment {

    private static String TAG = FLCHomeFragment.class.getSimpleName();
    /**
     * Set in onAttach from the host activity and used in initUI to hand over the toolbar, so
     * onAttach has to run before onCreateView, which the fragment lifecycle guarantees.
     */
    OnSetToolbarListener mToolbarCallback;
    public Toolbar mToolbar;
    private CLCHomeFragmentAdapter mHomeFragmentAdapter;
    private ViewPager mHomeViewPager;
    private View mView;
    private TabLayout tabLayout;
    private ProgressBar mLytProgressBar;
    private LatoTextView mBreakingNewsText;
    private LinearLayout mBreakingNewsLyt;
    private TextView toolbarText;
    /**
     * Title of the breaking-news item now shown in the banner; each fetched headline is compared
     * with it to decide whether the banner changes.
     */
    private String mBreakingNews;
    private int mGridUnit;
    private CLCRealmHomePageItems mHomePageItem;
    private String mBreakingNewsUrl;
    private CountDownTimer mSessionExpireCountDownTimer;
    /**
     * 5 * 60 * 1000 = 300000 ms, so the next breaking-news fetch happens five minutes after a new
     * headline is shown.
     */
    private static final int SESSION_EXPIRE_COUNT_DOWN_TIMER_DURATION = 5 * 60 * 1000;
    /**
     * One-second tick; onTick is empty, so only the timer's finish has an effect.
     */
    private static final int SESSION_EXPIRE_COUNT_DOWN_TIMER_INTERVAL = 1000;
    private ImageView mCloseNewsImage;
    /**
     * Set when the user taps the close icon; while it is set, a fetched headline equal to
     * mBreakingNews stays hidden.
     */
    private boolean mIsBreakingNewsClosed;
    private LinearLayout mCountryLyt;
    private TextView mKenyaTextView;
    private TextView mUgandaTextView;
    private TextView mTanziniaTextView;
    private String mSelectedCountry;
    /**
     * Filled from the countries string array in highlightSelectedCountry and null until the first
     * onResume, so country taps before then are ignored.
     */
    private ArrayList<String> countryList;
    private PublisherAdView mAdView;
    private PublisherInterstitialAd mDfpInterstitialAd;

    public static FLCHomeFragment newInstance(CLCRealmHomePageItems homePageItems) {

        FLCHomeFragment fragment = new FLCHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Container Activity must implement this interface
    public interface OnSetToolbarListener {
        public void setToolbarLayout(Toolbar toolbar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home, null);
        mView = view;
        // initUI must run first because initialiseIntentData may call updatePersonalisedTabMenu,
        // which needs the adapter, pager and tab layout created there.
        initUI(mView);
        initialiseIntentData();
        return view;
    }

    /**
     * Builds tabs only when the first catalog home item has subcategories. If the catalog is
     * missing or empty, mHomePageItem keeps the value an earlier call left.
     */
    private void initialiseIntentData() {
        // INSERING HOME TAB INFORMATION
        if (CLCLilacApplication.getCatalog() != null && CLCLilacApplication.getCatalog().getmHomePageItems() != null
                && CLCLilacApplication.getCatalog().getmHomePageItems().size() > 0) {

            mHomePageItem = CLCLilacApplication.getCatalog().getmHomePageItems().get(0);

        }

        if (mHomePageItem != null && mHomePageItem.getmSubCategoryItem() != null && mHomePageItem.getmSubCategoryItem().size() > 0) {

            updatePersonalisedTabMenu();

        }
    }

    /**
     * Each call replaces the listener and sends a new request. The banner becomes visible only
     * when a load succeeds and is hidden when a load fails, so a failed reload also hides the
     * earlier banner.
     */
    private void loadBannerADs() {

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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A host that does not implement the interface fails the cast; the exception is
            // rethrown with the host's name so the crash says what is missing.
            mToolbarCallback = (OnSetToolbarListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSetToolbarListener");
        }
    }

    private void initUI(View view) {

        mToolbar = (Toolbar) view.findViewById(R.id.home_toolbar);

        // The toolbar is passed to the host only when the layout contains one.
        if (mToolbar != null) {

            mToolbarCallback.setToolbarLayout(mToolbar);
        }

        toolbarText = (TextView) view.findViewById(R.id.home_toolbar_title);
        toolbarText.setText("" + CLCThemeUtils.getAppName(getActivity()));

        mKenyaTextView = (TextView) view.findViewById(R.id.btn_kenya);
        mUgandaTextView = (TextView) view.findViewById(R.id.btn_uganda);
        mTanziniaTextView = (TextView) view.findViewById(R.id.btn_tanzania);

        mKenyaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping Kenya (index 0 of the countries array) acts only when a country is
                // already known, the array has exactly three entries and a different country is
                // currently selected; tapping the current country does nothing.
                if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && !mSelectedCountry.equals(countryList.get(0))) {
                    mSelectedCountry = countryList.get(0);
                    switchToSelectedCountry();
                }
            }
        });

        mTanziniaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tanzania maps to index 1 and Uganda to index 2; this order has to match the
                // countries resource and the checks in highlightSelectedCountry.
                if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && !mSelectedCountry.equals(countryList.get(1))) {
                    mSelectedCountry = countryList.get(1);
                    switchToSelectedCountry();
                }
            }
        });

        mUgandaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && !mSelectedCountry.equals(countryList.get(2))) {
                    mSelectedCountry = countryList.get(2);
                    switchToSelectedCountry();
                }
            }
        });

        mHomeViewPager = (ViewPager) view.findViewById(R.id.view_pager_home);

        mLytProgressBar = (ProgressBar) view.findViewById(R.id.secondary_home_progress_bar);
        // Uses the child fragment manager because the pages are nested inside this fragment; the
        // adapter starts empty until updatePersonalisedTabMenu supplies the pages.
        mHomeFragmentAdapter = new CLCHomeFragmentAdapter(getChildFragmentManager());
        mHomeViewPager.setAdapter(mHomeFragmentAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs_top_bar);

        mBreakingNewsLyt = (LinearLayout) view.findViewById(R.id.breaking_news_lyt);
        mBreakingNewsLyt.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                DateLogger.log("Breaking news", mBreakingNews);
                getToBreakingNewsDetails();
            }
        });


        mBreakingNewsText = (LatoTextView) view.findViewById(R.id.breaking_news_text);
        if (getActivity() != null) {
            mGridUnit = DateLogger.getGridUnit(getActivity());

        }
        mCloseNewsImage = (ImageView) view.findViewById(R.id.close_news_image);
        mCloseNewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsBreakingNewsClosed = true;
                mBreakingNewsLyt.setVisibility(View.GONE);
            }
        });

        mAdView = (PublisherAdView) view.findViewById(R.id.home_banner_ad_view);

        // Rotation counter kept in preferences. Trace: a stored 0 on the first run shows an ad and
        // saves 1; reads of 1, 2 and 3 show nothing and save 2, 3 and 4; a read of 4 shows an ad,
        // resets to 0 and saves 1. An interstitial therefore loads on the first view creation and
        // on every fourth one after that.
        int launch_count = DateLogger.getIntPreference(getActivity(), "launch_count");
        if (launch_count == 0 || launch_count == 4) {
            if (launch_count == 4)
                launch_count = 0;
            loadInterstitialAds();
            DateLogger.log("LAUNCH_COUNT", "--" + launch_count + "-- ads loaded");
        } else {
            DateLogger.log("LAUNCH_COUNT", "--" + launch_count + "-- ads not loaded");
        }

        launch_count++;
        DateLogger.saveIntPreference(getActivity(), "launch_count", launch_count);

        loadBannerADs();

        mCountryLyt = (LinearLayout) view.findViewById(R.id.country_btn_lyt);
        mCountryLyt.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on every resume so the highlight follows the stored country. All three buttons are
     * reset to their normal drawable first, then at most one gets its selected drawable; none is
     * highlighted when the country is empty or unknown, or when the array does not have three
     * entries.
     */
    private void highlightSelectedCountry() {
        if (getActivity() != null && !isDetached()) {
            mSelectedCountry = AppUtils.getCountryType(getActivity());
            String[] country = getResources().getStringArray(R.array.countries);
            countryList = new ArrayList<>(Arrays.asList(country));
            setDefaultDrawable();
            if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && mSelectedCountry.equals(countryList.get(0))) {
                mKenyaTextView.setBackground(getResources().getDrawable(R.drawable.kenya_selected));
            } else if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && mSelectedCountry.equals(countryList.get(1))) {
                mTanziniaTextView.setBackground(getResources().getDrawable(R.drawable.tanziniar_selected));
            } else if (!TextUtils.isEmpty(mSelectedCountry) && (countryList != null && countryList.size() == 3) && mSelectedCountry.equals(countryList.get(2))) {
                mUgandaTextView.setBackground(getResources().getDrawable(R.drawable.uganda_selected));
            }
        }
    }

    private void setDefaultDrawable() {
        mKenyaTextView.setBackground(getResources().getDrawable(R.drawable.kenya_normal));
        mTanziniaTextView.setBackground(getResources().getDrawable(R.drawable.tanzamia_normal));
        mUgandaTextView.setBackground(getResources().getDrawable(R.drawable.uganda_normal));
    }

    /**
     * Moves the topic subscriptions to the new country before the app restarts. Does nothing when
     * the fragment is detached or no country is selected.
     */
    private void switchToSelectedCountry() {
        if (getActivity() != null && !isDetached()) {
            if (!TextUtils.isEmpty(mSelectedCountry)) {
                CountrySwitchCallBack.unnSubscribeTopics(getActivity());
                CountrySwitchCallBack.subScribeCurrentCountryTopic(mSelectedCountry, getActivity());
                CountrySwitchCallBack.setNotificationEnable(getActivity());
                navigatedToNextScreen();
            }
        }
    }

    /**
     * Saves the country, clears the cached catalog and stops the radio service, then relaunches
     * the splash screen with is_from_setting set. CLEAR_TOP plus NEW_TASK and finish() drop the
     * current home screen, and the zero transition animations make the restart look immediate.
     */
    private void navigatedToNextScreen() {
        if (getActivity() != null && !isDetached()) {
            AppUtils.setCountryType(getActivity(), mSelectedCountry);
            CLCLilacApplication.setCatalog(null);
            RadioUtils.cancelService();
            Intent splashIntent = new Intent(getActivity(), ALCSplashScreen.class);
            splashIntent.putExtra("is_from_setting", true);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Closes the Realm before the new activity starts; any exception is printed and
            // swallowed so navigation still goes ahead.
            closeRealm();
            startActivity(splashIntent);
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        }
    }

    private void closeRealm() {
        try {
            Realm.getDefaultInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after every tab rebuild. Scrollable mode lets many category tabs fit, and
     * setupWithViewPager creates one tab for each adapter page.
     */
    private void setTabLayout() {

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        CLCThemeUtils.setAppTabLayoutTheme(getActivity(), tabLayout, CLCThemeUtils.selectedLocationThemeIndex);
        tabLayout.setupWithViewPager(mHomeViewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                AppUtils.log(TAG, "ON TAB SELECTED" + tab.getPosition());
                // Selecting a tab moves the pager, asks that page's fragment to load its data and
                // requests a fresh banner ad.
                mHomeViewPager.setCurrentItem(tab.getPosition());
                loadDataForPage(tab.getPosition());
                loadBannerADs();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Opens the details screen at position 0 of the breaking-news list; the identifier and the
     * "breakingnews" url type match the key and url type that updateBreakingNews stores.
     */
    private void getToBreakingNewsDetails() {

        if (getActivity() != null && !isDetached()) {
            Intent intent = new Intent(getActivity(), ALCNewsDetailsPage.class);

            intent.putExtra("article_list_identifier", getActivity().getResources().getString(R.string.breaking_news));
            intent.putExtra("intent_extra_current_item_position", 0);
            intent.putExtra("intent_extra_realm_news_url_type", "breakingnews");
            intent.putExtra("intent_extra_page_title", getActivity().getResources().getString(R.string.breaking_news));
            startActivity(intent);
        }
    }

    /**
     * Finds the URL for the stored country and skips null, empty or invalid URLs and offline
     * devices. Otherwise it queues a request with this fragment as both listeners, so the result
     * reaches onResponse or onErrorResponse.
     */
    private void loadBreakingNews() {

        if (getActivity() != null && !isDetached()) {

            mBreakingNewsUrl = getBreakingNewsUrl();

            if (mBreakingNewsUrl == null || mBreakingNewsUrl.isEmpty()) {
                return;
            } else {
                if (!URLUtil.isValidUrl(mBreakingNewsUrl)) {
                    AppUtils.log("TAG", "URL NOT VALID ---" + getResources().getString(R.string.msg_invalid_url));

                } else {

                    if (AppUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                        AppUtils.log("TAG", "URL ---" + mBreakingNewsUrl);
                        CLCVolley.addToRequestQueue(new NewsDataRequest(mBreakingNewsUrl, this, this, new CLCNewsList()));
                    }
                }
            }
        }
    }

    /**
     * Picks the breaking-news URL from the configuration section for the stored country name.
     * Returns null when the fragment is detached, when the configuration or that country's section
     * is missing, or for any name other than Kenya, Uganda or Tanzania.
     */
    public String getBreakingNewsUrl() {
        if (getActivity() != null && !isDetached() && CLCLilacApplication.getConfiguration() != null) {

            String breakingNewsUrl = null;
            String currentRegion = AppUtils.getCountryType(getActivity().getApplicationContext());
            // A switch on a String throws NullPointerException for a null value, so a country must
            // already be stored when this runs.
            switch (currentRegion) {

                case "Kenya":

                    // KENYA BREAKING NEWS URL
                    if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null) {
                        breakingNewsUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getmBreakingNews();
                    }

                    break;

                case "Uganda":

                    // UGANDA BREAKING NEWS URL
                    if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null) {
                        breakingNewsUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getmBreakingNews();
                    }
                    break;

                case "Tanzania":

                    // TANZANIA BREAKING NEWS URL
                    if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null) {
                        breakingNewsUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getmBreakingNews();
                    }
                    break;

                default:
                    break;
            }
            return breakingNewsUrl;
        }
        return null;
    }

    /**
     * Cancels any running timer first so only one countdown exists. After 300000 ms onFinish
     * fetches breaking news again, and the timer restarts only if that fetch brings a different
     * headline.
     */
    private void startSessionExpireCountDown() {
        try {
            DateLogger.log(TAG, "startSessionExpireCountDown");
            if (mSessionExpireCountDownTimer != null) {
                mSessionExpireCountDownTimer.cancel();
            }
            mSessionExpireCountDownTimer = new CountDownTimer(SESSION_EXPIRE_COUNT_DOWN_TIMER_DURATION, SESSION_EXPIRE_COUNT_DOWN_TIMER_INTERVAL) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    DateLogger.log(TAG, "CountDownTimer : onFinish");
                    loadBreakingNews();
                }
            };

            mSessionExpireCountDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDataForPage(int position) {

        // getFragment may return null for a page that has not been created yet; only pages that
        // are FLCMainBaseFragment are asked to load.
        if (mHomeFragmentAdapter != null && mHomeFragmentAdapter.getFragment(position) != null) {
            if (mHomeFragmentAdapter.getFragment(position) instanceof FLCMainBaseFragment) {
                ((FLCMainBaseFragment) mHomeFragmentAdapter.getFragment(position)).loadData();
            }

        }
    }

    private void showProgressBar(boolean state) {

        if (mLytProgressBar != null) {
            if (state) {
                mLytProgressBar.setVisibility(View.VISIBLE);
            } else {
                mLytProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(ILCDataModel response) {
        // Only news lists are handled; any other model is ignored.
        if (response instanceof CLCNewsList)
            updateBreakingNews((CLCNewsList) response);
    }

    /**
     * Uses only the first item of the response. A closed banner with the same headline is only
     * logged. An open banner with the same headline stays unchanged. A first or different headline
     * shows the banner, clears the closed flag, restarts the timer and saves the item to Realm.
     * Exceptions are printed and swallowed.
     */
    private void updateBreakingNews(CLCNewsList response) {

        try {
            if (response != null && response.getResponseList() != null && response.getResponseList().size() > 0) {

                final RealmList<CLCNewsItem> breakingNews = new RealmList<>();
                breakingNews.add(response.getResponseList().get(0));
                String tempTile = breakingNews.get(0).getTitle();


                if (mIsBreakingNewsClosed && !TextUtils.isEmpty(mBreakingNews) && mBreakingNews.equals(tempTile)) {
                    DateLogger.log(getActivity().getString(R.string.breaking_news), response.getNewsItems().get(0).getTitle());

                } else {

                    if (response != null && response.getResponseList() != null && response.getResponseList().size() > 0) {
                        // Example: with mBreakingNews "A", a fetched title "B" replaces the banner
                        // text with "B", while a fetched "A" leaves everything as it is.
                        if (TextUtils.isEmpty(mBreakingNews) || (
                                !TextUtils.isEmpty(mBreakingNews) &&
                                        !mBreakingNews.equals(response.getResponseList().get(0).getTitle()))) {

                            breakingNews.add(response.getResponseList().get(0));

                            mBreakingNewsLyt.setVisibility(View.VISIBLE);
                            mBreakingNews = breakingNews.get(0).getTitle();
                            mBreakingNewsText.setText(mBreakingNews);
                            startSessionExpireCountDown();
                            mIsBreakingNewsClosed = false;

                            // STORE BREKING NEW TEXT
                            CLCDatabaseController.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // REMOVE PREVIOUS BREAKING NEWS IN THE DATABASE
                                    RealmResults<CLCRealmHomePageItems> previousBreakingNews = realm.where(CLCRealmHomePageItems.class)
                                            .equalTo("key", getActivity().getString(R.string.breaking_news))
                                            .findAll();

                                    if (previousBreakingNews != null && previousBreakingNews.size() > 0) {
                                        previousBreakingNews.deleteAllFromRealm();
                                    }

                                    // SAVING BREAKING NEWS RESULT INTO DATABASE
                                    final CLCRealmHomePageItems breakingNewsItem = realm.createObject(CLCRealmHomePageItems.class);
                                    breakingNewsItem.setmUrlType("breakingnews");
                                    breakingNewsItem.setmName(getActivity().getString(R.string.breaking_news));
                                    breakingNewsItem.setKey(getActivity().getString(R.string.breaking_news));

                                    // The list key is the article id when there is one, otherwise
                                    // title + "-" + web link; an item with no id, title "A" and
                                    // link "B" gets "A-B". Related articles get keys by the same
                                    // rule.
                                    if (breakingNews.get(0).getmArticleId() != null && !TextUtils.isEmpty(breakingNews.get(0).getmArticleId())) {
                                        breakingNews.get(0).setNewsListKey(breakingNews.get(0).getmArticleId());
                                    } else {
                                        breakingNews.get(0).setNewsListKey(breakingNews.get(0).getTitle() + "-" + breakingNews.get(0).getWebLink());
                                    }

                                    // ASSIGN LIST KEYS TO THE RELATED ARTICLES
                                    if (breakingNews.get(0) != null && breakingNews.get(0).getmRelatedArticles() != null &&
                                            breakingNews.get(0).getmRelatedArticles().size() > 0) {

                                        for (CLCNewsItem newsItem : breakingNews.get(0).getmRelatedArticles()) {

                                            if (newsItem.getmArticleId() != null && !TextUtils.isEmpty(newsItem.getmArticleId())) {
                                                newsItem.setNewsListKey(newsItem.getmArticleId());
                                            } else {
                                                newsItem.setNewsListKey(newsItem.getTitle() + "-" + newsItem.getWebLink());
                                            }

                                        }

                                    }

                                    // copyToRealm stores a managed copy of the in-memory item, and
                                    // that managed copy is what the new home-page item links to.
                                    CLCNewsItem newsItem = realm.copyToRealm(breakingNews.get(0));

                                    breakingNewsItem.getNewsItems().add(newsItem);

                                }
                            });

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        if (getActivity() == null && isDetached()) {
            return;
        }
    }

    /**
     * Builds the tabs in this order: the subcategories of the first home item, then database
     * categories marked both personalised and visible, then a "My News" tab, which is always added
     * last. The progress bar is hidden first.
     */
    public void updatePersonalisedTabMenu() {

        showProgressBar(false);

        RealmResults<CLCRealmHomePageItems> homeItems = CLCDatabaseController.getInstance().getAllCatalogItems();

        RealmList<CLCRealmHomePageItems> homePageList = new RealmList<>();
        // COPY THE REALM STATIC ITEMS TO A NEW REALM LIST
        if (mHomePageItem != null)
            homePageList.addAll(mHomePageItem.getmSubCategoryItem());

        if (homeItems != null) {
            for (CLCRealmHomePageItems realmHomePageItems : homeItems) {

                if (realmHomePageItems != null && realmHomePageItems.ismIsPersonalisedCategory() && realmHomePageItems.ismIsPersonalisedItemVisible()) {
                    homePageList.add(realmHomePageItems);
                    DateLogger.log("Added New Tab - ", realmHomePageItems.getmName());
                }
            }
        }

        // LOAD PERSONALISED TAB MENU HERE
        if (mHomeFragmentAdapter != null) {
            // ADDING MY NEWS TAB MENU HERE
            CLCRealmHomePageItems clcRealmHomePageItems = new CLCRealmHomePageItems();
            clcRealmHomePageItems.setmUrlType("myNews");
            clcRealmHomePageItems.setKey(getString(R.string.my_news));
            clcRealmHomePageItems.setmName(getString(R.string.my_news));
            homePageList.add(clcRealmHomePageItems);
            mHomeFragmentAdapter.updateData(homePageList);
            // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
            // recreated while swiping.
            mHomeViewPager.setOffscreenPageLimit(2);
            // Wires the tab layout again after the data changes so the tabs match the new page
            // list.
            setTabLayout();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the country highlight and fetches breaking news, then rebuilds the
        // tabs once if the personalisation flag was set elsewhere.
        highlightSelectedCountry();
        loadBreakingNews();

        if (DateLogger.getBooleanPreference(getActivity(), "is_personalised")) {

            // RESET THE PERSONALISED FLAG
            DateLogger.saveBooleanPreference(getActivity(), "is_personalised", false);

            updatePersonalisedTabMenu();
        }
    }

    /**
     * Only reapplies the tab theme for the currently selected location theme index.
     */
    public void onNewIntent(Intent intent) {

        CLCThemeUtils.setAppTabLayoutTheme(getActivity(), tabLayout, CLCThemeUtils.selectedLocationThemeIndex);

    }

    /**
     * Updates the toolbar title and rereads the catalog, which rebuilds the tabs when the first
     * home item has subcategories.
     */
    public void refreshView() {
        // UPDATE TOOLBAR TITLE CHANGE
        if (toolbarText != null) {
            toolbarText.setText("" + CLCThemeUtils.getAppName(getActivity()));
        }
        initialiseIntentData();
    }

    /**
     * The listener shows the interstitial as soon as it finishes loading; a failed load is only
     * logged.
     */
    private void loadInterstitialAds() {
        mDfpInterstitialAd = new PublisherInterstitialAd(getActivity());
        mDfpInterstitialAd.setAdUnitId(getString(R.string.LIVE_AD_INTERSTITIAL_ID));

        mDfpInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                DateLogger.log("InterstitialAd mob", "onAdLoaded");
                if (mDfpInterstitialAd != null && mDfpInterstitialAd.isLoaded()) {
                    mDfpInterstitialAd.show();
                }
            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DateLogger.log("InterstitialAd mob", "onAdFailedToLoad");
            }

        });
        requestNewInterstitial();
    }

    /**
     * Errors while building or sending the request are printed and swallowed so the home screen
     * still opens.
     */
    private void requestNewInterstitial() {
        try {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            mDfpInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
