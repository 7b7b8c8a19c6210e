// Stand-in for the analytics tracking service below AppAnalytics: writes each hit it receives to the log.
package tracking;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(String category, String action, String screen, Map<String, String> params) {
        Log.i(TAG, trackingId + " hit: category=" + category + ", action=" + action + ", screen=" + screen
                + ", params=" + params);
    }
}
