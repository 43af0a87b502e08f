/*
 * Hosts a single FLCWebPageFragment for a URL and title resolved from the launching intent. A
 * deep-link item or a catalog home-page item supplies the first values. The explicit web_url and
 * intent_extra_page_title extras then override them, so a caller can always set the page directly.
 * The URL goes to the fragment in its arguments and is reported as a webpage screen view, unless
 * the launch came from a details screen.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.news.fragment.FLCWebPageFragment;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.PageConstants;

public class ALCWebView extends CLCActionbarBaseActivity {
    /**
     * Tag under which the fragment is added, so it can be looked up later by tag.
     */
    private static final String TAG_WEB_FRAGMENT = "web_view_fragment";
    private CLCRealmHomePageItems mHomePageItem;
    private String url;
    private String mPageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeIconEnabled(true);
        setBackButtonEnabled(true);
        mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // The web layout is added to the base activity's frame before initWebView, which adds the
        // fragment to a container inside that layout.
        mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_web_view, null));
        initWebView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the search action on this screen before the menu is shown.
        setSearchIconMenuViewVisibility(false);
        return super.onPrepareOptionsMenu(menu);
    }

    private void initWebView() {
        Intent intent = getIntent();
        // Deep-link launches take precedence over catalog_identifier; only one of the two sources
        // is read.
        if(intent != null && intent.hasExtra("is_deeplink_url")) {
            AppUtils.log("TAG", "IN web view ");
            CLCDeepLinkHomeItem item = (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
            AppUtils.log("TAG", "URL TYPE ---" + (item != null ? item.getUrlType() : null));
            if(item != null){
                url = item.getUrl();
                mPageTitle = item.getTitle();
            }
        } else if(intent != null && intent.hasExtra("catalog_identifier")){
            String identifier = intent.getExtras().getString("catalog_identifier");
            DateLogger.log("tag", "identifier---"+identifier);
            try {
                // Looks up the catalog home-page item for the identifier. Any exception, such as a
                // missing catalog, is printed and leaves the URL and title unset.
                mHomePageItem = CLCLilacApplication.getCatalog().getmHomePageItems().where()
                        .equalTo("key", identifier).findFirst();
                if(mHomePageItem != null){
                    url = mHomePageItem.getmUrl();
                    mPageTitle = mHomePageItem.getmName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Explicit extras are read last, so they override whatever the deep link or catalog
        // supplied.
        if(intent != null && intent.hasExtra("web_url")){
            url = intent.getStringExtra("web_url");
        }
		if(intent != null && intent.hasExtra("intent_extra_page_title")){
            mPageTitle = intent.getStringExtra("intent_extra_page_title");
		}
		if (!TextUtils.isEmpty(mPageTitle)) {
			setTitle(mPageTitle);
        }
		Bundle webBundle = new Bundle();
		// The URL can still be null here when no source supplied one; it is passed on unchanged.
		webBundle.putString("web_url", url);
		FLCWebPageFragment webPageFragment = new FLCWebPageFragment();
		webPageFragment.setArguments(webBundle);
		// A fragment restored with the activity's saved state is kept, not added again.
		if (getSupportFragmentManager().findFragmentByTag(TAG_WEB_FRAGMENT) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.web_view_fragment_container,
					webPageFragment, TAG_WEB_FRAGMENT).commit();
		}

		// A null intent also counts as not from the details screen, so the screen view is still
		// sent.
		if(intent == null || !intent.hasExtra("is_from_details_screen")){
			CLCGAManager.sendScreenViewWithUrlCD(PageConstants.webpagePage, AppUtils.getCountryType(this), url);
		}
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(ILCDataModel response) {

    }
}
