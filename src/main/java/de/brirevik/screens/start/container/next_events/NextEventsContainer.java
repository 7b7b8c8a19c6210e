/*
 * Shows a start-screen tile listing the next few events after the current time, each row with
 * labels, a time range, a bookmark toggle and a navigation button. start records the current time
 * and asks the hosting IActivity to init the loader. The loader queries EventDAO off the main
 * thread for NEXT_EVENT_COUNT events from that time, and attaches a booth mapping to each event
 * that has a geoID. onLoadFinished rebuilds one NextEventItem view per result, or hides the tile
 * when there are none. It then schedules a static timer that re-runs the load each minute on the
 * UI thread, and detaching the tile from the window cancels that timer.
 */
package de.brirevik.screens.start.container.next_events;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import de.BookmarkHelper;
import de.greenrobot.event.EventBus;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.container.IContainer;
import de.brirevik.data.dao.Bookmarkable;
import de.brirevik.data.dao.DAOHelper;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.start.container.ModulContainer;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.ui.StartNavigationButton;
import de.brirevik.ui.ViewHeaderLabels;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.StringUtils;
import de.brirevik.util.TextSwitchAnimation;
import de.brirevik.util.venuestate.VenueStateManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own loader callbacks, so the initial start and every timer reload go through the
 * same loader id R.id.loader_next_events and land in onLoadFinished.
 */
public class NextEventsContainer extends ModulContainer implements IContainer, LoaderManager.LoaderCallbacks<List<NextEventItemData>> {

    private int position;
    /**
     * Passed to every NextEventsLoader as the number of events to request; rows are built from
     * whatever count actually comes back.
     */
    private final static int NEXT_EVENT_COUNT = 3;

    public NextEventsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NextEventsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NextEventsContainer(Context context) {
        super(context);
        init();
    }

