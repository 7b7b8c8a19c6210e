package de.brirevik.analytics;

/**
 * A view or screen that knows what it shows, for the trackers in {@link AnalyticsHelper}.
 */
public interface Trackable {

    void setTrackType(TrackType trackType);

    TrackType getTrackType();
}
