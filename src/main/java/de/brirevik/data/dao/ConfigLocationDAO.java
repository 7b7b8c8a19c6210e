/*
 * Loads the configuration locations from a JSON asset through JsonConverter and Gson on the first
 * request, keeps them in a cache, and answers key lookups by a linear scan of that cached list.
 * One instance per process holds the application context.
 */
package de.brirevik.data.dao;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.brirevik.data.json.JsonConverter;
import de.brirevik.data.model.ConfigLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The configuration locations, read once from the assets' config/locations.json.
 */
public class ConfigLocationDAO {

	public static final Uri BASE_URI = Uri.parse("file:///android_asset/");
	private static final Uri LOCATIONS_URI = Uri.withAppendedPath(BASE_URI, "config/locations.json");

	private static ConfigLocationDAO instance;

	private final Context context;

	/**
	 * Stays null until getConfigLocations first runs. If JsonConverter returns null, the field
	 * stays null and the next call tries to read the asset again.
	 */
	private List<ConfigLocation> configLocations;

	private ConfigLocationDAO(Context context) {
		this.context = context;
	}

	public static final ConfigLocationDAO instance(Context context) {
		if (instance == null) {
			// The application context is kept so that the singleton does not hold on to the
			// caller's activity.
			instance = new ConfigLocationDAO(context.getApplicationContext());
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public List<ConfigLocation> getConfigLocations() {
		if (configLocations == null) {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// ConfigLocation objects.
			Type listType = new TypeToken<ArrayList<ConfigLocation>>() {
			}.getType();
			configLocations = (List<ConfigLocation>) JsonConverter.getObject(listType, LOCATIONS_URI, new Gson(), context);
		}
		return configLocations;
	}

	/**
	 * The location with the given key, null if there is none.
	 */
	public ConfigLocation getLocation(String key) {
		for (ConfigLocation location : getConfigLocations()) {
			// When keys repeat, the first match in list order wins.
			if (location.key.equals(key)) {
				return location;
			}
		}
		return null;
	}
}
