// Stand-in for SectionedRecyclerViewAdapter's Section under its short name: an optional header row, then the section's item rows.
package io.b.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class d {

    private final b_2 mParameters;

    public d(b_2 sectionParameters) {
        mParameters = sectionParameters;
    }

    public final boolean hasHeader() {
        return mParameters.headerResourceId != 0;
    }

    public final int getHeaderResourceId() {
        return mParameters.headerResourceId;
    }

    public final int getItemResourceId() {
        return mParameters.itemResourceId;
    }

    /** Rows of this section, its header included. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
