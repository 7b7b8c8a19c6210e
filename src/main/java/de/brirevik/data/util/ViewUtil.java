package de.brirevik.data.util;

import android.content.Context;

import java.util.Locale;

/**
 * Helpers for sizes and the locale of views.
 */
public class ViewUtil {

	/**
	 * A dimension resource in whole pixels.
	 */
	public static int getDimen(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}

	/**
	 * Density-independent pixels to pixels, e.g. 64 dp at density 2.0 gives 128.
	 */
	public static int pxFromDp(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}
}
