/*
 * Shows a scrollable list of events loaded through a loader, and can scroll to the first event
 * starting at or after a given time. onLoadFinished hands the loaded iterator to the adapter the
 * subclass creates in initAdapter. It then runs any jump that jumpToDate had to defer because no
 * items were loaded yet. Two adapters share one binding routine. One shows every event with full
 * date ranges and no section headers. The other groups a single day's events into periods such as
 * morning or evening, using per-period counts from EventDAO to place its section headers.
 */
package de.brirevik.screens.event.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseList;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.model.EventList;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.filter.HorizontalFilterView;
import de.brirevik.ui.ViewHeaderLabels;
import de.brirevik.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class AbstractEventList extends BaseList implements LoaderManager.LoaderCallbacks<Iterator<EventList>> {

    /**
     * Assigned by the subclass in initAdapter; it may be null, so onLoadFinished and jumpToDate
     * check it before use.
     */
    protected EventListAdapter adapter;

    public static final String KEY_EPOCH = "KEY_EPOCH";

    public AbstractEventList(Context context, Bundle arguments) {
        super(context, arguments);
    }

    public AbstractEventList(Context context) {
        super(context);
    }

    public AbstractEventList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractEventList(Context context, Bundle arguments, HorizontalFilterView.OnFilterChangedListener filterChangedListener) {
        super(context, arguments, filterChangedListener);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initAdapter();
    }

    /**
     * Must assign adapter; it is called from init right after the base class has initialized.
     */
    public abstract void initAdapter();

    @Override
    public void onLoadFinished(Loader<Iterator<EventList>> items,
                               Iterator<EventList> iterator) {
        // Filter view and items are updated before notifyDataSetChanged so the redraw sees the new
        // data.
        if (adapter != null) {
            adapter.updateFilterView(getFilterList(), searchText);
            adapter.setItems(iterator);
            adapter.notifyDataSetChanged();
        }

        // A nonzero value means jumpToDate ran before any items existed; the jump is replayed now
        // that data is loaded, and jumpToDate clears the value once the adapter has items.
        if(initialTargetDate > 0) {
            Log.i("TEST_TAG","execute scheduled jump");
            jumpToDate(initialTargetDate);
        }

    }

    @Override
    public void onLoaderReset(Loader<Iterator<EventList>> closeableIteratorLoader) {
    }

    /**
     * Pending jump target in milliseconds, or 0 when no jump is waiting; set by jumpToDate while
     * the list is still empty.
     */
    long initialTargetDate;

    /**
     * Scrolls so the first item starting at or after targetDate sits just below the section
     * header; with no adapter or no items yet, the target is stored and replayed by
     * onLoadFinished.
     */
    public void jumpToDate(long targetDate) {
        if(adapter != null && adapter.hasItems()) {
            int item = adapter.getItemIndexForDate(targetDate);


            // The search returns -1 when it had no items to look through.
            if(item >= 0) {

                // The offset is the header height plus its bottom border, so the target row is not
                // hidden under the header; a total of 40.2 px is rounded up to 41.
                float headerHeight = getContext().getResources().getDimension(R.dimen.item_header_height) + getContext().getResources().getDimension(R.dimen.item_header_border_bottom_height);

                // scroll with an offset of the section header height
                LinearLayoutManager llm = ((LinearLayoutManager)getLayoutManager());
                llm.scrollToPositionWithOffset(item, (int) FloatMath.ceil(headerHeight));
            }
            // Cleared even when no index was found, so onLoadFinished does not repeat the jump.
            initialTargetDate = 0;
        } else {
            initialTargetDate = targetDate;
        }

    }

    /**
     * Binds EventList rows for both concrete adapters; subclasses supply labels through addLabels
     * and section titles through getSectionHeader.
     */
    public static abstract class EventListAdapter extends BaseSearchListAdapter<EventList> {

        protected String track = "cebit";


        public EventListAdapter(int viewHolderResource, Context context, BaseList listhandler) {
            super(viewHolderResource, listhandler);
            this.context = context;
        }

        @Override
        public void setItems(Iterator<EventList> items) {
            super.setItems(items);
        }

        @Override
        public void setFilterChangedListener(HorizontalFilterView.OnFilterChangedListener filterChangedListener) {
            this.filterChangedListener = filterChangedListener;
        }

        public void setTrack(String track) {
            this.track = track;
        }


        /**
         * Binary search for the first item whose start time is at or after targetDate, assuming
         * items are sorted ascending by startDate; returns -1 when there are no items. With start
         * times 10, 20, 30, 40 and target 25: index 2 is too late, so right becomes 2 and current
         * 1; 20 is too early, so left becomes 1; the range closes and the left item is before the
         * target, so 2 is returned.
         */
        protected int getItemIndexForDate(long targetDate) {
            int result = -1;
            int lastIndex = getItemCount();
            int leftIndex = 0;
            int rightIndex = lastIndex-1;
            int currentIndex;
            int loopCount = 0;

            // The labelled block lets an exact match at the left bound leave through break search,
            // skipping the final left/right decision.
            search:
            if(lastIndex > 0) {

                currentIndex = lastIndex / 2;
                do {
                    loopCount++;

                    EventList list = getItem(currentIndex);
                    long currentTime = list.startDate.getTime();

                    if (currentTime < targetDate) {
                        leftIndex = currentIndex;
                        currentIndex += (rightIndex - leftIndex) / 2;
                    } else if (currentTime > targetDate) {
                        rightIndex = currentIndex;
                        currentIndex -= (rightIndex - leftIndex) / 2;
                    } else {
                        // Exact match
                        if (currentIndex > leftIndex) {
                            // On an exact match the search keeps moving left so the first of
                            // several events with the same start is found; times 10, 20, 20, 30
                            // with target 20 end at index 1.
                            rightIndex = currentIndex;
                            currentIndex--;
                        } else {
                            // We're at the first possible item
                            result = currentIndex;
                            break search;
                        }
                    }
                } while (rightIndex - leftIndex > 1);


                // With a two-item window, the left item wins only if it is not before the target;
                // otherwise the right one is the first at or after it.
                if (rightIndex > leftIndex) {

                    if (getItem(leftIndex).startDate.getTime() >= targetDate) {
                        result = leftIndex;
                    } else {
                        result = rightIndex;
                    }
                } else {
                    // Reached when left and right meet, as in a one-item list, where index 0 is
                    // returned.
                    result = currentIndex;
                }
            }

            Log.i("BINARY_SEARCH","itemCount: "+lastIndex+" loops: "+loopCount);

            return result;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Static rows (StaticViewHolder) get no event data after the base binding.
            super.onBindViewHolder(holder, position);

            if (holder instanceof StaticViewHolder) {
                return;
            }


            final BaseViewHolder viewHolder = holder;
            final EventList event = getItem(position);

            if (event == null) {
                return;
            }

            // The label strip is found by tag, so a recycled holder reuses the strip it already
            // has instead of gaining a second one.
            ViewHeaderLabels viewHeaderLabels = (ViewHeaderLabels) viewHolder.itemToplineLayout.findViewWithTag("VIEW_HEADER_LABELS_TAG");

            List<String> labelList = new ArrayList<String>();

            addLabels(event, labelList);

            // With labels, the strip is created once and inserted at index 0 so it comes first in
            // the topline; without labels, any strip left from a previous row is removed.
            if (labelList.size() > 0) {
                if (viewHeaderLabels == null) {
                    viewHeaderLabels = new ViewHeaderLabels(context);
                    viewHeaderLabels.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    viewHeaderLabels.setTag("VIEW_HEADER_LABELS_TAG");
                    viewHeaderLabels.setLabels(labelList);

                    viewHolder.itemToplineLayout.addView(viewHeaderLabels, 0);
                }
                viewHeaderLabels.setLabels(labelList);
            } else {
                if (viewHeaderLabels != null) {
                    viewHolder.itemToplineLayout.removeView(viewHeaderLabels);
                }
            }


            // Event names are parsed as HTML, so tags and entities in them are rendered rather
            // than shown literally.
            viewHolder.itemHeadline.setText(Html.fromHtml(event.name));

            viewHolder.itemTopline.setHtml(event.areaName,
                    event.poiName);

            String subText;

            // Block events always get the fixed subtitle, even with valid times; otherwise a valid
            // start time fills the start-end template, and the empty string clears text left by a
            // previous row.
            if (event.isBlockEvent) {
                subText = context.getResources().getString(R.string.event_detail_block_event_subtitle);
            } else if (event.startTimeValid) {
                subText = TextUtils.expandTemplate(context.getString(R.string.event_list_time),
                        DateUtil.getTime(event.startDate),
                        DateUtil.getTime(event.endDate)).toString();
            } else {
                subText = "";
            }

            viewHolder.itemSubheadline.setText(subText);


            // The listener captures this row's event, records the list-to-detail analytics hit,
            // then posts a route to that event on the default EventBus.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.detailFromListTrack(listType, new TrackType("event/", event._id));
                    EventBus.getDefault().post(new RouterEvent("event/" + event._id));
                }
            });

            setBookmarks(holder, event);
        }

        /**
         * Fills labelList for one row; leaving it empty removes the label strip.
         */
        protected abstract void addLabels(EventList current, List<String> labelList);

        /**
         * Adds the topline layout and subheadline to the views bound by the base holder; the
         * injector assigns them by resource id.
         */
        public static class ViewHolder extends BaseViewHolder {

            @InjectView(R.id.item_topline_layout)
            public LinearLayout itemToplineLayout;

            @InjectView(R.id.item_subheadline)
            public TextView itemSubheadline;

            public ViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Items with the same header text share an id. The hash is masked to its low 32 bits so
         * the id is never negative; a hash of -1 becomes 4294967295. Empty headers all share one
         * fixed id.
         */
        @Override
        public long getSectionHeaderId(int position) {
            String dayHeader = getHeaderText(position);

            if (StringUtils.isEmpty(dayHeader)) {
                return 123456L;
            }

            return getHeaderText(position).hashCode() & 0xffffffffL;
        }

        @Override
        public String getHeaderText(int position) {

            // Positions below getHeaderCount are static header rows and get no section text.
            if (position < getHeaderCount()) {
                return "";
            } else {
                EventList item = getItem(position);
                if (item == null) {
                    return "";
                }

                String headline = getSectionHeader(item);

                if (StringUtils.isEmpty(headline)) return "";

                // Section titles are shown upper-cased.
                return headline.toUpperCase();
            }
        }
    }

    /**
     * Lists all events without section headers, with a full date range in each subheadline.
     */
    public static class EventWholeListAdapter extends EventListAdapter {

        final DateFormat format;

        public EventWholeListAdapter(int viewHolderResource, Context context, HorizontalFilterView.OnFilterChangedListener filterChangedListener, BaseList listhandler) {
            super(viewHolderResource, context, listhandler);
            format = new SimpleDateFormat(context.getString(R.string.event_list_header_wholelist_format),
                    ViewUtil.getLocale(context));
            this.filterChangedListener = filterChangedListener;
        }

        @Override
        public void setTrack(String track) {
            this.track = track;
        }

        @Override
        public long getSectionHeaderId(int position) {
            // Every position reports the same id, and the overrides below give no title, so rows
            // form no separate sections.
            return -1;
        }

        @Override
        public String getHeaderText(int position) {
            return "";
        }

        @Override
        protected String getSectionHeader(EventList item) {
            return "";
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The shared binding runs first; the text and listener set below overwrite what it
            // wrote to the same views.
            super.onBindViewHolder(holder, position);

            if (holder instanceof StaticViewHolder) {
                return;
            }

            final EventList event = getItem(position);

            if (event == null) {
                return;
            }

            // Uses the same tag as the shared binding, so either one finds a strip the other
            // created.
            ViewHeaderLabels viewHeaderLabels = (ViewHeaderLabels) holder.itemToplineLayout.findViewWithTag("VIEW_HEADER_LABELS_TAG");

            List<String> labelList = new ArrayList<String>();

            if ("cgc".equals(event.track)) {
                labelList.add(context.getString(R.string.event_label_cgc));
            }

            if (labelList.size() > 0) {
                if (viewHeaderLabels == null) {
                    viewHeaderLabels = new ViewHeaderLabels(context);
                    viewHeaderLabels.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    viewHeaderLabels.setTag("VIEW_HEADER_LABELS_TAG");
                    viewHeaderLabels.setLabels(labelList);

                    holder.itemToplineLayout.addView(viewHeaderLabels, 0);
                }
                viewHeaderLabels.setLabels(labelList);
            } else {
                if (viewHeaderLabels != null) {
                    holder.itemToplineLayout.removeView(viewHeaderLabels);
                }
            }



            holder.itemHeadline.setText(Html.fromHtml(event.name));

            holder.itemHeadline.setIncludeFontPadding(false);

            // Uses the ^1, ^2 placeholder style; the two values passed next are the area and point
            // names.
            holder.itemTopline.setFormat("^1 - ^2");

            holder.itemTopline.setHtml(event.areaName,
                    event.poiName);

            // Both formats are rebuilt on each bind and use the default locale.
            final DateFormat formatDay = new SimpleDateFormat(context.getResources().getString(R.string.date_format));

            final DateFormat formatDayTime = new SimpleDateFormat(context.getResources().getString(R.string.date_time_format));

            // Calendars are used only to compare the day and year of start and end.
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();

            startDate.setTime(event.startDate);
            endDate.setTime(event.endDate);

            StringBuilder sb = new StringBuilder();


            // An event within one day with a valid start time yields its day and then its time. An
            // event ending on a later day also gets " - ", the end day and, if endTimeValid, the
            // end time.
            sb.append(formatDay.format(event.startDate));

            if (event.startTimeValid == true) {
                sb.append(" " + formatDayTime.format(event.startDate));
            }


            //If the event ends on a different day show the end date too...
            if (endDate.get(Calendar.DAY_OF_YEAR) != startDate.get(Calendar.DAY_OF_YEAR) || endDate.get(Calendar.YEAR) != startDate.get(Calendar.YEAR)) {
                sb.append(" - ");
                sb.append(formatDay.format(event.endDate));

                if (event.endTimeValid == true) {
                    sb.append(" " + formatDayTime.format(event.endDate));
                }
            }

            holder.itemSubheadline.setText(sb.toString());

            // Replaces the listener set by the shared binding, so taps in this list are tracked as
            // program search detail views.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.programSearchDetailTracker(new TrackType("event/", event._id));
                    EventBus.getDefault().post(new RouterEvent("event/" + event._id));
                }
            });

            setBookmarks(holder, event);


        }

        @Override
        protected void addLabels(EventList current, List<String> labelList) {

            if ("cgc".equals(current.track)) {
                labelList.add(context.getString(R.string.event_label_cgc));
            }
        }
    }


    /**
     * Groups one day's events into periods of the day; section positions come from per-period
     * counts from EventDAO when a search date is set.
     */
    public static class EventDateListAdapter extends EventListAdapter {

        /**
         * Reused by getSectionHeader on every call instead of allocating new calendars; each call
         * overwrites their times.
         */
        private final Calendar startCalendar;
        private final Calendar endCalendar;
        /**
         * Day to build sections for, in milliseconds; 0 means no sections are built.
         */
        private long searchDate;

        public EventDateListAdapter(int viewHolderResource, Context context, HorizontalFilterView.OnFilterChangedListener filterChangedListener, BaseList listhandler) {
            super(viewHolderResource, context, listhandler);

            this.filterChangedListener = filterChangedListener;
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
        }

        /**
         * Read the next time updateSectionHeader runs.
         */
        public void setSearchDate(long searchDate) {
            this.searchDate = searchDate;
        }

        @Override
        protected String getSectionHeader(EventList item) {
            startCalendar.setTime(item.startDate);
            endCalendar.setTime(item.endDate);

            // Only the start hour counts: 8-11 is morning, 12-14 noon, 15-17 afternoon, 18-21
            // evening. Other hours, and events whose end falls on another day of the year, go to
            // the all section; a start at 14:30 gives hour 14, noon.
            int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
            int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
            String sectionHeader;

            if (startDay != endDay) {
                sectionHeader = context.getString(R.string.event_list_date_section_all);
            } else if (startHour >= 8 && startHour < 12) {
                sectionHeader = context.getString(R.string.event_list_date_section_morning);
            } else if (startHour >= 12 && startHour < 15) {
                sectionHeader = context.getString(R.string.event_list_date_section_noon);
            } else if (startHour >= 15 && startHour < 18) {
                sectionHeader = context.getString(R.string.event_list_date_section_afternoon);
            } else if (startHour >= 18 && startHour < 22) {
                sectionHeader = context.getString(R.string.event_list_date_section_evening);
            } else {
                sectionHeader = context.getString(R.string.event_list_date_section_all);
            }

            return sectionHeader;
        }

        @Override
        protected void addLabels(EventList current, List<String> labelList) {
            if ("cgc".equals(current.track)) {
                labelList.add(context.getString(R.string.event_label_cgc));
            }
        }

        @Override
        protected void updateSectionHeader() {
            // Sections are cleared and marked unbuilt first, so an early return leaves
            // getHeaderText on its per-item fallback.
            sectionCreated = false;
            mSections.clear();

            // Do nothing if no search date is set
            if(searchDate == 0) return;

            Date date = new Date(searchDate);

            TreeMap<Integer, Integer> map = null;

            // Without search text or filters the plain count query is used; otherwise search and
            // filter are passed to the count query as well.
            if (StringUtils.isEmpty(search) && (filter == null || filter.size() == 0)) {
                map = EventDAO.instance(context).getIndexByPeriodOfDay(date, track);
            } else {
                map = EventDAO.instance(context).getIndexByPeriodOfDay(date, track,search, filter);
            }

            // Counts per period id are summed to find how many listed items no period covers.
            int endOfList = getObjectItemCount();
            int countedItems = 0;
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                countedItems += entry.getValue();
            }

            // items not covered by a period of the day go to the "all day" section
            if (endOfList > countedItems) {
                // Ten items with counts {1: 3, 3: 4} leave 3, which are stored under id 5.
                map.put(5, endOfList - countedItems);
            }

            // TreeMap iterates ids in ascending order, so sections follow the day order 1 to 5.
            // Each section starts where the previous one's count ends, after the static header
            // rows. With one header row and the example above, morning starts at 1, afternoon at 4
            // and all at 8.
            int headerOffset = getHeaderCount();

            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                mSections.add(getSectionTextFromID(entry.getKey()), headerOffset);
                headerOffset += entry.getValue();
            }
            // Set last so getHeaderText uses the sections only once they are complete.
            sectionCreated = true;
        }

        /**
         * Maps period ids 1 to 5 to their titles; any other id gives an empty title.
         */
        private String getSectionTextFromID(int id) {
            String headlineText;

            switch (id) {
                case 1:
                    headlineText = context.getString(R.string.event_list_date_section_morning);
                    break;
                case 2:
                    headlineText = context.getString(R.string.event_list_date_section_noon);
                    break;
                case 3:
                    headlineText = context.getString(R.string.event_list_date_section_afternoon);
                    break;
                case 4:
                    headlineText = context.getString(R.string.event_list_date_section_evening);
                    break;
                case 5:
                    headlineText = context.getString(R.string.event_list_date_section_all);
                    break;
                default:
                    headlineText = "";
                    break;
            }

            return headlineText;
        }

        @Override
        public String getHeaderText(int position) {
            if (position < getHeaderCount()) {
                return "";
            } else if (sectionCreated && mSections.size() > 0) {
                // Section positions ascend, and the title is that of the last section starting at
                // or before position. With sections at 1, 4 and 8, position 5 stops at the section
                // at 8 and returns the one at 4; positions 8 and above get the last section.
                final int lastSectionOffset = mSections.get(mSections.size() - 1).position;

                // Provide sections above last section
                if (position < lastSectionOffset) {
                    for (int i = 1; i < mSections.size(); i++) {
                        if (mSections.get(i).position > position) {
                            return mSections.get(i - 1).title;
                        }
                    }

                    return "";
                } else {
                    // return last section
                    return mSections.get(mSections.size() - 1).title;
                }
            }

            // Fall back to string sections if there are no date sections
            EventList item = getItem(position);

            if (item == null) {
                return "";
            }

            String headline = getSectionHeader(item);

            if (StringUtils.isEmpty(headline)) {
                return "";
            }

            return headline.toUpperCase();
        }
    }
}
