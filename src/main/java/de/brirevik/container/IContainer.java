package de.brirevik.container;

/**
 * A block of a container list such as the start screen. Containers are ordered by position.
 */
public interface IContainer extends Comparable<IContainer> {

    /**
     * Called once the container has been added to its list; starts loading its content.
     */
    void start();

    int getPosition();

    void setPosition(int position);
}
