package de.brirevik.data.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.Event;
import de.brirevik.data.model.EventFT;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.ExhibitorTalks;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.TalkPerson;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Queries on the events (talks) of the content database.
 */
public class EventDAO extends IndexableDao<EventList> {

	public static final String TAG = "EventDAO";

	private static EventDAO instance;

	private EventDAO(Context context) {
		super(EventList.class, context);
	}

	public static final EventDAO instance(Context context) {
		if (instance == null) {
			instance = new EventDAO(context.getApplicationContext());
		}
		return instance;
	}

	public Event getEvent(Long eventId) {
		Event event = null;
		try {
			RuntimeExceptionDao<Event, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(Event.class);
			QueryBuilder<Event, Long> qb = dao.queryBuilder();
			qb.where().eq("_id", new SelectArg(SqlType.LONG, eventId));
			event = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return event;
	}

	public Event getEventByLegacyId(String legacyId) {
		Event event = null;
		try {
			RuntimeExceptionDao<Event, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(Event.class);
			QueryBuilder<Event, Long> qb = dao.queryBuilder();
			qb.where().eq("legacyid", new SelectArg(legacyId));
			event = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return event;
	}

	/**
	 * The legacy id of the event with the given id (decimal text), null if unknown or on error.
	 */
	public String getEventLegacyID(String eventId) {
		String legacyId = null;
		try {
			Event event = getEvent(Long.valueOf(eventId));
			if (event != null) {
				legacyId = event.legacyid;
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return legacyId;
	}

	/**
	 * The number of events the exhibitor holds, 0 on error.
	 */
	public long getEventCountForExhibitor(Long exhibitorId) {
		long count = 0;
		try {
			QueryBuilder<EventList, Long> qb = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class).queryBuilder();
			qb.where().in("_id", getEventIdsOfExhibitor(exhibitorId));
			count = qb.countOf();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return count;
	}

	/**
	 * The events matching the search text and filters, in start order. The iterator must be
	 * closed by the caller; null on error.
	 */
	public CloseableIterator<EventList> getEventList(String search, List<IFilter> filterList) {
		CloseableIterator<EventList> iterator = null;
		try {
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> qb = dao.queryBuilder();
			getWhereStatement(qb, null, search, filterList);
			qb.orderBy("start_date", true);
			iterator = dao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}

	/**
	 * The event as shown in lists (with its place and time flags), null if unknown or on error.
	 */
	public EventList getEventListItem(long eventId) {
		EventList event = null;
		try {
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> qb = dao.queryBuilder();
			qb.where().eq("_id", new SelectArg(SqlType.LONG, eventId));
			event = qb.queryForFirst();
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return event;
	}

	/**
	 * The events the exhibitor holds, matching the search text, in start order. The iterator must
	 * be closed by the caller; null on error.
	 */
	public CloseableIterator<EventList> getEventListByExhibitor(long exhibitorId, String search) {
		try {
			return getEventListIn(getEventIdsOfExhibitor(exhibitorId), search);
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * The sub query of the ids of the events the exhibitor holds.
	 */
	private QueryBuilder<ExhibitorTalks, Long> getEventIdsOfExhibitor(long exhibitorId) throws SQLException {
		QueryBuilder<ExhibitorTalks, Long> idQb = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(ExhibitorTalks.class).queryBuilder();
		idQb.selectColumns("event_id");
		idQb.where().eq("exhibitor_id", new SelectArg(SqlType.LONG, exhibitorId));
		return idQb;
	}

	/**
	 * The events the person speaks at, matching the search text, in start order. The iterator
	 * must be closed by the caller; null on error.
	 */
	public CloseableIterator<EventList> getEventListBySpeaker(long personId, String search) {
		try {
			QueryBuilder<TalkPerson, Long> idQb = DmagOrmLiteSqliteHelper.instance(context).getTalkPersonDao().queryBuilder();
			idQb.selectColumns("talk_id");
			idQb.where().eq("person_id", new SelectArg(SqlType.LONG, personId)).and().eq("type_name", new SelectArg("speaker"));
			return getEventListIn(idQb, search);
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * The events that take place within the time of the block event (not the block event itself),
	 * matching the search text, in start order. The iterator must be closed by the caller; null if
	 * the block event is unknown or on error.
	 */
	public CloseableIterator<EventList> getEventListByBlockEvent(long blockEventId, String search) {
		CloseableIterator<EventList> iterator = null;
		try {
			Event blockEvent = getEvent(blockEventId);
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> qb = dao.queryBuilder();
			getWhereStatement(qb, null, search, null).and().ge("start_date", blockEvent.startDate)
					.and().le("end_date", blockEvent.endDate).and().ne("_id", new SelectArg(SqlType.LONG, blockEventId));
			qb.orderBy("start_date", true);
			iterator = dao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}

	/**
	 * The events whose ids the sub query selects, matching the search text, in start order.
	 */
	private CloseableIterator<EventList> getEventListIn(QueryBuilder<?, Long> idQb, String search) throws SQLException {
		RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
		QueryBuilder<EventList, Long> qb = dao.queryBuilder();
		getWhereStatement(qb, null, search, null).and().in("_id", idQb);
		qb.orderBy("start_date", true);
		return dao.iterator(qb.prepare());
	}

	/**
	 * The next 'count' events starting at or after the date, in start order. The iterator must
	 * be closed by the caller; null on error.
	 */
	public CloseableIterator<EventList> getNextEvents(Date date, int count) {
		CloseableIterator<EventList> iterator = null;
		try {
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> qb = dao.queryBuilder();
			qb.where().ge("start_date", date);
			qb.orderBy("start_date", true);
			qb.limit((long) count);
			iterator = dao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}

	/**
	 * The events at the booth, in start order. The iterator must be closed by the caller; null on
	 * error.
	 */
	public CloseableIterator<EventList> getEventListByBooth(long boothId) {
		CloseableIterator<EventList> iterator = null;
		try {
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> qb = dao.queryBuilder();
			qb.where().eq("geo_id", new SelectArg(SqlType.LONG, boothId));
			qb.orderBy("start_date", true);
			iterator = dao.iterator(qb.prepare());
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return iterator;
	}

	public TreeMap<Integer, Integer> getIndexByPeriodOfDay(Date date, String track) {
		return getIndexByPeriodOfDay(date, track, null, null);
	}

	/**
	 * The number of the day's events (of the track, if one is given) that start in each period
	 * of the day (keys 1-4 of the day time map). Periods without events are left out.
	 */
	public TreeMap<Integer, Integer> getIndexByPeriodOfDay(Date date, String track, String search, List<IFilter> filters) {
		TreeMap<Integer, Integer> index = new TreeMap<Integer, Integer>();
		String day = DateUtil.DATABASE_DATE.format(date);
		try {
			RuntimeExceptionDao<EventList, Long> dao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			for (Map.Entry<Integer, Pair<String, String>> period : getDayTimeMap().entrySet()) {
				QueryBuilder<EventList, Long> qb = dao.queryBuilder();
				Where where = getWhereStatement(qb, null, search, filters);
				if (!TextUtils.isEmpty(track)) {
					where.and().eq("track", new SelectArg(track));
				}
				getDayTimeMapSection(where, "start_date", day, period.getValue());
				long count = qb.countOf();
				if (count > 0) {
					index.put(period.getKey(), (int) count);
				}
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return index;
	}

	/**
	 * Every event has a start date, which anchors the clause, so search and filters are joined
	 * to it with and().
	 */
	@Override
	protected Where getWhereStatement(QueryBuilder qb, String columnName, String search, List<IFilter> filterList) {
		Where where = qb.where();
		try {
			where.isNotNull("start_date");
			if (!TextUtils.isEmpty(search)) {
				where.and();
				addSearch(search, where);
			}
			if (filterList != null && filterList.size() > 0) {
				DAOHelper.applyFilter(filterList, qb, where, context, columnName);
			}
		} catch (Exception e) {
			Logs.e(TAG, e.getMessage());
		}
		return where;
	}

	@Override
	protected Where addSearch(String search, QueryBuilder qb) throws SQLException {
		Where where = null;
		if (!TextUtils.isEmpty(search)) {
			where = qb.where();
			addSearch(search, where);
		}
		return where;
	}

	/**
	 * Full-text prefix match on events_ft, lower-cased like the stored search text; it restricts
	 * the events' _id.
	 */
	private void addSearch(String search, Where where) throws SQLException {
		RuntimeExceptionDao<EventFT, Long> ftDao = DmagOrmLiteSqliteHelper.instance(context).getEventFTDao();
		QueryBuilder<EventFT, Long> ftQb = ftDao.queryBuilder();
		ftQb.selectRaw("CAST(id as INTEGER)");
		ftQb.where().raw("events_ft MATCH ?", new SelectArg(SqlType.STRING, "searchtext:" + search.toLowerCase() + "*"));
		where.in("_id", ftQb);
	}
}
