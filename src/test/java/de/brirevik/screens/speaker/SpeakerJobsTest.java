/*
 * Runs each speaker job through the app's routes and screens, and checks the results in the list
 * adapters and in the PersonDAO queries behind them. The list checks read last names from a
 * BaseSearchListAdapter, past its header rows. The filter rule builds SpeakerDateFilter and
 * SpeakerTopicFilter by hand and binds one chosen value to each. It then passes them as a list to
 * getSpeakerList and getIndex, alone and together, to show how they combine.
 */
package de.brirevik.screens.speaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.brirevik.AppJobsSupport;
import de.brirevik.AppTestSupport;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.EventList;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Person;
import de.brirevik.hm.R;
import de.brirevik.screens.event.EventListFragment;
import de.brirevik.screens.speaker.filter.SpeakerDateFilter;
import de.brirevik.screens.speaker.filter.SpeakerTopicFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The speaker jobs (list, search, filters, detail) as the app runs them from their routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
public class SpeakerJobsTest extends AppJobsSupport {

    /** Job 1: speakers with a last name, by last name under their letters; a tap opens one. */
    @Test
    public void listShowsTheSpeakersByLastNameAndOpensOne() throws Exception {
        launch();
        route("speakers");
        SpeakerListFragment fragment = (SpeakerListFragment) shown();
        BaseSearchListAdapter<Person> adapter = adapter(fragment.speakerList);

        // The expected order files the umlaut name under O, between B and R, as the header letters
        // checked below confirm.
        assertEquals(Arrays.asList("Becker", "Öztürk", "Richter", "Schneider", "Weber", "Zimmermann"), lastNames(adapter));
        List<String> letters = new ArrayList<>();
        // Six letters for six names means getItemCount counts no header rows here, and each
        // speaker has a different initial letter.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            letters.add(adapter.getHeaderText(i));
        }
        assertEquals(Arrays.asList("B", "O", "R", "S", "W", "Z"), letters);
        assertNotNull(AppTestSupport.find(activity, "Robotik"));
        assertNotNull(AppTestSupport.find(activity, "CTO, Acme Robotics GmbH"));

