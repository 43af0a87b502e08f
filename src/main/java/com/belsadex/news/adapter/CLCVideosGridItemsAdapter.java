/*
 * Shows a list of CLCVideo entries as grid cells for an AdapterView, each with an HTML-rendered
 * title, a rounded thumbnail and a video icon. getView inflates lyt_photo_grid_item only when no
 * recycled view is passed, lets initHolderView size the cell in multiples of the grid unit and
 * cache its child views in a ViewHolder stored as the view's tag, then calls setHolderView to fill
 * that holder for the position. Taps on a cell reach the listener with that cell's video, and
 * addMoreItems swaps in a new list and refreshes the grid.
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
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;

import io.realm.RealmList;

public class CLCVideosGridItemsAdapter extends BaseAdapter {
    private Context mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Base size from DateLogger.getGridUnit; every cell dimension set in initHolderView is a
     * multiple or fraction of it, and it stays 0 when no context is given.
     */
    private int mGridUnit;
    private RealmList<CLCVideo> mGalleryList;
    private String mTitle;
    private ILCVideoGalleryItemClickListener mIlcVideoGalleryItemClickListener;

    public CLCVideosGridItemsAdapter(Context inActivity,
                                     RealmList<CLCVideo> galleryList,
                                     ILCVideoGalleryItemClickListener ilcVideoGalleryItemClickListener, String title){
        this.mActivity = inActivity;
        mIlcVideoGalleryItemClickListener = ilcVideoGalleryItemClickListener;
        // Without a context neither the inflater nor the grid unit is set, so getView inflates no
        // new cells.
        if(mActivity != null) {
            mLayoutInflater = LayoutInflater.from((mActivity));
            mGridUnit = DateLogger.getGridUnit(mActivity);
        }
        this.mGalleryList = galleryList;
        this.mTitle = title;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mGalleryList == null ? 0 : mGalleryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGalleryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if(view == null && mLayoutInflater != null){
            view = mLayoutInflater.inflate(R.layout.lyt_photo_grid_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            if(mGalleryList.size() <= position){
                return null;
            }
            initHolderView(view, holder, position);
            view.setTag(holder);
        }
        // Fresh and recycled views both reach this point, and the holder from the tag is rebound
        // to the current position each time.
        ViewHolder viewHolder = (ViewHolder)view.getTag();
        setHolderView(viewHolder, position);
        return view;
    }

    private void setHolderView(ViewHolder viewHolder, int position){
        final CLCVideo video = mGalleryList.get(position);
        if(video != null){
            if(video != null) {
                // The title is parsed as HTML, so markup and entities in it are rendered rather
                // than shown literally; an empty title leaves the text view as it was.
                if (!TextUtils.isEmpty(video.getTitle())) {
                    viewHolder.galleryTitleText.setText(Html.fromHtml(video.getTitle()));
                }

                // Video cells never show the item count but always show the video icon.
                viewHolder.galleryItemsCount.setVisibility(View.GONE);
                String imageUrl = video.getThumbnail();
                if(!TextUtils.isEmpty(imageUrl)) {
                    PicassoCache.getInstance().loadInMemoryTopCornerRoundedImageView(mActivity,
                            imageUrl,
                            viewHolder.galleryTitleImage,
                            R.drawable.image_not_found_icon,
                            R.drawable.ic_thumb_small);
                }
            }
            viewHolder.videoIconImageView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so it captures the video now at this position,
            // not the one a recycled view showed before.
            viewHolder.photoGridLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIlcVideoGalleryItemClickListener.onGalleryItemClicked(video);
                }
            });

        }
    }


    private void initHolderView(View view, ViewHolder holder, int position){
        // Any exception during lookup or sizing is caught and dropped, so the holder keeps
        // whatever fields were assigned before it.
        try{
            if (mGalleryList.size() > position) {
                // Sizes use integer arithmetic on the grid unit: for a unit of 30 the padding is
                // 10, the cell 240 high, the image 150 and the title 60; a unit of 10 gives
                // padding 3.
                view.setPadding(0, 0, 0, mGridUnit / 3);
                holder.galleryTitleImage = (ImageView) view.findViewById(R.id.gallery_title_image);
                holder.galleryTitleText = (TextView) view.findViewById(R.id.gallery_title);
                holder.photoGridLyt = (RelativeLayout) view.findViewById(R.id.lyt_grid_item);
                holder.galleryItemsCount = (TextView) view.findViewById(R.id.image_count_text);
                holder.galleryCntTypeLyt = (LinearLayout) view.findViewById(R.id.count_lyt);
                holder.videoIconImageView = (ImageView) view.findViewById(R.id.video_image);
                // Layout params are present when the view was inflated with a parent, and each
                // height is changed only when they exist.
                if (holder.photoGridLyt.getLayoutParams() != null) {
                    holder.photoGridLyt.getLayoutParams().height = mGridUnit * 8;
                }
                if (holder.galleryTitleImage.getLayoutParams() != null) {
                    holder.galleryTitleImage.getLayoutParams().height = mGridUnit * 5;
                }
                if (holder.galleryTitleText.getLayoutParams() != null) {
                    holder.galleryTitleText.getLayoutParams().height = mGridUnit * 2;
                }
            }

        } catch (Exception e){

        }
    }


    /**
     * Caches the child views of one cell so rebinding skips repeated findViewById lookups; an
     * instance lives in the cell view's tag.
     */
    public class ViewHolder{
        private ImageView galleryTitleImage;
        private TextView galleryTitleText;
        private RelativeLayout photoGridLyt;
        private TextView galleryItemsCount;
        private LinearLayout galleryCntTypeLyt;
        private ImageView videoIconImageView;
    }

    /**
     * Receives the CLCVideo bound to the tapped cell.
     */
    public interface ILCVideoGalleryItemClickListener{
        void onGalleryItemClicked(CLCVideo clcVideo);
    }

    /**
     * Replaces the whole list rather than appending to it, so callers pass the full set of videos;
     * notifyDataSetChanged then redraws every cell.
     */
    public void addMoreItems(RealmList<CLCVideo> list){
        mGalleryList = list;
        notifyDataSetChanged();
    }

}
