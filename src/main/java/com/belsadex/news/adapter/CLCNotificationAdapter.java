/*
 * Binds a list of push topics to rows that each show the topic name and a checkbox. A single
 * adapter-wide enabled flag switches every row's views on or off when it is bound. Each visible
 * row's tick is worked out again from the topic's subscription state. Row taps go to the listener
 * with the topic and its position. updateLyt swaps in a new list and flag and rebinds every row,
 * while updateCategoryList rebinds one row after the caller has changed a topic.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.belsadex.news.R;
import com.belsadex.news.awsUtils.AWSPushTopic;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;

import java.util.ArrayList;

/**
 * <p>
 * Supply the view for RecyclerView by taking notification categories as a
 * parameter.
 * </p>
 */
public class CLCNotificationAdapter extends
        RecyclerView.Adapter<CLCNotificationAdapter.OfferViewHolder> {

    /**
     * The caller's list is held by reference and its topics are modified during binding through
     * setIsChecked; a null list is allowed by getItemCount and getItem.
     */
    private ArrayList<AWSPushTopic> mNotificationCategories;
    private Context mContext;

    private INotificationCategoryClickListener mINotificationCategoryClickListener;
    /**
     * Applies to every row at bind time and is changed only through updateLyt.
     */
    private boolean isNotificationEnabled;
    private int mGridUnit;

    /**
     * The list and the flag are replaced together before notifyDataSetChanged, so every visible
     * row rebinds with the new enabled state.
     */
    public void updateLyt(boolean isNotificationEnabled,ArrayList<AWSPushTopic> notificationCategories) {
        this.mNotificationCategories = notificationCategories;
        this.isNotificationEnabled = isNotificationEnabled;
        this.notifyDataSetChanged();
    }

    /**
     * <p>
     * Provide a suitable constructor
     * </p>
     */
    public CLCNotificationAdapter(Context context,
                                  ArrayList<AWSPushTopic> notificationCategories,
                                  INotificationCategoryClickListener notificationCategoryClickListener,
                                  int gridUnit,boolean isNotificationEnabled) {
        mContext = context;
        mNotificationCategories = notificationCategories;
        mINotificationCategoryClickListener = notificationCategoryClickListener;
        mGridUnit = gridUnit;
        this.isNotificationEnabled = isNotificationEnabled;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.notification_category_item_lyt, null);
        return new OfferViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(OfferViewHolder holder, final int position) {
        AppUtils.log("nOTIFICATION", "ONBING VIEW");
        // Enabled rows enable the text and call setSelected on it while disabled rows call
        // setEnabled(false), so a recycled row follows the current state.
        if(this.isNotificationEnabled) {
            holder.mCatCheckBox.setEnabled(true);
            holder.mNotificationCatText.setEnabled(true);
            holder.mNotificationCatText.setSelected(true);

        }else {
            holder.mCatCheckBox.setEnabled(false);
            holder.mNotificationCatText.setEnabled(false);
        }

        // The position is always below getItemCount, so this get stays inside the list.
        final AWSPushTopic category = mNotificationCategories.get(position);

        // DEPENDING ON ITS TYPE VISIBILITY, SET UI
        if (category.getVisiblity()) {
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
            holder.mNotificationCatText.setText(category.getTopicName());
            // isChecked is overwritten from isSubscribed on each bind, so a tap only changes the
            // box if the handler changes the subscription and then the row is rebound, for example
            // through updateCategoryList.
            if (category.isSubscribed()) {
                category.setIsChecked(true);
            } else {
                category.setIsChecked(false);
            }
            holder.mCatCheckBox.setChecked(category.isChecked());

            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the topic object from the list and the position captured when the row
                    // was bound.
                    mINotificationCategoryClickListener.onCategoryClicked(
                            category, position);
                }
            });
        } else {
            holder.mRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * Refresh the category item at the given position.
     * </p>
     */
    public void updateCategoryList(int pos) {
        AppUtils.log("NOTIFICATION", "in updateList");
        // Rebinds only this row, which works out its checkbox again from the topic's subscription.
        notifyItemChanged(pos);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of an exception.
        return (mNotificationCategories != null) ? mNotificationCategories
                .size() : 0;
    }

    public Object getItem(int index) {
        // Returns null only when the list is null; an index outside the list still throws from
        // ArrayList.get.
        return (mNotificationCategories != null) ? mNotificationCategories
                .get(index) : null;
    }

    /**
     * Looks up the three views by id once for each inflated row, so rebinding does not search the
     * layout again.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {
        private LatoTextView mNotificationCatText;
        private CheckBox mCatCheckBox;
        private RelativeLayout mRelativeLayout;

        public OfferViewHolder(View itemView) {
            super(itemView);
            mNotificationCatText = (LatoTextView) itemView.findViewById(R.id.cat_text);
            mCatCheckBox = (CheckBox) itemView.findViewById(R.id.cat_checkBox);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.notification_cat_lyt);
        }
    }

    /**
     * Receives the tapped topic and its bind-time position.
     */
    public interface INotificationCategoryClickListener {

        void onCategoryClicked(AWSPushTopic category, int position);
    }

}
