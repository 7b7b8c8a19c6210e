/*
 * Keeps one process-wide cache of venue-related state and posts an EventBus event whenever a
 * cached value changes after it was first set. The state covers a planning level from today's
 * bookmark count, the time relative to the configured venue period, a distance band to the venue,
 * a combined phase and a ticket flag. The first instance() call computes everything and registers
 * the manager as listener on the bookmark and ticket DAOs, so their changes flow back into the
 * planning and ticket updates. Location fixes enter through setCurrentLocation, which refreshes
 * the band, may fire enter or exit actions and then recomputes the phase. The phase also reads and
 * sets a persisted "was at venue" flag in Session.
 */
package de.brirevik.util.venuestate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import de.greenrobot.event.EventBus;
import de.brirevik.config.Config;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.dao.TicketDao;
import de.brirevik.data.model.Session;
import de.brirevik.data.util.ConnectivityUtil;
import de.brirevik.data.util.DateUtil;
import de.brirevik.data.util.LocationUtil;
import de.brirevik.services.location.VenueEnterExitReceiver;
import de.brirevik.util.venuestate.events.BookmarkSetChangedEvent;
import de.brirevik.util.venuestate.events.LocationEvent;
import de.brirevik.util.venuestate.events.LoginEvent;
import de.brirevik.util.venuestate.events.PlanningLevelEvent;
import de.brirevik.util.venuestate.events.TicketSetChangedEvent;
import de.brirevik.util.venuestate.events.TicketStatusEvent;
import de.brirevik.util.venuestate.events.VenuePhaseEvent;
import de.brirevik.util.venuestate.events.VenueRelativeLocationEvent;
import de.brirevik.util.venuestate.events.VenueRelativeTimeEvent;

import java.util.Date;

public class VenueStateManager implements BookmarkDAO.BookmarkSetChangedListener, TicketDao.TicketSetChangeListener {

    public static final String TAG = VenueStateManager.class.getSimpleName();
    
    public static final int LOCATION_OUTDATED_THRESHOLD = 40*60*60;

    private static VenueStateManager instance;

    public enum PlanningLevel {NOTHING, FEW, PLANNED}

    public enum VenueRelativeTime {BEFORE, DURING, AFTER}

    public enum VenueRelativeLocation {NOT_AT_EXHIBITION, TRAVELLING, AT_EXHIBITION, UNKNOWN};

    public enum VenuePhase {BEFORE, DURING, AFTER}

    private Context context = null;

    private PlanningLevel planningLevel = null;
    private Date planningLevelUpdateDate;
    private VenueRelativeTime venueRelativeTime = null;
    private Date venueRelativeTimeUpdateDate;
    private VenuePhase venuePhase = null;
    private VenueRelativeLocation venueRelativeLocation = null;
    private Location currentLocation = null;
    private static LocationManager locationManager = null;

    private Boolean ticketStatus = null;

    /**
     * Lazily creates the singleton. Only the application context is stored, both on creation and
     * on every later call, so each caller's activity-level context is replaced rather than kept.
     */
    public static VenueStateManager instance(Context context) {
        if (instance == null) {
            instance = new VenueStateManager();
            instance.context = context.getApplicationContext();
            // The cached fields are still null here, so updateAll fills them without posting
            // events. The listeners are registered only after it returns.
            instance.updateAll();
            BookmarkDAO.instance(context).setBookmarkSetChangedListener(instance);
            TicketDao.instance(context).setTicketSetChangeListener(instance);
        }
        instance.context = context.getApplicationContext(); // update a context
        
        return instance;
    }
    
    /**
     * Goes through instance(context), so a call on a new day also refreshes the cached relative
     * time.
     */
    public static boolean isVenueRunning(Context context) {
        Log.d(TAG, "isVenueRunning() called");

        return instance(context).getVenueRelativeTime() == VenueRelativeTime.DURING;
    }

    public static boolean isAtVenue(Context context) {
        Log.d(TAG, "isAtVenue() called");

        return instance(context).getVenueRelativeLocation() == VenueRelativeLocation.AT_EXHIBITION;
    }

    private void updateAll() {
        updatePlanningLevel();
        updateVenueRelativeTime();
        updateVenueRelativeLocation();
        updateTicketStatus();
    }
    
    
    public boolean isLoggedIn() {
        Log.d(TAG, "isLoggedIn() called");

        return Session.instance(context).isLoggedIn();
    }

