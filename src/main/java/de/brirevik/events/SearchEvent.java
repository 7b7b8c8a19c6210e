package de.brirevik.events;

/**
 * Posted on the default EventBus whenever the search text in the toolbar changes.
 */
public class SearchEvent {

    private final String search;

    public SearchEvent(String search) {
        this.search = search;
    }

    /**
     * @return the current search text, "" when the search was cleared
     */
    public String getSearch() {
        return search;
    }
}
