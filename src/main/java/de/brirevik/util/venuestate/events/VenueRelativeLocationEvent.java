package de.brirevik.util.venuestate.events;

/**
 * Posted when the user's location relative to the venue changed.
 * The value is a VenueStateManager.VenueRelativeLocation.
 */
public class VenueRelativeLocationEvent extends VenueStateEvent {

    public Enum<?> venueRelativeLocation;

    public VenueRelativeLocationEvent(Enum<?> venueRelativeLocation) {
        this.venueRelativeLocation = venueRelativeLocation;
    }
}
