/*
 * Robolectric tests for the My Fair screens: login, the ticket list and detail, the Wi-Fi banner,
 * statistics and the bookmark list, each run against a local MyVenue server. The @Before method
 * starts that server and launches the app, so every test opens on a live activity with the server
 * already up. Tests seed state directly through the ticket DAO, the session, the config's banners
 * and bookmark(), then route to a screen and check what it shows. Asynchronous results are polled
 * with waitFor, and the login result also arrives as a LoginEvent on the EventBus.
 */
package de.brirevik.screens.myfair;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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

import de.brirevik.AppJobsSupport;
import de.brirevik.AppTestSupport;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.Session;
import de.brirevik.data.model.Ticket;
import de.brirevik.hm.R;
import de.brirevik.notification.banner.NotificationBanner;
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
public class MyFairJobsTest extends AppJobsSupport {

    private static final String USER = "besucher@example.com";
    private static final String PASSWORD = "Messe2027";

    /**
     * Last LoginEvent delivered to this test; stays null until a login completes while the test is
     * registered.
     */
    private LoginEvent loginEvent;

    /**
     * Public and named onEvent so greenrobot EventBus finds it as the subscriber method when this
     * test registers.
     */
    public void onEvent(LoginEvent event) {
        loginEvent = event;
    }

    @Before
    public void start() throws Exception {
        // The server must be running before launch(), since start-up may already call it.
        MyVenueServer.start();
        launch();
    }

