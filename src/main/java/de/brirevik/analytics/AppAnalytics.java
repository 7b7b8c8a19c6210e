package de.brirevik.analytics;

import android.content.Context;

import de.brirevik.config.Config;
import tracking.Tracker;

/**
 * Receives every AnalyticsEvent posted on the default EventBus and, while tracking is switched on,
 * hands its hit to the tracker named by the "analytics" configuration. Switched off, nothing is sent.
 */
public class AppAnalytics {

    private final Context context;

    private boolean tracking;

    private Tracker tracker;

    public AppAnalytics(Context context) {
        this.context = context;
    }

    public void switchOnTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void onEvent(AnalyticsEvent event) {
        if (tracking) {
            TrackInfo info = event.trackInfo;
            getTracker().send(info.category, info.action, info.screen, info.params);
        }
    }

    private Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker(Config.instance(context).getAnalyticsProfile().trackingId);
        }
        return tracker;
    }
}
