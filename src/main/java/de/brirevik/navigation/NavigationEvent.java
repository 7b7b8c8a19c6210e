package de.brirevik.navigation;

/**
 * Posted by a screen to tell which navigation item it belongs to, e.g. "home".
 */
public class NavigationEvent {

    private final String item;

    public NavigationEvent(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