    /** Job 1: the input checks send nothing, 401 is "credentials incorrect", the right ones log in. */
    @Test
    public void loginChecksInputRejectsWrongCredentialsAndStoresRightOnes() throws Exception {
        route("login");
        // The show toggle switches the password field to the visible-password input type.
        AppTestSupport.tap(activity, "anzeigen");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) dialog().getView().findViewById(R.id.pwd)).getInputType());
        // A malformed address and then an empty password are rejected with local error messages.
        login("kein-mail", "x");
        assertNotNull(AppTestSupport.find(activity, "gültige E-Mail-Adresse"));
        login(USER, "");
        assertNotNull(AppTestSupport.find(activity, "Bitte geben Sie Ihr Passwort ein."));
        login(USER, "falsch");
        // The rejection of wrong credentials arrives asynchronously, so the test polls until its
        // message appears.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(activity, "Passwort ist falsch") != null));
        assertFalse(Session.instance(activity).isLoggedIn());

        // Registering only now keeps loginEvent null through the failed attempts, so the wait
        // below can only end on the correct login.
        EventBus.getDefault().register(this);
        login(USER, PASSWORD);
        assertTrue(AppTestSupport.waitFor(() -> loginEvent != null));
        assertTrue(loginEvent.loggedIn);
        assertEquals(USER, Session.instance(activity).getUserName());
        assertNotNull(AppTestSupport.find(activity, "Angemeldet"));
        // Lets the success message time out and the dialog close before checking that it is gone.
        settle(2500);
        assertNull(dialog());
        // Unregistered so the bus holds no reference to this test instance after it ends.
        EventBus.getDefault().unregister(this);

        route("login");
        AppTestSupport.tap(activity, "Passwort vergessen?");
        // The forgotten-password link opens a web dialog whose URL is passed as an argument.
        assertEquals("http://localhost:8081/password", dialog().getArguments().getString("webview_url"));
    }

    /** Job 2: the sync replaces the stored tickets; rows, detail, empty list after a LoginEvent. */
    @Test
    public void ticketsOfTheUserAreFetchedListedAndOpened() throws Exception {
        Ticket old = new Ticket();
        old._id = "ALT-1";
        // A stored ticket that the server does not return, so its absence after the sync shows the
        // list was replaced, not merged.
        TicketDao.instance(activity).replaceTickets(Arrays.asList(old));
        Session.instance(activity).setCredentials(USER, PASSWORD);
        route("mymesse/tickets");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(activity, "RK7Q-4M2X-9PLT") != null));
        assertNull(AppTestSupport.find(activity, "ALT-1"));
        assertEquals(2, TicketDao.instance(activity).getTicketCount());

        TicketList list = (TicketList) activity.findViewById(R.id.ticket_list_view);
        assertEquals(1, list.getItemDecorationCount());
        // A row that showed a valid ticket and is bound to an invalid one drops "valid".
        RecyclerView.Adapter tickets = list.getAdapter().getWrappedAdapter();
        // One holder is bound to row 0 and then to row 1, checking that rebinding clears the valid
        // text instead of keeping it.
        RecyclerView.ViewHolder row = tickets.createViewHolder(list, 0);
        tickets.bindViewHolder(row, 0);
        assertEquals("gültig", text(row.itemView, R.id.item_topline));
        tickets.bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.item_topline));

        AppTestSupport.tap(activity, "Tageskarte Konferenz");
        assertTrue(shown() instanceof TicketDetailFragment);
        assertNotNull(AppTestSupport.find(activity, "noch nicht gültig"));
        activity.onBackPressed();
        settle(1000);

        // Switching to an account with no tickets and refreshing the login state must end on the
        // empty view.
        Session.instance(activity).setCredentials("ohne.ticket@example.com", PASSWORD);
        VenueStateManager.instance(activity).updateLoginState();
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.empty_ticket_view).isShown()));
        assertNotNull(AppTestSupport.find(activity, "Sie haben noch keine Tickets."));
    }

    /**
     * Job 3: with a ticket the start screen shows the Wi-Fi banner, passing over a banner without
     * handler; a tap copies the code.
     */
    @Test
    public void wifiBannerCopiesTheFirstTicketsCode() throws Exception {
        assertNull(AppTestSupport.find(activity, "WLAN auf der Messe"));
        // A banner without a handler is put first, so the Wi-Fi banner must still be found after
        // skipping it.
        NotificationBanner withoutHandler = new NotificationBanner();
        withoutHandler.key = "umfrage";
        de.brirevik.config.Config.instance(activity).getNotificationBanners().add(0, withoutHandler);
        Ticket ticket = new Ticket();
        ticket._id = "RK7Q-4M2X-9PLT";
        TicketDao.instance(activity).replaceTickets(Arrays.asList(ticket));
        // Refreshing the login state makes the start screen re-evaluate its banners with the new
        // ticket.
        VenueStateManager.instance(activity).updateLoginState();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.find(activity, "WLAN auf der Messe") != null));

        AppTestSupport.tap(activity, "WLAN auf der Messe");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RK7Q-4M2X-9PLT", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(AppTestSupport.find(activity, "WLAN-Passwort kopiert"));
    }

    /** Job 4: before the fair the info text; the counts refresh when the page shows; rating. */
    @Test
    public void statisticsRefreshOnTheirPageAndRateOpensTheStore() throws Exception {
        route("mymesse/auswertung");
        assertNotNull(AppTestSupport.find(activity, "Ab dem ersten Messetag"));
        View exhibitors = activity.findViewById(R.id.exhibitor_block);
        // Before any bookmark the exhibitor count reads 0.
        assertEquals("0", text(exhibitors, R.id.bookmarked_count));

        bookmark(1007, "Exhibitor");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.myfair_pager);
        // Paging away and back to page 2 makes the page show again, which is when the counts
        // refresh.
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        settle(500);
        assertEquals("1", text(exhibitors, R.id.bookmarked_count));

        AppTestSupport.tap(activity, "App bewerten");
        Intent store = shadowOf(activity).getNextStartedActivity();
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
            assertNotNull(name, AppTestSupport.find(activity, name));
        }

        BookmarkTypeFilter types = new BookmarkTypeFilter();
        // The type filter is keyed by the fully qualified name of the bookmarked item's type.
        types.setFilterValues(values("com.hdm_i.dm.dmvenue.domain.Talk"));
        applyFilters(types);
        assertNotNull(AppTestSupport.find(activity, "Robotik im Mittelstand"));
        assertNull(AppTestSupport.find(activity, "Cloudwerk Software"));

        // The event is on the 12th; an exhibitor without a reminder stays.
        BookmarkDateFilter days = new BookmarkDateFilter();
        // The date filter value is the chosen day's start in epoch milliseconds, parsed in the
        // default time zone.
        days.setFilterValues(values(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2027-04-13").getTime())));
        applyFilters(days);
        assertNull(AppTestSupport.find(activity, "Robotik im Mittelstand"));
        assertNotNull(AppTestSupport.find(activity, "Cloudwerk Software"));

        AppTestSupport.tap(activity, "Cloudwerk Software");
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("1007", shown().getArguments().getString("id"));
    }

    /**
     * Dialogs in these screens are shown with the fragment tag dialog; returns null once it has
     * closed.
     */
    private DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Requires the login dialog to be showing; fills both fields, submits and waits 500 ms.
     */
    private void login(String email, String password) throws InterruptedException {
        View form = dialog().getView();
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.pwd)).setText(password);
        form.findViewById(R.id.button_login).performClick();
        settle(500);
    }

    /**
     * Builds the filter value map with the value as its key and as both entries of its array.
     */
    private static Map<String, String[]> values(String value) {
        Map<String, String[]> values = new HashMap<>();
        values.put(value, new String[]{value, value});
        return values;
    }

    /** As the filter dialog returns its choice to the my fair pager. */
    private void applyFilters(IFilter filter) throws InterruptedException {
        // A LinkedHashMap keeps the insertion order and is serializable, so it can travel as an
        // intent extra.
        Map<String, IFilter> chosen = new LinkedHashMap<>();
        chosen.put("filter", filter);
        // Delivers the choice straight to the shown fragment's result handler with request code 0,
        // then waits for the list to reload.
        shown().onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("filterlist", (java.io.Serializable) chosen));
        settle(1500);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
