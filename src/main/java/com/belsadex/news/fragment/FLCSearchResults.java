/*
 * Fetches photo or video search results over Volley from a URL given by the host. It then shows
 * them in a vertical RecyclerView, or shows one of three panels instead: no results, no network or
 * data error. The host activity must implement VideoGridInteractionListener, which onAttach
 * enforces. onCreateView must run before searchPhotosData or searchVideosData, because both touch
 * the views it binds. The empty model passed to NewsDataRequest decides which loader onResponse
 * calls. Photo taps open ALCPhotoDetail directly, while video taps are handed to the host.
 */
package com.belsadex.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.belsadex.news.R;
import com.belsadex.news.activity.ALCPhotoDetail;
import com.belsadex.news.adapter.CLCSearchListAdapter;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.app.CLCVolley;
import com.belsadex.newscommon.network.NewsDataRequest;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.DialogHelper;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.Search.CLCPhotoItems;
import com.belsadex.newscommon.entity.Search.CLCSearchPhotosList;
import com.belsadex.newscommon.entity.Search.CLCSearchVideoList;
import com.belsadex.newscommon.entity.Search.CLCSearchVideos;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows photo and video search results
 */
public class FLCSearchResults extends FLCMainBaseFragment implements CLCSearchListAdapter.ILCSearchNewsItemClickListener {
    private RecyclerView mSearchRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CLCSearchListAdapter mSearchListAdapter;
    /**
     * Last non-empty video result list, read by onVideosClicked; a later empty or photo search
     * leaves it unchanged.
     */
    private ArrayList<CLCSearchVideos> mVideoResults;
    /**
     * Last non-empty photo result list; onPhotosGalleryClicked sends it whole to the detail
     * screen.
     */
    private ArrayList<CLCPhotoItems> mPhotosList;
    private LinearLayout mNoConnectionLyt, mNoItemsLayout;
    private LinearLayout mDataDisplayErrorLyt;
    private String mUrl;
    private Button mRetryButton;
    private ProgressBar mProgressBar;
    /**
     * Computed once per view creation in initSearchResultsView and passed to every adapter built
     * by the loaders.
     */
    private int mGridUnit;
    /**
     * Set in onAttach from the host context; it receives the loaded video list and video taps.
     */
    private VideoGridInteractionListener mVideoInteractionListener;

    /**
     * Callbacks the host activity must provide: the full video list after each successful video
     * load, and the tapped video item.
     */
    public interface VideoGridInteractionListener {
        void setDataForDetailPage(String categoryUrl, String name, List<CLCSearchVideos> videosList);

        void onVideoClick(CLCSearchVideos searchVideo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View myInflatedView = inflater.inflate(R.layout.fragment_search_results, container, false);
        initSearchResultsView(myInflatedView);
        return myInflatedView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attach fail at once with
        // IllegalStateException, instead of failing later on a video tap.
        if (context instanceof VideoGridInteractionListener) {
            mVideoInteractionListener = (VideoGridInteractionListener) context;
        } else {
            throw new IllegalStateException(getActivity().getClass().getSimpleName() + "Should extends VideoGridInteractionListener");
        }
    }

    @Override
    public void onResponse(ILCDataModel response) {
        super.onResponse(response);
        // The progress bar is hidden for every response, including model types that neither branch
        // handles.
        showProgressBar(false);
        // The concrete type matches the empty model given to NewsDataRequest, so photo and video
        // requests reach their own loader.
        if (response instanceof CLCSearchPhotosList) {
            CLCSearchPhotosList searchPhotosList = (CLCSearchPhotosList) response;
            loadPhotosResults(searchPhotosList);
        } else if (response instanceof CLCSearchVideoList) {
            CLCSearchVideoList searchVideoList = (CLCSearchVideoList) response;
            loadVideosResults(searchVideoList);
        }
    }

