/*
 * Reads the meta information row of the content database through the shared ORMLite helper. Any
 * failure is logged and yields null.
 */
package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.DBMetaInfo;
import de.brirevik.data.util.Logs;

/**
 * Meta information of the content database.
 */
public class DbMetaInfoDAO extends AbstractDAO {

	public static final String TAG = "DbMetaInfoDAO";

	private static DbMetaInfoDAO instance;

	private DbMetaInfoDAO(Context context) {
		super(context);
	}

	public static final DbMetaInfoDAO instance(Context context) {
		if (instance == null) {
			instance = new DbMetaInfoDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The meta row, null if there is none or on error.
	 */
	public DBMetaInfo getDbMetaInfo() {
		DBMetaInfo info = null;
		try {
			RuntimeExceptionDao<DBMetaInfo, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(DBMetaInfo.class);
			// There is no where clause or order, so this returns the first row the table yields,
			// or null on an empty table.
			info = dao.queryBuilder().queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return info;
	}
}
