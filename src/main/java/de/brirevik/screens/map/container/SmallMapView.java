/*
 * Shows a small map inside a detail screen and centres it on the booth of an event, product or
 * exhibitor. As loader callbacks it builds a background loader that turns the detail's id into a
 * GeoPosition and passes the result to moveMap, while the map's load listener calls onMapReady.
 * The camera moves once both have happened, from whichever comes second, and three flags keep that
 * move to one per attach. A full-size view laid over the map catches taps and posts a router event
 * that opens the map at the stored geo id, adding the detail's track type when one is known.
 */
package de.brirevik.screens.map.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hdm_i.dm.android.mapcore.MapViewState;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.app.R;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.dao.ProductDAO;
import de.brirevik.data.model.Event;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.GeoPosition;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.model.Product;
import de.brirevik.data.util.Logs;
import de.brirevik.map.MapHolder;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.map.MapManager;
import de.brirevik.map.MapWrapper;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.map.MapFragment;

public class SmallMapView extends RelativeLayout implements LoaderManager.LoaderCallbacks<Object>, Trackable {

    private MapManager mapManager;
    private View mapView;
    private MapLabelOverlayLayout mapOverlayLayout;

    /**
     * Booth position stays -1 and 0,0 until a loader result arrives, so a tap before that routes
     * to "map/-1".
     */
    private long geo_id = -1;
    private float geo_x = 0;
    private float geo_y = 0;
    /**
     * Camera state read after each map load and applied on the next attach. While it is null the
     * map has never loaded, and that is the only time onMapReady moves the camera.
     */
    private MapViewState mapViewState = null;

    /**
     * Map size in pixels. The default -1 equals MATCH_PARENT, and the one-argument constructor
     * leaves it that way.
     */
    private int mapHeight = -1;
    private int mapWidth = -1;
    /**
     * Zoom level used for every camera move.
     */
    private float scaleLevel = 6.6f;

    /**
     * Set when the position is known. mapViewDone is set when the map has loaded, and mapMoveDone
     * once the move has run.
     */
    private boolean geoIdDone = false;
    private boolean mapViewDone = false;
    private boolean mapMoveDone = false;

    private TrackType trackType;

    public SmallMapView(Context context) {
        super(context);
        init();
    }

