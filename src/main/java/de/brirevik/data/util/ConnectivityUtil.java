package de.brirevik.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.brirevik.data.model.Session;

/**
 * Network state of the device.
 */
public class ConnectivityUtil {

	public enum Connectivity {
		WIFI, MOBILE, NONE
	}

	/**
	 * WIFI for a connected Wi-Fi or Ethernet network, MOBILE for any other connected network,
	 * NONE without a connection.
	 */
	public static Connectivity getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return Connectivity.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return Connectivity.WIFI;
		}
		return Connectivity.MOBILE;
	}

	public static boolean isConnected(Context context) {
		return getConnectivityStatus(context) != Connectivity.NONE;
	}

	/**
	 * An update may be downloaded over Wi-Fi, and over mobile data only when the user allowed it.
	 */
	public static boolean isUpdatePossible(Context context) {
		Connectivity connectivity = getConnectivityStatus(context);
		return connectivity == Connectivity.WIFI
				|| (connectivity == Connectivity.MOBILE && Session.instance(context).isMobileData());
	}
}
