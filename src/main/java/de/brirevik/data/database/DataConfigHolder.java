package de.brirevik.data.database;

import android.content.Context;

/**
 * Holds the application context for the data layer and sets up its databases.
 */
public class DataConfigHolder {

	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Sets up the regular (file based) databases: the user database helper is created with the
	 * application context. The content database is opened where it is first used, because it is
	 * put in place by ExtractContentDatabaseTask. The app has one implementation, so the name is
	 * empty.
	 */
	public static void setRegularDatabaseImplementation(Context context, String name) {
		setAppContext(context);
		BookmarkDatabaseHelper.instance(context);
	}
}