        // Tapping a row by the speaker's full name opens the detail with id 2001 as a string
        // argument.
        AppTestSupport.tap(activity, "Anna Becker");
        assertTrue(shown() instanceof SpeakerDetailFragment);
        assertEquals("2001", shown().getArguments().getString("id"));
    }

    /** Job 2: the toolbar text searches the full-text table; the link opens the list searched. */
    @Test
    public void searchNarrowsTheListAndTheLinkOpensItSearched() throws Exception {
        launch();
        route("speakers");
        SpeakerListFragment fragment = (SpeakerListFragment) shown();

        // Results land in speakerListSearch, a second list that becomes visible, with its own
        // adapter.
        search("web");
        assertEquals(View.VISIBLE, fragment.speakerListSearch.getVisibility());
        BaseSearchListAdapter<Person> found = adapter(fragment.speakerListSearch);
        assertEquals(Arrays.asList("Weber"), lastNames(found));
        // The same adapter object serves the next query: a query matching nothing leaves it with
        // no items and shows the no-hits text.
        search("zzz");
        assertFalse(found.hasItems());
        assertNotNull(AppTestSupport.find(activity, "Keine Treffer für diese Suche."));

        // The deep link carries the list name and the query as path segments, and opens a new list
        // fragment already searched.
        route("fairguide://search/speakers/rich");
        SpeakerListFragment linked = (SpeakerListFragment) shown();
        assertEquals(View.VISIBLE, linked.speakerListSearch.getVisibility());
        assertEquals(Arrays.asList("Richter"), lastNames(adapter(linked.speakerListSearch)));
    }

    /**
     * Job 3: a topic chosen in the filter dialog, opened by the toolbar's Filter action, narrows the
     * list and its letters; its chip takes it back out.
     */
    @Test
    public void topicChosenInTheFilterDialogNarrowsListAndIndex() throws Exception {
        launch();
        route("speakers");
        SpeakerListFragment fragment = (SpeakerListFragment) shown();

        // The Filter action is found by its localized string, then the dialog's topic and apply
        // buttons by their German labels.
        tap(activity.getString(R.string.action_filter));
        AppTestSupport.tap(activity, "Energie");
        AppTestSupport.tap(activity, "Anwenden");
        BaseSearchListAdapter<Person> adapter = adapter(fragment.speakerList);
        assertEquals(Arrays.asList("Öztürk", "Richter"), lastNames(adapter));
        // getIndex maps each initial letter to its number of speakers under the same filters, so
        // the two remaining speakers give one entry each.
        assertEquals("{O=1, R=1}", PersonDAO.instance(activity).getIndex(null, fragment.speakerList.getFilterList()).toString());

        // Removing the chip drops the topic filter, and the same adapter again holds all six
        // speakers.
        AppTestSupport.tap(activity, "✕");
        assertEquals(6, lastNames(adapter).size());
    }

    /** Job 3's rule: the fair's days and the topics are offered; the filters bind their values and combine (AND). */
    @Test
    public void dayAndTopicFiltersCombine() throws Exception {
        launch();
        Context context = activity;
        SpeakerDateFilter day = new SpeakerDateFilter();
        // Each choice is a String array whose first entry is its key and, for topics, whose second
        // entry is its label; the day list has five entries.
        List<String[]> days = day.getList(context);
        assertEquals(5, days.size());
        Map<String, String[]> chosenDay = new LinkedHashMap<>();
        // The third day is chosen; filter values map each chosen key to its full choice array.
        chosenDay.put(days.get(2)[0], days.get(2));
        day.setFilterValues(chosenDay);
        SpeakerTopicFilter topic = new SpeakerTopicFilter();
        List<String> topics = new ArrayList<>();
        for (String[] choice : topic.getList(context)) {
            topics.add(choice[1]);
        }
        assertEquals(Arrays.asList("Additive Fertigung", "Cloud & Software", "Energie", "Robotik"), topics);
        Map<String, String[]> chosenTopic = new LinkedHashMap<>();
        // The topic is bound by its key with a hand-built choice array, not one taken from
        // getList.
        chosenTopic.put("5001", new String[]{"5001", "Robotik"});
        topic.setFilterValues(chosenTopic);

        // Worked case: the day alone leaves one speaker, the topic alone two, and both together
        // only the one they share, so the filters combine as AND. Adding the query becker to both
        // then empties the result, since that speaker is not on the chosen day.
        assertEquals(Arrays.asList("Schneider"), lastNames(PersonDAO.instance(context).getSpeakerList(null, filters(day))));
        assertEquals("{S=1}", PersonDAO.instance(context).getIndex(null, filters(day)).toString());
        assertEquals(Arrays.asList("Becker", "Schneider"), lastNames(PersonDAO.instance(context).getSpeakerList(null, filters(topic))));
        assertEquals(Arrays.asList("Schneider"), lastNames(PersonDAO.instance(context).getSpeakerList(null, filters(topic, day))));
        assertEquals(Arrays.asList(), lastNames(PersonDAO.instance(context).getSpeakerList("becker", filters(topic, day))));
    }

    /** Job 4: the detail's blocks and its links to the exhibitor and to the speaker's events. */
    @Test
    public void detailShowsTheSpeakerAndLinksToCompanyAndEvents() throws Exception {
        launch();
        route("speaker/2001");
        // Each text is asserted with itself as the message, so a failure names the missing block.
        for (String text : new String[]{"Frau Anna Becker", "Robotik", "CTO, Acme Robotics GmbH", "Am Markt 1",
                "30159 Hannover", "https://robotics.example.com", "Profil", "Anna Becker leitet die Entwicklung von Greifsystemen."}) {
            assertNotNull(text, AppTestSupport.find(activity, text));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.speaker_detail_title_photo).getVisibility());

        AppTestSupport.tap(activity, "Veranstaltungen des Referenten");
        assertTrue(shown() instanceof EventListFragment);
        // The event list's RecyclerView is taken as the first child of the fragment's root view.
        BaseSearchListAdapter<EventList> events = adapter((RecyclerView) ((ViewGroup) shown().getView()).getChildAt(0));
        assertEquals(2, events.getItemCount());
        assertEquals(3001L, events.getItem(0)._id);
        // Going back returns to the speaker detail so that its company link can be tapped.
        back();
        AppTestSupport.tap(activity, "Firmenprofil");
        assertEquals("1003", shown().getArguments().getString("id"));

        // Speaker 2006 shows no company link, and speaker 9202 shows no profile heading.
        route("speaker/2006");
        assertNull(AppTestSupport.find(activity, "Firmenprofil"));
        route("speaker/9202");
        assertNull(AppTestSupport.find(activity, "Profil"));
    }

    /**
     * Copies the filters into a resizable ArrayList, unlike the fixed-size list that Arrays.asList
     * returns.
     */
    private static List<IFilter> filters(IFilter... filters) {
        return new ArrayList<IFilter>(Arrays.asList(filters));
    }

    private static List<String> lastNames(BaseSearchListAdapter<Person> adapter) {
        List<String> names = new ArrayList<>();
        // Starts past the header rows and stops at once when the adapter reports no items, so an
        // empty result gives an empty list whatever getItemCount reports.
        for (int i = adapter.getHeaderCount(); i < adapter.getItemCount() && adapter.hasItems(); i++) {
            names.add(adapter.getItem(i).lastName);
        }
        return names;
    }

    /**
     * Consumes the iterator the DAO returns, so the same result cannot be read through it again.
     */
    private static List<String> lastNames(Iterator<Person> speakers) {
        List<String> names = new ArrayList<>();
        while (speakers.hasNext()) {
            names.add(speakers.next().lastName);
        }
        return names;
    }
}
