package de.brirevik.util.venuestate.events;

/**
 * Posted when the time relative to the venue period changed.
 * The value is a VenueStateManager.VenueRelativeTime.
 */
public class VenueRelativeTimeEvent extends VenueStateEvent {

    public Enum<?> venueRelativeTime;

    public VenueRelativeTimeEvent(Enum<?> venueRelativeTime) {
        this.venueRelativeTime = venueRelativeTime;
    }
}
