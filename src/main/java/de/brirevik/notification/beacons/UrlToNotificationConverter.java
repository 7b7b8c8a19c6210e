package de.brirevik.notification.beacons;

import android.content.Context;
import android.net.Uri;

import de.brirevik.config.Config;
import de.brirevik.hm.R;
import de.brirevik.router.RouteConstants;
import de.brirevik.router.Router;

import java.util.Locale;

/**
 * Reads a beacon action URL, e.g. http://dmaghm/beacon/exhibitor?title_de=..&title_en=..&text_de=..
 * &text_en=..&id=.., into what its notification shows and opens: the title and text in the
 * device's language (English when the URL has none in it), the route named by the action (the last
 * path segment; a notification opens it as a link with the app's scheme, so each has a custom route)
 * and the id.
 */
public class UrlToNotificationConverter {

    public static final String ACTION_WELCOME = "welcome";
    public static final String ACTION_GOODBYE = "goodbye";
    public static final String ACTION_EXHIBITOR = "exhibitor";
    public static final String ACTION_APPINAPP = "appinapp";
    public static final String ACTION_FACILITY = "facility";

    private static final String FALLBACK_LANGUAGE = "en";

    private final Context context;

    private String title;
    private String text;
    private String route;
    private String id;

    public UrlToNotificationConverter(Context context) {
        this.context = context;
    }

    public void initFromActionUrl(String actionUrl) {
        Uri uri = Uri.parse(actionUrl);
        String action = uri.getLastPathSegment();
        id = uri.getQueryParameter("id");
        title = getLocalized(uri, "title_");
        text = getLocalized(uri, "text_");

        if (ACTION_WELCOME.equals(action)) {
            route = Router.CUSTOM_URL_STARTPAGE;
            title = title != null ? title : context.getString(R.string.beacon_welcome_title);
            text = text != null ? text : context.getString(R.string.beacon_welcome_text);
        } else if (ACTION_GOODBYE.equals(action)) {
            route = Router.STATISTICS;
            title = title != null ? title : context.getString(R.string.beacon_goodbye_title);
            text = text != null ? text : context.getString(R.string.beacon_goodbye_text);
        } else if (ACTION_EXHIBITOR.equals(action)) {
            // The id is the exhibitor's direct link or legacy id, which the custom route translates.
            route = Config.instance(context).getSettings().scheme + "://exhibitorlink/" + id;
        } else if (ACTION_APPINAPP.equals(action)) {
            route = Router.APPINAPP_SAP;
        } else if (ACTION_FACILITY.equals(action)) {
            route = RouteConstants.MAP;
        } else {
            route = Router.CUSTOM_URL_STARTPAGE;
        }
    }

    private static String getLocalized(Uri uri, String prefix) {
        String value = uri.getQueryParameter(prefix + Locale.getDefault().getLanguage());
        return value != null ? value : uri.getQueryParameter(prefix + FALLBACK_LANGUAGE);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getRoute() {
        return route;
    }

    public String getId() {
        return id;
    }
}