    /**
     * Ticket status depends on login, since it is false whenever the user is logged out, so it is
     * recomputed first. The LoginEvent is posted on every call, even if nothing changed.
     */
    public void updateLoginState() {
        Log.d(TAG, "updateLoginState() called");

        updateTicketStatus();

        EventBus.getDefault().post(new LoginEvent(isLoggedIn()));
    }


    public PlanningLevel getPlanningLevel() {
        Log.d(TAG, "getPlanningLevel() called");

        // The level is cached per calendar day. For example, a value cached late on one day is
        // recomputed by the first call on the next day, even if no bookmark changed. The stamp is
        // taken before the update runs.
        if (planningLevel == null || !DateUtil.isSameDay(planningLevelUpdateDate, new Date())) {
            planningLevelUpdateDate = new Date();
            updatePlanningLevel();
        }

        return planningLevel;
    }


    private void updatePlanningLevel() {
        Log.d(TAG, "updatePlanningLevel() called");

        int bookmarkCountToday = BookmarkDAO.instance(context).getBookmarkCountToday();

        PlanningLevel newPlanningLevel;

        // Worked mapping: 0 bookmarks today gives NOTHING, 1 to 4 gives FEW, and 5 or more gives
        // PLANNED.
        if (bookmarkCountToday == 0) {
            newPlanningLevel = PlanningLevel.NOTHING;
        }
        else if(bookmarkCountToday > 0 && bookmarkCountToday < 5){
            newPlanningLevel = PlanningLevel.FEW;
        }
        else {
            newPlanningLevel = PlanningLevel.PLANNED;
        }

        // The first computation only sets the field. Events are posted only for later changes.
        if (planningLevel == null) {
            planningLevel = newPlanningLevel;
        }
        else {
            if (newPlanningLevel != planningLevel) {
                planningLevel = newPlanningLevel;

                EventBus.getDefault().post(new PlanningLevelEvent(planningLevel));
            }
        }
    }


    public VenueRelativeTime getVenueRelativeTime() {
        Log.d(TAG, "getVenueRelativeTime() called");

        if (venueRelativeTime == null || !DateUtil.isSameDay(venueRelativeTimeUpdateDate, new Date())) {
            venueRelativeTimeUpdateDate = new Date();
            updateVenueRelativeTime();
        }

        return venueRelativeTime;
    }

    private void updateVenueRelativeTime() {
        Log.d(TAG, "updateVenueRelativeTime() called");

        Date now = new Date();

        VenueRelativeTime newVrt;

        // Both comparisons are strict, so a moment exactly equal to the start or the end date
        // counts as DURING.
        if (now.before(Config.instance(context).getSettings().venuePeriod.getVenueStartDate())) {
            newVrt = VenueRelativeTime.BEFORE;
        }
        else if (now.after(Config.instance(context).getSettings().venuePeriod.getVenueEndDate())) {
            newVrt = VenueRelativeTime.AFTER;
        }
        else {
            newVrt = VenueRelativeTime.DURING;
        }

        if (venueRelativeTime == null) {
            venueRelativeTime = newVrt;
        }
        else {
            if (newVrt != venueRelativeTime) {
                venueRelativeTime = newVrt;

                EventBus.getDefault().post(new VenueRelativeTimeEvent(venueRelativeTime));
            }
        }

        // The phase depends on the relative time, so it is recomputed after every time update,
        // whether or not the time changed.
        updateVenuePhase();

        // The alarms are rescheduled with the current value on every update, not only on a change.
        VenueEnterExitReceiver.setVenueStartEndAlarms(context, venueRelativeTime);
    }

    public Location getCurrentLocation() {
        Log.d(TAG, "getCurrentLocation() called");
        
        return currentLocation;
    }


    /**
     * A null location is accepted and turns the band into UNKNOWN. The band is updated before the
     * LocationEvent is posted, so subscribers that query the manager see the new band.
     */
    public void setCurrentLocation(Location location) {
        Log.d(TAG, "setCurrentLocation() called");

        currentLocation = location; // reset to new location
        
        updateVenueRelativeLocation();

        EventBus.getDefault().post(new LocationEvent(currentLocation));

        if (VenueStateManager.isVenueRunning(context) && VenueStateManager.isAtVenue(context)) {
            Date now = new Date();
            // The visit is keyed by the start of the day, so several fixes at the venue on the
            // same day pass the same date.
            Session.instance(context).addVisitOnVenue(DateUtil.getStartOfDay(now));

        }


    }

    /**
     * The LocationManager is held in a static field and fetched once. Any exception from a
     * provider check counts as that provider being disabled. The result is true if either GPS or
     * network location is enabled.
     */
    public boolean isLocalizationActive() {
        if (locationManager == null) {
            locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        }

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        if(gps_enabled || network_enabled) {
            return true;
        }

        return false;
    }


