/*
 * Static UI helpers: converting dp to pixels with the app's display density, and loading the app
 * icon, which is null if loading throws.
 */
package com.nearme.themespace.upgrade.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Utilities {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest; for example, 10dp at density 1.5 gives
		// 15.5, which truncates to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static Drawable getAppIcon(Context context) {
		Drawable d = null;
		try {
			d = context.getApplicationInfo().loadIcon(context.getPackageManager());
		} catch (Exception e) {
		}
		return d;
	}

}
