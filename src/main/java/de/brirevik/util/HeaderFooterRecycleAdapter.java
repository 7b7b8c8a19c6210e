/*
 * Shows a list of header views above the rows of a wrapped adapter, which supplies all other rows.
 * Positions past the header count go to the wrapped adapter, shifted down by that count. Each
 * header gets a view type of its own, so a holder made for one header is never bound to another.
 * Any change, to the headers or to the wrapped data, is announced as a full refresh.
 */
package de.brirevik.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Wraps an adapter and shows header views above its rows. Changes of the wrapped adapter's data
 * are passed on.
 */
public class HeaderFooterRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the header rows: HEADER_TYPE + index. The wrapped adapter's types must be
     * above it.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    protected RecyclerView.Adapter mWrappedAdapter;

    private final LinkedList<View> mHeaders = new LinkedList<>();

    public HeaderFooterRecycleAdapter(RecyclerView.Adapter wrappedAdapter) {
        mWrappedAdapter = wrappedAdapter;
        // Every change of the wrapped data is forwarded as a full refresh, since its ranges would
        // otherwise have to be moved down by the header count.
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    /**
     * Returns the live list; adding or removing through it announces nothing.
     */
    public List<View> getHeaders() {
        return mHeaders;
    }

    public void addHeaderViewTop(View view) {
        // Putting the new header first shifts the index, and so the view type, of each older
        // header; the full refresh rebuilds them all.
        mHeaders.addFirst(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        mHeaders.remove(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mWrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return HEADER_TYPE + position;
        }
        // E.g. with two headers, position 3 is the wrapped adapter's position 1, and position 1
        // has type Integer.MIN_VALUE + 1.
        return mWrappedAdapter.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaders.size()) {
            View header = mHeaders.get(viewType - HEADER_TYPE);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The holder wraps the stored header view itself; the empty subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding, because their view already holds its content.
        if (position >= mHeaders.size()) {
            mWrappedAdapter.onBindViewHolder(holder, position - mHeaders.size());
        }
    }
}
