package de.brirevik.notification.beacons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

import java.util.HashSet;
import java.util.Set;

/**
 * Beacon helpers: Bluetooth LE support, ranging on and off, and the record of beacon action URLs
 * whose notification was already shown (kept in the "beacons" preferences).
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
        BeaconManager.getInstanceForApplication(context.getApplicationContext()).startRangingBeaconsInRegion(ALL_BEACONS);
    }

    public static void stopBeaconRangingService(Context context) {
        BeaconManager.getInstanceForApplication(context.getApplicationContext()).stopRangingBeaconsInRegion(ALL_BEACONS);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
