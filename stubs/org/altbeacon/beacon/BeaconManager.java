// Stand-in for the AltBeacon library's org.altbeacon.beacon.BeaconManager: a device side (Bluetooth LE scanning); it keeps the regions being ranged, and no beacon is ever seen.
package org.altbeacon.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BeaconManager {

    private static BeaconManager instance;

    private final List<Region> rangedRegions = new ArrayList<>();

    private final List<RangeNotifier> rangeNotifiers = new ArrayList<>();

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    public void startRangingBeaconsInRegion(Region region) {
        if (!rangedRegions.contains(region)) {
            rangedRegions.add(region);
        }
    }

    public void stopRangingBeaconsInRegion(Region region) {
        rangedRegions.remove(region);
    }

    public Collection<Region> getRangedRegions() {
        return new ArrayList<>(rangedRegions);
    }

    /**
     * The notifiers would be told of the beacons seen in the ranged regions; no beacon is ever seen here.
     */
    public void addRangeNotifier(RangeNotifier notifier) {
        if (!rangeNotifiers.contains(notifier)) {
            rangeNotifiers.add(notifier);
        }
    }
}
