/*
 * Resolves the directlink route parameter to a stored exhibitor and returns a router event for its
 * detail screen, or null when nothing matches. The same string is tried in turn as a direct link,
 * as a legacy id and as a numeric key, and the first hit wins.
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
 * Translates a route to an exhibitor into the corresponding RouterEvent pointing to the exhibitor details
 */
public class ExhibitorTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;

		Long exhibitorId = null;
		if (paramGroups.containsKey("directlink")) {
			String id = paramGroups.get("directlink");
            ExhibitorDAO exhibitorDAO = ExhibitorDAO.instance(context);
            try {
                Exhibitor exhibitor = exhibitorDAO.getExhibitorByDirectLink(id);
                if (exhibitor == null) {
                    exhibitor = exhibitorDAO.getExhibitorByLegacyId(id);
                }
                if (exhibitor == null) {
                    // This runs only when both string lookups miss. A non-numeric value throws
                    // NumberFormatException here, which is logged and leaves exhibitorId null.
                    exhibitor = exhibitorDAO.getExhibitor(Long.valueOf(id));
                }
                if (exhibitor != null) {
                    exhibitorId = exhibitor._id;
                }
            } catch (Exception e) {
                Logs.e(e.getMessage());
            }
		}

		if (exhibitorId != null) {
			// An exhibitor key of 7 gives "exhibitor/7".
			newEvent = new RouterEvent(TextUtils.expandTemplate("exhibitor/^1", exhibitorId.toString()).toString());
		}

		return newEvent;
	}
}
