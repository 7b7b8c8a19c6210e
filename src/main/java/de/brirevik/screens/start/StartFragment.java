/*
 * Hosts the start screen: a start list filled by its own loader and a search-results view filled
 * by a program-search loader. Search events from the base class make the results visible or hide
 * them, and each new search clears the results and restarts their loader with the query bundle.
 * The fragment also ties an update check to its lifecycle. It binds the update check's service and
 * receiver in onResume and releases them in onStop. It registers the start list on the event bus
 * while resumed and forwards update notifications to that list.
 */
package de.brirevik.screens.start;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.Trackable;
import de.brirevik.events.SearchEvent;
import de.brirevik.hm.R;
import de.brirevik.navigation.NavigationEvent;
import de.brirevik.screens.dispatcher.container.ProgramSearchResults;
import de.brirevik.screens.start.container.StartList;
import de.brirevik.toolbar.BaseSearchActionView;
import de.brirevik.update.UpdateCheck;
import de.brirevik.update.UpdateNotificationReceiver;
import de.brirevik.util.StringUtils;

public class StartFragment extends BaseSearchListFragment implements UpdateNotificationReceiver.UpdateNotificationListener {

	@InjectView(R.id.start_list)
	StartList startList;

	@InjectView(R.id.program_search_results)
	ProgramSearchResults programSearchResults;

	private UpdateCheck updateCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class's onCreateView runs for its setup, but the view it returns is ignored in
		// favour of fragment_start.
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_start, container, false);
		ButterKnife.inject(this, view);

		// The update check gets this activity's own private preferences.
		updateCheck = new UpdateCheck(getActivity(), getActivity().getPreferences(Context.MODE_PRIVATE));
		updateCheck.setNotificationListener(this);

		// Announces the "home" screen over the event bus each time the view is created.
		EventBus.getDefault().post(new NavigationEvent("home"));

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((IActivity) getActivity()).getToolbar().setTitle(R.string.start_screen_tab_title);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start list is the loader's callbacks; initLoader reuses an existing loader with this
		// id rather than starting another.
		getLoaderManager().initLoader(R.id.loader_startlist, null, startList);

		startList.setParentFragment(this);
		EventBus.getDefault().register(startList);

		// Called directly so a notification is shown on resume without waiting for the receiver.
		onUpdateNotification();
		updateCheck.bindUpdateService();
		updateCheck.registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so the start list gets bus events only while
		// the fragment is resumed.
		EventBus.getDefault().unregister(startList);
	}

	@Override
	public void onStop() {
		super.onStop();
		updateCheck.unbindUpdateService();
		updateCheck.unregisterReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onUpdateNotification() {
		if (startList != null) {
			startList.showNotification();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.search, menu);

		// search is a bundle kept by the base class. When it holds a non-empty query, the search
		// action view is expanded and the query is set and submitted again.
		if (search != null && search.containsKey("search")) {
			String search = this.search.getString("search");

			if (!TextUtils.isEmpty(search)) {
				// Assumes the search item is the first item in the menu inflated above.
				MenuItem item = menu.getItem(0);
				BaseSearchActionView sav = (BaseSearchActionView) item.getActionView();
				item.expandActionView();
				sav.setQuery(search, true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search) {
			AnalyticsHelper.searchPressedTracker(getTrackable().getTrackType());
			super.onOptionsItemSelected(item);
		}

		// Every item reports itself as handled; only the search item reaches the base class.
		return true;
	}

	@Override
	public void onEvent(SearchEvent searchEvent) {

		if (!TextUtils.isEmpty(searchEvent.getSearch())) {
			// INVISIBLE rather than GONE keeps the results view's space in the layout when the
			// query is empty.
			programSearchResults.setVisibility(View.VISIBLE);
		} else {
			programSearchResults.setVisibility(View.INVISIBLE);
		}
		super.onEvent(searchEvent);
	}

	@Override
	protected void search(Bundle bundle) {
		restartLoader(bundle);
	}

	@Override
	protected Filterable getFilterable() {
		return null;
	}

	@Override
	protected void restartLoader(Bundle bundle) {
		// Old results are cleared before the loader restarts, so stale items don't show while the
		// new query loads.
		ProgramSearchResults.BaseObjectListAdapter programSearchResultListAdapter = (ProgramSearchResults.BaseObjectListAdapter) programSearchResults.getAdapter();

		if (programSearchResultListAdapter != null) {
			programSearchResultListAdapter.clearItems();
		}

		// Only a present, non-empty query is sent to analytics.
		if (bundle != null && bundle.containsKey("search") &&
				!StringUtils.isEmpty(bundle.getString("search"))) {
			AnalyticsHelper.programSearchWordTracker(bundle.getString("search"));
		}

		// Goes through the activity's loader manager, not the fragment's, with the query bundle as
		// the loader arguments.
		getActivity().getSupportLoaderManager().restartLoader(R.id.loader_program_search_list, bundle, programSearchResults);
	}

	@Override
	protected Trackable getTrackable() {
		// Search tracking uses the results view's track type.
		return programSearchResults;
	}
}
