/*
 * Starts the screens a web page can ask for: another in-app web view, the main screen, the credit
 * market, or any URL handed to OapsJumper. Each one resolves its context through getContext, which
 * uses the Activity while it is still alive and otherwise the application context. Intents started
 * from a non-Activity context get NEW_TASK. The current page's stat context, when there is one,
 * goes along as a new StatParams.
 */
package com.nearme.themespace.web.nativeapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.heytap.uccreditlib.UCCreditAgent;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.ThemeMainActivity;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.stat.StatParams;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class PageNavigator {

	/**
	 * A weak reference, so the navigator does not keep a finished Activity from being collected.
	 */
	final WeakReference<Activity> activityRef;
	final Context appContext;

	public PageNavigator(Activity activity, boolean isFromOaps) {
		activityRef = new WeakReference<Activity>(activity);
		appContext = activity.getApplicationContext();
		fromOaps = isFromOaps;
	}

	/**
	 * The title comes from "name" and the URL from "url". is_from_oaps is added only when the flag
	 * was set, and r_from is always "3".
	 */
	public final void openWebView(final JSONObject jsonObject) {
		String title = JsonParams.getName(jsonObject);
		String url = JsonParams.getUrl(jsonObject);

		final Context context = getContext();

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		if (fromOaps) {
			intent.putExtra("is_from_oaps", true);
		}

		intent.putExtra("r_from", "3");

		if (context instanceof BaseActivity) {
			StatParams statParams = ((BaseActivity) context).getPageStatContext();
			// The new page gets a new StatParams built from the current one, not the current
			// page's own instance.
			if (statParams != null) {
				//此处拷贝一份statContext,下同
				StatParams cpStatParams = new StatParams(statParams);
				intent.putExtra("page_stat_context", cpStatParams);
			}
		}
		// Android requires NEW_TASK when an activity is started from a non-Activity context, such
		// as the application context fallback.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 可能是appContext
			// 产生的问题
		}
		context.startActivity(intent);
	}

	public final void openMainPage() {
		final Context context = getContext();

		Intent intent = new Intent();
		intent.setClass(context, ThemeMainActivity.class);
		intent.putExtra("theme_main_activity_module_tab", "70");

		// CLEAR_TOP means that if the main activity is already in the task, the activities above
		// it are closed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 可能是appContext
			// 产生的问题
		}
		context.startActivity(intent);
	}

	public final void openScoreMarket() {
		final Context context = getContext();
		// Passes the protocol version from ThemePaths, along with an empty string and 0 as the
		// fixed remaining arguments.
		UCCreditAgent.startCreditMarketActivity(context, ThemePaths.getProtocolVersion(), "", 0);
	}

	public final void openByUrl(final JSONObject jsonObject) {
		String u = JsonParams.getUrl(jsonObject);

		Context context = getContext();
		StatParams statParams = null;
		if (context instanceof BaseActivity) {
			StatParams chStatParams = ((BaseActivity) context).getPageStatContext();
			if (chStatParams != null) {
				statParams = new StatParams(chStatParams);
			}
		}
		// statParams stays null when the context is not a BaseActivity or the page has no stat
		// context.
		OapsJumper.jump(context, u, statParams);
	}

	private Context getContext() {
		Context context = activityRef.get();
		if (null == context) {
			context = appContext;
		}

		return context;
	}

	/**
	 * Set only by the constructor. It decides whether openWebView tags the new page as coming from
	 * OAPS.
	 */
	private boolean fromOaps = false;
}
