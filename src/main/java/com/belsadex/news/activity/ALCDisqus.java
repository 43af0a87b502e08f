/*
 * Hosts a comments fragment for one article. It reads the article URL and an optional title from
 * the intent and passes them on as fragment arguments under the same keys. A comments screen view
 * is reported with the current country. The search and share menu icons are hidden.
 */
package com.belsadex.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.fragment.FLCDiscussFragment;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * Receives intents that render the disqus comment for given url.
 */
public class ALCDisqus extends CLCActionbarBaseActivity {
  private static final String TAG_DISQUS_FRAGMENT = "disqus_fragment";
  private String mArticleUrl;
  private String mTitle;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.disqus_title));
    setHomeIconEnabled(true);
    setBackButtonEnabled(true);
    mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
    mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_discuss, null));
    getIntentData();
    initDisqusView();
    CLCGAManager.sendScreenViewWithCountryCD(PageConstants.commentsPage, AppUtils.getCountryType(this));
  }

  private void getIntentData() {
    // A missing extra leaves its field null, and getIntent is checked before each read.
    if (getIntent() != null && getIntent().hasExtra("disqus_article_url")) {
      mArticleUrl = getIntent().getExtras().getString("disqus_article_url");
    }
    if (getIntent() != null && getIntent().hasExtra("disqus_article_title")) {
      mTitle = getIntent().getStringExtra("disqus_article_title");
    }
  }

  private void initDisqusView() {
    Bundle args = new Bundle();
    FLCDiscussFragment discussFragment = new FLCDiscussFragment();
    args.putString("disqus_article_url", mArticleUrl);
    // The URL is put in the arguments even when null, but the title only when non-empty.
    if (!TextUtils.isEmpty(mTitle)) {
      args.putString("disqus_article_title", mTitle);
    }
    discussFragment.setArguments(args);
    // The fragment goes under a fixed tag; one restored with the activity's saved state is kept,
    // not added again.
    if (getSupportFragmentManager().findFragmentByTag(TAG_DISQUS_FRAGMENT) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.discuss_fragment_container, discussFragment, TAG_DISQUS_FRAGMENT)
          .commit();
    }
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    setSearchIconMenuViewVisibility(false);
    setShareIconMenuViewVisibility(false);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public void onErrorResponse(VolleyError volleyError) {

  }

  @Override public void onResponse(ILCDataModel iclcDataModel) {

  }
}
