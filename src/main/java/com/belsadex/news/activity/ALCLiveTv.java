/*
 * Shows a live TV stream in a web fragment. The stream URL and title come from a deep-link item
 * and then from a catalog entry looked up by identifier. Because the catalog lookup runs second,
 * its values replace the deep-link ones when both are present. The title falls back to the default
 * live TV string. The fragment receives the URL as an argument, then the title is set and a screen
 * view is sent with that URL.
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
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCLiveTvWeb;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCDeepLinkHomeItem;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;
import com.belsadex.newscommon.entity.ILCDataModel;

public class ALCLiveTv extends CLCActionbarBaseActivity {

  private final String TAG_LIVE_TV_FRAGMENT = "Live_tv_fragment";
  private CLCRealmHomePageItems mCatalogItems;
  private FLCLiveTvWeb mLiveTvFragment;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
    mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_live_tv, null));
    getIntentData();
    createCatalog();
  }

  private void getIntentData() {
    String url = null;
    Intent intent = getIntent();
    String title = getString(R.string.title_live_tv);
    // The back button is enabled only on the deep-link path.
    if (intent != null && intent.hasExtra("is_deeplink_url")) {
      this.setBackButtonEnabled(true);
      AppUtils.log("TAG", "live tv deeplink ");
      CLCDeepLinkHomeItem deepLinkHomeItem =
          (CLCDeepLinkHomeItem) intent.getSerializableExtra(AppConstants.deeplinkExtraKey);
      // URL and title are each replaced only when non-empty.
      if (deepLinkHomeItem != null && !TextUtils.isEmpty(deepLinkHomeItem.getUrl())) {
        url = deepLinkHomeItem.getUrl();
      }
      if (deepLinkHomeItem != null && !TextUtils.isEmpty(deepLinkHomeItem.getTitle())) {
        title = deepLinkHomeItem.getTitle();
      }
    }
    if (intent != null && intent.hasExtra("catalog_identifier")) {
      String identifier = intent.getExtras().getString("catalog_identifier");
      try {
        // When an entry is found, its URL is taken even if empty, while its name replaces the
        // title only when non-empty. Lookup exceptions are printed, and the values gathered so far
        // are kept.
        mCatalogItems = CLCDatabaseController.getInstance().getCatalogHomeItemsForKey(identifier);
        if (mCatalogItems != null) {
          url = mCatalogItems.getmUrl();
        }
        if (mCatalogItems != null && !TextUtils.isEmpty(mCatalogItems.getmName())) {
          title = mCatalogItems.getmName();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    mLiveTvFragment = new FLCLiveTvWeb();
    Bundle bundle = new Bundle();
    // The URL may still be null if neither source supplied one.
    bundle.putString(AppConstants.streamUrlKey, url);
    mLiveTvFragment.setArguments(bundle);
    // A fragment restored with the activity's saved state is kept, not added again.
    if (getSupportFragmentManager().findFragmentByTag(TAG_LIVE_TV_FRAGMENT) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.live_tv_fragment_container, mLiveTvFragment, TAG_LIVE_TV_FRAGMENT)
          .commit();
    }
    setTitle(title);
    // The screen view carries the final URL chosen above.
    CLCGAManager.sendScreenViewWithUrlCD(PageConstants.liveTvPage, AppUtils.getCountryType(this), url);
  }

  @Override public void onErrorResponse(VolleyError volleyError) {

  }

  @Override public void onResponse(ILCDataModel iclcDataModel) {

  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    this.setSearchIconMenuViewVisibility(false);
    setShareIconMenuViewVisibility(false);
    return super.onPrepareOptionsMenu(menu);
  }
}
