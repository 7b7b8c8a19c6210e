/*
 * Runs the start screen's blocks, the program screen and the web view routes inside the launched
 * app. It checks their views, the routes they post, the tracking they record, and the bookmarks
 * and conditions behind them. Posted routes are read from the routes list of StartJobsSupport, so
 * clicks are followed by settle before the newest entries are read. The block helper finds a
 * container among the start list's children. Several tests restart a block or post a bus event to
 * drive it again.
 */
package de.brirevik.screens.start;

import android.location.Location;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import de.brirevik.AppTestSupport;
import de.brirevik.config.model.Container;
import de.brirevik.container.ContainerStatusMapper;
import de.brirevik.container.IContainer;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.hm.R;
import de.brirevik.screens.dispatcher.ProgramDispatcherFragment;
import de.brirevik.screens.map.container.NearbyMapView;
import de.brirevik.screens.start.container.InfoContainer;
import de.brirevik.screens.start.container.NearByContainer;
import de.brirevik.screens.start.container.next_events.NextEventsContainer;
import de.brirevik.screens.webview.WebViewFragment;
import de.brirevik.util.venuestate.VenueStateManager;
import de.brirevik.util.venuestate.events.LoginEvent;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen's blocks, the program screen and the web pages (issue 6), as the app runs
 * them from MainActivity and the Router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class StartScreenTest extends StartJobsSupport {

    /** Jobs 1 and 2: one button per info page; a tap tracks and shows the page from the content. */
    @Test
    public void infoButtonsOpenTheirStaticPages() throws Exception {
        launch();
        // The info page buttons carry the page titles as their text.
        assertNotNull(find("Öffnungszeiten"));
        tap("Anreise");

        assertTrue(shown() instanceof WebViewFragment);
        assertEquals("Anreise", activity.getActionBar().getTitle().toString());
        // A static page loads from the content's pages folder, named after the page.
        assertTrue(loadedUrl(shown().getView()).endsWith("/content/pages/anreise.html"));
        // The trailing comma limits the match to this exact action name, not a longer one that
        // starts with it.
        assertTrue(AppTestSupport.tracked().toString().contains("action=Home_Info,"));
    }

    /** Job 2: a link in the web view, the map's legend, and the modal form with title and login. */
    @Test
    public void webViewRoutesShowLinksPagesAndLoginForms() throws Exception {
        launch();
        // webview_url is URL-encoded in the route and must reach the web view decoded.
        route("webview?webview_content_type=link&webview_url=http%3A%2F%2Flocalhost%3A8080%2Fappinapp%2Findex.html");
        assertEquals("http://localhost:8080/appinapp/index.html", loadedUrl(shown().getView()));
        // A staticpage route names only the page id; both the loaded URL and the toolbar title
        // follow from it.
        route("webview?webview_content_type=staticpage&webview_page_id=legende");
        assertTrue(loadedUrl(shown().getView()).endsWith("/content/pages/legende.html"));
        assertEquals("Legende", activity.getActionBar().getTitle().toString());

        // The modal route opens a dialog instead of a fragment, and its title comes from
        // webview_title.
        route("webview_modal?webview_content_type=link&webview_url=http%3A%2F%2Flocalhost%3A8080%2Fshop&webview_title=Tickets"
                + "&webview_username=anna&webview_password=geheim");
        assertNotNull(find("Tickets"));
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview_content);
        assertEquals("http://localhost:8080/shop", shadowOf(page).getLastLoadedUrl());
        // onPageFinished is called by hand because Robolectric's web view loads nothing; the login
        // script is read only after that call.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://localhost:8080/shop");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The script must hold the username and the password from the route, each as a quoted
        // string literal.
        assertTrue(script.contains("\"anna\"") && script.contains("\"geheim\""));
        tap("✕");
        // The dialog's close button dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Jobs 3 and 5: the nearby block with its map and link, the program block with its items and link. */
    @Test
    public void nearbyAndProgramBlocksOpenTheirRoutes() throws Exception {
        launch();
        NearByContainer nearBy = block(NearByContainer.class);
        assertEquals(1, ((android.view.ViewGroup) nearBy.findViewById(R.id.content_container)).getChildCount());
        assertTrue(nearBy.findViewById(R.id.nearby_map) instanceof NearbyMapView);
        // Both clicks are made before a single settle, so their two routes are read together as
        // the newest pair, in click order.
        click("Karte zeigen");
        click("Veranstaltungen");
        settle(1500);
        assertEquals(Arrays.asList("map", "events"), routes.subList(routes.size() - 2, routes.size()));
        assertTrue(AppTestSupport.tracked().toString().contains("action=Home_Program,"));

        route("start");
        tap("Ganzes Programm");
        // The whole-program link opens the program dispatcher, whose entries are checked by their
        // labels.
        assertTrue(shown() instanceof ProgramDispatcherFragment);
        assertNotNull(find("Aussteller A–Z"));
        assertNotNull(find("Veranstaltungen"));
        tap("Referenten");
        assertEquals("speakers", routes.get(routes.size() - 1));
        assertTrue(AppTestSupport.tracked().toString().contains("action=Program_Speakers,"));
    }

    /** Job 4: the next three events with place, time and star, refreshed while shown; a tap opens one, "show all" the list. */
    @Test
    public void comingNextListsTheNextThreeEvents() throws Exception {
        launch();
        // The refresh timer is recognized only by its thread name, and it must be running while
        // the start screen is shown.
        assertTrue(refreshTimerRuns());
        NextEventsContainer next = block(NextEventsContainer.class);
        // Only three rows are shown although more events follow, so the fourth event is absent.
        assertEquals(3, ((android.view.ViewGroup) next.findViewById(R.id.content_container)).getChildCount());
        assertNotNull(find("Pressekonferenz zur Messe"));
        assertNotNull(find("08:30 – 09:15 Uhr"));
        assertNotNull(find("Robotik im Mittelstand"));
        assertNull(find("Cloud für die Fertigung"));

        // The star is found under the title's grandparent, the row, so it belongs to that event.
        TextView star = (TextView) ((View) find("Pressekonferenz zur Messe").getParent().getParent()).findViewById(R.id.item_icon);
        star.performClick();
        settle(500);
        // The bookmark is stored under event id 9300 with status added, and the star's text
        // switches to the bookmark_selected string.
        assertEquals("added", BookmarkDAO.instance(activity).getBookmark(9300).status);
        assertEquals(activity.getString(R.string.bookmark_selected), star.getText().toString());

        click("Pressekonferenz zur Messe");
        click("Alle zeigen");
        settle(1500);
        // The row tap posts the event's route, then show-all posts the event list with a target
        // date, so these are the last two routes.
        assertEquals("event/9300", routes.get(routes.size() - 2));
        assertTrue(routes.get(routes.size() - 1).startsWith("events?targetDate="));
        assertFalse(refreshTimerRuns()); // the start screen is left
    }

    /** Job 4's rule: the navigation button is red when the walk from the user's position makes one late. */
    @Test
    public void navigationButtonTurnsRedWhenTheWalkMakesOneLate() throws Exception {
        launch();
        // An event starting ten minutes from now and ending forty minutes from now is inserted
        // straight into the database, at geo id 103, so it is among the next events.
        DmagOrmLiteSqliteHelper.instance(activity).getWritableDatabase().execSQL(
                "INSERT INTO events (_id, name, start_date, end_date, geo_id, area_name, poi_name) VALUES (9302, 'Gleich', ?, ?, 103, 'Halle 1', 'B20')",
                new Object[]{dbDate(System.currentTimeMillis() + 10 * 60000), dbDate(System.currentTimeMillis() + 40 * 60000)});
        NextEventsContainer next = block(NextEventsContainer.class);
        // start() is called again so the block reads the events again, including the inserted one.
        next.start();
        settle(1000);
        // Before any location is set here, the button keeps the identity color.
        assertEquals(activity.getResources().getColor(R.color.identity), navigationColor("Gleich"));

        Location far = new Location("gps");
        far.setLatitude(52.3326); // about 1.1 km north of the halls: more than 10 minutes on foot
        far.setLongitude(9.8076);
        VenueStateManager.instance(activity).setCurrentLocation(far);
        // Worked case: the event starts in ten minutes and the walk from the new location takes
        // longer, so restarting the block turns the button red.
        next.start();
        settle(1000);
        assertEquals(activity.getResources().getColor(R.color.pure_red), navigationColor("Gleich"));
    }

    /** Job 7: the containers whose conditions hold in the venue state are shown, and a login builds the list again. */
    @Test
    public void startListFollowsTheConditionsOfItsContainers() throws Exception {
        Container always = container(InfoContainer.class, null, null, null);
        // isShown takes the container, the logged-in flag, the planning level and the venue phase;
        // null conditions impose nothing.
        assertTrue(ContainerStatusMapper.isShown(always, false, VenueStateManager.PlanningLevel.NOTHING, VenueStateManager.VenuePhase.AFTER));
        Container loggedIn = container(InfoContainer.class, true, null, null);
        assertFalse(ContainerStatusMapper.isShown(loggedIn, false, VenueStateManager.PlanningLevel.FEW, VenueStateManager.VenuePhase.DURING));
        // A loggedIn of true passes only when the user is logged in.
        assertTrue(ContainerStatusMapper.isShown(loggedIn, true, VenueStateManager.PlanningLevel.FEW, VenueStateManager.VenuePhase.DURING));
        Container planned = container(InfoContainer.class, null, Collections.singletonList(VenueStateManager.PlanningLevel.PLANNED),
                Arrays.asList(VenueStateManager.VenuePhase.BEFORE, VenueStateManager.VenuePhase.DURING));
        // A container with levels and phases must match both lists: the wrong level fails, the
        // wrong phase fails, and PLANNED before the fair passes.
        assertFalse(ContainerStatusMapper.isShown(planned, false, VenueStateManager.PlanningLevel.FEW, VenueStateManager.VenuePhase.DURING));
        assertFalse(ContainerStatusMapper.isShown(planned, false, VenueStateManager.PlanningLevel.PLANNED, VenueStateManager.VenuePhase.AFTER));
        assertTrue(ContainerStatusMapper.isShown(planned, false, VenueStateManager.PlanningLevel.PLANNED, VenueStateManager.VenuePhase.BEFORE));

        launch();
        VenueStateManager.VenuePhase phase = VenueStateManager.instance(activity).getVenuePhase();
        // The nearby container is tied to the current phase, so it passes whatever that phase is.
        List<IContainer> views = new ContainerStatusMapper().getContainerViews(Arrays.asList(
                container(NearByContainer.class, null, null, Collections.singletonList(phase)),
                container(InfoContainer.class, false, null, null),
                container(InfoContainer.class, true, null, null)), activity);
        // With the app logged out after launch, only the info container that requires being logged
        // out passes, which gives two views in list order.
        assertEquals(2, views.size());
        assertTrue(views.get(0) instanceof NearByContainer);

        View before = block(InfoContainer.class);
        // A login event makes the start list build its containers again, so the info block found
        // afterwards is a new view.
        EventBus.getDefault().post(new LoginEvent(true));
        settle(1000);
        assertNotSame(before, block(InfoContainer.class));
    }

    private static Container container(Class<?> type, Boolean loggedIn, List<VenueStateManager.PlanningLevel> levels,
                                       List<VenueStateManager.VenuePhase> phases) {
        Container container = new Container();
        container.className = type.getName();
        container.loggedIn = loggedIn;
        container.planningLevels = levels;
        container.venuePhases = phases;
        return container;
    }

    /**
     * Returns the first child of the start fragment's list that has the given type, and fails the
     * test when there is none.
     */
    private <T extends View> T block(Class<T> type) {
        android.view.ViewGroup list = ((StartFragment) shown()).startList;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the start screen");
    }

    private static boolean refreshTimerRuns() {
        // Scans every live thread in the JVM for the timer's thread name.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("coming_next_refresh_timer"));
    }

    private int navigationColor(String event) {
        // Each row is the grandparent of its title text view.
        View row = (View) find(event).getParent().getParent();
        return ((TextView) row.findViewById(R.id.item_start_navigation)).getCurrentTextColor();
    }

    /**
     * Reads the URL that Robolectric's shadow last recorded for the screen's web view.
     */
    private static String loadedUrl(View root) {
        return shadowOf((WebView) root.findViewById(R.id.webview_content)).getLastLoadedUrl();
    }

    /**
     * Formats local time in the layout used for the inserted dates, with the millisecond count
     * padded to six digits.
     */
    private static String dbDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").format(new Date(millis));
    }
}
