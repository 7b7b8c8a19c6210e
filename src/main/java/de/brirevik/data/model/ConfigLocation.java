package de.brirevik.data.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import de.brirevik.data.io.FileService;

/**
 * This class is needed for the configuration file.
 */
public class ConfigLocation {

    private static String TAG = "ConfigLocation";

    public static final String FORMAT_ATOM = "atom";
    public static final String FORMAT_JSON = "json";

    public String key;
    public String url;

    /**
     * Chooses the branch in getFullUri: false appends url to baseUri, true resolves to a
     * SharedPreferences key.
     */
    public boolean writable = false;
    public boolean resetOnUpdate = false;
    /**
     * Defaults to JSON; FORMAT_ATOM is the other declared value.
     */
    public String format = FORMAT_JSON;

    public static final String CONFIG_PREFS = "config_prefs";

    /**
     * Builds the URI for this url. For writable you will essentially get a uri for a shared preferences object.
     */
    public Uri getFullUri(Context context, Uri baseUri, Uri writableUri) {
        Uri result;

        if (writable) {
            SharedPreferences settings = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);

            result = ConfigLocation.getSharedPreferencesUrl(url);

            if (!settings.contains(result.toString())) {
                Uri configFileUri = Uri.withAppendedPath(baseUri, url);
                String configFileContent = FileService.getInstance(context).getContentFromFileWithUri(configFileUri);

                // commit() writes synchronously, so the content is in place before the Uri is
                // returned.
                settings.edit().putString(result.toString(), configFileContent).commit();
            }
        } else {
            result = Uri.withAppendedPath(baseUri, url);
        }

        return result;
    }

    public static String SHARED_PREFERENCES_PREFIX = "prefs://";

    public static Uri getSharedPreferencesUrl(String prefsName) {
        return Uri.parse(SHARED_PREFERENCES_PREFIX + prefsName);
    }
}
