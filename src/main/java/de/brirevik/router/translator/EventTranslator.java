/*
 * Resolves the legacyid route parameter to a stored event and returns a router event for that
 * event's detail screen. It returns null when no event matches. The id is tried first as a legacy
 * id and then, parsed as a number, as the event's own key.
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
 * Translates a route to an event into the corresponding RouterEvent pointing to the event details
 */
public class EventTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;

		Long eventId = null;
		if (paramGroups.containsKey("legacyid")) {
			String id = paramGroups.get("legacyid");
			EventDAO eventDAO = EventDAO.instance(context);
			try {
                Event event = eventDAO.getEventByLegacyId(id);
                if (event == null) {
                    // This is the numeric fallback. A non-numeric id makes Long.valueOf throw
                    // NumberFormatException, which the catch below logs, so eventId stays null.
                    event = eventDAO.getEvent(Long.valueOf(id));
                }
                if (event != null) {
                    eventId = event._id;
                }
			} catch (Exception e) {
				Logs.e(e.getMessage());
			}
		}

		if (eventId != null) {
			// An event key of 42 gives "event/42".
			newEvent = new RouterEvent(TextUtils.expandTemplate("event/^1", eventId.toString()).toString());
		}

		return newEvent;
	}
}
