/*
 * Builds analytics events for the app's screens and user actions and posts each one to the default
 * EventBus as an AnalyticsEvent that wraps a TrackInfo holding a category, an action, a screen
 * name and an optional parameter map. Every tracking method ends in the private notifyTracker, so
 * what happens after posting depends on whatever subscribes on that bus. Item-related trackers
 * build their parameters through updateParam, which files the item ID under its slash-suffixed
 * type and swaps in a legacy ID from the exhibitor, event or product DAO when one exists. Bookmark
 * trackers first turn a domain class name into that slash-suffixed type with
 * getTrackerTypeFromBookMarkType. All members are static and no field changes after class load,
 * and most switches drop unmatched inputs without sending anything.
 */
package de.brirevik.analytics;

import de.greenrobot.event.EventBus;
import de.brirevik.DmagApp;
import de.brirevik.DmagConstants;
import de.brirevik.data.dao.EventDAO;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.ProductDAO;
import de.brirevik.data.model.Filter;
import de.brirevik.data.model.GeoPosition;
import de.brirevik.data.model.IFilter;
import de.brirevik.map.MapWrapper;
import de.brirevik.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used only through its static members; callers never need an instance, and nothing here is shared
 * or mutated between calls.
 */
public class AnalyticsHelper {

	/**
	 * Category strings passed as the first argument of notifyTracker. Several also serve as action
	 * prefixes, e.g. TRACKING_CATEGORY_PROGRAM + "_Mark" gives "Program_Mark", and
	 * TRACKING_CATEGORY_PROGRAM is even passed as the screen name by the global-search trackers.
	 */
	public static final String TRACKING_CATEGORY_BASIC = "Basic";
	public static final String TRACKING_CATEGORY_NOTIFICATION = "Notification";
	public static final String TRACKING_CATEGORY_TRACK = "Track";
	public static final String TRACKING_CATEGORY_START = "Start";
	public static final String TRACKING_CATEGORY_MENU = "Menu";
	public static final String TRACKING_CATEGORY_PROGRAM = "Program";
	public static final String TRACKING_CATEGORY_SEARCH = "Search";
	public static final String TRACKING_CATEGORY_DETAIL = "Detail";
	public static final String TRACKING_CATEGORY_ACTION = "Action";
	public static final String TRACKING_CATEGORY_MAP = "Map";
	public static final String TRACKING_CATEGORY_FILTER = "Filter";
	public static final String TRACKING_CATEGORY_MY_MESSE = "My";
	public static final String TRACKING_CATEGORY_CHOOSE = "Choose";

	/**
	 * Screen names passed as the third argument of notifyTracker. TRACKING_SCREEN_NAME_EMPTY is
	 * reported for app lifecycle events, the beacon switch and several beacon notifications, even
	 * though its value is not empty. TRACKING_SCREEN_NAME_HOME also prefixes home-screen actions
	 * such as "Home_ComingNext".
	 */
	public static final String TRACKING_SCREEN_NAME_APP_IN_APP = "AppInApp";
	public static final String TRACKING_SCREEN_NAME_EMPTY = "AppStart";
	public static final String TRACKING_SCREEN_NAME_BANNER = "Banner";
	public static final String TRACKING_SCREEN_NAME_EXHIBITOR_LIST = "ExhibitorList";
	public static final String TRACKING_SCREEN_NAME_EVENT_LIST = "EventList";
	public static final String TRACKING_SCREEN_NAME_CGC_LIST = "CGCEventList";
	public static final String TRACKING_SCREEN_NAME_CGC_SPEAKER = "Livestream";
	public static final String TRACKING_SCREEN_NAME_SPEAKER_LIST = "SpeakerList";
	public static final String TRACKING_SCREEN_NAME_MAP = "Map";
	public static final String TRACKING_SCREEN_NAME_MAP_FILTER = "MapFilter";
	public static final String TRACKING_SCREEN_NAME_BOOKMARK_LIST = "BookmarkList";
	public static final String TRACKING_SCREEN_NAME_TICKET_LIST = "TicketList";
	public static final String TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL = "ExhibitorDetail";
	public static final String TRACKING_SCREEN_NAME_SPEAKER_DETAIL = "SpeakerDetail";
	public static final String TRACKING_SCREEN_NAME_EVENT_DETAIL = "EventDetail";
	public static final String TRACKING_SCREEN_NAME_LIVETALK = "LiveTalk";
	public static final String TRACKING_SCREEN_NAME_GUIDEDTOURS = "GuidedTours";
	public static final String TRACKING_SCREEN_NAME_FACILITY_DETAIL = "Facility Details";
	public static final String TRACKING_SCREEN_NAME_PROGRAM = "Program";
	public static final String TRACKING_SCREEN_NAME_PRODUCT_LIST = "ProductList";
	public static final String TRACKING_SCREEN_NAME_PRODUCT_DETAIL = "ProductDetail";
	public static final String TRACKING_SCREEN_NAME_STATS = "Stats";
	public static final String TRACKING_SCREEN_NAME_STATISTICS = "Statistics";
	public static final String TRACKING_SCREEN_NAME_SETTINGS = "Settings";
	public static final String TRACKING_SCREEN_NAME_ROUTER = "Router";
	public static final String TRACKING_SCREEN_NAME_INFO = "Info";
	public static final String TRACKING_SCREEN_NAME_HIGHLIGHTS = "Highlights";
	public static final String TRACKING_SCREEN_NAME_WEAR = "WearScreen";
	public static final String TRACKING_SCREEN_NAME_MY_VENUE = "MyVenue";
	public static final String TRACKING_SCREEN_NAME_HOME = "Home";

	/**
	 * Fragment tag names matched by myFairTracker and myFairLoginTracker; a tag that differs by
	 * even one character sends nothing.
	 */
	public static final String MY_FAIR_BOOKMARK = "BookmarkFragment";
	public static final String MY_FAIR_TICKET = "TicketListFragment";
	public static final String MY_FAIR_SETTINGS = "SettingsFragment";
	public static final String MY_FAIR_EVALUATION = "EvaluationFragment";
	public static final String NOTIFICATION_WIFI = "WIFI";
	public static final String NOTIFICATION_UPDATE = "Update";
	public static final String NOTIFICATION_TICKET = "Ticket";
	/**
	 * linkType codes for detailSingleLinkTrack, together with ALL_EVENTS and BLOCK_EVENTS below.
	 * All five are case labels of one switch, so they must stay distinct or that switch no longer
	 * compiles.
	 */
	public static final int COMPANY_PROFILE = 0;
	public static final int CO_EXHIBITOR = 2;
	public static final int PARTNER_VIEW = 1;

