package de.brirevik.router.translator;

import android.content.Context;
import android.os.Bundle;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route for searching speakers into the corresponding RouterEvent pointing to the speaker list section
 */
public class SearchSpeakerTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;
		// Only containsKey is checked, so a present but empty or null value still reaches the
		// speaker list as its search text.
		if (paramGroups.containsKey("searchtext")) {
			String searchText = paramGroups.get("searchtext");
			Bundle fragmentArgs = new Bundle();
			fragmentArgs.putString("searchtext", searchText);
			newEvent = new RouterEvent("speakers", fragmentArgs);
		}
		return newEvent;
	}
}