    public SmallMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SmallMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmallMapView);
        // index 0: map height, index 1: map width (both in dp)
        mapHeight = convertToPixel(a.getInt(R.styleable.SmallMapView_smallMapHeight, -1));
        mapWidth = convertToPixel(a.getInt(R.styleable.SmallMapView_smallMapWidth, -1));
        a.recycle();
        // Runs after the sizes are read because initMapView uses them for the map's layout params.
        init();
    }

    private int convertToPixel(int convert) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged. Other values are dp
        // scaled by screen density and truncated, so 150 dp at density 1.5 gives 225 px.
        if (convert != LayoutParams.MATCH_PARENT && convert != LayoutParams.WRAP_CONTENT)
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, convert, getResources().getDisplayMetrics());
        return convert;
    }

    public void attachMapView() {
        // geoIdDone is not reset, so a position that is already loaded still counts when the
        // reattached map finishes loading.
        mapViewDone = false;
        mapMoveDone = false;
        initMapView(this);
    }

    protected void init() {
        setBackgroundResource(de.brirevik.hm.R.color.map_background);

        geoIdDone = false;
        mapViewDone = false;
        mapMoveDone = false;

        // The map goes in first. The tap overlay is added only if a map view was obtained.
        initMapView(this);

        if (mapView != null) {
            // Added last and filling the view, so it sits above the map (inserted at index 0) and
            // receives taps before the map does.
            View shader = new View(getContext());
            shader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.detailMapTrack(trackType);
                    Bundle args = new Bundle();
                    // The track type is set by the position loader, so a tap before it finishes
                    // opens the map without the detail's type.
                    if (trackType != null) {
                        args.putString("booth_type", trackType.type);
                        args.putString("booth_type_id", trackType.id);
                    }
                    // Uses whatever geo_id holds at tap time, so a tap before the loader finishes
                    // routes to "map/-1".
                    EventBus.getDefault().post(new RouterEvent("map/" + geo_id, args));
                }
            });
            addView(shader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected View initMapView(ViewGroup mapContainer) {
        if (mapManager == null) {
            // The manager is fetched once and reused on later attaches.
            mapManager = MapHolder.getMapManager(getContext());
        }
        mapView = mapManager.getStaticMapView(new MapWrapper.SimpleMapLoadListener() {
            @Override
            public void onFinishLoad() {
                super.onFinishLoad();
                onMapReady();
            }
        });

        if (mapView != null) {
            // Restores the saved camera. On the first attach the state is null.
            mapManager.setMapViewState(mapViewState);
            // A view that still has a parent cannot be added to another one, so it is detached
            // first.
            MapFragment.removeParentInView(mapView);
            mapView.setBackgroundColor(getResources().getColor(de.brirevik.hm.R.color.map_background));
            // Index 0 keeps the map beneath the tap overlay.
            mapContainer.addView(mapView, 0, new LayoutParams(mapWidth, mapHeight));
        }
        return mapView;
    }

    /**
     * Detaches the map view from its parent and clears the map listeners.
     */
    protected void releaseMapView() {
        MapFragment.removeParentInView(mapView);
        if (mapManager != null) {
            mapManager.setCameraListener(null);
            mapManager.setMapTapListener(null);
            mapManager.setMapLoadListener(null);
        }
    }

    @Override
    public Loader<Object> onCreateLoader(int id, final Bundle args) {
        // Clears the flag so the map waits for this loader's position.
        geoIdDone = false;
        BaseAsyncTaskLoader<Object> geoPositionIdLoader;
        switch (id) {
            case de.brirevik.hm.R.id.loader_event_detail_map: {
                final Long eventId = Long.valueOf(args.getString("id"));
                geoPositionIdLoader = new BaseAsyncTaskLoader<Object>(getContext()) {

                    @Override
                    public Object loadInBackground() {
                        final Event event = EventDAO.instance(getContext()).getEvent(eventId);
                        if (event != null) {
                            setTrackType(new TrackType("event/", event.getId()));
                            if (event.geoID != null) {
                                final long boothId = event.geoID;
                                // A booth mapping takes priority over the event's own coordinates.
                                PoiAreaMapping booth = PoiAreaMappingDAO.instance(getContext()).getBooth(boothId);
                                if (booth != null) {
                                    return new GeoPosition(booth.geo_id, booth.x, booth.y);
                                }
                                // Fallback that uses the event's stored coordinates, parsed from
                                // text.
                                try {
                                    float x = Float.valueOf(event.x);
                                    float y = Float.valueOf(event.y);
                                    return new GeoPosition(event.geoID, x, y);
                                } catch (NumberFormatException e) {
                                    // invalid coordinates: no position
                                    return null;
                                }
                            }
                        }
                        return null;
                    }

                };
                break;
            }
            case de.brirevik.hm.R.id.loader_product_detail_map: {
                final Long productId = Long.valueOf(args.getString("id"));
                geoPositionIdLoader = new BaseAsyncTaskLoader<Object>(getContext()) {

                    @Override
                    public Object loadInBackground() {
                        GeoPosition result = null;
                        final Product product = ProductDAO.instance(getContext()).getProduct(productId);
                        if (product == null) {
                            return result;
                        }
                        setTrackType(new TrackType("product/", product.getId()));
                        // A product reaches the map through its exhibitor's booth. Without one,
                        // the track type is still set but the result is null.
                        final Exhibitor exhibitor = ExhibitorDAO.instance(getContext()).getExhibitor(product.exhibitorID);
                        if (exhibitor != null && exhibitor.boothID != null) {
                            final PoiAreaMapping mapping = PoiAreaMappingDAO.instance(getContext()).getBooth(exhibitor.boothID);
                            if (mapping != null) {
                                result = new GeoPosition(mapping.geo_id, mapping.x, mapping.y);
                            }
                        }
                        return result;
                    }

                };
                break;
            }
            default: {
                // Any other loader id treats the "id" argument as an exhibitor id.
                final Long exhibitorId = Long.valueOf(args.getString("id"));
                geoPositionIdLoader = new BaseAsyncTaskLoader<Object>(getContext()) {

                    @Override
                    public Object loadInBackground() {
                        GeoPosition result = null;
                        final Exhibitor exhibitor = ExhibitorDAO.instance(getContext()).getExhibitor(exhibitorId);
                        if (exhibitor != null) {
                            setTrackType(new TrackType("exhibitor/", exhibitor.getId()));
                            if (exhibitor.boothID != null) {
                                final PoiAreaMapping mapping = PoiAreaMappingDAO.instance(getContext()).getBooth(exhibitor.boothID);
                                if (mapping != null) {
                                    result = new GeoPosition(mapping.geo_id, mapping.x, mapping.y);
                                }
                            }
                        }
                        return result;
                    }

                };
                break;
            }
        }
        return geoPositionIdLoader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object dataObject) {
        // A null or non-GeoPosition result leaves the map where it is.
        if (dataObject != null && dataObject instanceof GeoPosition) {
            // Only these three ids move the map. A result arriving under any other id is ignored.
            switch (loader.getId()) {
                case de.brirevik.hm.R.id.loader_exhibitor_detail_map:
                    moveMap((GeoPosition) dataObject);
                    break;
                case de.brirevik.hm.R.id.loader_product_detail_map:
                    moveMap((GeoPosition) dataObject);
                    break;
                case de.brirevik.hm.R.id.loader_event_detail_map:
                    moveMap((GeoPosition) dataObject);
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    protected void onMapReady() {
        // Every load marks the map ready, so a position that loads afterwards still moves it. Only
        // the first load, before any state is saved, can trigger the move here; later loads keep
        // the saved camera state.
        mapViewDone = true;
        if (mapViewState == null) {
            Logs.d("Geo_ID1  = " + geo_id + " " + mapViewDone + " " + geoIdDone);
            if (mapViewDone && geoIdDone && !mapMoveDone) {
                mapMoveDone = true;
                Logs.d("Geo_ID2  = " + geo_id + " " + mapViewDone + " " + geoIdDone);
                new MapMoving(geo_id, geo_x, geo_y).run();
            }
        }
        mapViewState = mapManager.getMapViewState();
    }

    private void moveMap(GeoPosition exhibitorPosition) {
        if (exhibitorPosition != null) {
            // Unpacks the position and starts the shared move check below.
            moveMap(exhibitorPosition.geo_id, exhibitorPosition.x, exhibitorPosition.y);
        }
    }

    private void moveMap(long geo_id, float x, float y) {
        this.geo_id = geo_id;
        this.geo_x = x;
        this.geo_y = y;
        geoIdDone = true;
        Logs.d("Geo_ID3  = " + this.geo_id + " " + mapViewDone + " " + geoIdDone);
        // If the map has not finished loading, mapViewDone is still false and onMapReady performs
        // the move later.
        if (mapViewDone && geoIdDone && !mapMoveDone) {
            mapMoveDone = true;
            Logs.d("Geo_ID4  = " + this.geo_id + " " + mapViewDone + " " + geoIdDone);
            new MapMoving(this.geo_id, this.geo_x, this.geo_y).run();
        }
    }

    /**
     * Holds a copy of the target so the move uses the values from the moment it was scheduled.
     */
    private class MapMoving implements Runnable {
        long geo_id = -1;
        float x, y;

        public MapMoving(long geo_id, float x, float y) {
            this.geo_id = geo_id;
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            // Without a manager or map view the move is skipped, and mapMoveDone stays set.
            if (mapManager != null && mapView != null) {
                // Called directly through run() on the current thread, not posted to a handler.
                mapManager.moveToPositionAtScale(x, y, scaleLevel, false);
            }
        }

    }

    @Override
    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }
}
