/*
 * Binds a list of news items into four kinds of rows: a large lead story, compact story rows,
 * banner ad rows and one videos-of-the-day tile. getItemViewType picks the kind for each position
 * from the item's ad flag, the tile flag and mUrlType. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sends each holder to its own setup method. Row sizes are multiples
 * of a grid unit read once in the constructor. setViewVideosOfTheDayTileVisibility inserts the
 * tile's placeholder item into the shared list at index 4 and removes it again; a list passed to
 * updateNewsList has no placeholder until that method runs again.
 */
package com.belsadex.news.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belsadex.news.R;
import com.belsadex.news.utils.ImageCacheManager;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.entity.CLCNewsItem;
import com.belsadex.newscommon.entity.VideoGrid.CLCVideo;
import com.squareup.picasso.Callback;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * This adapter is responsible for bind list view with data.
 *
 */
public class CLCNewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder. VIEW_VIDEOS_OF_THE_DAY's value, 3, is also passed as the position argument
     * when the tile is clicked.
     */
    private static final int VIEW_TYPE_BIG = 0;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_AD = 2;
    private static final int VIEW_VIDEOS_OF_THE_DAY = 3;
    /**
     * Receives every story-row click and the tile click; a tile click arrives with a null item.
     */
    private final ILCRowItemNewsClickListener mRowItemNewsClickListener;
    private Context mContext;
    /**
     * Held by reference, not copied, so the placeholder inserted at index 4 also appears in the
     * list the caller passed in.
     */
    private ArrayList<CLCNewsItem> mNewsItems = new ArrayList<>();
    /**
     * Sizing unit from DateLogger.getGridUnit; holders multiply it, giving a small image of 5 by 3
     * units and a lead row 9.5 units tall. When it is 0, small thumbnails are not requested at
     * all.
     */
    private int mGridUnit;

    private ImageLoader mImageLoader;
    /**
     * "newslist" makes position 0 a big row; "newslist" or "search" turns on the dimming of read
     * articles.
     */
    private String mUrlType;
    private boolean mShowVideosOfTheDay;
    /**
     * Filled from the list given to setViewVideosOfTheDayTileVisibility; the tile holder reads its
     * size for the count label and its thumbnails for the slideshow.
     */
    private ArrayList<CLCVideo> mVideosOfTheDayVideos = new ArrayList<>();

    public CLCNewsRecyclerAdapter(Context context, ILCRowItemNewsClickListener rowItemNewsClickListener, ArrayList<CLCNewsItem> newsItems, String urlType) {
        mContext = context;
        mNewsItems = newsItems;
        mRowItemNewsClickListener = rowItemNewsClickListener;
        // Read once, so holders created later keep using this value even if the screen metrics
        // change.
        mGridUnit = DateLogger.getGridUnit(context);
        DateLogger.log("mGridUnit:", "-- " + mGridUnit);
        mImageLoader = ImageCacheManager.INSTANCE.getImageLoader();
        mUrlType = urlType;
    }

    /**
     * This method is used for notifying items
     *
     * @param position new news item position
     */
    public void updateNewsItem(int position) {
        // Only the row at this adapter position is rebound; the position counts the placeholder at
        // index 4 while the tile is shown.
        notifyItemChanged(position);
    }

    /**
     * This method is used for updating news items.
     *
     * @param newsItems new data.
     */
    public void updateNewsList(ArrayList<CLCNewsItem> newsItems) {
        // The new list replaces the old one by reference and gets no tile placeholder here; a full
        // refresh is needed because sizes and positions may all differ.
        this.mNewsItems = newsItems;
        notifyDataSetChanged();
    }

    /**
     * This method is used for getting adapter items.
     *
     * @return the items
     */
    public ArrayList<CLCNewsItem> getItems() {

        return mNewsItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the four constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_BIG) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_item_big_view, parent, false);
            holder = new BigItemViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_SMALL) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_list_small_view, parent, false);
            holder = new SmallItemViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_AD) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_lyt, parent, false);
            holder = new AdsViewHolder(itemView);
        } else if (viewType == VIEW_VIDEOS_OF_THE_DAY) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_videos_of_the_day, parent, false);
            holder = new VideosOfTheDayViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad flag is checked first, so an ad item becomes an ad row at any position, even 0 or
        // 4. Position 4 becomes the tile only while the flag is set; the item there is not
        // checked, which relies on the placeholder having been inserted. Example: "newslist" with
        // the tile on gives a big row at 0, the tile at 4 and small rows elsewhere.
        if (mNewsItems != null && mNewsItems.get(position).isAdLyt()) {
            return VIEW_TYPE_AD;
        } else if (position == 4 && showVideosOfTheDay()) {
            return VIEW_VIDEOS_OF_THE_DAY;
        } else if (!TextUtils.isEmpty(mUrlType) && mUrlType.equals("newslist") && position == 0) {
            return VIEW_TYPE_BIG;
        } else {
            return VIEW_TYPE_SMALL;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        AppUtils.log("tag", "newsItem position: -" + position);
        final CLCNewsItem newsItem = mNewsItems.get(position);
        AppUtils.log("tag", "newsItem title: -" + newsItem.getTitle());

        // The holder's own view type decides the setup, so it always matches the layout that
        // onCreateViewHolder inflated.
        if (viewholder.getItemViewType() == VIEW_TYPE_SMALL) {
            final SmallItemViewHolder holder = (SmallItemViewHolder) viewholder;
            // Made visible on every bind because holders are recycled between rows.
            holder.smallItemLyt.setVisibility(View.VISIBLE);
            if (newsItem != null) {
                initialiseSmallNewsView(position, newsItem, holder);
            }

        } else if (viewholder.getItemViewType() == VIEW_TYPE_BIG) {
            this.initialiseBigNewsView((BigItemViewHolder) viewholder, position, newsItem);

        } else if (viewholder.getItemViewType() == VIEW_TYPE_AD) {
            final AdsViewHolder adsViewHolder = (AdsViewHolder) viewholder;
            // The ad request was already sent when the holder was built; binding only attaches the
            // listener that shows or hides the ad view.
            loadBannerADs(adsViewHolder);

        } else if (viewholder.getItemViewType() == VIEW_VIDEOS_OF_THE_DAY) {
            final VideosOfTheDayViewHolder videosOfTheDayViewHolder = (VideosOfTheDayViewHolder) viewholder;
            videosOfTheDayViewHolder.loadVideosOfDayImages();
        }
    }

    private void loadBannerADs(final AdsViewHolder adsViewHolder) {
        // A failed load removes the ad from the layout with GONE; a successful load shows it
        // again.
        adsViewHolder.mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                DateLogger.log("Ad mob", "onAdFailedToLoad");
                adsViewHolder.mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsViewHolder.mAdView.setVisibility(View.VISIBLE);
                DateLogger.log("Ad mob", "onAdLoaded");
            }
        });
    }

    private void initialiseBigNewsView(final BigItemViewHolder holder, final int position, final CLCNewsItem newsItem) {
        // Forced visible on each bind, because recycled holders may carry an earlier state.
        holder.itemsBigImgContainer.setVisibility(View.VISIBLE);

        if (newsItem != null) {
            String title = newsItem.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.bigNewsTitle.setText(title);
                holder.bigNewsTitle.setVisibility(View.VISIBLE);
            } else {
                holder.bigNewsTitle.setVisibility(View.GONE);
            }
            // The image is set before the section views; with a video and no photo it also darkens
            // the image container.
            setBigNewsItemImageView(newsItem, holder);
            setBigSectionViews(newsItem, holder);
            // The listener keeps the position and item from bind time; the notify calls in this
            // adapter rebind rows after changes.
            holder.bigItemLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRowItemNewsClickListener.onRowNewsItemClicked(position, newsItem);
                }
            });

        }
    }


    private void initialiseSmallNewsView(final int position, final CLCNewsItem newsItem, SmallItemViewHolder holder) {
        // The image and video icon are set first, then the time and category labels, then the
        // title.
        setSmallNewsImgView(newsItem, holder);

        setSmallNewsSectionView(newsItem, holder);

        if (newsItem.getTitle() != null && !TextUtils.isEmpty(newsItem.getTitle())) {
            holder.smallNewsTitle.setText(newsItem.getTitle());
            holder.smallNewsTitle.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsTitle.setVisibility(View.GONE);
        }
        // The listener keeps the position from bind time, so a shift in positions only reaches it
        // after the row is rebound.
        holder.smallItemLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRowItemNewsClickListener.onRowNewsItemClicked(position, newsItem);
            }
        });
        // Even positions get the article_read_background colour and odd ones white. Ad and tile
        // rows count as positions, so with the tile at 4 the small rows at 3 and 5 share a colour.
        if (position % 2 == 0) {
            holder.smallItemLyt.setBackgroundColor(mContext.getResources().getColor(R.color.article_read_background));
        } else {
            holder.smallItemLyt.setBackground(mContext.getResources().getDrawable(R.color.white));
        }
        // Read articles are shown at half opacity only in the "newslist" and "search" lists. The
        // else branch resets alpha to full because a recycled view may still be dimmed.
        if (newsItem != null && newsItem.isArticleRead() && !TextUtils.isEmpty(mUrlType) && (mUrlType.equals("newslist") || mUrlType.equals("search"))) {
            holder.smallItemLyt.setAlpha(0.5f);
        } else {
            holder.smallItemLyt.setAlpha(1.0f);
        }
    }

    private void setSmallNewsSectionView(final CLCNewsItem newsItem, SmallItemViewHolder holder) {
        // The label shows the elapsed time built by getConvertedDate. It stays visible whenever a
        // date string is present, even if that conversion returns nothing.
        if (!TextUtils.isEmpty(newsItem.getArticleDate())) {
            String updatedTimeString = getConvertedDate(newsItem.getArticleDate());
            if (!TextUtils.isEmpty(updatedTimeString)) {
                holder.smallNewsTime.setText(updatedTimeString);
            }
            holder.smallNewsTime.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
            // An explicit section colour on the item wins; otherwise DateLogger.getSectionColor
            // looks one up by section name in the color_codes array. If the lookup is empty, the
            // text colour is left unchanged.
            if(!TextUtils.isEmpty(newsItem.getSectionColor())){
                holder.smallNewsCategory.setTextColor(Color.parseColor(newsItem.getSectionColor()));
            }else{
            String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), mContext.getResources().getStringArray(R.array.color_codes));
            if (!TextUtils.isEmpty(catColor)) {
                holder.smallNewsCategory.setTextColor(Color.parseColor(catColor));
            }}
            holder.smallNewsCategory.setText(newsItem.getSectionName());
            holder.smallNewsCategory.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsCategory.setVisibility(View.GONE);
        }
        // The divider depends on getNewsTime and the section name, not on the article date that
        // drives the time label.
        if (!TextUtils.isEmpty(newsItem.getNewsTime()) && !TextUtils.isEmpty(newsItem.getSectionName())) {
            holder.smallNewsCatDivider.setVisibility(View.VISIBLE);
        } else {
            holder.smallNewsCatDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Same time and category logic as the small row, applied to the big row's views. When the
     * section name is empty, the category view's visibility is left as it was.
     */
    private void setBigSectionViews(final CLCNewsItem newsItem, BigItemViewHolder holder) {
        if (!TextUtils.isEmpty(newsItem.getArticleDate())) {
            String updatedTimeString = getConvertedDate(newsItem.getArticleDate());
            if (!TextUtils.isEmpty(updatedTimeString)) {
                holder.bigNewsTime.setText(updatedTimeString);
            }
            holder.bigNewsTime.setVisibility(View.VISIBLE);
        } else {
            holder.bigNewsTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.getSectionName())) {
            if(!TextUtils.isEmpty(newsItem.getSectionColor())){
                holder.longNewsCategory.setTextColor(Color.parseColor(newsItem.getSectionColor()));
            }else{
            String catColor = DateLogger.getSectionColor(newsItem.getSectionName(), mContext.getResources().getStringArray(R.array.color_codes));
            if (!TextUtils.isEmpty(catColor)) {
                holder.longNewsCategory.setTextColor(Color.parseColor(catColor));
            }
            }
            holder.longNewsCategory.setText(newsItem.getSectionName());
            holder.longNewsCategory.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(newsItem.getNewsTime()) && !TextUtils.isEmpty(newsItem.getSectionName())) {
            holder.longNewsCatDivider.setVisibility(View.VISIBLE);
        } else {
            holder.longNewsCatDivider.setVisibility(View.GONE);
        }
    }

    private void setSmallNewsImgView(CLCNewsItem newsItem, final SmallItemViewHolder holder) {
        AppUtils.log("tag", "newsItem " + newsItem.getPhotoUrl());
        // The play icon marks items that have a video URL.
        if (!TextUtils.isEmpty(newsItem.getVideoUrl())) {
            holder.smallVideoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.smallVideoIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsItem.getPhotoUrl())) {
            // Requests a rounded image of 5 by 3 grid units, matching the container size set in
            // SmallItemViewHolder; a grid unit of 40 gives 200 by 120. Nothing is loaded while the
            // grid unit is 0 or the context is null.
            if(mContext != null && mGridUnit!=0) {
                PicassoCache.getInstance().loadInMemoryRoundedImage(mContext, newsItem.getPhotoUrl(), holder.smallImageView, R.drawable.image_not_found_icon, R.drawable.ic_thumb_small, (mGridUnit * 5), (mGridUnit * 3));
            }
        } else {
            // With no photo, the progress bar is hidden and the image view shows the not-found
            // drawable directly.
            holder.smallProgBar.setVisibility(View.GONE);
            holder.smallImageView.setVisibility(View.VISIBLE);
            holder.smallImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_not_found_icon));
        }
    }

    private void setBigNewsItemImageView(CLCNewsItem newsItem, BigItemViewHolder holder) {
        // A video item with no photo gets a dark container background behind the play icon.
        if (!TextUtils.isEmpty(newsItem.getVideoUrl())) {
            holder.longVideoIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(newsItem.getPhotoUrl())) {
                holder.itemsBigImgContainer.setBackgroundColor(mContext.getResources().getColor(R.color.transperant_black));
            }
        } else {
            holder.longVideoIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.getPhotoUrl())) {
            PicassoCache.getInstance().loadInMemory(mContext, newsItem.getPhotoUrl(), holder.bigImageView, R.drawable.image_not_found_big_icon, R.drawable.ic_thumb_big);

        } else {
            // Here the placeholder is set as the view's background, not its image drawable.
            holder.bigProgressBar.setVisibility(View.GONE);
            holder.bigImageView.setVisibility(View.VISIBLE);
            holder.bigImageView.setBackground(mContext.getResources().getDrawable(R.drawable.image_not_found_big_icon));
        }
    }

    /**
     * Parses the article date with a pattern that treats Z as a literal character, converts both
     * it and the current time to whole seconds, and passes the difference to
     * DateLogger.formatTimeAgo. Example: an article published 3600 seconds ago gives
     * formatTimeAgo(3600). Returns null when parsing yields null or any step throws.
     */
    private String getConvertedDate(String articlePublishDate) {
        String dateString = null;
        try {
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");

            if (articleDate != null) {
                // Integer division drops the milliseconds, so both times are compared in whole
                // seconds.
                Long articleDateInSeconds = articleDate.getTime() / 1000;

                if (articleDate != null) {
                    Calendar cal = Calendar.getInstance();
                    if (cal != null) {
                        long currentTimeInSeconds = cal.getTimeInMillis() / 1000;

                        // The difference is negative when the parsed date is later than the device
                        // clock.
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

    public boolean showVideosOfTheDay() {
        return mShowVideosOfTheDay;
    }

    /**
     * Stores the flag, then adds or removes a placeholder item titled "VideosOfTheDay" at index 4.
     * The old item at 4 moves to 5 when it is inserted. With four or fewer items nothing is
     * inserted and there is no position 4, so no tile is shown. Ends with a full refresh because
     * positions shift.
     */
    public void setViewVideosOfTheDayTileVisibility(boolean videosOfTheDayTileVisibility, RealmList<CLCVideo> videoList) {
        mShowVideosOfTheDay = videosOfTheDayTileVisibility;
        if (mShowVideosOfTheDay) {
            // Skips insertion when index 4 already holds the placeholder, so repeated calls with
            // true add it only once.
            if(mNewsItems != null && mNewsItems.size() > 4 && mNewsItems.get(4) != null && !"VideosOfTheDay".equalsIgnoreCase(mNewsItems.get(4).getTitle())) {
                CLCNewsItem clcNewsItem = new CLCNewsItem();
                clcNewsItem.setTitle("VideosOfTheDay");
                mNewsItems.add(4, clcNewsItem);
            }

            // The videos are copied into the adapter's own list, replacing any earlier set.
            mVideosOfTheDayVideos.clear();
            mVideosOfTheDayVideos.addAll(videoList);
        } else {
            // Index 4 is removed only while it holds the placeholder, so a second call with false
            // or a list that never got the placeholder keeps its items.
            if (mNewsItems != null && mNewsItems.size() > 4 && mNewsItems.get(4) != null && "VideosOfTheDay".equalsIgnoreCase(mNewsItems.get(4).getTitle())) {
                mNewsItems.remove(4);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Callback for row clicks; parentPosition is the adapter position for stories and
     * VIEW_VIDEOS_OF_THE_DAY for the tile.
     */
    public interface ILCRowItemNewsClickListener {
        void onRowNewsItemClicked(int parentPosition, final CLCNewsItem newsItem);
    }

    @Override
    public int getItemCount() {
        // The count includes ad items and the tile placeholder, since they live in the same list.
        return mNewsItems.size();
    }

    /**
     * Holds the lead-story views; its row and overlay heights are fixed here from the grid unit.
     */
    public class BigItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout bigOverlayLyt;
        private final RelativeLayout itemsBigImgContainer;
        private final RelativeLayout bigItemLyt;
        private LatoTextView bigNewsTitle;
        private ImageView bigImageView;
        private ProgressBar bigProgressBar;
        private LatoTextView bigNewsTime;
        private LatoTextView longNewsCategory;
        private LatoTextView longNewsCatDivider;
        private ImageView longVideoIcon;

        public BigItemViewHolder(View itemView) {
            super(itemView);
            bigNewsTitle = (LatoTextView) itemView.findViewById(R.id.big_news_title_text);
            bigImageView = (ImageView) itemView.findViewById(R.id.big_image_view);
            bigProgressBar = (ProgressBar) itemView.findViewById(R.id.img_big_loading);
            itemsBigImgContainer = (RelativeLayout) itemView.findViewById(R.id.img_big_container);
            bigNewsTime = (LatoTextView) itemView.findViewById(R.id.long_news_time);
            longNewsCategory = (LatoTextView) itemView.findViewById(R.id.long_news_category);
            longNewsCatDivider = (LatoTextView) itemView.findViewById(R.id.long_cat_divider);
            bigItemLyt = (RelativeLayout) itemView.findViewById(R.id.big_container_lyt);
            // The row is 9.5 grid units tall, truncated to an int, so a unit of 45 gives 427
            // pixels; the overlay below is 5 units.
            bigItemLyt.getLayoutParams().height = (int) (mGridUnit * 9.5);
            longVideoIcon = (ImageView) itemView.findViewById(R.id.long_video_play_icon);
            bigOverlayLyt = (RelativeLayout) itemView.findViewById(R.id.big_lyt_overlay);
            bigOverlayLyt.getLayoutParams().height = mGridUnit * 5;
        }
    }

    /**
     * Holds compact-row views; the image container and text block are both sized to 3 grid units
     * tall.
     */
    public class SmallItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout smallTextLyt;
        private LatoTextView smallNewsTitle;
        private ImageView smallImageView;
        private ProgressBar smallProgBar;
        private final RelativeLayout smallItemLyt;
        private LatoTextView smallNewsTime;
        private LatoTextView smallNewsCategory;
        private LatoTextView smallNewsCatDivider;
        private final RelativeLayout smallImageContainer;
        private ImageView smallVideoIcon;

        public SmallItemViewHolder(View itemView) {
            super(itemView);
            smallNewsTitle = (LatoTextView) itemView.findViewById(R.id.small_news_title_text);
            smallImageView = (ImageView) itemView.findViewById(R.id.small_image_view);
            smallProgBar = (ProgressBar) itemView.findViewById(R.id.small_prog_bar);
            smallItemLyt = (RelativeLayout) itemView.findViewById(R.id.small_items_lyt);
            smallNewsTime = (LatoTextView) itemView.findViewById(R.id.small_news_time);
            smallNewsCategory = (LatoTextView) itemView.findViewById(R.id.small_news_category);
            smallNewsCatDivider = (LatoTextView) itemView.findViewById(R.id.small_cat_divider);
            smallImageContainer = (RelativeLayout) itemView.findViewById(R.id.img_container);
            // 5 units wide by 3 tall, the same size requested from Picasso in setSmallNewsImgView.
            smallImageContainer.getLayoutParams().height = mGridUnit * 3;
            smallImageContainer.getLayoutParams().width = mGridUnit * 5;
            smallVideoIcon = (ImageView) itemView.findViewById(R.id.small_video_play_icon);
            smallTextLyt = (RelativeLayout) itemView.findViewById(R.id.news_text_lyt);
            smallTextLyt.getLayoutParams().height = mGridUnit * 3;
        }
    }

    /**
     * Holds one banner ad view; the ad is requested once, when the holder is created.
     */
    public class AdsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mBannerAdLyt;
        private PublisherAdView mAdView;
        private RelativeLayout mBannerAdView;

        public AdsViewHolder(View itemView) {
            super(itemView);
            mAdView = (PublisherAdView) itemView.findViewById(R.id.list_banner_ad_view);
            // Because loading happens here and not in onBindViewHolder, a recycled ad holder keeps
            // its ad rather than requesting a new one.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addTestDevice("ABCDEF012345").build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Shows the video count and loops through the video thumbnails with fade and zoom animations.
     */
    public class VideosOfTheDayViewHolder extends RecyclerView.ViewHolder {
        private LatoTextView videoOfTheDayVideosCount;
        private ImageView videosOfTheDayThumbImage;

        public VideosOfTheDayViewHolder(View itemView) {
            super(itemView);
            videosOfTheDayThumbImage = (ImageView) itemView.findViewById(R.id.videos_of_the_day_thumb_image);
            videoOfTheDayVideosCount = (LatoTextView) itemView.findViewById(R.id.videos_of_day_videos_count);
            // The tile sends VIEW_VIDEOS_OF_THE_DAY, which is 3, with a null item, so the listener
            // can tell it apart from a story click.
            itemView.findViewById(R.id.videos_of_day_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRowItemNewsClickListener.onRowNewsItemClicked(VIEW_VIDEOS_OF_THE_DAY, null);
                }
            });
            // The count is taken from the video list size when the holder is built; later changes
            // to that list do not update this text.
            videoOfTheDayVideosCount.setText(String.format(videoOfTheDayVideosCount.getContext().getString(R.string.videos_count), mVideosOfTheDayVideos.size()));
        }

       private void loadVideosOfDayImages() {
            // With no videos the slideshow never starts and the thumbnail keeps its layout
            // default.
            if (mVideosOfTheDayVideos != null && !mVideosOfTheDayVideos.isEmpty()) {
                loadImages(0);
            }
        }

        /**
         * Shows the thumbnail at the given position and, once its zoom animation ends,
         * moves on to the next one, starting over after the last.
         */
        private void loadImages(final int position) {
            // A new animation is created on each step so each listener captures its own position.
            final Animation zoomIn = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_item);
            PicassoCache.getInstance().loadVideoImage(mContext,
                    mVideosOfTheDayVideos.get(position).getThumbnail(),
                    videosOfTheDayThumbImage,
                    R.drawable.image_not_found_icon,
                    R.drawable.ic_thumb_small,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            // A loaded thumbnail fades from 0.3 to full opacity over 500 ms while
                            // the zoom runs. The zoom's end triggers the next step. On error
                            // nothing starts, so the slideshow stops at that image.
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(videosOfTheDayThumbImage, "alpha", 0.3f, 1f);
                            fadeIn.setDuration(500);
                            fadeIn.start();
                            videosOfTheDayThumbImage.startAnimation(zoomIn);
                        }

                        @Override
                        public void onError() {

                        }
                    });
            zoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The last index wraps to 0, so three videos cycle 0, 1, 2, 0. If the list has
                    // shrunk so that neither branch matches, the cycle stops.
                    if (position == mVideosOfTheDayVideos.size() - 1) {
                        loadImages(0);
                    } else if (position < mVideosOfTheDayVideos.size()) {
                        loadImages(position + 1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
