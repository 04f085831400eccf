/*
 * Turns a page's statistic message into a stat event. Both "id" and "name" are required, and the
 * entries of the "json" field become a string map. Nothing is sent when the map ends up empty. The
 * "target" flag picks between sending the name with mode 2 and an empty name with mode 1. The
 * Activity and application-context fields are read by JsBridgeHandler when it plays video.
 */
package com.nearme.themespace.web.nativeapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.StatisticsUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class StatisticHandler {

	final WeakReference<Activity> activityRef;
	final Context appContext;

	public StatisticHandler(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		appContext = activity.getApplicationContext();
	}

	public static void sendStatistic(final JSONObject jsonObject) {
		String id = JsonParams.getId(jsonObject);
		String name = JsonParams.getName(jsonObject);

		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
			return;
		}

		// A missing "target" reads as false, which takes the empty-name branch.
		boolean isTarget = null != jsonObject ? jsonObject.optBoolean("target") : false;
		JSONObject jobj = JsonParams.getJsonObject(jsonObject);
		Map<String, String> map = new HashMap<String, String>();
		if (null != jobj) {
			Iterator iterator = jobj.keys();
			String temp = null;
			while (iterator.hasNext()) {
				temp = iterator.next().toString();
				// Entries with empty keys are skipped. Each value is stored as its string form.
				if (!TextUtils.isEmpty(temp)) {
					map.put(temp, jobj.optString(temp));
				}
			}
		}

		if (map.size() > 0) {
			if (isTarget) {
				StatisticsUtil2.sendStat(ThemeApp.appContext, id, name, map, 2);
			} else {
				StatisticsUtil2.sendStat(ThemeApp.appContext, id, "", map, 1);
			}
		}
	}

}
