/*
 * Shows the locally stored tickets as a vertical list and drives their loading. The fragment hands
 * itself in through setParentFragment and then registers this view as the loader's callbacks;
 * TicketListLoader synchronizes through TicketService when the user is logged in and then reads
 * all tickets from TicketDao in the background. onLoadFinished hides the fragment's refresh
 * spinner and progress overlay, toggles its empty view and pushes the list into
 * TicketListViewAdapter, which adds a header row above a non-empty list and forwards the data to
 * the inner TicketListAdapter. Row taps and the registration entry point leave this screen by
 * posting RouterEvent routes on the EventBus.
 */
package de.brirevik.screens.myfair.container.ticket;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.Ticket;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.ticket.TicketService;
import de.brirevik.ui.DividerItemDecoration;
import de.brirevik.ui.HeaderView;
import de.brirevik.util.HeaderFooterRecycleAdapter;
import de.brirevik.util.StringUtils;
import de.brirevik.util.venuestate.VenueStateManager;

import java.util.List;

/*
 * Class for showing the ticket list 
 * 
 */
public class TicketList extends BaseList implements
		LoaderManager.LoaderCallbacks<List<Ticket>> {
	/**************************** INSTANCE DATA **********************************/
	private Context context;

	/**
	 * Parent fragment whose spinner, progress overlay and empty view the loader callbacks update;
	 * it must be set through setParentFragment before the loader starts, because onCreateLoader
	 * dereferences it at once.
	 */
	private TicketListFragment mFragment;

	private Bundle arguments;

	/**************************** INITIALIZATION *********************************/
	public TicketList(Context context) {
		super(context);
	}

	public TicketList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TicketList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * expandTemplate replaces ^1 to ^5 with the following arguments in order: the content type
	 * link, the encoded registration URL, the title, and, only in the logged-in branch, the
	 * encoded user name and password from Session.
	 */
	public static void goToTicketRegistration(Context context) {
		AnalyticsHelper.ticketRegistrationTracker();
		// If logged in route to webview with auto-field-fill feature
		// else route to webview directly
		if (VenueStateManager.instance(context).isLoggedIn()) {
			EventBus.getDefault().post(
					new RouterEvent(
							TextUtils
							.expandTemplate(
									"webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3&webview_username=^4&webview_password=^5",
									"link",
									Uri.encode(context.getResources()
											.getString(
													R.string.url_ticket_register)),
											context.getString(R.string.ticket_registration_title),
											Uri.encode(Session.instance(context).getUserName()),
											Uri.encode(Session.instance(context)
											.getPassword())).toString()));
		} else {
			EventBus.getDefault().post(
					new RouterEvent(
							TextUtils
							.expandTemplate(
									"webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3",
									"link",
									Uri.encode(context.getResources()
											.getString(
													R.string.url_ticket_register)),
											context.getString(R.string.ticket_registration_title)).toString()));
		}
	}

	@Override
	protected void init(Context context) {
		// Kept for the loader and for building the list header view.
		this.context = context;
		// Setup RecycleView optimizations
		setHasFixedSize(true);

		// Setup Layout Manager
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		setLayoutManager(llm);

		// Setup decorator items
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
				getResources().getDrawable(R.drawable.ticket_divider), false,
				false);
		dividerItemDecoration.setOffset(1);
		addItemDecoration(dividerItemDecoration);

		// Installs the wrapped adapter right away, so getAdapter is already non-null before the
		// first load result arrives.
		setUpAdapters();
	}

	/********************************* EVENT HANDLER *************************************/
	@Override
	public Loader<List<Ticket>> onCreateLoader(final int id, final Bundle args) {
		// Runs when the loader is created, including on every restartLoader from the fragment;
		// both the swipe spinner and the overlay stay visible until onLoadFinished hides them.
		mFragment.showHideRefresh(true);
		mFragment.progressOverlay.setVisibility(View.VISIBLE);
		// Create a new Loader
		return new TicketListLoader(context);
	}

	@Override
	public void onLoadFinished(final Loader<List<Ticket>> loader,
			final List<Ticket> tickets) {
		mFragment.showHideRefresh(false);
		mFragment.progressOverlay.setVisibility(View.GONE);
		// recreate Adapter when it is null
		if (getAdapter() == null) {
			setUpAdapters();
		}

		// An empty result shows the empty view, but the empty list is still passed on so old rows
		// and the header are removed.
		if (tickets.size() != 0) {
			mFragment.emptyTicketView.setVisibility(View.GONE);
		} else {
			mFragment.emptyTicketView.setVisibility(View.VISIBLE);
		}

		getAdapter().setItem(tickets);
	}

	@Override
	public void onLoaderReset(final Loader<List<Ticket>> loader) {
	}

	/**************************** CLASS METHODS **********************************/
	/**
	 * Set Parent Fragment
	 * 
	 * @param: f The parent Fragment
	 */
	public void setParentFragment(final TicketListFragment f) {
		// Set Parent Fragment
		mFragment = f;
	}

	@Override
	public void start() {
	}

	/**
	 * Builds a fresh inner adapter wrapped in the header and footer adapter; tickets and headers
	 * shown before are dropped, so data has to be set again through setItem.
	 */
	public void setUpAdapters() {
		// Instantiate Adapters
		final TicketListAdapter ticketListAdapter = new TicketListAdapter();
		final TicketListViewAdapter ticketListViewAdapter = new TicketListViewAdapter(
				ticketListAdapter);

		// Set Adapters to list
		setAdapter(ticketListViewAdapter);
	}

	public void setArguments(final Bundle arguments) {
		this.arguments = arguments;
	}

	/**
	 * The cast assumes the adapter was installed by setUpAdapters.
	 */
	@Override
	public TicketListViewAdapter getAdapter() {
		return (TicketListViewAdapter) super.getAdapter();
	}

	@Override
	public String getFilterId() {
		return null;
	}

	/********************************* WRAPPED ADAPTER **********************************/
	public class TicketListViewAdapter extends HeaderFooterRecycleAdapter {

		/**
		 * Header row above the tickets; set when the header is added and cleared when it is
		 * removed.
		 */
		public HeaderView ticketListHeader;

		public TicketListViewAdapter(TicketListAdapter ticketListAdapter) {
			super(ticketListAdapter);
		}

		/**
		 * Does nothing without a wrapped adapter; otherwise it adjusts the header first, then
		 * swaps the list into the inner adapter and refreshes the wrapper so its own rows, the
		 * header included, are rebound.
		 */
		public void setItem(final List<Ticket> tickets) {
			if (getWrappedAdapter() != null) {
				// Show the header only when there are tickets
				if (tickets != null && tickets.size() > 0) {
					addOrRemoveListHeader(true);
				} else {
					addOrRemoveListHeader(false);
				}

				// Swap data
				getWrappedAdapter().setItems(tickets);

				// Force update
				notifyDataSetChanged();

			}
		}

		@Override
		public TicketListAdapter getWrappedAdapter() {
			return (TicketListAdapter) mWrappedAdapter;
		}

		/**
		 * Keeps at most one ticket header: adding is skipped while the current header is in the
		 * header list, and removal also clears the field so the next show builds a new HeaderView.
		 * Example: two non-empty loads in a row add the header once, and a following empty load
		 * removes it.
		 */
		public void addOrRemoveListHeader(boolean show) {
			if (show) {
				if (ticketListHeader == null
						|| !getHeaders().contains(ticketListHeader)) {
					ticketListHeader = new HeaderView(TicketList.this.context);
					ticketListHeader.setContent(TicketList.this.getContext().getString(
							R.string.ticket_item_header));
					addHeaderViewTop(ticketListHeader);
				}
			} else {
				if (ticketListHeader != null
						&& getHeaders().contains(ticketListHeader)) {
					removeHeaderView(ticketListHeader);
					ticketListHeader = null;
				}
			}
		}
	}

	/********************************* ADAPTER **********************************/
	public class TicketListAdapter extends
			RecyclerView.Adapter<TicketList.TicketListAdapter.ViewHolder> {

		/**
		 * Current tickets; null until the first setItems, and then counted as an empty list.
		 */
		List<Ticket> mTickets;

		public void setItems(final List<Ticket> tickets) {
			mTickets = tickets;
			notifyDataSetChanged();
		}

		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent,
				final int viewType) {
			final View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_ticket, parent, false);

			return new ViewHolder(view);
		}

		/**
		 * Fills one row from the ticket at position; the title and the id both pass through
		 * StringUtils.formatString before display.
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder,
				final int position) {
			final Ticket ticket = getItem(position);

			// Set Text
			holder.ticketTitle.setText(StringUtils.formatString(ticket.title));
			holder.ticketRegistrationCode.setText(StringUtils
					.formatString(ticket._id));

			if (ticket.alreadyValid) {
				holder.ticketType.setText(TicketList.this.getContext().getString(
						R.string.myvenue_ticket_valid));
			} else {
				// Cleared explicitly because row views are recycled, and a reused row would
				// otherwise keep the valid label of an earlier ticket.
				holder.ticketType.setText("");
			}

			// A new listener is set on every bind, so a tap always refers to the ticket now shown;
			// for ticket id 42 it tracks "42" and posts the route ticket/42.
			holder.ticketView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsHelper.ticketDetailTracker(String
							.valueOf(ticket._id));
					EventBus.getDefault().post(
							new RouterEvent("ticket/" + ticket._id));
				}
			});
		}

		@Override
		public int getItemCount() {
			return mTickets != null ? mTickets.size() : 0;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			@InjectView(R.id.item_ticket_view)
			View ticketView;

			@InjectView(R.id.item_headline)
			TextView ticketTitle;

			@InjectView(R.id.item_subheadline)
			TextView ticketRegistrationCode;

			@InjectView(R.id.item_topline)
			TextView ticketType;

			public ViewHolder(View view) {
				super(view);
				ButterKnife.inject(this, view);
			}
		}

		/**
		 * Returns null when there are no tickets; with a list, an out-of-range position throws
		 * from List.get.
		 */
		protected Ticket getItem(final int position) {
			return mTickets != null ? mTickets.get(position) : null;
		}
	}

	/** Loader to get tickets from local DB, synchronizing first when logged in. **/
	public static class TicketListLoader extends
			AsyncTaskLoader<List<Ticket>> {

		/** loader ID. */
		public static final int ID = R.id.loader_ticket_list;

		private Context mContext;

		TicketService ticketService;

		/** List of tickets. */
		protected List<Ticket> ticketList;

		/** Constructor. */
		public TicketListLoader(Context context) {
			super(context);
			mContext = context;
			ticketService = TicketService.getInstance(context);
		}
		
		/** @see android.support.v4.content.AsyncTaskLoader#loadInBackground(). **/
		@Override
		public List<Ticket> loadInBackground() {
			
			// Synchronization runs only for logged-in users, ahead of the read; the local database
			// is read in either case, so logged-out users still see the tickets already stored.
			if (VenueStateManager.instance(getContext()).isLoggedIn()) {
				ticketService.synchronize();
			}

			return TicketDao.instance(mContext).getTickets();
		}

		@Override
		protected void onStartLoading() {
			if (ticketList == null) {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
			cancelLoad();
		}
	}

}
