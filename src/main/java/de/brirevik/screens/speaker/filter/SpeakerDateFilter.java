/*
 * Narrows the speaker query to persons who take part in events starting on the selected venue
 * days. `getList` builds one option per day from the venue start date through the end date, and
 * each option's key is that day's time in milliseconds. `getFilter` turns each selected key into a
 * day range on `start_date`, collects the ids of events inside any selected range, maps those
 * events to person ids through `TalkPerson`, and adds that subquery to the caller's `Where`.
 */
package de.brirevik.screens.speaker.filter;

import android.content.Context;
import android.util.Pair;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.dao.CommonDAO;
import de.brirevik.data.model.Event;
import de.brirevik.data.model.TalkPerson;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.Logs;
import de.brirevik.screens.filter.BaseFilter;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpeakerDateFilter extends BaseFilter<Event> {
    /**
     * Option labels use day.month.two-digit-year.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

    @Override
    public List<String[]> getList(Context context) {
        Settings.VenuePeriod vp = Config.instance(context).getSettings().venuePeriod;
        int dayCount = DateUtil.differenceInDays(vp.getVenueStartDate(), vp.getVenueEndDate());
        List<String[]> dateList = new ArrayList<String[]>();
        // The loop includes both ends, so a venue that starts and ends on the same day gives one
        // entry.
        for (int i = 0; i <= dayCount; i++) {
            Date date = DateUtil.addDays(vp.getVenueStartDate(), i);
            String[] dateItem = new String[2];
            // The millisecond key is what `getFilter` later parses back with `Long.valueOf`.
            dateItem[0] = String.valueOf(date.getTime());
            dateItem[1] = dateFormat.format(date);
            dateList.add(dateItem);
        }
        return dateList;
    }

    @Override
    public Where<Event, Long> getFilter(Where<Event, Long> where, Context ctx, String param) {
        // With nothing selected, null is returned and no date constraint is added.
        if (filter == null || filter.isEmpty()) {
            return null;
        }
        try {
            QueryBuilder<TalkPerson, Long> talkPersonQb = CommonDAO.instance(ctx).getQb(TalkPerson.class);
            talkPersonQb.selectRaw("person_id");

            QueryBuilder<Event, Long> eventQb = CommonDAO.instance(ctx).getQb(Event.class);
            eventQb.selectRaw("_id");
            Where<Event, Long> eventW = eventQb.where();
            int counter = 0;
            for (String item : filter) {
                Pair<Date, Date> selectedDay = DateUtil.getStartEndOfDay(new Date(Long.valueOf(item)));
                Date d1 = selectedDay.first;
                // The upper bound is moved 1 ms earlier because `between` includes both ends.
                Date d2 = new Date(selectedDay.second.getTime() - 1);
                eventW.between("start_date", d1, d2);
                counter++;
            }
            // Joins the `counter` day clauses with OR; for example, two selected days give (start
            // in day 1) OR (start in day 2).
            eventW.or(counter);

            talkPersonQb.where().in("talk_id", eventQb);
            // With no column name given, the person `_id` is constrained; otherwise a raw IN
            // clause is built on the named column.
            if (param == null) {
                where.in("_id", talkPersonQb);
            } else {
                where.raw(param + " IN (" + talkPersonQb.prepareStatementString() + ")");
            }
            return where;
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return null;
    }
}
