package de.brirevik.statistics;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device offers for the statistics of the visit.
 */
public class StatisticsUtils {

    /**
     * True if the device has a step counter, so distance and steps can be shown.
     */
    public static boolean isStepCounterSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }
}
