package de.brirevik.screens;

/**
 * An item of the navigation menu: its title, the route it opens and the key it is tracked under
 * (AnalyticsHelper.navigationMenuTracker).
 */
public class Link {

    public String title;

    public String route;

    public String tracking;
}
