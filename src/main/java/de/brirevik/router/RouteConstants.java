/*
 * Parameter keys and path templates for routed URLs. Templates carry positional placeholders from
 * ^1 up to ^5. Each webview template comes in a plain webview form and a webview_modal form, and
 * their query names equal the KEY_WEBVIEW_* values.
 */
package de.brirevik.router;

/**
 * Enumerates constants to generate URLs
 */
public class RouteConstants {

    /**
     * These are the query parameter names used in the webview templates below, so renaming one
     * means changing those templates to match.
     */
    public static final String KEY_WEBVIEW_CONTENT_TYPE = "webview_content_type";
    public static final String KEY_WEBVIEW_PAGE_ID = "webview_page_id";
    public static final String KEY_WEBVIEW_URL = "webview_url";
    public static final String KEY_WEBVIEW_TITLE = "webview_title";
    public static final String KEY_WEBVIEW_USERNAME = "webview_username";
    public static final String KEY_WEBVIEW_PASSWORD = "webview_password";
    public static final String KEY_LEGACY_ID = "legacyid";
    public static final String KEY_PAGE_ID = "pageid";
    public static final String KEY_URL = "url";
    public static final String KEY_DIRECT_LINK = "directlink";
    public static final String KEY_SEARCH_TEXT = "searchtext";
    public static final String KEY_TEL_NO = "tel_no";
    public static final String EXHIBITORS = "exhibitors";
    public static final String EVENTS = "events";
    public static final String SPEAKERS = "speakers";
    public static final String MAP = "map";
    /**
     * Each detail path takes one value as ^1; filling it with 7 gives exhibitor/7.
     */
    public static final String EXHIBITOR_DETAIL = "exhibitor/^1";
    public static final String EVENT_DETAIL = "event/^1";
    public static final String SPEAKER_DETAIL = "speaker/^1";
    /**
     * Derived from MAP, so it reads map/^1 and follows any change to MAP.
     */
    public static final String MAP_DETAIL = MAP + "/^1";
    /**
     * ^1 fills webview_content_type and ^2 fills webview_page_id; the _URL variants put ^2 into
     * webview_url instead, and the _TITLE variants add ^3 as webview_title.
     */
    public static final String WEB_VIEW_WITH_CONTENT_TYPE_AND_PAGE_ID = "webview?webview_content_type=^1&webview_page_id=^2";
    public static final String WEB_VIEW_MODAL_WITH_CONTENT_TYPE_AND_PAGE_ID = "webview_modal?webview_content_type=^1&webview_page_id=^2";
    public static final String WEB_VIEW_WITH_CONTENT_TYPE_AND_URL = "webview?webview_content_type=^1&webview_url=^2";
    public static final String WEB_VIEW_MODAL_WITH_CONTENT_TYPE_AND_URL = "webview_modal?webview_content_type=^1&webview_url=^2";
    public static final String WEB_VIEW_MODAL_WITH_CONTENT_TYPE_AND_PAGE_ID_AND_TITLE = "webview_modal?webview_content_type=^1&webview_page_id=^2&webview_title=^3";
    public static final String WEB_VIEW_WITH_CONTENT_TYPE_AND_PAGE_ID_AND_TITLE = "webview?webview_content_type=^1&webview_page_id=^2&webview_title=^3";
    public static final String WEB_VIEW_MODAL_WITH_CONTENT_TYPE_AND_URL_AND_TITLE = "webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3";
    /**
     * The only template with five placeholders: ^4 and ^5 go into webview_username and
     * webview_password.
     */
    public static final String WEB_VIEW_MODAL_WITH_CONTENT_TYPE_AND_URL_AND_TITLE_AND_USER_NAME_AND_PWD = "webview_modal?webview_content_type=^1&webview_url=^2&webview_title=^3&webview_username=^4&webview_password=^5";
    public static final String WEB_VIEW_WITH_CONTENT_TYPE_AND_URL_AND_TITLE = "webview?webview_content_type=^1&webview_url=^2&webview_title=^3";
    /**
     * Two content-type strings, staticpage and link, that fit the webview_content_type slot.
     */
    public static final String WEBVIEW_CONTENT_TYPE_CMS = "staticpage";
    public static final String WEBVIEW_CONTENT_TYPE_EXTERNAL = "link";
    public static final String CALL = "tel";
    public static final String RATE_APP = "appbewerten";
    public static final String OPEN_MAIL = "mail";
    /**
     * Written as the literal tel/^1 rather than built from CALL, so changing CALL does not change
     * it.
     */
    public static final String CALL_NO = "tel/^1";

}
