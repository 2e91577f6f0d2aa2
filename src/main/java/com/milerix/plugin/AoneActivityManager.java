/*
 * Static helpers with no state of their own that report display state from a context's current
 * resources. isLandscape relies on getOrientation having folded every value into landscape or
 * portrait, and getScreenSize reads the DisplayMetrics.
 */
package com.milerix.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Hashtable;

public class AoneActivityManager {
	// Activity 管理模块，只提供屏幕方向、屏幕分辨率等内容。

	public static boolean isLandscape(Context context) {
		// getOrientation returns only landscape or portrait.
		return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getOrientation(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		int rotated = configuration.orientation;
		// Anything other than landscape or portrait is treated as portrait
		if (rotated != Configuration.ORIENTATION_LANDSCAPE
				&& rotated != Configuration.ORIENTATION_PORTRAIT) {
			rotated = Configuration.ORIENTATION_PORTRAIT;
		}

		return rotated;
	}

	/**
	 * Pixel dimensions are stored as decimal strings, e.g. a 1080 by 2340 display gives
	 * {"width":"1080","height":"2340"}, so callers must parse them back to numbers.
	 */
	public static Hashtable<String, String> getScreenSize(Context context) {
		Hashtable<String, String> dic = new Hashtable<String, String>();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int heigth = dm.heightPixels;
		int width = dm.widthPixels;

		dic.put("width", String.valueOf(width));
		dic.put("height", String.valueOf(heigth));

		return dic;
	}

}
