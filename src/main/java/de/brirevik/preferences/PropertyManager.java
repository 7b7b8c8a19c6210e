package de.brirevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import de.brirevik.data.database.DataConfigHolder;
import de.brirevik.data.util.Logs;

import java.util.Map;

/**
 * App properties (e.g. "application_manifest_version"), kept in their own SharedPreferences.
 */
public class PropertyManager {

	private static final String TAG = "PropertyManager";
	private static final String PREFERENCES_NAME = "properties";

	private static PropertyManager instance;

	private final SharedPreferences preferences;

	private PropertyManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static PropertyManager getInstance(Context context) {
		if (instance == null) {
			instance = new PropertyManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The shared instance, built with the context set on DataConfigHolder.
	 */
	public static PropertyManager getInstance() {
		return getInstance(DataConfigHolder.getAppContext());
	}

	/**
	 * The stored value, or null if the key was never set.
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * Removes every property.
	 */
	public void resetAllProperties(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Writes every property to the log.
	 */
	public void log() {
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			Logs.v(TAG, entry.getKey() + " = " + entry.getValue());
		}
	}
}
