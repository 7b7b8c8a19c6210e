/*
 * Adapts the base list adapter so that a search or filter with no matches still shows exactly one
 * row: a placeholder view that fills the list's measured size. When the underlying item count is
 * zero, the counts report one row and the view type picks either the empty-search view (a
 * non-empty search string is set) or the empty-filter view (otherwise). onCreateViewHolder then
 * builds a static holder around the lazily created placeholder, a header view, or an inflated item
 * layout. Section headers are reduced to empty strings.
 */
package de.brirevik;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brirevik.BaseList.BaseListAdapter;
import de.brirevik.BaseList.BaseListAdapter.BaseViewHolder;
import de.brirevik.BaseList.BaseListAdapter.StaticViewHolder;
import de.brirevik.data.model.BaseObject;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.screens.search.EmptyFilterResultsView;
import de.brirevik.screens.search.EmptySearchResultsView;

import java.util.Iterator;

public abstract class BaseSearchListAdapter<T extends BaseObject> extends
		BaseListAdapter<BaseViewHolder, T> {

	/**
	 * View types used only while the list has no objects; getItemViewType returns one of these two
	 * instead of asking the base adapter.
	 */
	private final int EMPTY_SEARCH_RESULTS = 0;
	private final int EMPTY_FILTER_RESULTS = 1;

	private EmptyFilterResultsView emptyFilterResultsView;
	private EmptySearchResultsView emptySearchResultsView;
	/**
	 * Source of the measured width and height given to both placeholder views, so they are created
	 * at the list's current size.
	 */
	private BaseList baseList;

	public BaseSearchListAdapter(int itemLayout, BaseList baseList) {
		super(itemLayout);
		this.baseList = baseList;
	}

	@Override
	public void setItems(Iterator<T> items) {
		super.setItems(items);
		if (super.getObjectItemCount() == 0) {
		}
	}

	/**
	 * @return lazily created view shown when a search has no results
	 */
	private ViewGroup getEmptySearchResultsView() {
		// Created on first request and reused afterwards, so its size is taken from the list's
		// measurement at that first call.
		if (emptySearchResultsView == null) {
			emptySearchResultsView = new EmptySearchResultsView(context,
					baseList.getMeasuredWidth(), baseList.getMeasuredHeight());
		}
		return emptySearchResultsView;
	}

	/**
	 * @return lazily created view shown when the filter has no results, with the current filter attached
	 */
	private ViewGroup getEmptyFilterResultsView() {
		if (emptyFilterResultsView == null) {
			emptyFilterResultsView = new EmptyFilterResultsView(context,
					baseList.getMeasuredWidth(), baseList.getMeasuredHeight());
			// The filter row is added only when the placeholder is first built, so it reflects the
			// filter as it was at that moment.
			addHorizontalFilterView(emptyFilterResultsView);
		}
		return emptyFilterResultsView;
	}

	private void addHorizontalFilterView(final ViewGroup viewGroup) {
		HorizontalFilterView filterView = new HorizontalFilterView(context);

		// A null or empty filter leaves the row without entries, but the change listener is still
		// attached.
		if (filter != null) {
			if (filter.size() > 0) {
				filterView.addAll(filter);
			}
		}
		filterView.setFilterChangedListener(filterChangedListener);
		viewGroup.addView(filterView);
	}

	@Override
	protected String getSectionHeader(T item) {
		return "";
	}

	@Override
	protected void updateSectionHeader() {
		// Marks sections as created without building any; together with the empty header above,
		// the search list shows no section grouping.
		sectionCreated = true;
	}
	
	@Override
	public int getObjectItemCount() {
		// With no objects this reports 1 so the placeholder occupies a row; hasItems below asks
		// the base adapter directly to tell real emptiness apart.
		return super.getObjectItemCount() == 0 ? 1 : super.getObjectItemCount();
	}

	@Override
	public int getItemCount() {
		return super.getObjectItemCount() == 0 ? 1 : super.getItemCount();
	}

	public boolean hasItems() {
		return super.getObjectItemCount() != 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// For example, zero objects and search "abc" gives EMPTY_SEARCH_RESULTS; zero objects and
		// an empty or null search gives EMPTY_FILTER_RESULTS.
		return super.getObjectItemCount() == 0 ? !TextUtils.isEmpty(search) ? EMPTY_SEARCH_RESULTS
				: EMPTY_FILTER_RESULTS : super.getItemViewType(position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder baseViewHolder = null;
		if (viewType == EMPTY_SEARCH_RESULTS) {
			baseViewHolder = new StaticViewHolder(getEmptySearchResultsView());
		} else if (viewType == EMPTY_FILTER_RESULTS) {
			baseViewHolder = new StaticViewHolder(getEmptyFilterResultsView());
		} else if (viewType < Integer.MIN_VALUE + getHeaderCount()) {
			baseViewHolder = new StaticViewHolder(
					mHeaderViews.get(viewType - Integer.MIN_VALUE));
		} else {
			final View v = LayoutInflater.from(parent.getContext()).inflate(
					itemLayout, parent, false);
			baseViewHolder = new BaseViewHolder(v);
		}
		return baseViewHolder;
	}
	
	
}
