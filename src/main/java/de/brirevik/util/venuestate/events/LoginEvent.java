package de.brirevik.util.venuestate.events;

/**
 * Posted after the login state was updated.
 */
public class LoginEvent extends VenueStateEvent {

    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
