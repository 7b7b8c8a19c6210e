/*
 * Shows a web page in a WebView and decides where each link the page follows goes. onCreate binds
 * the view, turns on script and DOM storage, and registers the bridge object under NativeSupport.
 * onResume builds the page address from stored update settings, appends templated parameters, and
 * loads it. The link handler needs baseUri, which onResume sets, to choose a route. Links with the
 * app scheme go to the router over the event bus, links on the base host load in place, and other
 * links leave through an ACTION_VIEW intent. A host ending in closeaia closes the activity.
 */
package de.brirevik.appinapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.config.Config;
import de.brirevik.config.Settings;
import de.brirevik.data.dao.UpdateDAO;
import de.brirevik.data.model.UpdateTaskSettings;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

import java.util.Map;

/**
 * Activity which show the app in app content
 */
public class AppInAppActivity extends Activity
{
    public static String TAG = AppInAppActivity.class.getSimpleName();

    @InjectView(R.id.activity_appinapp_webview)
    WebView webView;

    // Base address of the app-in-app page, set in onResume; links on its host load in the page.
    private Uri baseUri;

    /**
     * Called on creation of activity.
     *
     * @param savedInstanceState saved instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appinapp);

        // Must run after setContentView so the generated injector can find the web view by id;
        // until then webView is null.
        ButterKnife.inject(this);

        webView.setWebViewClient(new MyAppWebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // To Enable Ajax and js callback on the page
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        AppinAppJavaScriptInterface commonJavaScriptInterface = new AppinAppJavaScriptInterface(webView, this);
        // Page scripts reach the bridge's annotated methods under this name, the same string as
        // the bridge's JAVA_SCRIPT_CALLBACK constant.
        webView.addJavascriptInterface(commonJavaScriptInterface, "NativeSupport");
    }

    /**
     * Handle pressing the back button
     * Go back in the webView's history if possible, otherwise leave the activity
     */
    @Override
    public void onBackPressed()
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * WebViewClient to be able to follow links to internal and external websites
     */
    public class MyAppWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean result;

            // The check uses endsWith, so any host with this suffix closes the activity; the
            // method then returns true, so nothing loads.
            if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().endsWith("closeaia")) {
                finish();
            } else {
                AnalyticsHelper.appInAppTracker(url);
                // True means the WebView does not load the URL itself; only the same-host branch
                // and a failure set it to false.
                result = true;

                try {
                    Uri contentUri = Uri.parse(url);
                    Settings settings = Config.instance(AppInAppActivity.this).getSettings();
                    if (contentUri.getScheme().equals(settings.scheme)) {
                        // post route event to router
                        EventBus.getDefault().post(new RouterEvent(contentUri));
                    } else if (TextUtils.equals(contentUri.getHost(), baseUri.getHost())) {
                        // False hands the link back to the WebView, so pages on the base host stay
                        // in this view next to the bridge.
                        result = false;
                    } else {
                        // Other sites, mail and phone links open outside, away from the NativeSupport bridge.
                        startActivity(new Intent(Intent.ACTION_VIEW, contentUri));
                    }

                } catch (Exception e) {
                    // Any failure is logged and the URL goes back to the WebView to load. Failures
                    // include a missing scheme, a null baseUri or no activity for the intent.
                    Logs.e(AppInAppActivity.class.getSimpleName(), e.getMessage());
                    result = false;
                }
                return result;
            }

            return true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pass the app's locale language to the web content.
        final String language = getString(R.string.locale_language);

        // This runs on every resume, so baseUri is refreshed and the page is loaded again each
        // time the activity comes back to the front.
        UpdateTaskSettings updateTaskSettings = UpdateDAO.instance(this).getUpdateTaskSettings("update_appinapp");
        baseUri = Uri.parse(updateTaskSettings.baseUrl);
        Uri updateUri = Uri.withAppendedPath(baseUri, updateTaskSettings.path);
        Uri fileUri = Uri.withAppendedPath(updateUri, updateTaskSettings.file);

        try {
            String loaduri = fileUri.toString();

            // append additional parameters..
            if (updateTaskSettings.additionalProperties != null)
            {
                // With extras, each configured property whose key is also an extra appends its
                // template. This follows the map's iteration order. Without extras, only the
                // "fragment" template is appended.
                if(getIntent().getExtras() != null)
                {
                    Map<String, String> additionalProperties = updateTaskSettings.additionalProperties;
                    Bundle bundle = getIntent().getExtras();
                    String value;

                    for (String property : additionalProperties.keySet())
                    {
                        if (bundle.containsKey(property))
                        {
                            value = getIntent().getStringExtra(property);

                            // expandTemplate puts the language in ^1 and the extra's value in ^2.
                            // Example: "#/event/^2?lang=^1" with "de" and "42" gives
                            // "#/event/42?lang=de".
                            loaduri += TextUtils.expandTemplate(additionalProperties.get(property), language, value);
                        }
                    }
                }
                else if (updateTaskSettings.additionalProperties.containsKey("fragment"))
                {
                    // Only ^1 gets a value here; a template that uses ^2 makes expandTemplate
                    // throw, which ends in the catch below.
                    loaduri += TextUtils.expandTemplate(updateTaskSettings.additionalProperties.get("fragment"), language);
                }
            }

            webView.loadUrl(loaduri);
        } catch (Exception e) {
            Logs.e(TAG, e.getMessage());
            // Any failure while building or loading the address is logged and closes the activity.
            finish();
        }
    }


}
