package de.brirevik.screens;

/**
 * An item of the navigation menu: its title and the route it opens.
 */
public class Link {

    public String title;

    public String route;
}
