package de.brirevik.map;

import android.content.Context;

/**
 * Holds the one MapManager of the app, so that all screens share its map views.
 */
public class MapHolder {

    private static MapManager mapManager;

    /**
     * @param context any context; the manager keeps only the application context
     */
    public static MapManager getMapManager(Context context) {
        if (mapManager == null) {
            mapManager = new MapManager(context.getApplicationContext());
        }
        return mapManager;
    }
}
