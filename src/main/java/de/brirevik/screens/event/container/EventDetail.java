/*
 * Fills an event's title block from a loader. onCreateLoader reads the route's string "id", and
 * the background load fetches that event from EventDAO. onLoadFinished passes an EventList result
 * to setEventDetail, which sets tracking, labels, texts, the bookmark icon and the block-event
 * link. init must run first, because it inflates the title layout and finds the views that
 * setEventDetail writes to.
 */
package de.brirevik.screens.event.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.BaseAsyncTaskLoader;
import de.BookmarkHelper;
import de.brirevik.BaseDetail;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.model.EventList;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.router.Router;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.ui.SingleLinkView;
import de.brirevik.ui.ViewHeaderLabels;
import de.brirevik.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Title block of an event: labels, name, day and time, place and the bookmark star; a block event
 * also links to the events within it.
 */
public class EventDetail extends BaseDetail implements LoaderManager.LoaderCallbacks<Object> {

    private ViewHeaderLabels labels;
    private TextView title;
    private TextView time;
    private HtmlTextView place;
    private TextView bookmarkIcon;
    private SingleLinkView blockEventLink;

    public EventDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();

        // Inflated without a parent and then added as a child; the lookups below search only this
        // title layout, not the whole detail view.
        View detailTitle = inflate(getContext(), R.layout.custom_event_detail_title_layout, null);
        addChildView(detailTitle, 0);
        labels = ButterKnife.findById(detailTitle, R.id.event_detail_labels);
        title = ButterKnife.findById(detailTitle, R.id.event_detail_title_text);
        time = ButterKnife.findById(detailTitle, R.id.event_detail_time_text);
        place = ButterKnife.findById(detailTitle, R.id.event_detail_place_text);
        bookmarkIcon = ButterKnife.findById(detailTitle, R.id.event_detail_bookmark_icon);

        // The link starts hidden; setEventDetail shows it only for a block event.
        blockEventLink = new SingleLinkView(getContext());
        blockEventLink.setVisibility(GONE);
        addChildView(blockEventLink, 1);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // The id arrives as a string from the route.
        final long eventId = Long.valueOf(args.getString("id"));
        return new BaseAsyncTaskLoader<Object>(getContext()) {
            @Override
            public Object loadInBackground() {
                return EventDAO.instance(getContext()).getEventListItem(eventId);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // Any other result, null included, leaves the views as they were.
        if (data instanceof EventList) {
            setEventDetail((EventList) data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    private void setEventDetail(EventList event) {
        // The track type is set first because the block-event link below builds its own track type
        // from getTrackType().
        setTrackType(new TrackType("event/", event._id));

        List<String> labelList = new ArrayList<String>();
        // Only the track "cgc" adds a label; any other track, or null, gives an empty list, which
        // is still passed on so old labels are replaced.
        if ("cgc".equals(event.track)) {
            labelList.add(getContext().getString(R.string.event_label_cgc));
        }
        labels.setLabels(labelList);

        title.setText(Html.fromHtml(StringUtils.formatString(event.name)));
        time.setText(getTimeText(event));
        place.setHtml(event.areaName, event.poiName);
        BookmarkHelper.setBookmarkIcon(3, bookmarkIcon, event, false, getContext());

        if (event.isBlockEvent) {
            blockEventLink.setLinkText(R.string.event_detail_block_events);
            // The link target is Router.EVENT_BY_BLOCK_EVENT expanded with the event's id as text.
            blockEventLink.setLink(StringUtils.expand(Router.EVENT_BY_BLOCK_EVENT, String.valueOf(event._id)));
            blockEventLink.setTrackType(new TrackType(getTrackType(), AnalyticsHelper.BLOCK_EVENTS));
            blockEventLink.setVisibility(VISIBLE);
        } else {
            // Hidden again so that reloading with an event that is not a block event clears a link
            // shown before.
            blockEventLink.setVisibility(GONE);
        }
    }

    /**
     * The day, then the time span when the start time is valid; a block event says so instead of
     * the time.
     */
    private String getTimeText(EventList event) {
        // The pattern comes from the date_format string resource, and the day always leads the
        // returned text.
        String day = new SimpleDateFormat(getContext().getString(R.string.date_format)).format(event.startDate);
        // Checked before startTimeValid, so a block event shows its subtitle and never a time
        // span, even when its start is valid.
        if (event.isBlockEvent) {
            return day + " " + getContext().getString(R.string.event_detail_block_event_subtitle);
        }
        if (event.startTimeValid) {
            return day + " " + TextUtils.expandTemplate(getContext().getString(R.string.event_list_time),
                    DateUtil.getTime(event.startDate), DateUtil.getTime(event.endDate));
        }
        // Without a valid start time only the day is shown.
        return day;
    }
}
