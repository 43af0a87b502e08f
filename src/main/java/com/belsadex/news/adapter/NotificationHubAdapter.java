/*
 * Shows a list of notification items as compact news rows in a RecyclerView. Each bind copies the
 * notification's photo, submission time, section and title into a fresh CLCNewsItem. The
 * small-view helpers then fill the row's image, time, section label, divider and title from it,
 * and stripe the background by position. Image and row sizes come from one grid unit read once in
 * the constructor. A tap on a row goes to the listener with the item at the holder's current
 * adapter position, and replacing the list through either setter redraws every row.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.CLCNotificationItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationHubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<CLCNotificationItem> mNotificationItems;
    private Context mContext;
    private OnNotificationClickListener mOnNotificationClickListener;
    /**
     * Size unit from DateLogger, read once. The image area is 5 by 3 units and the text block 3
     * units high, so a unit of 20 gives a 100 by 60 image area.
     */
    private int mGridUnit;

    /**
     * onCreateViewHolder and onBindViewHolder pick the layout and binder by comparing the view
     * type against VIEW_TYPE_AD.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_AD = 1;


    public interface OnNotificationClickListener {

        void onNotificationClick(CLCNotificationItem notificationItem, int position);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after a notify
     * call.
     */
    public NotificationHubAdapter(Context context, ArrayList<CLCNotificationItem> items, OnNotificationClickListener onNotificationClickListener) {
        mNotificationItems = items;
        mContext = context;
        mOnNotificationClickListener = onNotificationClickListener;
        mGridUnit = DateLogger.getGridUnit(context);
    }


    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_lyt, parent, false);
            holder = new AdsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_hub, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    /**
     * Swaps in the new list reference and redraws every row; a null list makes getItemCount return
     * 0.
     */
    public void setNotificationItems(ArrayList<CLCNotificationItem> notificationItems) {
        this.mNotificationItems = notificationItems;
        notifyDataSetChanged();
    }


    /**
     * Does the same as setNotificationItems: replaces the list reference and redraws all rows.
     */
    public void updateNewsList(ArrayList<CLCNotificationItem> newsItems) {
        mNotificationItems = newsItems;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            bindAdView((AdsViewHolder) holder);
        } else {
            bindNotificationItem((ViewHolder) holder, position);
        }
    }

    /**
     * Fields are copied only when non-empty, so blank ones stay at whatever the new CLCNewsItem
     * holds.
     */
    private void bindNotificationItem(final ViewHolder holder, final int position) {

        // position must lie within the list; a null entry skips binding entirely.
        CLCNotificationItem notificationItem = mNotificationItems.get(position);
        if (notificationItem != null) {
            CLCNewsItem clcNewsItem = new CLCNewsItem();

            if (!TextUtils.isEmpty(notificationItem.getPhoto())) {
                clcNewsItem.setPhotoUrl(notificationItem.getPhoto());
            }

            if (!TextUtils.isEmpty(notificationItem.getSubmitted())) {
                clcNewsItem.setArticleDate(notificationItem.getSubmitted());
            }

            if (!TextUtils.isEmpty(notificationItem.getSection())) {
                clcNewsItem.setSectionName(notificationItem.getSection());
            }

            if (!TextUtils.isEmpty(notificationItem.getTitle())) {
                clcNewsItem.setTitle(notificationItem.getTitle());
            }

            // The section color is resolved here from the color_codes array;
            // setSmallNewsSectionView repeats the lookup only if this leaves it empty.
            if (!TextUtils.isEmpty(notificationItem.getSection())) {
                String catColor = DateLogger.getSectionColor(notificationItem.getSection(), mContext.getResources().getStringArray(R.array.color_codes));
                clcNewsItem.setSectionColor(catColor);
            }

            // The relative time stored as newsTime only decides whether the divider shows;
            // setSmallNewsSectionView recomputes the time text from the article date.
            String articlePublishDate = notificationItem.getSubmitted();
            String updatedTimeString = null;
            if (articlePublishDate != null) {
                updatedTimeString = getConvertedDate(articlePublishDate);

                if (!TextUtils.isEmpty(updatedTimeString)) {
                    clcNewsItem.setNewsTime(updatedTimeString);
                }
            }

            initialiseSmallNewsView(position, clcNewsItem, holder);

        }

    }




    /**
     * Fills the image and the time and section views, then the title. It stripes rows so
     * neighbours alternate: even positions (0, 2, 4) get article_read_background and odd ones
     * white.
     */
    private void initialiseSmallNewsView(int position, final CLCNewsItem newsItem, ViewHolder holder) {
        setSmallNewsImgView(newsItem, holder);

        setSmallNewsSectionView(newsItem, holder);

        if (newsItem.getTitle() != null && !TextUtils.isEmpty(newsItem.getTitle())) {
            holder.smallNewsTitle.setText(newsItem.getTitle());
            holder.smallNewsTitle.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsTitle.setVisibility(View.GONE);
        }

        if (position % 2 == 0) {
            holder.smallItemLyt.setBackgroundColor(mContext.getResources().getColor(R.color.article_read_background));
        } else {
            holder.smallItemLyt.setBackground(mContext.getResources().getDrawable(R.color.white));
        }

    }

    /**
     * The time view is shown whenever an article date is present.
     */
    private void setSmallNewsSectionView(CLCNewsItem newsItem, ViewHolder holder) {

        String updatedTimeString = null;
        if (!TextUtils.isEmpty(newsItem.getArticleDate())) {

            updatedTimeString = getConvertedDate(newsItem.getArticleDate());

            if (!TextUtils.isEmpty(updatedTimeString)) {
                holder.smallNewsTime.setText(updatedTimeString);
            }
            holder.smallNewsTime.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsTime.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
            // A color already set in bind wins; otherwise it is looked up by section name. Color
            // strings must be in a form Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(newsItem.getSectionColor())) {
                holder.smallNewsCategory.setTextColor(Color.parseColor(newsItem.getSectionColor()));
            } else {
                String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), mContext.getResources().getStringArray(R.array.color_codes));
                if (!TextUtils.isEmpty(catColor)) {
                    holder.smallNewsCategory.setTextColor(Color.parseColor(catColor));
                }
            }
            holder.smallNewsCategory.setText(newsItem.getSectionName());
            holder.smallNewsCategory.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsCategory.setVisibility(View.GONE);
        }

        // The divider needs both a relative time and a section. For example, an item whose date
        // fails to parse has no newsTime, so the divider hides even though the section label
        // shows.
        if (!TextUtils.isEmpty(newsItem.getNewsTime()) && !TextUtils.isEmpty(newsItem.getSectionName())) {
            holder.smallNewsCatDivider.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsCatDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The video icon follows the video URL. With a photo URL, the image is loaded rounded at 5 by
     * 3 grid units, matching the container the ViewHolder sized. The load is skipped when there is
     * no context or the grid unit is 0. Without a photo, the placeholder drawable is shown and the
     * progress bar hidden.
     */
    private void setSmallNewsImgView(final CLCNewsItem newsItem, final ViewHolder holder) {

        AppUtils.log("tag", "newsItem " + newsItem.getPhotoUrl());
        if (!TextUtils.isEmpty(newsItem.getVideoUrl())) {
            holder.smallVideoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.smallVideoIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.getPhotoUrl())) {
            if (mContext != null && mGridUnit != 0) {
                PicassoCache.getInstance().loadInMemoryRoundedImage(mContext, newsItem.getPhotoUrl(), holder.smallImageView, R.drawable.image_not_found_icon,
                        R.drawable.ic_thumb_small, mGridUnit * 5, mGridUnit * 3);
            }

        } else {
            holder.smallProgBar.setVisibility(View.GONE);
            holder.smallImageView.setVisibility(View.VISIBLE);
            holder.smallImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_not_found_icon));
        }
    }


    /**
     * Parses a timestamp in yyyy-MM-dd'T'HH:mm:ss'Z' form, takes the seconds between it and now,
     * and formats them with DateLogger.formatTimeAgo. For example, an article submitted five
     * minutes ago gives a difference of 300 seconds. A null parse result yields null, and
     * exceptions are caught and printed, also yielding null.
     */
    private String getConvertedDate(String articlePublishDate) {
        String dateString = null;
        try {
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            if (articleDate != null) {
                Long articleDateInSeconds = articleDate.getTime() / 1000;
                if (articleDate != null) {
                    Calendar cal = Calendar.getInstance();
                    if (cal != null) {
                        long currentTimeInSeconds = cal.getTimeInMillis() / 1000;
                        Long differenceInSeconds = currentTimeInSeconds - articleDateInSeconds;
                        if (differenceInSeconds != null) {
                            dateString = DateLogger.formatTimeAgo(differenceInSeconds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Banner visibility follows the request's outcome: hidden on failure, shown once loaded. Each
     * bind sets a new listener, replacing the previous one.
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

    private CLCNotificationItem getItem(int position) {
        return mNotificationItems.get(position);
    }

    /**
     * Redraws one row from the current list, for example after its item changed in place.
     */
    public void updateNewsItem(int position) {
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        return (mNotificationItems != null && mNotificationItems.size() > 0 ? mNotificationItems.size() : 0);
    }


    /**
     * Holds one row's views and forwards taps. Its constructor sizes the image container to 5 by 3
     * grid units and the text block to 3 units high, so rows match the size used when loading
     * images.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // small View items
        private final RelativeLayout smallItemLyt, smallImageContainer;
        private LatoTextView smallNewsTitle, smallNewsTime, smallNewsCategory, smallNewsCatDivider;
        private ImageView smallImageView, smallVideoIcon;
        private ProgressBar smallProgBar;
        RelativeLayout smallTextLyt;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            smallNewsTitle = (LatoTextView) itemView
                    .findViewById(R.id.small_news_title_text);
            smallImageView = (ImageView) itemView.findViewById(R.id.small_image_view);
            smallProgBar = (ProgressBar) itemView.findViewById(R.id.small_prog_bar);
            smallItemLyt = (RelativeLayout) itemView.findViewById(R.id.small_items_lyt);
            smallNewsTime = (LatoTextView) itemView.findViewById(R.id.small_news_time);
            smallNewsCategory = (LatoTextView) itemView.findViewById(R.id.small_news_category);
            smallNewsCatDivider = (LatoTextView) itemView.findViewById(R.id.small_cat_divider);
            smallImageContainer = (RelativeLayout) itemView.findViewById(R.id.img_container);

            smallImageContainer.getLayoutParams().height = mGridUnit * 3;
            smallImageContainer.getLayoutParams().width = mGridUnit * 5;

            smallVideoIcon = (ImageView) itemView.findViewById(R.id.small_video_play_icon);

            smallTextLyt = (RelativeLayout) itemView.findViewById(R.id.news_text_lyt);
            smallTextLyt.getLayoutParams().height = mGridUnit * 3;

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating; such a tap
            // does nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Looks the item up at the current adapter position, so the tapped item matches
                // the list even after inserts or removals since binding.
                mOnNotificationClickListener.onNotificationClick(getItem(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    /**
     * Each new holder sends one ad request when created; bindAdView later only attaches the
     * visibility listener.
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
}
