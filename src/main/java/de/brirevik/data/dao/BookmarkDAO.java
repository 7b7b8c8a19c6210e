package de.brirevik.data.dao;

import android.content.Context;
import android.util.Pair;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.database.BookmarkDatabaseHelper;
import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.BookmarkableDomainObject;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.appinapp.AppEvent;
import de.brirevik.data.util.DateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's bookmarks (user database). Bookmarks and content live in two database files, so
 * content queries are restricted to bookmarked objects by the ids read from the bookmarks.
 */
public class BookmarkDAO {

	private static final String TYPE_TALK = "com.hdm_i.dm.dmvenue.domain.Talk";
	private static final String TYPE_APP_EVENT = "com.hdm_i.dm.dmvenue.domain.AppEvent";

	/**
	 * Told when a bookmark is saved or deleted.
	 */
	public interface BookmarkSetChangedListener {
		void bookmarkSetChanged();
	}

	private static BookmarkDAO instance;

	private final Context context;

	private BookmarkSetChangedListener bookmarkSetChangedListener;

	private BookmarkDAO(Context context) {
		this.context = context;
	}

	public static final BookmarkDAO instance(Context context) {
		if (instance == null) {
			instance = new BookmarkDAO(context.getApplicationContext());
		}
		return instance;
	}

	public void setBookmarkSetChangedListener(BookmarkSetChangedListener listener) {
		this.bookmarkSetChangedListener = listener;
	}

	/**
	 * Attaches the stored bookmark of the object's id and type to the object, or null if there
	 * is none.
	 */
	public void initBookmark(BookmarkableDomainObject object) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("_id", object.getId());
		values.put("type", object.getBookmarkType());
		List<Bookmark> bookmarks = getDao().queryForFieldValuesArgs(values);
		object.setBookmark(bookmarks.isEmpty() ? null : bookmarks.get(0));
	}

	/**
	 * Restricts the content query to the objects with an active bookmark of the type.
	 */
	public void searchBookmarkByType(String type, QueryBuilder<?, Long> qb, List<IFilter> filterList) throws SQLException {
		searchBookmarkByTypeAndFilter(type, qb, filterList, false);
	}

	public void searchBookmarkByTypeAndFilter(String type, QueryBuilder<?, Long> qb, List<IFilter> filterList) throws SQLException {
		searchBookmarkByTypeAndFilter(type, qb, filterList, false);
	}

	/**
	 * Restricts the content query to the objects with an active bookmark of the type, with a
	 * reminder if withAlarm is set. The filters are applied twice: to the bookmarks with the
	 * type "bookmark_" + type, and to the content query with the type itself.
	 */
	public void searchBookmarkByTypeAndFilter(String type, QueryBuilder<?, Long> qb, List<IFilter> filterList, boolean withAlarm) throws SQLException {
		QueryBuilder<Bookmark, Long> bookmarkQb = getDao().queryBuilder();
		bookmarkQb.selectColumns("_id");
		Where<Bookmark, Long> bookmarkWhere = bookmarkQb.where();
		bookmarkWhere.eq("type", type).and().eq("status", Bookmark.STATUS_ADDED);
		if (withAlarm) {
			bookmarkWhere.and().isNotNull("alarm");
		}
		DAOHelper.applyFilter(filterList, bookmarkQb, bookmarkWhere, context, "bookmark_" + type);

		List<Long> ids = new ArrayList<Long>();
		for (Bookmark bookmark : bookmarkQb.query()) {
			ids.add(bookmark._id);
		}

		Where where = qb.where();
		where.in("_id", ids);
		DAOHelper.applyFilter(filterList, qb, where, context, type);
	}

	public void searchBookmarkByTypeWithAlert(String type, QueryBuilder<?, Long> qb) throws SQLException {
		searchBookmarkByTypeAndFilter(type, qb, null, true);
	}

	/**
	 * All bookmarks with the status "added".
	 */
	public List<Bookmark> getBookmarksActive() {
		return getDao().queryForEq("status", Bookmark.STATUS_ADDED);
	}

	/**
	 * The bookmark with the id, null if there is none.
	 */
	public Bookmark getBookmark(long id) throws SQLException {
		return getDao().queryBuilder().where().idEq(id).queryForFirst();
	}

	public void save(Bookmark bookmark) {
		getDao().createOrUpdate(bookmark);
		notifyBookmarkSetChanged();
	}

	public void deleteBookmark(Long id) {
		getDao().deleteById(id);
		notifyBookmarkSetChanged();
	}

	/**
	 * The number of active bookmarks that fall on today: talks and app events starting today,
	 * and other bookmarks with a reminder today.
	 */
	public int getBookmarkCountToday() {
		Pair<Date, Date> today = DateUtil.getStartEndOfDay(new Date());
		Date end = new Date(today.second.getTime() - 1L);

		int count = 0;
		List<Long> talkIds = new ArrayList<Long>();
		List<Long> appEventIds = new ArrayList<Long>();
		for (Bookmark bookmark : getBookmarksActive()) {
			if (TYPE_TALK.equals(bookmark.type)) {
				talkIds.add(bookmark._id);
			} else if (TYPE_APP_EVENT.equals(bookmark.type)) {
				appEventIds.add(bookmark._id);
			} else if (bookmark.alarm != null && DateUtil.isSameDay(bookmark.alarm, today.first)) {
				count++;
			}
		}

		try {
			RuntimeExceptionDao<EventList, Long> eventDao = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(EventList.class);
			QueryBuilder<EventList, Long> eventQb = eventDao.queryBuilder();
			eventQb.where().in("_id", talkIds).and().between("start_date", today.first, end);
			count += eventQb.countOf();

			RuntimeExceptionDao<AppEvent, Long> appEventDao = BookmarkDatabaseHelper.instance(context).getAppEventDao();
			QueryBuilder<AppEvent, Long> appEventQb = appEventDao.queryBuilder();
			appEventQb.where().in("_id", appEventIds).and().between("from", today.first, end);
			count += appEventQb.countOf();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return count;
	}

	private void notifyBookmarkSetChanged() {
		if (bookmarkSetChangedListener != null) {
			bookmarkSetChangedListener.bookmarkSetChanged();
		}
	}

	private RuntimeExceptionDao<Bookmark, Long> getDao() {
		return BookmarkDatabaseHelper.instance(context).getBookmarkDao();
	}
}
