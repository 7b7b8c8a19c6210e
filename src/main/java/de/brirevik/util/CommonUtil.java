package de.brirevik.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Small helpers shared by the screens: bundles, location texts and the way from a GPS position to
 * the map.
 */
public class CommonUtil {

    /**
     * Walking speed in the halls, in metres per second.
     */
    private static final double WALKING_SPEED = 1.2;

    // WGS84 ellipsoid and the UTM projection of zone 32 (central meridian 9° east), the map's
    // coordinate system
    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double K0 = 0.9996;
    private static final double CENTRAL_MERIDIAN = 9.0;
    private static final double FALSE_EASTING = 500000.0;

    public static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * @return "area - poi", or the one of them that is set, or notSet when neither is
     */
    public static String createLocationText(String areaName, String poiName, String notSet) {
        if (TextUtils.isEmpty(areaName) && TextUtils.isEmpty(poiName)) {
            return notSet;
        }
        if (TextUtils.isEmpty(areaName)) {
            return poiName;
        }
        if (TextUtils.isEmpty(poiName)) {
            return areaName;
        }
        return areaName + " - " + poiName;
    }

    /**
     * The walking time on the straight line from the position to a map point.
     *
     * @param target x, y in map coordinates
     * @return seconds; 0 without a position
     */
    public static double getWalkingDuration(Location location, float[] target, Context context) {
        double[] position = location != null ? transformToMapCoordinates(location) : null;
        if (position == null) {
            return 0;
        }
        return Math.hypot(target[0] - position[0], target[1] - position[1]) / WALKING_SPEED;
    }

    /**
     * Projects a GPS position (WGS84) into map coordinates: UTM zone 32 north, x = easting and
     * y = northing in metres.
     *
     * @return {x, y}, or null where UTM is not defined (beyond 84° north or 80° south)
     */
    public static double[] transformToMapCoordinates(Location location) {
        double lat = location.getLatitude();
        if (lat > 84 || lat < -80) {
            return null;
        }
        double e2 = F * (2 - F);
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(lat);
        double sin = Math.sin(phi);
        double cos = Math.cos(phi);
        double tan = Math.tan(phi);

        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan;
        double c = ep2 * cos * cos;
        double a = cos * Math.toRadians(location.getLongitude() - CENTRAL_MERIDIAN);
        // length of the meridian arc from the equator
        double m = A * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
                - (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
                + (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
                - (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));

        double x = FALSE_EASTING + K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120);
        double y = K0 * (m + n * tan * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        return new double[]{x, y};
    }
}
