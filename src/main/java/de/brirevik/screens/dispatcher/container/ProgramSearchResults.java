/*
 * Searches exhibitors, events and speakers for a text and lists the matches in one scrolling list.
 * A loader manager started with this view as callbacks passes the text in its args under "search".
 * onCreateLoader keeps that text and builds a SearchResultsLoader, whose list goes to the adapter
 * together with the same text. The adapter turns the flat list into rows, adding a header whenever
 * the item class changes, and shows a single empty-results row only when a non-empty search found
 * nothing. Tapping a row records the detail view in analytics and posts a RouterEvent for the
 * item's detail route.
 */
package de.brirevik.screens.dispatcher.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.CloseableIterator;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.DmagConstants;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.search.EmptySearchResultsView;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The global search of the start screen: the exhibitors, events and speakers whose search text
 * matches, each group under its header. A tap opens the item's detail screen.
 */
public class ProgramSearchResults extends RecyclerView implements LoaderManager.LoaderCallbacks<List<BaseObject>>, Trackable {

    private BaseObjectListAdapter adapter;
    private TrackType trackType;
    private String searchText;

    public ProgramSearchResults(Context context) {
        super(context);
        init(context);
    }

    public ProgramSearchResults(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgramSearchResults(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The view itself is tracked as the program screen; each result row gets its own track
        // type when it is bound.
        setTrackType(new TrackType(DmagConstants.PROGRAM));
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseObjectListAdapter(context);
        setAdapter(adapter);
    }

    @Override
    public Loader<List<BaseObject>> onCreateLoader(int id, Bundle args) {
        // Kept in the field because onLoadFinished passes it to the adapter, which needs it to
        // tell an empty search from one that found nothing; missing args give a null text.
        searchText = args != null ? args.getString("search") : null;
        return new SearchResultsLoader(getContext().getApplicationContext(), searchText);
    }

    @Override
    public void onLoadFinished(Loader<List<BaseObject>> loader, List<BaseObject> results) {
        adapter.setItems(results, searchText);
    }

    @Override
    public void onLoaderReset(Loader<List<BaseObject>> loader) {
        // Clears the rows and the empty flag so that no stale results or empty row stay after the
        // loader goes away.
        adapter.clearItems();
    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }

    /**
     * Loads exhibitors, then events, then speakers matching the search text; nothing for an
     * empty text.
     */
    public static class SearchResultsLoader extends BaseAsyncTaskLoader<List<BaseObject>> {

        private final String search;

        public SearchResultsLoader(Context context, String search) {
            super(context);
            this.search = search;
        }

        @Override
        public List<BaseObject> loadInBackground() {
            List<BaseObject> results = new ArrayList<>();
            // An empty or null text skips all three queries and returns an empty list, which the
            // adapter shows with no rows at all.
            if (!StringUtils.isEmpty(search)) {
                // The order of these calls sets the order of the groups, and the adapter's headers
                // rely on items of one class lying next to each other.
                addAll(results, ExhibitorDAO.instance(getContext()).getExhibitorList(search, null));
                addAll(results, EventDAO.instance(getContext()).getEventList(search, null));
                addAll(results, PersonDAO.instance(getContext()).getSpeakerList(search, null));
            }
            return results;
        }

        private static void addAll(List<BaseObject> results, Iterator<? extends BaseObject> iterator) {
            // A null iterator adds nothing; otherwise every item is copied out and the iterator is
            // closed once it is drained.
            if (iterator == null) {
                return;
            }
            while (iterator.hasNext()) {
                results.add(iterator.next());
            }
            ((CloseableIterator) iterator).closeQuietly();
        }
    }

    /**
     * Rows of the results: a header (its label) before each group, then the items; one "no
     * results" row when a search found nothing.
     */
    public static class BaseObjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_EMPTY = 2;

        private final Context context;
        /**
         * Strings are header labels and every other object is a result item; onBindViewHolder
         * tells them apart by type.
         */
        private final List<Object> rows = new ArrayList<>();
        /**
         * True only after a non-empty search found nothing; while it is set, the adapter reports
         * exactly one row whatever rows holds.
         */
        private boolean empty = false;

        public BaseObjectListAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<BaseObject> items, String search) {
            rows.clear();
            // The class of the previous item; a header is inserted whenever it changes. Example:
            // two exhibitors and one event give header, exhibitor, exhibitor, header, event, which
            // is five rows.
            Class<?> group = null;
            for (BaseObject item : items) {
                if (item.getClass() != group) {
                    group = item.getClass();
                    rows.add(context.getString(getHeaderText(item)));
                }
                rows.add(item);
            }
            // Example: a search for "abc" with no matches gives empty true and one row; a null or
            // empty search with no items gives false and zero rows.
            empty = items.isEmpty() && !StringUtils.isEmpty(search);
            notifyDataSetChanged();
        }

