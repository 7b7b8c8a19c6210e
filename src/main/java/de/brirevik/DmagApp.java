/*
 * Sets up process-wide state when the app starts: it installs a crash handler that reports fatal
 * errors as analytics events before handing them on, publishes the application instance in a
 * static field, configures the data layer, counts the app start and turns tracking on or off from
 * the session. The analytics object is created lazily and registered on the default EventBus so it
 * receives posted AnalyticsEvents. A background power saver is created only on devices that
 * support Bluetooth LE.
 */
package de.brirevik;

import android.app.Application;

import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsEvent;
import de.brirevik.analytics.AppAnalytics;
import de.brirevik.analytics.TrackInfo;
import de.brirevik.data.database.DataConfigHolder;
import de.brirevik.data.model.Session;
import de.brirevik.notification.beacons.BeaconUtils;

import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

public class DmagApp extends Application {
	private static AppAnalytics appAnalytics;
	/**
	 * Read by getAppAnalytics when it first builds the analytics object, so it must be assigned
	 * before that call; onCreate sets it before initTracking.
	 */
	public volatile static DmagApp context;
	private BackgroundPowerSaver backgroundPowerSaver;

	/**
	 * The default handler found at startup; crashHandler forwards every crash to it after posting
	 * the analytics event.
	 */
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Map<String, String> parameters = new HashMap<>();

			parameters.put(DmagConstants.ERROR, ex.getMessage());
			parameters.put(DmagConstants.ERROR_STATUS, DmagConstants.ERROR_FATAL);
			// Posts the fatal-error event first, then delegates, so the previous handler still
			// decides how the process ends.
			EventBus.getDefault().post(new AnalyticsEvent(2, new TrackInfo("", "", "", parameters)));

			uncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	};

	public static AppAnalytics getAppAnalytics() {
		// Created on first use and registered once on the default EventBus; later calls return the
		// same instance.
		if (appAnalytics == null) {
			appAnalytics = new AppAnalytics(context);
			EventBus.getDefault().register(appAnalytics);
		}

		return appAnalytics;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Saved before replacing it so crashHandler can chain to it.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		context = this;
		DataConfigHolder.setAppContext(context);
		initDatabase();
		initSetting();
		initTracking();
		if (BeaconUtils.isBluetoothLeSupported(this)) {
			backgroundPowerSaver = new BackgroundPowerSaver(this);
		}
	}

	private void initDatabase() {
		DataConfigHolder.setRegularDatabaseImplementation(context, "");

	}

	private void initSetting() {
		Session.instance(this).increaseAppStartCount();
	}

	private void initTracking() {
		getAppAnalytics().switchOnTracking(
				Session.instance(this).isTracking());
	}


}
