package com.belsadex.news.fragment;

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

import com.belsadex.news.R;
import com.belsadex.newscommon.util.AppUtils;

/**
 * Shows the page of the "web_url" argument in a WebView, with a progress indicator while it
 * loads. As a tab of the home pager that is not the first ("first_tab_home" false) it waits for
 * loadData; everywhere else it loads as soon as its view exists.
 */
public class FLCWebPageFragment extends FLCMainBaseFragment {

    private String mWebUrl;
    private boolean mIsFirstPosition = true;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("web_url"))
                mWebUrl = getArguments().getString("web_url");
            if (getArguments().containsKey("first_tab_home"))
                mIsFirstPosition = getArguments().getBoolean("first_tab_home");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_page, container, false);
        mProgressBar = (ProgressBar) root.findViewById(R.id.webview_progress_indicator);
        mWebView = (WebView) root.findViewById(R.id.web_page_webview);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsFirstPosition)
            loadData();
    }

    @Override
    public void loadData() {
        // Nothing loads before the view exists or after the fragment has left its activity.
        if (getActivity() == null || isDetached() || mWebView == null)
            return;
        AppUtils.log("TAG", "WEB URL===" + mWebUrl);
        if (!TextUtils.isEmpty(mWebUrl)) {
            mWebView.loadUrl(mWebUrl);
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    };
}
