package de.brirevik.screens.event.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.util.StickyRecyclerSectionHeadersDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * The events of the program by start time. Made with the route's arguments, it lists the events of
 * an exhibitor ("exhibitor_id"), a speaker ("speaker_id") or a block event ("blockevent_id") with
 * their dates, and otherwise all events in sections by day and time of day.
 */
public class ProgramEventList extends AbstractEventList {

    public static final String KEY_EXHIBITOR_ID = "exhibitor_id";
    public static final String KEY_SPEAKER_ID = "speaker_id";
    public static final String KEY_BLOCK_EVENT_ID = "blockevent_id";

    public ProgramEventList(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    public void initAdapter() {
        setTrackType(new TrackType("event/"));
        if (arguments != null && (arguments.containsKey(KEY_EXHIBITOR_ID) || arguments.containsKey(KEY_SPEAKER_ID)
                || arguments.containsKey(KEY_BLOCK_EVENT_ID))) {
            adapter = new EventWholeListAdapter(R.layout.item_event, context, this, this);
        } else {
            // The list spans the fair's days, so each time-of-day section also names its day.
            final DateFormat dayFormat = new SimpleDateFormat(context.getString(R.string.date_format));
            adapter = new EventDateListAdapter(R.layout.item_event, context, this, this) {
                @Override
                protected String getSectionHeader(EventList item) {
                    return dayFormat.format(item.startDate) + " · " + super.getSectionHeader(item);
                }
            };
            itemDecoration = new StickyRecyclerSectionHeadersDecoration(adapter);
            addItemDecoration(itemDecoration);
        }
    }

    @Override
    public String getFilterId() {
        return null;
    }

    @Override
    public void start() {
        if (context instanceof IActivity) {
            ((IActivity) context).initLoader(R.id.loader_event_list, null, this, true);
        }
    }

    @Override
    public Loader<Iterator<EventList>> onCreateLoader(int id, Bundle args) {
        // Search text in the args replaces the stored one; null args keep it.
        if (args != null) {
            searchText = args.getString("search");
        }
        return new EventListLoader(getContext().getApplicationContext(), searchText, filterList, arguments);
    }

    @Override
    public void onLoadFinished(Loader<Iterator<EventList>> loader, Iterator<EventList> iterator) {
        // The adapter is attached with the first result, so the list never shows the empty view
        // before it has loaded; it must be attached before a pending jump is replayed.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        super.onLoadFinished(loader, iterator);
    }

    /**
     * Loads the events off the UI thread and records search and filter analytics on every load.
     */
    public static class EventListLoader extends BaseListLoader<EventList> {
        private final String search;
        private final List<IFilter> filter;
        private final Bundle arguments;

        public EventListLoader(Context context, String search, List<IFilter> filter, Bundle arguments) {
            super(context);
            this.search = search;
            this.filter = filter;
            this.arguments = arguments;
        }

        @Override
        public Iterator<EventList> loadInBackground() {
            AnalyticsHelper.programSearchListTracker("event/", search);
            AnalyticsHelper.filterTrack("event/", filter);
            EventDAO eventDAO = EventDAO.instance(getContext());
            if (arguments != null && arguments.containsKey(KEY_EXHIBITOR_ID)) {
                return eventDAO.getEventListByExhibitor(Long.valueOf(arguments.getString(KEY_EXHIBITOR_ID)), search);
            } else if (arguments != null && arguments.containsKey(KEY_SPEAKER_ID)) {
                return eventDAO.getEventListBySpeaker(Long.valueOf(arguments.getString(KEY_SPEAKER_ID)), search);
            } else if (arguments != null && arguments.containsKey(KEY_BLOCK_EVENT_ID)) {
                return eventDAO.getEventListByBlockEvent(Long.valueOf(arguments.getString(KEY_BLOCK_EVENT_ID)), search);
            }
            return eventDAO.getEventList(search, filter);
        }
    }
}
