/*
 * Displays speaker search results as a flat list with no section headers. It loads data the same
 * way as `SpeakerList`: the hosting activity runs `SpeakerList.SpeakerListLoader` under the same
 * loader id, passing the current search text and filter list. `onLoadFinished` refreshes the
 * filter view and items, and attaches the adapter on the first result. Rows are bound with the
 * same name, topic and position/company fields, and a tap posts a route event. The adapter reports
 * an empty header and a header id of -1 for every row, so no grouping shows.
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
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.util.StringUtils;
import de.brirevik.util.ViewGroupUtils;

import java.util.Iterator;

public class SpeakerListSearch extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<Person>> {
    /**
     * Created once in `init` and reused across load results.
     */
    SpeakerListSearchAdapter adapter;

    public SpeakerListSearch(Context context) {
        super(context);
    }

    public SpeakerListSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakerListSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setTrackType(new TrackType("speaker/"));
        // Unlike `SpeakerList`, no sticky-header decoration is added and fast scrolling is not
        // enabled.
        adapter = new SpeakerListSearchAdapter(R.layout.item_speaker, context, this, this);
    }

    @Override
    public String getFilterId() {
        return "filter_speaker";
    }

    @Override
    public void start() {
        // Uses the same loader id, `R.id.loader_speaker_list`, as `SpeakerList`.
        if (context instanceof IActivity) {
            ((IActivity) context).initLoader(R.id.loader_speaker_list, null, this, true);
        }
    }

    @Override
    public Loader<Iterator<Person>> onCreateLoader(int id, Bundle args) {
        // Null arguments, as passed by `start`, keep the stored search text.
        if (args != null) {
            searchText = args.getString("search");
        }
        // Reuses the speaker loader, so the same query and analytics calls run here.
        return new SpeakerList.SpeakerListLoader(getContext().getApplicationContext(), searchText, filterList);
    }

    @Override
    public void onLoadFinished(Loader<Iterator<Person>> loader, Iterator<Person> data) {
        adapter.updateFilterView(getFilterList(), searchText);
        adapter.setItems(data);
        // No index adapter is set, so no section index is built for these results.
        adapter.notifyDataSetChanged();
        // The adapter is attached only on the first result; later results refresh it in place.
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Iterator<Person>> loader) {

    }

    public static class SpeakerListSearchAdapter extends BaseSearchListAdapter<Person> {
        public SpeakerListSearchAdapter(int itemLayoutId, Context context, HorizontalFilterView.OnFilterChangedListener listener, BaseList list) {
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
            // Static holders receive no person data.
            if (viewHolder instanceof BaseList.BaseListAdapter.StaticViewHolder) {
                return;
            }
            final Person person = getItem(position);
            if (person != null) {
                viewHolder.itemHeadline.setText(StringUtils.formatString(person.firstName) + " " + StringUtils.formatString(person.lastName));
                viewHolder.itemHeadline.setIncludeFontPadding(false);
                viewHolder.itemTopline.setHtml(StringUtils.formatString(person.topic));
                // Position and company are joined with ", ".
                ViewGroupUtils.setNameToView(", ", viewHolder.itemSubheadline, StringUtils.formatString(person.position), StringUtils.formatString(person.company));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.detailFromListTrack(listType, new TrackType("speaker/", new String[]{StringUtils.formatString(person.firstName), StringUtils.formatString(person.lastName)}));
                        // For example, `_id` 7 routes to "speaker/7".
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("speaker/^1", String.valueOf(person._id)).toString()));
                    }
                });
            }
        }

        @Override
        protected String getSectionHeader(Person item) {
            // Every row gets the same empty header text.
            return "";
        }

        @Override
        public long getSectionHeaderId(int pos) {
            // The same id, -1, for every position means no row starts a new header section.
            return -1;
        }
    }
}
