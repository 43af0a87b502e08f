/*
 * Binds a Realm list of authors to RecyclerView rows. Each row shows the author's name, a more
 * icon when a biography exists, and a rounded photo loaded through PicassoCache. Row and image
 * sizes are multiples of the grid unit read once in the constructor. A tap on a row hands the
 * author and its bound position to the optional click listener.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCAuthors;

import io.realm.RealmList;

public class CLCAuthorAdapter extends RecyclerView.Adapter<CLCAuthorAdapter.AuthorViewHolder> {

    private Context mContext;
    /**
     * Screen-dependent grid unit read once from DateLogger; every row dimension below is a
     * multiple of it.
     */
    private int mGridUnit;
    private RealmList<CLCAuthors> mListItems;
    private OnAuthorsItemClickListener onAuthorsItemClickListener;

    public CLCAuthorAdapter(Context mContext,
                            RealmList<CLCAuthors> mArrayList,
                            OnAuthorsItemClickListener onAuthorsItemClickListener) {
        this.mContext = mContext;
        this.mListItems = mArrayList;
        mGridUnit = DateLogger.getGridUnit(this.mContext);
        this.onAuthorsItemClickListener = onAuthorsItemClickListener;
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_author, parent, false);
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AuthorViewHolder holder, final int position) {

        final CLCAuthors currentItem = getItem(position);

        if (currentItem != null) {

            // With a grid unit of 40, the row is 120 tall and the image 120 + 20 = 140 wide;
            // integer division drops the half for odd units, so 41 gives 123 + 20 = 143.
            holder.authorLyt.getLayoutParams().height = mGridUnit * 3;
            holder.autorImage.getLayoutParams().width = mGridUnit * 3 + (mGridUnit / 2);

            holder.authorName.setText(currentItem.getFullname());
            // moreImage shows only for authors with a biography, also in a recycled holder.
            if (TextUtils.isEmpty(currentItem.getBiography())) {
                holder.moreImage.setVisibility(View.GONE);
            } else {
                holder.moreImage.setVisibility(View.VISIBLE);
            }

            // With no photo, autorImage shows the no-author image, so a recycled holder drops the
            // previous author's image.
            if (currentItem.getPhoto() != null && !currentItem.getPhoto().isEmpty()) {

                String imageUrl = currentItem.getPhoto();

                if (!TextUtils.isEmpty(imageUrl)) {
                    // The photo is requested at the same width and height set on the ImageView,
                    // 3.5 by 3 grid units, with no_author and ic_thumb_small passed as the two
                    // fallback drawables.
                    PicassoCache.getInstance().loadInMemoryRoundedImage(mContext, imageUrl, holder.autorImage, R.drawable.no_author,
                            R.drawable.ic_thumb_small, mGridUnit * 3 + (mGridUnit / 2), mGridUnit * 3);
                } else {
                    holder.autorImage.setVisibility(View.VISIBLE);
                    holder.autorImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_not_found_icon));

                }
            } else {
                holder.autorImage.setImageResource(R.drawable.no_author);
            }
        }
        // The listener is attached even when the item is null, and it captures the position from
        // this bind; the inner check lets the adapter work without a listener.
        holder.authorLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAuthorsItemClickListener != null) {
                    onAuthorsItemClickListener.onAuthorsItemClick(currentItem,
                            position);
                }
            }
        });
    }

    /**
     * Plain Realm list lookup; an index outside the list throws instead of returning null.
     */
    private CLCAuthors getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter then shows no rows.
        return (mListItems != null) ? mListItems.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so each bind reuses them.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {

        TextView authorName;
        ImageView autorImage, moreImage;
        RelativeLayout authorLyt;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            authorName = (TextView) itemView.findViewById(R.id.author_name);
            autorImage = (ImageView) itemView.findViewById(R.id.author_image);
            moreImage = (ImageView) itemView.findViewById(R.id.more_icon);
            authorLyt = (RelativeLayout) itemView.findViewById(R.id.author_lyt);

        }
    }


    /**
     * Implemented by the host to react to a tapped author row.
     */
    public interface OnAuthorsItemClickListener {
        public void onAuthorsItemClick(CLCAuthors item, int position);
    }

}
