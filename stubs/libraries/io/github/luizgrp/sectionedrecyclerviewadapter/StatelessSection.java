/*
 * Stand-in for SectionedRecyclerViewAdapter's StatelessSection (io.github.luizgrp), which is not
 * served: one section of a SectionedRecyclerViewAdapter, a header row from headerResourceId followed
 * by getContentItemsTotal() rows from itemResourceId.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {

    final int headerResourceId;
    final int itemResourceId;
    private boolean visible = true;

    public StatelessSection(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The header row plus the content rows. */
    final int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }
}
