package de.brirevik.util.venuestate.events;

/**
 * Posted when the ticket status (logged in and holding tickets) changed.
 */
public class TicketStatusEvent extends VenueStateEvent {

    public boolean hasTickets;

    public TicketStatusEvent(boolean hasTickets) {
        this.hasTickets = hasTickets;
    }
}
