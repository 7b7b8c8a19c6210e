/*
 * Looks up an exhibitor's contact in the content database through the shared ORMLite helper,
 * matching the exhibitor_contacts_id column. Any failure is logged and turns into a null result.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.Contact;
import de.brirevik.data.util.Logs;

/**
 * Contacts of the exhibitors.
 */
public class ContactDAO extends AbstractDAO {

	public static final String TAG = "ContactDAO";

	private static ContactDAO instance;

	private ContactDAO(Context context) {
		super(context);
	}

	public static final ContactDAO instance(Context context) {
		if (instance == null) {
			instance = new ContactDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The exhibitor's first contact, null if it has none or on error.
	 */
	public Contact getContactByExhibitor(Long exhibitorId) {
		Contact contact = null;
		try {
			RuntimeExceptionDao<Contact, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(Contact.class);
			QueryBuilder<Contact, Long> qb = dao.queryBuilder();
			// SelectArg binds the id as a LONG parameter instead of writing it into the SQL text.
			qb.where().eq("exhibitor_contacts_id", new SelectArg(SqlType.LONG, exhibitorId));
			// No order is set, so when the exhibitor has several contacts, whichever row the
			// database returns first is kept.
			contact = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return contact;
	}
}
