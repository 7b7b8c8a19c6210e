package de.brirevik.map;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.mapcore.MapViewState;

import de.brirevik.data.database.DmagOrmLiteSqliteHelper;
import de.brirevik.data.model.PoiAreaMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's access to the map renderer. It hands out two views: the interactive map (3D mode and
 * gestures are its settings) and a static map without gestures that the small maps share. Camera,
 * highlights, points and projection act on the view handed out last; only that view's load, tap
 * and camera callbacks reach the listeners. Map objects are the booths of the content database,
 * keyed by their geo id.
 */
public class MapManager implements MapView.Listener {

    private final Context context;

    private MapView interactiveView;
    private MapView staticView;
    private MapView activeView;

    private MapWrapper.MapLoadListener mapLoadListener;
    private MapWrapper.MapTapListener mapTapListener;
    private MapWrapper.CameraListener cameraListener;

    private boolean panEnabled;
    private boolean pinchEnabled;

    private final Map<Long, PoiAreaMapping> booths = new HashMap<>();
    private long lastPointsId = 0;

    MapManager(Context context) {
        this.context = context;
    }

    private MapView getInteractiveView() {
        if (interactiveView == null) {
            interactiveView = new MapView(context);
            interactiveView.setInteractive(true);
        }
        return interactiveView;
    }

    public View getInteractiveMapView(MapWrapper.SimpleMapLoadListener loadListener) {
        return handOut(getInteractiveView(), loadListener);
    }

    public View getStaticMapView(MapWrapper.SimpleMapLoadListener loadListener) {
        if (staticView == null) {
            staticView = new MapView(context);
        }
        return handOut(staticView, loadListener);
    }

    /**
     * Makes view the active one and loads it with the map data and the booths; the load listener
     * is told when that is done.
     */
    private View handOut(MapView view, MapWrapper.MapLoadListener loadListener) {
        mapLoadListener = loadListener;
        activeView = view;
        view.setListener(this);
        view.load(ExtractMapDatabaseTask.getMapDatabaseFile(context));

        List<PoiAreaMapping> all = DmagOrmLiteSqliteHelper.instance(context).getObjectDao(PoiAreaMapping.class).queryForAll();
        booths.clear();
        long[] ids = new long[all.size()];
        float[] x = new float[all.size()];
        float[] y = new float[all.size()];
        float[] z = new float[all.size()];
        for (int i = 0; i < all.size(); i++) {
            PoiAreaMapping booth = all.get(i);
            booths.put(booth.geo_id, booth);
            ids[i] = booth.geo_id;
            x[i] = booth.x;
            y[i] = booth.y;
            z[i] = booth.floor * view.getLevelHeight();
        }
        view.setObjects(ids, x, y, z);
        return view;
    }

    @Override
    public void onMapLoaded(MapView view) {
        if (view == activeView && mapLoadListener != null) {
            mapLoadListener.onFinishLoad();
        }
    }

    @Override
    public void onObjectTap(MapView view, long geoId) {
        if (view == activeView && mapTapListener != null) {
            mapTapListener.onMapObjectTap(geoId);
        }
    }

    @Override
    public void onCameraChanged(MapView view) {
        if (view == activeView && cameraListener != null) {
            cameraListener.onCameraChanged();
        }
    }

    public void setMapLoadListener(MapWrapper.MapLoadListener mapLoadListener) {
        this.mapLoadListener = mapLoadListener;
    }

    public void setMapTapListener(MapWrapper.MapTapListener mapTapListener) {
        this.mapTapListener = mapTapListener;
    }

    public void setCameraListener(MapWrapper.CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void set3DMode(boolean on) {
        getInteractiveView().set3D(on);
    }

    /**
     * The renderer changes the view at once, animated or not.
     */
    public void set3DMode(boolean on, boolean animated) {
        set3DMode(on);
    }

    /**
     * The renderer's camera looks north at all times; it has no rotation to switch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
        getInteractiveView().setGestures(panEnabled, pinchEnabled);
    }

    public void setPinchEnabled(boolean enabled) {
        pinchEnabled = enabled;
        getInteractiveView().setGestures(panEnabled, pinchEnabled);
    }

    /**
     * @param state a camera saved with getMapViewState; null leaves the camera as it is
     */
    public void setMapViewState(MapViewState state) {
        if (state != null) {
            activeView.setState(state);
        }
    }

    public MapViewState getMapViewState() {
        return activeView.getState();
    }

    public void setObjectHighlighted(long geoId, boolean highlighted) {
        activeView.setHighlighted(geoId, highlighted);
    }

    /**
     * Centres the booth, keeping the camera's distance. An unknown geo id leaves the camera.
     */
    public void moveToObject(long geoId, boolean animated) {
        PoiAreaMapping booth = booths.get(geoId);
        if (booth != null) {
            moveToPosition(booth.x, booth.y, activeView.getCameraDistance(), animated);
        }
    }

    public void moveToObjectAtScale(long geoId, float scale) {
        PoiAreaMapping booth = booths.get(geoId);
        if (booth != null) {
            moveToPositionAtScale(booth.x, booth.y, scale, false);
        }
    }

    /**
     * Shows the whole map.
     */
    public void moveToStartPoint() {
        RectF bounds = activeView.getBounds();
        moveToPosition(bounds.centerX(), bounds.centerY(), bounds.width(), false);
    }

    /**
     * @param z the camera's distance: the width of map, in map units, that the view shows
     */
    public void moveToPosition(float x, float y, float z, boolean animated) {
        activeView.setCamera(x, y, z);
    }

    /**
     * @param scale how many times the map is enlarged against the view of the whole map
     */
    public void moveToPositionAtScale(float x, float y, float scale, boolean animated) {
        moveToPosition(x, y, activeView.getBounds().width() / scale, animated);
    }

    public boolean checkPointInMap(float x, float y) {
        return activeView.getBounds().contains(x, y);
    }

    /**
     * @return the height of one floor in map units
     */
    public float getLevelHeight() {
        return activeView.getLevelHeight();
    }

    /**
     * Turns each map point into view pixels of the active map view, in place.
     */
    public void projectionPoints(MapWrapper.Vec3[] points) {
        for (MapWrapper.Vec3 point : points) {
            float[] projected = activeView.project(point.getX(), point.getY(), point.getZ());
            point.set(projected[0], projected[1], projected[2]);
        }
    }

    public MapWrapper.Vec3 projectionPoint(MapWrapper.Vec3 point) {
        float[] projected = activeView.project(point.getX(), point.getY(), point.getZ());
        return new MapWrapper.Vec3(projected[0], projected[1], projected[2]);
    }

    /**
     * Draws points on the map. The renderer draws every kind of point alike, so types, group
     * codes and unit types do not change the drawing.
     *
     * @return the id of the point set, for deletePoints
     */
    public long createPoints(int[] types, int[] groupCodes, int[] unitTypes, List<MapWrapper.Vec3> points) {
        float[] coordinates = new float[points.size() * 3];
        for (int i = 0; i < points.size(); i++) {
            coordinates[i * 3] = points.get(i).getX();
            coordinates[i * 3 + 1] = points.get(i).getY();
            coordinates[i * 3 + 2] = points.get(i).getZ();
        }
        long id = ++lastPointsId;
        activeView.addPoints(id, coordinates);
        return id;
    }

    public void deletePoints(long id) {
        activeView.removePoints(id);
    }

    /**
     * @param radius in map units
     */
    public void setSpotLight(float x, float y, float radius, int color) {
        activeView.setSpotLight(x, y, radius, color);
    }

    public void clearSpotLight() {
        activeView.clearSpotLight();
    }
}
