/*
 * Builds the choose-topic list from the first catalog home page stored in the database, one row
 * per top-level item. Row 0 always shows the un-inflated placeholder. Every later row shows a
 * header and a flow of toggle chips, one for each subcategory of type newslist or webpage. A
 * chip's background reflects the subcategory's personalised flag, and a tap flips the background
 * and passes the item with its new state to the category listener.
 */
package com.belsadex.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.news.app.CLCDatabaseController;
import com.belsadex.news.widget.CLCCustomFlowLayout;
import com.belsadex.news.widget.LatoTextView;
import com.belsadex.newscommon.util.AppUtils;
import com.belsadex.newscommon.util.DateLogger;
import com.belsadex.newscommon.entity.CLCRealmHomePage;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

public class CLCChooseTopicAdapter extends RecyclerView.Adapter<CLCChooseTopicAdapter.ViewHolder> {

    private final Context mContext;
    private LayoutInflater mLayoutInflator;
    private final int mGridUnit;
    RealmList<CLCRealmHomePageItems> mHomePageItem;
    private ILCCategoryClickListener mILCCategoryClickListener;

    public CLCChooseTopicAdapter(Context mContext, ILCCategoryClickListener mILCCategoryClickListener) {
        this.mContext = mContext;
        mLayoutInflator = LayoutInflater.from(mContext);
        // Reads the catalog synchronously in the constructor and expects at least one stored home
        // page; its item list backs every row.
        CLCRealmHomePage homeCatalog = CLCDatabaseController.getInstance().getAllCatalogHomeItems().first();
        mHomePageItem = homeCatalog.getmHomePageItems();
        this.mILCCategoryClickListener = mILCCategoryClickListener;

        mGridUnit = DateLogger.getGridUnit(mContext);
    }

    /**
     * Rows without subcategories fall back to the same placeholder state as row 0 and return
     * early. Otherwise the chips are rebuilt from scratch on each bind, after removeAllViews
     * clears the recycled holder's old chips.
     */
    private void setHeaderList(final ViewHolder viewHolder, final CLCRealmHomePageItems homePageItems) {
        if (homePageItems.getmSubCategoryItem() != null && homePageItems.getmSubCategoryItem().size() > 0) {
            viewHolder.mContainerLyt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mInflateView.setVisibility(View.GONE);
            viewHolder.mUnInflateView.setVisibility(View.VISIBLE);
            viewHolder.mContainerLyt.setVisibility(View.GONE);
            viewHolder.mFlowLyt.removeAllViews();
            return;
        }


        viewHolder.mHeaderView.setText(homePageItems.getmName());
        viewHolder.mFlowLyt.removeAllViews();
        for (final CLCRealmHomePageItems pageItems : homePageItems.getmSubCategoryItem()) {
            // Only newslist and webpage subcategories become chips; other URL types are skipped
            // without creating a view.
            if (pageItems.getmUrlType() != null && (pageItems.getmUrlType().equals("newslist")
                    || pageItems.getmUrlType().equals("webpage"))) {
                LinearLayout flowLyt = (LinearLayout) mLayoutInflator.inflate(R.layout.flow_lyt, null);
                final TextView textView = (TextView) flowLyt.findViewById(R.id.flow_item_txt);
                // Padding is applied only for a positive grid unit. With a unit of 40, the chip
                // text gets 40 horizontally and 20 vertically, and margin (int)(28.0) = 28 gives
                // 14 on each side.
                if (mGridUnit > 0) {
                    textView.setPadding(mGridUnit, (int) (mGridUnit * 0.5), mGridUnit, (int) (mGridUnit * 0.5));
                }
                int margin = (int) (mGridUnit * 0.7);
                LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                txtParams.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
                textView.setLayoutParams(txtParams);
                if (pageItems.getmName() != null) {
                    textView.setText(pageItems.getmName().toUpperCase());
                }
                // The item is stored in the tag so the click handler reads it back from the
                // clicked view.
                textView.setTag(pageItems);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CLCRealmHomePageItems categoryItem = (CLCRealmHomePageItems) view.getTag();
                        AppUtils.log("tag", "ontext view selected" + categoryItem.getmName());
                        // The chip is painted for the opposite of the stored flag, and that new
                        // state goes to the listener. The flag itself is not changed here, so the
                        // next tap reads whatever value is stored on the item by then.
                        boolean isChecked = pageItems.ismIsPersonalisedCategory();
                        if (!isChecked) {
                            textView.setBackground(mContext.getResources().getDrawable(R.drawable.daily_nation_btn));
                        } else {
                            textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_transparent));
                        }
                        mILCCategoryClickListener.onCategoryClicked(categoryItem, !isChecked);
                    }
                });

                // The initial chip look follows the stored flag: daily_nation_btn when
                // personalised, transparent otherwise.
                boolean isChecked = pageItems.ismIsPersonalisedCategory();
                AppUtils.log("tag", "home page selected ---" + isChecked);
                if (isChecked) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.daily_nation_btn));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_transparent));
                }
                viewHolder.mFlowLyt.addView(flowLyt);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_topic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CLCRealmHomePageItems homePageItems = mHomePageItem.get(position);

        // Position 0 never shows chips; its flow is emptied so a recycled holder carries none
        // over.
        if (position == 0) {
            holder.mInflateView.setVisibility(View.GONE);
            holder.mUnInflateView.setVisibility(View.VISIBLE);
            holder.mContainerLyt.setVisibility(View.GONE);
            holder.mFlowLyt.removeAllViews();
        } else {
            setDimensions(holder, position);
            holder.mInflateView.setVisibility(View.VISIBLE);
            holder.mUnInflateView.setVisibility(View.GONE);
            setHeaderList(holder, homePageItems);
        }
    }

    /**
     * With a grid unit of 40, padding is 88: row 1 gets top 22 and bottom 44, later rows get 44
     * and 44, with 40 on each side.
     */
    private void setDimensions(final ViewHolder holder, final int position) {
        int padding = (int) (mGridUnit * 2.2);
        if (position == 1) {
            holder.mInflateView.setPadding(mGridUnit, padding / 4, mGridUnit, padding / 2);
        } else {
            holder.mInflateView.setPadding(mGridUnit, padding / 2, mGridUnit, padding / 2);
        }
    }

    @Override
    public int getItemCount() {
        return mHomePageItem.size();
    }

    /**
     * Receives the tapped subcategory together with the state its chip was just switched to.
     */
    public interface ILCCategoryClickListener {
        void onCategoryClicked(CLCRealmHomePageItems categoryItem, boolean isChecked);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LatoTextView mHeaderView;
        private CLCCustomFlowLayout mFlowLyt;
        private LinearLayout mContainerLyt, mInflateView, mUnInflateView;
        public ViewHolder(View itemView) {
            super(itemView);
            mHeaderView = (LatoTextView) itemView.findViewById(R.id.topic_header);
            mFlowLyt = (CLCCustomFlowLayout) itemView.findViewById(R.id.selection_layout);
            mContainerLyt = (LinearLayout) itemView.findViewById(R.id.choose_item_lyt);
            mInflateView = (LinearLayout) itemView.findViewById(R.id.inflate_view);
            mUnInflateView = (LinearLayout) itemView.findViewById(R.id.un_inflateView);
            // The header's bottom padding is 0.3 of a grid unit, 12 for a unit of 40.
            mHeaderView.setPadding(0, 0, 0, (int) (mGridUnit * 0.3));
        }
    }
}