	/**
	 * Filter IDs recognised by getFilterAction. EVENT_CGC and CGC share a value but are used
	 * apart: EVENT_CGC as a filter ID, CGC as a home-screen routing name in
	 * programDispatcherTracker.
	 */
	public static final String EVENT_AUDIENCE = "audience";
	public static final String EVENT_TOPIC = "topic";
	public static final String EVENT_DATE = "date";
	public static final String EVENT_CGC = "cgc";
	public static final String CGC = "cgc";

	/**
	 * Filter IDs that mapFilterTracker looks for; each one found in the list switches the matching
	 * report from off to on.
	 */
	public static final String MAP_EXHIBITOR = "show_exhibitors";
	public static final String MAP_EVENT = "show_events";
	public static final String MAP_3D = "3Dmode";

	/**
	 * Routing names accepted by programDispatcherTracker for subId 1; the same strings are sent
	 * back as the no_id parameter value.
	 */
	public static final String PRODUCTS = "products";
	public static final String SPEAKERS = "speakers";
	public static final String EXHIBITORS = "exhibitors";
	public static final String EVENTS = "events";

	//BASIC
	public static final int APP_STARTED = 0;
	/**
	 * Together with APP_STARTED above and APP_FOCUS below, these are the status codes
	 * appCycleTracker switches on; they must stay distinct case labels, and any other int sends
	 * nothing.
	 */
	public static final int APP_MOVE_BACKGROUND = 1;
	public static final int APP_FOCUS = 2;
	/**
	 * Menu titles matched by navigationMenuTracker. They are private, so callers must pass exactly
	 * the same text; each maps to one screen name that is used as both the action and the screen.
	 */
	private static final String NAVIGATION_HOME = "Home";
	private static final String NAVIGATION_PROGRAM = "Programm";
	private static final String NAVIGATION_MAP = "Karte";
	private static final String NAVIGATION_MY_FAIR = "My";
	private static final String NAVIGATION_APP_IN_APP = "AppInApp";

	//LIST TYPES
	public final static int ALL_EVENTS = 3;
	/**
	 * ALL_EVENTS and BLOCK_EVENTS continue the linkType numbering after COMPANY_PROFILE,
	 * PARTNER_VIEW and CO_EXHIBITOR, which take 0 to 2.
	 */
	public final static int BLOCK_EVENTS = 4;

	//COUNTRY AND HALL FILTER
	public static final String COUNTRY_FILTER = "country";
	/**
	 * These filter IDs, like the exhibitor and product ones below, are compared with Filter.id in
	 * getFilterAction to pick an action name.
	 */
	public static final String HALL_FILTER = "halls";

	public static final String EXHIBITOR_PREMIER_FILTER = "premieres";
	public static final String EXHIBITOR_TECHNOLOGY_FILTER = "fAndE";

	public static final String PRODUCT_CATEGORY_FILTER = "productGroups";

	//Menu
	public static void navigationMenuTracker(final String screenTitle) {
		// Titles that match no case send nothing. A null title throws NullPointerException,
		// because a switch on a String calls hashCode on it. Example: NAVIGATION_MAP sends
		// category "Menu" with "Map" as both action and screen, and no parameters.
		switch (screenTitle) {
			case NAVIGATION_HOME:
				notifyTracker(TRACKING_CATEGORY_MENU, TRACKING_SCREEN_NAME_HOME, TRACKING_SCREEN_NAME_HOME, null);
				break;
			case NAVIGATION_PROGRAM:
				notifyTracker(TRACKING_CATEGORY_MENU, TRACKING_SCREEN_NAME_PROGRAM, TRACKING_SCREEN_NAME_PROGRAM, null);
				break;
			case NAVIGATION_MAP:
				notifyTracker(TRACKING_CATEGORY_MENU, TRACKING_SCREEN_NAME_MAP, TRACKING_SCREEN_NAME_MAP, null);
				break;
			case NAVIGATION_MY_FAIR:
				notifyTracker(TRACKING_CATEGORY_MENU, TRACKING_SCREEN_NAME_MY_VENUE, TRACKING_SCREEN_NAME_MY_VENUE, null);
				break;
			case NAVIGATION_APP_IN_APP:
				notifyTracker(TRACKING_CATEGORY_MENU, TRACKING_SCREEN_NAME_APP_IN_APP, TRACKING_SCREEN_NAME_APP_IN_APP, null);
				break;
		}
	}

	//APP CYCLE
	public static void appCycleTracker(final int status) {
		// The action is the category plus a suffix. Example: APP_MOVE_BACKGROUND (1) sends
		// category "Basic", action "Basic_Background", screen "AppStart" and no parameters; any
		// other status code sends nothing.
		switch (status) {
			case APP_STARTED:

				notifyTracker(TRACKING_CATEGORY_BASIC, TRACKING_CATEGORY_BASIC + "_Init", TRACKING_SCREEN_NAME_EMPTY, null);
				break;
			case APP_MOVE_BACKGROUND:

				notifyTracker(TRACKING_CATEGORY_BASIC, TRACKING_CATEGORY_BASIC + "_Background", TRACKING_SCREEN_NAME_EMPTY, null);

				break;
			case APP_FOCUS:

				notifyTracker(TRACKING_CATEGORY_BASIC, TRACKING_CATEGORY_BASIC + "_Focus", TRACKING_SCREEN_NAME_EMPTY, null);

				break;
		}
	}


	public static void comingNextTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		// The parameters are built before the type check, so the DAO lookup in updateParam runs
		// even for a type that then sends nothing. Example: type "event/", id "42" with no legacy
		// ID gives {event/: 42}, action "Home_ComingNext", screen "EventDetail".
		Map<String, String> param = updateParam(trackType);

