/*
 * Shows one photo category as a vertical list of gallery rows with ad rows between them, and opens
 * a gallery's detail screen when one is tapped. onCreate reads the arguments: the category
 * identifier, the analytics parent name and whether this is the first tab. loadData runs right
 * after view creation only for the first tab; otherwise it runs on a later loadData call such as
 * the retry button. loadData reads the category from the local database and passes its first
 * record to setPhotosGridAdapter, which builds the row list for CLCPhotosGalleryGridAdapter. The
 * analytics child name comes from that record's title and is sent with screen views, clicks and
 * the time between onStart and onStop.
 */
package com.belsadex.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.activity.ALCPhotoDetail;
import com.belsadex.news.adapter.CLCPhotoGridItemsAdapter;
import com.belsadex.news.adapter.CLCPhotosGalleryGridAdapter;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.app.CLCGAManager;
import com.belsadex.news.utils.TimerUtility;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.PageConstants;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhoto;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGrid;

import io.realm.RealmList;
import io.realm.RealmResults;

public class FLCPhotoGridFragment extends FLCMainBaseFragment
        implements CLCPhotoGridItemsAdapter.ILCGalleryItemClickListener {

    /**
     * Analytics child name; it stays null until loadData finds a record, then holds that record's
     * category title.
     */
    private String mChildName;
    private String mParentName;
    private Button mRetryBtn;
    private String mIdentifier;
    private int mGridUnit;
    /**
     * Number of galleries grouped into one row before a new row starts.
     */
    private int mAdvOccurrence = 6;
    /**
     * When true, setPhotosGridAdapter puts ad rows between gallery rows; nothing in this class
     * changes it.
     */
    private boolean mIsAdvAvailable = true;
    private RelativeLayout mAdContainer;
    private CLCPhotosGalleryGridAdapter mClcPhotosGalleryGridAdapter;
    private RecyclerView mPhotosGridRecyclerView;
    /**
     * Read from the first_tab_home argument; decides whether data loads as soon as the view
     * exists.
     */
    private boolean mIsFirstPosition;
    private RealmResults<CLCPhoto> clcPhotos;
    private RelativeLayout mNoItemsLyt;
    private String mTitle;
    /**
     * Timestamp taken in onStart, used in onStop to work out how long the screen was visible.
     */
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_grid, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first tab loads here; other tabs stay empty until loadData is called on them.
        if (mIsFirstPosition)
            loadData();
    }

    private void initView(View view) {
        mRetryBtn = (Button) view.findViewById(R.id.network_retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole database read and adapter rebuild.
                loadData();
            }
        });
        mPhotosGridRecyclerView =
                (RecyclerView) view.findViewById(R.id.photos_recycler_view);
        mPhotosGridRecyclerView.setHasFixedSize(true);
        mPhotosGridRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPhotosGridRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Size unit handed to the grid adapter for laying out its rows.
        mGridUnit = DateLogger.getGridUnit(getActivity());
        mAdContainer = (RelativeLayout) view.findViewById(R.id.photos_bottom_banner_ad_lyt);
        mNoItemsLyt=(RelativeLayout)view.findViewById(R.id.no_items_lyt);
    }

    @Override
    public void loadData() {
        // Without a category identifier nothing is read and no adapter is set, but the screen view
        // below is still sent.
        if (mIdentifier != null && !mIdentifier.isEmpty()) {
            clcPhotos =
                    CLCDatabaseController.getInstance().getPhotoItem(mIdentifier);
            // Only the first result is used; its category title becomes both the adapter title and
            // the analytics child name.
            if (clcPhotos != null && clcPhotos.size() > 0) {
                mTitle = clcPhotos.get(0).getCategorytitle();
                setPhotosGridAdapter(clcPhotos.get(0));
                mChildName=mTitle;
            }
        }
        CLCGAManager.sendScreenViewWithParentChildCD(PageConstants.photosListPage, AppUtils.getCountryType(getActivity()), mParentName,mChildName);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each argument is optional; a missing key leaves the field at its default of false or
        // null.
        if (getArguments() != null) {
            if (getArguments().containsKey("first_tab_home"))
                mIsFirstPosition = getArguments().getBoolean("first_tab_home");
            if (getArguments().containsKey("photo_category_identifier"))
                mIdentifier = getArguments().getString("photo_category_identifier");
            if(getArguments().containsKey("ga_parent_name"))
                mParentName=getArguments().getString("ga_parent_name");
        }
    }

    /**
     * method to set grid adapter
     *
     * @param response the photo category whose galleries are shown
     */
    public void setPhotosGridAdapter(CLCPhoto response) {

        // Null or empty galleries skip the build and show the no-items layout instead.
        if (response != null && response.getGalleries() != null &&
                response.getGalleries().size() > 0) {
            RealmList<CLCPhotoGrid> clcPhotosGridList =
                    new RealmList<>();
            // A row closes when count % 6 == 5 or at the last gallery, so 14 galleries give rows
            // of 6, 6 and 2. A fresh CLCPhotoGrid with its own list is started after each close,
            // so rows never share a list.
            CLCPhotoGrid clcPhotoGrid = new CLCPhotoGrid();
            clcPhotoGrid.clcGalleriesList = new RealmList<>();

            // Iterate over all the galleries
            for (int count = 0; count < response.getGalleries().size(); count++) {
                clcPhotoGrid.isAdvLyt = false;
                // Keeps adding the galleries for every advOccurence gallery
                clcPhotoGrid.clcGalleriesList.add(response.getGalleries()
                        .get(count));
                // The galleries are added per row
                // If this is the last item of every row
                // Or it is the last item of all the adapter
                if (count % mAdvOccurrence == (mAdvOccurrence - 1)
                        || count == response.getGalleries().size() - 1) {

                    clcPhotosGridList.add(clcPhotoGrid);
                    // Start a new row
                    clcPhotoGrid = new CLCPhotoGrid();
                    clcPhotoGrid.clcGalleriesList = new RealmList<>();
                }
            }
            if (mIsAdvAvailable) {
                // The list grows as ads are inserted, so the loop bound keeps up and an ad lands
                // between every pair of gallery rows. For example, R0 R1 R2 becomes R0 ad R1 R2 at
                // i=1, then R0 ad R1 ad R2 at i=3. A single row gets no ad, and none is added
                // after the last row.
                for (int i = 0; i < clcPhotosGridList.size(); i++) {
                    // Insert an ad row at every odd position
                    if (i > 0 && i % 2 != 0) {
                        CLCPhotoGrid adItems = new CLCPhotoGrid();
                        adItems.isAdvLyt = true;
                        clcPhotosGridList.add(i, adItems);
                    }
                }
            }

            // The fragment passes itself as click listener, so taps on a gallery come back to
            // onGalleryItemClicked.
            mClcPhotosGalleryGridAdapter = new CLCPhotosGalleryGridAdapter(clcPhotosGridList, mGridUnit, getContext(),
                    FLCPhotoGridFragment.this, mTitle);
            mNoItemsLyt.setVisibility(View.GONE);
            if (mPhotosGridRecyclerView != null)
                mPhotosGridRecyclerView.setAdapter(mClcPhotosGalleryGridAdapter);
        } else {
            mNoItemsLyt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGalleryItemClicked(CLCPhotoGallery gallery) {
        // Taps arriving after the fragment has left its activity are ignored, since the intent and
        // analytics both need the activity.
        if (gallery != null && getActivity() != null && !isDetached()) {

            Intent intent =
                    new Intent(getActivity().getApplicationContext(),
                            ALCPhotoDetail.class);
            // The detail screen receives the gallery identifier plus the same analytics parent and
            // child names.
            intent.putExtra("photo_details_identifier", gallery.getmGalleryIdentifier());
            intent.putExtra("ga_parent_name",mParentName);
            intent.putExtra("ga_child_name",mChildName);
            CLCGAManager.sendEventWithCD(PageConstants.photosListPage, "Photos Click", getActivity().getResources().getString(R.string.photos), gallery.getTitle(), AppUtils.getCountryType(getActivity()),mParentName,mChildName);
            startActivity(intent);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        startTime= TimerUtility.getCurrentTimeInMilliSeconds();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed time since onStart is reported with the current parent and child names each time
        // the fragment stops.
        long time=TimerUtility.getTimeSpentInMilliSeconds(startTime);
        CLCGAManager.sendUserTimingEvent(PageConstants.photosListPage, AppUtils.getCountryType(getActivity()), mParentName, mChildName, time);
    }


}
