package de.brirevik.data.dao;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.brirevik.data.database.ContentAdapter;
import de.brirevik.data.json.JsonConverter;
import de.brirevik.data.model.ConfigLocation;
import de.brirevik.data.model.UpdateTaskSettings;
import de.brirevik.data.model.staticcontent.Page;
import de.brirevik.data.model.staticcontent.UpdateConfig;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings and state of the updates, and the static pages that come with the content.
 */
public class UpdateDAO {

	private static final String UPDATE_TASKS = "update_tasks";
	private static final Uri UPDATE_CONFIG_URI = ConfigLocation.getSharedPreferencesUrl("update_config");

	private static UpdateDAO instance;

	private final Context context;

	private UpdateDAO(Context context) {
		this.context = context;
	}

	public static final UpdateDAO instance(Context context) {
		if (instance == null) {
			instance = new UpdateDAO(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The settings of the update task with the given key (e.g. "update_content") from the
	 * "update_tasks" configuration location. Each call reads them anew, so a caller may change
	 * the object it gets.
	 */
	@SuppressWarnings("unchecked")
	public UpdateTaskSettings getUpdateTaskSettings(String key) {
		ConfigLocation location = ConfigLocationDAO.instance(context).getLocation(UPDATE_TASKS);
		Type mapType = new TypeToken<HashMap<String, UpdateTaskSettings>>() {
		}.getType();
		Map<String, UpdateTaskSettings> settings = (Map<String, UpdateTaskSettings>) JsonConverter.getObject(mapType,
				location.getFullUri(context, ConfigLocationDAO.BASE_URI, null), new Gson(), context);
		return settings.get(key);
	}

	/**
	 * The result of the last update check; nothing available before the first check.
	 */
	public UpdateConfig getUpdateConfig() {
		UpdateConfig updateConfig = (UpdateConfig) JsonConverter.getObject(UpdateConfig.class, UPDATE_CONFIG_URI, new Gson(), context);
		return updateConfig != null ? updateConfig : new UpdateConfig();
	}

	public void saveUpdateConfig(UpdateConfig updateConfig) {
		JsonConverter.saveObject(updateConfig, UPDATE_CONFIG_URI, new Gson(), context);
	}

	/**
	 * The static page with the given id ("&lt;id&gt;.json" in the content's pages), null if there
	 * is none. Without a baseUrl of its own, the page gets the pages directory.
	 */
	public Page getStaticPages(String id) {
		File pagesDir = ContentAdapter.getPagesDir(context);
		Uri pageUri = Uri.fromFile(new File(pagesDir, id + ".json"));
		Page page = (Page) JsonConverter.getObject(Page.class, pageUri, new Gson(), context);
		if (page != null && page.baseUrl == null) {
			page.baseUrl = Uri.fromFile(pagesDir).toString() + "/";
		}
		return page;
	}
}
