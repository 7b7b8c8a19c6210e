package de.brirevik.services.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.model.Session;
import de.brirevik.util.venuestate.VenueStateManager;

/**
 * Alarms of the venue state: at the fair's start and end the venue state is recomputed, which
 * starts or stops the location service; while the user is at the venue during the fair, a
 * minute alarm counts the time spent there.
 */
public class VenueEnterExitReceiver extends BroadcastReceiver {

    public static final String ACTION_VENUE_START = "de.brirevik.services.location.VENUE_START";
    public static final String ACTION_VENUE_END = "de.brirevik.services.location.VENUE_END";
    public static final String ACTION_MINUTE_ON_VENUE = "de.brirevik.services.location.MINUTE_ON_VENUE";

    private static final long MINUTE = 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MINUTE_ON_VENUE.equals(action)) {
            if (VenueStateManager.isVenueRunning(context) && VenueStateManager.isAtVenue(context)) {
                Session.instance(context).increaseMinutesOnVenue();
            }
        } else if (ACTION_VENUE_START.equals(action) || ACTION_VENUE_END.equals(action)) {
            // The alarms fire on another day than the last computation, so this recomputes the
            // venue time, which in turn calls setVenueStartEndAlarms.
            VenueStateManager.instance(context).getVenueRelativeTime();
        }
    }

    /**
     * Sets the alarms for the fair's start and end (the first second after its last day) that
     * are still ahead, and runs the location service while the fair runs.
     */
    public static void setVenueStartEndAlarms(Context context, VenueStateManager.VenueRelativeTime venueRelativeTime) {
        Settings.VenuePeriod venuePeriod = Config.instance(context).getSettings().venuePeriod;
        long start = venuePeriod.getVenueStartDate().getTime();
        long end = venuePeriod.getVenueEndDate().getTime() + 1000L;

        switch (venueRelativeTime) {
            case BEFORE:
                setAlarm(context, ACTION_VENUE_START, start);
                setAlarm(context, ACTION_VENUE_END, end);
                LocationService.stop();
                break;
            case DURING:
                cancelAlarm(context, ACTION_VENUE_START);
                setAlarm(context, ACTION_VENUE_END, end);
                LocationService.start(context);
                break;
            default:
                cancelAlarm(context, ACTION_VENUE_START);
                cancelAlarm(context, ACTION_VENUE_END);
                LocationService.stop();
                triggerExitVenueAction(context);
                break;
        }
    }

    /**
     * The user came to the venue: the time there is counted each minute.
     */
    public static void triggerEnterVenueAction(Context context) {
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MINUTE, MINUTE,
                getIntent(context, ACTION_MINUTE_ON_VENUE));
    }

    /**
     * The user left the venue: the time is no longer counted.
     */
    public static void triggerExitVenueAction(Context context) {
        cancelAlarm(context, ACTION_MINUTE_ON_VENUE);
    }

    private static void setAlarm(Context context, String action, long time) {
        getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, time, getIntent(context, action));
    }

    private static void cancelAlarm(Context context, String action) {
        getAlarmManager(context).cancel(getIntent(context, action));
    }

    private static PendingIntent getIntent(Context context, String action) {
        Intent intent = new Intent(context, VenueEnterExitReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
