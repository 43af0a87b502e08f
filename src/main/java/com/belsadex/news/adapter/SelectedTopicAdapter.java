/*
 * Lists the user's chosen topics from a Realm list, each row showing the topic name and a remove
 * button. Pressing remove reports that item to the listener with isSelected false. The adapter
 * does not change the list itself, so the caller must pass an updated list through
 * updateCategoryList to redraw.
 */
package com.belsadex.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsadex.news.R;
import com.belsadex.newscommon.entity.CLCRealmHomePageItems;

import io.realm.RealmList;

public class SelectedTopicAdapter extends RecyclerView.Adapter<SelectedTopicAdapter.SelectedTopicViewHolder> {

    private RealmList<CLCRealmHomePageItems> mRealmHomePageItems;
    private IPersonaliseCategoryClickListener mIPersonaliseCategoryClickListener;

    public SelectedTopicAdapter(RealmList<CLCRealmHomePageItems> realmCatalogItems, IPersonaliseCategoryClickListener listener) {
        this.mRealmHomePageItems = realmCatalogItems;
        mIPersonaliseCategoryClickListener = listener;
    }

    @Override
    public SelectedTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_topic, null);
        return new SelectedTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedTopicViewHolder holder, int position) {
        // A null entry skips binding, leaving the recycled row as it was.
        CLCRealmHomePageItems catalogItem = mRealmHomePageItems.get(position);
        if (catalogItem != null) {
            setChildItemLyt(holder, catalogItem);
        }
    }

    private void setChildItemLyt(final SelectedTopicViewHolder holder, final CLCRealmHomePageItems clcRealmHomePageItems) {
        // The handler is set on every bind so it captures the item now shown in this row, not one
        // from an earlier binding.
        holder.mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, the button does nothing.
                if (mIPersonaliseCategoryClickListener != null) {
                    mIPersonaliseCategoryClickListener.onCategoryClicked(clcRealmHomePageItems, false);
                }
            }
        });
        holder.mChildNameText.setText(clcRealmHomePageItems.getmName());
    }

    public void updateCategoryList(RealmList<CLCRealmHomePageItems> realmCatalogItems) {
        this.mRealmHomePageItems = realmCatalogItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mRealmHomePageItems != null ? mRealmHomePageItems.size() : 0);
    }


    public class SelectedTopicViewHolder extends RecyclerView.ViewHolder {

        private TextView mChildNameText;
        private ImageView mCloseButton;

        public SelectedTopicViewHolder(View itemView) {
            super(itemView);
            mChildNameText = (TextView) itemView.findViewById(R.id.topic_name);
            mCloseButton = (ImageView) itemView.findViewById(R.id.remove_topic);
        }

    }

    /**
     * isSelected tells whether the topic is being added or removed; this adapter only ever sends
     * false.
     */
    public interface IPersonaliseCategoryClickListener {
        void onCategoryClicked(CLCRealmHomePageItems catalogItem, boolean isSelected);
    }
}
