/*
 * Draws pins, a search-result bubble, route start and finish pins and a sample logo as views on a
 * map label layout, and shows a position point with a spotlight on the map itself. Each view is
 * added at a world point projected to screen coordinates and is tagged with a geo_id and one of
 * the group constants. A whole group can then be removed at once, and the update methods can move
 * existing views after the camera changes. Bookmark data comes through the loader callbacks:
 * onCreateLoader clears the bookmark pins and starts BookmarkListLoader, which queries the DAO in
 * the background, and onLoadFinished keeps the result in bookmarkMap and redraws. The bubble and
 * route lists are kept so updateBubblePin and updateRoutePins can re-project them later.
 */
package de.brirevik.screens.map.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.data.model.GeoPosition;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.util.ViewUtil;
import de.brirevik.hm.R;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.map.MapManager;
import de.brirevik.map.MapWrapper;
import de.brirevik.ui.BubbleView;
import de.brirevik.ui.ExhibitorLogoPinView;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.TextIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the loader callbacks for the bookmark map and as a Trackable; one instance holds the
 * overlay state for the single layout passed to the constructor.
 */
public class OverlayContainer implements LoaderManager.LoaderCallbacks<HashMap<Integer, List<PoiAreaMapping>>>, Trackable {

    // The group for the bookmark pins.
    public final static long GROUP_BOOKMARK_EXHIBITOR = 1;
    public final static long GROUP_BOOKMARK_TALK = 2;

    // The group for the additional bubble.
    public final static long GROUP_BUBBLE = 3;

    // The group for the sample exhibitor logo.
    public final static long GROUP_LOGO = 4;

    // The group for the route pins.
    public final static long GROUP_ROUTE_START = 5;
    public final static long GROUP_ROUTE_FINISH = 6;

    // The group for the position pins.
    public final static long GROUP_POSITION = 7;

    private MapManager mapManager;
    private Context context;

    private MapLabelOverlayLayout mapLabelOverlayLayout;

    /**
     * Id returned by mapManager.createPoints for the position point; -1 means no point exists,
     * which clearPosition checks before deleting.
     */
    private long pointId = -1;

    /**
     * Keyed by Bookmark type number and null until the first load finishes; addBookmarkPins and
     * updateBookmarks do nothing while it is null. A value is null for any requested type the
     * loader doesn't query.
     */
    private HashMap<Integer, List<PoiAreaMapping>> bookmarkMap;

    /**
     * Holds at most one entry, the current search result, so updateBubblePin can re-project it.
     */
    private List<PoiAreaMapping> bubbles = new ArrayList<>();

    /**
     * Start at index 0 and finish at index 1 once both ends are set; with only one end given it
     * holds one element and nothing is drawn or updated.
     */
    private List<GeoPosition> route = new ArrayList<>();

    public OverlayContainer(Context context, MapManager mapManager, MapLabelOverlayLayout mapLabelOverlayLayout) {
        super();

        this.context = context;
        this.mapManager = mapManager;
        this.mapLabelOverlayLayout = mapLabelOverlayLayout;
    }