    /**
     * The right-hand header posts a link built from startDate, so it uses the time of the most
     * recent start or timer refresh.
     */
    private void init() {
        setTopline(R.string.start_screen_next_events_header);
        setToplineRight(R.string.start_screen_next_events_button_show_all);
        toplineRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template receives the key targetDate and startDate's epoch milliseconds, and
                // the resulting link is posted as a RouterEvent on the default EventBus.
                String link = StringUtils.expand("events?^1=^2", "targetDate", String.valueOf(startDate.getTime()));
                EventBus.getDefault().post(new RouterEvent(link));
            }
        });
    }

    /**
     * Reference time of the latest load. It is reset on each start and each timer tick, so the
     * header link matches the moment the rows were queried for.
     */
    Date startDate;

    @Override
    public void start() {
        // Loading needs a host that implements IActivity; in any other context startDate stays
        // unset and no load starts.
        if (getContext() instanceof IActivity) {
            startDate = new Date();
            Bundle b = new Bundle();
            // The loader constructor reads KEY_EPOCH back into its date, so the query and the tile
            // share one instant.
            b.putLong("KEY_EPOCH", startDate.getTime());
            ((IActivity) getContext()).initLoader(R.id.loader_next_events, b, this, true);
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(IContainer another) {
        // Plain subtraction of positions: a negative result sorts this container before the other
        // one.
        return position - another.getPosition();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public Loader<List<NextEventItemData>> onCreateLoader(int i, Bundle bundle) {
        // The bundle built by start or the timer carries KEY_EPOCH for the loader.
        return new NextEventsLoader(getContext(), bundle, NEXT_EVENT_COUNT);
    }

    @Override
    public void onLoadFinished(Loader<List<NextEventItemData>> loader, List<NextEventItemData> nextEvents) {
        // Old rows are dropped first, so the reload each minute replaces the list instead of
        // appending to it.
        container.removeAllViews();
        if (nextEvents != null && nextEvents.size() > 0) {
            setVisibility(VISIBLE);

            List<NextEventItem> items = new ArrayList<>();

            // One inflated row per result, added in the order the loader returned them.
            for (int i = 0; i < nextEvents.size(); i++) {
                NextEventItem nei = new NextEventItem(nextEvents.get(i));
                container.addView(nei.view);
                items.add(nei);
            }
            //remove the first item's top border
            items.get(0).borderTop.setVisibility(GONE);
        } else {
            // A null or empty result hides the whole tile. The refresh timer below is still
            // scheduled, so a later load can show the tile again.
            setVisibility(GONE);
        }
        // refreshTimer is static, so this also stops a timer started by another instance of the
        // tile before it is replaced.
        if (refreshTimer != null)
            refreshTimer.cancel();
        // Delay up to one second past the next full minute of epoch time. At 12:34:20.500 the
        // remainder is 20500 ms, so 61000 - 20500 = 40500 ms and the first run comes at
        // 12:35:01.000; exactly on a minute boundary the delay is 61000.
        long delay = 61000 - new Date().getTime() % 60000;
        refreshTimer = new Timer("coming_next_refresh_timer");
        // After the first run the task repeats every 60000 ms on the timer's own thread, not the
        // main thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.i("REFRESH_TIMER", "timer for refreshing content of \"Coming Next\"-Tile fired");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick moves startDate to now, so the next query and the header link
                        // use the current time.
                        startDate = new Date();
                        Bundle b = new Bundle();
                        b.putLong("KEY_EPOCH", startDate.getTime());
                        ((IActivity) getContext()).initLoader(R.id.loader_next_events, b, NextEventsContainer.this, true);
                    }
                });
            }
        }, delay, 60000);
    }

    /**
     * One timer is shared by all instances of the tile, and whichever instance finished loading
     * last owns it.
     */
    static Timer refreshTimer;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The tile has left the screen; a new tile starts its own timer once it has loaded.
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    /**
     * Rows are rebuilt from scratch in onLoadFinished, so nothing is cleared here.
     */
    @Override
    public void onLoaderReset(Loader<List<NextEventItemData>> loader) {

    }

    /**
     * One row of the tile, filled from a single NextEventItemData; the annotated fields are bound
     * by ButterKnife.
     */
    class NextEventItem {
        @InjectView(R.id.item_topline)
        public HtmlTextView itemTopline;

        @InjectView(R.id.item_headline)
        public TextView itemHeadline;

        /**
         * Optional binding lets the layout omit item_icon, in which case itemIcon stays null.
         */
        @Optional
        @InjectView(R.id.item_icon)
        public TextView itemIcon;

        @InjectView(R.id.item_subheadline)
        TextView itemSubheadline;

        @InjectView(R.id.item_start_navigation)
        StartNavigationButton startNavigation;

        @InjectView(R.id.clickable_item_area)
        View clickableItemArea;

        @InjectView(R.id.view_header_labels)
        ViewHeaderLabels viewHeaderLabels;

        /**
         * Separator above the row; onLoadFinished hides it on the first row only.
         */
        @InjectView(R.id.item_border_top)
        View borderTop;

        public View view;
        
        public NextEventItem(final NextEventItemData nextEventItemData) {
            // Inflated with container as parent for layout params but not attached, because
            // onLoadFinished adds the view itself.
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_next_event, container, false);
            // Must come before any field access below, since every injected field is null until
            // inject fills it.
            ButterKnife.inject(this, view);

            //events of the "cgc" track get an extra label
            List<String> labels = new ArrayList<>();
            // Comparing from the literal side keeps a null track from throwing; when the track
            // differs, an empty label list is passed.
            if ("cgc".equals(nextEventItemData.event.track)) {
                labels.add(getContext().getString(R.string.event_label_cgc));
            }
            viewHeaderLabels.setLabels(labels);

            itemHeadline.setText(Html.fromHtml(nextEventItemData.event.name));
            itemTopline.setHtml(nextEventItemData.event.areaName, nextEventItemData.event.poiName);
            // Only with a valid start time is the subheadline set to event_list_time, with ^1 and
            // ^2 replaced by the start and end times from DateUtil.getTime; otherwise it is blank.
            CharSequence sequence = nextEventItemData.event.startTimeValid ? TextUtils.expandTemplate(getContext().getString(R.string.event_list_time), DateUtil.getTime(nextEventItemData.event.startDate),DateUtil.getTime( nextEventItemData.event.endDate)) : "";
            itemSubheadline.setText(sequence);

            clickableItemArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks the click with the event id, then routes to event/<id>.
                    AnalyticsHelper.nextEventTracker(String.valueOf(nextEventItemData.event._id));
                    EventBus.getDefault().post(new RouterEvent("event/" + nextEventItemData.event._id));
                }
            });
            // The navigation target and the warning colour are only set when the loader found a
            // booth mapping for the event's geoID.
            if (nextEventItemData.poiAreaMapping != null) {
                startNavigation.setTarget(nextEventItemData.poiAreaMapping, null);
                float[] targetLocation = new float[]{
                        nextEventItemData.poiAreaMapping.x,
                        nextEventItemData.poiAreaMapping.y
                };
                // Walking time in seconds, as returned by CommonUtil, from the current venue
                // location to the booth's x/y.
                double durationInSecs = CommonUtil.getWalkingDuration(
                        VenueStateManager.instance(context).getCurrentLocation(),
                        targetLocation, context);
                // Turns the button red once leaving now would arrive late. With a 10:00 start and
                // a 300 s walk the cutoff is 09:55, so any time after 09:55, including after the
                // start, gives red.
                if (nextEventItemData.event.startTimeValid && nextEventItemData.event.startDate.getTime() - durationInSecs * 1000 < new Date().getTime())
                    startNavigation.setColor(context.getResources().getColor(R.color.pure_red));
            }
            // Bookmark state and its toggle listener are applied last, after every other view is
            // filled.
            setBookmarks(this, nextEventItemData.event);
        }

        /**
         * Each click toggles the bookmark through BookmarkHelper and calls setBookmarks again with
         * the returned Bookmarkable. This re-registers the listener, so the next click acts on the
         * updated state.
         */
        protected void setBookmarks(final NextEventItem nextEvent, final Bookmarkable current) {
            nextEvent.itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bookmarkable b = BookmarkHelper.toggleBookmark(0, getContext(), current);
                    setBookmarks(nextEvent, b);
                }
            });

            Bookmark bookmark = current.getBookmark();

            // No bookmark record shows the deselected icon without changing colour. From Jelly
            // Bean on, the switch is animated through TextSwitchAnimation; older versions set text
            // and colour directly.
            if (bookmark == null) {
                nextEvent.itemIcon.setText(R.string.bookmark_deselected);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Only status "added" counts as bookmarked and gets the identity colour; any other
                // status shows deselected in asbestos.
                if (bookmark.status.equals("added"))
                    TextSwitchAnimation.switchImage(nextEvent.itemIcon, R.string.bookmark_selected, getContext().getResources().getColor(R.color.identity));
                else
                    TextSwitchAnimation.switchImage(nextEvent.itemIcon, R.string.bookmark_deselected, getContext().getResources().getColor(R.color.asbestos));
            } else {
                // Same mapping of status to icon and colour as the animated branch, without
                // animation.
                if (bookmark.status.equals("added")) {
                    nextEvent.itemIcon.setText(R.string.bookmark_selected);
                    nextEvent.itemIcon.setTextColor(getContext().getResources().getColor(R.color.identity));
                } else {
                    nextEvent.itemIcon.setText(R.string.bookmark_deselected);
                    nextEvent.itemIcon.setTextColor(getContext().getResources().getColor(R.color.asbestos));
                }
            }
        }
    }

    /**
     * Background loader that turns the stored epoch into event rows, each with an optional booth
     * mapping.
     */
    public static class NextEventsLoader extends AsyncTaskLoader<List<NextEventItemData>> {

        public static final int ID = R.id.loader_next_events;

        protected long id;
        protected Date date;
        protected String search;



        /**
         * Number of events requested from EventDAO; loadInBackground shadows it with the count
         * actually returned.
         */
        private int eventCount;

        public NextEventsLoader(Context context, Bundle bundle, int eventCount) {
            super(context);
            // date stays null when the bundle lacks KEY_EPOCH, but both bundles built by the
            // container set it.
            if (bundle.containsKey("KEY_EPOCH"))
                date = new Date(bundle.getLong("KEY_EPOCH"));
            this.eventCount = eventCount;
        }


        @Override
        protected void onStartLoading() {
            // No result is kept, so each start forces a fresh background query.
            forceLoad();
        }

        @Override
        public List<NextEventItemData> loadInBackground() {

            Context context = getContext();
            Iterator<EventList> events = EventDAO.instance(context).getNextEvents(date, eventCount);

            // With zero results the method returns null rather than an empty list; onLoadFinished
            // handles both by hiding the tile.
            List<NextEventItemData> itemData = null;

            // The loop runs over this local count of the returned iterator, as given by DAOHelper,
            // not over the requested field value.
            int eventCount = DAOHelper.instance(getContext()).getCount(events);

            if (eventCount > 0) {
                itemData = new ArrayList<>();
                for (int i = 0; i < eventCount; i++) {
                    NextEventItemData neid = new NextEventItemData(DAOHelper.instance(getContext()).get(events, i));

                    // The booth lookup runs only for events with a geoID. A missing mapping leaves
                    // poiAreaMapping null, so the row skips navigation setup.
                    if (neid.event.geoID != null) {
                        PoiAreaMapping poiAreaMapping = PoiAreaMappingDAO.instance(getContext()).getBooth(neid.event.geoID);
                        if (poiAreaMapping != null)
                            neid.poiAreaMapping = poiAreaMapping;
                    }

                    itemData.add(neid);
                }
            }


            return itemData;
        }


        @Override
        protected void onStopLoading() {
            // Stopping cancels an in-flight query; the next onStartLoading runs a new one from
            // scratch.
            cancelLoad();
        }

    }
}
