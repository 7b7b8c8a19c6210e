package de.brirevik.data.dao;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;

/**
 * Plain access to the content tables, for filters that build their own sub-queries.
 */
public class CommonDAO extends AbstractDAO {

	private static CommonDAO instance;

	private CommonDAO(Context context) {
		super(context);
	}

	public static final CommonDAO instance(Context context) {
		if (instance == null) {
			instance = new CommonDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * A new query builder on the content table of the class.
	 */
	public <T> QueryBuilder<T, Long> getQb(Class<T> clazz) {
		return DmagOrmLiteSqliteHelper.instance(context).getObjectDao(clazz).queryBuilder();
	}
}
