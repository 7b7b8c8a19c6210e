/*
 * Looks up an event from the legacyid route parameter, first by legacy id and then by numeric key.
 * It returns a router event that opens the map at the event's geo id. The result is null if the
 * parameter is absent, no event matches, or a lookup throws.
 */
package de.brirevik.router.translator;

import android.content.Context;
import android.text.TextUtils;

import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.model.Event;
import de.brirevik.data.util.Logs;
import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to an event into the corresponding RouterEvent pointing to the event's location on the map
 */
public class MapEventTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;

		Long geoId = null;
		if (paramGroups.containsKey("legacyid")) {
			String id = paramGroups.get("legacyid");
			EventDAO eventDAO = EventDAO.instance(context);
			try {
                Event event = eventDAO.getEventByLegacyId(id);
                if (event == null) {
                    event = eventDAO.getEvent(Long.valueOf(id));
                }
                if (event != null) {
                    // The map target is the event's geoID, not its own key as in the event detail
                    // route.
                    geoId = event.geoID;
                }
			} catch (Exception e) {
				Logs.e(e.getMessage());
			}
		}

		if (geoId != null) {
			// A geo id of 15 gives "map/15".
			newEvent = new RouterEvent(TextUtils.expandTemplate("map/^1", geoId.toString()).toString());
		}

		return newEvent;
	}
}
