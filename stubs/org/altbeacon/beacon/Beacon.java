// Stand-in for the AltBeacon library's org.altbeacon.beacon.Beacon: a beacon seen while ranging, with the URL it broadcasts.
package org.altbeacon.beacon;

public class Beacon {

    private final String url;

    public Beacon(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
