package de.brirevik.util.venuestate.events;

/**
 * Posted after a bookmark was added, changed or removed.
 */
public class BookmarkSetChangedEvent extends VenueStateEvent {
}
