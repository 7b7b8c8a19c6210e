package de.brirevik.screens.dispatcher.container;

/**
 * An item of the program dispatcher: its title, the route it opens and the key it is tracked
 * under (AnalyticsHelper.programDispatcherTracker).
 */
public class Dispatcher {

    public String title;

    public String route;

    public String tracking;
}
