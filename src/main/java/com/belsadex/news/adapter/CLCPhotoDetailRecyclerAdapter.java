package com.belsadex.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.entity.PhotosGrid.CLCPhotos;
import com.belsadex.newscommon.util.DateLogger;

import io.realm.RealmList;

/**
 * <p>
 * Supply the view for RecyclerView by taking gallery photos as a
 * parameter.
 * </p>
 */
public class CLCPhotoDetailRecyclerAdapter extends RecyclerView.Adapter<CLCPhotoDetailRecyclerAdapter.PhotosViewHolder> {

    private RealmList<CLCPhotos> mPhotoList;

    private ILCGalleryImageClickListener mIlcGalleryImageClickListener;

    private Activity mActivity;

    private int mGridUnit;

    /**
     * <p>
     * Provide a suitable constructor
     * </p>
     */
    public CLCPhotoDetailRecyclerAdapter(Activity activity,
                                         RealmList<CLCPhotos> photosList,
                                         ILCGalleryImageClickListener ilcGalleryImageClickListener) {

        mPhotoList = photosList;
        mIlcGalleryImageClickListener = ilcGalleryImageClickListener;

        if (activity != null) {

            mActivity = activity;

            // A null activity leaves mGridUnit at 0, which makes every size below 0 and leaves
            // mActivity null for the fallback drawable load.
            mGridUnit = DateLogger.getGridUnit(activity);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public PhotosViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.lyt_gallery_photo_item, parent, false);
        // Sets a minimum width on the RecyclerView itself each time a holder is made, e.g. grid
        // unit 20 gives 140.
        parent.setMinimumWidth(mGridUnit * 7);
        PhotosViewHolder viewHolder = new PhotosViewHolder(v);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final PhotosViewHolder holder,
                                 final int position) {
        // - get data from your dataset at this position
        final CLCPhotos photoGallery = mPhotoList.get(position);


        if (holder.mImageContainerLyt.getLayoutParams() != null) {

            // The second assignment overwrites the first, so the container ends up six grid units
            // wide; e.g. grid unit 20 gives 120.
            holder.mImageContainerLyt.getLayoutParams().width = mGridUnit * 4;
            holder.mImageContainerLyt.getLayoutParams().width = mGridUnit * 6;
        }

        // The overlay is four units tall while the image is six, e.g. 80 over 120 for grid unit
        // 20.
        holder.galleryImage.getLayoutParams().height = mGridUnit * 6;
        holder.mImageOverlayLyt.getLayoutParams().height = mGridUnit * 4;
        holder.galleryImage.getLayoutParams().width = mGridUnit * 6;
        holder.mImageOverlayLyt.getLayoutParams().width = mGridUnit * 6;


        // The overlay stays visible on every photo except the selected one.
        if (photoGallery.getIsSelectedImage()) {

            holder.mImageOverlayLyt.setVisibility(View.GONE);
        } else {

            holder.mImageOverlayLyt.setVisibility(View.VISIBLE);
        }

        String imageUrl;

        // Falls back to getPic only when getPhotourl is null or empty.
        if (!TextUtils.isEmpty(photoGallery.getPhotourl())) {

            imageUrl = photoGallery.getPhotourl();
        } else {

            imageUrl = photoGallery.getPic();
        }

        if (!TextUtils.isEmpty(imageUrl)) {

            // Only position 0 gets the extra invalidate(imageUrl) call, made before the
            // cached rounded load.
            if ((position == 0) && (mActivity != null)) {

                Picasso.with(mActivity).invalidate(imageUrl);
            }
            PicassoCache.getInstance().loadInMemoryRoundedImageView(mActivity,
                    imageUrl, holder.galleryImage, R.drawable.image_not_found_icon, R.drawable.ic_thumb_small);
        } else {

            holder.galleryImage.setVisibility(View.VISIBLE);
            // Needs a non-null activity; the constructor leaves it null when given none.
            holder.galleryImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.image_not_found_icon));
        }

        holder.galleryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mIlcGalleryImageClickListener.onGalleryImageClicked(
                        photoGallery, position);
            }
        });
    }

    /**
     * <p>
     * Updating the photo adapter
     * </p>
     */
    public void updatePhotos(RealmList<CLCPhotos> photoList) {

        mPhotoList = photoList;
        notifyDataSetChanged();
    }

    /**
     * <p>
     * Refresh the photo item at the given position.
     * </p>
     */
    public void updatePhotosItem(int position) {

        // Rebinds only that row, which re-reads its selected state and overlay.
        notifyItemChanged(position);
    }

    public interface ILCGalleryImageClickListener {

        /**
         * On image clicked.
         */
        void onGalleryImageClicked(CLCPhotos photoGallery, int position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return (mPhotoList != null) ? mPhotoList.size() : 0;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class PhotosViewHolder extends RecyclerView.ViewHolder {

        private ImageView galleryImage;

        private RelativeLayout mImageOverlayLyt;

        private RelativeLayout mImageContainerLyt;


        public PhotosViewHolder(View itemView) {
            super(itemView);

            galleryImage = (ImageView) itemView
                    .findViewById(R.id.gallery_title_image);

            mImageContainerLyt = (RelativeLayout) itemView.findViewById(R.id.img_news_container);

            mImageOverlayLyt = (RelativeLayout) itemView.findViewById(R.id.galleryImageOverlayLyt);
        }
    }

}
