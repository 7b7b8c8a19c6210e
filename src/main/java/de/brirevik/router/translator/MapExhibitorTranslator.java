/*
 * Finds an exhibitor from the directlink route parameter and returns a router event that opens the
 * map at the exhibitor's booth, or null when nothing is found. Lookups run in order by direct
 * link, legacy id and numeric key. Any exception, such as a non-numeric id reaching Long.valueOf,
 * is logged and leaves the result null.
 */
package de.brirevik.router.translator;

import android.content.Context;
import android.text.TextUtils;

import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.util.Logs;
import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to an exhibitor into the corresponding RouterEvent pointing to the exhibitor's booth on the map
 */
public class MapExhibitorTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;

		Long geoId = null;
		if (paramGroups.containsKey("directlink")) {
			String id = paramGroups.get("directlink");
            ExhibitorDAO exhibitorDAO = ExhibitorDAO.instance(context);
            try {
                Exhibitor exhibitor = exhibitorDAO.getExhibitorByDirectLink(id);
                if (exhibitor == null) {
                    exhibitor = exhibitorDAO.getExhibitorByLegacyId(id);
                }
                if (exhibitor == null) {
                    exhibitor = exhibitorDAO.getExhibitor(Long.valueOf(id));
                }
                if (exhibitor != null) {
                    // The map route takes the booth id, not the exhibitor key.
                    geoId = exhibitor.boothID;
                }
            } catch (Exception e) {
                Logs.e(e.getMessage());
            }
		}

		if (geoId != null) {
			// A booth id of 3 gives "map/3".
			newEvent = new RouterEvent(TextUtils.expandTemplate("map/^1", geoId.toString()).toString());
		}

		return newEvent;
	}
}
