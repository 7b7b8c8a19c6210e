package de.brirevik.util.venuestate.events;

/**
 * Posted when the planning level (bookmarks for today) changed.
 * The value is a VenueStateManager.PlanningLevel.
 */
public class PlanningLevelEvent extends VenueStateEvent {

    public Enum<?> planningLevel;

    public PlanningLevelEvent(Enum<?> planningLevel) {
        this.planningLevel = planningLevel;
    }
}