    /**
     * Creates one star TextIcon per booth at the booth's projected screen point, tagged with its
     * geo_id and group_id. A null list does nothing; an empty list only calls updateChildren.
     */
    protected void addBookmarkPins(List<PoiAreaMapping> booths, int background, long group_id) {
        if (booths != null) {
            Resources res = context.getResources();

            // calculate 3D coordinates
            MapWrapper.Vec3[] positions = new MapWrapper.Vec3[booths.size()];
            int positionIndex = 0;

            for (PoiAreaMapping booth : booths) {
                // World height is floor times level height plus 4, so a booth on floor 2 with a
                // level height of 10 gets z 24, just above that floor.
                positions[positionIndex++] = new MapWrapper.Vec3(booth.x, booth.y, booth.floor * mapManager.getLevelHeight() + 4);
            }

            // calculate the screen coordinates
            mapManager.projectionPoints(positions);

            // we have now screen coordinates
            // add pinView for each position
            int boothIndex = 0;
            for (MapWrapper.Vec3 pos : positions) {
                TextIcon pinView = new TextIcon(context);
                pinView.setBackgroundResource(background);
                pinView.setText(res.getString(R.string.map_bookmark_star));
                pinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.pxFromDp(41, context));
                pinView.setTextColor(res.getColor(R.color.identity));
                pinView.setSingleLine(true);
                pinView.setGravity(Gravity.END | Gravity.BOTTOM);
                pinView.setPadding(ViewUtil.pxFromDp(10, context), ViewUtil.pxFromDp(5, context), ViewUtil.pxFromDp(1, context), ViewUtil.pxFromDp(5, context));

                // boothIndex walks booths in the same order the positions array was filled, so the
                // i-th screen point goes with the i-th booth's geo_id.
                mapLabelOverlayLayout.addChild(pinView, booths.get(boothIndex++).geo_id, group_id, pos.getX(), pos.getY(), pos.getZ());
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }

    /**
     * Moves existing children to fresh screen points after the camera changed; it adds no views,
     * so they must have been added earlier under the same geo_id and group_id.
     */
    protected void updateGeoPins(List<GeoPosition> geoList, long group_id) {
        if (geoList != null) {

            // calculate 3D coordinates
            MapWrapper.Vec3[] positions = new MapWrapper.Vec3[geoList.size()];
            int positionIndex = 0;

            for (GeoPosition booth : geoList) {
                positions[positionIndex++] = new MapWrapper.Vec3(booth.x, booth.y, booth.floor * mapManager.getLevelHeight() + 4);
            }

            // calculate the screen coordinates
            mapManager.projectionPoints(positions);

            // we have now screen coordinates
            // update pinView for each position
            int boothIndex = 0;
            for (MapWrapper.Vec3 pos : positions) {
                mapLabelOverlayLayout.updateChild(geoList.get(boothIndex++).geo_id, group_id, pos.getX(), pos.getY(), pos.getZ());
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }

    /**
     * Same re-projection as updateGeoPins but for PoiAreaMapping lists, used for the bookmark and
     * bubble pins.
     */
    protected void updatePins(List<PoiAreaMapping> poiAreaMappingList, long group_id) {
        if (poiAreaMappingList != null) {

            // calculate 3D coordinates
            MapWrapper.Vec3[] positions = new MapWrapper.Vec3[poiAreaMappingList.size()];
            int positionIndex = 0;

            for (PoiAreaMapping booth : poiAreaMappingList) {
                positions[positionIndex++] = new MapWrapper.Vec3(booth.x, booth.y, booth.floor * mapManager.getLevelHeight() + 4);
            }

            // calculate the screen coordinates
            mapManager.projectionPoints(positions);

            // we have now screen coordinates
            // update pinView for each position
            int boothIndex = 0;
            for (MapWrapper.Vec3 pos : positions) {
                mapLabelOverlayLayout.updateChild(poiAreaMappingList.get(boothIndex++).geo_id, group_id, pos.getX(), pos.getY(), pos.getZ());
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }


    /**
     * Creates one map point at the device location with a fixed z of 10 and a spotlight of radius
     * 30 around it. It doesn't delete an earlier point, so moving the position goes through
     * updatePosition. A null location does nothing, analytics included.
     */
    public void showPosition(Location location, PoiAreaMapping dstPoiAreaMapping, boolean showPosition) {
        if (location != null) {

            // calculate the map coordinates
            double[] mapCoord = CommonUtil.transformToMapCoordinates(location);
            // cast to float right away
            float xPos = (float) mapCoord[0];
            float yPos = (float) mapCoord[1];

            MapWrapper.Vec3 position = new MapWrapper.Vec3(xPos, yPos, 10);

            // Add point and set it to position
            int[] types = {0};
            int[] groupCodes = {101};
            int[] unitTypes = {0};

            List<MapWrapper.Vec3> vec3List = Arrays.asList(position);

            // Kept so clearPosition can delete this point later.
            pointId = mapManager.createPoints(types, groupCodes, unitTypes, vec3List);

            mapManager.setSpotLight(xPos, yPos, 30, context.getResources().getColor(R.color.identity_50));

            if (showPosition) {
                if (dstPoiAreaMapping != null) {
                    // calculate zoom level, we have the point between position and destination as center
                    float centerX = (dstPoiAreaMapping.x + xPos) / 2;
                    float centerY = (dstPoiAreaMapping.y + yPos) / 2;

                    float xDiff = (xPos - dstPoiAreaMapping.x);
                    float yDiff = (yPos - dstPoiAreaMapping.y);
                    // The straight distance from position to destination becomes the camera's
                    // third coordinate, so a farther target gives a wider view; for position (0,0)
                    // and destination (30,40) the center is (15,20) and the value is 50.
                    float zoomLevel = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);

                    MapWrapper.Vec3 centerPosition = new MapWrapper.Vec3(centerX, centerY, zoomLevel);

                    mapManager.moveToPosition(centerPosition.getX(), centerPosition.getY(), centerPosition.getZ(), true);
                } else {
                    // Without a destination the camera centers on the position and gets a fixed
                    // third coordinate of 100.
                    mapManager.moveToPosition(xPos, yPos, 100, true);
                }
            }

            AnalyticsHelper.mapPositionTracker(String.valueOf(xPos), String.valueOf(yPos));
        }
    }

    /**
     * Clears first so only one position point and one spotlight exist, and passes false so the
     * camera stays where it is.
     */
    public void updatePosition(Location location) {
        clearPosition();
        showPosition(location, null, false);
    }

    /**
     * Can be called repeatedly: the point is deleted only while pointId holds one, but the
     * spotlight is cleared on every call.
     */
    public void clearPosition() {
        if (pointId != -1) {
            mapManager.deletePoints(pointId);

            pointId = -1;
        }

        mapManager.clearSpotLight();
    }

    /**
     * Like the bookmark overload but with a fixed cluster background and centered text;
     * addRoutePins calls it once per route end with a one-element list.
     */
    protected void addRoutePins(List<GeoPosition> geoList, int text, long group_id) {
        if (geoList != null) {

            // calculate 3D coordinates
            MapWrapper.Vec3[] positions = new MapWrapper.Vec3[geoList.size()];
            int positionIndex = 0;

            for (GeoPosition booth : geoList) {
                positions[positionIndex++] = new MapWrapper.Vec3(booth.x, booth.y, booth.floor * mapManager.getLevelHeight() + 4);
            }

            // calculate the screen coordinates
            mapManager.projectionPoints(positions);

            // we have now screen coordinates
            // add pinView for each position
            int boothIndex = 0;
            for (MapWrapper.Vec3 pos : positions) {
                TextIcon pinView = new TextIcon(context);
                pinView.setBackgroundResource(R.drawable.map_pin_cluster_small);
                // text is a string resource id, so setText(int) resolves it from resources.
                pinView.setText(text);
                pinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.pxFromDp(41, context));
                pinView.setSingleLine(true);
                pinView.setGravity(Gravity.CENTER);
                pinView.setPadding(ViewUtil.pxFromDp(1, context), ViewUtil.pxFromDp(1, context), ViewUtil.pxFromDp(1, context), ViewUtil.pxFromDp(10, context));

                mapLabelOverlayLayout.addChild(pinView, geoList.get(boothIndex++).geo_id, group_id, pos.getX(), pos.getY(), pos.getZ());
            }

            mapLabelOverlayLayout.updateChildren();
        }
    }

    /**
     * Adds a BubbleView for one booth, with that booth as its start-navigation target. It is
     * placed at the projected point with depth 0, while later updates through updatePins pass the
     * projected z.
     */
    protected void showBubblePin(PoiAreaMapping poiAreaMapping) {
        if (poiAreaMapping != null) {
            BubbleView bubbleView = new BubbleView(context);
            bubbleView.setLocationText(poiAreaMapping.getBoothFullName());
            bubbleView.startNavigation.setTarget(poiAreaMapping, null);

            MapWrapper.Vec3 pinPosition = new MapWrapper.Vec3(poiAreaMapping.x, poiAreaMapping.y, poiAreaMapping.floor * mapManager.getLevelHeight() + 4);

            // Projects a single point and returns it, unlike the array version used for lists.
            MapWrapper.Vec3 pinScreenPosition = mapManager.projectionPoint(pinPosition);

            mapLabelOverlayLayout.addChild(bubbleView, poiAreaMapping.geo_id, OverlayContainer.GROUP_BUBBLE, pinScreenPosition.getX(), pinScreenPosition.getY(), 0);
            mapLabelOverlayLayout.updateChildren();
        }
    }

    /**
     * Places the logo at a fixed screen point, centered horizontally and a quarter of the way
     * down, e.g. (540, 480) on a 1080 by 1920 layout, not at the booth's map position.
     * poiAreaMapping only supplies the geo_id and must not be null. The 48 by 48 layout params are
     * in pixels.
     */
    protected void showSampleExhibitorLogo(PoiAreaMapping poiAreaMapping, Drawable exhibitorLogo) {
        ExhibitorLogoPinView logoView = new ExhibitorLogoPinView(context);
        logoView.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        logoView.setLogo(exhibitorLogo);

        MapWrapper.Vec3 pinScreenPosition = new MapWrapper.Vec3(mapLabelOverlayLayout.getWidth() / 2f, mapLabelOverlayLayout.getHeight() / 4f, 1);

        mapLabelOverlayLayout.addChild(logoView, poiAreaMapping.geo_id, OverlayContainer.GROUP_LOGO, pinScreenPosition.getX(), pinScreenPosition.getY(), pinScreenPosition.getZ());
        mapLabelOverlayLayout.updateChildren();

    }

    ////// Loader Methods //////

    @Override
    public Loader<HashMap<Integer, List<PoiAreaMapping>>> onCreateLoader(int id, Bundle args) {

        // reset on Loader start
        clearBookmarkPins();

        // Parse the type list from the arguments
        List<String> types = new ArrayList<>();
        // Without args the loader gets an empty type list and returns an empty map, so no bookmark
        // pins are drawn.
        if(args != null) {
            types = args.getStringArrayList("filter_map");
        }

        return new BookmarkListLoader(context, types);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<Integer, List<PoiAreaMapping>>> loader, HashMap<Integer, List<PoiAreaMapping>> data) {
        // Only the map is kept; pins are rebuilt from it here and on any later addBookmarkPins
        // call.
        bookmarkMap = data;

        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_EXHIBITOR);
        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_TALK);

        addBookmarkPins();
    }

    @Override
    public void onLoaderReset(Loader<HashMap<Integer, List<PoiAreaMapping>>> loader) {
    }

    /**
     * Add all exhibitor and talk bookmark markers on the map from the loaded bookmarks
     */
    public void addBookmarkPins() {
        // Reset
        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_EXHIBITOR);
        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_TALK);

