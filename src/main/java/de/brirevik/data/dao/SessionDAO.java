package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.model.Session;

import java.util.List;

/**
 * The stored user session (user database). There is at most one row.
 */
public class SessionDAO {

	private static SessionDAO instance;

	private final Context context;

	private SessionDAO(Context context) {
		this.context = context;
	}

	public static final SessionDAO instance(Context context) {
		if (instance == null) {
			instance = new SessionDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The stored session, null before the first save.
	 */
	public Session getSession() {
		List<Session> sessions = getDao().queryForAll();
		return sessions.isEmpty() ? null : sessions.get(0);
	}

	/**
	 * Creates the row on the first save and updates it afterwards.
	 */
	public void save(Session session) {
		getDao().createOrUpdate(session);
	}

	private RuntimeExceptionDao<Session, Long> getDao() {
		return BookmarkDatabaseHelper.instance(context).getSessionDao();
	}
}
