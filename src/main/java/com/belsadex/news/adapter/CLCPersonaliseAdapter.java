package com.belsadex.news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

/**
 * <p>
 * Supply the view for RecyclerView by taking home page category items as a
 * parameter.
 * </p>
 */
public class CLCPersonaliseAdapter extends RecyclerView.Adapter<CLCPersonaliseAdapter.CatalogViewHolder> {

    /**
     * Parent rows show only the header text; child rows show the checkbox row.
     */
    private static final int ITEM_TYPE_PARENT = 0;
    private static final int ITEM_TYPE_CHILD = 1;

    /**
     * Items are read with get(position), which may return null; bind and getItemViewType both guard
     * against that.
     */
    private RealmList<CLCRealmHomePageItems> mRealmHomePageItems;
    private Activity mContext;

    private IPersonaliseCategoryClickListener mIPersonaliseCategoryClickListener;
    private int mGridUnit;

    /**
     * <p>
     * Provide a suitable constructor
     * </p>
     */
    public CLCPersonaliseAdapter(Activity context,
                                 RealmList<CLCRealmHomePageItems> realmHomePageItems,
                                 int gridUnit,
                                 IPersonaliseCategoryClickListener iPersonaliseCategoryClickListener
    ) {

        mContext = context;
        mRealmHomePageItems = realmHomePageItems;
        mGridUnit = gridUnit;
        mIPersonaliseCategoryClickListener = iPersonaliseCategoryClickListener;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.lyt_personalise_category, null);
        CatalogViewHolder viewHolder = new CatalogViewHolder(v);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CatalogViewHolder holder, final int position) {
        // - get data from your dataset at this position// Switching view in
        // holder
        final CLCRealmHomePageItems catalogItem = mRealmHomePageItems.get(position);
        // The type comes from getItemViewType, so a null item is bound as a child row with the
        // child layout shown but left unfilled.
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_PARENT:

                holder.mChildItemLyt.setVisibility(View.GONE);
                holder.mParentNameText.setVisibility(View.VISIBLE);

                if (catalogItem != null) {
                    holder.mParentNameText.setText(catalogItem.getmName());
                }
                break;

            case ITEM_TYPE_CHILD: {
                holder.mChildItemLyt.setVisibility(View.VISIBLE);
                holder.mParentNameText.setVisibility(View.GONE);
                if(catalogItem != null) {
                setChildItemLyt(holder, catalogItem);}
            }
                break;
        }
    }

    /**
     * The listener flips the checkbox from the item's stored flag, not from the checkbox, then
     * reports the new state; the stored flag itself is not changed here, so until the listener
     * updates it, repeated taps report the same value.
     */
    private void setChildItemLyt(final CatalogViewHolder holder,
                                 final CLCRealmHomePageItems clcRealmHomePageItems) {

        holder.mPersonaliseCheckBox.setChecked(clcRealmHomePageItems.ismIsPersonalisedCategory());
        holder.mChildItemLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an item stored as personalised sets the box unchecked and reports
                // false on every tap until the item is updated.
                if (clcRealmHomePageItems.ismIsPersonalisedCategory()) {
                    holder.mPersonaliseCheckBox.setChecked(false);
                    if (mIPersonaliseCategoryClickListener != null) {
                        mIPersonaliseCategoryClickListener.onCategoryClicked(clcRealmHomePageItems, false);
                    }
                } else {
                    holder.mPersonaliseCheckBox.setChecked(true);
                    if (mIPersonaliseCategoryClickListener != null) {
                        mIPersonaliseCategoryClickListener.onCategoryClicked(clcRealmHomePageItems, true);
                    }
                }
            }
        });

        holder.mChildNameText.setText(clcRealmHomePageItems.getmName());
    }

    /**
     * <p>
     * Replace the category list and refresh the view.
     * </p>
     */
    public void updateCategoryList(RealmList<CLCRealmHomePageItems> realmHomePageItemse) {


        // Replaces the whole collection and rebinds every row, so any scroll-anchored item change
        // animation is lost.
        mRealmHomePageItems = realmHomePageItemse;
        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return (mRealmHomePageItems != null) ? mRealmHomePageItems.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {

        // A null collection or a null item falls through to the child type.
        if ((mRealmHomePageItems != null) && (mRealmHomePageItems.get(position) != null)
                && (mRealmHomePageItems.get(position).ismIsParentItem())) {

            return ITEM_TYPE_PARENT;
        } else {

            return ITEM_TYPE_CHILD;
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class CatalogViewHolder extends RecyclerView.ViewHolder {

        private TextView mParentNameText;
        private CheckBox mPersonaliseCheckBox;
        private RelativeLayout mChildItemLyt;
        private TextView mChildNameText;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            // As part of multiple view types, some are not available, some
            // have possibility of nullability
            mParentNameText = (TextView) itemView
                    .findViewById(R.id.catalog_header);
            // One layout holds both the parent header and the child row; binding toggles their
            // visibility by type.
            mChildItemLyt = (RelativeLayout) itemView.findViewById(R.id.child_item_lyt);
            mPersonaliseCheckBox = (CheckBox) itemView.findViewById(R.id.sub_cat_checkBox);
            mChildNameText = (TextView) itemView.findViewById(R.id.sub_cat_text);


        }
    }

    public interface IPersonaliseCategoryClickListener {

        void onCategoryClicked(CLCRealmHomePageItems clcRealmHomePageItems, boolean isChecked);

    }


}
