/*
 * Runs the event screens inside the launched app under a German locale, reaching them by posting
 * routes through AppJobsSupport and reading back the shown fragment, its adapter and the texts on
 * screen. The list tests walk the BaseSearchListAdapter row by row, and the detail test also
 * checks the intents that taps start through the shadow application. Every expected id and text
 * depends on the event data of the test database.
 */
package de.brirevik.screens.event;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brirevik.AppJobsSupport;
import de.brirevik.AppTestSupport;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.data.model.EventList;
import de.brirevik.data.util.DateUtil;
import de.brirevik.hm.R;
import de.brirevik.screens.exhibitor.ExhibitorDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event jobs (lists and detail) as the app runs them from their routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
public class EventJobsTest extends AppJobsSupport {

    /** Job 5: all events by start time, in sections by day and time of day; a tap opens one. */
    @Test
    public void listShowsTheEventsByStartTimeInSectionsByDayAndTimeOfDay() throws Exception {
        launch();
        route("events");
        BaseSearchListAdapter<EventList> adapter = adapter(((EventListFragment) shown()).eventList);

        // Start times must never decrease from one row to the next; last starts at 0, so the first
        // row always passes.
        long last = 0;
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            EventList event = adapter.getItem(i);
            assertTrue(event.startDate.getTime() >= last);
            last = event.startDate.getTime();
            // Only these five events are sampled, one per expected section, so the header list
            // stays short and in row order.
            if (event._id == 3001 || event._id == 3002 || event._id == 3003 || event._id == 3006 || event._id == 3008) {
                sections.add(adapter.getHeaderText(i));
            }
        }
        // Each header is weekday, date and time of day joined by a middle dot and upper-cased;
        // GANZTÄGIG is the section for all-day events.
        assertEquals(Arrays.asList("MO., 12.04. · VORMITTAG", "MO., 12.04. · MITTAG", "MO., 12.04. · NACHMITTAG",
                "DI., 13.04. · ABEND", "DO., 15.04. · GANZTÄGIG"), sections);
        assertNotNull(AppTestSupport.find(activity, "Halle 1, B20"));
        // Rows show the hall and booth and a time range with an en dash and the German Uhr suffix.
        assertNotNull(AppTestSupport.find(activity, "09:30 – 10:15 Uhr"));

        AppTestSupport.tap(activity, "Robotik im Mittelstand");
        assertTrue(shown() instanceof EventDetailFragment);
        // The tapped event's id reaches the detail fragment as a string argument.
        assertEquals("3002", shown().getArguments().getString("id"));
    }

    /** Job 5's rule: "targetDate" shows the first event at or after that time at the top. */
    @Test
    public void targetDateJumpsToTheFirstEventAtOrAfterIt() throws Exception {
        launch();
        // A database datetime parsed to milliseconds and passed as the targetDate query parameter
        // of the route.
        long noon = DateUtil.DATABASE_DATETIME.parse("2027-04-13 12:00:00").getTime();
        route("events?targetDate=" + noon);
        EventListFragment fragment = (EventListFragment) shown();
        LinearLayoutManager layout = (LinearLayoutManager) fragment.eventList.getLayoutManager();
        BaseSearchListAdapter<EventList> adapter = adapter(fragment.eventList);
        // Event 3005 is expected as the first row fully on screen after jumping to noon of 13.04.
        assertEquals(3005L, adapter.getItem(layout.findFirstCompletelyVisibleItemPosition())._id);

        // With 0 as the time, the first row is the target, so the list scrolls back to position 0.
        fragment.eventList.jumpToDate(0);
        settle(500);
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
    }

    /** Job 5: the events of an exhibitor, a speaker and a block event; the search link. */
    @Test
    public void linkedListsShowTheEventsOfTheirExhibitorSpeakerOrBlockEvent() throws Exception {
        launch();
        route("exhibitor_event/1003");
        // Each linked route lists only the events tied to that exhibitor, speaker or block event,
        // compared as ids in row order.
        assertEquals(Arrays.asList(3001L, 3002L), ids());
        // Rows of linked lists carry weekday, date and start time instead of a section header.
        assertNotNull(AppTestSupport.find(activity, "Mo., 12.04. 09:30"));
        route("speaker_event/2002");
        assertEquals(Arrays.asList(3003L, 3006L), ids());
        route("event_by_blockevent/3008");
        assertEquals(Arrays.asList(3009L), ids());
        // The search link opens the list with the term applied, so only the matching event
        // remains.
        route("fairguide://search/events/robotik");
        assertEquals(Arrays.asList(3002L), ids());
    }

    /**
     * Job 6: the event with its exhibitors' contact cards (one without a contact record) and its
     * contact persons (one with a mail address only); the taps are tracked as the event's.
     */
    @Test
    public void detailShowsTheEventWithItsExhibitorsAndContactPersons() throws Exception {
        launch();
        route("event/3003");
        // Title, date with time range, location, an empty bookmark star, the exhibitor's card with
        // its address, and a contact person must all be on screen.
        for (String text : new String[]{"Cloud für die Fertigung", "Mo., 12.04. 16:00 – 16:30 Uhr", "Halle 2, C12", "☆",
                "Cloudwerk Software", "Gartenstraße 5", "10115 Berlin", "Lena Hoffmann"}) {
            assertNotNull(text, AppTestSupport.find(activity, text));
        }
        EventDetailFragment fragment = (EventDetailFragment) shown();
        // Both contact containers report event/ as track type, so their taps are tracked as the
        // event's and not the exhibitor's.
        assertEquals("event/", fragment.contactContainer.getTrackType().type);
        assertEquals("event/", fragment.contactPersonContainer.getTrackType().type);
        // Tapping the shown phone number starts a dial intent whose data keeps the number exactly
        // as shown.
        AppTestSupport.tap(activity, "+49 30 4455660");
        Intent dialer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:+49 30 4455660", dialer.getDataString());

        route("event/3007");
        assertNotNull(AppTestSupport.find(activity, "Acme Sensorik"));
        assertNotNull(AppTestSupport.find(activity, "Am Markt 1"));
        // For the exhibitor without a contact record the address still shows, but the phone label
        // is absent and the mail row is GONE.
        assertNull(AppTestSupport.find(activity, "Telefon:"));
        assertEquals(View.GONE, ((EventDetailFragment) shown()).contactContainer.findViewById(R.id.exhibitor_detail_contact_email).getVisibility());
        assertNotNull(AppTestSupport.find(activity, "Tom Krause"));
        // The contact person with a mail address only: the mail tap starts a chooser.
        AppTestSupport.tap(activity, "E-Mail senden");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The Aussteller link leads to the exhibitor detail of 1004.
        AppTestSupport.tap(activity, "Aussteller");
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("1004", shown().getArguments().getString("id"));
    }

    /**
     * The ids of the shown event list in row order.
     */
    private List<Long> ids() {
        BaseSearchListAdapter<EventList> adapter = adapter(((EventListFragment) shown()).eventList);
        List<Long> ids = new ArrayList<>();
        // The loop also stops when hasItems is false, so a list without events yields an empty
        // result.
        for (int i = 0; i < adapter.getItemCount() && adapter.hasItems(); i++) {
            ids.add(adapter.getItem(i)._id);
        }
        return ids;
    }
}
