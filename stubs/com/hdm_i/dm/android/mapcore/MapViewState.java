// Stand-in for the map SDK's value com.hdm_i.dm.android.mapcore.MapViewState: the saved camera of a map view, kept and handed back whole.
package com.hdm_i.dm.android.mapcore;

public class MapViewState {
}
