/*
 * Shows a comment thread page in a WebView, built from a country-specific base URL plus the
 * article URL and URL-encoded title taken from the arguments. onCreate reads the arguments, and
 * onCreateView inflates the layout and lets initUI wire the views and start the first load.
 * loadDiscussWebView either configures and loads the WebView or shows the no-network layout, whose
 * retry button calls it again. The WebView client shows the progress bar while a page loads. When
 * a finished page's URL signals a successful login, the client reloads the stored mDisqusURL after
 * one second.
 */
package com.belsadex.news.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belsadex.news.R;
import com.belsadex.news.app.CLCLilacApplication;
import com.belsadex.newscommon.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FLCDiscussFragment extends FLCMainBaseFragment {
    private LinearLayout mNoNetworkLyt;
    private String mArticleUrl;
    private String mTitle;
    private String mIDPost;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private Button mRetryBtn;
    /**
     * Last URL built by loadDiscussWebView, kept so the post-login reload opens the same thread.
     */
    private String mDisqusURL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_discuss, null);
        initUI(root);
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("disqus_article_url"))
                mArticleUrl = getArguments().getString("disqus_article_url");
            if (getArguments().containsKey("disqus_article_title")) {
                mTitle = getArguments().getString("disqus_article_title");
                if (!TextUtils.isEmpty(mTitle)) {
                    try {
                        // Encoding keeps spaces and ampersands in the title from splitting the
                        // query. For example, "Big News & More" becomes "Big+News+%26+More". If
                        // encoding fails, the unencoded title is kept.
                        mTitle = URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private void initUI(View root) {
        mNoNetworkLyt = (LinearLayout) root.findViewById(R.id.no_network);
        mProgressBar = (ProgressBar) root.findViewById(R.id.disqus_load_indicator);
        mRetryBtn = (Button) root.findViewById(R.id.network_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDiscussWebView();
            }
        });
        mWebView = (WebView) root.findViewById(R.id.discuss_webview);
        // The first load happens as soon as the views exist. Later loads come only from the retry
        // button.
        loadDiscussWebView();
    }

    private void loadDiscussWebView() {
        // Offline, the WebView is hidden and the retry layout is shown instead. Nothing is loaded.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            mNoNetworkLyt.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Settings are reapplied on every call, including retries, which is harmless because
            // they only set the same values again.
            mWebView.setWebViewClient(mWebViewClient);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.requestFocus(View.FOCUS_DOWN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, WebView blocks third-party cookies by default. The embedded
                // comment service needs them, for example for login. Older versions accept them
                // already.
                CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            }
            // For a base "B", article "A" and title "T", the result is "B&url=A&title=T". The
            // article URL is appended as received, without encoding.
            mDisqusURL = getmDisqusURL() + "&url=" + mArticleUrl;
            // The title is added to the query only when it is not empty.
            if (!TextUtils.isEmpty(mTitle))
                mDisqusURL = mDisqusURL + "&title=" + mTitle;
            mWebView.loadUrl(mDisqusURL);
        } else {
            mNoNetworkLyt.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default behaviour, so navigation stays inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
            // After a successful login, reload the comments page
            if (url.contains("login-success") || url.contains("auth%3Asuccess")) {
                // WebViewClient callbacks run on the UI thread, so this Handler posts the delayed
                // reload back to that thread.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mDisqusURL);
                    }
                }, 1000);
            }
            super.onPageFinished(view, url);
        }

    };

    /**
     * Picks the base comment URL for the user's country by exact name match. It returns null when
     * the fragment has no activity, is detached, or has no app configuration, when the country is
     * not one of the three handled, or when that country's configuration is missing.
     */
    public String getmDisqusURL() {
        String disqusUrl = null;
        if (getActivity() == null || isDetached() || CLCLilacApplication.getConfiguration() == null)
            return disqusUrl;
        String country = AppUtils.getCountryType(getActivity().getApplicationContext());
        switch (country) {
            case "Kenya":
                if (CLCLilacApplication.getConfiguration().getKenyaConfiguration() != null)
                    disqusUrl = CLCLilacApplication.getConfiguration().getKenyaConfiguration().getmDisqusBaseUrl();
                break;
            case "Uganda":
                if (CLCLilacApplication.getConfiguration().getUgandaConfiguration() != null)
                    disqusUrl = CLCLilacApplication.getConfiguration().getUgandaConfiguration().getmDisqusBaseUrl();
                break;
            case "Tanzania":
                if (CLCLilacApplication.getConfiguration().getTanzaniaConfiguration() != null)
                    disqusUrl = CLCLilacApplication.getConfiguration().getTanzaniaConfiguration().getmDisqusBaseUrl();
                break;
            default:
                break;
        }
        return disqusUrl;
    }

}
