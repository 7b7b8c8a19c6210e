/*
 * Fetches every link row of one exhibitor from the content database, taking the exhibitor id as
 * decimal text. Errors are logged and yield null, so callers must tell null (failure) apart from
 * an empty list (no links).
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.ExhibitorLinks;
import de.brirevik.data.util.Logs;

import java.util.List;

/**
 * Web links of the exhibitors.
 */
public class ExhibitorLinksDAO extends AbstractDAO {

	public static final String TAG = "ExhibitorLinksDAO";

	private static ExhibitorLinksDAO instance;

	private ExhibitorLinksDAO(Context context) {
		super(context);
	}

	public static final ExhibitorLinksDAO instance(Context context) {
		if (instance == null) {
			instance = new ExhibitorLinksDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The links of the exhibitor with the given id (decimal text), null on error.
	 */
	public List<ExhibitorLinks> getExhibitorLinksForExhibitor(String exhibitorId) {
		List<ExhibitorLinks> links = null;
		try {
			RuntimeExceptionDao<ExhibitorLinks, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(ExhibitorLinks.class);
			QueryBuilder<ExhibitorLinks, Long> qb = dao.queryBuilder();
			// The text is parsed inside the try, so an id such as "abc" or null throws
			// NumberFormatException, which is caught and ends in a null result.
			qb.where().eq("exhibitor_id", new SelectArg(SqlType.LONG, Long.valueOf(exhibitorId)));
			// No orderBy is set, so the links come back in database order.
			links = qb.query();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return links;
	}
}
