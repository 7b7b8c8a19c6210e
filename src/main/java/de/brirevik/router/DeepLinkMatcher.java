package de.brirevik.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches a link against the url pattern of a route.
 * <p>
 * A route url is a path of segments separated by "/". A segment is either literal text, which the
 * link must hold at the same place, or a placeholder "{name}", which takes the whole segment as the
 * parameter "name". A placeholder "{name*}" as the last segment takes the rest of the path, slashes
 * included (e.g. "tel/{tel_no*}"). The link's scheme is not part of the match: for a link with a
 * scheme the path starts with its host, so "myscheme://exhibitor/12" and "exhibitor/12" both match
 * "exhibitor/{id}". Every query parameter of the link is returned too, so "filter?filter=x" matches
 * "filter" with filter=x. All values are decoded.
 */
public class DeepLinkMatcher {

    /**
     * @return the parameters of the link by name, or null if the link does not match the route
     */
    public static Map<String, String> match(Route route, Uri uri) {
        List<String> segments = new ArrayList<>();
        if (uri.getAuthority() != null) {
            segments.add(uri.getAuthority());
        }
        segments.addAll(uri.getPathSegments());

        String[] patterns = route.url.split("/");
        int last = patterns.length - 1;
        boolean rest = patterns[last].startsWith("{") && patterns[last].endsWith("*}");
        if (rest ? segments.size() < patterns.length : segments.size() != patterns.length) {
            return null;
        }

        Map<String, String> placeholders = new HashMap<>();
        for (int i = 0; i <= last; i++) {
            String pattern = patterns[i];
            if (i == last && rest) {
                placeholders.put(pattern.substring(1, pattern.length() - 2), TextUtils.join("/", segments.subList(i, segments.size())));
            } else if (pattern.startsWith("{") && pattern.endsWith("}")) {
                placeholders.put(pattern.substring(1, pattern.length() - 1), segments.get(i));
            } else if (!pattern.equals(segments.get(i))) {
                return null;
            }
        }

        if (route.routeParameters != null) {
            for (RouteParameter parameter : route.routeParameters) {
                String value = placeholders.get(parameter.name);
                if (value != null && !value.matches(parameter.pattern)) {
                    return null;
                }
            }
        }

        Map<String, String> results = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            results.put(name, uri.getQueryParameter(name));
        }
        results.putAll(placeholders);
        return results;
    }
}