    public VenueRelativeLocation getVenueRelativeLocation() {
        Log.d(TAG, "getVenueRelativeLocation() called");

        // The band is computed lazily only once. After that it changes only through
        // setCurrentLocation.
        if (venueRelativeLocation == null) {
            updateVenueRelativeLocation();
        }

        return venueRelativeLocation;
    }


    private void updateVenueRelativeLocation() {
        Log.d(TAG, "updateVenueRelativeLocation() called");

        Location venueLocation = Config.instance(context).getSettings().getVenueLocation();

        VenueRelativeLocation newVrl;

        // Bands by distance: 500 and exactly 1000 give AT_EXHIBITION, 1000.5 up to 10000 gives
        // TRAVELLING, and anything above 10000 gives NOT_AT_EXHIBITION.
        if (currentLocation == null) {
            newVrl = VenueRelativeLocation.UNKNOWN;
        }
        else if (LocationUtil.getDistance(currentLocation, venueLocation) <= 1000f) {
            newVrl = VenueRelativeLocation.AT_EXHIBITION;
        }
        else if (LocationUtil.getDistance(currentLocation, venueLocation) > 1000f && LocationUtil.getDistance(currentLocation, venueLocation) <= 10000f) {
            newVrl = VenueRelativeLocation.TRAVELLING;
        }
        else {
            newVrl = VenueRelativeLocation.NOT_AT_EXHIBITION;
        }


        // The first value posts no event but still refreshes the phase.
        if (venueRelativeLocation == null) {
            venueRelativeLocation = newVrl;

            updateVenuePhase();
        }
        else {
            if (newVrl != venueRelativeLocation) {
                boolean triggerEnter = false;
                boolean triggerExit = false;

                // Enter and exit actions fire only when the AT_EXHIBITION boundary is crossed. A
                // move from TRAVELLING to NOT_AT_EXHIBITION posts the location event but triggers
                // neither action.
                if (venueRelativeLocation != VenueRelativeLocation.AT_EXHIBITION && newVrl == VenueRelativeLocation.AT_EXHIBITION) {
                    triggerEnter = true;
                }
                else if (venueRelativeLocation == VenueRelativeLocation.AT_EXHIBITION && newVrl != VenueRelativeLocation.AT_EXHIBITION) {
                    triggerExit = true;
                }

                // The field is assigned before the event and the receiver actions run, so code
                // they reach sees the new band.
                venueRelativeLocation = newVrl;

                EventBus.getDefault().post(new VenueRelativeLocationEvent(venueRelativeLocation));

                if (triggerEnter) {
                    VenueEnterExitReceiver.triggerEnterVenueAction(context);
                }
                else if (triggerExit) {
                    VenueEnterExitReceiver.triggerExitVenueAction(context);
                }

                updateVenuePhase();
            }
        }
    }


    /**
     * Reads the flag persisted in Session, not a field, so the value outlives this instance.
     */
    public boolean wasAtVenue() {
        Log.d(TAG, "wasAtVenue() called");

        return Session.instance(context).getWasAtVenue();
    }

    private void setWasAtVenue(boolean wasAtVenue) {
        Log.d(TAG, "setWasAtVenue() called");

        Session.instance(context).setWasAtVenue(wasAtVenue);
    }   

    /**
     * Every read recomputes the phase. A read can therefore post a VenuePhaseEvent or set the
     * persisted visit flag.
     */
    public VenuePhase getVenuePhase() {
        Log.d(TAG, "getVenuePhase() called");

        updateVenuePhase();

        return venuePhase;
    }


