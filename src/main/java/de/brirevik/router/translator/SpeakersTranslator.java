package de.brirevik.router.translator;

import android.content.Context;
import android.os.Bundle;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to the speakers list into the corresponding RouterEvent pointing to the speaker list section
 */
public class SpeakersTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		Bundle fragmentArgs = new Bundle();
		// The search text is empty, unlike SearchSpeakerTranslator, which passes the URL's text.
		// This translator never returns null.
		fragmentArgs.putString("searchtext", "");
		return new RouterEvent("speakers", fragmentArgs);
	}
}
