/*
 * Shows a live TV stream page in a WebView with a banner ad beneath it. onCreate reads the stream
 * URL from the arguments. onCreateView inflates the layout, and initUI configures the WebView with
 * JavaScript and DOM storage on and zoom controls off, then requests the ad. onViewCreated then
 * calls loadData, which loads the URL or shows the error layout when the URL is empty. onDestroy
 * detaches the WebView from its placeholder and destroys it.
 */
package com.belsadex.news.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.AppConstants;
import com.belsadex.newscommon.util.DateLogger;

public class FLCLiveTvWeb extends FLCMainBaseFragment {
    private String mStreamUrl;
    private WebView mWebView;
    private RelativeLayout webViewPlaceholder;
    private ProgressBar mProgressBar;
    private RelativeLayout mErrorLyt;
    private int mGridUnit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(AppConstants.streamUrlKey)) {
                mStreamUrl = getArguments().getString(AppConstants.streamUrlKey);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lyt_live_tv_webview, null);
        initUI(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists, because loadData uses mWebView and mErrorLyt set in
        // initUI.
        loadData();
    }

    private void initUI(View root) {
        webViewPlaceholder = (RelativeLayout) root.findViewById(R.id.webview_place_holder);
        mWebView = (WebView) root.findViewById(R.id.live_tv_webview);
        mWebView.setWebViewClient(mWebViewClient);
        mErrorLyt = (RelativeLayout) root.findViewById(R.id.error_lyt);
        mProgressBar = (ProgressBar) root.findViewById(R.id.webview_progress_indicator);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // Any exception while building the ad is caught, so a failing ad still leaves the stream
        // usable.
        try {
            loadBannerADs(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        // Skips loading when the fragment is no longer attached to an activity.
        if (getActivity() == null || isDetached())
            return;
        AppUtils.log("TAG", "STREAM URL===" + mStreamUrl);
        // A null or empty stream URL shows the error layout and leaves the WebView blank.
        if (!TextUtils.isEmpty(mStreamUrl)) {
            mWebView.loadUrl(mStreamUrl);
        } else {
            mErrorLyt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Setting a client makes links open inside this WebView. The client also shows the progress
     * bar from page start to page finish.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppUtils.log("tag", "on page started");
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppUtils.log("tag", "on page finished");
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.log("tag", "on destroy");
        try {
            // The WebView is removed from its parent before destroy so it is not destroyed while
            // still in the view tree. Any exception is caught, for example when a field was never
            // set because initUI did not run.
            webViewPlaceholder.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBannerADs(View root) {
        if (getActivity() != null && !isDetached()) {
            // The container becomes visible only once an ad loads and is hidden on failure, so no
            // empty space is left for a missing ad.
            final RelativeLayout adContainer = (RelativeLayout) root.findViewById(R.id.live_tv_banner_ad_lyt);
            PublisherAdView adView = new PublisherAdView(getActivity());
            if(getActivity()!=null)
                adView.setAdUnitId(getActivity().getResources().getString(R.string.LIVE_AD_BOTTOM_LIVE_TV_SCREEN));
            adView.setAdSizes(AdSize.BANNER);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    DateLogger.log("Ad mob", "onAdFailedToLoad");
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    DateLogger.log("Ad mob", "onAdLoaded");
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            // A default request with no targeting, sent once when the view is built. The ad is not
            // refreshed on reload.
            com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }


}
