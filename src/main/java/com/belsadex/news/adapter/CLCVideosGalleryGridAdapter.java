/*
 * Renders rows that are each either a banner ad or a two-column grid of videos, and the row's
 * isAdvLyt flag decides which. Ad rows show the banner container and attach a listener that shows
 * the banner on load and hides it on failure. Grid rows build a fresh CLCVideosGridItemsAdapter
 * for the row's videos and place its item views into two vertical columns. Even indices go to the
 * left column and odd indices to the right. Every holder requests an ad once, when it is created,
 * whatever kind of row it later shows.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.belsadex.news.R;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideoGrid;

import io.realm.RealmList;

import java.util.ArrayList;

/**
 * Recycler list adapter for the video gallery grid, whose rows are either banner ads or two-column video grids
 */

public class CLCVideosGalleryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per row. A null list gives a count of 0.
     */
    RealmList<CLCVideoGrid> mClcGalleryAdsList;
    int mGridUnit;
    private Context mContext;
    private String mTitle;

    /**
     * Passed through to each per-row items adapter, together with the title.
     */
    private CLCVideosGridItemsAdapter.ILCVideoGalleryItemClickListener mIlcVideoGalleryItemClickListener;

    /**
     * Constructor for GridAdapter class
     *
     * @param clcGalleryAdsList             - List of VideosGalleryGrid rows.
     * @param inGridUnit                    - Base size unit for margins.
     * @param context                       - Context used to build the grid views.
     * @param ilcGalleryItemClickListener   - Listener for the click of GridItem.
     * @param title                         - Title passed on to the grid items adapter.
     */
    public CLCVideosGalleryGridAdapter(final RealmList<CLCVideoGrid> clcGalleryAdsList, int inGridUnit, Context
            context, CLCVideosGridItemsAdapter.ILCVideoGalleryItemClickListener ilcGalleryItemClickListener, String
            title) {
        mClcGalleryAdsList = clcGalleryAdsList;
        mGridUnit = inGridUnit;
        mContext = context;
        mIlcVideoGalleryItemClickListener = ilcGalleryItemClickListener;
        mTitle = title;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows and grid rows share one layout, and binding toggles which part is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photos_grid_item, parent, false);
        return new ProductRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        CLCVideoGrid videoGrid = mClcGalleryAdsList.get(position);

        final ProductRowHolder productRowHolder = (ProductRowHolder) holder;
        // Height is reset to wrap content on every bind, so a recycled holder sizes itself to the
        // new row's content.
        productRowHolder.galleryGridLyt.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


        // Check if Ads to be loaded or Grid Item.
        if (videoGrid.isAdvLyt) {
            productRowHolder.adRelativeLayout.setVisibility(View.VISIBLE);
            productRowHolder.galleryGridLyt.setVisibility(View.GONE);
            loadBannerADs(productRowHolder.mAdView);
        } else {
            productRowHolder.adRelativeLayout.setVisibility(View.GONE);
            productRowHolder.galleryGridLyt.setVisibility(View.VISIBLE);
            // Builds a new items adapter and new column views on each bind, from this row's video
            // list.
            initProductRowList(productRowHolder, videoGrid.clcGalleriesList);
        }


    }


    /**
     * Attaches a listener that shows the banner once loaded and hides it when loading fails
     *
     * @param adView - Banner view to listen to
     */
    private void loadBannerADs(final PublisherAdView adView) {


        // The ad request was already made in the holder's constructor. Setting the listener here
        // replaces any earlier one, and it receives only the callbacks that arrive after it is
        // attached.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                DateLogger.log("Ad mob", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Hides the banner on failure so an empty ad takes no space in the row.
                adView.setVisibility(View.GONE);
                DateLogger.log("Ad mob", "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                //Called when an ad leaves the app (for example, to go to the browser).
                DateLogger.log("Ad mob", "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                //Called when an ad opens an overlay that covers the screen.
                DateLogger.log("Ad mob", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the banner only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
                DateLogger.log("Ad mob", "onAdLoaded");
            }
        });


    }


    @Override
    public int getItemCount() {
        return mClcGalleryAdsList != null ? mClcGalleryAdsList.size() : 0;
    }


    /**
     * Initialize the video grid row from the given list of videos
     *
     * @param holder   - ViewHolder
     * @param galleries - RealmList<CLCVideo>
     */
    private void initProductRowList(ProductRowHolder holder, RealmList<CLCVideo> galleries) {

        CLCVideosGridItemsAdapter mGridAdapter;
        // With a null context, nothing is built and the grid container is not cleared.
        if (mContext != null) {
            mGridAdapter = new CLCVideosGridItemsAdapter(mContext, galleries,
                    mIlcVideoGalleryItemClickListener, mTitle);
            addItemsToLinearLayout(holder, mGridAdapter, galleries, mContext);
        }
    }


    /**
     * Class for holding the views of custom recycler item
     */
    class ProductRowHolder extends RecyclerView.ViewHolder {
        PublisherAdView mAdView;
        RelativeLayout adRelativeLayout;
        LinearLayout galleryGridLyt;

        public ProductRowHolder(View itemView) {
            super(itemView);
            mAdView = (PublisherAdView) itemView.findViewById(R.id.videos_banner_ad_view);
            // Runs once per holder creation, including for holders that end up showing only grid
            // rows.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            adRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.photos_ad_layout);
            galleryGridLyt = (LinearLayout) itemView.findViewById(R.id.photos_gallery_grid_lyt);

        }
    }


    /**
     * Half the grid unit, recomputed each time a row is laid out.
     */
    private int mContainerPadding;
    private void addItemsToLinearLayout(ProductRowHolder holder, CLCVideosGridItemsAdapter adapter, RealmList<CLCVideo> videosArrayList, Context context) {

        // The items adapter receives the videos before getView is called for them by index.
        adapter.addMoreItems(videosArrayList);
        int arraySize = 0;
        if (videosArrayList != null && videosArrayList.size() > 0) {
            arraySize = videosArrayList.size();
        }
        // Splits the indices by parity. For example, 5 videos give even indices [0, 2, 4] for the
        // left column and odd indices [1, 3] for the right.
        ArrayList<Integer> evenArray = findEvenNumbers(arraySize);
        if (evenArray != null && evenArray.size() > 0) {
            evenArray.trimToSize();
        }
        ArrayList<Integer> oddArray = findOddNumbers(arraySize);
        if (oddArray != null && oddArray.size() > 0) {
            oddArray.trimToSize();
        }

        LinearLayout mLeftLayout = new LinearLayout(context);
        mLeftLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        // Integer halves. A grid unit of 20 gives padding 10. The left column then gets margins of
        // 10 left, 5 top and 5 right, and the right column gets 5 left, 5 top and 10 right. The
        // outer edges get the full padding and the gap between the columns totals 10.
        mContainerPadding = mGridUnit / 2;
        childParam1.setMargins(mContainerPadding, mContainerPadding / 2, mContainerPadding / 2, 0);
        // Zero width with weight 0.5 against a weight sum of 1 gives each column half the row
        // width. A single left column still takes only half.
        childParam1.weight = 0.5f;

        LinearLayout mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams childParam2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        childParam2.setMargins(mContainerPadding / 2, mContainerPadding / 2, mContainerPadding, 0);
        childParam2.weight = 0.5f;
        holder.galleryGridLyt.setWeightSum(1);

        mLeftLayout.setLayoutParams(childParam1);
        mRightLayout.setLayoutParams(childParam2);

        // Clears the views left by the previous row, since holders are recycled.
        holder.galleryGridLyt.removeAllViews();
        // Any exception while creating item views stops the build without being reported. The row
        // may then hold only the left column or nothing.
        try {
            if (evenArray != null && evenArray.size() > 0) {
                for (int i : evenArray) {
                    // Null convertView and parent make the items adapter inflate a new view for
                    // every index.
                    View item = adapter.getView(i, null, null);
                    mLeftLayout.addView(item);
                }
                // A column is added only when it has items, so a one-video row shows just the left
                // column.
                holder.galleryGridLyt.addView(mLeftLayout);
            }

            if (oddArray != null && oddArray.size() > 0) {
                for (int j : oddArray) {
                    View item = adapter.getView(j, null, null);
                    mRightLayout.addView(item);
                }
                holder.galleryGridLyt.addView(mRightLayout);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the even indices from 0 to num minus 1. A num of 0 gives an empty list.
     */
    private ArrayList<Integer> findEvenNumbers(int num) {
        ArrayList<Integer> evenArray = new ArrayList<Integer>();
        for (int i = 0; i < num; i++) {
            if (i % 2 == 0) {
                evenArray.add(i);
            }
        }
        return evenArray;
    }

    /**
     * Returns the odd indices from 0 to num minus 1. A num of 0 or 1 gives an empty list.
     */
    private ArrayList<Integer> findOddNumbers(int num) {
        ArrayList<Integer> oddArray = new ArrayList<Integer>();
        for (int i = 0; i < num; i++) {
            if (i % 2 != 0) {
                oddArray.add(i);
            }
        }
        return oddArray;
    }


}
