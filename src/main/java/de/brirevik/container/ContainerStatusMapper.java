package de.brirevik.container;

import android.content.Context;

import de.brirevik.config.model.Container;
import de.brirevik.data.util.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the container views that a container configuration lists.
 */
public class ContainerStatusMapper {

    /**
     * @return one view per configured container, each created with (Context), given its position
     * and sorted by position
     */
    public List<IContainer> getContainerViews(List<Container> containerList, Context context) {
        List<IContainer> containers = new ArrayList<>();
        for (Container container : containerList) {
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
}
