package de.brirevik.config.model;

/**
 * Posted on the default EventBus when an action has finished, telling whether it succeeded.
 */
public class EventStatus {

    private final boolean successful;

    public EventStatus(boolean successful) {
        this.successful = successful;
    }

    public boolean wasSuccessful() {
        return successful;
    }
}
