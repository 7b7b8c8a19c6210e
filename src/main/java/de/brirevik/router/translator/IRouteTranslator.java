package de.brirevik.router.translator;

import android.content.Context;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Describes how a route to an internal fragment should be translated into the corresponding RouterEvent pointing to the internal fragment
 */
public interface IRouteTranslator {
    
	/**
	 * Translates the given route into the corresponding RouterEvent.
	 * @param route The matching route which contains the param name placeholders
	 * @param paramGroups A map which contains the parameter name placeholders and their respective values from the URL.
	 * @param oldEvent The event for the new router event
	 */
	RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context);
}
