package de.brirevik.data.util;

import android.util.Log;

/**
 * Log output of the app. A tag given as an object other than a String is logged under the simple
 * name of its class, so Logs.w(this, "...") names the calling class.
 */
public class Logs {

	private static final String TAG = "App";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Object tag, String msg) {
		Log.e(tagOf(tag), String.valueOf(msg));
	}

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	public static void w(Object tag, String msg) {
		Log.w(tagOf(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(Object tag, String msg) {
		Log.i(tagOf(tag), String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(Object tag, String msg) {
		Log.d(tagOf(tag), String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void v(Object tag, String msg) {
		Log.v(tagOf(tag), String.valueOf(msg));
	}

	private static String tagOf(Object tag) {
		return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
	}
}
