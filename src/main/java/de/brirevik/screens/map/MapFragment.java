/*
 * Hosts the interactive floor-plan map together with search results, a booth result list and
 * overlay pins. onCreate builds the default filters, and onCreateView binds the views, attaches
 * the map view and wires the tap, position and list buttons. When the map finishes loading, its
 * load callback calls onMapReady, which focuses an object passed by argument and applies the
 * filters. Taps on the map or on a search result go through onGeoIdTapped, which reloads the booth
 * list, places a bubble pin and remembers a tapped booth in an instance-held bundle. onPause and
 * onResume remove and restore pins and the camera listener, and onDestroyView detaches the map
 * view and its listeners.
 */
package de.brirevik.screens.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hdm_i.dm.android.mapcore.MapViewState;

import de.greenrobot.event.EventBus;
import de.brirevik.BaseSearchListFragment;
import de.brirevik.Filterable;
import de.brirevik.IActivity;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.analytics.Trackable;
import de.brirevik.data.dao.PoiAreaMappingDAO;
import de.brirevik.data.model.Filter;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.model.PoiAreaMapping;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.map.MapHolder;
import de.brirevik.map.MapLabelOverlayLayout;
import de.brirevik.map.MapManager;
import de.brirevik.map.MapWrapper;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.map.container.BoothResultContainer;
import de.brirevik.screens.map.container.SearchResultContainer;
import de.brirevik.screens.map.filter.Mode3DFilter;
import de.brirevik.screens.map.filter.OverlayContainer;
import de.brirevik.screens.map.filter.ShowBookmarkFilter;
import de.brirevik.util.StringUtils;
import de.brirevik.util.venuestate.VenueStateManager;
import de.brirevik.util.venuestate.events.LocationEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contains the map view which shows the floor plan of the exhibition
 */
public class MapFragment extends BaseSearchListFragment implements SearchResultContainer.SearchResultItemClickListener, Filterable, Trackable {
    @InjectView(R.id.progress_overlay)
    RelativeLayout progressOverlay;
    @InjectView(R.id.map_loading)
    TextView loadingTextView;

    @InjectView(R.id.map_search_resultList)
    SearchResultContainer searchResultContainer;

    @InjectView(R.id.map_overlay_result)
    MapLabelOverlayLayout mapLabelOverlayLayout;

    @InjectView(R.id.map_booth_result)
    BoothResultContainer boothResultContainer;

    @InjectView(R.id.list_button)
    ImageView listButton;

    @InjectView(R.id.position_button)
    ImageView positionButton;

    /**
     * Kept so onActivityResult can attach a new map view to the same layout.
     */
    ViewGroup root;
    MapWrapper.SimpleMapTapListener mapTapListener;
    /**
     * Registered with the map manager only in onFinishLoad and onResume, and removed in onPause,
     * so pins are repositioned only while they are shown.
     */
    final MapWrapper.CameraListener cameraListener = new MapWrapper.CameraListener() {
        @Override
        public void onCameraChanged() {
            onMapCameraChanged();
        }
    };
    View mapView;
    MapManager mapManager;
    /**
     * -1 means no object. Holds the last tapped or argument id, used to unhighlight the previous
     * object and to find the booth for the position button.
     */
    protected long lastGeoId=-1;

    TrackType trackType;

    /**
     * Null until onMapReady first runs. Once set, later loads skip the initial focus, and
     * initMapView hands it back to the map manager to restore the camera.
     */
    MapViewState mapViewState = null;

    protected List<IFilter> filterList;

    //handle map overlays, markers, bubbles
    OverlayContainer overlayContainer;

    /**
     * Reset on every tap; set true only when onMapReady finds both booth_type arguments.
     */
    boolean mapExecutedFromDetail = false;

    /**
     * Toggled by the position button; onEvent pushes location updates to the overlay only while it
     * is true.
     */
    boolean showPosition = false;

