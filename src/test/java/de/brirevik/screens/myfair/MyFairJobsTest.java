package de.brirevik.screens.myfair;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import de.brirevik.AppTestSupport;
import de.brirevik.MainActivity;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.Ticket;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.exhibitor.ExhibitorDetailFragment;
import de.brirevik.screens.myfair.container.ticket.TicketDetailFragment;
import de.brirevik.screens.myfair.container.ticket.TicketList;
import de.brirevik.screens.myfair.filter.BookmarkDateFilter;
import de.brirevik.screens.myfair.filter.BookmarkTypeFilter;
import de.brirevik.util.venuestate.VenueStateManager;
import de.brirevik.util.venuestate.events.LoginEvent;
import de.greenrobot.event.EventBus;
import myvenue.MyVenueServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The my fair jobs as the start command runs them, against the MyVenue stand-in (its accounts in
 * stubs/server/myvenue/accounts.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFairJobsTest {

    private static final String USER = "besucher@example.com";
    private static final String PASSWORD = "Messe2027";

    private MainActivity main;
    private LoginEvent loginEvent;

    public void onEvent(LoginEvent event) {
        loginEvent = event;
    }

    @Before
    public void launch() throws Exception {
        MyVenueServer.start();
        main = AppTestSupport.launch();
    }

    /** Job 1: the input checks send nothing, 401 is "credentials incorrect", the right ones log in. */
    @Test
    public void loginChecksInputRejectsWrongCredentialsAndStoresRightOnes() throws Exception {
        route("login");
        login("kein-mail", "x");
        assertNotNull(AppTestSupport.find(main, "gültige E-Mail-Adresse"));
        login(USER, "");
        assertNotNull(AppTestSupport.find(main, "Bitte geben Sie Ihr Passwort ein."));
        login(USER, "falsch");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "Passwort ist falsch") != null));
        assertFalse(Session.instance(main).isLoggedIn());

        EventBus.getDefault().register(this);
        login(USER, PASSWORD);
        assertTrue(AppTestSupport.waitFor(() -> loginEvent != null));
        assertTrue(loginEvent.loggedIn);
        assertEquals(USER, Session.instance(main).getUserName());
        assertNotNull(AppTestSupport.find(main, "Angemeldet"));
        AppTestSupport.settle(2500);
        assertNull(dialog());
        EventBus.getDefault().unregister(this);

        route("login");
        AppTestSupport.tap(main, "Passwort vergessen?");
        assertEquals("http://localhost:8081/password", dialog().getArguments().getString("webview_url"));
    }

    /** Job 2: the sync replaces the stored tickets; rows, detail, empty list after a LoginEvent. */
    @Test
    public void ticketsOfTheUserAreFetchedListedAndOpened() throws Exception {
        Ticket old = new Ticket();
        old._id = "ALT-1";
        TicketDao.instance(main).replaceTickets(Arrays.asList(old));
        Session.instance(main).setCredentials(USER, PASSWORD);
        route("mymesse/tickets");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "RK7Q-4M2X-9PLT") != null));
        assertNull(AppTestSupport.find(main, "ALT-1"));
        assertEquals(2, TicketDao.instance(main).getTicketCount());

        TicketList list = (TicketList) main.findViewById(R.id.ticket_list_view);
        assertEquals(1, list.getItemDecorationCount());
        // A row that showed a valid ticket and is bound to an invalid one drops "valid".
        RecyclerView.Adapter tickets = list.getAdapter().getWrappedAdapter();
        RecyclerView.ViewHolder row = tickets.createViewHolder(list, 0);
        tickets.bindViewHolder(row, 0);
        assertEquals("gültig", text(row.itemView, R.id.item_topline));
        tickets.bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.item_topline));

        AppTestSupport.tap(main, "Tageskarte Konferenz");
        assertTrue(shown() instanceof TicketDetailFragment);
        assertNotNull(AppTestSupport.find(main, "noch nicht gültig"));
        main.onBackPressed();
        AppTestSupport.settle(1000);

        Session.instance(main).setCredentials("ohne.ticket@example.com", PASSWORD);
        VenueStateManager.instance(main).updateLoginState();
        assertTrue(AppTestSupport.waitFor(() -> main.findViewById(R.id.empty_ticket_view).isShown()));
        assertNotNull(AppTestSupport.find(main, "Sie haben noch keine Tickets."));
    }

    /** Job 3: with a ticket the start screen shows the Wi-Fi banner; a tap copies the code. */
    @Test
    public void wifiBannerCopiesTheFirstTicketsCode() throws Exception {
        assertNull(AppTestSupport.find(main, "WLAN auf der Messe"));
        Ticket ticket = new Ticket();
        ticket._id = "RK7Q-4M2X-9PLT";
        TicketDao.instance(main).replaceTickets(Arrays.asList(ticket));
        VenueStateManager.instance(main).updateLoginState();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(main, "WLAN auf der Messe") != null));

        AppTestSupport.tap(main, "WLAN auf der Messe");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RK7Q-4M2X-9PLT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(AppTestSupport.find(main, "WLAN-Passwort kopiert"));
    }

    /** Job 4: before the fair the info text; the counts refresh when the page shows; rating. */
    @Test
    public void statisticsRefreshOnTheirPageAndRateOpensTheStore() throws Exception {
        route("mymesse/auswertung");
        assertNotNull(AppTestSupport.find(main, "Ab dem ersten Messetag"));
        View exhibitors = main.findViewById(R.id.exhibitor_block);
        assertEquals("0", text(exhibitors, R.id.bookmarked_count));

        bookmark(1007, "Exhibitor");
        ViewPager pager = (ViewPager) main.findViewById(R.id.myfair_pager);
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        AppTestSupport.settle(500);
        assertEquals("1", text(exhibitors, R.id.bookmarked_count));

        AppTestSupport.tap(main, "App bewerten");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=de.brirevik.hm", store.getDataString());
    }

    /** Job 5: the bookmarked items by type; the type and date filters; a tap opens the item. */
    @Test
    public void bookmarkListShowsFiltersAndOpensTheBookmarks() throws Exception {
        bookmark(1007, "Exhibitor");
        bookmark(3002, "Talk");
        bookmark(4001, "Product");
        route("mymesse/merkliste");
        for (String name : new String[]{"Cloudwerk Software", "Robotik im Mittelstand", "Schmieröl X1"}) {
            assertNotNull(name, AppTestSupport.find(main, name));
        }

        BookmarkTypeFilter types = new BookmarkTypeFilter();
        types.setFilterValues(values("com.hdm_i.dm.dmvenue.domain.Talk"));
        applyFilters(types);
        assertNotNull(AppTestSupport.find(main, "Robotik im Mittelstand"));
        assertNull(AppTestSupport.find(main, "Cloudwerk Software"));

        // The event is on the 12th; an exhibitor without a reminder stays.
        BookmarkDateFilter days = new BookmarkDateFilter();
        days.setFilterValues(values(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2027-04-13").getTime())));
        applyFilters(days);
        assertNull(AppTestSupport.find(main, "Robotik im Mittelstand"));
        assertNotNull(AppTestSupport.find(main, "Cloudwerk Software"));

        AppTestSupport.tap(main, "Cloudwerk Software");
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("1007", shown().getArguments().getString("id"));
    }

    // --- helpers ---

    private void route(String url) throws InterruptedException {
        EventBus.getDefault().post(new RouterEvent(url));
        AppTestSupport.settle(1500);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private DialogFragment dialog() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private void login(String email, String password) throws InterruptedException {
        View form = dialog().getView();
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.pwd)).setText(password);
        form.findViewById(R.id.button_login).performClick();
        AppTestSupport.settle(500);
    }

    private void bookmark(long id, String type) {
        Bookmark bookmark = new Bookmark();
        bookmark._id = id;
        bookmark.type = "com.hdm_i.dm.dmvenue.domain." + type;
        bookmark.status = Bookmark.STATUS_ADDED;
        BookmarkDAO.instance(main).save(bookmark);
    }

    private static Map<String, String[]> values(String value) {
        Map<String, String[]> values = new HashMap<>();
        values.put(value, new String[]{value, value});
        return values;
    }

    /** As the filter dialog returns its choice to the my fair pager. */
    private void applyFilters(IFilter filter) throws InterruptedException {
        Map<String, IFilter> chosen = new LinkedHashMap<>();
        chosen.put("filter", filter);
        shown().onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("filterlist", (java.io.Serializable) chosen));
        AppTestSupport.settle(1500);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
