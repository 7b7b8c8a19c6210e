/*
 * Robolectric tests drive the hall map through the app's routes and check where booths, pins and
 * the position point land on screen, what colour is drawn there, and where taps lead. Each test
 * calls launch() from the shared base class, then route() to a screen, and reads its state from
 * the shown fragment's views. Expected positions come from screen() and point(), which project map
 * coordinates through the live MapManager camera, so they are only valid once the camera has
 * settled. Colours are read by drawing a view into an offscreen bitmap, which needs the native
 * graphics mode set on the class.
 */
package de.brirevik.screens.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brirevik.AppJobsSupport;
import de.brirevik.IActivity;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.hm.R;
import de.brirevik.map.ExtractMapDatabaseTask;
import de.brirevik.map.MapHolder;
import de.brirevik.map.MapManager;
import de.brirevik.map.MapWrapper;
import de.brirevik.screens.exhibitor.MapExhibitorListFragment;
import de.brirevik.screens.exhibitor.container.MapExhibitorList;
import de.brirevik.screens.map.container.NearbyMapView;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.venuestate.VenueStateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The hall map's jobs, run as the start command runs them, on the map rows of the content data
 * (booth 9001: one exhibitor, 9002: three exhibitors and an event, 9003: empty, 9004: one
 * exhibitor with a product, and an event). Map pixels are read from the renderer's drawing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapJobsTest extends AppJobsSupport {

    /**
     * Exact ARGB value expected at a highlighted booth's centre; pixel() compares exact values
     * with no tolerance, so any change to the highlight drawing must be mirrored here.
     */
    private static final int HIGHLIGHT = 0xFFF39C12;
    /**
     * Exact ARGB value expected where the position point is drawn, sampled at z 10 above the
     * floor.
     */
    private static final int POSITION_POINT = 0xFF1565C0;

    /**
     * Messages from the progress receiver; JUnit builds a new test instance for each test, so this
     * list starts empty every time.
     */
    private final List<String> progress = new ArrayList<>();

    /** Job 1, and job 10 on the way: the map data is put in place at the first start. */
    @Test
    public void mapOpensWithBookmarkPinsThatFollowTheCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Precondition: a fresh test environment has no extracted map database yet.
        assertTrue(new ExtractMapDatabaseTask(app).needsInit());
        // Registered before launch(), because extraction reports its progress during start-up and
        // a later registration would miss the message.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getStringExtra("extra_message"));
            }
        }, new IntentFilter("progress_intent"));
        launch();
        assertFalse(new ExtractMapDatabaseTask(app).needsInit());
        assertTrue(progress.contains(app.getString(R.string.init_map_message)));
        // Extraction must copy the bundled database byte for byte; the asset path is resolved
        // against the build's working directory.
        assertEquals(new File("target/assets/map/map.sqlite3").length(), ExtractMapDatabaseTask.getMapDatabaseFile(app).length());

        // These two bookmarks produce the two pins checked below, in child order booth 9001 then
        // booth 9004.
        bookmark(9011, "Exhibitor");
        bookmark(9022, "Talk");
        route("map");
        MapFragment map = (MapFragment) shown();
        assertEquals(View.GONE, map.progressOverlay.getVisibility());
        assertEquals("Hallenplan", ((IActivity) activity).getToolbar().getTitle().toString());
        ViewGroup pins = map.mapLabelOverlayLayout;
        assertEquals(2, pins.getChildCount());
        assertPinAt(pins.getChildAt(0), 9001);
        assertPinAt(pins.getChildAt(1), 9004);

        // The camera moves to a different booth and zoom, yet both pins still sit on their booths,
        // so pins are repositioned with the camera rather than fixed in screen space.
        manager().moveToObjectAtScale(9002, 4);
        settle(100);
        assertPinAt(pins.getChildAt(0), 9001);
        assertPinAt(pins.getChildAt(1), 9004);

        // The user leaves the app briefly: the pins come back and still follow the camera.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Moving the camera again after pause and resume checks that camera tracking is restored,
        // not just that the pins are redrawn once.
        manager().moveToObjectAtScale(9001, 4);
        settle(100);
        assertEquals(2, pins.getChildCount());
        assertPinAt(pins.getChildAt(0), 9001);
        assertPinAt(pins.getChildAt(1), 9004);
    }

    /** Job 2: a link to a booth centres and highlights it, with its bubble and booth card. */
    @Test
    public void boothLinkCentresHighlightsAndShowsTheBooth() throws Exception {
        launch();
        route("map/9002");
        MapFragment map = (MapFragment) shown();
        float[] centre = {map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f};
        // A booth link leaves the booth's floor point (z 0) within 1.5 px of the view centre on
        // both axes.
        assertAt(centre, screen(9002, 0));
        assertEquals(HIGHLIGHT, pixel(map.mapView, centre));
        assertNotNull(find("Halle 2 - M02"));
        assertNotNull(find("Plankammer"));
        assertNotNull(find("+2 Partneraussteller"));
    }

    /** Job 3 and the booth card's three cases; the list button folds the card. */
    @Test
    public void tappedBoothShowsNothingOneOrTheFirstOfSeveral() throws Exception {
        launch();
        route("map");
        MapFragment map = (MapFragment) shown();

        tapBooth(map, 9003);
        // Booth 9003 has no content: the result card collapses to zero height and the list button
        // is hidden.
        assertEquals(0, map.boothResultContainer.getHeight());
        assertEquals(View.GONE, map.listButton.getVisibility());

        tapBooth(map, 9001);
        assertNotNull(find("Wegweiser Meyer"));
        // With a single exhibitor the subtitle stays empty; the partner line appears only for
        // booths with several exhibitors.
        assertEquals("", ((TextView) map.boothResultContainer.findViewById(R.id.exhibitor_detail_subtitle_text)).getText().toString());
        // Each click toggles the card; the first folds it to zero height, the second unfolds it,
        // and the 300 ms settles let each animation finish.
        map.listButton.performClick();
        settle(300);
        assertEquals(0, map.boothResultContainer.getHeight());
        map.listButton.performClick();
        settle(300);
        assertTrue(map.boothResultContainer.getHeight() > 0);
        tap("Wegweiser Meyer");
        // route() returns the route's URL template, not the filled-in path, so the id is checked
        // separately in the arguments.
        assertEquals("exhibitor/{id}", route(shown()));
        assertEquals("9011", shown().getArguments().getString("id"));
        back();

        // The shown fragment is read again after back() instead of reusing the earlier reference.
        map = (MapFragment) shown();
        tapBooth(map, 9002);
        assertNotNull(find("+2 Partneraussteller"));
        tap("Plankammer");
        assertTrue(shown() instanceof MapExhibitorListFragment);
        assertEquals("9002", shown().getArguments().getString("id"));
    }

    /** Job 4, with the two mended faults: the rows' list type and their own sections. */
    @Test
    public void boothListShowsItsExhibitorsThenItsEvents() throws Exception {
        launch();
        route("map_exhibitor/9002");
        MapExhibitorList list = (MapExhibitorList) activity.findViewById(R.id.exhibitorList);
        MapExhibitorList.WrapperAdapter rows = (MapExhibitorList.WrapperAdapter) list.getAdapter();
        // Three exhibitors plus one event give four rows, so the events header sits at row 3,
        // directly after the exhibitors.
        assertEquals(4, rows.getItemCount());
        assertEquals("Aussteller", rows.getHeaderText(0));
        assertEquals("Veranstaltungen", rows.getHeaderText(3));
        assertEquals(1, rows.exhibitorListAdapter.listType);
        assertEquals(1, rows.eventListAdapter.listType);
        // One section per exhibitor on booth 9002, three in all.
        assertEquals(3, rows.exhibitorListAdapter.getSections().size());
        assertNotNull(find("Nordpfeil Elektronik"));

        tap("Führung über den Gemeinschaftsstand");
        assertEquals("9021", shown().getArguments().getString("id"));
        back();
        tap("Kompass Technik");
        assertEquals("9013", shown().getArguments().getString("id"));
    }

    /** Job 5: a search hit moves the 2D map to the booth and shows that exhibitor's card. */
    @Test
    public void searchHitMovesToTheBoothInTwoDimensions() throws Exception {
        launch();
        route("map");
        MapFragment map = (MapFragment) shown();
        search("kompass");
        assertEquals(View.VISIBLE, map.searchResultContainer.getVisibility());
        tap("Kompass Technik");

        assertEquals(View.GONE, map.searchResultContainer.getVisibility());
        assertNotNull(find("Kompass Technik"));
        // A search hit shows only that exhibitor's card, without the partner line the booth tap
        // shows.
        assertNull(find("+2 Partneraussteller"));
        float[] centre = {map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f};
        assertAt(centre, screen(9002, 0));
        // The centre matches the projections at both z 0 and z 50, which holds only when height
        // does not shift the picture, i.e. the flat 2D view.
        assertAt(centre, screen(9002, 50));
        assertEquals(HIGHLIGHT, pixel(map.mapView, centre));
    }

    /** Job 6: the filter dialog's switches turn 3D and the pins of one kind off. */
    @Test
    public void filterDialogSwitchesThreeDimensionsAndPins() throws Exception {
        launch();
        bookmark(9011, "Exhibitor");
        bookmark(9022, "Talk");
        route("map");
        MapFragment map = (MapFragment) shown();
        // In the default 3D view, raising the booth point by 50 moves its projected y by more than
        // 0.5 px.
        assertNotEquals(screen(9001, 0)[1], screen(9001, 50)[1], 0.5f);

        map.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // Waits for the filter dialog to appear before its entries are tapped.
        settle(1500);
        tap("3D-Ansicht");
        tap("Gemerkte Aussteller zeigen");
        tap("Anwenden");

        List<String> ids = new ArrayList<>();
        for (IFilter filter : map.getFilterList()) {
            ids.add(filter.getFilter().id);
        }
        // After turning off bookmarked exhibitors, only the events filter remains active.
        assertEquals(Arrays.asList("show_events"), ids);
        assertEquals(1, map.mapLabelOverlayLayout.getChildCount());
        assertPinAt(map.mapLabelOverlayLayout.getChildAt(0), 9004);
        // With 3D turned off, z 0 and z 50 project to the same place, within 1.5 px.
        assertAt(screen(9001, 0), screen(9001, 50));
    }

    /** Job 7: the position button, the point, its moves and the button leaving the venue. */
    @Test
    public void positionShowsMovesAndClears() throws Exception {
        launch();
        VenueStateManager venue = VenueStateManager.instance(activity);
        // The position is set before opening the map so the position button is visible as soon as
        // the map shows.
        venue.setCurrentLocation(location(52.3226, 9.8076));
        route("map");
        MapFragment map = (MapFragment) shown();
        assertEquals(View.VISIBLE, map.positionButton.getVisibility());

        map.positionButton.performClick();
        settle(300);
        // The first click centres the camera on the position's floor point.
        assertAt(new float[]{map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f}, point(52.3226, 9.8076, 0));
        float[] first = point(52.3226, 9.8076, 10);
        assertEquals(POSITION_POINT, pixel(map.mapView, first));

        venue.setCurrentLocation(location(52.3229, 9.8076));
        settle(300);
        float[] moved = point(52.3229, 9.8076, 10);
        assertEquals(POSITION_POINT, pixel(map.mapView, moved));
        // After the move, the old spot no longer shows the point, so it was moved rather than
        // drawn a second time.
        assertNotEquals(POSITION_POINT, pixel(map.mapView, first));

        // A second click turns the point off again.
        map.positionButton.performClick();
        settle(300);
        assertNotEquals(POSITION_POINT, pixel(map.mapView, moved));
        // A fix far outside the map hides the position button.
        venue.setCurrentLocation(location(52.52, 13.405));
        settle(300);
        assertEquals(View.GONE, map.positionButton.getVisibility());
    }

    /** Job 8: the small map of a detail shows the booth and opens the map on it. */
    @Test
    public void smallMapShowsTheBoothAndOpensTheMap() throws Exception {
        launch();
        // A current position is needed for the walking-time line in the detail's booth caption.
        VenueStateManager.instance(activity).setCurrentLocation(location(52.3226, 9.8076));
        route("exhibitor/9011");
        View small = activity.findViewById(R.id.custom_detail_map_view);
        assertAt(new float[]{small.getWidth() / 2f, small.getHeight() / 2f}, screen(9001, 0));
        assertNotNull(find("Zu Halle 1 - M01 · 6 Min. zu Fuß"));

        // The last child of the small map is treated as its tap target.
        tap(((ViewGroup) small).getChildAt(((ViewGroup) small).getChildCount() - 1));
        assertEquals("9001", shown().getArguments().getString("id"));
        assertEquals("exhibitor/", shown().getArguments().getString("booth_type"));
        assertEquals("9011", shown().getArguments().getString("booth_type_id"));

        // An event and a product detail both place booth 9004 at the small map's centre.
        for (String detail : new String[]{"event/9022", "product/9031"}) {
            route(detail);
            small = activity.findViewById(R.id.custom_detail_map_view);
            assertAt(new float[]{small.getWidth() / 2f, small.getHeight() / 2f}, screen(9004, 0));
        }
    }

    /**
     * Job 9 and the transform: the start screen's map shows the user's position when it lies in
     * the map, else the default point; a tap opens the map.
     */
    @Test
    public void nearbyMapCentresOnThePositionInsideTheMapElseTheDefault() throws Exception {
        // The transform turns latitude and longitude into map coordinates; each axis is checked to
        // within 1 unit.
        double[] venue = CommonUtil.transformToMapCoordinates(location(52.3226, 9.8076));
        assertEquals(555042.3, venue[0], 1);
        assertEquals(5797226.7, venue[1], 1);
        // A position the transform cannot place yields null instead of coordinates.
        assertNull(CommonUtil.transformToMapCoordinates(location(85, 9)));

        launch();
        // Without a position, the start screen's map centres on these fixed map coordinates.
        assertAt(nearbyCentre(), screen(555078.6f, 5797401.5f));

        VenueStateManager.instance(activity).setCurrentLocation(location(52.3226, 9.8076));
        // Going to the map and back to start rebuilds the start screen, so it picks up the new
        // position.
        route("map");
        route("start");
        assertAt(nearbyCentre(), point(52.3226, 9.8076, 0));

        VenueStateManager.instance(activity).setCurrentLocation(location(52.52, 13.405));
        route("map");
        route("start");
        assertAt(nearbyCentre(), screen(555078.6f, 5797401.5f));

        NearbyMapView nearby = (NearbyMapView) activity.findViewById(R.id.nearby_map);
        tap(nearby.getChildAt(nearby.getChildCount() - 1));
        assertTrue(shown() instanceof MapFragment);
    }

    private float[] nearbyCentre() {
        View nearby = activity.findViewById(R.id.nearby_map);
        return new float[]{nearby.getWidth() / 2f, nearby.getHeight() / 2f};
    }

    /** Where the GPS position lies on the shown map view, z above the ground. */
    private float[] point(double lat, double lon, float z) {
        // Assumes the position can be transformed; a null result here would throw.
        double[] at = CommonUtil.transformToMapCoordinates(location(lat, lon));
        MapWrapper.Vec3 p = manager().projectionPoint(new MapWrapper.Vec3((float) at[0], (float) at[1], z));
        return new float[]{p.getX(), p.getY()};
    }

    /**
     * Reads the route stored as a serializable argument and returns its URL template.
     */
    private static String route(Fragment fragment) {
        return ((de.brirevik.router.Route) fragment.getArguments().getSerializable("route")).url;
    }

    private MapManager manager() {
        return MapHolder.getMapManager(activity);
    }

    /**
     * Projects a booth's stored map coordinates, raised by z, to screen pixels under the current
     * camera.
     */
    private float[] screen(long geoId, float z) {
        PoiAreaMapping booth = PoiAreaMappingDAO.instance(activity).getBooth(geoId);
        MapWrapper.Vec3 p = manager().projectionPoint(new MapWrapper.Vec3(booth.x, booth.y, z));
        return new float[]{p.getX(), p.getY()};
    }

    /**
     * Projects raw map coordinates at floor level (z 0) to screen pixels.
     */
    private float[] screen(float x, float y) {
        MapWrapper.Vec3 p = manager().projectionPoint(new MapWrapper.Vec3(x, y, 0));
        return new float[]{p.getX(), p.getY()};
    }

    /** A pin's tip (the middle of its bottom edge) lies on its booth, 4 above the floor. */
    private void assertPinAt(View pin, long geoId) {
        // The pin's tip is the horizontal middle of its bottom edge, compared against the booth
        // projected at z 4.
        assertAt(screen(geoId, 4), new float[]{(pin.getLeft() + pin.getRight()) / 2f, pin.getBottom()});
    }

    /**
     * Allows 1.5 px per axis for rounding in projection and layout.
     */
    private static void assertAt(float[] expected, float[] actual) {
        assertEquals(expected[0], actual[0], 1.5f);
        assertEquals(expected[1], actual[1], 1.5f);
    }

    private static int pixel(View view, float[] at) {
        // Redraws the whole view into a new bitmap on every call, so each sample reflects the
        // current frame.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Rounds to the nearest pixel; a point outside the view makes Bitmap.getPixel throw.
        return bitmap.getPixel(Math.round(at[0]), Math.round(at[1]));
    }

    private void tapBooth(MapFragment map, long geoId) throws InterruptedException {
        float[] at = screen(geoId, 0);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same spot, 50 ms apart, so the map's gesture handling sees a single
        // tap; both go to the fragment's root view.
        map.root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Waits for the tap's selection and card to appear.
        settle(1500);
    }

    private static Location location(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
