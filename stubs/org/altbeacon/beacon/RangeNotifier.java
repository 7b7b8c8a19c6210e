// Stand-in for the AltBeacon library's org.altbeacon.beacon.RangeNotifier: told of the beacons seen in a ranged region (the stand-in sees none).
package org.altbeacon.beacon;

import java.util.Collection;

public interface RangeNotifier {

    void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region);
}