        if(bookmarkMap != null) {
            // Exhibitor
            List<PoiAreaMapping> exhibitorList = bookmarkMap.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"));
            // A type missing from the map yields null, which the list overload skips, so only
            // requested types get pins.
            addBookmarkPins(exhibitorList, R.drawable.pin_aussteller, GROUP_BOOKMARK_EXHIBITOR);

            // Talks
            List<PoiAreaMapping> talkList = bookmarkMap.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Talk"));
            addBookmarkPins(talkList, R.drawable.pin_veranstalter, GROUP_BOOKMARK_TALK);
        }
    }

    /**
     * Remove all bookmark pins from map
     */
    public void clearBookmarkPins() {
        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_EXHIBITOR);
        mapLabelOverlayLayout.removeChildGroup(GROUP_BOOKMARK_TALK);
    }

    /**
     * Updating the bookmark pins with exhibitor and talk bookmarks from data
     */
    public void updateBookmarks() {
        // Only re-projects pins that already exist; bookmarks added or removed since the last load
        // appear only after a new load.
        if(bookmarkMap != null) {
            // Exhibitor
            // Find bookmarks based on exhibitor booths
            List<PoiAreaMapping> exhibitorList = bookmarkMap.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Exhibitor"));
            updatePins(exhibitorList, GROUP_BOOKMARK_EXHIBITOR);

            // Talks
            // Find bookmarks based on talks
            List<PoiAreaMapping> talkList = bookmarkMap.get(Bookmark.getTypeAsNumber("com.hdm_i.dm.dmvenue.domain.Talk"));
            updatePins(talkList, GROUP_BOOKMARK_TALK);
        }
    }

    public void clearBubblePin() {
        mapLabelOverlayLayout.removeChildGroup(GROUP_BUBBLE);
    }

    /**
     * Add the booth of the search result on the map
     */
    public void addBubblePin(PoiAreaMapping searchResult) {
        // Clearing both the view group and the list keeps bubbles in step with what is shown; a
        // null searchResult just removes the current bubble.
        clearBubblePin();
        bubbles.clear();

        // Add new
        if (searchResult != null) {
            bubbles.add(searchResult);
            showBubblePin(searchResult);
        }
    }

    /**
     * Does nothing visible while bubbles is empty, since no list entries means no children to
     * move.
     */
    public void updateBubblePin() {
        updatePins(bubbles, GROUP_BUBBLE);
    }

    public void clearRoutePins() {
        mapLabelOverlayLayout.removeChildGroup(GROUP_ROUTE_START);
        mapLabelOverlayLayout.removeChildGroup(GROUP_ROUTE_FINISH);
    }

    /**
     * Both ends are needed: a single non-null end is stored, but no pin is drawn for it.
     */
    public void addRoutePins(GeoPosition routeStart, GeoPosition routeFinish) {
        // Clear old
        clearRoutePins();
        route.clear();

        // Add new
        if (routeStart != null) {
            route.add(routeStart);
        }
        if (routeFinish != null) {
            route.add(routeFinish);
        }
        if (route.size() >= 2) {
            // Each end goes into its own group so the two can carry different icons and be matched
            // in updateRoutePins.
            addRoutePins(route.subList(0, 1), R.string.map_route_start_icon, GROUP_ROUTE_START);
            addRoutePins(route.subList(1, 2), R.string.map_route_finish_icon, GROUP_ROUTE_FINISH);
        }
    }

    public void updateRoutePins() {
        // Each group moves to its own end only, as addRoutePins drew them.
        if (route.size() >= 2) {
            updateGeoPins(route.subList(0, 1), GROUP_ROUTE_START);
            updateGeoPins(route.subList(1, 2), GROUP_ROUTE_FINISH);
        }
    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    private TrackType trackType;

    @Override
    public TrackType getTrackType() {
        return this.trackType;
    }

    ////// AsyncTaskLoader for Bookmarks //////

    public static class BookmarkListLoader extends AsyncTaskLoader<HashMap<Integer, List<PoiAreaMapping>>> {
        /**
         * Loader id taken from resources, for use with the LoaderManager that runs this loader.
         */
        public static final int ID = R.id.loader_bookmark_list;

        /**
         * Result of the last background load; onStartLoading forces a load only while it is null,
         * so starting again after a load has run doesn't query the DAO again.
         */
        private HashMap<Integer, List<PoiAreaMapping>> bookmarkableBooths;
        private List<String> types;

        public BookmarkListLoader(Context context, List<String> types) {
            super(context);

            this.types = types;
        }

        @Override
        public HashMap<Integer, List<PoiAreaMapping>> loadInBackground() {
            return getBookmarkableBooths();
        }

        @Override
        protected void onStartLoading() {
            if (bookmarkableBooths == null) {
                // forceLoad runs loadInBackground off the main thread, and the result reaches
                // onLoadFinished on the callbacks.
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Cancels a load still running when the loader stops, so a stopped loader doesn't keep
            // querying the DAO.
            cancelLoad();
        }

        /**
         * Builds one entry per requested type string. A repeated type overwrites its key with a
         * fresh query, and type numbers other than the two handled cases map to null.
         */
        private HashMap<Integer, List<PoiAreaMapping>> getBookmarkableBooths() {
            bookmarkableBooths = new HashMap<>();

            for(String type : types) {
                int typeNumber = Bookmark.getTypeAsNumber(type);
                List<PoiAreaMapping> list = null;

                switch (typeNumber) {
                    // exhibitor bookmarks
                    case 0:
                        list = PoiAreaMappingDAO.instance(getContext()).searchBookmarkExhibitorBooths();
                        break;
                    // talk bookmarks
                    case 4:
                        list = PoiAreaMappingDAO.instance(getContext()).searchBookmarkTalkBooths();
                        break;
                }

                // The key is the numeric type, the same number addBookmarkPins and updateBookmarks
                // look up with Bookmark.getTypeAsNumber.
                bookmarkableBooths.put(typeNumber, list);
            }

            return bookmarkableBooths;
        }
    }
}
