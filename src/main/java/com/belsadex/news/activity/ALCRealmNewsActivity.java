/*
 * Shows a news list for one group, picked by an url type: "newsBeep" gets a NewsBeepFragment, and
 * every other type gets an FLCNewsFragment set up through its arguments. onCreate first checks the
 * Realm configuration, then parses the intent into the url type, category key, list URL and page
 * title fields, builds the catalog and inflates content_main, and only then calls initUI, which
 * reads those fields. Two intent shapes are handled: a deep link item, or a plain url-type extra.
 * onResume reloads the list once when a stored "is_item_updated" flag has been set, clearing the
 * flag.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.fragment.FLCNewsFragment;
import com.belsadex.news.fragment.NewsBeepFragment;
import com.belsadex.news.utils.CLCThemeUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * Class /activity/ALCRealmNewsActivity
 * <p>
 * Activity Class to show the News List for any of the group(
 * favourites,offlinenews,newsBeeps,category specific News list i.e. Regional News)
 * <p/>
 */
public class ALCRealmNewsActivity extends CLCActionbarBaseActivity {
    /**
     * Shared by initUI, which adds the fragment, and onResume, which finds it again.
     */
    private static final String TAG_REALM_NEWS_FRAGMENT = "realm_news_fragment";
    /**
     * Filled by getDataFromIntent and read by initUI and onResume; any of them stays null when the
     * intent has no matching extras.
     */
    private String mUrlType, mHomeCategoryKey, mUrl, mPageTitle;
    private CLCDeepLinkHomeItem mDeepLinkHomeItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before getDataFromIntent because that method queries the database controller.
        CLCDatabaseController.getInstance().validateRealmConfiguration(this);
        getDataFromIntent();
        createCatalog();
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.content_main, null));
        // Called after content_main is inflated, so the fragment container is in the view
        // hierarchy.
        initUI();
    }

    private void initUI() {
        //check for newsBeeps news and set commn fragment
        if ("newsBeep".equals(mUrlType)) {
            // A fragment restored with the activity's saved state is kept, not added again.
            if (getSupportFragmentManager().findFragmentByTag(TAG_REALM_NEWS_FRAGMENT) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container,
                        new NewsBeepFragment(), TAG_REALM_NEWS_FRAGMENT).commit();
            }
        } else {
            Bundle bundle = new Bundle();
            FLCNewsFragment newsFragment = new FLCNewsFragment();
            bundle.putString("intent_extra_realm_news_url_type", mUrlType);
            // Always set, so the list fragment is always told it is the first home tab.
            bundle.putBoolean("first_tab_home", true);
            // Key order: an explicit category key wins; failing that, favourites and offline news
            // use the key of the home page item stored for their type. Other types get no key.
            if (!TextUtils.isEmpty(mHomeCategoryKey)) {
                bundle.putString("intent_extra_home_category_key", mHomeCategoryKey);
            } else if (!TextUtils.isEmpty(mUrlType) && (mUrlType.equals("favourites") || mUrlType.equals("offlinenews"))) {
                CLCRealmHomePageItems homePageItem = CLCDatabaseController.getInstance().getHomePageItemByUrlType(mUrlType);
                String key = homePageItem.getKey();
                bundle.putString("intent_extra_home_category_key", key);

            }
            // mUrl is set only when a deep link URL did not match a catalog entry, so the fragment
            // gets the raw list URL in that case.
            if (!TextUtils.isEmpty(mUrl)) {
                bundle.putString("deep_link_news_list_url", mUrl);
            }
            if (!TextUtils.isEmpty(mPageTitle)) {
                bundle.putString("intent_extra_page_title", mPageTitle);
            }
            newsFragment.setArguments(bundle);
            // A fragment restored with the activity's saved state is kept, not added again.
            if (getSupportFragmentManager().findFragmentByTag(TAG_REALM_NEWS_FRAGMENT) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.home_fragment_container,
                        newsFragment, TAG_REALM_NEWS_FRAGMENT).commit();
            }
        }

    }

    /*get the intent dats*/
    private void getDataFromIntent() {

        Intent intent = getIntent();
        // Deep link launch: the serialized item decides the key or URL, the type and the title.
        if (getIntent() != null && getIntent().hasExtra("is_deeplink_url")) {
            AppUtils.log("TAG", "IN news Detail ");
            mDeepLinkHomeItem = (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
            AppUtils.log("TAG", "URL TYPE ---" + (mDeepLinkHomeItem != null ? mDeepLinkHomeItem.getUrlType() : null));
            if (mDeepLinkHomeItem != null) {
                // With both parent and title present, the key is built as parent-title, e.g.
                // parent "news" and title "sports" give "news-sports", and the type comes from the
                // item.
                if (!TextUtils.isEmpty(mDeepLinkHomeItem.getTitle()) && !TextUtils.isEmpty(mDeepLinkHomeItem.getParent())) {
                    mHomeCategoryKey = mDeepLinkHomeItem.getParent() + "-" + mDeepLinkHomeItem.getTitle();
                    mUrlType = mDeepLinkHomeItem.getUrlType();
                } else if (!TextUtils.isEmpty(mDeepLinkHomeItem.getUrl())) {
                    if (CLCDatabaseController.getInstance().isValidCatalogItems() && !CLCDatabaseController.getInstance().isCatalogItemsEmpty()) {
                        CLCRealmHomePageItems catalogHomePageItems = CLCDatabaseController.getInstance().getCatalogHomeItemsForUrl(mDeepLinkHomeItem.getUrl());
                        if (catalogHomePageItems != null) {
                            mHomeCategoryKey = catalogHomePageItems.getKey();
                            mUrlType = catalogHomePageItems.getmUrlType();
                        } else {
                            mUrl = mDeepLinkHomeItem.getUrl();
                            mUrlType = mDeepLinkHomeItem.getUrlType();
                        }
                    } else {
                        mUrl = mDeepLinkHomeItem.getUrl();
                        mUrlType = mDeepLinkHomeItem.getUrlType();
                    }
                }
                // An empty title falls back to the app name for the action bar only; mPageTitle
                // then stays null and no page title reaches the fragment.
                if (!TextUtils.isEmpty(mDeepLinkHomeItem.getTitle())) {
                    mPageTitle = mDeepLinkHomeItem.getTitle();
                    setTitle(mDeepLinkHomeItem.getTitle());
                } else {
                    setTitle(CLCThemeUtils.getAppName(this));
                }
            }
        } else if (getIntent() != null && getIntent().hasExtra("intent_extra_realm_news_url_type")) {
            mUrlType = getIntent().getExtras().getString("intent_extra_realm_news_url_type");
            setTitleByUrlType(mUrlType);
            // For "newslist" a catalog identifier serves as both the category key and the title,
            // replacing the empty title that setTitleByUrlType gives this type.
            if (mUrlType.equals("newslist") && getIntent().hasExtra("catalog_identifier")) {
                mHomeCategoryKey = getIntent().getExtras().getString("catalog_identifier");
                if (!TextUtils.isEmpty(mHomeCategoryKey)) {
                    setTitle(mHomeCategoryKey);
                }
            }

        }
    }

    /*Set title based on the url type */
    private void setTitleByUrlType(String urlType) {
        String title = "";
        // Types other than the three listed leave the title empty.
        switch (urlType) {
            case "favourites":
                title = getResources().getString(R.string.favourite);
                break;
            case "offlinenews":
                title = getResources().getString(R.string.offline_news);
                break;
            case "newsBeep":
                title = getResources().getString(R.string.news_beeps);
                break;
        }
        setTitle(title);
    }

    @Override

    protected void onNewIntent(Intent intent) {
        // Re-runs intent parsing to update the fields; the fragment already added is not rebuilt.
        super.onNewIntent(intent);
        getDataFromIntent();
    }

    @Override
    public void onResponse(ILCDataModel response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Search and share icons are hidden on every list screen.
        setSearchIconMenuViewVisibility(false);
        setShareIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one update causes one reload. News beeps are
        // skipped because the fragment under this tag is then not an FLCNewsFragment.
        if (!"newsBeep".equals(mUrlType) && DateLogger.getBooleanPreference(this, "is_item_updated")) {
            DateLogger.saveBooleanPreference(this, "is_item_updated", false);
            FLCNewsFragment newsFragment = (FLCNewsFragment) getSupportFragmentManager().findFragmentByTag(TAG_REALM_NEWS_FRAGMENT);
            if (newsFragment != null) {
                // The current url type is pushed into the fragment before loadData, so the reload
                // uses the fields as last parsed.
                newsFragment.mUrlType = mUrlType;
                newsFragment.loadData();
            }
        }
    }
}