    /**
     * load videos results
     *
     * @param searchVideoList CLCSearchVideoList
     */
    private void loadVideosResults(CLCSearchVideoList searchVideoList) {
        // A null model, a null list and an empty list all take the else branch and show the
        // no-results panel.
        if (searchVideoList != null && searchVideoList.getSearchVideosList() != null && searchVideoList.getSearchVideosList().size() > 0) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mNoItemsLayout.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mNoConnectionLyt.setVisibility(View.GONE);
            this.mVideoResults = searchVideoList.getSearchVideosList();
            // A new adapter replaces the old one on each load; the third argument is 2 here and 1
            // in loadPhotosResults.
            mSearchListAdapter = new CLCSearchListAdapter(getActivity(), mGridUnit, 2, this);
            mSearchListAdapter.setVideosList(searchVideoList.getSearchVideosList());
            if (mSearchRecyclerView != null) {
                mSearchRecyclerView.setAdapter(mSearchListAdapter);
            }
            if (mVideoInteractionListener != null) {
                // The category URL and name are sent as empty strings; only the video list carries
                // data.
                mVideoInteractionListener.setDataForDetailPage("", "", searchVideoList.getSearchVideosList());
            }
        } else {
            // In each branch exactly one of the four areas stays visible, so the panels never
            // overlap.
            mNoItemsLayout.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mNoConnectionLyt.setVisibility(View.GONE);
        }
    }

