package de.brirevik.config.model;

import de.brirevik.util.venuestate.VenueStateManager;

import java.util.List;

/**
 * One entry of a start screen configuration: the container view to show, its place and the venue
 * states it shows in. A condition left out holds always.
 */
public class Container {

    /**
     * Class name of the view, an IContainer with a (Context) constructor.
     */
    public String className;

    public int position;

    /**
     * Shown only while logged in (true) or only while logged out (false).
     */
    public Boolean loggedIn;

    /**
     * Shown only at these planning levels.
     */
    public List<VenueStateManager.PlanningLevel> planningLevels;

    /**
     * Shown only in these venue phases.
     */
    public List<VenueStateManager.VenuePhase> venuePhases;
}
