/*
 * Fetches every link row of one speaker from the content database by matching person_id against
 * the id given as decimal text. Errors are logged and yield null, while a speaker without links
 * gives an empty list.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.PersonLinks;
import de.brirevik.data.util.Logs;

import java.util.List;

/**
 * Web links of the speakers.
 */
public class PersonLinksDAO extends AbstractDAO {

	public static final String TAG = "PersonLinksDAO";

	private static PersonLinksDAO instance;

	private PersonLinksDAO(Context context) {
		super(context);
	}

	public static final PersonLinksDAO instance(Context context) {
		if (instance == null) {
			instance = new PersonLinksDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The links of the speaker with the given id (decimal text), null on error.
	 */
	public List<PersonLinks> getPersonLinksForSpeaker(String speakerId) {
		List<PersonLinks> links = null;
		try {
			RuntimeExceptionDao<PersonLinks, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(PersonLinks.class);
			QueryBuilder<PersonLinks, Long> qb = dao.queryBuilder();
			// Long.valueOf runs inside the try, so a non-numeric or null id becomes a logged
			// NumberFormatException and a null result.
			qb.where().eq("person_id", new SelectArg(SqlType.LONG, Long.valueOf(speakerId)));
			// The rows come back in database order, because no order is set.
			links = qb.query();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return links;
	}
}
