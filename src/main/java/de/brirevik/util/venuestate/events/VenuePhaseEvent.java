package de.brirevik.util.venuestate.events;

/**
 * Posted when the phase of the user's visit changed.
 * The value is a VenueStateManager.VenuePhase.
 */
public class VenuePhaseEvent extends VenueStateEvent {

    public Enum<?> venuePhase;

    public VenuePhaseEvent(Enum<?> venuePhase) {
        this.venuePhase = venuePhase;
    }
}
