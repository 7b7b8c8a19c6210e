/*
 * Lists exhibitors in one of two stacked views: a plain list, or a search result list shown over
 * it whenever hasSearch() is true. Every reload goes through restartLoader, which uses the same
 * check to pick the loader and view, and filter changes go to whichever view is active. The chosen
 * filters are kept in filterList. They arrive from the filter screen through onActivityResult or
 * from the views' own filter callbacks. They are copied into loader bundles and handed back to the
 * filter screen through a RouterEvent when the overflow button is pressed.
 */
package de.brirevik.screens.exhibitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.exhibitor.container.ExhibitorList;
import de.brirevik.screens.exhibitor.container.ExhibitorListSearch;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExhibitorListFragment extends BaseSearchListFragment implements HorizontalFilterView.OnFilterChangedListener {

	@InjectView(R.id.exhibitorList)
	ExhibitorList exhibitorList;

	@InjectView(R.id.exhibitor_list_search)
	ExhibitorListSearch exhibitorListSearch;

	/**
	 * Null until a filter result or filter change arrives; after a filter result both lists hold
	 * this same list object.
	 */
	private List<IFilter> filterList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflateLayout(inflater, container, R.layout.fragment_exhibitor_list);

		// Both lists report filter edits back here, so the fragment keeps one filterList whichever
		// list the user touched.
		exhibitorList.setFilterChangedListener(this);
		exhibitorListSearch.setFilterChangedListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((IActivity) getActivity()).getToolbar().setTitle(R.string.exhibitor_list_title);

		// The loader gets a copy of search, not the fragment's own search bundle.
		Bundle bundle = new Bundle();
		bundle.putAll(search);
		setSearchListVisible(hasSearch());
		restartLoader(bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras().containsKey("filterlist")) {
			@SuppressWarnings("unchecked")
			Map<String, IFilter> filterMap = (Map<String, IFilter>) data.getSerializableExtra("filterlist");
			// Both lists get the same list object, built from the values of the returned map; it is
			// kept as the current choice for the overflow button.
			filterList = new ArrayList<>(filterMap.values());
			exhibitorList.setFilterList(filterList);
			exhibitorListSearch.setFilterList(filterList);

			Bundle bundle = new Bundle();
			bundle.putSerializable("filterlist", (Serializable) filterList);
			// search is added after filterlist, so a filterlist key inside search would replace
			// the list just returned.
			bundle.putAll(search);
			setSearchListVisible(hasSearch());
			restartLoader(bundle);
		}
	}

	@Override
	protected void search(Bundle b) {
		// Only a non-empty search string pulls the current filters from the plain list into the
		// bundle; an empty or missing one leaves the bundle unchanged.
		if (b != null && b.containsKey("search") && !TextUtils.isEmpty(b.getString("search"))) {
			Serializable filterList = (Serializable) getFilterable().getFilterList();
			b.putSerializable("filterlist", filterList);
		}
		setSearchListVisible(hasSearch());
		restartLoader(b);
	}

	@Override
	protected Filterable getFilterable() {
		return exhibitorList;
	}

	@Override
	protected void restartLoader(Bundle bundle) {
		if (hasSearch()) {
			// Loaders are registered on the activity's loader manager, so they are keyed per
			// activity rather than per fragment.
			getActivity().getSupportLoaderManager().restartLoader(R.id.loader_exhibitor_list_search, bundle, exhibitorListSearch);
		}
		else {
			getActivity().getSupportLoaderManager().restartLoader(R.id.loader_exhibitor_list, bundle, exhibitorList);
		}
	}

	@Override
	protected Trackable getTrackable() {
		return exhibitorList;
	}

	@Override
	public void onFilterChanged(List<IFilter> filterList) {
		this.filterList = filterList;
		if (hasSearch()) {
			exhibitorListSearch.onFilterChanged(filterList);
		}
		else {
			exhibitorList.onFilterChanged(filterList);
		}
	}

	@Override
	public void onFilterOverflowButtonClicked() {
		Bundle arguments = new Bundle();
		// The filterlist key is left out, rather than sent as null, when nothing has been chosen
		// yet.
		if (filterList != null) {
			arguments.putSerializable("filterlist", (Serializable) filterList);
		}
		arguments.putSerializable("type", new TrackType("exhibitor/"));
		EventBus.getDefault().post(new RouterEvent(StringUtils.expand("filter?^1=^2", "filter", "filter_exhibitor"), this, arguments));
	}

	private void setSearchListVisible(boolean visible) {
		// INVISIBLE keeps the search list's layout space, unlike GONE.
		exhibitorListSearch.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
