/*
 * Fills a grid of photo galleries, where each cell shows the gallery title, a photo count and the
 * first photo as a thumbnail. The grid unit is worked out once from the context in the
 * constructor, and every cell size is a multiple of it. getView inflates a cell and runs
 * initHolderView only when no recycled view is passed in, then keeps the holder in the view's tag.
 * setHolderView then fills the content on every call. Taps send the gallery to the listener, and
 * addMoreItems swaps the whole list and refreshes the grid.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotoGallery;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.RealmList;

/**
 * <p>
 * Supply the grid item views by taking photo galleries as a
 * parameter.
 * </p>
 */
public class CLCPhotoGridItemsAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports no cells.
     */
    private RealmList<CLCPhotoGallery> mGalleryList;
    private LayoutInflater mLayoutInflater;

    private Context mActivity;
    private ILCGalleryItemClickListener mIlcGalleryItemClickListener;
    private String mTitle;
    private int mGridUnit;

    /**
     * <p>
     * Provide a suitable constructor
     * </p>
     */
    public CLCPhotoGridItemsAdapter(Context inActivity, RealmList<CLCPhotoGallery> galleryList, ILCGalleryItemClickListener ilcGalleryItemClickListener, String title) {

        mActivity = inActivity;
        mIlcGalleryItemClickListener = ilcGalleryItemClickListener;

        if (mActivity != null) {

            // The inflater and grid unit are set only when a context is given; otherwise mGridUnit
            // stays 0, so every size built from it is 0.
            mLayoutInflater = LayoutInflater.from(mActivity);
            mGridUnit = DateLogger.getGridUnit(mActivity);
        }
        mGalleryList = galleryList;
        mTitle = title;
    }

    @Override
    public int getCount() {

        // A null list gives zero cells.
        return (mGalleryList == null) ? 0 : mGalleryList.size();
    }

    @Override
    public Object getItem(int position) {

        // Unlike getCount, this reads the list without a null check.
        return mGalleryList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so ids follow list order rather than the gallery.
        return position;
    }

    // create or reuse the grid item view for each gallery referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh cell is inflated and sized; a recycled convertView already carries its
        // holder in the tag, so view lookup and sizing run once for each cell view.
        if ((convertView == null)
                && mLayoutInflater != null) {

            convertView = mLayoutInflater.inflate(
                    R.layout.lyt_photo_grid_item, parent, false);

            ViewHolder holder = new ViewHolder();

            // A position past the end of the list returns null before any holder is attached.
            if (mGalleryList.size() <= (position)) {
                return null;
            }
            // The holder is filled before setTag so that the tag read below finds its views in
            // place.
            initHolderView(convertView, holder, position);

            convertView.setTag(holder);
        }

        // Both fresh and recycled cells reach this point, so the content is always bound from the
        // current position.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        setHolderView(viewHolder, position);

        return convertView;
    }

    private void setHolderView(ViewHolder viewHolder,
                               final int position) {


        // When the gallery is null, only the video icon and the click listener are reset, and the
        // cell keeps the content it showed before.
        final CLCPhotoGallery photoGallery = mGalleryList.get(position);
        if (photoGallery != null) {

            if (!TextUtils.isEmpty(photoGallery.getTitle()

            )) {

                // Titles may contain HTML, which fromHtml renders as styled text; an empty title
                // leaves the previous text in place.
                viewHolder.galleryTitleText.setText(Html.fromHtml(photoGallery.getTitle()));
            }
            if (photoGallery.getPhotos() != null) {
                // The count is the size of the photo list, for example 12 photos gives "12
                // Images".
                viewHolder.galleryItemsCount.setText(photoGallery.getPhotos().size()
                        + " Images");
            } else {
                viewHolder.galleryItemsCount.setText("0" + " Images");
            }

            if ((photoGallery.getPhotos() != null)
                    && photoGallery.getPhotos().size() > 0) {
                // The thumbnail comes from the first photo's URL, and the load is skipped when
                // that URL is empty.
                String imageUrl = photoGallery.getPhotos().get(0)
                        .getPhotourl();

                if (!TextUtils.isEmpty(imageUrl)) {

                    // Goes through the shared PicassoCache, which rounds the top corners and takes
                    // the not-found and small-thumb drawables.
                    PicassoCache.getInstance().loadInMemoryTopCornerRoundedImageView(mActivity, imageUrl, viewHolder.galleryTitleImage, R.drawable.image_not_found_icon, R.drawable.ic_thumb_small);
                }
            }
        }

        viewHolder.videoIconImageView.setVisibility(View.GONE);

        // The listener is replaced on every bind, so a recycled cell reports the gallery it shows
        // now.
        viewHolder.photoGridLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mIlcGalleryItemClickListener.onGalleryItemClicked(photoGallery);
            }
        });
    }

    /**
     * Finds the item views and sizes them by the grid unit.
     */
    private void initHolderView(View convertView, ViewHolder holder, int position) {
        // Any exception while finding or sizing views is caught and ignored, and holder fields not
        // yet assigned stay null.
        try {
            if (mGalleryList.size() > (position)) {

                // With a grid unit of 30, this gives a bottom padding of 10, a cell height of 240,
                // an image of 150, a title of 60 and a count row of 45.
                convertView.setPadding(0, 0, 0, mGridUnit / 3);
                holder.galleryTitleImage = (ImageView) convertView.findViewById(R.id.gallery_title_image);
                holder.galleryTitleText = (TextView) convertView.findViewById(R.id.gallery_title);
                holder.photoGridLyt = (RelativeLayout) convertView.findViewById(R.id.lyt_grid_item);
                holder.galleryItemsCount = (TextView) convertView.findViewById(R.id.image_count_text);
                holder.galleryCntTypeLyt = (LinearLayout) convertView.findViewById(R.id.count_lyt);
                holder.videoIconImageView = (ImageView) convertView.findViewById(R.id.video_image);

                if (holder.photoGridLyt.getLayoutParams() != null) {
                    holder.photoGridLyt.getLayoutParams().height = mGridUnit * 8;
                }

                if (holder.galleryTitleImage.getLayoutParams() != null) {
                    holder.galleryTitleImage.getLayoutParams().height = mGridUnit * 5;
                }
                if (holder.galleryTitleText.getLayoutParams() != null) {
                    holder.galleryTitleText.getLayoutParams().height = mGridUnit * 2;
                }
                if (holder.galleryCntTypeLyt.getLayoutParams() != null) {
                    // Integer division rounds down, for example a unit of 31 gives 93 / 2 = 46.
                    holder.galleryCntTypeLyt.getLayoutParams().height = (mGridUnit * 3) / 2;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * <p>
     * Replace the gallery list and refresh the view.
     * </p>
     */
    public void addMoreItems(RealmList<CLCPhotoGallery> galleryList) {

        // The new list replaces the old one completely rather than being appended, and
        // notifyDataSetChanged makes the grid call getView again for the visible cells.
        mGalleryList = galleryList;
        notifyDataSetChanged();
    }

    /**
     * A plain holder kept in each cell's tag and filled by initHolderView.
     */
    public class ViewHolder {

        private TextView catDivider;
        private ImageView galleryTitleImage;
        private TextView galleryTitleText;
        private RelativeLayout photoGridLyt;
        private TextView galleryCategory;
        private TextView galleryItemsCount;
        private LinearLayout galleryCntTypeLyt;
        private ImageView videoIconImageView;
    }

    /**
     * Receives the gallery bound to the tapped cell, which may be null.
     */
    public interface ILCGalleryItemClickListener {

        /**
         * On gallery clicked.
         */
        void onGalleryItemClicked(CLCPhotoGallery photoGallery);
    }
}
