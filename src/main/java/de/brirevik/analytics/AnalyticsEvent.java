package de.brirevik.analytics;

/**
 * Posted on the default EventBus for {@link AppAnalytics}. The type is 0 for a tracked user action
 * and 2 for a crash report.
 */
public class AnalyticsEvent {

    public final int type;

    public final TrackInfo trackInfo;

    public AnalyticsEvent(int type, TrackInfo trackInfo) {
        this.type = type;
        this.trackInfo = trackInfo;
    }
}