    /**
     * load photos results
     *
     * @param searchPhotosList CLCSearchPhotosList
     */
    private void loadPhotosResults(CLCSearchPhotosList searchPhotosList) {
        if (searchPhotosList != null && searchPhotosList.getSearchPhotos() != null && searchPhotosList.getSearchPhotos().size() > 0) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mNoItemsLayout.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mNoConnectionLyt.setVisibility(View.GONE);
            // mPhotosList is replaced only when results are non-empty, so an empty search keeps
            // the earlier list for clicks.
            this.mPhotosList = searchPhotosList.getSearchPhotos();
            mSearchListAdapter = new CLCSearchListAdapter(getActivity(), mGridUnit, 1, this);
            mSearchListAdapter.setPhotosSearchList(mPhotosList);
            if (mSearchRecyclerView != null) {
                mSearchRecyclerView.setAdapter(mSearchListAdapter);
            }
        } else {
            mNoItemsLayout.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
            mDataDisplayErrorLyt.setVisibility(View.GONE);
            mNoConnectionLyt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Whatever the error, the progress bar is hidden before a panel is chosen.
        super.onErrorResponse(error);
        showProgressBar(false);
        try {
            // Messages are compared ignoring case. "parsing_error" shows the data-error panel.
            // "NetworkError", any other message, or a null error or message all show the
            // no-connection panel.
            if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("parsing_error")) {
                mDataDisplayErrorLyt.setVisibility(View.VISIBLE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mNoConnectionLyt.setVisibility(View.GONE);
                mNoItemsLayout.setVisibility(View.GONE);
            } else if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("NetworkError")) {
                mNoConnectionLyt.setVisibility(View.VISIBLE);
                mNoItemsLayout.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mDataDisplayErrorLyt.setVisibility(View.GONE);
            } else {
                mNoConnectionLyt.setVisibility(View.VISIBLE);
                mNoItemsLayout.setVisibility(View.GONE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mDataDisplayErrorLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * initialise the search results view
     *
     * @param myInflatedView View
     */
    private void initSearchResultsView(View myInflatedView) {
        mSearchRecyclerView = (RecyclerView) myInflatedView.findViewById(R.id.recycler_search_list);
        // A LinearLayoutManager built with only a context lays items out vertically in a single
        // column.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mSearchRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mProgressBar = (ProgressBar) myInflatedView.findViewById(R.id.news_progressbar);

        mGridUnit = DateLogger.getGridUnit(getActivity());
        mNoConnectionLyt = (LinearLayout) myInflatedView.findViewById(R.id.no_network);
        mNoItemsLayout = (LinearLayout) myInflatedView.findViewById(R.id.no_results_lyt);
        mDataDisplayErrorLyt = (LinearLayout) myInflatedView.findViewById(R.id.data_display_error_layout);
        mRetryButton = (Button) myInflatedView.findViewById(R.id.network_retry_btn);
        // The retry button is hidden, so the no-network panel offers no retry from this screen.
        mRetryButton.setVisibility(View.GONE);
    }


    /**
     * search photos by url
     *
     * @param url search url
     */
    public void searchPhotosData(String url) {
        this.mUrl = url;
        // The analytics screen view is sent before the URL is checked, so a null or empty URL is
        // still counted.
        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.searchPage, AppUtils.getCountryType(getActivity()));
        // A null or empty URL does nothing more, with no dialog and no view change, while a
        // malformed one shows an alert.
        if (url != null && !url.isEmpty()) {
            if (URLUtil.isValidUrl(url)) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Only the no-connection panel is hidden here, so earlier results or panels
                    // stay on screen until the response arrives.
                    showProgressBar(true);
                    mNoConnectionLyt.setVisibility(View.GONE);
                    AppUtils.log("TAG", "URL ---" + url);
                    // This fragment is both the success and the error listener, so onResponse or
                    // onErrorResponse receives the outcome.
                    NewsDataRequest newsApi = new NewsDataRequest(url, this, this,
                            new CLCSearchPhotosList());
                    CLCVolley.addToRequestQueue(newsApi);
                } else {
                    showProgressBar(false);
                    mNoConnectionLyt.setVisibility(View.VISIBLE);
                }
            } else {
                // The invalid-URL dialog leaves every view as it was, and no request is queued.
                DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.error), getResources().getString(R.string.msg_invalid_url));
            }
        }
    }

    /**
     * search videos by url
     *
     * @param url search url
     */
    public void searchVideosData(String url) {
        this.mUrl = url;
        CLCGAManager.sendScreenViewWithCountryCD(PageConstants.searchPage, AppUtils.getCountryType(getActivity()));
        if (url != null && !url.isEmpty()) {
            if (URLUtil.isValidUrl(url)) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Unlike the photo path, every panel and the list are hidden before loading,
                    // so only the progress bar shows.
                    mNoConnectionLyt.setVisibility(View.GONE);
                    mNoItemsLayout.setVisibility(View.GONE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                    mDataDisplayErrorLyt.setVisibility(View.GONE);
                    showProgressBar(true);
                    AppUtils.log("TAG", "URL ---" + url);
                    NewsDataRequest newsApi = new NewsDataRequest(url, this, this,
                            new CLCSearchVideoList());
                    CLCVolley.addToRequestQueue(newsApi);
                } else {
                    // With no network, no request is queued, and the no-connection panel becomes
                    // the only visible area.
                    showProgressBar(false);
                    mNoConnectionLyt.setVisibility(View.VISIBLE);
                    mNoItemsLayout.setVisibility(View.GONE);
                    mSearchRecyclerView.setVisibility(View.GONE);
                    mDataDisplayErrorLyt.setVisibility(View.GONE);
                }
            } else {
                DialogHelper.showAlertDialog(getActivity(), getResources().getString(R.string.error), getResources().getString(R.string.msg_invalid_url));
            }
        }
    }

    /**
     * show progress bar
     *
     * @param isShow true to show, false to hide
     */
    public void showProgressBar(boolean isShow) {
        // The null check lets this run safely before onCreateView has bound the progress bar.
        if (mProgressBar != null) {
            if (isShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPhotosGalleryClicked(int position) {
        // The position is not checked against the list size here; it is passed as is to the detail
        // activity with the whole list.
        if (mPhotosList != null && mPhotosList.size() > 0) {
            Intent detailIntent = new Intent(getContext(), ALCPhotoDetail.class);
            // ALCPhotoDetail reads these three extra keys, so renaming any of them breaks the
            // hand-off.
            detailIntent.putExtra("is_from_search", true);
            detailIntent.putExtra("photo_item_position", position);
            detailIntent.putExtra("photos_search_list", mPhotosList);
            startActivity(detailIntent);
        }
    }

    @Override
    public void onVideosClicked(int position) {
        // A tap is forwarded only when the position is below the list size and a host listener is
        // set. For example, position 3 with three results is dropped.
        if (mVideoResults != null && mVideoResults.size() > position && mVideoInteractionListener != null) {
            mVideoInteractionListener.onVideoClick(mVideoResults.get(position));
        }
    }

}
