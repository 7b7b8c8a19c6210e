/*
 * Displays the speaker list with sticky section headers and fast scrolling. `start` asks the
 * hosting activity to run a loader, which queries `Person` rows off the UI thread using the
 * current search text and filter list. When the rows arrive, `onLoadFinished` refreshes the
 * adapter's filter view, items and section index, and attaches the adapter only on the first
 * result. The adapter fills each row with the person's name, topic, position and company, and
 * posts a route event when a row is tapped. Section start positions come from a per-key count
 * index supplied by `PersonDAO`.
 */
package de.brirevik.screens.speaker.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.util.StickyRecyclerSectionHeadersDecoration;
import de.brirevik.util.StringUtils;
import de.brirevik.util.ViewGroupUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpeakerList extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<Person>> {
    /**
     * Created once in `init` and reused for every later load result.
     */
    SpeakerListAdapter adapter;

    public SpeakerList(Context context) {
        super(context);
    }

    public SpeakerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakerList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setTrackType(new TrackType("speaker/"));
        // This list is passed twice: once as the filter-change listener and once as the owning
        // list the adapter works with.
        adapter = new SpeakerListAdapter(R.layout.item_speaker, context, this, this);
        // The decoration reads its header texts from the adapter, so it must be built after the
        // adapter exists.
        itemDecoration = new StickyRecyclerSectionHeadersDecoration(adapter);
        addItemDecoration(itemDecoration);
        setFastScrollEnabled(true);
    }

    @Override
    public String getFilterId() {
        return "filter_speaker";
    }

    @Override
    public void start() {
        // The loader starts only when the context implements `IActivity`; otherwise nothing loads
        // and no adapter is ever attached.
        if (context instanceof IActivity) {
            ((IActivity) context).initLoader(R.id.loader_speaker_list, null, this, true);
        }
    }

    @Override
    public Loader<Iterator<Person>> onCreateLoader(int id, Bundle args) {
        // `start` passes null arguments, so the previously stored `searchText` is kept; a bundle
        // containing "search" replaces it.
        if (args != null) {
            searchText = args.getString("search");
        }
        // The application context is passed so the loader holds no reference to this view's own
        // context.
        return new SpeakerListLoader(getContext().getApplicationContext(), searchText, filterList);
    }

    @Override
    public void onLoadFinished(Loader<Iterator<Person>> loader, Iterator<Person> data) {
        adapter.updateFilterView(getFilterList(), searchText);
        // Items must be set before `getSections` is read on the next line, so the index matches
        // the new data.
        adapter.setItems(data);
        setIndexAdapter(adapter.getSections());
        adapter.notifyDataSetChanged();
        // Later loads only refresh the adapter that is already attached instead of setting it
        // again.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Iterator<Person>> loader) {

    }

    public static class SpeakerListLoader extends BaseListLoader<Person> {
        /**
         * Matches the loader id that `start` uses.
         */
        public static final int ID = R.id.loader_speaker_list;
        protected String search;
        private final List<IFilter> filter;

        public SpeakerListLoader(Context context, String search, List<IFilter> filter) {
            super(context);
            this.search = search;
            this.filter = filter;
        }

        @Override
        public Iterator<Person> loadInBackground() {
            // Both analytics calls run on every load, before the query, on the loader's background
            // thread.
            AnalyticsHelper.programSearchListTracker("speaker/", search);
            AnalyticsHelper.filterTrack("speaker/",filter);
            return PersonDAO.instance(getContext()).getSpeakerList(search, filter);
        }
    }

    public static class SpeakerListAdapter extends BaseSearchListAdapter<Person> {
        public SpeakerListAdapter(int itemLayoutId, Context context, HorizontalFilterView.OnFilterChangedListener listener, BaseList list) {
            super(itemLayoutId, list);
            filterChangedListener = listener;
            this.context = context;
        }

        @Override
        public void setItems(Iterator<Person> items) {
            super.setItems(items);
        }

        @Override
        public BaseList.BaseListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(BaseList.BaseListAdapter.BaseViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // Static holders carry no person data, so they keep only what the base class bound.
            if (viewHolder instanceof BaseList.BaseListAdapter.StaticViewHolder) {
                return;
            }
            final Person person = getItem(position);
            if (person != null) {
                viewHolder.itemHeadline.setText(StringUtils.formatString(person.firstName) + " " + StringUtils.formatString(person.lastName));
                viewHolder.itemHeadline.setIncludeFontPadding(false);
                viewHolder.itemTopline.setHtml(StringUtils.formatString(person.topic));
                // Position and company are joined with ", " into the subheadline.
                ViewGroupUtils.setNameToView(", ", viewHolder.itemSubheadline, StringUtils.formatString(person.position), StringUtils.formatString(person.company));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.detailFromListTrack(listType, new TrackType("speaker/", new String[]{StringUtils.formatString(person.firstName), StringUtils.formatString(person.lastName)}));
                        // Builds the route from the person id; for example, `_id` 42 gives
                        // "speaker/42".
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("speaker/^1", String.valueOf(person._id)).toString()));
                    }
                });
            }
        }

        @Override
        protected String getSectionHeader(Person item) {
            // Rows are grouped by last name; a null item gives an empty header.
            return item != null ? item.lastName : "";

        }

        @Override
        protected void updateSectionHeader() {
            // The flag stays false while `mSections` is being rebuilt.
            sectionCreated = false;
            mSections.clear();
            // The index maps each section key to its number of persons in `TreeMap` key order, and
            // uses the same search and filter as the list query.
            TreeMap<String, Integer> indices = PersonDAO.instance(context).getIndex(search, filter);
            int totalCount = getHeaderCount();
            // Each section starts after the header rows plus all earlier sections; for example, 1
            // header row with index {"A":3, "B":2} puts "A" at 1 and "B" at 4.
            for (Map.Entry<String, Integer> idx : indices.entrySet()) {
                mSections.add(idx.getKey(), totalCount);
                totalCount += idx.getValue();
            }
            sectionCreated = true;
        }
    }
}
