/*
 * Runs the exhibitor screens in the launched app: routes are posted through AppJobsSupport, the
 * shown fragment and its BaseSearchListAdapter are read back, and the screen is driven through
 * find, tap and back. Where possible the expected values come from ExhibitorDAO over the test
 * database, so the list and index checks follow the data instead of fixed counts. Two BaseFilter
 * subclasses, LetterFilter and ColumnFilter, add ORMLite Where clauses and are used both through
 * the fragment's activity result and directly against the DAO. letterOf gives the index letter a
 * name should fall under.
 */
package de.brirevik.screens.exhibitor;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.Where;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.brirevik.AppJobsSupport;
import de.brirevik.BaseSearchListAdapter;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.Filter;
import de.brirevik.data.model.IFilter;
import de.brirevik.hm.R;
import de.brirevik.notification.reminder.UpdateReminderNotificationReceiver;
import de.brirevik.screens.filter.BaseFilter;
import de.brirevik.screens.filter.FilterDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exhibitor jobs, run as the start command runs them: the app is launched from its splash,
 * routes are posted as taps and links post them, and the screens are read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExhibitorJobsTest extends AppJobsSupport {

    /** Job 1, with the letter index against the rows (umlauts, a leading digit). */
    @Test
    public void listShowsEveryExhibitorOnceUnderItsLetterAndOpensIt() throws Exception {
        launch();
        route("exhibitors");
        ExhibitorListFragment fragment = (ExhibitorListFragment) shown();
        // The full list is the exhibitorList view; searches use a separate exhibitorListSearch
        // view.
        BaseSearchListAdapter<Exhibitor> adapter = adapter(fragment.exhibitorList);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String name = adapter.getItem(i).shortName;
            names.add(name);
            // Each row's section header must equal the letter computed from its short name, so
            // names starting with an umlaut sit under the plain letter and names starting with a
            // digit under #.
            assertEquals(name, letterOf(name), adapter.getHeaderText(i));
        }
        // Every exhibitor from the DAO appears, and no short name appears twice.
        assertEquals(exhibitorCount(), names.size());
        assertEquals(names.size(), new java.util.HashSet<>(names).size());
        // A name with a leading digit sorts first.
        assertEquals("3D Druck AG", names.get(0));
        // A name starting with Ä is ordered among the A names, before B, and not after Z.
        assertTrue(names.indexOf("Äquator Design") < names.indexOf("Bergmann Maschinenbau"));
        List<String> letters = new ArrayList<>();
        for (String name : names) {
            if (!letters.contains(letterOf(name))) {
                letters.add(letterOf(name));
            }
        }
        // The letters in first-seen row order must equal the adapter's section titles, so the
        // fast-scroll index has one entry per letter in row order.
        assertEquals(letters, sectionTitles(adapter));
        // Rows show the hall and booth joined by a hyphen.
        assertNotNull(find("Halle 1 - A10"));

        tap("Cloudwerk Software");
        // The tapped row opens the detail with the exhibitor id as a string argument; the address
        // shows that the detail has loaded.
        assertEquals("1007", shown().getArguments().getString("id"));
        assertNotNull(find("Gartenstraße 5"));
    }

    /** Job 2: prefix search (a quote in the text), no results, cleared text, the deep link. */
    @Test
    public void searchShowsPrefixMatchesAndClearsBack() throws Exception {
        launch();
        route("exhibitors");
        ExhibitorListFragment fragment = (ExhibitorListFragment) shown();

        // The quote in the search text must reach the query as plain text; the search list becomes
        // visible with the one match.
        search("O'N");
        assertEquals(View.VISIBLE, fragment.exhibitorListSearch.getVisibility());
        BaseSearchListAdapter<Exhibitor> found = adapter(fragment.exhibitorListSearch);
        assertEquals(1, found.getItemCount());
        assertEquals("O'Neill Werkzeuge", found.getItem(0).shortName);

        // Lower-case werkz still finds the one row, so case is ignored.
        search("werkz");
        assertEquals(1, found.getItemCount());
        search("zzz");
        // No match leaves the adapter without items and shows the empty text instead.
        assertFalse(found.hasItems());
        assertNotNull(find("Keine Treffer für diese Suche."));

        search("");
        // Empty text hides the search list as INVISIBLE, not GONE, and the full list shows every
        // exhibitor again.
        assertEquals(View.INVISIBLE, fragment.exhibitorListSearch.getVisibility());
        assertEquals(exhibitorCount(), adapter(fragment.exhibitorList).getItemCount());

        // The search link opens a new list fragment with its search already applied; acme matches
        // two exhibitors.
        route("fairguide://search/exhibitors/acme");
        ExhibitorListFragment linked = (ExhibitorListFragment) shown();
        assertEquals(View.VISIBLE, linked.exhibitorListSearch.getVisibility());
        assertEquals(2, adapter(linked.exhibitorListSearch).getItemCount());
    }

    /**
     * Job 3 on the exhibitor list: a returned choice narrows the list and shows as chips; a chip
     * tap widens it; the "…" chip opens the filter dialog with the current choice.
     */
    @Test
    public void filterChoiceNarrowsTheListAndChipsChangeIt() throws Exception {
        launch();
        route("exhibitors");
        ExhibitorListFragment fragment = (ExhibitorListFragment) shown();

        // LinkedHashMap keeps the filters in the order chosen; the map goes under filterlist, the
        // same key the dialog's arguments use.
        Map<String, IFilter> chosen = new LinkedHashMap<>();
        chosen.put("letter", new LetterFilter("A", "C"));
        Intent result = new Intent().putExtra("filterlist", (java.io.Serializable) chosen);
        // The result is handed straight to the fragment without the dialog; settle lets the reload
        // finish.
        fragment.onActivityResult(0, Activity.RESULT_OK, result);
        settle(1500);
        BaseSearchListAdapter<Exhibitor> adapter = adapter(fragment.exhibitorList);
        List<String> rows = rows(adapter);
        assertTrue(rows.containsAll(Arrays.asList("Acme Robotics", "Acme Sensorik", "Cloudwerk Software")));
        for (String row : rows) {
            // Every row starts with A or C, so no other letter passes the OR of the two LIKE
            // clauses.
            assertTrue(row, row.startsWith("A") || row.startsWith("C"));
        }
        // Each chosen value shows as a chip labelled with its text and ✕.
        assertNotNull(find("C ✕"));

        // Tapping a chip removes that value and reloads, so only C names remain.
        tap("A ✕");
        rows = rows(adapter);
        assertTrue(rows.contains("Cloudwerk Software"));
        for (String row : rows) {
            assertTrue(row, row.startsWith("C"));
        }

        // Twenty letters, after which the chips end in a … chip that the next steps tap.
        chosen.put("letter", new LetterFilter("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"));
        fragment.onActivityResult(0, Activity.RESULT_OK, result);
        settle(1500);
        tap("…");
        // The dialog is shown under tag dialog and gets the current choice as a list in its
        // filterlist argument; the first entry holds all 20 values.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof FilterDialogFragment);
        List<?> current = (List<?>) dialog.getArguments().getSerializable("filterlist");
        assertEquals(20, ((IFilter) current.get(0)).getFilterValues().size());
        // No configured filter exists for this list, so the dialog shows its empty text.
        assertNotNull(find("Für diese Liste gibt es keine Filter."));

        tap("Anwenden");
        // Applying from the dialog brings the list back to every exhibitor.
        assertEquals(exhibitorCount(), adapter.getItemCount());
    }

    /** Job 3's rule: filters and search text narrow the list and its index together (AND). */
    @Test
    public void filtersCombineWithEachOtherAndWithTheSearch() throws Exception {
        launch();
        Context context = RuntimeEnvironment.getApplication();
        // An OR of three letter LIKE clauses ANDed with main_booth = 1; Ö is listed as its own
        // value because each LIKE compares the name's first character as written.
        List<IFilter> filters = new ArrayList<IFilter>(Arrays.asList(new LetterFilter("A", "O", "Ö"), new ColumnFilter("main_booth", "1")));

        List<String> expected = new ArrayList<>();
        // Rows per index letter, built with the same rule in Java; O and Ö names both count under
        // O, since letterOf folds the umlaut. Map equality ignores the TreeMap's order.
        Map<String, Integer> expectedIndex = new java.util.TreeMap<>();
        CloseableIterator<Exhibitor> all = ExhibitorDAO.instance(context).getExhibitorList(null, null);
        while (all.hasNext()) {
            Exhibitor exhibitor = all.next();
            if (exhibitor.shortName.matches("^[AOÖ].*") && exhibitor.mainBooth == 1) {
                expected.add(exhibitor.shortName);
                String letter = letterOf(exhibitor.shortName);
                expectedIndex.put(letter, expectedIndex.containsKey(letter) ? expectedIndex.get(letter) + 1 : 1);
            }
        }
        // closeQuietly releases the database cursor behind the ORMLite iterator.
        all.closeQuietly();
        assertTrue(expected.containsAll(Arrays.asList("Acme Robotics", "O'Neill Werkzeuge", "Ölwerk")));
        // Checks on the data itself: three names fit the rule, while one A name fails the
        // main_booth condition.
        assertFalse(expected.contains("Acme Sensorik"));

        // The DAO with both filters must return the same names in the same order as the Java rule
        // applied to the full list.
        assertEquals(expected, names(ExhibitorDAO.instance(context).getExhibitorList(null, filters)));
        // getIndex yields the same per-letter counts, so the fast-scroll index narrows along with
        // the rows.
        assertEquals(expectedIndex, ExhibitorDAO.instance(context).getIndex(null, filters));
        // Search text öl ANDed with the filters leaves one row, so lower-case ö matches the
        // upper-case Ö at the start of the name.
        assertEquals(Arrays.asList("Ölwerk"), names(ExhibitorDAO.instance(context).getExhibitorList("öl", filters)));
    }

    /** Job 4: the detail's blocks, the logo, the website and the phone. */
    @Test
    public void detailShowsItsBlocksAndOpensWebsiteAndPhone() throws Exception {
        launch();
        // Exhibitor 9101 has no partners and no events, so neither block title may appear.
        route("exhibitor/9101");
        for (String text : new String[]{"O'Neill Werkzeuge", "Halle 2 - C30", "Frau Mara Klein", "Messeallee 30",
                "30521 Hannover", "Deutschland", "Handwerkzeuge und Werkstattausrüstung."}) {
            assertNotNull(text, find(text));
        }
        assertNull(find("Partneraussteller"));
        assertNull(find("Veranstaltungen des Ausstellers"));
        // Waits before checking that the title logo view has received a drawable.
        settle(1500);
        assertNotNull(((ImageView) activity.findViewById(R.id.exhibitor_detail_title_logo)).getDrawable());

        tap("https://oneill.example.com");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The website opens ACTION_VIEW with the URL exactly as shown.
        assertEquals("https://oneill.example.com", browser.getDataString());
        tap("+49 511 / 89-0");
        Intent dialer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        // The phone number becomes tel: data with its spaces and slash kept.
        assertEquals("tel:+49 511 / 89-0", dialer.getData().toString());

        route("exhibitor/1003");
        // On 1003 the partner block's count, found beside the title in its parent view, shows 2;
        // the events block appears, and the main-exhibitor link does not.
        assertEquals("2", ((TextView) ((View) find("Partneraussteller").getParent()).findViewById(R.id.single_link_count)).getText().toString());
        assertNotNull(find("Veranstaltungen des Ausstellers"));
        assertNull(find("Hauptaussteller"));
    }

    /** Job 5: the star toggles the bookmark both ways, on the list and on the detail. */
    @Test
    public void starTogglesTheBookmarkOnEveryScreen() throws Exception {
        launch();
        route("exhibitors");
        tap(star("Bergmann Maschinenbau"));
        assertEquals("★", star("Bergmann Maschinenbau").getText().toString());
        // The list star sets the bookmark: the star becomes ★ and the DAO holds status added.
        assertEquals("added", BookmarkDAO.instance(activity).getBookmark(1006).status);

        route("exhibitor/1006");
        TextView detailStar = (TextView) activity.findViewById(R.id.detail_function_bookmark_icon);
        // The detail reads the same bookmark, so its star is already filled.
        assertEquals("★", detailStar.getText().toString());
        tap(detailStar);
        assertEquals("☆", detailStar.getText().toString());
        // Toggling off keeps the bookmark row and marks it removed.
        assertEquals("removed", BookmarkDAO.instance(activity).getBookmark(1006).status);

        back();
        // Back on the list, the row reflects the change made on the detail.
        assertEquals("☆", star("Bergmann Maschinenbau").getText().toString());
    }

    /** Job 6: note and reminder through the action sheet, then share and calendar. */
    @Test
    public void actionSheetEditsNoteAndReminderAndSharesTheExhibitor() throws Exception {
        launch();
        route("exhibitor/1009");

        // ⋮ opens the action sheet; the note editor's field is found by its hint text.
        tap("⋮");
        tap("Notiz");
        ((EditText) find("Ihre Notiz")).setText("Prospekt holen");
        tap("Speichern");
        // Saving stores the text on the bookmark of 1009 and shows the note icon in the title bar.
        assertEquals("Prospekt holen", BookmarkDAO.instance(activity).getBookmark(1009).text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exhibitor_detail_title_iconbar_note_icon).getVisibility());

        tap("⋮");
        tap("Erinnerung");
        tap("Speichern");
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        Intent reminder = null;
        // Scans every scheduled alarm and keeps the last one whose PendingIntent targets the
        // reminder receiver, skipping the app's other alarms.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (UpdateReminderNotificationReceiver.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = scheduled;
                reminder = shadowOf(scheduled.operation).getSavedIntent();
            }
        }
        assertEquals(1009, reminder.getLongExtra(UpdateReminderNotificationReceiver.BOOKMARK_ID, 0));
        assertEquals("Energie Nord", reminder.getStringExtra(UpdateReminderNotificationReceiver.BOOKMARK_LABEL));
        // The alarm fires at the stored start time, which must also equal the bookmark's alarm
        // date.
        assertEquals(alarm.triggerAtTime, reminder.getLongExtra(UpdateReminderNotificationReceiver.BOOKMARK_START_TIMESTAMP, 0));
        assertEquals(alarm.triggerAtTime, BookmarkDAO.instance(activity).getBookmark(1009).alarm.getTime());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exhibitor_detail_title_alarm_icon).getVisibility());

        tap("⋮");
        tap("Teilen");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a share intent whose text joins the exhibitor name and its web
        // address.
        assertEquals("Besuchen Sie Energie Nord auf der Messe: https://www.example.com/aussteller/energie-nord",
                share.getStringExtra(Intent.EXTRA_TEXT));
        tap("⋮");
        tap("In den Kalender");
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Calendar export uses ACTION_EDIT with the name under the title extra.
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Energie Nord", calendar.getStringExtra("title"));

        // the list row with the note and reminder, reused for an exhibitor without a bookmark, drops them
        route("exhibitors");
        RecyclerView list = ((ExhibitorListFragment) shown()).exhibitorList;
        // The holder of the row that contains the name's text view.
        RecyclerView.ViewHolder row = list.findContainingViewHolder(find("Energie Nord"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_note_icon).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, row.getAdapterPosition() - 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_note_icon).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_alarm_icon).getVisibility());
    }

    /** Job 7: the co-exhibitors of a shared booth, and the way back to the main exhibitor. */
    @Test
    public void partnerExhibitorsListTheCoExhibitors() throws Exception {
        launch();
        route("exhibitor/1003");
        // The partner list of 1003 shows its co-exhibitors, one of them with an umlaut name.
        tap("Partneraussteller");
        assertTrue(shown() instanceof PartnerExhibitorListFragment);
        assertNotNull(find("Acme Sensorik"));
        assertNotNull(find("Übersee Logistik"));

        tap("Acme Sensorik");
        assertEquals("1004", shown().getArguments().getString("id"));
        tap("Acme Robotics");
        // From a partner's detail, the main exhibitor link returns to 1003.
        assertEquals("1003", shown().getArguments().getString("id"));
    }

    /** Selects exhibitors by the first letters of their short names (a filter of these tests). */
    static class LetterFilter extends BaseFilter<Exhibitor> {
        /**
         * Config id letter, and one value per letter whose key and both array entries are the
         * letter itself; LinkedHashMap keeps the given order for chips and dialog.
         */
        LetterFilter(String... letters) {
            Filter config = new Filter();
            config.id = "letter";
            setFilter(config);
            Map<String, String[]> values = new LinkedHashMap<>();
            for (String letter : letters) {
                values.put(letter, new String[]{letter, letter});
            }
            setFilterValues(values);
        }

        @Override
        public Where<Exhibitor, Long> getFilter(Where<Exhibitor, Long> where, Context context, String columnName) {
            try {
                // Adds one short_name LIKE 'X%' clause per selected value held in BaseFilter's
                // filter. With more than one value, or(n) joins the last n clauses, so A and C
                // give (LIKE 'A%' OR LIKE 'C%'). One value stands alone, and with none the Where
                // comes back without a clause.
                for (String letter : filter) {
                    where.like("short_name", letter + "%");
                }
            } catch (java.sql.SQLException e) {
                // SQLException is checked and the overridden signature declares none, so it is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return filter.size() > 1 ? where.or(filter.size()) : where;
        }

        @Override
        public Iterable<String[]> getList(Context context) {
            // The selectable values are exactly the ones given to the constructor.
            return getFilterValues().values();
        }
    }

    /** Selects exhibitors whose column holds one of the values (a filter of these tests). */
    static class ColumnFilter extends BaseFilter<Exhibitor> {
        private final String column;

        ColumnFilter(String column, String... values) {
            this.column = column;
            // The values go into a HashMap, so their order is not kept, which an IN clause does
            // not need.
            Map<String, String[]> selected = new HashMap<>();
            for (String value : values) {
                selected.put(value, new String[]{value, value});
            }
            setFilterValues(selected);
        }

        @Override
        public Where<Exhibitor, Long> getFilter(Where<Exhibitor, Long> where, Context context, String columnName) {
            try {
                // One IN clause on the stored column, such as main_booth IN ('1'); the columnName
                // passed by the caller is not used.
                return where.in(column, filter);
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Iterable<String[]> getList(Context context) {
            return getFilterValues().values();
        }
    }

    /** The bookmark star in the list row of the exhibitor. */
    private TextView star(String name) {
        // Climbs from the name's text view through its parents until one contains the star view,
        // so the star of that row and not another is returned.
        View row = find(name);
        while (row.findViewById(R.id.item_icon) == null) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(R.id.item_icon);
    }

    private static List<String> rows(BaseSearchListAdapter<Exhibitor> adapter) {
        List<String> rows = new ArrayList<>();
        // Starts after the adapter's header rows and stops at once when the adapter has no items,
        // collecting short names.
        for (int i = adapter.getHeaderCount(); adapter.hasItems() && i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItem(i).shortName);
        }
        return rows;
    }

    private static List<String> sectionTitles(BaseSearchListAdapter<Exhibitor> adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getSections().size(); i++) {
            // Titles of the fast-scroll sections in adapter order.
            titles.add(((de.brirevik.ui.fastscroll.SectionIndex) adapter.getSections().get(i)).title);
        }
        return titles;
    }

    private static int exhibitorCount() {
        // Size of the unfiltered, unsearched DAO list, the reference for a full exhibitor list.
        return names(ExhibitorDAO.instance(RuntimeEnvironment.getApplication()).getExhibitorList(null, null)).size();
    }

    /**
     * Drains the iterator and then closes it, so callers need not close it themselves.
     */
    private static List<String> names(CloseableIterator<Exhibitor> iterator) {
        List<String> names = new ArrayList<>();
        while (iterator.hasNext()) {
            names.add(iterator.next().shortName);
        }
        iterator.closeQuietly();
        return names;
    }

    /** The index letter of a name: its first letter without accent, "#" for anything else. */
    private static String letterOf(String name) {
        // Upper-cases the first character, splits accents off with NFD and keeps only the base
        // letter: Ä becomes A followed by a combining mark, so A is kept; a leading 3 fails [A-Z]
        // and gives #.
        String first = name.substring(0, 1).toUpperCase();
        String folded = java.text.Normalizer.normalize(first, java.text.Normalizer.Form.NFD).substring(0, 1);
        return folded.matches("[A-Z]") ? folded : "#";
    }
}
