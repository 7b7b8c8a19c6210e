package de.brirevik.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into sections; rows with the same header id form one section.
 */
public interface StickyRecyclerSectionHeadersAdapter {

    long getSectionHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, long headerId);

    void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
