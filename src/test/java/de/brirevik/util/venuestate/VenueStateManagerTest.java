/*
 * Robolectric tests that install the app's content through the launcher and then feed simulated
 * GPS fixes to the location manager. They check what VenueStateManager derives from them: the
 * relative location from the distance to the venue, the phase from the fair's dates, the visit
 * count, and the alarms it schedules. Before each fix the helpers move the clock on by a minute,
 * and they look up scheduled alarms by their intent action.
 */
package de.brirevik.util.venuestate;

import android.app.AlarmManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import de.brirevik.AppTestSupport;
import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.model.Session;
import de.brirevik.data.util.DateUtil;
import de.brirevik.services.location.VenueEnterExitReceiver;
import de.brirevik.util.venuestate.VenueStateManager.VenuePhase;
import de.brirevik.util.venuestate.VenueStateManager.VenueRelativeLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: the device's location reaches the venue state through the location service.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueStateManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Before the fair: the phase is BEFORE and the alarm waits for the fair's first day. */
    @Test
    public void beforeTheFairTheStartAlarmIsSet() throws Exception {
        installContent();
        // The fair's dates from the installed settings. As the phase check shows, the current time
        // lies before them.
        Settings.VenuePeriod period = Config.instance(context).getSettings().venuePeriod;
        assertEquals(VenuePhase.BEFORE, VenueStateManager.instance(context).getVenuePhase());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms()).getNextScheduledAlarm();
        // The next alarm fires at the start of the fair's first day.
        assertEquals(period.getVenueStartDate().getTime(), next.triggerAtTime);
    }

    /** While the fair runs: the distance bounds, the visit day, the minute alarm and the phase. */
    @Test
    public void locationFixesGiveTheRelativeLocationVisitsAndPhase() throws Exception {
        installContent();
        // Making today the only fair day puts the test inside the fair period.
        Config.instance(context).getSettings().venuePeriod.dates = Arrays.asList(DateUtil.DATABASE_DATE.format(new Date()));
        VenueStateManager venueState = VenueStateManager.instance(context);
        // There is no fix yet, so the location is unknown.
        assertEquals(VenueRelativeLocation.UNKNOWN, venueState.getVenueRelativeLocation());

        // At 990 m the device counts as at the exhibition. One visit is counted, the phase is
        // DURING, and a minute alarm is set.
        fix(990);
        assertEquals(VenueRelativeLocation.AT_EXHIBITION, venueState.getVenueRelativeLocation());
        assertEquals(1, Session.instance(context).getVisitsOnVenue());
        assertEquals(VenuePhase.DURING, venueState.getVenuePhase());
        assertEquals(VenueEnterExitReceiver.ACTION_MINUTE_ON_VENUE, shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent().getAction());

        // At 1010 m the device is just past the inner bound, so it is travelling and the phase
        // stays DURING.
        fix(1010);
        assertEquals(VenueRelativeLocation.TRAVELLING, venueState.getVenueRelativeLocation());
        assertEquals(VenuePhase.DURING, venueState.getVenuePhase());
        fix(9990);
        assertEquals(VenueRelativeLocation.TRAVELLING, venueState.getVenueRelativeLocation());
        // At 9990 m the device is still travelling. At 10010 m it is past the outer bound, so it
        // is not at the exhibition, the phase turns AFTER, the minute alarm is removed, and the
        // visit count stays 1.
        fix(10010);
        assertEquals(VenueRelativeLocation.NOT_AT_EXHIBITION, venueState.getVenueRelativeLocation());
        assertEquals(VenuePhase.AFTER, venueState.getVenuePhase());
        assertEquals(1, Session.instance(context).getVisitsOnVenue());
        assertNull(alarm(VenueEnterExitReceiver.ACTION_MINUTE_ON_VENUE));
    }

    /** The launcher puts the content in place (the planning level counts today's events). */
    private static void installContent() throws Exception {
        AppTestSupport.splash();
        AppTestSupport.nextStarted();
    }

    /** A GPS fix the given metres north of the venue, a minute after the last (the service's interval). */
    private void fix(double metres) {
        // Moves the clock on a minute first, so each fix arrives one location-service interval
        // after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Location venue = Config.instance(context).getSettings().getVenueLocation();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is about 111195 m, so 990 m adds 990 / 111195, about 0.0089
        // degrees, due north.
        location.setLatitude(venue.getLatitude() + metres / 111195.0);
        location.setLongitude(venue.getLongitude());
        location.setTime(System.currentTimeMillis());
        // Both timestamps come from the clocks that were just advanced.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Delivers the location callbacks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the first scheduled alarm whose pending intent carries the action, or null if none
     * does.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
