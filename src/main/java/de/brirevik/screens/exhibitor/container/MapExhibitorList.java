/*
 * Shows the exhibitors and events for one booth in a single list with sticky section headers.
 * onCreateLoader parses the booth id from the bundle and uses BoothResultContainer's loader.
 * onLoadFinished splits the result map by bookmark type number into two child adapters.
 * WrapperAdapter joins them: exhibitor rows come first, and event rows follow, shifted by the
 * exhibitor count. Each child adapter's change notifications are forwarded to the wrapper through
 * its own AdapterDataObserver, which adds the same shift. start() starts no loader, so the loader
 * is begun outside this list.
 */
package de.brirevik.screens.exhibitor.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.DmagConstants;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.BaseObject;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.map.container.BoothResultContainer;
import de.brirevik.ui.ViewHeaderLabels;
import de.brirevik.util.StickyRecyclerSectionHeadersDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MapExhibitorList extends BaseList implements LoaderManager.LoaderCallbacks<HashMap<Integer, Iterator<? extends BaseObject>>> {

    private WrapperAdapter wrapperAdapter;

    public MapExhibitorList(Context context) {
        super(context);
    }

    public MapExhibitorList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapExhibitorList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapExhibitorList(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        wrapperAdapter = new WrapperAdapter(getContext());

        // The sticky header decoration reads the wrapper's getSectionHeaderId and getHeaderText,
        // which put exhibitors under one header and events under another.
        addItemDecoration(new StickyRecyclerSectionHeadersDecoration(wrapperAdapter));
        setFastScrollEnabled(false);
        // Both child adapters get MAP_TYPE as their list type. It is sent as listType in the tap
        // analytics of each row.
        wrapperAdapter.exhibitorListAdapter.setListType(DmagConstants.MAP_TYPE);
        wrapperAdapter.eventListAdapter.setListType(DmagConstants.MAP_TYPE);
    }

    @Override
    public String getFilterId() {
        return "filter_exhibitor";
    }

    @Override
    public void start() {

    }

    @Override
    public Loader<HashMap<Integer, Iterator<? extends BaseObject>>> onCreateLoader(int i, Bundle bundle) {
        // Without a bundle the booth id stays -1. With one, "id" is read as a string and parsed,
        // so "17" gives 17 and a non-numeric string throws NumberFormatException.
        long id = -1;
        if (bundle != null) {
            id = Long.valueOf(bundle.getString("id", "-1"));
        }
        return new BoothResultContainer.ExhibitorsAndEventsForBoothLoader(getContext().getApplicationContext(), id, -1L);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<Integer, Iterator<? extends BaseObject>>> loader, HashMap<Integer, Iterator<? extends BaseObject>> map) {

        // Result keys are the numbers that Bookmark.getTypeAsNumber gives for the type names. A
        // missing key leaves that child adapter's earlier items in place. The unchecked cast
        // depends on the loader storing an Exhibitor iterator under this key.
        if (map.containsKey(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"))) {
            wrapperAdapter.exhibitorListAdapter.setItems((Iterator<Exhibitor>) map.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor")));

        }

        if (map.containsKey(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Talk"))) {
            // The event iterator is cast in the same way, under the Talk type number.
            wrapperAdapter.eventListAdapter.setItems((Iterator<EventList>) map.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Talk")));
        }

        // Fast scroll is turned off again after every load, as well as in init.
        setFastScrollEnabled(false);
        // The wrapper is attached only on the first load. Later updates reach it through the child
        // adapters' observers.
        if (getAdapter() == null) {
            setAdapter(wrapperAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<HashMap<Integer, Iterator<? extends BaseObject>>> loader) {

    }


    /**
     * Presents two child adapters as one: positions below the exhibitor object count go to
     * exhibitorListAdapter, and the rest, minus that count, go to eventListAdapter.
     */
    public static class WrapperAdapter extends BaseListAdapter<BaseList.BaseListAdapter.BaseViewHolder, BaseObject> {


        public ExhibitorListAdapter exhibitorListAdapter;
        public EventListAdapter eventListAdapter;

        private final int EXHIBITOR_VIEW_TYPE = 0;
        private final int EVENT_VIEW_TYPE = 1;

        /**
         * There is one observer per child. offset() tells them apart by identity, so they must not
         * be shared or swapped.
         */
        private AdapterDataObserver exhibitorAdapterObserver = new AdapterDataObserver();
        private AdapterDataObserver eventAdapterObserver = new AdapterDataObserver();

        public WrapperAdapter(Context context) {
            super(R.layout.item_simple);
            this.context = context;

            exhibitorListAdapter =
                    new ExhibitorListAdapter(R.layout.item_simple, context);

            eventListAdapter =
                    new EventListAdapter(R.layout.item_large, context);

            // Registering the observers makes every notify call on a child adapter reach the
            // wrapper as well.
            exhibitorListAdapter.registerAdapterDataObserver(exhibitorAdapterObserver);
            eventListAdapter.registerAdapterDataObserver(eventAdapterObserver);
        }

        @Override
        public int getItemCount() {
            // The total includes whatever each child's getItemCount counts, which may be more than
            // its object count.
            return exhibitorListAdapter.getItemCount() + eventListAdapter.getItemCount();
        }

        @Override
        public int getObjectItemCount() {
            return exhibitorListAdapter.getObjectItemCount() + eventListAdapter.getObjectItemCount();
        }

        @Override
        protected String getSectionHeader(BaseObject item) {
            // Any item that is not an Exhibitor, including null, gets the events header text.
            if (item instanceof Exhibitor)
                return context.getResources().getString(R.string.list_view_section_header_exhibitors);
            else
                return context.getResources().getString(R.string.list_view_section_header_events);

        }

        @Override
        public long getSectionHeaderId(int position) {
            // Example: with 3 exhibitors, positions 0 to 2 get header id 0 and position 3 onward
            // gets id 1, which splits the list into two sticky sections.
            if (position < exhibitorListAdapter.getObjectItemCount()) {
                return 0L;
            }
            return 1L;
        }

        @Override
        public String getHeaderText(int position) {
            BaseObject item;
            if (position < exhibitorListAdapter.getObjectItemCount()) {
                item = exhibitorListAdapter.getItem(position);
            } else {
                item = eventListAdapter.getItem(position);
            }
            return getSectionHeader(item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The child adapters treat 0 and 1 as ordinary item types, not header types. So
            // exhibitor rows are inflated from item_simple and event rows from item_large.
            if (viewType == EXHIBITOR_VIEW_TYPE) {
                return exhibitorListAdapter.onCreateViewHolder(parent, viewType);
            } else if (viewType == EVENT_VIEW_TYPE) {
                return eventListAdapter.onCreateViewHolder(parent, viewType);
            }
            // A view type other than 0 or 1 yields null.
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            // Example: with 3 exhibitors, wrapper position 5 is bound as event position 2.
            if (position < exhibitorListAdapter.getObjectItemCount()) {
                exhibitorListAdapter.onBindViewHolder(holder, position);
            } else {
                int offset = exhibitorListAdapter.getObjectItemCount();
                eventListAdapter.onBindViewHolder(holder, position - offset);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is chosen by comparing the position against the exhibitor adapter's
            // getItemCount, while binding uses getObjectItemCount.
            if (position < exhibitorListAdapter.getItemCount()) {
                return EXHIBITOR_VIEW_TYPE;
            }
            return EVENT_VIEW_TYPE;
        }

        public class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
            /**
             * The wrapper's header count, and for the event adapter also the exhibitor rows before
             * its own, as onBindViewHolder shifts them.
             */
            private int offset() {
                return WrapperAdapter.this.getHeaderCount() + (this == eventAdapterObserver ? exhibitorListAdapter.getObjectItemCount() : 0);
            }

            @Override
            public void onChanged() {
                super.onChanged();
                WrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                // Child positions are shifted by offset() before being forwarded.
                WrapperAdapter.this.
                        notifyItemRangeChanged((offset() + positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Example: no wrapper headers and 3 exhibitors, so an event inserted at child
                // position 0 is reported as wrapper position 3.
                WrapperAdapter.this.
                        notifyItemRangeInserted((offset() + positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                WrapperAdapter.this.
                        notifyItemRangeRemoved((offset() + positionStart), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                // Both ends of the move get the same offset. Only a single-item move is forwarded,
                // and itemCount is not passed on.
                int hCount = offset();
                WrapperAdapter.this.
                        notifyItemMoved(hCount + fromPosition, hCount + toPosition);
            }
        }


    }

    public static class EventListAdapter extends BaseListAdapter<BaseList.BaseListAdapter.BaseViewHolder, EventList> {

        public EventListAdapter(int itemLayout, Context context) {
            super(itemLayout);
            this.context = context;
        }

        protected void addLabels(EventList current, List<String> labels) {
            // Only events whose track equals "cgc" get a label. The literal comes first, so a null
            // track just adds nothing.
            if ("cgc".equals(current.track)) {
                labels.add(context.getString(R.string.event_label_cgc));
            }
        }

        @Override
        protected String getSectionHeader(EventList item) {
            return "";
        }

        @Override
        public long getSectionHeaderId(int position) {
            return -1;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseViewHolder holder;
            // View types from Integer.MIN_VALUE up to MIN_VALUE plus the header count minus one
            // select header views. For example, MIN_VALUE + 1 takes mHeaderViews entry 1. Every
            // other type inflates the item layout.
            if (viewType < (getHeaderCount() + (Integer.MIN_VALUE))) {
                holder = new StaticViewHolder(mHeaderViews.get(viewType - (Integer.MIN_VALUE)));
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                holder = new BaseViewHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Header rows get no event binding.
            if (holder instanceof StaticViewHolder) return;

            final EventList event = getItem(position);
            if (event != null) {
                // check if a tag container exists already and get reference
                ViewHeaderLabels viewHeaderLabels = (ViewHeaderLabels) holder.itemToplineLayout.findViewWithTag("VIEW_HEADER_LABELS_TAG");

                List<String> labels = new ArrayList<String>();
                addLabels(event, labels);
                // if tags exists show and update them
                if (labels.size() > 0) {

                    // A missing container is created once and inserted as the first child of the
                    // topline layout. The setLabels call after this block updates new and reused
                    // containers alike.
                    if (viewHeaderLabels == null) {
                        // create new tag container
                        viewHeaderLabels = new ViewHeaderLabels(context);
                        viewHeaderLabels.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));
                        viewHeaderLabels.setTag("VIEW_HEADER_LABELS_TAG");
                        viewHeaderLabels.setLabels(labels);
                        holder.itemToplineLayout.addView(viewHeaderLabels, 0);
                    }

                    viewHeaderLabels.setLabels(labels);

                } else {
                    // An event with no labels removes any container left over from a recycled row.
                    if (viewHeaderLabels != null) {
                        // remove tags
                        holder.itemToplineLayout.removeView(viewHeaderLabels);
                    }
                }

                holder.itemHeadline.setText(Html.fromHtml(event.name));
                holder.itemTopline.setHtml(event.areaName, event.poiName);
                String timeString;
                // A new SimpleDateFormat is built on each bind from the date_format string
                // resource.
                DateFormat fmt = new SimpleDateFormat(context.getString(R.string.date_format));
                // Only the day of the month is compared. A start and end both on the 12th show the
                // start alone, and the 12th to the 13th shows "start - end".
                if (DateUtil.getDatePart(event.startDate, Calendar.DAY_OF_MONTH) == DateUtil.getDatePart(event.endDate, Calendar.DAY_OF_MONTH)) {
                    timeString = fmt.format(event.startDate);
                } else {
                    timeString = TextUtils.expandTemplate("^1 - ^2", fmt.format(event.startDate), fmt.format(event.endDate)).toString();
                }
                holder.itemSubheadline.setText(timeString);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.detailFromListTrack(listType, new TrackType("event/", event._id));
                        // A tap records the analytics and then routes to "event/" plus the event
                        // id.
                        EventBus.getDefault().post(new RouterEvent("event/" + event._id));
                    }
                });
                setBookmarks(holder, event);
            }
        }

    }

    /**
     * A plain exhibitor adapter with header view support. Its section header text is the
     * exhibitor's short name.
     */
    public static class ExhibitorListAdapter extends BaseListAdapter<BaseList.BaseListAdapter.BaseViewHolder, Exhibitor> {

        public ExhibitorListAdapter(int itemLayout, Context context) {
            super(itemLayout);
            this.context = context;
        }

        @Override
        public void setItems(Iterator<Exhibitor> items) {
            super.setItems(items);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseViewHolder holder;
            // Header view types are mapped the same way as in EventListAdapter.
            if (viewType < (getHeaderCount() + (Integer.MIN_VALUE))) {
                holder = new StaticViewHolder(mHeaderViews.get(viewType - (Integer.MIN_VALUE)));
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
                holder = new BaseViewHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            if (holder instanceof StaticViewHolder) return;

            final Exhibitor exhibitor = getItem(position);
            if (exhibitor != null) {
                // The headline text comes from getSectionHeader, so a shortName change there also
                // changes the row's headline.
                holder.itemHeadline.setText(Html.fromHtml(getSectionHeader(exhibitor)));
                holder.itemHeadline.setIncludeFontPadding(false);
                // Area and POI names are joined with " - ".
                holder.itemTopline.setHtml(exhibitor.areaName, exhibitor.poiName, " - ");

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.detailFromListTrack(listType, new TrackType("exhibitor/", exhibitor._id));
                        EventBus.getDefault().post(new RouterEvent(TextUtils.expandTemplate("exhibitor/^1", String.valueOf(exhibitor._id)).toString()));
                    }
                });
                setBookmarks(holder, exhibitor);
            }
        }

        @Override
        protected String getSectionHeader(Exhibitor item) {
            // A null item gives an empty string instead of throwing.
            return item != null ? item.shortName : "";
        }
    }
}
