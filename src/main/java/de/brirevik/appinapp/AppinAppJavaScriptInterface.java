package de.brirevik.appinapp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.Bookmark;

/**
 * local javascript interface
 */
public class AppinAppJavaScriptInterface
{

    public static final String JAVA_SCRIPT_CALLBACK = "NativeSupport";
    public static final String TAG = "AppinAppJavaScriptInterface";
    private WebView webView;

    Context context;

    private Handler handler = null;

    public AppinAppJavaScriptInterface(WebView webView, Context context)
    {
        this.webView = webView;
        this.context = context;

        handler = new Handler();
    }

    @Override
    public String toString()
    {
        return JAVA_SCRIPT_CALLBACK;
    }

    /**
     * Add bookmark for given event id
     * @param customerId
     * @param eventId
     */
    @JavascriptInterface
    public void bmAdd(String customerId, String eventId) {
        Bookmark b = new Bookmark();
        b._id = Long.valueOf(eventId);
        b.status = "added";
        b.type = "com.hdm_i.dm.dmvenue.domain.AppEvent";

        BookmarkDAO.instance(context).save(b);

        Log.e(TAG, "bmAdd with customer  event " + eventId + " called");
    }


    /**
     * Delete the bookmark with the id given
     * @param customerId
     * @param eventId
     */
    @JavascriptInterface
    public void bmDel(String customerId, final String eventId) {
        BookmarkDAO.instance(context).deleteBookmark(Long.valueOf(eventId));
        // Shown from the UI thread: the page calls in on the web view's own thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "bookmark with " + eventId + " deleted", Toast.LENGTH_LONG).show();
            }
        });
        Log.e(TAG, "bmDel with customer  event " + eventId + " called");
    }

    /**
     * Track the given url
     */
    @JavascriptInterface
    public void addTracking(String url, String title) {
        AnalyticsHelper.appInAppTracker(url);
    }

}
