/*
 * Holds the string and number constants shared across the app: analytics error keys and values,
 * CMS content types, screen path names, filter identifiers, bundle and argument keys, dialog tags,
 * navigation type codes and a request code.
 */
package de.brirevik;

public class DmagConstants {
	/**
	 * ERROR, ERROR_STATUS and ERROR_FATAL are the keys and value that the application's crash
	 * handler puts into its analytics parameters.
	 */
	public static final String ERROR = "error";
	public static final String ERROR_STATUS = "error_status";
	public static final String ERROR_NONE = "non_fatal";
	public final static String ERROR_FATAL = "fatal";


	public final static String CMS_TYPE_LINK = "link";
	public final static String CMS_TYPE_STATICPAGE = "staticpage";


	/**
	 * These screen names end with a slash, unlike the filter and key constants below.
	 */
	public final static String PROGRAM = "program/";
	public final static String EVENT = "event/";

	public final static String GUIDED_TOUR = "guided_tour/";

	public final static String APP_IN_APP = "aia/";
	public final static String CGC_LIST = "cgc_list/";
	public final static String CGC_LIVE_TALK = "live_talk/";
	public final static String CGC_SPEAKER = "cgc_speaker/";
	public final static String SPEAKER = "speaker/";

	public final static String EXHIBITOR = "exhibitor/";

	/**
	 * Filter identifiers, one per kind of list that can be filtered.
	 */
	public final static String FILTER_EVENT = "filter_event";
	public final static String FILTER_CGC = "filter_cgc";
	public final static String FILTER_SPEAKER = "filter_speaker";
	public final static String FILTER_EXHIBITOR = "filter_exhibitor";
	public final static String FILTER_BOOKMARK = "filter_bookmark";
	public final static String FILTER_MAP = "filter_map";

	public final static String PRODUCT_GROUP = "productgroup/";
	public final static String PRODUCT = "product/";
	public final static String BOOKMARKS = "bookmarks";
	public final static String SETTINGS = "settings";
	public final static String STATISTICS = "statistics";

	public final static String MAP = "map/";
	public final static String TICKETS = "tickets";

	public final static String VIEW_HEADER_LABELS_TAG = "VIEW_HEADER_LABELS_TAG";

	/**
	 * Keys for values passed between screens; KEY_PARTNER_ID keeps its mixed-case spelling and
	 * NO_ID is a value rather than a key.
	 */
	public final static String KEY_TYPE = "type";
	public final static String KEY_FILTER = "filter";
	public final static String KEY_FILTER_LIST= "filterlist";
	public final static String KEY_SEARCH = "search";
	public final static String KEY_ROUTE = "route";
	public final static String KEY_PATH_SEGMENTS = "path_segments";
	public final static String KEY_ID = "id";
	public final static String KEY_LEGACY_ID = "legacy_id";
	public final static String KEY_PARTNER_ID = "partnerID";
	public final static String NO_ID = "no_id";

	public final static String KEY_EXHIBITOR_NAME = "KEY_EXHIBITOR_NAME";
	public final static String KEY_PRODUCT_NAME = "KEY_PRODUCT_NAME";
	public final static String KEY_TALK_NAME = "KEY_TALK_NAME";

	public static final String KEY_NOTE_DIALOG = "note_dialog";
	public static final String KEY_POI_AREA_MAPPING = "KEY_POI_AREA_MAPPING";
	public static final String KEY_ALERT_DIALOG = "alert_dialog";
	public static final String KEY_POI_AREA_MAPPING_ID = "KEY_POI_AREA_MAPPING_ID";

	/**
	 * Distinct integer codes 0 to 3 for the navigation types.
	 */
	public final static int PROGRAM_TYPE = 0;
	public final static int MAP_TYPE = 1;
	public final static int BOOKMARK_TYPE = 2;
	public final static int ACTION_TYPE = 3;

	/**
	 * Request code for the navigation dialog's result.
	 */
	public static final int NAVIGATION_DIALOG_REQUEST_CODE = 100;
}
