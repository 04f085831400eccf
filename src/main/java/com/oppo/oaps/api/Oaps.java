/*
 * Builder collects an application context, the parsed request map and a result handler. build
 * fills in the default enter id and secret from ResponseConverter when the request lacks them.
 * request runs requestSync on a new thread, which queries the uri built from a copy of the params.
 * When nothing comes back, it substitutes a one-row cursor with code -9, and then hands params and
 * cursor to a LaunchCallback that wraps the caller's handler.
 */
package com.oppo.oaps.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.SchemeInfo;
import com.oppo.oaps.SchemeParser;
import com.oppo.oaps.api.callback.LaunchCallback;
import com.oppo.oaps.api.callback.ResultHandler;
import com.oppo.oaps.api.link.UriBuilder;
import com.oppo.oaps.params.BaseParams;
import com.oppo.oaps.params.ResultParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an oaps request (oaps://host/path?...) to the app that serves it: the request goes as an
 * encrypted query to that app's provider content://scheme_host/; when the provider is missing or
 * answers -9, {@link LaunchCallback} opens the app the compatible way.
 */
public final class Oaps {
	private final Context context;
	private final Map<String, Object> params;
	private final ResultHandler callback;

	private Oaps(Builder builder) {
		this.context = builder.context;
		this.params = builder.params;
		this.callback = builder.callback;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * whether an app on the phone serves the request's scheme and host
	 */
	public static boolean isSupported(Context context, Map<String, Object> params) {
		if (context == null || params == null) {
			return false;
		}
		SchemeInfo info = SchemeInfo.of(params);
		if (TextUtils.isEmpty(info.getPackageName()) || TextUtils.isEmpty(info.getAuthority())) {
			return false;
		}
		try {
			return context.getPackageManager().resolveContentProvider(
					info.getPackageName() + "_" + info.getAuthority(), 0) != null;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Returns at once. The result reaches the callback on the oaps_request thread, not on the
	 * caller's thread.
	 */
	public final void request() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				requestSync();
			}
		}, "oaps_request").start();
	}

	private void requestSync() {
		ResultHandler handler = new LaunchCallback(context, callback);
		Cursor cursor = null;
		try {
			// UriBuilder gets a copy of the map, so whatever it does with it leaves params, which
			// the handler later receives, unchanged as a map.
			String uri = UriBuilder.buildUri(ResponseConverter.copyMap(params));
			if (!TextUtils.isEmpty(uri)) {
				cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A null cursor covers an empty uri, a failed query and a query that returned nothing. All
		// three become code -9, which the class comment names as the trigger for the compatible
		// launch.
		if (cursor == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			ResultParams.of(map).setCode(-9).setContent("fail: no provider answers the request");
			cursor = ResponseConverter.toCursor(map);
		}
		handler.handleResult(params, cursor);
	}

	public static final class Builder {
		private Context context;
		private Map<String, Object> params = new HashMap<String, Object>();
		private ResultHandler callback;

		public final Builder setContext(Context context) {
			// Only the application context is kept, so a request still running after an activity
			// closes does not hold on to that activity.
			this.context = context == null ? null : context.getApplicationContext();
			return this;
		}

		public final Builder setRequest(String url) {
			// Replaces the whole params map, so a second call discards the earlier request.
			// Without any call, build works on an empty map.
			this.params = SchemeParser.parse(url);
			return this;
		}

		public final Builder setCallback(ResultHandler callback) {
			this.callback = callback;
			return this;
		}

		public final Oaps build() {
			BaseParams base = BaseParams.of(params);
			// Defaults from ResponseConverter.init fill only missing values. The enter id is
			// filled when empty, but the secret only when its key is absent altogether, so an
			// explicit empty secret param is kept.
			if (TextUtils.isEmpty(base.getEnterId()) && !TextUtils.isEmpty(ResponseConverter.getEnterId())) {
				base.setEnterId(ResponseConverter.getEnterId());
			}
			if (!params.containsKey("secret") && !TextUtils.isEmpty(ResponseConverter.getSecret())) {
				base.setSecret(ResponseConverter.getSecret());
			}
			return new Oaps(this);
		}
	}
}
