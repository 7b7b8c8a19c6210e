package de.brirevik.util.venuestate.events;

import android.location.Location;

/**
 * Posted with each new location of the user; the location may be null when it is unknown.
 */
public class LocationEvent extends VenueStateEvent {

    public Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }
}
