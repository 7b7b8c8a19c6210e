package de.brirevik.container;

import android.content.Context;

import de.brirevik.config.model.Container;
import de.brirevik.data.util.Logs;
import de.brirevik.util.venuestate.VenueStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the container views that a container configuration lists, for the containers whose
 * conditions hold in the current venue state (login, planning level, venue phase).
 */
public class ContainerStatusMapper {

    /**
     * @return one view per configured container whose conditions hold, each created with
     * (Context), given its position and sorted by position
     */
    public List<IContainer> getContainerViews(List<Container> containerList, Context context) {
        VenueStateManager venueState = VenueStateManager.instance(context);
        boolean loggedIn = venueState.isLoggedIn();
        VenueStateManager.PlanningLevel planningLevel = venueState.getPlanningLevel();
        VenueStateManager.VenuePhase venuePhase = venueState.getVenuePhase();

        List<IContainer> containers = new ArrayList<>();
        for (Container container : containerList) {
            if (!isShown(container, loggedIn, planningLevel, venuePhase)) {
                continue;
            }
            try {
                IContainer view = (IContainer) Class.forName(container.className)
                        .getConstructor(Context.class)
                        .newInstance(context);
                view.setPosition(container.position);
                containers.add(view);
            } catch (Exception e) {
                Logs.e(e);
            }
        }
        Collections.sort(containers);
        return containers;
    }

    /**
     * @return true when each condition the container sets holds in the given state
     */
    public static boolean isShown(Container container, boolean loggedIn,
                                  VenueStateManager.PlanningLevel planningLevel,
                                  VenueStateManager.VenuePhase venuePhase) {
        return (container.loggedIn == null || container.loggedIn == loggedIn)
                && (container.planningLevels == null || container.planningLevels.contains(planningLevel))
                && (container.venuePhases == null || container.venuePhases.contains(venuePhase));
    }
}
