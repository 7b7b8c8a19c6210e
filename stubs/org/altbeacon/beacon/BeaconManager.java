// Stand-in for the AltBeacon library's org.altbeacon.beacon.BeaconManager: a device side (Bluetooth LE scanning); it keeps the regions being ranged, and no beacon is ever seen.
package org.altbeacon.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    private static BeaconManager instance;

    private final List<Region> rangedRegions = new ArrayList<>();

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
}
