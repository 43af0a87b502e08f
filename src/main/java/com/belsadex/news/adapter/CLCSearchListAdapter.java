/*
 * Shows photo or video search results in one small-row layout, and the search type fixed at
 * construction decides which list is read. In binding, type 1 reads the photo-item list and any
 * other type reads the video list, while the item count recognizes only types 1 and 2. Callers
 * supply rows through setPhotosSearchList, which refreshes the adapter, or setVideosList, which
 * does not. Each row forwards its click, with its adapter position, to the listener. Thumbnail
 * boxes are sized from the grid unit: five units wide and three units high.
 */
package com.belsadex.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.belsadex.news.R;
import com.belsadex.news.utils.ImageCacheManager;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.Search.CLCPhotoItems;
import com.belsadex.newscommon.entity.Search.CLCSearchPhotos;
import com.belsadex.newscommon.entity.Search.CLCSearchVideos;

import java.util.ArrayList;

/**
 * Recycler list adapter for photo and video search results
 */
public class CLCSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    /**
     * Base size unit for row geometry: the image box is 5 by 3 units and the text block is 3 units
     * tall. A value of 0 makes binding skip remote image loads.
     */
    int mGridUnit;
    private ImageLoader mImageLoader;
    private ILCSearchNewsItemClickListener mSearchNewsItemClickListener;

    public interface ILCSearchNewsItemClickListener {

        void onPhotosGalleryClicked(int position);

        void onVideosClicked(int position);

    }

    private ArrayList<CLCPhotoItems> mPhotosSearchList;
    private ArrayList<CLCSearchVideos> mVideoList;

    /**
     * Selects the data source. In getItemCount, 1 means photo items and 2 means videos, and any
     * other value yields a count of 0, so no row is ever bound.
     */
    private int mSearchType;
    private ArrayList<CLCSearchPhotos> mPhotosList;

    public CLCSearchListAdapter(Activity activity, int gridUnit, int searchType, ILCSearchNewsItemClickListener
            ilcSearchNewsItemClickListener) {
        this.mActivity = activity;
        this.mGridUnit = gridUnit;
        this.mSearchType = searchType;
        this.mSearchNewsItemClickListener = ilcSearchNewsItemClickListener;
        mImageLoader = ImageCacheManager.INSTANCE.getImageLoader();

    }


    /**
     * Class to hold views for the  Image small view
     */
    public class SmallItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private LatoTextView mHeadingText;
        private final RelativeLayout mNewsItemContainer;
        private LatoTextView mCategoryText;
        LinearLayout mNewsTimeCatLyt;
        private LatoTextView mRelatedCatDivider;
        private LatoTextView mTimeText;
        private final RelativeLayout mImageContainer;
        private ProgressBar mProgBar;
        RelativeLayout smallTextLyt;
        private ImageView videoIcon;


        //ViewHolder reused for both photo and video results
        public SmallItemViewHolder(View itemView) {
            super(itemView);


            mHeadingText = (LatoTextView) itemView.findViewById(R.id.small_news_title_text);
            imageView = (ImageView) itemView.findViewById(R.id.small_image_view);
            mProgBar = (ProgressBar) itemView.findViewById(R.id.small_prog_bar);

            mNewsItemContainer = (RelativeLayout) itemView.findViewById(R.id.small_items_lyt);
            mTimeText = (LatoTextView) itemView.findViewById(R.id.small_news_time);
            mCategoryText = (LatoTextView) itemView.findViewById(R.id.small_news_category);
            mRelatedCatDivider = (LatoTextView) itemView.findViewById(R.id.small_cat_divider);

            mImageContainer = (RelativeLayout) itemView.findViewById(R.id.img_container);
            // Fixed 5:3 box. For example, a grid unit of 20 gives 100 by 60, and the same width
            // and height are passed to the image loader in onBindViewHolder.
            mImageContainer.getLayoutParams().height = mGridUnit * 3;
            mImageContainer.getLayoutParams().width = mGridUnit * 5;

            videoIcon = (ImageView) itemView.findViewById(R.id.small_video_play_icon);

            smallTextLyt = (RelativeLayout) itemView.findViewById(R.id.news_text_lyt);
            // The text block uses the same height as the image box, so the title column lines up
            // with the thumbnail.
            smallTextLyt.getLayoutParams().height = mGridUnit * 3;

            this.mNewsTimeCatLyt = (LinearLayout) itemView.findViewById(R.id.small_cat_time_lyt);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Both result kinds use this one layout and viewType is ignored, so every holder is a
        // SmallItemViewHolder and the cast in onBindViewHolder holds.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_small_view, parent, false);
        return new SmallItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final SmallItemViewHolder searchHolder = (SmallItemViewHolder) holder;
        // The time and category row is hidden on every bind, because search rows show only a title
        // and an image.
        searchHolder.mNewsTimeCatLyt.setVisibility(View.GONE);

        // Alternating backgrounds: positions 0, 2, 4 get the read-article color and odd positions
        // get white. Both branches set a value, so a recycled holder never keeps the other row's
        // color.
        if (position % 2 == 0) {
            searchHolder.mNewsItemContainer.setBackgroundColor(mActivity.getResources().getColor(R.color
                    .article_read_background));
        } else {
            searchHolder.mNewsItemContainer.setBackground(mActivity.getResources().getDrawable(R.color.white));
        }


        String imageUrl = null;

        // 1 = photo results, anything else = video results
        if (mSearchType == 1) {
            // Binding runs only when getItemCount is above 0, and for type 1 that requires this
            // list to be non-null. An element may still be null, and that case is handled below.
            CLCPhotoItems gallery = mPhotosSearchList.get(position);

            searchHolder.mHeadingText.setVisibility(View.VISIBLE);

            // Heading fallback order is title, then caption, then alt text, each rendered from
            // HTML. For example, an empty title with caption "<b>Rally</b>" shows a bold "Rally".
            // If all three are empty or the item is null, the heading is hidden.
            if (gallery != null && !TextUtils.isEmpty(gallery.getPhototitle())) {
                searchHolder.mHeadingText.setText(Html.fromHtml(gallery.getPhototitle()));
            } else if (gallery != null && !TextUtils.isEmpty(gallery.getPhotocaption())) {
                searchHolder.mHeadingText.setText(Html.fromHtml(gallery.getPhotocaption()));
            } else if (gallery != null && !TextUtils.isEmpty(gallery.getPhotoalt())) {
                searchHolder.mHeadingText.setText(Html.fromHtml(gallery.getPhotoalt()));
            } else {
                searchHolder.mHeadingText.setVisibility(View.GONE);
            }


            // Uses the photo URL when present, otherwise the pic field; a null gallery has no image.
            if (gallery != null && gallery.getPhotourl() != null) {
                imageUrl = gallery.getPhotourl();
            } else if (gallery != null) {
                imageUrl = gallery.getPic();
            }


            searchHolder.mCategoryText.setVisibility(View.GONE);

            searchHolder.mNewsItemContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSearchNewsItemClickListener != null) {
                        // The position is the one captured when the row was bound, and it is
                        // reported as is.
                        mSearchNewsItemClickListener.onPhotosGalleryClicked(position);
                    }
                }
            });


        } else {
            // Reached for every search type other than 1. A null video leaves the heading as it
            // was and imageUrl null, so the not-found image is shown below.
            CLCSearchVideos video = mVideoList.get(position);
            if (video != null) {

                if (!TextUtils.isEmpty(video.getTitle())) {
                    searchHolder.mHeadingText.setText(Html.fromHtml(video.getTitle()));
                    searchHolder.mHeadingText.setVisibility(View.VISIBLE);
                } else {
                    searchHolder.mHeadingText.setVisibility(View.GONE);
                }

                imageUrl = video.getThumbnail();
            }

            // The play icon marks video rows.
            searchHolder.videoIcon.setVisibility(View.VISIBLE);
            searchHolder.mNewsItemContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mSearchNewsItemClickListener != null) {
                        mSearchNewsItemClickListener.onVideosClicked(position);
                    }
                }
            });
        }

        ImageView imgview = searchHolder.imageView;

        // An empty URL or one rejected by isValidUrl shows the not-found drawable at once and
        // hides the progress bar. Otherwise a load starts only when the activity exists and the
        // grid unit is non-zero.
        if (TextUtils.isEmpty(imageUrl) || !DateLogger.isValidUrl(imageUrl)) {
            searchHolder.mProgBar.setVisibility(View.GONE);
            imgview.setVisibility(View.VISIBLE);
            imgview.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.image_not_found_icon));
        } else if (mActivity != null && mGridUnit != 0) {
            // Loads a rounded image into memory, sized to the same 5 by 3 unit box set in the
            // holder. The last two drawables are the not-found image and the small thumbnail
            // placeholder.
            PicassoCache.getInstance().loadInMemoryRoundedImage(mActivity, imageUrl, imgview, R.drawable
                    .image_not_found_icon, R.drawable.ic_thumb_small, mGridUnit * 5, mGridUnit * 3);
        }


    }

    public void setPhotosList(ArrayList<CLCSearchPhotos> photosList) {
        mPhotosList = photosList;

    }

    /**
     * The list is stored by reference and the adapter is notified, so the rows rebind right away.
     */
    public void setPhotosSearchList(ArrayList<CLCPhotoItems> photosList) {
        mPhotosSearchList = photosList;
        notifyDataSetChanged();
    }

    /**
     * Unlike setPhotosSearchList, this setter does not notify the adapter, so rows change only on
     * a later refresh.
     */
    public void setVideosList(ArrayList<CLCSearchVideos> videoList) {
        mVideoList = videoList;
    }

    @Override
    public int getItemCount() {

        // Type 1 with a non-null photo list returns that list's size, and type 2 with a non-null
        // video list returns the video count. Every other case, including a null list, returns 0.
        int size = 0;
        // 1 = photo results, 2 = video results
        if (mSearchType == 1 && mPhotosSearchList != null) {
            size = mPhotosSearchList.size();
        } else if (mSearchType == 2 && mVideoList != null) {
            size = mVideoList.size();
        }

        return size;


    }


}
