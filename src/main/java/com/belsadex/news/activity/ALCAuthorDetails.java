/*
 * Shows an author's profile: name, photo and a biography rendered as styled HTML in a WebView. The
 * name, photo URL and biography come only from intent extras, so getIntentData must run before any
 * view reads those fields. The header and photo are sized in grid units. A screen view is reported
 * once in onCreate. Time on screen is measured from each onStart to the matching onStop and sent
 * as a timing event.
 */
package com.belsadex.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.ILCDataModel;

import java.util.ArrayList;

public class ALCAuthorDetails extends CLCActionbarBaseActivity {
  private ImageView mAuthorImage;
  private TextView mAuthorName;
  private WebView mWebView;
  private String mImageUrl;
  private String mName;
  private String mBiography;
  private TextView mAuthorEmail;
  private RelativeLayout mHeaderLyt;
  private ProgressBar mProgressBar;
  /**
   * Base size unit from DateLogger. The header is 8 units tall and the photo is a 4 by 4 unit
   * square.
   */
  private int mGridUnit;
  private ArrayList<CLCNewsItem> mNewsListItems;
  /**
   * Set in onStart and read in onStop, so each visible period is timed separately.
   */
  private long startTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHomeIconEnabled(true);
    setBackButtonEnabled(true);
    mFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
    mFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_author_details, null));
    // Must come before setText and loadBiography, which read the fields this fills in.
    getIntentData();
    setTitle(getResources().getString(R.string.author));
    mHeaderLyt = (RelativeLayout) findViewById(R.id.author_image_lyt);
    mAuthorImage = (ImageView) findViewById(R.id.author_profile_image);
    mAuthorName = (TextView) findViewById(R.id.author_name_text);
    mWebView = (WebView) findViewById(R.id.author_web_view);
    mAuthorEmail = (TextView) findViewById(R.id.author_email_text);
    mProgressBar = (ProgressBar) findViewById(R.id.author_load_indicator);
    mGridUnit = DateLogger.getGridUnit(this);
    // Example: with a grid unit of 20 px, the header is 160 px tall and the photo is 80 by 80 px.
    mHeaderLyt.getLayoutParams().height = mGridUnit * 8;
    mAuthorImage.getLayoutParams().height = mGridUnit * 4;
    mAuthorImage.getLayoutParams().width = mGridUnit * 4;
    mAuthorName.setText(mName);
    // The photo is requested only when a URL was given. Otherwise the image view keeps whatever
    // its layout sets.
    if (!TextUtils.isEmpty(mImageUrl)) {
      PicassoCache.getInstance().loadInMemory(this, mImageUrl, mAuthorImage, R.drawable.no_author, R.drawable.ic_thumb_small);
    }
    loadBiography();
    CLCGAManager.sendScreenViewWithCountryAuthorCD(PageConstants.authorPage, AppUtils.getCountryType(this), mName);
  }

  @Override protected void onStart() {
    super.onStart();
    startTime = TimerUtility.getCurrentTimeInMilliSeconds();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    setSearchIconMenuViewVisibility(false);
    setShareIconMenuViewVisibility(false);
    setTickIconMenuViewVisibility(false);
    return super.onPrepareOptionsMenu(menu);
  }

  private void loadBiography() {
    if (mWebView != null) {
      // The custom client shows and hides the progress bar and stops link taps from navigating
      // away.
      mWebView.setWebViewClient(new StoryWebContentBrowser());
      mWebView.setWebChromeClient(new WebChromeClient());
      mWebView.getSettings().setLoadsImagesAutomatically(true);
      mWebView.getSettings().setJavaScriptEnabled(true);
      mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      loadBiographyData();
    }
  }

  public void loadBiographyData() {
    // The header declares the bundled Lato font through @font-face, so the biography matches the
    // app's typeface.
    String htmlStyleStart =
        "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Lato-Regular.ttf\")}body {font-family: MyFont;font-size: medium;}</style></head><body>";
    final String htmlStyleEnd = "</body></html>";
    if (!TextUtils.isEmpty(mBiography)) {
      // Html.fromHtml parses the biography, and String.valueOf then keeps only its text, dropping
      // tags and decoding entities; the text is escaped again before it is wrapped, so it shows as
      // text. A null or empty biography loads nothing.
      String htmlContent = TextUtils.htmlEncode(String.valueOf(Html.fromHtml(mBiography)));
      String myHtmlString = htmlStyleStart + htmlContent + htmlStyleEnd;
      mWebView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);
    }
  }

  private class StoryWebContentBrowser extends WebViewClient {
    /**
     * Returning true stops the WebView from following the link. Taps are only logged.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      DateLogger.log("weburl", url);
      return true;
    }

    /**
     * The progress bar is visible from page start until onPageFinished hides it.
     */
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      DateLogger.log("page started", url);
      if (mProgressBar != null) {
        mProgressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override public void onPageFinished(WebView view, String url) {
      if (mProgressBar != null) {
        mProgressBar.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Reads the author details from the intent extras.
   */
  private void getIntentData() {
    Intent intent = getIntent();
    if (intent != null) {
      // Each extra is optional. A missing one leaves its field null, so the name shows blank and
      // the photo and biography are skipped.
      if (intent.hasExtra("author_name")) {
        mName = intent.getExtras().getString("author_name");
      }
      if (intent.hasExtra("author_image")) {
        mImageUrl = intent.getExtras().getString("author_image");
      }
      if (intent.hasExtra("author_biography")) {
        mBiography = intent.getExtras().getString("author_biography");
      }
    }
  }

  @Override public void onErrorResponse(VolleyError volleyError) {

  }

  @Override public void onResponse(ILCDataModel iclcDataModel) {

  }

  @Override
  protected void onStop() {
    super.onStop();
    // Elapsed time since the most recent onStart, reported together with the author name and
    // country.
    long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(startTime);
    CLCGAManager.sendUserTimingEvent(PageConstants.authorPage, mName,AppUtils.getCountryType(this), timeSpentInMilliSeconds);
  }
}
