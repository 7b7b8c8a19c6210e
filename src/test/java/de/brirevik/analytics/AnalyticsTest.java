/*
 * Checks two analytics paths under Robolectric: a direct tracking call, read back from the hits
 * recorded by the test support, and a filter report, caught by registering the test itself on the
 * default EventBus so that onEvent collects each posted event's track info.
 */
package de.brirevik.analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.brirevik.AppTestSupport;
import de.brirevik.data.model.Filter;
import de.brirevik.data.model.IFilter;
import de.brirevik.screens.speaker.filter.SpeakerDateFilter;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Filled only while this instance is registered on the bus, so in practice only by the
     * date-filter test.
     */
    private final List<TrackInfo> posted = new ArrayList<>();

    /**
     * EventBus finds this method by its onEvent name and parameter type once the instance is
     * registered; the default delivery of onEvent runs it on the posting thread.
     */
    public void onEvent(AnalyticsEvent event) {
        posted.add(event.trackInfo);
    }

    /** Job 2: a tracked action reaches the tracker of the analytics profile once (tracking is on). */
    @Test
    public void hitReachesTheProfilesTrackerOnce() {
        AnalyticsHelper.smartAdTracker("http://ads.example/1");
        assertEquals("[fairguide-app hit: category=Program, action=Program_SmartAd, screen=Banner, params={no_id=http://ads.example/1}]",
                AppTestSupport.tracked().toString());
    }

    /** The date filter is reported with its own action, not the topic filter's. */
    @Test
    public void dateFilterHasItsOwnAction() {
        Filter config = new Filter();
        config.id = AnalyticsHelper.EVENT_DATE;
        SpeakerDateFilter filter = new SpeakerDateFilter();
        filter.setFilter(config);
        filter.setFilterValues(Collections.singletonMap("2027-04-12", new String[]{"2027-04-12", "12.04."}));
        // Registration wraps only the call, and unregister sits in finally, so a failing call
        // cannot leave this instance on the shared default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            AnalyticsHelper.filterTrack("event/", Collections.<IFilter>singletonList(filter));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());
        assertEquals("Program_Filter_Date", posted.get(0).action);
        assertEquals("EventList", posted.get(0).screen);
    }
}
