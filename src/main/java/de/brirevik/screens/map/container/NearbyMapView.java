/*
 * Embeds a small, static copy of the map with a progress overlay and a label layer that opens the
 * full map when tapped. Construction reads optional width and height attributes, then init stacks
 * the child views and asks the shared map manager for a static map view. When that map finishes
 * loading, the progress overlay is hidden and onMapReady positions the camera and, after a delay,
 * restarts the bookmark loader that fills the pins.
 */
package de.brirevik.screens.map.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hdm_i.dm.android.mapcore.MapViewState;

import de.greenrobot.event.EventBus;
import de.brirevik.app.R;
import de.brirevik.map.MapHolder;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.map.MapManager;
import de.brirevik.map.MapWrapper;
import de.brirevik.map.ProgressOverlayLayout;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.map.MapFragment;
import de.brirevik.screens.map.filter.OverlayContainer;
import de.brirevik.util.CommonUtil;
import de.brirevik.util.venuestate.VenueStateManager;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * View containing a small Version of the Map.
 */
public class NearbyMapView extends RelativeLayout {


    private View mapView;
    OverlayContainer overlayContainer;
    RelativeLayout progressOverlay;
    MapLabelOverlayLayout mapLabelOverlayLayout;

    private MapViewState mapViewState = null;


    private MapManager mapManager;

    /**
     * Size in pixels for the map, its overlay and the label layer; -1 equals MATCH_PARENT, so
     * without attributes these fill this view.
     */
    private int mapHeight = -1;
    private int mapWidth = -1;

    public NearbyMapView(Context context) {
        super(context);
        init();
    }

    public NearbyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);

    }

    public NearbyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray sizes = context.obtainStyledAttributes(attrs, R.styleable.SmallMapView);
        mapHeight = convertToPixel(sizes.getInt(R.styleable.SmallMapView_smallMapHeight, -1));
        mapWidth = convertToPixel(sizes.getInt(R.styleable.SmallMapView_smallMapWidth, -1));
        sizes.recycle();
        // init runs only after both sizes are read, because it uses them for the children's layout
        // params; a missing attribute gives -1, which stays MATCH_PARENT.
        init();
    }

    private int convertToPixel(int dp) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are returned as they are; any other value is
        // scaled by screen density, so 100 at density 2.0 gives 200 pixels.
        if (dp != ViewGroup.LayoutParams.WRAP_CONTENT && dp != ViewGroup.LayoutParams.MATCH_PARENT) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    getResources().getDisplayMetrics());
        }
        return dp;
    }

    protected void init() {
        this.setBackgroundResource(de.brirevik.hm.R.color.map_background);

        // The progress overlay is added first; the map view later goes in at index 0 beneath it,
        // so the overlay covers the map until loading ends.
        progressOverlay = new ProgressOverlayLayout(getContext());
        addView(progressOverlay);

        this.initMapView(this);


        mapLabelOverlayLayout = new MapLabelOverlayLayout(getContext());
        // Added last, the label layer sits on top of the other children and takes taps, posting a
        // route to the full map.
        this.addView(mapLabelOverlayLayout, new LayoutParams(mapWidth, mapHeight));

        mapLabelOverlayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RouterEvent("map"));

            }
        });


        // The overlay container needs the map manager, which initMapView has just fetched if it
        // was missing.
        if (mapManager != null) {
            overlayContainer = new OverlayContainer(getContext(), mapManager, mapLabelOverlayLayout);
        }
    }


    private void showHideProgress(boolean show) {
        if (show) {
            progressOverlay.setVisibility(View.VISIBLE);
        } else {
            progressOverlay.setVisibility(View.GONE);
        }
    }


    protected View initMapView(ViewGroup parentOfMapView) {
        if (mapManager == null) {
            mapManager = MapHolder.getMapManager(getContext());
        }
        showHideProgress(true);
        // The load listener hides the progress overlay and then calls onMapReady once the static
        // map has finished loading.
        mapView = mapManager.getStaticMapView(new MapWrapper.SimpleMapLoadListener() {
            @Override
            public void onFinishLoad() {
                super.onFinishLoad();
                showHideProgress(false);
                onMapReady();
            }
        });
        if (mapView != null) {
            mapManager.setMapViewState(mapViewState);
            // A view that still has a parent cannot be added again, so this runs before addView.
            MapFragment.removeParentInView(mapView);
            mapView.setBackgroundColor(getResources().getColor(de.brirevik.hm.R.color.map_background));
            parentOfMapView.addView(mapView, 0, new LayoutParams(mapWidth, mapHeight));


            View overlay = new View(getContext());
            parentOfMapView.addView(overlay, new LayoutParams(mapWidth, mapHeight));
        }
        return mapView;
    }


    protected void releaseMapView() {
        MapFragment.removeParentInView(mapView);

        // Clearing the three listeners stops the shared manager from calling back into this view
        // after release.
        if (mapManager != null) {
            mapManager.setCameraListener(null);
            mapManager.setMapTapListener(null);
            mapManager.setMapLoadListener(null);
        }
    }


    @DebugLog // on map load done
    protected void onMapReady() {
        // Returns early when no map view was created, so the camera and loader steps run only with
        // a live map.
        if (mapManager == null || mapView == null) {
            return;
        }
        float defaultX = 555078.6f;
        float defaultY = 5797401.5f;
        float defZoomLevel = 1000;
        // The camera moves only while no state is saved. It goes to the user's location when that
        // converts to at least two coordinates inside the map, and otherwise to the fixed default
        // point, in every case at the default zoom.
        if (mapViewState == null) {
            Location location = VenueStateManager.instance(getContext()).getCurrentLocation();
            if (location != null) {
                double[] mapCoordinates = CommonUtil.transformToMapCoordinates(location);
                if (mapCoordinates != null && mapCoordinates.length >= 2) {
                    float currentX = (float) mapCoordinates[0];
                    float currentY = (float) mapCoordinates[1];
                    if (mapManager.checkPointInMap(currentX, currentY)) {
                        mapManager.moveToPosition(currentX, currentY, defZoomLevel, false);
                    } else {
                        mapManager.moveToPosition(defaultX, defaultY, defZoomLevel, false);
                    }
                } else {
                    mapManager.moveToPosition(defaultX, defaultY, defZoomLevel, false);
                }
            } else {
                mapManager.moveToPosition(defaultX, defaultY, defZoomLevel, false);
            }
        }
        mapViewState = mapManager.getMapViewState();

        final Context context = this.getContext();
        // The loader manager is reachable only from a FragmentActivity; in any other context no
        // pins are loaded.
        if (context instanceof FragmentActivity) {
            ArrayList<String> typesToSearch = new ArrayList<String>();
            typesToSearch.add("com.hdm_i.dm.dmvenue.domain.Exhibitor");
            typesToSearch.add("com.hdm_i.dm.dmvenue.domain.Talk");
            final Bundle args = new Bundle();
            args.putStringArrayList("filter_map", typesToSearch);
            // Old pins are cleared at once, while the reload below starts only after the delay.
            overlayContainer.clearBookmarkPins();

            //Restart the bookmark loader after a delay
            Handler delayHandler = new Handler();
            // After 1000 ms the bookmark loader restarts with the exhibitor and talk filter. This
            // replaces any loader already running under that id, and the overlay container
            // receives the results.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FragmentActivity) context).getSupportLoaderManager().restartLoader(de.brirevik.hm.R.id.loader_bookmark_list, args, overlayContainer);
                }
            }, 1000);

        }
    }
}
