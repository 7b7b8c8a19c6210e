/*
 * Shows the rows of one IFilter as a vertical multi-select list whose first row stands for "all",
 * loading the rows through a LoaderManager loader. setFilter has to be called before the loader
 * starts, because the background load and onLoadFinished both read the filter field.
 * onLoadFinished seeds the adapter with the filter's current values, its all-label and the loaded
 * rows, then attaches it. getFilter writes the adapter's selection back into the filter.
 */
package de.brirevik.screens.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.j256.ormlite.dao.CloseableIterable;

import de.BaseAsyncTaskLoader;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.ui.MultiSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectionContainer extends RecyclerView implements LoaderManager.LoaderCallbacks<Iterable<String[]>> {

    private FilterListAdapter adapter;
    /**
     * Package-private and read by the anonymous loader in onCreateLoader on its background thread.
     */
    IFilter filter;

    public FilterSelectionContainer(Context context) {
        super(context);
        init();
    }

    public FilterSelectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterSelectionContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(llm);

        // In the layout editor no adapter is built, so only the layout manager is set up there.
        if (!isInEditMode()) {
            adapter = new FilterListAdapter(getContext());
        }
    }

    public IFilter<?> getFilter() {
        if (filter != null) {
            // The filter is updated from the adapter on each call, so callers always get the
            // current selection; a null filter is returned as is, without touching the adapter.
            filter.setFilterValues(adapter.getSelectedItems());
        }
        return filter;
    }

    /**
     * Adapter position 0 is the "all" row; positions 1..n map to results[position - 1].
     */
    public static class FilterListAdapter extends MultiSelectAdapter<ViewHolder, String[]> {

        private List<String[]> results = new ArrayList<String[]>();
        private Context context;
        private String labelAll;

        public FilterListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Each row is {id, label}: index 0 keys the selection, index 1 is displayed. The rows
         * replace the earlier ones, and a CloseableIterable is closed afterwards.
         */
        public void setItems(Iterable<String[]> iterable) {
            // Clearing first makes each load replace the rows rather than append to them.
            results.clear();
            // Every row is copied into the list before the iterable is closed, so the adapter
            // never reads from it afterwards.
            for (String[] result : iterable) {
                results.add(result);
            }
            if (iterable instanceof CloseableIterable<?>) {
                ((CloseableIterable<String[]>) iterable).closeableIterator().closeQuietly();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent,
                    false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The "all" row shows its check only while nothing is selected.
            if (position == 0) {
                viewHolder.itemHeadline.setText(labelAll);
                viewHolder.itemChecked.setVisibility(selectedItems.size() == 0 ? View.VISIBLE
                        : View.INVISIBLE);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping "all" empties the selection and shows this row's check right
                        // away.
                        clearSelections();
                        viewHolder.itemChecked.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Shifted by one for the "all" row: position 3 reads results index 2.
                final String[] columns = results.get(position - 1);

                viewHolder.itemHeadline.setText(columns[1]);

                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is keyed by the id column, so the check is re-read from
                        // selectedItems after the toggle to reflect the new state.
                        toggleSelection(position, columns[0], columns);

                        viewHolder.itemChecked
                                .setVisibility(selectedItems.get(columns[0]) == null ? View.INVISIBLE
                                        : View.VISIBLE);
                    }
                });

                viewHolder.itemChecked
                        .setVisibility(selectedItems.get(columns[0]) == null ? View.INVISIBLE
                                : View.VISIBLE);

                // The activated state follows the same selection lookup as the check mark.
                viewHolder.itemView.setActivated(selectedItems.get(columns[0]) == null ? false
                        : true);
            }
        }

        @Override
        public int getItemCount() {
            // Counts one more than the rows for the "all" row, so an empty load still shows a
            // single row.
            return results != null ? results.size() + 1 : 0;
        }

        public void setLabelAll(String labelAll) {
            this.labelAll = labelAll;
        }

        public String getLabelAll() {
            return labelAll;
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_headline)
        public TextView itemHeadline;
        @InjectView(R.id.item_checked)
        public TextView itemChecked;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public Loader<Iterable<String[]>> onCreateLoader(int id, Bundle bundle) {
        return new BaseAsyncTaskLoader<Iterable<String[]>>(getContext()) {
            @Override
            public Iterable<String[]> loadInBackground() {
                // Runs off the UI thread; the rows come from the filter set through setFilter.
                return FilterSelectionContainer.this.filter.getList(getContext());
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Iterable<String[]>> loader, Iterable<String[]> results) {
        // Selection, label and rows are all set before setAdapter, so the first bind already sees
        // the complete state.
        adapter.setSelectedItems(filter.getFilterValues());
        adapter.setLabelAll(filter.getFilter().labelAll);
        adapter.setItems(results);
        setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Iterable<String[]>> loader) {
    }

    public void setFilter(IFilter filter) {
        this.filter = filter;
    }
}
