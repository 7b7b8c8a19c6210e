/*
 * Builds the selectable day list for the venue period and turns the chosen days into an ORMLite
 * condition that keeps rows whose date column falls on any chosen day. The column depends on the
 * class key passed in as clazz. getList emits epoch-millisecond strings, and getFilter parses the
 * selected values back with Long.valueOf. A null result means the class gets no date restriction.
 */
package de.brirevik.screens.myfair.filter;

import android.content.Context;
import android.util.Pair;

import com.j256.ormlite.stmt.Where;

import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;
import de.brirevik.screens.filter.BaseFilter;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkDateFilter extends BaseFilter<BaseObject> {

	private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

	@Override
	public List<String[]> getList(Context context) {
		Settings.VenuePeriod venuePeriod = Config.instance(context).getSettings().venuePeriod;
		int daysofVenue = DateUtil.differenceInDays(venuePeriod.getVenueStartDate(), venuePeriod.getVenueEndDate());

		List<String[]> items = new ArrayList<>();
		// The bound is inclusive, so a difference of 2 days yields three entries, days 0, 1 and 2
		// from the start.
		for (int i = 0; i <= daysofVenue; i++) {
			final Date date = DateUtil.addDays(venuePeriod.getVenueStartDate(), i);
			// First element is the value stored when selected; second is the visible label.
			String[] item = new String[] { String.valueOf(date.getTime()), dateFormat.format(date) };
			items.add(item);
		}

		return items;
	}

	@Override
	public Where<BaseObject, Long> getFilter(Where<BaseObject, Long> where, Context context, String clazz) {
		if (filter == null || filter.isEmpty()) {
			return null;
		}

		try {
			int numFilters = 0;
			for (String dateString : filter) {
				Pair<Date, Date> pair = DateUtil.getStartEndOfDay(new Date(Long.valueOf(dateString)));
				Date start = pair.first;
				// Taking one millisecond off pair.second keeps the inclusive BETWEEN from also
				// matching the instant pair.second itself.
				Date end = new Date(pair.second.getTime() - 1L);
				if (clazz.equals("com.hdm_i.dm.dmvenue.domain.Talk")) {
					numFilters++;
					where.between("start_date", start, end);
				}
				if (clazz.equals("com.hdm_i.dm.dmvenue.domain.AppEvent")) {
					numFilters++;
					where.between("from", start, end);
				}
				if (clazz.equals("bookmark_com.hdm_i.dm.dmvenue.domain.Exhibitor")) {
					numFilters++;
					where.between("alarm", start, end);
				}
			}
			// or(n) folds the last n between clauses into one OR; a single clause needs no
			// folding.
			if (numFilters > 1) {
				where.or(numFilters);
			}

			// This OR is added after the day clauses are folded, so it joins them as one more
			// alternative.
			if (clazz.equals("bookmark_com.hdm_i.dm.dmvenue.domain.Exhibitor") && numFilters > 0) {
				// exhibitors without an alarm are kept as well
				where.or().isNull("alarm");
			}

			// A class key matching none of the three branches adds no clause, so null tells the
			// caller not to restrict it.
			if (numFilters <= 0) {
				where = null;
			}

		} catch (SQLException e) {
			// A failed clause build also yields null, so the list falls back to unfiltered.
			Logs.e(e.getMessage());
			where = null;
		}

		return where;
	}
}