		switch (trackType.type) {
			case "exhibitor/":

				notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_ComingNext", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;

			case "event/":

				notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_ComingNext", TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;
		}
	}

	public static void actionVisitedTrack(final int type, final TrackType trackType, final boolean visited) {
		// BOOKMARK_TYPE (my fair) selects the My bookmark variant, and every other value,
		// including 0, falls through to the program variant. The same split applies to the four
		// methods that follow.
		switch (type) {
			case DmagConstants.BOOKMARK_TYPE:
				myFairBookmarkVisitTracker(trackType, visited);
				break;

			default:
				programBookmarkVisitTracker(trackType, visited);
				break;
		}
	}

	public static void actionShareTrack(final int type, final TrackType trackType) {
		switch (type) {
			case DmagConstants.BOOKMARK_TYPE:
				myFairBookmarkShareTracker(trackType);
				break;

			default:
				programBookmarkShareTracker(trackType);
				break;
		}
	}

	public static void actionCalendarTrack(final int type, final TrackType trackType) {
		switch (type) {
			case DmagConstants.BOOKMARK_TYPE:
				myFairBookmarkCalendarTracker(trackType);
				break;

			default:
				programBookmarkCalendarTracker(trackType);
				break;
		}
	}

	/**
	 * alertActive picks the Alert or AlertOff action inside whichever variant the type selects.
	 */
	public static void actionAlertTrack(final int type, final TrackType trackType, final boolean alertActive) {
		switch (type) {
			case DmagConstants.BOOKMARK_TYPE:
				myFairBookmarkAlertTracker(trackType, alertActive);
				break;

			default:
				programBookmarkAlertTracker(trackType, alertActive);
				break;
		}
	}

	public static void actionNoteTrack(final int type, final TrackType trackType) {
		switch (type) {
			case DmagConstants.BOOKMARK_TYPE:
				myFairBookmarkNoteTracker(trackType);
				break;

			default:
				programBookmarkNoteTracker(trackType);
				break;
		}
	}

	// type: 0 = program list, 1 = map, 2 = my fair
	public static void detailFromListTrack(final int type, final TrackType trackType) {
		// Unknown type codes fall back to the program-list tracker, so PROGRAM_TYPE and the
		// default case send the same event; each callee returns early on a null trackType.
		switch (type) {
			case DmagConstants.PROGRAM_TYPE:
				programDetailTracker(trackType);
				break;
			case DmagConstants.BOOKMARK_TYPE:
				myFairDetailTrack(trackType);
				break;
			case DmagConstants.MAP_TYPE:
				mapSelectDetailTrack(trackType);
				break;

			default:
				programDetailTracker(trackType);
				break;
		}
	}

	public static void nextEventTracker(final String eventID) {
		// Wrapping the bare ID in an "event/" TrackType lets updateParam substitute the event's
		// legacy ID, exactly as for a detail view.
		Map<String, String> param = updateParam(new TrackType("event/", new String[]{eventID}));
		notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_NextEvents", TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
	}

	public static void homeInfoTracker(final String infoText) {
		// Free-text values go under the shared "no_id" key, the convention used throughout for
		// parameters that are not item IDs and so get no legacy lookup.
		Map<String, String> param = new HashMap<>();
		param.put("no_id", infoText);
		notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Info", TRACKING_SCREEN_NAME_INFO, param);
	}

	public static void highlightsTracker(final String infoText) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", infoText);
		notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Highlights", TRACKING_SCREEN_NAME_HIGHLIGHTS, param);
	}

	public static void appInAppTracker(final String title) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", title);
		notifyTracker(TRACKING_CATEGORY_TRACK, TRACKING_SCREEN_NAME_APP_IN_APP, TRACKING_SCREEN_NAME_INFO, param);
	}

	public static void customUrlTracker(final String title) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", title);
		notifyTracker(TRACKING_CATEGORY_BASIC, TRACKING_CATEGORY_BASIC + "_CustomURL", TRACKING_SCREEN_NAME_ROUTER, param);
	}

	public static void tileTracker() {
		notifyTracker(TRACKING_CATEGORY_TRACK, TRACKING_SCREEN_NAME_HOME + "_Stats", TRACKING_SCREEN_NAME_HOME, null);
	}

	// subId: 1 = home screen, 2 = app widget
	public static void programDispatcherTracker(int subId, final String routing) {
		// switchVal starts at -1, so a routing string that matches no case reaches the second
		// switch with no matching label and sends nothing. Each subId branch works in two steps:
		// the routing text is mapped to a small code, then the code picks the event.
		int switchVal = -1;

		switch (subId) {
			case 1:
				// This map is built only for the home-screen branch and each case puts the routing
				// name under "no_id". Example: routing "events" gives switchVal 1, parameters
				// {no_id: events}, action "Home_Program", screen "EventList".
				Map<String, String> param = new HashMap<>();

				switch (routing) {
					case SPEAKERS:
						switchVal = 2;
						break;
					case EXHIBITORS:
						switchVal = 0;
						break;
					case EVENTS:
						switchVal = 1;
						break;
					case CGC:
						switchVal = 3;
						break;
				}

				switch (switchVal) {
					case 0:
						param.put("no_id", EXHIBITORS);
						notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Program", TRACKING_SCREEN_NAME_EXHIBITOR_LIST, param);
						break;
					case 1:
						param.put("no_id", EVENTS);
						notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Program", TRACKING_SCREEN_NAME_EVENT_LIST, param);
						break;
					case 2:
						param.put("no_id", SPEAKERS);
						notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Program", TRACKING_SCREEN_NAME_SPEAKER_LIST, param);
						break;
					case 3:
						param.put("no_id", CGC);
						notifyTracker(TRACKING_CATEGORY_START, TRACKING_SCREEN_NAME_HOME + "_Program", TRACKING_SCREEN_NAME_CGC_LIST, param);
						break;
				}
				break;

			case 2:
				// The widget branch matches slash-suffixed type strings instead of the plain
				// routing names and sends no parameters. Example: "speaker/" gives code 2, action
				// "Program_Speakers", screen "SpeakerList". Any subId other than 1 or 2 sends
				// nothing, and a null routing throws in either branch's switch.
				switch (routing) {
					case "exhibitor/":
						switchVal = 0;
						break;
					case "event/":
						switchVal = 1;
						break;
					case "speaker/":
						switchVal = 2;
						break;
					case "guided_tour/":
						switchVal = 3;
						break;
					case "cgc_list/":
						switchVal = 4;
						break;
					case "live_talk/":
						switchVal = 5;
						break;
					case "cgc_speaker/":
						switchVal = 6;
						break;
				}
				switch (switchVal) {
					case 0:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_Exhibitors", TRACKING_SCREEN_NAME_EXHIBITOR_LIST, null);
						break;
					case 1:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_Events", TRACKING_SCREEN_NAME_EVENT_LIST, null);
						break;
					case 2:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_Speakers", TRACKING_SCREEN_NAME_SPEAKER_LIST, null);
						break;
					case 3:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_GuidedTours", TRACKING_SCREEN_NAME_GUIDEDTOURS, null);
						break;
					case 4:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_CGCAgenga", TRACKING_SCREEN_NAME_CGC_LIST, null);
						break;
					case 5:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_CGCLiveTalk", TRACKING_SCREEN_NAME_LIVETALK, null);
						break;
					case 6:
						notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_CGCSpeakers", TRACKING_SCREEN_NAME_CGC_SPEAKER, null);
						break;

				}
				break;
		}
	}

	public static void notificationTracker(final String title) {

		Map<String, String> param = new HashMap<>();
		param.put("no_id", title);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, TRACKING_SCREEN_NAME_HOME + "_Notification", TRACKING_SCREEN_NAME_HOME, param);
	}

	public static void programDetailTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		// Only exhibitor, event, speaker and product types send; other types such as "aia/" build
		// their parameters and are then dropped, although detailItemsTrack does handle "aia/".
		Map<String, String> param = updateParam(trackType);

		switch (trackType.type) {
			case "exhibitor/":

				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Exhibitors", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;

			case "event/":

				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Events", TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;

			case "speaker/":

				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Speakers", TRACKING_SCREEN_NAME_SPEAKER_DETAIL, param);
				break;
			case "product/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Products", TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;
		}
	}

	public static void searchPressedTracker(final TrackType trackType) {
		if (trackType == null)
			return;
		// Only "map/" reports the map search; every other type, including unknown ones, reports
		// the global program search with the category string "Program" used as the screen name. No
		// parameters are sent either way.
		if (trackType.type.equals("map/"))
			notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Search", TRACKING_SCREEN_NAME_MAP, null);
		else
			notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_CATEGORY_PROGRAM, null);
	}

	public static void programSearchWordTracker(final String filterText) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", filterText);
		// Shares the action "Program_GlobalSearch" with the search-pressed event; the category
		// Search instead of Program is what separates entering a word from pressing search.
		notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_CATEGORY_PROGRAM, param);
	}

	public static void programSearchDetailTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		// All four types share the action "Program_GlobalSearch", so only the screen name and the
		// parameter key tell them apart.
		Map<String, String> param = updateParam(trackType);

		switch (trackType.type) {
			case "exhibitor/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;

			case "event/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;

			case "speaker/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_SCREEN_NAME_SPEAKER_DETAIL, param);
				break;
			case "product/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_GlobalSearch", TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;
		}
	}

	public static void programSearchListTracker(final String type, final String searchWord) {
		// Nothing is sent when StringUtils.isEmpty reports the word empty, so clearing a search
		// field produces no event. The switch on type runs only past that check, and there a null
		// type throws NullPointerException.
		if (!StringUtils.isEmpty(searchWord)) {
			Map<String, String> param = new HashMap<>();
			param.put("no_id", searchWord);
			switch (type) {
				case "exhibitor/":
					notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_PROGRAM + "_Exhibitors", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
					break;

				case "event/":
					notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_PROGRAM + "_Events", TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
					break;

				case "speaker/":
					notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_PROGRAM + "_Speakers", TRACKING_SCREEN_NAME_SPEAKER_DETAIL, param);
					break;
				case "cgc_list/":
					notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_PROGRAM + "_EventsCGC", TRACKING_SCREEN_NAME_CGC_LIST, param);
					break;
			}
		}
	}

	// type: 0 = program list, 2 = my fair, 3 = detail
	public static void programBookmarkTracker(final int type, final TrackType trackType, final boolean isAdded) {

		if (trackType == null)
			return;

		// The bookmark's domain class name is translated to a tracking type before updateParam, so
		// exhibitor, talk and product bookmarks get their legacy IDs. Example: a talk bookmark
		// with id "7" and no legacy ID gives {event/: 7}.
		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		// The action defaults to "Program_Mark" and turns into "Program_MarkUnset" on removal; the
		// AppEvent cases below rebuild it with the AppInApp prefix.
		String action = TRACKING_CATEGORY_PROGRAM + "_Mark";
		if (!isAdded)
			action = TRACKING_CATEGORY_PROGRAM + "_MarkUnset";

		switch (type) {
			// In the my-fair list only removals are tracked, through myFairBookmarkUnMarkTracker;
			// adding a bookmark there sends nothing. Type codes other than 0, 2 and 3 send nothing
			// at all.
			case 2:
				if (!isAdded)
					myFairBookmarkUnMarkTracker(trackType);
				break;

			case 0:

				switch (trackType.type) {
					case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
						notifyTracker(TRACKING_CATEGORY_PROGRAM, action, TRACKING_SCREEN_NAME_EXHIBITOR_LIST, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.Talk":
						notifyTracker(TRACKING_CATEGORY_PROGRAM, action, TRACKING_SCREEN_NAME_EVENT_LIST, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.AppEvent":
						action = TRACKING_SCREEN_NAME_APP_IN_APP + "_Mark";
						if (!isAdded)
							action = TRACKING_SCREEN_NAME_APP_IN_APP + "_MarkUnset";

						// The map already holds the "aia/" entry from updateParam, so this event
						// carries the same ID twice, under "aia/" and under no_id.
						param.put("no_id", trackType.id);
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_APP_IN_APP, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.Speaker":
						notifyTracker(TRACKING_CATEGORY_PROGRAM, action, TRACKING_SCREEN_NAME_SPEAKER_LIST, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.Product":
						notifyTracker(TRACKING_CATEGORY_PROGRAM, action, TRACKING_SCREEN_NAME_PRODUCT_LIST, param);
						break;

				}

				break;

			case 3:

				switch (trackType.type) {
					case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.Talk":
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.AppEvent":
						action = TRACKING_SCREEN_NAME_APP_IN_APP + "_Mark";
						if (!isAdded)
							action = TRACKING_SCREEN_NAME_APP_IN_APP + "_MarkUnset";

						// This branch clears the map first, so unlike the list branch above it
						// sends the ID only under no_id.
						param.clear();
						param.put("no_id", trackType.id);
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_APP_IN_APP, param);
						break;
					case "com.hdm_i.dm.dmvenue.domain.Product":
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
						break;

					case "com.hdm_i.dm.dmvenue.domain.Speaker":
						notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_SPEAKER_DETAIL, param);

						break;
				}
				break;
		}
	}

	public static void programBookmarkNoteTracker(final TrackType trackType) {

		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_PROGRAM + "_Note";

		// Notes are tracked only for exhibitors, talks and products; other bookmark types send
		// nothing. The Alert, Visit, Share and Calendar methods below follow the same pattern,
		// each with its own set of types.
		switch (trackType.type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Product":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;

		}
	}

	public static void programBookmarkAlertTracker(final TrackType trackType, final boolean alertOn) {

		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_PROGRAM + "_Alert";

		if (!alertOn)
			action = TRACKING_CATEGORY_PROGRAM + "_AlertOff";

		// Alerts are sent only for exhibitor and talk bookmarks; product, speaker and app-event
		// bookmarks build their parameters and are dropped.
		switch (trackType.type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;
		}
	}

	public static void programBookmarkVisitTracker(final TrackType trackType, final boolean visited) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_PROGRAM + "_Visited";

		if (!visited)
			action = TRACKING_CATEGORY_PROGRAM + "_VisitedUnset";

		switch (trackType.type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Product":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;
		}
	}

	/**
	 * Share covers exhibitors, talks and products, the same three types as visits and notes.
	 */
	public static void programBookmarkShareTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_PROGRAM + "_Share";

		switch (trackType.type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;
			case "com.hdm_i.dm.dmvenue.domain.Product":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;
		}
	}

	/**
	 * Calendar entries are sent only for exhibitors and talks, the same two types as alerts.
	 */
	public static void programBookmarkCalendarTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_PROGRAM + "_Cal";

		switch (trackType.type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);

				break;

			case "com.hdm_i.dm.dmvenue.domain.Talk":
				notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);

				break;
		}
	}


	public static void detailMapTrack(final TrackType trackType) {
		if (trackType == null)
			return;

		// Every type gets the same action and the Map screen; the item type shows up only as the
		// parameter key, e.g. {exhibitor/: legacy or raw ID}.
		Map<String, String> param = updateParam(trackType);
		notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Map", TRACKING_SCREEN_NAME_MAP, param);
	}

	public static void detailPartnerTrack(final String exhibitorID) {
		// The ID is always treated as an exhibitor, so updateParam can substitute the exhibitor
		// legacy ID whatever screen the link came from.
		Map<String, String> param = updateParam(new TrackType("exhibitor/", new String[]{exhibitorID}));
		notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_PartnerBei", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
	}

	public static void detailCoExhibitorTrack(final String exhibitorID) {
		Map<String, String> param = updateParam(new TrackType("exhibitor/", new String[]{exhibitorID}));
		notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_PROGRAM + "_Coexhibitor", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
	}

	/**
	 * The detail*Track wrappers from here on differ only in the action suffix; each ignores a null
	 * trackType and leaves the choice of screen to detailItemsTrack.
	 */
	public static void detailProductTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Products");
	}
	
	public static void detailSpeakerTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Speakers");
	}

	public static void detailBlockEventTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Blockevent");
	}

	public static void detailAllEventsTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_AllEvents");
	}

	public static void detailCompanyProfileTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_CompanyProfile");
	}

	public static void detailWebsiteTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Website");
	}

	public static void detailMailTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Mail");
	}

	public static void detailPhoneTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Phone");
	}

	public static void detailRoutingTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Routing");
	}

	public static void detailFollowTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_Follow");
	}

	public static void detailShowMoreTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_PROGRAM + "_CompanyMore");
	}

	public static void detailSingleLinkTrack(final TrackType trackType) {
		// linkType is read before any null check, so trackType must not be null here. Partner and
		// co-exhibitor links pass only the ID and are always reported as exhibitors whatever
		// trackType.type holds; linkType values outside the five codes send nothing.
		switch (trackType.linkType) {
			case COMPANY_PROFILE:
				AnalyticsHelper.detailCompanyProfileTrack(trackType);
				break;

			case PARTNER_VIEW:
				AnalyticsHelper.detailPartnerTrack(trackType.id);
				break;

			case CO_EXHIBITOR:
				AnalyticsHelper.detailCoExhibitorTrack(trackType.id);
				break;

			case ALL_EVENTS:
				AnalyticsHelper.detailAllEventsTrack(trackType);
				break;

			case BLOCK_EVENTS:
				AnalyticsHelper.detailBlockEventTrack(trackType);
				break;
		}
	}

	private static void detailItemsTrack(final TrackType trackType, final String action) {
		// Callers check for null before calling. The item type picks the screen; "aia/" is
		// accepted here, and any other type builds the parameters but sends nothing. Example:
		// action "My_Bookmarks" with type "product/" and id "9" reports screen "ProductDetail"
		// with the product's legacy ID if one exists, else {product/: 9}.
		Map<String, String> param = updateParam(trackType);
		switch (trackType.type) {
			case "exhibitor/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, action, TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
				break;

			case "event/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, action, TRACKING_SCREEN_NAME_EVENT_DETAIL, param);
				break;

			case "speaker/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, action, TRACKING_SCREEN_NAME_SPEAKER_DETAIL, param);
				break;

			case "product/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, action, TRACKING_SCREEN_NAME_PRODUCT_DETAIL, param);
				break;
			case "aia/":
				notifyTracker(TRACKING_CATEGORY_DETAIL, action, TRACKING_SCREEN_NAME_APP_IN_APP, param);
				break;
		}
	}

	public static void eventTabTracker(final String date) {
		Map<String, String> param = new HashMap<>();
		// The date string is sent exactly as given; nothing here parses or formats it.
		param.put("no_id", date);
		notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_Event_Tab", TRACKING_SCREEN_NAME_EVENT_LIST, param);
	}

	public static void eventScopeBarTracker(final String id) {
		Map<String, String> param = new HashMap<>();
		// The scope-bar ID is sent as plain text under no_id, so it gets no legacy-ID lookup.
		param.put("no_id", id);
		notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_Event_Scopebar", TRACKING_SCREEN_NAME_EVENT_LIST, param);
	}

	public static void smartAdTracker(final String id) {
		Map<String, String> param = new HashMap<>();
		// Reported against the Banner screen although the category and action prefix are Program.
		param.put("no_id", id);
		notifyTracker(TRACKING_CATEGORY_PROGRAM, TRACKING_CATEGORY_PROGRAM + "_SmartAd", TRACKING_SCREEN_NAME_BANNER, param);
	}

	public static void filterTrack(final String trackingID, final List<IFilter> filterList) {

		// A null list sends nothing; otherwise each filter is reported separately, one event per
		// filter, in list order.
		if (filterList != null) {
			for (IFilter filter : filterList) {
				// getFilterAction returns an empty string for an unknown filter ID, which the
				// guard below uses to skip that filter; the screen name depends only on
				// trackingID, so it is the same for every filter in the list.
				String action = getFilterAction(filter.getFilter().id);
				String screenName = getFilterListScreenName(trackingID);

				Map<String, String> param = getFilterLabels(filter.getFilterValues());

				// Sends when the action and screen are known and the labels are either absent
				// (null value map) or non-empty; a value map whose labels are all empty gives an
				// empty map and is skipped. Example: ID "country" on "exhibitor/" with one value
				// labelled "X" sends action "Program_Filter_Country", screen "ExhibitorList",
				// {no_id_X: X}.
				if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(screenName) && (param == null || param.size() > 0)) {
					notifyTracker(TRACKING_CATEGORY_FILTER, action, screenName, param);
				}
			}
		}
	}

	// Prefers the label at index 1, falls back to index 0
	private static Map<String, String> getFilterLabels(final Map<String, String[]> filter) {
		// Returns null rather than an empty map for a null input, and filterTrack treats the two
		// differently. Keys embed the label, so two values with the same label collapse into one
		// entry; index 0 is read whenever index 1 is missing or empty.
		if (filter == null)
			return null;

		Map<String, String> param = new HashMap<>();
		for (Map.Entry<String, String[]> entry : filter.entrySet()) {
			if (entry.getValue().length > 1 && !StringUtils.isEmpty(entry.getValue()[1])) {
				param.put("no_id_" + entry.getValue()[1], entry.getValue()[1]);
			}
			else if (!StringUtils.isEmpty(entry.getValue()[0])) {
				param.put("no_id_" + entry.getValue()[0], entry.getValue()[0]);
			}

		}

		return param;
	}

	private static String getFilterAction(final String id) {
		String action = "";
		// Unknown IDs leave the empty string, which filterTrack treats as a signal not to send. A
		// null ID throws NullPointerException in the switch.
		switch (id) {
			case COUNTRY_FILTER:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Country";
				break;

			case HALL_FILTER:
				action = TRACKING_CATEGORY_PROGRAM + "_FIlter_Hall";
				break;

			case EXHIBITOR_PREMIER_FILTER:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Messepremieren";
				break;

			case PRODUCT_CATEGORY_FILTER:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Productgroup";
				break;

			case EXHIBITOR_TECHNOLOGY_FILTER:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_FEProjejkte";
				break;

			case EVENT_AUDIENCE:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Zielgruppen";
				break;

			case EVENT_TOPIC:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Topthemen";
				break;

			case EVENT_DATE:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_Date";
				break;

			case EVENT_CGC:
				action = TRACKING_CATEGORY_PROGRAM + "_Filter_CGC";
				break;
		}

		return action;
	}

	public static void filterResetTracker(final TrackType trackType) {
		if (trackType != null) {
			// Unlike filterTrack, there is no check on the screen name here, so an unmapped type
			// still sends, with an empty string as the screen.
			String screenname = getFilterListScreenName(trackType.type);

			notifyTracker(TRACKING_CATEGORY_FILTER, TRACKING_CATEGORY_PROGRAM + "_Filter_Reset", screenname, null);
		}
	}

	private static String getFilterListScreenName(final String id) {
		// Returns an empty string for unknown types; "map/" is included and maps to the Map
		// screen.
		String screenName = "";
		switch (id) {
			case "exhibitor/":
				screenName = TRACKING_SCREEN_NAME_EXHIBITOR_LIST;
				break;

			case "event/":
				screenName = TRACKING_SCREEN_NAME_EVENT_LIST;
				break;

			case "cgc_list/":
				screenName = TRACKING_SCREEN_NAME_CGC_LIST;
				break;

			case "speaker/":
				screenName = TRACKING_SCREEN_NAME_SPEAKER_LIST;
				break;

			case "product/":
				screenName = TRACKING_SCREEN_NAME_PRODUCT_LIST;
				break;

			case "map/":
				screenName = TRACKING_SCREEN_NAME_MAP;
				break;
		}
		return screenName;
	}

	public static void mapFilterStartTracker() {
		notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Filter", TRACKING_SCREEN_NAME_MAP_FILTER, null);
	}

	public static void mapItemClickTracker(final long id) {
		Map<String, String> param = new HashMap<>();
		// The numeric ID goes under no_id rather than through updateParam, so no legacy-ID lookup
		// happens for map items.
		param.put("no_id", StringUtils.valueOf(id));
		notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Select", TRACKING_SCREEN_NAME_MAP, param);
	}

	public static void mapSearchWordTracker(final String searchWord) {
		Map<String, String> param = new HashMap<>();
		// Category Search with action "Map_Search" separates a typed map search word from the
		// search-pressed event, which uses category Map.
		param.put("no_id", searchWord);
		notifyTracker(TRACKING_CATEGORY_SEARCH, TRACKING_CATEGORY_MAP + "_Search", TRACKING_SCREEN_NAME_MAP, param);
	}

	public static void mapFocusTracker(final String boothID) {
		Map<String, String> param = new HashMap<>();
		// The booth ID is sent as given under no_id.
		param.put("no_id", boothID);
		notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Focus", TRACKING_SCREEN_NAME_MAP, param);
	}

	// Uses the geo ID if set, otherwise the coordinates
	public static void mapRoutingTracker(final GeoPosition startBooth, final GeoPosition finishBooth) {
		if (startBooth != null && finishBooth != null) {
			// The left operand is a String, so '/' is appended as a character rather than added to
			// the coordinate numerically. Example: start with geo_id 0, x 12, y 7 gives "12/7"; a
			// finish booth with geo_id 345 gives "345", and the event carries no_id "12/7;345". If
			// either booth is null, nothing is sent.
			String startID = startBooth.geo_id == 0 ? String.valueOf(startBooth.x) + '/' + String.valueOf(startBooth.y) : String.valueOf(startBooth.geo_id);
			String finishID = finishBooth.geo_id == 0 ? String.valueOf(finishBooth.x) + '/' + String.valueOf(finishBooth.y) : String.valueOf(finishBooth.geo_id);
			mapRoutingTracker(startID, finishID);
		}
	}

	public static void mapRoutingTracker(final MapWrapper.RoutePoint startBooth, final MapWrapper.RoutePoint finishBooth) {
		if (startBooth != null && finishBooth != null) {
			// This overload always reports coordinates as "x/y"; a null start or finish point
			// sends nothing.
			String startID = String.valueOf(startBooth.getX()) + '/' + String.valueOf(startBooth.getY());
			String finishID = String.valueOf(finishBooth.getX()) + '/' + String.valueOf(finishBooth.getY());
			mapRoutingTracker(startID, finishID);
		}
	}

	public static void mapRoutingTracker(final String startID, final String finishID) {
		Map<String, String> param = new HashMap<>();
		// Start and finish are joined with ';', and each side may itself be "x/y" or a geo ID. A
		// null ID passed directly becomes the text "null" through string concatenation.
		param.put("no_id", startID + ';' + finishID);
		notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Routing", TRACKING_SCREEN_NAME_MAP, param);
	}

	public static void mapPositionTracker(final String north, final String east) {
		Map<String, String> param = new HashMap<>();
		// Example: north "50.1" and east "8.6" give no_id "50.1/8.6"; both values are passed
		// through as text.
		param.put("no_id", north + '/' + east);
		notifyTracker(TRACKING_CATEGORY_MAP, TRACKING_CATEGORY_MAP + "_Position", TRACKING_SCREEN_NAME_MAP, param);
	}

	public static void mapSelectDetailTrack(final TrackType trackType) {
		if (trackType == null)
			return;

		// Shares detailItemsTrack with the detail views, so only the "Map_Select" action separates
		// a map selection from the other detail opens.
		detailItemsTrack(trackType, TRACKING_CATEGORY_MAP + "_Select");
	}

	public static void mapFilterTracker(final List<IFilter> filter) {

		if (filter != null) {
			// A non-null list always sends three events in fixed order, 3D, exhibitors, events,
			// each reporting on or off; an empty list reports all three off. Example: a list
			// holding only the MAP_3D filter sends 3d/on, exhibitors/off, events/off. Each
			// filter's id must be non-null because equals is called on it.
			boolean show_3d = false;
			boolean show_exhibitors = false;
			boolean show_events = false;

			for (IFilter f : filter) {
				Filter ft = f.getFilter();
				if (ft.id.equals(MAP_3D))
					show_3d = true;
				if (ft.id.equals(MAP_EXHIBITOR))
					show_exhibitors = true;
				if (ft.id.equals(MAP_EVENT))
					show_events = true;
			}

			Map<String, String> modeParam = new HashMap<>();
			modeParam.put("no_id", "3d/" + (show_3d ? "on" : "off"));
			notifyTracker(TRACKING_CATEGORY_FILTER, TRACKING_CATEGORY_MAP + "_Filter", TRACKING_SCREEN_NAME_MAP, modeParam);

			Map<String, String> exhibitorsParam = new HashMap<>();
			exhibitorsParam.put("no_id", "exhibitors/" + (show_exhibitors ? "on" : "off"));
			notifyTracker(TRACKING_CATEGORY_FILTER, TRACKING_CATEGORY_MAP + "_Filter", TRACKING_SCREEN_NAME_MAP, exhibitorsParam);

			Map<String, String> eventsParam = new HashMap<>();
			eventsParam.put("no_id", "events/" + (show_events ? "on" : "off"));
			notifyTracker(TRACKING_CATEGORY_FILTER, TRACKING_CATEGORY_MAP + "_Filter", TRACKING_SCREEN_NAME_MAP, eventsParam);
		}
	}

	public static void mapSearchDetailTracker(final TrackType trackType) {
		if (trackType != null) {
			// Same action "Map_Search" as the search-pressed and search-word events, but category
			// Detail and carrying the selected item's parameters.
			Map<String, String> param = updateParam(trackType);
			notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_MAP + "_Search", TRACKING_SCREEN_NAME_MAP, param);
		}
	}

	public static void myFairTracker(final String tagName) {

		// Actions here are plain lowercase words rather than category-prefixed names; unknown tags
		// send nothing, and a null tag throws in the switch.
		switch (tagName) {
			case MY_FAIR_BOOKMARK:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, "bookmarks", TRACKING_SCREEN_NAME_BOOKMARK_LIST, null);
				break;
			case MY_FAIR_TICKET:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, "tickets", TRACKING_SCREEN_NAME_TICKET_LIST, null);
				break;
			case MY_FAIR_SETTINGS:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, "settings", TRACKING_SCREEN_NAME_SETTINGS, null);
				break;
			case MY_FAIR_EVALUATION:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, "statistics", TRACKING_SCREEN_NAME_STATISTICS, null);
				break;
		}
	}

	public static void myFairDetailTrack(final TrackType trackType) {
		if (trackType == null)
			return;
		detailItemsTrack(trackType, TRACKING_CATEGORY_MY_MESSE + "_Bookmarks");
	}

	// Maps a bookmark's domain class name to its tracking type
	private static String getTrackerTypeFromBookMarkType(final String type) {

		// Unknown class names fall back to "no_id", so updateParam then files the ID under the
		// generic no_id key with no legacy lookup. Example: a Speaker maps to "speaker/", which
		// updateParam also stores without a lookup, since only exhibitor, event and product types
		// have one.
		String typeString = "no_id";

		switch (type) {
			case "com.hdm_i.dm.dmvenue.domain.Exhibitor":
				typeString = "exhibitor/";
				break;
			case "com.hdm_i.dm.dmvenue.domain.Talk":
				typeString = "event/";
				break;
			case "com.hdm_i.dm.dmvenue.domain.AppEvent":
				typeString = "aia/";
				break;
			case "com.hdm_i.dm.dmvenue.domain.Product":
				typeString = "product/";
				break;
			case "com.hdm_i.dm.dmvenue.domain.Speaker":
				typeString = "speaker/";
				break;
		}

		return typeString;
	}

	public static void myFairLoginTracker(final String screen) {
		// Only the bookmark and ticket tags report a login; the settings and evaluation tags send
		// nothing.
		switch (screen) {
			case MY_FAIR_BOOKMARK:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Login", TRACKING_SCREEN_NAME_BOOKMARK_LIST, null);
				break;
			case MY_FAIR_TICKET:
				notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Login", TRACKING_SCREEN_NAME_TICKET_LIST, null);
				break;
		}
	}

	/**
	 * The my-fair bookmark trackers from here on send for every bookmark type, unlike the program
	 * variants that filter by type; the type only shapes the parameter key through
	 * getTrackerTypeFromBookMarkType.
	 */
	public static void myFairBookmarkAlertTracker(final TrackType trackType, final boolean alertOn) {

		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));

		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Alert";
		if (!alertOn)
			action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_AlertOff";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	public static void myFairBookmarkVisitTracker(final TrackType trackType, final boolean visited) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Visited";

		if (!visited)
			action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_VisitedUnset";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	public static void myFairBookmarkShareTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Share";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	public static void myFairBookmarkNoteTracker(final TrackType trackType) {

		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));
		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Note";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	public static void myFairBookmarkCalendarTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));

		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Cal";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	/**
	 * Reached from programBookmarkTracker when a bookmark is removed from the my-fair list (type
	 * 2), and callable directly as well.
	 */
	public static void myFairBookmarkUnMarkTracker(final TrackType trackType) {
		if (trackType == null)
			return;

		Map<String, String> param = updateParam(new TrackType(getTrackerTypeFromBookMarkType(trackType.type), new String[]{trackType.id}));

		String action = TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_MarkUnset";

		notifyTracker(TRACKING_CATEGORY_ACTION, action, TRACKING_SCREEN_NAME_BOOKMARK_LIST, param);
	}

	public static void myFairBookmarkSyncTracker() {
		// The two sync trackers send no parameters; they differ only in action and in the bookmark
		// or ticket list screen.
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Bookmarks_Sync", TRACKING_SCREEN_NAME_BOOKMARK_LIST, null);
	}

	public static void ticketSyncTracker() {
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Tickets_Sync", TRACKING_SCREEN_NAME_TICKET_LIST, null);
	}

	public static void ticketRegistrationTracker() {
		Map<String, String> param = new HashMap<>();
		// Always sends the fixed value "successful"; ticketRegistrationSuccessfulTracker below
		// sends a separate "My_Tickets_Registered" action with no parameters, and neither calls
		// the other.
		param.put("no_id", "successful");
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Tickets_Register", TRACKING_SCREEN_NAME_TICKET_LIST, param);
	}

	public static void ticketRegistrationSuccessfulTracker() {
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Tickets_Registered", TRACKING_SCREEN_NAME_TICKET_LIST, null);
	}

	public static void ticketExportTracker(final String regID) {
		Map<String, String> param = new HashMap<>();
		// The registration ID is sent as given; export uses category Action while the detail view
		// below uses category Detail.
		param.put("no_id", regID);
		notifyTracker(TRACKING_CATEGORY_ACTION, TRACKING_CATEGORY_MY_MESSE + "_Tickets_Export", TRACKING_SCREEN_NAME_TICKET_LIST, param);
	}

	public static void ticketDetailTracker(final String regID) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", regID);
		notifyTracker(TRACKING_CATEGORY_DETAIL, TRACKING_CATEGORY_MY_MESSE + "_Tickets_Detail", TRACKING_SCREEN_NAME_TICKET_LIST, param);
	}

	public static void statisticRateTracker() {
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Statistics_Rate", TRACKING_SCREEN_NAME_STATISTICS, null);
	}

	public static void settingsAnalyticsTracker(final boolean isChecked) {
		Map<String, String> param = new HashMap<>();
		// The checkbox state is reduced to "on" or "off"; the mobile-data switch below uses the
		// same form.
		param.put("no_id", isChecked ? "on" : "off");
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Settings_Analytics", TRACKING_SCREEN_NAME_SETTINGS, param);
	}

	public static void settingsMobileDataTracker(final boolean isChecked) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", isChecked ? "on" : "off");
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Settings_Mobiledata", TRACKING_SCREEN_NAME_SETTINGS, param);
	}

	public static void hasUpdateTracker() {
		// The two update trackers send no parameters and differ only in action,
		// "My_Settings_Update" or "My_Settings_StartUpdate".
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Settings_Update", TRACKING_SCREEN_NAME_SETTINGS, null);
	}

	public static void startUpdateTracker() {
		notifyTracker(TRACKING_CATEGORY_MY_MESSE, TRACKING_CATEGORY_MY_MESSE + "_Settings_StartUpdate", TRACKING_SCREEN_NAME_SETTINGS, null);
	}

	// type: 200 = welcome, 300 = goodbye, 400 = exhibitor, 500 = restaurant
	public static void beaconPlayTracker(int type, String beaconAlias) {

		// Codes other than the four listed send nothing. Play events use category Notification and
		// open events category Detail, and the screen differs per beacon kind.
		switch (type) {
			case 200:
				beaconPlayWelcomeTracker(beaconAlias);
				break;
			case 300:
				beaconPlayGoodbyeTracker(beaconAlias);
				break;
			case 500:
				beaconPlayRestaurantTracker(beaconAlias);
				break;
			case 400:
				beaconPlayExhibitorTracker(beaconAlias);
				break;
		}
	}

	public static void beaconOpenTracker(int type, String beaconAlias) {
		// Same codes as beaconPlayTracker, routed to the beaconOpen* methods instead.
		switch (type) {
			case 200:
				beaconOpenWelcomeTracker(beaconAlias);
				break;
			case 300:
				beaconOpenGoodbyeTracker(beaconAlias);
				break;
			case 500:
				beaconOpenRestaurantTracker(beaconAlias);
				break;
			case 400:
				beaconOpenExhibitorTracker(beaconAlias);
				break;
		}
	}

	public static void beaconSwitchTracker(boolean isEnable) {

		Map<String, String> param = new HashMap<>();
		// The boolean is turned into text by StringUtils.valueOf and sent under no_id with
		// category Choose.
		param.put("no_id", StringUtils.valueOf(isEnable));
		notifyTracker(TRACKING_CATEGORY_CHOOSE, "Beacon_Accept", TRACKING_SCREEN_NAME_EMPTY, param);
	}

	private static void beaconPlayWelcomeTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, "Beacon_Play_Welcome", TRACKING_SCREEN_NAME_HOME, param);
	}

	private static void beaconOpenWelcomeTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_DETAIL, "Beacon_Open_Welcome", TRACKING_SCREEN_NAME_HOME, param);
	}

	private static void beaconPlayGoodbyeTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, "Beacon_Play_Goodbye", TRACKING_SCREEN_NAME_EMPTY, param);
	}

	private static void beaconOpenGoodbyeTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		// The goodbye open event reports the Statistics screen and the restaurant one the Facility
		// Details screen, while the welcome and exhibitor ones use Home and ExhibitorDetail.
		notifyTracker(TRACKING_CATEGORY_DETAIL, "Beacon_Open_Goodbye", TRACKING_SCREEN_NAME_STATISTICS, param);
	}

	private static void beaconPlayExhibitorTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, "Beacon_Play_Exhibitor", TRACKING_SCREEN_NAME_EMPTY, param);
	}

	public static void beaconOpenExhibitorTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_DETAIL, "Beacon_Open_Exhibitor", TRACKING_SCREEN_NAME_EXHIBITOR_DETAIL, param);
	}

	private static void beaconPlayRestaurantTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, "Beacon_Play_Restaurant", TRACKING_SCREEN_NAME_EMPTY, param);
	}

	private static void beaconOpenRestaurantTracker(String beaconAlias) {
		Map<String, String> param = new HashMap<>();
		param.put("no_id", beaconAlias);
		notifyTracker(TRACKING_CATEGORY_DETAIL, "Beacon_Open_Restaurant", TRACKING_SCREEN_NAME_FACILITY_DETAIL, param);
	}

	public static void wearRespondTracker(final String id) {
		Map<String, String> param = new HashMap<>();
		// The response ID is sent as given under no_id with the Wearable_Response action.
		param.put("no_id", id);
		notifyTracker(TRACKING_CATEGORY_NOTIFICATION, "Wearable_Response", TRACKING_SCREEN_NAME_WEAR, param);
	}

	private static void notifyTracker(final String category, final String action, final String screen, final Map<String, String> params) {
		// Every tracker ends here. The event is posted on the default EventBus instance, so
		// whichever subscribers are registered for AnalyticsEvent decide what happens next. params
		// may be null; many trackers pass null when they have no data. The first constructor
		// argument is 0 on every call from this class.
		EventBus.getDefault().post(new AnalyticsEvent(0, new TrackInfo(category, action, screen, params)));
	}

	// Replaces the ID with its legacy ID where one exists
	public static Map<String, String> updateParam(final TrackType trackType) {
		// The raw ID is stored first, so it stays when no legacy ID exists or the type has no
		// lookup. Only exhibitor, event and product types query their DAO, obtained with
		// instance(DmagApp.context); the map always holds exactly one entry keyed by the type.
		// Example: "exhibitor/" with id "123" and legacy ID "L9" gives {exhibitor/: L9}; with an
		// empty legacy ID it stays {exhibitor/: 123}. trackType must be non-null.
		Map<String, String> param = new HashMap<>();
		param.put(trackType.type, trackType.id);

		switch (trackType.type) {
			case "exhibitor/":
				String exhibitorLegacyID = ExhibitorDAO.instance(DmagApp.context).getExhibitorLegacyID(trackType.id);

				if (!StringUtils.isEmpty(exhibitorLegacyID))
					param.put(trackType.type, exhibitorLegacyID);
				break;

			case "event/":
				String eventLegacyID = EventDAO.instance(DmagApp.context).getEventLegacyID(trackType.id);

				if (!StringUtils.isEmpty(eventLegacyID))
					param.put(trackType.type, eventLegacyID);
				break;

			case "product/":
				String productLegacyID = ProductDAO.instance(DmagApp.context).getProductLegacyID(trackType.id);

				if (!StringUtils.isEmpty(productLegacyID))
					param.put(trackType.type, productLegacyID);
				break;
		}

		return param;
	}
}
