package de.brirevik.router.translator;

import android.content.Context;
import android.os.Bundle;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route for searching exhibitors into the corresponding RouterEvent pointing to the exhibitor list section 
 * which also displays the search results
 */
public class SearchExhibitorTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;
		// Only containsKey is checked, so a present but empty or null value is still passed to the
		// exhibitor list as its search text.
		if (paramGroups.containsKey("searchtext")) {
			String searchText = paramGroups.get("searchtext");
			Bundle fragmentArgs = new Bundle();
			fragmentArgs.putString("searchtext", searchText);
			newEvent = new RouterEvent("exhibitors", fragmentArgs);
		}
		return newEvent;
	}
}
