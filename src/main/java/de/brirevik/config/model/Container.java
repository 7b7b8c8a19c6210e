package de.brirevik.config.model;

/**
 * One entry of a start screen configuration: the container view to show and its place.
 */
public class Container {

    /**
     * Class name of the view, an IContainer with a (Context) constructor.
     */
    public String className;

    public int position;
}
