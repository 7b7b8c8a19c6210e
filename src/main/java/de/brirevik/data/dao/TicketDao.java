/*
 * Keeps the user's tickets in the user database, where they can be listed, counted, looked up by
 * their string key, or replaced as a whole set. replaceTickets compares a text summary of the
 * stored and the new tickets. Only when the two differ does it delete all rows and insert the new
 * ones in one batch, then tell the single registered listener.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.model.Ticket;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The user's tickets (user database).
 */
public class TicketDao {

	/**
	 * Told when the stored set of tickets changes.
	 */
	public interface TicketSetChangeListener {
		void ticketSetChanged();
	}

	private static TicketDao instance;

	private final Context context;

	/**
	 * At most one listener; setting another replaces it, and null removes it.
	 */
	private TicketSetChangeListener ticketSetChangeListener;

	private TicketDao(Context context) {
		this.context = context;
	}

	public static final TicketDao instance(Context context) {
		if (instance == null) {
			instance = new TicketDao(context.getApplicationContext());
		}
		return instance;
	}

	public List<Ticket> getTickets() {
		return getDao().queryForAll();
	}

	/**
	 * The ticket with the registration code, null if there is none.
	 */
	public Ticket getTicket(String id) {
		return getDao().queryForId(id);
	}

	public long getTicketCount() {
		return getDao().countOf();
	}

	/**
	 * Replaces the stored tickets with the given ones; the listener is told when the set changed.
	 */
	public void replaceTickets(final List<Ticket> tickets) {
		final RuntimeExceptionDao<Ticket, String> dao = getDao();
		// Summaries follow list order and include only id, title and alreadyValid. Stored [A,B]
		// against new [B,A] counts as a change, while an edit to any other field does not.
		if (describe(dao.queryForAll()).equals(describe(tickets))) {
			return;
		}
		// A failure inside the batch leaves replaceTickets with an exception, so the listener is
		// not told.
		dao.callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// A delete builder without a where clause removes every row.
				dao.deleteBuilder().delete();
				for (Ticket ticket : tickets) {
					dao.create(ticket);
				}
				return null;
			}
		});
		if (ticketSetChangeListener != null) {
			ticketSetChangeListener.ticketSetChanged();
		}
	}

	private static String describe(List<Ticket> tickets) {
		StringBuilder description = new StringBuilder();
		for (Ticket ticket : tickets) {
			// Each ticket adds one line, e.g. id "X1", title "Day pass", alreadyValid true gives
			// "X1|Day pass|true". A null title appends "null".
			description.append(ticket._id).append('|').append(ticket.title).append('|').append(ticket.alreadyValid).append('\n');
		}
		return description.toString();
	}

	public void setTicketSetChangeListener(TicketSetChangeListener listener) {
		this.ticketSetChangeListener = listener;
	}

	private RuntimeExceptionDao<Ticket, String> getDao() {
		return BookmarkDatabaseHelper.instance(context).getTicketDao();
	}
}
