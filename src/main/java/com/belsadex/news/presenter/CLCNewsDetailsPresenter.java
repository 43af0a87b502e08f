/*
 * Loads a news list for the details activity over Volley and hands the result back to that
 * activity. getNewsList queues a request only when the network is reachable and the path is a
 * valid URL. Otherwise it returns without any callback, leaving the page's progress state
 * unchanged. Both the success and error paths hide progress and pass either the parsed list or
 * null, so the page must treat null as no data.
 */
package com.belsadex.news.presenter;

import android.app.Activity;
import android.webkit.URLUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.activity.ALCNewsDetailsPage;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsList;
import com.belsadex.newscommon.entity.ILCDataModel;

/**
 * This presenter fetches the news list for the news details page
 */
public class CLCNewsDetailsPresenter {
    private final ALCNewsDetailsPage mNewsDetailsPage;
    private String TAG = CLCSecondaryHomePresenter.class.getSimpleName();
    private Activity mActivity;

    public CLCNewsDetailsPresenter(Activity mActivity) {
        this.mActivity = mActivity;
        // The constructor requires the Activity to be an ALCNewsDetailsPage; any other activity
        // fails this cast with ClassCastException.
        mNewsDetailsPage = (ALCNewsDetailsPage) mActivity;
    }

    public void getNewsList(String pathName) {

        if (AppUtils.isNetworkAvailable(mActivity)) {
            if (URLUtil.isValidUrl(pathName)) {

                CLCVolley.addToRequestQueue(new NewsDataRequest(pathName, new Response.Listener<ILCDataModel>() {
                    @Override
                    public void onResponse(ILCDataModel response) {
                        try {
                            mNewsDetailsPage.setProgressVisibility(false);
                            // A null response or one of another ILCDataModel type is reported as
                            // null, the same as a network error.
                            if (response != null && response instanceof CLCNewsList) {
                                CLCNewsList data = (CLCNewsList) response;
                                mNewsDetailsPage.setNewsListData(data);
                            } else {
                                mNewsDetailsPage.setNewsListData(null);
                            }
                        } catch (Exception e) {
                            // Exceptions thrown by the page's own setters are caught here and only
                            // printed.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mNewsDetailsPage.setProgressVisibility(false);
                        mNewsDetailsPage.setNewsListData(null);
                        DateLogger.log(TAG, "Error response::; " + error);

                    }
                }, new CLCNewsList(), null));
            }
        }
    }
}
