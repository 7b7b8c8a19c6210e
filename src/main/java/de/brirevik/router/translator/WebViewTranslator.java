package de.brirevik.router.translator;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import de.brirevik.router.Route;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Translates a route to a webpage so that it will be loaded in the webview and not by an external browser
 */
public class WebViewTranslator implements IRouteTranslator {

    @Override
    public RouterEvent translateRoute(Route route, Map<String, String> paramGroups, RouterEvent oldEvent, Context context) {
        RouterEvent newEvent = null;
        String pageUrl = paramGroups.get("url");
        // isEmpty covers both a missing "url" group and an empty value. In either case null is
        // returned.
        if (!TextUtils.isEmpty(pageUrl)) {
            // The whole URL is encoded so its own ?, = and & stay inside webview_url. For example,
            // "a?b=1&c" becomes "a%3Fb%3D1%26c".
            newEvent = new RouterEvent(TextUtils.expandTemplate("webview?webview_content_type=^1&webview_url=^2", "link", Uri.encode(pageUrl)).toString());
        }
        return newEvent;
    }
}
