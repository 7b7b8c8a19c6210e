package de.brirevik.data.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;

import de.brirevik.data.io.FileService;
import de.brirevik.data.model.ConfigLocation;
import de.brirevik.data.util.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * Reads and writes JSON objects at a uri. A "prefs://..." uri is an entry of the SharedPreferences
 * ConfigLocation.CONFIG_PREFS under the uri's text; any other uri is read through FileService.
 */
public class JsonConverter {

	private static final String TAG = "JsonConverter";

	/**
	 * The object of the given type (a Class or a generic Type) read from the uri, or null if
	 * there is no text at the uri.
	 */
	public static Object getObject(Type type, Uri uri, Gson gson, Context context) {
		String json;
		if (isPreferencesUri(uri)) {
			json = getPreferences(context).getString(uri.toString(), null);
		} else {
			json = FileService.getInstance(context).getContentFromFileWithUri(uri);
		}
		if (json == null) {
			Logs.w(TAG, "no content at " + uri);
			return null;
		}
		return gson.fromJson(json, type);
	}

	public static void saveObject(Object object, Uri uri, Gson gson, Context context) {
		String json = gson.toJson(object);
		if (isPreferencesUri(uri)) {
			getPreferences(context).edit().putString(uri.toString(), json).commit();
			return;
		}
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(uri.getPath())), "UTF-8");
			try {
				writer.write(json);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Logs.e(TAG, "can not write " + uri + ": " + e.getMessage());
		}
	}

	private static boolean isPreferencesUri(Uri uri) {
		return uri.toString().startsWith(ConfigLocation.SHARED_PREFERENCES_PREFIX);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(ConfigLocation.CONFIG_PREFS, Context.MODE_PRIVATE);
	}
}
