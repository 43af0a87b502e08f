/*
 * Fetches the photo and video feeds for the secondary home fragment and pushes the parsed lists to
 * it. Each getter queues one Volley request only when the network is up and the URL is valid.
 * Offline, it calls the fragment's update method with null at once, while an invalid URL produces
 * no callback at all. On success, only a response of the expected list type reaches the fragment.
 * On error, the fragment shows its empty layout and hides its progress bar.
 */
package com.belsadex.news.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.webkit.URLUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.news.fragment.FLCSecondaryHomeFragment;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCHomePage;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotosList;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoList;

/**
 * This represents the home view for the secondary level content screens for photos and videos
 */
public class CLCSecondaryHomePresenter {
    private final FLCSecondaryHomeFragment mView;
    private final FragmentActivity mActivity;
    private final Context mContext;
    private String TAG = CLCSecondaryHomePresenter.class.getSimpleName();
    private CLCHomePage mHomePage;

    public CLCSecondaryHomePresenter(FLCSecondaryHomeFragment secondaryHomeFragment){
        mView = secondaryHomeFragment;
        // getActivity must return non-null here, so the presenter has to be built while the
        // fragment is attached; otherwise the next line throws NullPointerException.
        mActivity = mView.getActivity();
        // The application context is taken once and kept for the presenter's lifetime.
        mContext =  mActivity.getApplicationContext();
    }

    /**
     * Loading the data for the photos home page top level
     * @param photosUrl url of the photos feed
     */
    public void getPhotosHomePageData(String photosUrl) {
        if (AppUtils.isNetworkAvailable(mActivity)) {
            if (URLUtil.isValidUrl(photosUrl)) {
                CLCVolley.addToRequestQueue(new NewsDataRequest(photosUrl, new Response.Listener<ILCDataModel>() {
                    @Override
                    public void onResponse(ILCDataModel response) {
                        try {
                            // A null or differently typed response is dropped with no call to the
                            // fragment, so its progress bar and empty layout stay as they were.
                            if (response != null && response instanceof CLCPhotosList) {
                                CLCPhotosList photoHome = (CLCPhotosList) response;
                                mView.updatePhotosHomePageData(photoHome);
                            }
                        }
                        catch (Exception e) {
                            // Exceptions thrown inside the fragment's update method are caught and
                            // only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.showNoItemsLyt();
                        mView.showProgressBar(false);
                        DateLogger.log(TAG, "Error response::; " + error);

                    }
                }, new CLCPhotosList(), null));
            }
        }
        else{
            // The offline path reports null through the same method as success, so
            // updatePhotosHomePageData must handle a null list.
            mView.updatePhotosHomePageData(null);
        }
    }

    /**
     * Loading the video home page data
     * @param videosUrl url of the videos feed
     */
    public void getVideosHomePageData(String videosUrl) {
        if (AppUtils.isNetworkAvailable(mActivity)) {
            if (URLUtil.isValidUrl(videosUrl)) {
                CLCVolley.addToRequestQueue(new NewsDataRequest(videosUrl, new Response.Listener<ILCDataModel>() {
                    @Override
                    public void onResponse(ILCDataModel response) {
                        try {
                            // As with photos, only a CLCVideoList is forwarded; anything else
                            // produces no fragment call.
                            if (response != null && response instanceof CLCVideoList) {
                                CLCVideoList videoList = (CLCVideoList) response;
                                mView.updateVideosHomePageData(videoList);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The calls run in the opposite order to the photos error path; either way
                        // the progress bar ends hidden and the empty layout shown.
                        mView.showProgressBar(false);
                        mView.showNoItemsLyt();
                        DateLogger.log(TAG, "Error response::; " + error);

                    }
                }, new CLCVideoList(), null));
            }
        }
        else{
            // Offline, updateVideosHomePageData receives null and must handle it, just as the
            // photos method does.
            mView.updateVideosHomePageData(null);
        }
    }
}
