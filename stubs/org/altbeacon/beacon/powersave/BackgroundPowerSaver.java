// Stand-in for the AltBeacon library's org.altbeacon.beacon.powersave.BackgroundPowerSaver: a device side (Bluetooth LE scanning); it saves no power because nothing scans.
package org.altbeacon.beacon.powersave;

import android.content.Context;

public class BackgroundPowerSaver {

    public BackgroundPowerSaver(Context context) {
    }
}
