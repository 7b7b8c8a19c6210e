package de.brirevik.util.venuestate.events;

/**
 * Posted after the set of tickets changed.
 */
public class TicketSetChangedEvent extends VenueStateEvent {
}