    private void updateVenuePhase() {
        Log.d(TAG, "updateVenuePhase() called");

        boolean wasAtVenue = wasAtVenue();
        VenueRelativeTime vrt = getVenueRelativeTime();

        VenuePhase newVenuePhase;

        // Outside the venue period, location is ignored: BEFORE maps to BEFORE, and AFTER maps to
        // AFTER.
        if (vrt == VenueRelativeTime.BEFORE) {
            newVenuePhase = VenuePhase.BEFORE;
        }
        else if (vrt == VenueRelativeTime.DURING) {
            VenueRelativeLocation vrl = getVenueRelativeLocation();
            // wasAtVenue was read before this chain, so the first AT_EXHIBITION fix of the run is
            // marked here and still counts as not-yet-visited above. Once it is stored in Session,
            // TRAVELLING keeps the phase at DURING and NOT_AT_EXHIBITION gives AFTER. UNKNOWN (no
            // fix yet) gives BEFORE until the first visit and falls through to AFTER after it.
            if (!wasAtVenue && (vrl == VenueRelativeLocation.TRAVELLING || vrl == VenueRelativeLocation.NOT_AT_EXHIBITION || vrl == VenueRelativeLocation.UNKNOWN)) {
                newVenuePhase = VenuePhase.BEFORE;
            }
            else if (vrl == VenueRelativeLocation.AT_EXHIBITION) {
                // This stores the visit in Session, so later computations, including ones after a
                // restart, take the wasAtVenue branches.
                setWasAtVenue(true);

                newVenuePhase = VenuePhase.DURING;
            }
            else if (wasAtVenue && (vrl == VenueRelativeLocation.AT_EXHIBITION || vrl == VenueRelativeLocation.TRAVELLING)) {
                newVenuePhase = VenuePhase.DURING;
            }
            else if (wasAtVenue && vrl == VenueRelativeLocation.NOT_AT_EXHIBITION) {
                newVenuePhase = VenuePhase.AFTER;
            }
            else {
                newVenuePhase = VenuePhase.AFTER;
            }
        }
        else {
            newVenuePhase = VenuePhase.AFTER;
        }

        // As with the other cached values, only a change after the first computation posts an
        // event.
        if (venuePhase == null) {
            venuePhase = newVenuePhase;
        }
        else {
            if (newVenuePhase != venuePhase) {
                venuePhase = newVenuePhase;

                EventBus.getDefault().post(new VenuePhaseEvent(venuePhase));
            }
        }
    }

    /**
     * The connectivity queries delegate to ConnectivityUtil with the stored application context
     * and cache nothing here.
     */
    public ConnectivityUtil.Connectivity getConnectivityStatus() {
        Log.d(TAG, "getConnectivityStatus() called");

        return ConnectivityUtil.getConnectivityStatus(context);
    }

    public boolean isConnected() {
        Log.d(TAG, "isConnected() called");

        return ConnectivityUtil.isConnected(context);
    }

    public boolean isUpdatePossible() {
        Log.d(TAG, "isUpdatePossible() called");

        return ConnectivityUtil.isUpdatePossible(context);
    }

    public boolean getTicketStatus() {
        Log.d(TAG, "getTicketStatus() called");

        // Computed lazily on the first read. After that, only updateTicketStatus changes the
        // value.
        if (ticketStatus == null) {
            updateTicketStatus();
        }

        return ticketStatus;
    }


    private void updateTicketStatus() {
        Log.d(TAG, "updateTicketStatus() called");

        boolean newTicketStatus;

        // Logged out gives false even if tickets are stored. Logged in with 2 tickets gives true,
        // and with 0 tickets gives false.
        if (! isLoggedIn()) {
            newTicketStatus = false;
        }
        else {
            newTicketStatus = (TicketDao.instance(context).getTicketCount() != 0);
        }

        if (ticketStatus == null) {
            ticketStatus = newTicketStatus;
        }
        else {
            // The cached Boolean is unboxed for this comparison, so values are compared, not
            // objects.
            if (newTicketStatus != ticketStatus) {
                ticketStatus = newTicketStatus;
                EventBus.getDefault().post(new TicketStatusEvent(ticketStatus));
            }
        }
    }



    public int getAppStartCount() {
        Log.d(TAG, "getAppStartCount() called");

        return Session.instance(context).getAppStartCount();
    }


    public boolean isFirstAppStart() {
        Log.d(TAG, "isFirstAppStart() called");

        // A stored count of 0 or 1 both count as the first start.
        return getAppStartCount() <= 1;
    }


    /**
     * Runs when the bookmark DAO reports a change. The planning level is updated first, so any
     * PlanningLevelEvent is posted before the BookmarkSetChangedEvent, which is posted on every
     * call.
     */
    @Override
    public void bookmarkSetChanged() {
        Log.d(TAG, "bookmarkSetChanged() called");

        updatePlanningLevel();

        EventBus.getDefault().post(new BookmarkSetChangedEvent());
    }


    /**
     * Runs when the ticket DAO reports a change. The ticket status is refreshed first, so any
     * TicketStatusEvent precedes the TicketSetChangedEvent, which is always posted.
     */
    @Override
    public void ticketSetChanged() {
        Log.d(TAG, "ticketSetChanged() called");

        updateTicketStatus();

        EventBus.getDefault().post(new TicketSetChangedEvent());
    }
}
