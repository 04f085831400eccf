/*
 * Exposes the bridge to other apps as a ContentProvider. call hands a method name and extras to
 * OapsDispatcher and returns its Bundle synchronously, while insert schedules work and returns at
 * once, with the outcome fetched later through query. Results produced later are parked in the
 * static cursor cache keyed by the full URI string, and a change notification on that URI tells
 * the caller to query again. onCreate must run first, since it configures the shared OapsManager
 * with the runner, logger, listener and credentials that later requests read. Only query, insert
 * and call do real work.
 */
package com.oppo.oaps.host;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.nearme.themespace.ThemeApp;
import com.oppo.oaps.api.ResponseConverter;
import com.oppo.oaps.host.cache.KeyValueStore;
import com.oppo.oaps.host.cache.MapStore;
import com.oppo.oaps.host.b.BridgeConfig;
import com.oppo.oaps.host.b.a.TaskRunner;
import com.oppo.oaps.host.launch.NoOpTaskRunner;
import com.oppo.oaps.host.launch.OapsLaunchAdapter;
import com.oppo.oaps.host.launch.OapsLogger;
import com.oppo.oaps.host.params.ResponseParams;
import com.oppo.oaps.host.params.TypeParams;
import com.oppo.oaps.host.params.UriParams;
import com.oppo.oaps.host.a.BridgeQueryHandler;
import com.oppo.oaps.host.util.RouteHelper;
import com.oppo.oaps.host.util.UriParser;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OapsProvider extends ContentProvider {

	/**
	 * Shared by every request in the process; entries are keyed by uri.toString(), so a query must
	 * use exactly the URI that was passed to insert to find its result.
	 */
	static KeyValueStore<String, Cursor> cache = new MapStore<>();

	@Override
	public boolean onCreate() {
		if (getContext() != null) {
			ThemeApp.init(getContext());
		}
		Context context = getContext();
		String appSecret = String.valueOf("10");
		BridgeConfig config = new BridgeConfig.Builder(context)
				.setTaskRunner(NoOpTaskRunner.INSTANCE)
				.setLogger(OapsLogger.INSTANCE)
				.setListener(OapsLaunchAdapter.INSTANCE)
				.setAppCredentials(ResponseConverter.getEnterId(), appSecret)
				.build();
		// Configuration goes into the singleton, so it replaces anything configured earlier in
		// this process.
		OapsManager.getInstance().configure(config);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		ThemeApp.init(getContext());

		// A result left by an earlier insert takes precedence over a fresh lookup; the
		// notification URI is set so the caller can observe later changes.
		if (!TextUtils.isEmpty(uri.toString())) {
			Cursor cursor = cache.take(uri.toString());
			if (cursor != null) {
				cursor.setNotificationUri(getContext().getContentResolver(),
						uri);
				return cursor;
			}
		}

		// Caller identity comes from Binder and is only meaningful while this incoming call is
		// being handled.
		long pid = Binder.getCallingPid();
		long uid = Binder.getCallingUid();

		String pkg = getCallerPackage(getContext(), pid, uid);
		Cursor cursor = BridgeQueryHandler.query(OapsManager.getInstance()
				.getContext(), pid, pkg, uri);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		ThemeApp.init(getContext());
		// Captured now, while the Binder call is in progress, and passed to the queued runnable
		// rather than looked up later.
		final long pid = Binder.getCallingPid();
		final long uid = Binder.getCallingUid();

		final String pkg = getCallerPackage(getContext(), pid, uid);

		TaskRunner taskRunner = OapsManager.getInstance().getCtaPolicy();
		if (taskRunner != null) {

			Map<String, Object> buffer = UriParser.parseUri(uri.toString());
			TypeParams typeParams = TypeParams.create(buffer);
			typeParams.getPath();

			// With a synchronous, non-reusable runner nothing is launched: the posted callback
			// caches a code -4 "cta cancel" cursor under this URI and notifies observers, so the
			// caller's next query returns that denial.
			if (taskRunner.isSynchronous() && !taskRunner.isReusable()) {
				taskRunner.post(new TaskRunner.Callback() {
					@Override
					public final void run() {
						Map<String, Object> buffer = new HashMap<String, Object>();
						ResponseParams responseParams = ResponseParams
								.create(buffer);

						OapsManager.getInstance()
								.getLogger()
								.debug("bridge", "check cta: deny");
						responseParams.setCode(-4);
						responseParams
								.setContent("error access deny: cta cancel");
						cache.put(uri.toString(),
								RouteHelper.toCursor(buffer));
						OapsManager
								.getInstance()
								.getContext()
								.getContentResolver()
								.notifyChange(uri, null);
					}
				});
				// 直接返回uri参数
				return uri;
			}
		}

		// Otherwise the launch is queued on the request dispatcher and the URI is returned
		// immediately; the caller sees the outcome only through later queries.
		OapsManager.getInstance()
				.getRequestQueue().enqueue(
						new LaunchRunnable(this, pid, pkg, uri,
								values));

		return uri;

	}

	/**
	 * From KitKat on, the platform reports the calling package directly. Earlier releases scan the
	 * running processes for one whose pid and uid both match and take the first package in its
	 * list. No match, or a null list, gives null.
	 */
	private String getCallerPackage(Context context, long pid, long uid) {
		String pkg = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			pkg = getCallingPackage();
		} else {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses) {
				if (appProcessInfo != null && appProcessInfo.pid == pid
						&& appProcessInfo.uid == uid) {
					String[] pkgList = appProcessInfo.pkgList;
					if (pkgList == null) {
						pkg = null;
					} else {
						pkg = pkgList[0];
					}
					break;
				}
			}
		}
		return pkg;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		ThemeApp.init(getContext());
		long pid = Binder.getCallingPid();
		long uid = Binder.getCallingUid();
		String pkg = getCallerPackage(getContext(), pid, uid);
		// A null method yields an empty Bundle with no code entry.
		if (method == null) {
			return new Bundle();
		}
		// Empty keys are dropped. The method becomes the path, and the authority halves, when
		// found, become host and scheme, so routing sees the same fields a URI would carry.
		Map<String, Object> buffer = bundleToMap(extras);
		parseAuthority();
		UriParams uriParams = UriParams.create(buffer)
				.setPath(method);
		if (!TextUtils.isEmpty(authSuffix)) {
			uriParams.setHost(authSuffix);
		}
		if (!TextUtils.isEmpty(authPrefix)) {
			uriParams.setScheme(authPrefix);
		}

		// Only "/support" skips the task-runner check; every other method goes through
		// dispatchChecked with the caller's pid and package.
		if ("/support".equals(method)) {
			return OapsDispatcher.dispatch(getContext(), buffer);
		} else {
			return OapsDispatcher.dispatchChecked(getContext(), pid, pkg, buffer);
		}

	}

	/**
	 * Copies each non-empty key and its value into a new map; a null or empty Bundle gives an
	 * empty map that call can still fill.
	 */
	private static HashMap<String, Object> bundleToMap(Bundle extras) {
		HashMap<String, Object> buffer = new HashMap<String, Object>();
		if (extras != null && extras.size() > 0) {
			Iterator<String> iterator = extras.keySet().iterator();
			while (iterator != null && iterator.hasNext()) {
				String key = iterator.next();
				if (!TextUtils.isEmpty(key)) {
					Object o = extras.get(key);
					buffer.put(key, o);
				}
			}
		}
		return buffer;
	}

	/**
	 * Both are cached by parseAuthority and stay null when the authority has no underscore.
	 */
	private String authPrefix = null;

	private String authSuffix = null;

	// reads "<prefix>_<suffix>" from this provider's declared authority
	private void parseAuthority() {
		try {
			// The manifest is read only until both halves are known. For an authority "x_y_z" the
			// split gives three parts and only "x" and "y" are kept. An authority with no
			// underscore stops the search with both halves unset, so the lookup repeats on the
			// next call.
			if (TextUtils.isEmpty(authPrefix) || TextUtils.isEmpty(authSuffix)) {
				String packageName = getContext().getPackageName();
				PackageInfo packageInfo = getContext().getPackageManager()
						.getPackageInfo(packageName,
								PackageManager.GET_PROVIDERS);
				ProviderInfo[] providers = packageInfo.providers;
				if (providers != null && providers.length > 0) {
					for (ProviderInfo providerInfo : providers) {
						// Matches the entry declared for this exact runtime class, so a subclass
						// finds its own entry.
						if (providerInfo != null
								&& providerInfo.name.equals(getClass()
										.getName())) {
							String[] split = providerInfo.authority.split("_");
							if (split == null || split.length < 2) {
								break;
							}
							authPrefix = split[0];
							authSuffix = split[1];
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any failure is only printed; call then proceeds without setting host or scheme.
			e.printStackTrace();
		}
	}

	/**
	 * The remaining operations are not served: type and file requests get null, delete reports 0
	 * rows and update returns -1.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return -1;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode,
			CancellationSignal signal) throws FileNotFoundException {
		return null;
	}

	@Override
	public <T> ParcelFileDescriptor openPipeHelper(Uri uri, String mimeType,
			Bundle opts, T args, PipeDataWriter<T> func)
			throws FileNotFoundException {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
			Bundle opts, CancellationSignal signal) throws FileNotFoundException {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
			Bundle opts) throws FileNotFoundException {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode,
			CancellationSignal signal) throws FileNotFoundException {
		return null;
	}
}
