/*
 * Builds and runs ORMLite queries for exhibitor rows through DmagOrmLiteSqliteHelper, using one
 * process-wide instance. Each query method gets the helper, takes a RuntimeExceptionDao, builds a
 * where clause and sort order, and returns a CloseableIterator, a single row or a list. Any
 * exception is caught and logged, so callers get null, or 0 for the count. Free-text search goes
 * through the full-text table exhibitors_ft as an id subquery, bookmark queries let BookmarkDAO
 * fill in the where clause, and filters go through DAOHelper. Callers own the returned iterators
 * and are expected to close them.
 */
package de.brirevik.data.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.Contact;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.ExhibitorFT;
import de.brirevik.data.model.ExhibitorTalks;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.util.Logs;

import java.sql.SQLException;
import java.util.List;
import java.util.TreeMap;

/**
 * Dao class for creating queries for the Exhibitor table including joins on
 * other tables if necessary. The purpose of this class is to hide all the
 * complex queries from the activities and the database helper itself.
 * 
 */
public class ExhibitorDAO extends IndexableDao<Exhibitor> {
	/**
	 * Tag passed to Logs in every catch block of this class.
	 */
	public final static String TAG = "ExhibitorDAO";

	/**
	 * Shared instance, created on first use and kept for the life of the process.
	 */
	private static ExhibitorDAO instance;

	private ExhibitorDAO(Context ctx) {
		super(Exhibitor.class, ctx);
	}