    /**
     * Android refuses to add a view that already has a parent, so the shared map view must be
     * detached before it is added to another layout. Does nothing for a null or unattached view.
     */
    public static void removeParentInView(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(v);
            }
        }
    }


    /**
     * show the booth result list and bubble pin for a tapped map object
     * @param id the geo id of the tapped map object
     * @param id_search the exhibitor id to select, or -1
     */
    private void onGeoIdTapped(long id, final long id_search) {
        // Re-tapping the same object keeps its highlight; only a different earlier object is
        // unhighlighted.
        if (lastGeoId != -1L && lastGeoId != id) {
            mapManager.setObjectHighlighted(lastGeoId, false);
        }
        lastGeoId = id;
        AnalyticsHelper.mapItemClickTracker(id);

        PoiAreaMapping map;
        mapExecutedFromDetail = false;


        //select query
        Bundle b = new Bundle();
        b.putLong("KEY_POI_AREA_MAPPING_ID", id);
        // -1 means no exhibitor is preselected in the booth list.
        b.putLong("id", id_search);

        // restartLoader drops any query still running under this loader id, so only the newest tap
        // fills the list.
        getLoaderManager().restartLoader(R.id.loader_exhibitor_list, b, boothResultContainer);

        //look up the booth and show its bubble pin
        PoiAreaMappingDAO poiAreaMappingDAO = PoiAreaMappingDAO.instance(appContext);
        map = poiAreaMappingDAO.getBooth(id);
        overlayContainer.addBubblePin(map);

        // Only ids that resolve to a booth are remembered, so onCreateView and onResume restore a
        // bubble only for booths.
        if (map != null) {
            savedInstanceState.putLong("KEY_POI_AREA_MAPPING_ID", id);
        } else {
            savedInstanceState.remove("KEY_POI_AREA_MAPPING_ID");
        }

        // The container is opened after every tap, even when no booth matched.
        showBoothResultContainer(true);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapManager = MapHolder.getMapManager(getActivity().getApplicationContext());

        //initial filter list
        filterList = new ArrayList<>();
        Mode3DFilter filter3DMode = new Mode3DFilter();
            Filter show3dModeFilterConfig = new Filter();
            show3dModeFilterConfig.id = "3Dmode";
        filter3DMode.setFilter(show3dModeFilterConfig);
        filterList.add(filter3DMode);

        ShowBookmarkFilter showEventFilter = new ShowBookmarkFilter();
            Filter showEventFilterConfig = new Filter();
            showEventFilterConfig.id = "show_events";
        showEventFilter.setFilter(showEventFilterConfig);
        filterList.add(showEventFilter);

        ShowBookmarkFilter showExhibitorsFilter = new ShowBookmarkFilter();
            Filter showExhibitorsFilterConfig = new Filter();
            showExhibitorsFilterConfig.id = "show_exhibitors";
        showExhibitorsFilter.setFilter(showExhibitorsFilterConfig);
        filterList.add(showExhibitorsFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Separate from the framework bundle and never written to outState. It lives as long as this
     * fragment object, which lets a recreated view restore the last booth. The parameters named
     * savedInstanceState shadow it, hence the this. prefix in onCreateView.
     */
    private Bundle savedInstanceState = new Bundle();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IActivity) getActivity()).getToolbar().setTitle(R.string.main_map_controller_title);
        // Used later by the filter menu and search tracking in onOptionsItemSelected.
        setTrackType(new TrackType("map/"));
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        root = (ViewGroup) inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.inject(this, root);

        listButton.setVisibility(View.GONE);
        boothResultContainer.setListButton(listButton);

        //get direct map id parameter
        Bundle arg = getArguments();
        // The id argument arrives as a string and is parsed into a long, so "1234" becomes 1234L.
        // A non-numeric value throws NumberFormatException.
        if (arg.containsKey("id")) {
            lastGeoId = Long.valueOf(arg.getString("id"));
        }

        // Must exist before initMapView, which registers mapTapListener with the manager;
        // reversing the order would register null.
        mapTapListener = new MapWrapper.SimpleMapTapListener(mapManager) {
            @Override
            protected void onGeoIdTap(long id) {
                super.onGeoIdTap(id);

                onGeoIdTapped(id, -1);
            }
        };


        View osm_contributors = root.findViewById(R.id.osm_contributors);

        if(osm_contributors != null) {
            osm_contributors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.openstreetmap.org/copyright"));
                    startActivity(browserIntent);
                }
            });
        }


        searchResultContainer.setSearchResultItemClickListener(this);

        initMapView(root);

        //initialize overlay handling later, after mapview instantiated
        if (mapManager != null) {
            overlayContainer = new OverlayContainer(appContext, mapManager, mapLabelOverlayLayout);
        }


        positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!showPosition) {
                    PoiAreaMapping poiAreaMapping = PoiAreaMappingDAO.instance(appContext).getBooth(lastGeoId);

                    // The current location is shown together with the booth of the last tapped
                    // object, which may not exist when lastGeoId is still -1.
                    overlayContainer.showPosition(VenueStateManager.instance(getActivity().getApplicationContext()).getCurrentLocation(), poiAreaMapping, true);
                    showPosition = true;
                } else {
                    overlayContainer.clearPosition();
                    showPosition = false;
                }

            }
        });

        positionButton.setVisibility(View.INVISIBLE);
        VenueStateManager venueStateManager = VenueStateManager.instance(getActivity());

        // The button appears only at the venue with a known location. onEvent re-evaluates this on
        // each location update, hiding it with GONE there.
        if (VenueStateManager.isAtVenue(getActivity()) && venueStateManager.getCurrentLocation() != null) {
            positionButton.setVisibility(View.VISIBLE);
        }else{
            positionButton.setVisibility(View.INVISIBLE);
        }

        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A measured height of 0 means showBoothResultContainer(false) collapsed it, so
                // this toggles between open and collapsed.
                if (boothResultContainer.getMeasuredHeight() > 0) {
                    showBoothResultContainer(false);
                } else {
                    showBoothResultContainer(true);
                }
            }
        });

        // Restores the last tapped booth when the view is rebuilt while this fragment instance
        // survives.
        if (this.savedInstanceState != null && this.savedInstanceState.containsKey("KEY_POI_AREA_MAPPING_ID")) {
            onGeoIdTapped(this.savedInstanceState.getLong("KEY_POI_AREA_MAPPING_ID"), -1);
        }


        return root;
    }


    private void showBoothResultContainer(boolean show) {
        if (show) {
            // Height is switched between WRAP_CONTENT and 0 instead of visibility, so the list
            // button can read the open state from the measured height.
            boothResultContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            boothResultContainer.getLayoutParams().height = 0;
        }
        // Editing the layout params alone does not trigger a new layout pass; the parent must be
        // asked to re-measure.
        boothResultContainer.getParent().requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {


        // The map view comes from a shared manager. Detaching it and clearing the listeners stops
        // callbacks into this destroyed view and lets the next layout add the map view again.
        releaseMapView();


        super.onDestroyView();
    }

    private void showHideProgress(boolean show) {
        if (show) {
            progressOverlay.setVisibility(View.VISIBLE);
        } else {
            progressOverlay.setVisibility(View.GONE);
        }
    }


    /**
     * setup map view (interactive)
     *
     * @param viewGroup the parent layout to add the map view
     * @return the map view, if cannot be initialized null.
     */
    protected View initMapView(final ViewGroup viewGroup) {
        // Fallback in case onCreate got no manager from the application context.
        if (mapManager == null) {
            mapManager = MapHolder.getMapManager(getActivity());
        }
        //configure map features
        mapManager.set3DMode(true);
        mapManager.setRotationEnabled(true);
        mapManager.setPanEnabled(true);
        mapManager.setPinchEnabled(true);

        // Stale callbacks are cleared before loading. The camera listener is set again only in
        // onFinishLoad, once the map is ready.
        mapManager.setCameraListener(null);
        mapManager.setMapLoadListener(null);
        mapManager.setMapTapListener(mapTapListener);

        // Stays visible until onFinishLoad hides it; onResume uses the overlay's visibility as a
        // "map loaded" flag.
        showHideProgress(true);
        mapView = mapManager.getInteractiveMapView(new MapWrapper.SimpleMapLoadListener() {
            @Override
            public void onFinishLoad() {
                super.onFinishLoad();
                showHideProgress(false);

                loadingTextView.setVisibility(View.GONE);
                mapManager.setCameraListener(cameraListener);
                onMapReady();
            }

  
        });
        if (mapView != null) {
            // Restores the camera saved in onMapReady; on the first load the state is still null.
            mapManager.setMapViewState(mapViewState);
            // After onActivityResult the same map view may still hang in root, or in another
            // fragment's layout, so it is detached first.
            removeParentInView(mapView);
            mapView.setBackgroundColor(getResources().getColor(R.color.map_background));
            // Index 0 places the map beneath the buttons, containers and overlays already in the
            // layout.
            viewGroup.addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return mapView;

    }

    protected void releaseMapView() {
        removeParentInView(mapView);
        if (mapManager != null) {
            // mapTapListener is set in onCreateView before initMapView, so it is not null here.
            mapTapListener.release();
            mapManager.setCameraListener(null);
            mapManager.setMapTapListener(null);
            mapManager.setMapLoadListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pins are cleared on pause; onResume re-adds them only once the map has loaded.
        overlayContainer.clearBookmarkPins();
        overlayContainer.clearBubblePin();
        mapManager.setCameraListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null) {
            mapView.invalidate();
        }
        // Once the map has loaded (onFinishLoad hid the progress), the pins and the camera
        // callbacks that onPause stopped come back.
        if (progressOverlay.getVisibility() == View.GONE) {
            overlayContainer.addBookmarkPins();
            // -1 is the fallback when no booth was remembered.
            overlayContainer.addBubblePin(PoiAreaMappingDAO.instance(appContext).getBooth(savedInstanceState.getLong("KEY_POI_AREA_MAPPING_ID", -1)));
            mapManager.setCameraListener(cameraListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("filterlist")) {
            // The filter screen returns a map keyed by filter id, and only its values are kept.
            // Without an OK result or the extra, the previous list stays.
            filterList = new ArrayList<>(((Map<String, IFilter>) data.getSerializableExtra("filterlist")).values());
        }

        // Re-attaches the map view to the existing root. When its load listener fires, onMapReady
        // applies filterList, and mapViewState, already set, keeps the camera where it was.
        initMapView(root);
    }

    @Override
    protected void search(final Bundle b) {

        if (b != null) {

            Logs.d(b.toString());
            final String searchText = b.getString("search");

            // An empty search only hides the list; the loader is still restarted with the bundle.
            if (TextUtils.isEmpty(searchText)) {
                searchResultContainer.setVisibility(View.GONE);
            } else {
                searchResultContainer.setVisibility(View.VISIBLE);
            }
            // Uses the activity's loader manager, unlike the booth and bookmark loaders, which use
            // the fragment's.
            getActivity().getSupportLoaderManager().restartLoader(R.id.loader_map_search, b, searchResultContainer);

        }
    }

    @Override
    protected void restartLoader(final Bundle bundle) {

    }


    protected Filterable getFilterable() {
        return this;
    }


    protected Trackable getTrackable() {
        return this;
    }

    /**
     * init pins once after map is ready for display
     */
    protected void onMapReady() {
        // Focus runs only on the first ready map. Later loads keep the stored camera state instead
        // of jumping back to the argument object or the start point.
        if(mapViewState == null) {
            long geo_id = -1;
            Bundle arg = getArguments();
            if (arg.containsKey("id")) {
                geo_id = Long.valueOf(arg.getString("id"));
                AnalyticsHelper.mapFocusTracker(String.valueOf(geo_id));
            }


            if (geo_id != -1) {
                mapManager.moveToObjectAtScale(geo_id, 6.4F);
                mapManager.setObjectHighlighted(geo_id, true);
                // Opens the booth list and records the argument id as if the object had been
                // tapped.
                onGeoIdTapped(geo_id, -1);
                PoiAreaMappingDAO poiAreaMappingDAO = PoiAreaMappingDAO.instance(appContext);
                PoiAreaMapping map = poiAreaMappingDAO.getBooth(geo_id);

                overlayContainer.addBubblePin(map);

                // Both keys are needed; the overlay's track type is then built from the booth type
                // and that single type id.
                if (arg.containsKey("booth_type") && arg.containsKey("booth_type_id")) {
                    this.mapExecutedFromDetail = true;
                    overlayContainer.setTrackType(new TrackType(arg.getString("booth_type"), new String[]{arg.getString("booth_type_id")}));
                }
            } else {
                mapManager.moveToStartPoint();
            }
        }

        // Captured after focusing, so a later initMapView restores this camera instead of
        // refocusing.
        mapViewState = mapManager.getMapViewState();

        //init filter
        setFilterList(getFilterList());
    }

    protected void onMapCameraChanged() {
        // The null check covers a camera change while no overlay container was created, which
        // happens when mapManager was null in onCreateView.
        if (overlayContainer != null) {
            overlayContainer.updateBookmarks();
            overlayContainer.updateBubblePin();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.map_legend, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_filter) {
            AnalyticsHelper.mapFilterStartTracker();
            Bundle extras = new Bundle();
            // The list is sent to the filter screen, which hands its choice back through
            // onActivityResult.
            Serializable object = (Serializable) getFilterable().getFilterList();
            if (object != null) {
                extras.putSerializable("filterlist", object);
            }

            extras.putSerializable("type", getTrackType());
            EventBus.getDefault().post(new RouterEvent(StringUtils.expand("filter?^1=^2", "filter", getFilterable().getFilterId()), this, extras));
            result = true;
        } else if (item.getItemId() == R.id.action_search) {
            AnalyticsHelper.searchPressedTracker(getTrackType());
            result = super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.action_map_legend) {
            EventBus.getDefault().post(new RouterEvent(StringUtils.expand("webview?webview_content_type=^1&webview_page_id=^2", "staticpage", "legende")));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onGeoItemClick(long id, Bundle bundle) {
        searchResultContainer.setVisibility(View.GONE);
        long id_search = -1;
        if (bundle != null) {
            // -1 when the result carries no exhibitor id, which the booth list treats as no
            // preselection.
            id_search = bundle.getLong("id", -1);
        }
        onGeoIdTapped(id, id_search);
        // The map switches to 2D before moving to and highlighting the chosen object.
        mapManager.set3DMode(false, true);
        mapManager.moveToObject(id, true);
        mapManager.setObjectHighlighted(id, true);
    }


    @Override
    public void trackItemClick(TrackType type) {
        AnalyticsHelper.mapSearchDetailTracker(type);
    }

    @Override
    public List<IFilter> getFilterList() {
        return filterList;
    }

    @Override
    public void setFilterList(List<IFilter> filterlist) {
        // Stored before the flags are derived, so getFilterList returns this list even if it is
        // null.
        this.filterList = filterlist;

        boolean show3DMode = false;
        boolean showExhibitors = false;
        boolean showEvents = false;

        if (filterList != null) {

            // A filter counts as on when its id is present; other fields are not read. For
            // example, a list holding only "show_events" gives 2D mode and a list with only the
            // talk type name.
            for (IFilter filterable : this.filterList) {
                Filter f = filterable.getFilter();
                if (f.id.equals("3Dmode")) {
                    show3DMode = true;
                }

                if (f.id.equals("show_exhibitors")) {
                    showExhibitors = true;
                }

                if (f.id.equals("show_events")) {
                    showEvents = true;
                }

            }
        }

        //filter map for exhibitors and events
        ArrayList<String> list = new ArrayList<>();
        if (showExhibitors) list.add("com.hdm_i.dm.dmvenue.domain.Exhibitor");
        if (showEvents) list.add("com.hdm_i.dm.dmvenue.domain.Talk");

        AnalyticsHelper.mapFilterTracker(filterList);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("filter_map", list);
        // The overlay container receives the type names and loads the matching bookmark pins
        // through this loader.
        getLoaderManager().restartLoader(R.id.loader_bookmark_list, bundle, overlayContainer);

        //filter 3D
        mapManager.set3DMode(show3DMode, true);
    }

    @Override
    public String getFilterId() {
        return "filter_map";
    }

    @Override
    public void setTrackType(TrackType type) {
        this.trackType = type;
    }

    @Override
    public TrackType getTrackType() {
        return trackType;
    }


    /**
     * update current position shown onscreen
     * @param locationEvent the received location update
     */
    public void onEvent(LocationEvent locationEvent) {


        Logs.i(MapFragment.class.getSimpleName(), "received location");
        // Location events move the marker only while the user has it turned on.
        if (showPosition) {
            overlayContainer.updatePosition(locationEvent.location);
        }
        // Venue state is rechecked on every event, so the button appears or disappears as the user
        // enters or leaves the venue.
        if (VenueStateManager.isAtVenue(getActivity())) {
            positionButton.setVisibility(View.VISIBLE);
        } else {
            positionButton.setVisibility(View.GONE);
        }


    }



}
