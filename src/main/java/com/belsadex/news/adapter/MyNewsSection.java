/*
 * Supplies one titled group of news rows for a sectioned RecyclerView adapter: a header showing
 * the section title followed by one item_topic_content row per CLCNewsItem. The adapter asks for
 * holders through getHeaderViewHolder and getItemViewHolder and then binds them. Item binding
 * loads the photo, shows or hides the title, and turns the article's timestamp string into a
 * relative time through getConvertedDate. A tap on a row hands that row's item to MyNewsListener.
 */
package com.belsadex.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.utils.PicassoCache;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCNewsItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyNewsSection extends Section {

    private List<CLCNewsItem> list;
    private String title;
    private MyNewsListener myNewsListener;
    /**
     * The header and row layouts are fixed here; the list is kept by reference, so later changes
     * to it appear only once the owning adapter is notified.
     */
    public MyNewsSection(String title, List<CLCNewsItem> list, MyNewsListener clcListener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_topic_content)
                .headerResourceId(R.layout.item_topic_header)
                .build());

        this.title = title;
        this.list = list;
        this.myNewsListener = clcListener;
    }



    /**
     * Number of rows below the header; the list must not be null.
     */
    @Override public int getContentItemsTotal() {
        return list.size();
    }

    @Override public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TopicHeaderViewHolder(view);
    }

    @Override public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TopicContentViewHolder(view);
    }

    /**
     * The position counts only this section's rows, not the whole RecyclerView, so it indexes the
     * list directly.
     */
    @Override public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TopicContentViewHolder itemHolder = (TopicContentViewHolder) viewHolder;

        final CLCNewsItem clcNewsItem = list.get(position);

        if (!TextUtils.isEmpty(clcNewsItem.getPhotoUrl())) {
            PicassoCache.getInstance().loadInMemory(itemHolder.bannerImage.getContext(),
                    clcNewsItem.getPhotoUrl(),
                    itemHolder.bannerImage,
                    R.drawable.image_not_found_icon,
                    R.drawable.ic_thumb_small);
        }
        // Null and empty titles both hide the view, so the row takes no space for a missing title.
        if(clcNewsItem.getTitle() != null && !TextUtils.isEmpty(clcNewsItem.getTitle())) {
            itemHolder.title.setText(clcNewsItem.getTitle());
            itemHolder.title.setVisibility(View.VISIBLE);
        } else {
            itemHolder.title.setVisibility(View.GONE);
        }

        // The time view stays visible whenever a date string exists, even if it could not be
        // converted.
        if (!TextUtils.isEmpty(clcNewsItem.getArticleDate())) {
            String  updatedTimeString = getConvertedDate(clcNewsItem.getArticleDate());
            if(!TextUtils.isEmpty(updatedTimeString)) {
                itemHolder.time.setText(updatedTimeString);
            }
            itemHolder.time.setVisibility(View.VISIBLE);
        } else {
            itemHolder.time.setVisibility(View.GONE);
        }

        // The listener is reset on every bind so a recycled holder opens the item it now shows.
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myNewsListener.launchNewsDetail(clcNewsItem);
            }
        });

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        TopicHeaderViewHolder headerHolder = (TopicHeaderViewHolder) viewHolder;
        headerHolder.header.setText(title);
    }



    /**
     * Returns the time elapsed since the article as text, or null when parsing yields no date or
     * any step throws. The pattern has a literal trailing Z, so the input must end with that
     * letter and follow this exact layout.
     */
    private String getConvertedDate(String articlePublishDate){
        String date = null;
        try {
            Date articleDate = DateLogger.parseDate(articlePublishDate, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            if(articleDate != null) {
                // Both instants are cut to whole seconds before subtracting: now at 1000900 ms and
                // the article at 910400 ms give 1000 - 910 = 90 seconds for formatTimeAgo.
                Long articleDateInSeconds = articleDate.getTime()/1000;
                if(articleDate != null) {
                    Calendar cal =  Calendar.getInstance();
                    if(cal != null) {
                        long currentTimeInSeconds = cal.getTimeInMillis()/1000;
                        Long differenceInSeconds = currentTimeInSeconds - articleDateInSeconds;
                        if(differenceInSeconds != null) {
                            date = DateLogger.formatTimeAgo(differenceInSeconds);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }


    /**
     * Holds the header text view that receives the section title.
     */
    private class TopicHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView header;

        TopicHeaderViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.topic_header);
        }
    }

    /**
     * Looks up the row's image, time, title and clickable container once per inflated row.
     */
    private class TopicContentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bannerImage;
        private final TextView time;
        private final TextView title;
        private final RelativeLayout container;

        public TopicContentViewHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.news_image);
            time = (TextView) itemView.findViewById(R.id.news_time);
            title = (TextView) itemView.findViewById(R.id.news_title);
            container = (RelativeLayout) itemView.findViewById(R.id.lyt_grid_item);
        }
    }

    /**
     * Called with the tapped row's item; the section itself does no navigation.
     */
    public interface MyNewsListener {
        void launchNewsDetail(CLCNewsItem clcNewsItem);
    }
}
