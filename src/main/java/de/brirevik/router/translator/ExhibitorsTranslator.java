package de.brirevik.router.translator;

import android.content.Context;
import android.os.Bundle;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to the exhibitor list into the corresponding RouterEvent pointing to the exhibitor list section
 */
public class ExhibitorsTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		Bundle fragmentArgs = new Bundle();
		// The search text is empty, unlike SearchExhibitorTranslator, which passes the URL's text.
		// This translator never returns null.
		fragmentArgs.putString("searchtext", "");
		return new RouterEvent("exhibitors", fragmentArgs);
	}
}
