package de.brirevik.analytics;

import java.util.Map;

/**
 * One hit for the tracker: category, action, screen and optional parameters (may be null).
 */
public class TrackInfo {

    public final String category;

    public final String action;

    public final String screen;

    public final Map<String, String> params;

    public TrackInfo(String category, String action, String screen, Map<String, String> params) {
        this.category = category;
        this.action = action;
        this.screen = screen;
        this.params = params;
    }
}