        public void clearItems() {
            rows.clear();
            empty = false;
            notifyDataSetChanged();
        }

        private int getHeaderText(BaseObject item) {
            if (item instanceof Exhibitor) {
                return R.string.list_view_section_header_exhibitors;
            } else if (item instanceof EventList) {
                return R.string.list_view_section_header_events;
            }
            // Any item that is neither an Exhibitor nor an EventList, not just a Person, gets the
            // speakers header.
            return R.string.list_view_section_header_speakers;
        }

        @Override
        public int getItemCount() {
            return empty ? 1 : rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (empty) {
                return TYPE_EMPTY;
            }
            return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_EMPTY) {
                view = new EmptySearchResultsView(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (viewType == TYPE_HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_with_line, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_search_result, parent, false);
            }
            // An anonymous subclass because ViewHolder is abstract; rows keep no extra state and
            // look up their views when bound.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The empty-results view needs no data, so nothing is bound.
            if (empty) {
                return;
            }
            Object row = rows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView.findViewById(R.id.item_header_headline)).setText((String) row);
                return;
            }

            TextView headline = (TextView) holder.itemView.findViewById(R.id.item_headline);
            HtmlTextView topline = (HtmlTextView) holder.itemView.findViewById(R.id.item_topline);
            final String route;
            final TrackType itemTrackType;

            // Each branch sets the text lines, the detail route built from the item's _id and the
            // track type used on tap; anything that is not an Exhibitor or EventList is cast to
            // Person.
            if (row instanceof Exhibitor) {
                Exhibitor exhibitor = (Exhibitor) row;
                headline.setText(Html.fromHtml(StringUtils.formatString(exhibitor.shortName)));
                topline.setHtml(exhibitor.areaName, exhibitor.poiName, " - ");
                route = StringUtils.expand("exhibitor/^1", String.valueOf(exhibitor._id));
                itemTrackType = new TrackType(DmagConstants.EXHIBITOR, exhibitor._id);
            } else if (row instanceof EventList) {
                EventList event = (EventList) row;
                headline.setText(Html.fromHtml(StringUtils.formatString(event.name)));
                topline.setHtml(event.areaName, event.poiName, " - ");
                route = StringUtils.expand("event/^1", String.valueOf(event._id));
                itemTrackType = new TrackType(DmagConstants.EVENT, event._id);
            } else {
                Person person = (Person) row;
                headline.setText(StringUtils.formatString(person.firstName) + " " + StringUtils.formatString(person.lastName));
                topline.setHtml(person.company, person.position);
                route = StringUtils.expand("speaker/^1", String.valueOf(person._id));
                itemTrackType = new TrackType(DmagConstants.SPEAKER, person._id);
            }

            // A new listener replaces the one of the row's previous item, so a recycled view
            // always opens the item now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.programSearchDetailTracker(itemTrackType);
                    EventBus.getDefault().post(new RouterEvent(route));
                }
            });
        }
    }
}
