package de.brirevik.notification.beacons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import de.brirevik.notification.NotificationUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Beacon helpers: Bluetooth LE support, ranging on and off, the notification of the action URL of
 * each beacon seen, and the record of beacon action URLs whose notification was already shown
 * (kept in the "beacons" preferences), so that each is shown once.
 */
public class BeaconUtils {

    private static final String PREFERENCES = "beacons";
    private static final String KEY_DISPLAYED_ACTION_URLS = "displayed_action_urls";
    private static final String KEY_BEACON_SERVICE_ENABLED = "beacon_service_enabled";

    /**
     * Ranging covers all beacons around.
     */
    private static final Region ALL_BEACONS = new Region("all_beacons");

    public static boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static Set<String> getDisplayedActionUrls(Context context) {
        return new HashSet<>(getPreferences(context).getStringSet(KEY_DISPLAYED_ACTION_URLS, new HashSet<String>()));
    }

    public static void resetDisplayedActionUrls(Context context) {
        getPreferences(context).edit().remove(KEY_DISPLAYED_ACTION_URLS).apply();
    }

    /**
     * The beacon service is enabled unless it was switched off; this switches it on again.
     */
    public static void setEnableBeaconService(Context context) {
        getPreferences(context).edit().putBoolean(KEY_BEACON_SERVICE_ENABLED, true).apply();
    }

    public static boolean isBeaconServiceEnabled(Context context) {
        return getPreferences(context).getBoolean(KEY_BEACON_SERVICE_ENABLED, true);
    }

    public static void startBeaconRangingService(Context context) {
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(context.getApplicationContext());
        beaconManager.addRangeNotifier(new ActionUrlNotifier(context.getApplicationContext()));
        beaconManager.startRangingBeaconsInRegion(ALL_BEACONS);
    }

    /**
     * Shows the notification of a beacon action URL unless it was shown before, and records it.
     */
    public static void showActionUrlNotification(Context context, String actionUrl) {
        Set<String> displayed = getDisplayedActionUrls(context);
        if (displayed.add(actionUrl)) {
            getPreferences(context).edit().putStringSet(KEY_DISPLAYED_ACTION_URLS, displayed).apply();
            UrlToNotificationConverter conv = new UrlToNotificationConverter(context);
            conv.initFromActionUrl(actionUrl);
            NotificationUtils.showBeaconNotification(context, conv.getTitle(), conv.getText(), conv.getRoute(), conv.getId());
        }
    }

    public static void stopBeaconRangingService(Context context) {
        BeaconManager.getInstanceForApplication(context.getApplicationContext()).stopRangingBeaconsInRegion(ALL_BEACONS);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Told of the beacons seen while ranging; each one's action URL becomes a notification, once.
     * All are equal, so the beacon manager keeps one however often ranging is started.
     */
    public static class ActionUrlNotifier implements RangeNotifier {

        private final Context context;

        public ActionUrlNotifier(Context context) {
            this.context = context;
        }

        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            for (Beacon beacon : beacons) {
                showActionUrlNotification(context, beacon.getUrl());
            }
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ActionUrlNotifier;
        }

        @Override
        public int hashCode() {
            return ActionUrlNotifier.class.hashCode();
        }
    }
}
