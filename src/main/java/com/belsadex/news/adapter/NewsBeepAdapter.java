/*
 * Binds a list of CLCNewsItem objects to RecyclerView rows that show a rounded top image,
 * HTML-rendered text and the story, dimming articles already read. onCreateViewHolder and
 * onBindViewHolder branch between news rows and ad banner rows by view type; the ad path builds a
 * holder whose PublisherAdView loads its own banner and whose visibility follows the load result.
 * Row taps go through ViewHolder.onClick, which reads the current adapter position and passes the
 * item and that position to OnNewsBeepClickListener. Callers replace the whole list with
 * setmNewsBeeps or updateNewsList, or refresh a single row with updateNewsItem.
 */
package com.belsadex.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.util.DateLogger;

import java.util.ArrayList;

public class NewsBeepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Declaring Variables
    private ArrayList<CLCNewsItem> mNewsBeeps;
    /**
     * View type values: 0 is a news row from item_news_beep and 1 an ad banner from banner_ad_lyt;
     * onCreateViewHolder and onBindViewHolder both branch on them.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_AD = 1;
    private OnNewsBeepClickListener mOnNewsBeepClickListener;

    public interface OnNewsBeepClickListener {
        void onNewsBeepClick(CLCNewsItem newsItem, int position);
    }

    public NewsBeepAdapter(ArrayList<CLCNewsItem> newsBeeps, OnNewsBeepClickListener onNewsBeepClickListener) {
        this.mNewsBeeps = newsBeeps;
        this.mOnNewsBeepClickListener = onNewsBeepClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_AD) {
            // create the view for ad here
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_ad_lyt, parent, false);
            viewHolder = new AdsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_beep, parent, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;

    }

    /**
     * Swaps in the list and redraws every row; updateNewsList does the same.
     */
    public void setmNewsBeeps(ArrayList<CLCNewsItem> newsBeeps) {
        this.mNewsBeeps = newsBeeps;
        notifyDataSetChanged();
    }

    public void updateNewsList(ArrayList<CLCNewsItem> newsItems) {
        this.mNewsBeeps = newsItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            // bind the ad view here
            bindAdView((AdsViewHolder)holder);
        } else {
            // bind news articles list here
            bindNewsBeepItem((ViewHolder) holder, position);
        }
    }

    /**
     * The position indexes mNewsBeeps directly, which lines up only while every row is a news row.
     */
    private void bindNewsBeepItem(ViewHolder holder, int position) {
        CLCNewsItem newsItem = mNewsBeeps.get(position);
        if (newsItem != null) {

            if (!TextUtils.isEmpty(newsItem.getPhotoUrl())) {
                PicassoCache.getInstance().loadInMemoryTopCornerRoundedImageView(holder.itemView.getContext(),
                        newsItem.getPhotoUrl(),
                        holder.newsImg,
                        R.drawable.image_not_found_big_icon,
                        R.drawable.ic_thumb_big);
            }

            if (!TextUtils.isEmpty(newsItem.getDescription())) {
                holder.description.setText(Html.fromHtml(newsItem.getTitle()));
            }

            if (!TextUtils.isEmpty(newsItem.getStory())) {
                // The story text is parsed as HTML before display.
                holder.story.setText(Html.fromHtml(newsItem.getStory()));
            }

            // Both branches set alpha because rows are recycled: a read article is drawn at half
            // opacity and an unread one at full, so a reused row never keeps the previous item's
            // look.
            if (newsItem.isArticleRead()) {
                holder.lytNewsBeep.setAlpha(0.5f);
            } else {
                holder.lytNewsBeep.setAlpha(1f);
            }

        }

    }

    /**
     * Only toggles visibility from the load result: a failed load hides the banner so it takes no
     * space, a loaded one shows it, and each outcome is logged.
     */
    private void bindAdView(final AdsViewHolder holder) {
        holder.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                holder.mAdView.setVisibility(View.GONE);
                DateLogger.log("Ad mob", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                holder.mAdView.setVisibility(View.VISIBLE);
                DateLogger.log("Ad mob", "onAdLoaded");
            }
        });
    }

    /**
     * Used by the click handler to fetch the tapped item at click time.
     */
    private CLCNewsItem getItem(int position) {
        return mNewsBeeps.get(position);
    }

    /**
     * Redraws one row, for example after the caller flips an item's read flag so its alpha is
     * recomputed.
     */
    public void updateNewsItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return mNewsBeeps != null && mNewsBeeps.size() > 0 ? mNewsBeeps.size() : 0;
    }

    // every row is a news item; ad rows are never produced
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Each ad holder starts loading its banner as soon as it is created, before any bind.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        private PublisherAdView mAdView;

        public AdsViewHolder(View itemView) {
            super(itemView);
            mAdView = (PublisherAdView) itemView.findViewById(R.id.list_banner_ad_view);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .addTestDevice("ABCDEF012345")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * The click listener is attached once to the whole row in the constructor, and onClick looks
     * up the item when tapped, so binds need not reattach it.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView description;
        ImageView newsImg;
        LinearLayout lytNewsBeep;
        TextView story;

        public ViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.description);
            newsImg = (ImageView) itemView.findViewById(R.id.newsImg);
            lytNewsBeep = (LinearLayout) itemView.findViewById(R.id.lytNewsBeep);
            story = (TextView) itemView.findViewById(R.id.story);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it follows later inserts or moves; a tap while
            // the row is being removed (NO_POSITION) does nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnNewsBeepClickListener.onNewsBeepClick(getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
