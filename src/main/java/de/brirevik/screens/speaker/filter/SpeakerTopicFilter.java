/*
 * Narrows the speaker query to persons who speak in talks tagged with the selected topics.
 * `getList` reads distinct event types whose hierarchy starts with "topThemen.", ordered by label,
 * and returns each as an [_id, label] row. `getFilter` chains two subqueries: selected topic ids
 * lead to talk ids through `TalkTopic`, and those talk ids lead to person ids through
 * `TalkPerson`. The resulting subquery is added to the caller's `Where`.
 */
package de.brirevik.screens.speaker.filter;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import de.brirevik.data.dao.CommonDAO;
import de.brirevik.data.model.Event;
import de.brirevik.data.model.EventType;
import de.brirevik.data.model.TalkPerson;
import de.brirevik.data.model.TalkTopic;
import de.brirevik.data.util.Logs;
import de.brirevik.screens.filter.BaseFilter;

import java.sql.SQLException;

public class SpeakerTopicFilter extends BaseFilter<Event> {

    @Override
    public GenericRawResults<String[]> getList(Context context) {
        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<EventType, Long> qbEventType = CommonDAO.instance(context).getQb(EventType.class);
            qbEventType.distinct();
            qbEventType.selectColumns("_id", "label");
            // The LIKE pattern keeps only event types whose hierarchy value begins with
            // "topThemen.".
            qbEventType.where().raw("hierarchy like 'topThemen.%'");
            qbEventType.orderBy("label", true);
            results = qbEventType.queryRaw();
        } catch (SQLException e) {
            Logs.e(e.getMessage());
        }
        return results;
    }

    @Override
    public Where<Event, Long> getFilter(Where<Event, Long> where, Context ctx, String param) {
        // With nothing selected, null is returned and no topic constraint is added.
        if (filter == null || filter.isEmpty()) {
            return null;
        }
        try {
            QueryBuilder<TalkTopic, Long> qbTalkTopic = CommonDAO.instance(ctx).getQb(TalkTopic.class);
            qbTalkTopic.selectRaw("talk_id");
            // The selected option keys are compared directly against `event_type_id`.
            qbTalkTopic.where().in("event_type_id", filter);

            QueryBuilder<TalkPerson, Long> talkPersonQb = CommonDAO.instance(ctx).getQb(TalkPerson.class);
            talkPersonQb.selectRaw("person_id");
            talkPersonQb.where().in("talk_id", qbTalkTopic);
            // With no column name given, the person `_id` is constrained; otherwise the named
            // column is matched against the subquery's SQL.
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
