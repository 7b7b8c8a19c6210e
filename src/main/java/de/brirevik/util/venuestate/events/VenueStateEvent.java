package de.brirevik.util.venuestate.events;

/**
 * Base of the events that VenueStateManager posts on the default EventBus. Subscribers to this
 * type receive every venue state change.
 */
public abstract class VenueStateEvent {
}
