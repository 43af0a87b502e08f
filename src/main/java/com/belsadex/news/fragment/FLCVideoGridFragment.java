/*
 * Shows one video category as a vertical list of rows, with each row holding up to six videos and
 * ad rows placed between them. The category identifier comes from the arguments, and the first
 * matching database entry's videos are grouped into rows and handed to
 * CLCVideosGalleryGridAdapter. The host activity must implement VideoGridInteractionListener. It
 * receives the parent name, category title and flat video list for the detail page, plus each
 * tapped video. A screen-view event is sent on every load, and a time-spent event is sent for each
 * interval between onStart and onStop.
 */
package com.belsadex.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.belsadex.news.R;
import com.belsadex.news.adapter.CLCVideosGalleryGridAdapter;
import com.belsadex.news.adapter.CLCVideosGridItemsAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.ILCDataModel;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoData;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoGrid;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FLCVideoGridFragment extends FLCMainBaseFragment implements
        Response.ErrorListener,
        Response.Listener<ILCDataModel>,CLCVideosGridItemsAdapter.ILCVideoGalleryItemClickListener {
    private int mGridUnit;
    private boolean mIsFirstPosition;
    private String mIdentifier;
    private ViewGroup mNoNetworkLyt;
    private Button mRetryBtn;
    private ProgressBar mProgressBar;
    private CLCVideosGalleryGridAdapter mClcVideosGalleryGridAdapter;
    private RecyclerView mVideosGridRecyclerView;
    private RealmResults<CLCVideoData> mClcVideos;
    /**
     * Number of videos per grid row; a row closes when the index reaches a multiple of this minus
     * one.
     */
    private int mAdvOccurrence = 6;
    /**
     * When true, an ad row is inserted between consecutive video rows.
     */
    private boolean mIsAdvAvailable = true;
    private RelativeLayout mAdContainer, mNoItemsLyt;
    private long  startTime;
    private String mParentName;
    private String mTitle;
    private String mChildName;
    /**
     * Set in onAttach from the host context; receives detail-page data and video taps.
     */
    private VideoGridInteractionListener mVideoInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof VideoGridInteractionListener)) {
            // Fails at attach time when the host does not implement the interface, rather than
            // losing clicks later.
            throw new IllegalStateException(getActivity().getClass().getSimpleName() + "Should extends VideoGridInteractionListener");
        }
        mVideoInteractionListener = (VideoGridInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  view = inflater.inflate(R.layout.fragment_flcvideo_grid, container, false);
        initView(view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // only the first tab loads its data here
        if (mIsFirstPosition) {
            loadData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing arguments leave the defaults in place: not the first tab, no identifier and no
        // parent name, which makes loadData show the no-items view.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("first_tab_home")) {
                this.mIsFirstPosition = getArguments().getBoolean("first_tab_home");
            }

            if (getArguments().containsKey("photo_category_identifier")) {
                this.mIdentifier = getArguments().getString("photo_category_identifier");
            }

            if (getArguments().containsKey("ga_parent_name")) {
                this.mParentName = getArguments().getString("ga_parent_name");
            }
        }

    }

    private void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.video_progressbar);
        mNoNetworkLyt = (ViewGroup) view.findViewById(R.id.no_network);
        mRetryBtn = (Button) view.findViewById(R.id.network_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying simply repeats the database read and rebuilds the adapter.
                loadData();
            }
        });
        mVideosGridRecyclerView = (RecyclerView) view.findViewById(R.id.videos_recycler_view);
        mVideosGridRecyclerView.setHasFixedSize(true);
        mVideosGridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVideosGridRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGridUnit = DateLogger.getGridUnit(getActivity());
        mAdContainer = (RelativeLayout) view.findViewById(R.id.videos_bottom_banner_ad_lyt);
        mNoItemsLyt = (RelativeLayout) view.findViewById(R.id.no_items_lyt);


    }

    /***
     * load data from the Database and send the screen view event.
     */

    @Override
    public void loadData() {
        if (mIdentifier != null && !mIdentifier.isEmpty()) {
            mClcVideos = CLCDatabaseController.getInstance().getVideoItem(mIdentifier);
            if (mClcVideos != null && mClcVideos.size() > 0) {
                // Only the first result is used; its getVideos text becomes both the adapter title
                // and the child name sent with analytics.
                mTitle = mClcVideos.get(0).getVideos();
                mChildName = mTitle;
                setVideoGridAdapter(mClcVideos.get(0));

            } else {
                setVideoGridAdapter(null);
            }
        } else {
            setVideoGridAdapter(null);
        }

        // Sent on every load, even when nothing was found; mChildName then keeps whatever an
        // earlier successful load set, or null.
        CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.videosListPage, AppUtils.getCountryType(getActivity()), mParentName, mChildName);

    }



    private void setVideoGridAdapter(CLCVideoData videoData) {
        // With no data or an empty video list, only the no-items view is shown and the existing
        // adapter is left in place.
        if (videoData != null && videoData.getVideo() != null && videoData.getVideo().size() > 0) {
            RealmList<CLCVideoGrid> videoGridList = new RealmList<>();
            CLCVideoGrid videoGrid = new CLCVideoGrid();
            videoGrid.clcGalleriesList = new RealmList<>();
            for (int index = 0; index < videoData.getVideo().size(); index++) {
                videoGrid.isAdvLyt = false;
                videoGrid.clcGalleriesList.add(videoData.getVideo().get(index));
                // add to list when mAdv occurrence remainder ((6-1==5)) or last item.
                if (index % mAdvOccurrence == mAdvOccurrence - 1 || index == videoData.getVideo().size() - 1) {
                    videoGridList.add(videoGrid);
                    videoGrid = new CLCVideoGrid();
                    videoGrid.clcGalleriesList = new RealmList<>();
                }
            }

            // insert an ad row at every odd position
            if (mIsAdvAvailable) {
                // Inserting while iterating grows the list, so the next index is always a video
                // row: three rows A, B, C become A, ad, B, ad, C. A single row gets no ad, and the
                // list never ends on an ad.
                for (int i = 0; i < videoGridList.size(); i++) {
                    if (i > 0 && i % 2 != 0) {
                        CLCVideoGrid adRow = new CLCVideoGrid();
                        adRow.isAdvLyt = true;
                        videoGridList.add(i, adRow);
                    }
                }
            }
            // The fragment is passed as the item click listener, so taps return through
            // onGalleryItemClicked.
            mClcVideosGalleryGridAdapter = new CLCVideosGalleryGridAdapter(videoGridList, mGridUnit, getContext(),FLCVideoGridFragment.this,mTitle);
            mNoItemsLyt.setVisibility(View.GONE);
            if (mVideosGridRecyclerView != null) {
                mVideosGridRecyclerView.setAdapter(mClcVideosGalleryGridAdapter);
            }
            if (mVideoInteractionListener != null) {
                // The detail page gets the videos flattened in display order, without ad rows.
                mVideoInteractionListener.setDataForDetailPage(mParentName,mChildName,getAllVideos(videoGridList));
            }
        } else {
            mNoItemsLyt.setVisibility(View.VISIBLE);
        }
        // Hidden in both branches, so the spinner clears whether or not items were found.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Concatenates every row's video list in order, skipping rows with no list.
     */
    private List<CLCVideo> getAllVideos(RealmList<CLCVideoGrid> videoGridList) {
        List<CLCVideo> videos = new ArrayList<>();
        for (CLCVideoGrid videoGrid: videoGridList)
        {
            if (videoGrid!=null && videoGrid.getClcGalleriesList() != null) {
                videos.addAll(videoGrid.getClcGalleriesList());
            }
        }

        return videos;

    }

    @Override
    public void onGalleryItemClicked(CLCVideo selectedVideo) {
        if (mVideoInteractionListener != null) {
            mVideoInteractionListener.onVideoClick(selectedVideo);
        }
    }

    public interface VideoGridInteractionListener {
         void setDataForDetailPage(String parentName, String categoryTitle, List<CLCVideo> videos);
         void onVideoClick(CLCVideo selectedVideo);
    }

    /**
     * Starting the time
     */
    @Override
    public void onStart() {
        super.onStart();
        // Marks the start of the visible interval that onStop measures.
        startTime = TimerUtility.getCurrentTimeInMilliSeconds();
    }



    /**
     * Sending the User Timing Events of the screen which is being exited.
     */
    @Override
    public void onStop() {
        super.onStop();
        long timeSpentInMilliSeconds = TimerUtility.getTimeSpentInMilliSeconds(startTime);
        // Reports the time since onStart with the same page, country and names as the screen-view
        // event.
        CLCGAManager.sendUserTimingEvent(PageConstants.videosListPage,AppUtils.getCountryType(getActivity()), mParentName, mChildName, timeSpentInMilliSeconds);
    }
}
