package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.model.Ticket;

import java.util.List;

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

	public long getTicketCount() {
		return getDao().countOf();
	}

	public void setTicketSetChangeListener(TicketSetChangeListener listener) {
		this.ticketSetChangeListener = listener;
	}

	private RuntimeExceptionDao<Ticket, String> getDao() {
		return BookmarkDatabaseHelper.instance(context).getTicketDao();
	}
}
