/*
 * Bridges incoming launch maps into the app, turns parameter maps into a single-row cursor, and
 * converts stack traces to strings. launch first checks whether the statement has been shown. If
 * it has, the map goes to the OapsManager interceptor. If it has not, a /support path only reports
 * whether its tp type is allowed, and any other non-empty path starts ThemeActivity with the whole
 * map attached.
 */
package com.oppo.oaps.host.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.nearme.themespace.activities.ThemeActivity;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.oaps.host.OapsManager;
import com.oppo.oaps.host.params.AuthParams;
import com.oppo.oaps.host.params.TypeParams;
import com.oppo.oaps.host.launch.OapsLaunchAdapter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class RouteHelper {
	/**
	 * @Desc 唤起主程
	 */
	public static Object launch(Context context, Map map) {
		StatementHelper.getInstance(context).init(context);
		boolean hasShown = StatementHelper.getInstance(context).hasShownStatement();
		if (hasShown) {
			// Without an interceptor the call falls through to false.
			if (OapsManager.getInstance().getInterceptor() != null) {
				return OapsManager.getInstance().getInterceptor().handle(context, map);
			}
		} else {
			TSpaceLog.logDebug("bridge", "jump, isShowNetNotice = true");
			AuthParams oapsParams = AuthParams.create(map);
			TSpaceLog.logDebug("bridge", "jump, wrapper.getPath()=" + oapsParams.getPath());
			// Returns a Boolean, which is true only when tp is non-empty, the adapter exists and
			// its allowed paths contain tp; every other case ends in false.
			if ("/support".equals(oapsParams.getPath())) {
				TypeParams typeParams = TypeParams.create(map);
				String type = typeParams.getType();
				TSpaceLog.logDebug("bridge", "jump, type=" + type);
				if (!TextUtils.isEmpty(type)) {
					if (OapsLaunchAdapter.INSTANCE != null) {
						return OapsLaunchAdapter.INSTANCE.getAllowedPaths().contains(type);
					}
				}
			} else if (!TextUtils.isEmpty(oapsParams.getPath())) {
				Intent intent = new Intent(context, ThemeActivity.class);
				intent.putExtra("is_from_oaps", true);
				// The map must itself be Serializable, such as the HashMap that UriParser returns,
				// or this cast throws a ClassCastException.
				intent.putExtra("extra_oaps_launch_data", (Serializable) map);
				// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
				// context that is not an Activity.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps only entries whose values are Integer, Float, String, Byte[] or byte[], as the columns
	 * of one row in map iteration order; null values and other types are dropped. For {code=200,
	 * content="ok", flag=true} the cursor has columns code and content with the row 200, "ok". An
	 * empty map gives zero columns and one empty row.
	 */
	public static MatrixCursor toCursor(final Map<String, Object> map) {
		Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
		List<String> columns = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			Object obj = entry.getValue();
			if (obj != null) {
				if (obj instanceof Integer || obj instanceof Float || obj instanceof String || obj instanceof Byte[]
						|| obj instanceof byte[]) {
					columns.add(entry.getKey());
					values.add(entry.getValue());
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]));
		cursor.addRow(values.toArray(new Object[values.size()]));
		return cursor;
	}

	/**
	 * Prints the trace into an in-memory writer and returns the text. A failure, such as a null
	 * argument, is caught and yields null, and the writer is closed in either case.
	 */
	public static String stackTraceToString(Throwable ex) {
		PrintWriter close = null;
		try {
			StringWriter stringWriter = new StringWriter();
			close = new PrintWriter(stringWriter);
			ex.printStackTrace(close);

			String stacktrace = stringWriter.toString();

			return stacktrace;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (close != null) {
				close.close();
			}
		}
		return null;
	}
}
