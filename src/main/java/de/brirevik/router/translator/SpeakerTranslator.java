/*
 * Resolves the legacyid route parameter to a speaker and returns a router event for the speaker
 * detail screen. It returns null if the parameter is missing or no person matches. A speaker
 * lookup by legacy id runs first; if that finds nothing, the id is parsed as a number and looked
 * up as a person key.
 */
package de.brirevik.router.translator;

import android.content.Context;
import android.text.TextUtils;

import de.brirevik.data.dao.PersonDAO;
import de.brirevik.data.model.Person;
import de.brirevik.data.util.Logs;
import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to a speaker into the corresponding RouterEvent pointing to the speaker details
 */
public class SpeakerTranslator implements IRouteTranslator {

	@Override
	public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
		RouterEvent newEvent = null;

		Long personId = null;
		if (paramGroups.containsKey("legacyid")) {
			String id = paramGroups.get("legacyid");
            PersonDAO personDAO = PersonDAO.instance(context);
            try {
                Person speaker = personDAO.getSpeakerByLegacyId(id);
                if (speaker == null) {
                    // Long.valueOf throws NumberFormatException for a non-numeric id; the catch
                    // logs it and personId stays null.
                    speaker = personDAO.getPerson(Long.valueOf(id));
                }
                if (speaker != null) {
                    personId = speaker._id;
                }
            } catch (Exception e) {
                Logs.e(e.getMessage());
            }
		}

		if (personId != null) {
			// A person key of 12 gives "speaker/12".
			newEvent = new RouterEvent(TextUtils.expandTemplate("speaker/^1", personId.toString()).toString());
		}

		return newEvent;
	}
}
