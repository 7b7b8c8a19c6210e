package de.brirevik.screens.dispatcher.container;

/**
 * An item of the program dispatcher: its title and the route it opens.
 */
public class Dispatcher {

    public String title;

    public String route;
}
