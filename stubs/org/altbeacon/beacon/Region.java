// Stand-in for the AltBeacon library's org.altbeacon.beacon.Region: a named area of beacons to range; this one matches every beacon.
package org.altbeacon.beacon;

public class Region {

    private final String uniqueId;

    public Region(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && ((Region) other).uniqueId.equals(uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }
}
