/*
 * Hosts the ticket list with its swipe-to-refresh layout, empty view, footer and progress overlay,
 * and starts or reloads the ticket loader. Once the activity is created it links the list back to
 * itself and initializes the loader with the list as callbacks; a swipe refresh, a LoginEvent and
 * a successful EventStatus each restart that loader. EventBus events reach it only between
 * onResume and onPause. The add menu action starts ticket registration through TicketList.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseFragment;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.model.EventStatus;
import de.brirevik.hm.R;
import de.brirevik.util.venuestate.events.LoginEvent;

/** Fragment to display ticket list. **/
public class TicketListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	@InjectView(R.id.ticket_list_view)
	TicketList ticketList;

	@InjectView(R.id.ticket_list_view_swipe)
	SwipeRefreshLayout refreshLayout;

	/**
	 * emptyTicketView and progressOverlay are public because TicketList's loader callbacks show
	 * and hide them.
	 */
	@InjectView(R.id.empty_ticket_view)
	public EmptyTicketView emptyTicketView;

	@InjectView(R.id.ticket_more_information_layout)
	public TicketFooterView ticketFooterView;

	@InjectView(R.id.ticket_view_progress_overlay)
	public RelativeLayout progressOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// inflate view
		View root = inflateLayout(inflater, container,
				R.layout.custom_ticket_view);

		// refreshLayout is used right after inflateLayout, so the views must already be bound when
		// it returns.
		refreshLayout.setOnRefreshListener(this);
		refreshLayout
				.setColorSchemeResources(R.color.identity);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The parent has to be set before initLoader, because creating the loader calls straight
		// back into TicketList, which touches this fragment's spinner and overlay; initLoader
		// reuses a loader with the same ID if one exists, while restartLoader below always starts
		// a new load.
		super.onActivityCreated(savedInstanceState);

		// Set Parent Fragment
		ticketList.setParentFragment(this);
		// Initialize loader to get data from db
		getLoaderManager().initLoader(TicketList.TicketListLoader.ID, getArguments(),
				ticketList);
	}

	/** @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater). **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add, menu);
	}

	/** @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem). **/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Registration starts for action_add, but the super result is returned in every case.
		if (item.getItemId() == R.id.action_add) {
			startTicketRegistration(getActivity());
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Refreshes the empty view and reloads, so the list follows the new login state.
	 */
	public void onEvent(LoginEvent loginEvent) {
		emptyTicketView.updateView();
		// Reload tickets
		getLoaderManager().restartLoader(TicketList.TicketListLoader.ID, getArguments(),
				ticketList);
	}

	public void onEvent(EventStatus eventStatus) {
		// Only successful statuses are tracked and reload the list; failed ones are ignored.
		if (eventStatus.wasSuccessful()) {
			AnalyticsHelper.ticketRegistrationSuccessfulTracker();
			emptyTicketView.updateView();
			getLoaderManager().restartLoader(TicketList.TicketListLoader.ID, getArguments(),
					ticketList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so events posted while the fragment is paused do not
		// reach these handlers.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/** @see android.support.v4.widget.SwipeRefreshLayout$OnRefreshListener#onRefresh(). **/
	@Override
	public void onRefresh() {
		// Each swipe discards the current load and starts a new one, which synchronizes again when
		// the user is logged in.
		getLoaderManager().restartLoader(TicketList.TicketListLoader.ID, getArguments(),
				ticketList);
	}

	/**
	 * Method to hide and show swipe layout progressbar.
	 * @param showHide boolean to show or hide loader
	 */
	public void showHideRefresh(boolean showHide) {
		if (showHide) {
			refreshLayout.setRefreshing(true);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Starts the ticket registration.
	 * @param context context
	 */
	public void startTicketRegistration(Context context) {
		TicketList.goToTicketRegistration(context);
	}
}
