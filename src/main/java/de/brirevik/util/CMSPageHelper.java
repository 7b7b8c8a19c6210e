package de.brirevik.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import de.brirevik.data.model.staticcontent.Page;
import de.brirevik.router.RouteConstants;

/**
 * Builds the routes that open static content pages.
 */
public class CMSPageHelper {

    /**
     * @return the web view route showing the page under its title, e.g.
     * "webview?webview_content_type=staticpage&amp;webview_page_id=anreise&amp;webview_title=Anreise",
     * or "" for a page without an id
     */
    public static String createRouteUri(Page page, Context context) {
        if (page == null || TextUtils.isEmpty(page.id)) {
            return "";
        }
        String title = page.title != null && page.title.text != null ? page.title.text : "";
        return StringUtils.expand(RouteConstants.WEB_VIEW_WITH_CONTENT_TYPE_AND_PAGE_ID_AND_TITLE,
                RouteConstants.WEBVIEW_CONTENT_TYPE_CMS, Uri.encode(page.id), Uri.encode(title));
    }
}
