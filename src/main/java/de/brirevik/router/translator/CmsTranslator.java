/*
 * Turns the pageid route parameter into a router event that opens a static page in the in-app
 * webview, or returns null when pageid is missing or empty.
 */
package de.brirevik.router.translator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to CMS into the corresponding RouterEvent pointing to the CMS
 */
public class CmsTranslator implements IRouteTranslator {

    @Override
    public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
        RouterEvent newEvent = null;
        String pageId = paramGroups.get("pageid");
        if (!TextUtils.isEmpty(pageId)) {
            // The id is URI-encoded before it fills ^2, so an & or = in it cannot split the query.
            // For example, "a b" gives
            // "webview?webview_content_type=staticpage&webview_page_id=a%20b".
            newEvent = new RouterEvent(TextUtils.expandTemplate("webview?webview_content_type=^1&webview_page_id=^2", "staticpage", Uri.encode(pageId)).toString());
        }
        return newEvent;
    }

}
