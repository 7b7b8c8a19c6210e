package de.brirevik.screens.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.model.staticcontent.Page;
import de.brirevik.router.RouteConstants;

/**
 * What the web view routes ("webview?..." and "webview_modal?...", see RouteConstants) show: a
 * static page of the content (content type "staticpage" with webview_page_id) or a web address
 * (content type "link" with webview_url), under webview_title. With webview_username and
 * webview_password the page's login form is filled in.
 */
public class WebViewContent {

    /**
     * @return the address to load, null when there is none (e.g. an unknown page)
     */
    private static String getUrl(Context context, Bundle args) {
        String contentType = args.getString(RouteConstants.KEY_WEBVIEW_CONTENT_TYPE);
        if (RouteConstants.WEBVIEW_CONTENT_TYPE_CMS.equals(contentType)) {
            Page page = getPage(context, args);
            return page == null ? null : page.baseUrl + page.id + ".html";
        }
        return args.getString(RouteConstants.KEY_WEBVIEW_URL);
    }

    /**
     * @return webview_title, else the static page's title
     */
    public static String getTitle(Context context, Bundle args) {
        String title = args.getString(RouteConstants.KEY_WEBVIEW_TITLE);
        if (TextUtils.isEmpty(title) && RouteConstants.WEBVIEW_CONTENT_TYPE_CMS.equals(args.getString(RouteConstants.KEY_WEBVIEW_CONTENT_TYPE))) {
            Page page = getPage(context, args);
            if (page != null && page.title != null) {
                title = page.title.text;
            }
        }
        return title;
    }

    private static Page getPage(Context context, Bundle args) {
        String pageId = args.getString(RouteConstants.KEY_WEBVIEW_PAGE_ID);
        return TextUtils.isEmpty(pageId) ? null : UpdateDAO.instance(context).getStaticPages(pageId);
    }

    /**
     * Shows the route's content in the web view: scripts and local pages allowed, links followed
     * inside it, the login form filled in when the route gives a user name.
     */
    public static void show(WebView webView, Bundle args) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        final String userName = args.getString(RouteConstants.KEY_WEBVIEW_USERNAME);
        final String password = args.getString(RouteConstants.KEY_WEBVIEW_PASSWORD);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(userName)) {
                    view.evaluateJavascript(getFillInScript(userName, password), null);
                }
            }
        });
        String url = getUrl(webView.getContext(), args);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * @return a script that puts the user name into the page's first text or e-mail field and the
     * password into its first password field
     */
    static String getFillInScript(String userName, String password) {
        return "(function(u,p){"
                + "var n=document.querySelector('input[type=email],input[type=text]');if(n){n.value=u;}"
                + "var w=document.querySelector('input[type=password]');if(w){w.value=p;}"
                + "})(" + JSONObject.quote(userName) + "," + JSONObject.quote(password == null ? "" : password) + ");";
    }
}
