// Stand-in for SectionedRecyclerViewAdapter's Section: an optional header row, then the section's item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {

    private final SectionParameters mParameters;

    public Section(SectionParameters sectionParameters) {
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
        // The library also adds a footer row and loading, failed or empty rows by state; this
        // counts none of them.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
