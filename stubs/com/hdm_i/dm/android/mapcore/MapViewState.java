// Stand-in for the map SDK's value com.hdm_i.dm.android.mapcore.MapViewState: the saved camera of a map view, kept and handed back whole.
package com.hdm_i.dm.android.mapcore;

public class MapViewState {

    final float x;
    final float y;
    final float distance;
    final boolean mode3D;

    MapViewState(float x, float y, float distance, boolean mode3D) {
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.mode3D = mode3D;
    }
}