	/**
	 * Only the first call's context is used, and only its application context, so no activity is
	 * held by the instance; later calls ignore ctx.
	 */
	public final static ExhibitorDAO instance(Context ctx) {
		if (instance == null) {
			instance = new ExhibitorDAO(ctx.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns exhibitors matching the full-text search and filters. addSearch returns null when
	 * search is empty, and that null where is what DAOHelper.applyFilter receives. Returns null on
	 * any failure.
	 */
	public CloseableIterator<Exhibitor> getExhibitorList(String search, List<IFilter> filterList) {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			Where where = addSearch(search, qb);
			DAOHelper.applyFilter(filterList, qb, where, context);
			
			// Names sort with SQLite's LOCALIZED collation; among equal names, main_booth desc
			// puts rows with main_booth set first.
			qb.orderByRaw("short_name COLLATE LOCALIZED, main_booth desc");
			
			Logs.e("query:"+qb.toString());
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		
		return iterator;
	}
	
	/**
	 * Wraps the lookup of one _id in an iterator with the same ordering as the search list, so
	 * list code can show it.
	 */
	public CloseableIterator<Exhibitor> getExhibitorList(long exid) {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			qb.where().eq("_id", exid);
			
			qb.orderByRaw("short_name COLLATE LOCALIZED, main_booth desc");
			
			Logs.e("query:"+qb.toString());
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}
	
	/**
	 * get for all exhibitor the first char of the short name, which can be used in an alphabetical list
	 */
	public TreeMap<String, Integer> getIndex(String search, List<IFilter> filters){
		// Delegates to the inherited three-argument getIndex with short_name as the indexed
		// column.
		return getIndex("short_name", search, filters);
	}
	
	
	/**
	 * Index over all exhibitors: no search text and no filters.
	 */
	public TreeMap<String, Integer> getIndex(){
		return getIndex("short_name", null, null);
	}
	
	/**
	 * search for all bookmarked exhibitors
	 * 
	 * @return iterator over the bookmarked exhibitors, null on error
	 */
	public CloseableIterator<Exhibitor> searchBookmark() {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			
			// The fixed type string picks exhibitor entries among bookmarks; BookmarkDAO writes
			// the matching where clause into qb before the order is added here.
			BookmarkDAO.instance(context).searchBookmarkByType("com.hdm_i.dm.dmvenue.domain.Exhibitor", qb, null);
			// Bookmark lists sort with NOCASE, which folds only ASCII case, unlike the LOCALIZED
			// order of the main list.
			qb.orderByRaw("short_name COLLATE NOCASE");
			
			Logs.e("query:"+qb.toString());
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}
	
	/**
	 * search for all bookmarks passing the filterList
	 * 
	 * @param filterList
	 * @return iterator over the matching exhibitors, null on error
	 */
	public CloseableIterator<Exhibitor> searchBookmark(List<IFilter> filterList) {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			
			BookmarkDAO.instance(context).searchBookmarkByTypeAndFilter("com.hdm_i.dm.dmvenue.domain.Exhibitor", qb, filterList);
			qb.orderByRaw("short_name COLLATE NOCASE");
			
			Logs.e("query:"+qb.toString());
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}
	
	/**
	 * search for all bookmarks passing the filterList
	 * 
	 * @param filterList
	 * @param withAlarm
	 * @return iterator over the matching exhibitors, null on error
	 */
	public CloseableIterator<Exhibitor> searchBookmark(List<IFilter> filterList, boolean withAlarm) {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			
			BookmarkDAO.instance(context).searchBookmarkByTypeAndFilter("com.hdm_i.dm.dmvenue.domain.Exhibitor", qb, filterList, withAlarm);
			// With withAlarm set, no name order is added, so rows come in whatever order the query
			// built by BookmarkDAO gives. This variant does not log the query.
			if(!withAlarm)
				qb.orderByRaw("short_name COLLATE NOCASE");
			
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}
	
	/**
	 * search for all bookmarked exhibitors with an alert
	 * 
	 * @return iterator over the matching exhibitors, null on error
	 */
	public CloseableIterator<Exhibitor> searchBookmarksWithAlert() {
		CloseableIterator<Exhibitor> iterator = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<Exhibitor, Long> mainDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = mainDao.queryBuilder();
			
			BookmarkDAO.instance(context).searchBookmarkByTypeWithAlert("com.hdm_i.dm.dmvenue.domain.Exhibitor", qb);
			qb.orderByRaw("short_name COLLATE NOCASE");
			
			Logs.e("query:"+qb.toString());
			iterator = mainDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}
	
	/**
	 * Overrides the base class hook that supplies a where clause for a given column. qb.where() is
	 * always called, the search is added only for non-empty text, and filters only for a non-empty
	 * list. An exception is logged and the partly built where is still returned.
	 */
	@Override
	protected Where getWhereStatement(QueryBuilder qb, String columnName,
			String search, List<IFilter> filterList) {
		Where where = qb.where();
		try {
			if (!TextUtils.isEmpty(search))
				this.addSearch(search, where, columnName);

			if ((filterList != null && filterList.size() > 0))
				DAOHelper.applyFilter(filterList, qb, where, context, columnName);
			
		} catch (Exception e) {
			Logs.e(e.getMessage());
		}
		return where;
	}
	
	/**
	 * Adds the full-text condition to the given where by mutation and always returns null. The
	 * text is lowercased and single quotes doubled, then matched as a prefix. Example: "O'Neil"
	 * becomes "o''neil", giving MATCH 'searchtext:o''neil*'.
	 */
	protected Where addSearch(String search, Where where, String columnName) throws SQLException {
		if (!TextUtils.isEmpty(search)) {
			// escape quotes, the search text is placed inside a SQL string literal
			search = search.toLowerCase().replace("'", "''");
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<ExhibitorFT, Long> ftDao = helper.getExhibitorFTDao();
			
			QueryBuilder<ExhibitorFT, Long> ftQb = ftDao.queryBuilder();
			// Casting the full-text id to INTEGER makes the subquery's values compare as integers
			// against the numeric id column.
			ftQb.selectRaw("CAST(id as INTEGER)");
			Where<ExhibitorFT, Long> ftWhere = ftQb.where();
			ftWhere.raw("exhibitors_ft MATCH 'searchtext:" + search + "*'");
			
			// Without a column name the subquery is attached to _id through ORMLite's in().
			// Otherwise the subquery's SQL text is spliced after columnName as given, unquoted.
			if (columnName == null) {
				where.in("_id", ftQb);
			} else {
				where.raw(columnName + " IN ("
						+ ftQb.prepareStatementString() + ")");
			}
		}
		// The caller keeps using the where it passed in, so the null return is not needed.
		return null;
	}
	
	/**
	 * Same full-text condition as the three-argument form, but it creates the where on qb itself
	 * and returns it. For empty search no where is created and null is returned.
	 */
	@Override
	protected Where addSearch(String search, QueryBuilder qb)
			throws SQLException {
		Where where = null;
		if (!TextUtils.isEmpty(search)) {
			// escape quotes, the search text is placed inside a SQL string literal
			search = search.toLowerCase().replace("'", "''");
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			RuntimeExceptionDao<ExhibitorFT, Long> ftDao = helper.getExhibitorFTDao();
			
			QueryBuilder<ExhibitorFT, Long> ftQb = ftDao.queryBuilder();
			ftQb.selectRaw("CAST(id as INTEGER)");
			Where<ExhibitorFT, Long> ftWhere = ftQb.where();
			ftWhere.raw("exhibitors_ft MATCH 'searchtext:" + search
					+ "*'");
			
			where = qb.where();
			where.in("_id", ftQb);
		}
		return where;
	}
	
	/**
	 * An id of 0 returns null without touching the database; otherwise the first row with that
	 * _id, or null if none.
	 */
	public Exhibitor getExhibitor(long exID) {
		Exhibitor res = null;
		if (exID == 0)
			return res;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			where.eq("_id", exID);
			
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Selects only the legacyid column for the given _id. When no row matches, indexing the first
	 * raw row fails, and the caught exception gives null.
	 */
	public String getExhibitorLegacyID(String exID) {
		String res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			qb.selectColumns("legacyid");
			Where<Exhibitor, Long> where = qb.where();
			where.eq("_id", exID);
			
			res = qb.queryRawFirst()[0];
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Returns the first exhibitor whose directlink equals the argument, or null.
	 */
	public Exhibitor getExhibitorByDirectLink(String directLink) {
		Exhibitor res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			where.eq("directlink", directLink);
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Column named legacyId here and legacyid elsewhere; SQLite column names are case-insensitive,
	 * so both address the same column.
	 */
	public Exhibitor getExhibitorByLegacyId(String legacyId) {
		Exhibitor res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			where.eq("legacyId", legacyId);
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Exhibitors linked to an event through ExhibitorTalks, selected by a subquery of
	 * exhibitor_id. Then one contact query runs per exhibitor to fill model.contact. If a contact
	 * query fails mid-loop, the already loaded list is still returned, with contacts set only for
	 * earlier rows.
	 */
	public List<Exhibitor> getExhibitorsByEvent(String eventId) {
		List<Exhibitor> res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<ExhibitorTalks, Long> exTalksDao = helper.getObjectDao(ExhibitorTalks.class);
			
			QueryBuilder<ExhibitorTalks, Long> exTalksBuilder = exTalksDao.queryBuilder();
			exTalksBuilder.selectColumns("exhibitor_id");
			exTalksBuilder.where().eq("event_id", eventId);
			
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			where.in("_id", exTalksBuilder);
			
			RuntimeExceptionDao<Contact, Long> contactDao = helper.getObjectDao(Contact.class);
			QueryBuilder<Contact, Long> conBuilder = contactDao.queryBuilder();
			
			res = qb.query();
			for (Exhibitor model : res) {
				// The builder is reused across iterations; reset clears the previous exhibitor's
				// condition before the next lookup.
				conBuilder.reset();
				// in() with a single value acts as equality on exhibitor_contacts_id;
				// queryForFirst keeps only one contact per exhibitor.
				conBuilder.where().in("exhibitor_contacts_id", model._id);
				model.contact = conBuilder.queryForFirst();
			
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Looks up through the exhibitors_events link table with the event id bound as a LONG
	 * parameter, and returns only the first matching exhibitor.
	 */
	public Exhibitor getExhibitorByEvent(long eventID) {
		Exhibitor res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			SelectArg arg = new SelectArg(SqlType.LONG, eventID);
			where.raw("_id in (SELECT exhibitor_id FROM exhibitors_events WHERE event_id = ?)", arg);
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Matches productId against the exhibitor's legacyid column and returns the first hit.
	 */
	public Exhibitor getExhibitorByProduct(String productId) {
		Exhibitor res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			where.eq("legacyid", productId);
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * Methode, die die Anzahl der Partnerausteller zum Aussteller liefert
	 * 
	 * @param exhibitorId
	 * @return Anzahl der Partnerausteller, 0 bei Fehler
	 */
	public long getPartnerExhibitorCount(long exhibitorId) {
		long result = 0;
		try {
			CloseableIterator<Exhibitor> partnerExhibitor = getPartnerExhibitor(String.valueOf(exhibitorId));
			result = DAOHelper.instance(context).getCount(partnerExhibitor);
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return result;
	}
	
	/**
	 * Methode, die Partnerausteller liefert
	 * 
	 * @param exid
	 * @return list of Partnerexhibitor
	 */
	public CloseableIterator<Exhibitor> getPartnerExhibitor(String exid) {
		CloseableIterator<Exhibitor> res = null;
		try {
			Exhibitor mainExhibitor = getExhibitor(Long.parseLong(exid));
			// The null check comes first because comparing the boxed parentExhibitorId with -1
			// unboxes it.
			if (mainExhibitor.parentExhibitorId != null
					&& mainExhibitor.parentExhibitorId == -1) {
				SelectArg arg_exid = new SelectArg(SqlType.LONG,
						mainExhibitor._id);
				SelectArg arg_boothid = new SelectArg(SqlType.LONG,
						mainExhibitor.boothID);
				SelectArg arg_boothprio = new SelectArg(SqlType.LONG,
						mainExhibitor.boothPrio);

				DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper
						.instance(context);
				RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper
						.getObjectDao(Exhibitor.class);
				QueryBuilder<Exhibitor, Long> qbPar = exhibitorDao
						.queryBuilder();

				Where<Exhibitor, Long> parwhere = qbPar.where();
				parwhere.raw("_id != ?", arg_exid);
				parwhere.and().raw("booth_id = ?", arg_boothid);
				parwhere.and().raw("booth_prio > ?", arg_boothprio);

				// Lower booth_prio first, then name ignoring ASCII case; both branches use this
				// order.
				qbPar.orderByRaw("booth_prio ASC, short_name COLLATE NOCASE ASC");

				res = exhibitorDao.iterator(qbPar.prepare());
			} else {
				DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper
						.instance(context);
				RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper
						.getObjectDao(Exhibitor.class);
				QueryBuilder<Exhibitor, Long> qbPar = exhibitorDao
						.queryBuilder();

				Where<Exhibitor, Long> parwhere = qbPar.where();

				// The id string is bound with SqlType.LONG so it is compared as a number.
				parwhere.raw("parent_exhibitor_id = ?", (new SelectArg(
						SqlType.LONG, exid)));

				qbPar.orderByRaw("booth_prio ASC, short_name COLLATE NOCASE ASC");

				res = exhibitorDao.iterator(qbPar.prepare());
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}

		return res;
	}
	
	/**
	 * Methode, die prueft ob Hauptaussteller zu einem Partnerausteller
	 * existieren
	 * 
	 * @param exhibitorId
	 * @param boothId
	 * @return null: wenn kein mainExhibitor, sonst liefert mainExhibitor
	 */
	public Exhibitor getMainExhibitor(long exhibitorId, long boothId) {
		Exhibitor res = null;
		try {
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			
			SelectArg arg_exid = new SelectArg(SqlType.LONG, exhibitorId);
			SelectArg arg_boothId = new SelectArg(SqlType.LONG, boothId);
			
			where.raw("id != ?", arg_exid);
			where.and().raw("booth_id = ?", arg_boothId);
			where.and().raw("main_booth = 1");
			
			qb.orderByRaw("booth_prio ASC");
			
			res = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
	
	/**
	 * liefert alle Aussteller mit der boothId zurueck, die nach boothPrio und
	 * nach dem Ausstellernamen sortiert sind
	 * 
	 * @param boothId
	 * @return list of exhibitor with boothId: boothId
	 */
	public CloseableIterator<Exhibitor> getExhibitorsByBooth(long boothId) {
		CloseableIterator<Exhibitor> res = null;
		try {
			
			DmagOrmLiteSqliteHelper helper = DmagOrmLiteSqliteHelper.instance(context);			
			
			RuntimeExceptionDao<Exhibitor, Long> exhibitorDao = helper.getObjectDao(Exhibitor.class);
			
			QueryBuilder<Exhibitor, Long> qb = exhibitorDao.queryBuilder();
			Where<Exhibitor, Long> where = qb.where();
			SelectArg arg_boothid = new SelectArg(SqlType.LONG, boothId);
			where.raw("booth_id = ?", arg_boothid);
			qb.orderByRaw("booth_prio ASC, short_name COLLATE NOCASE ASC");
			
			res = exhibitorDao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return res;
	}
}
