/*
 * Chooses between the system download provider and the app's own downloads provider, and moves
 * download rows between them when that choice changes. checkCompatibility compares the provider
 * package's DBCode and InterfaceCode meta-data with 113 and 1. It caches the choice in preferences
 * and decides again only on first run or after the app's versionCode rises. When the choice flips,
 * it sets a move flag and direction, and moveDBIfNeed, called afterwards on the same singleton,
 * starts a CopyDBThread. That thread reads the source rows, bulk-inserts them into the destination
 * and deletes the copied ids from the source.
 */
package com.oppo.providers.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.android.providers.downloads.Downloads;
import com.google.android.collect.Maps;
import com.oppo.providers.downloads.utils.LogUtils;
import com.oppo.providers.downloads.utils.PrefUtil;

import java.util.HashMap;

public class DownloadManagerCompat {
	private static final String DB_CODE = "DBCode";
	private static final String INTERFACE_CODE = "InterfaceCode";
	/**
	 * Interface level this code needs; the provider's InterfaceCode meta-data must be at least
	 * this value of 1.
	 */
	private static final int INTERFACE_VERSION = 0x01;
	private static final String KEY_APP_VERSION = "app_version";
	/**
	 * Stored true while the app's own provider is in use and false while the system one is; when
	 * the key is absent, checkCompatibility makes a fresh decision.
	 */
	private static final String KEY_USE_SDK = "use_sdk";
	private static final String SelfDownloads = "downloads";
	private static final String TAG = "DownloadManager";
	private static final String NEW_DOWNLOAD_PACKAGE = "com.android.providers.downloads";
	
	private static final String FORCE_USE_SYSTEM_DOWNLOAD = "ForceUseSystemDownload";
	private static final String HAS_OPPO_ADDITION = "oppo_download";

	/**
	 * Last copy thread started; checked so a second move does not start while one is still alive.
	 */
	private Thread mCopyThread;

	/**
	 * Created lazily under the class lock in getInstance; the move flags below live on this one
	 * instance, so checkCompatibility and moveDBIfNeed must reach the same object.
	 */
	private static DownloadManagerCompat sSingleton = null;
	/**
	 * Set by checkCompatibility only when the provider choice changes on a run that is not the
	 * first; while it is false, moveDBIfNeed just calls end().
	 */
	private boolean mMoveDBReady = false;
	/**
	 * Cleared by isCompatibleWithDownloadProvider when the provider's DB code is below 113, or is
	 * 113 with an interface code below 1; while cleared, a move from the system provider is not
	 * set up.
	 */
	private boolean mCanMoveDBFromSystem = true;
	/**
	 * Move direction: true copies from the system provider into the app's own, false copies from
	 * the app's own into the system provider.
	 */
	private boolean mMoveDBFromSystemOrSDK = true;

	private DownloadManagerCompat() {
	}

	public synchronized static DownloadManagerCompat getInstance() {
		if (sSingleton == null) {
			sSingleton = new DownloadManagerCompat();
		}
		return sSingleton;
	}

	public boolean isMoveDBReady() {
		return mMoveDBReady;
	}

	/**
	 * When a move is set, start() is called and the copy thread's run() later calls end(); when
	 * none is set, end() is called at once without start().
	 */
	public void moveDBIfNeed(Context context, IMoveDbCallback dbMover) {
		if (mMoveDBReady) {
			if (LogUtils.QE_ENABLE) {
				LogUtils.d(TAG, "start moveDBIfNeed!");
			}

			if (dbMover != null) {
				dbMover.start();
			}

			try {
				startCopyDownloadDB(context, dbMover);
			} catch (Exception e) {
				e.printStackTrace();
				dbMover.end();
			}
		} else {
			if (dbMover != null) {
				dbMover.end();
			}
		}
	}

	/**
	 * 
	 * @param context
	 *            ：Context
	 * @return ：根据返回值调用SDK还是系统download
	 */
	public boolean checkCompatibility(Context context) {
		// Returns true to use the system download provider and false to use the app's own.
		boolean result = false;
		// Read before KEY_USE_SDK may be removed below; a missing key defaults to true, which
		// counts as having used the app's own provider.
		boolean isLastUseSystemDownloadService = !PrefUtil.getBoolean(context, KEY_USE_SDK, true);

		if (LogUtils.QE_ENABLE) {
			LogUtils.d(TAG, "checkCompatibility isLastUseSystemDownloadService " + isLastUseSystemDownloadService);
		}

		final int curVersion = getAppVersion(context);
		boolean isFirstRun = true;
		if (PrefUtil.contains(context, KEY_APP_VERSION)) {
			isFirstRun = false;
			final int lastVersion = PrefUtil.getInt(context, KEY_APP_VERSION);
			if (LogUtils.QE_ENABLE) {
				LogUtils.d(TAG, "checkCompatibility lastVersion is " + lastVersion + " curVersion is " + curVersion);
			}
			// Only a rise in versionCode clears the cached choice; an equal or lower version keeps
			// it.
			if (lastVersion < curVersion) {
				// 应用版本号变化后, 重新判断一次是否使用系统download.
				PrefUtil.removeBoolean(context, KEY_USE_SDK);
				PrefUtil.putInt(context, KEY_APP_VERSION, curVersion);
			}
		} else {

			/*
			 * 本地没有记录过应用版本号时, 记录版本号, 并重新判断是否使用系统download.
			 */
			PrefUtil.removeBoolean(context, KEY_USE_SDK);
			PrefUtil.putInt(context, KEY_APP_VERSION, curVersion);
		}

		// A cached choice is reused as it stands and never sets up a move.
		if (PrefUtil.contains(context, KEY_USE_SDK)) {
			result = !PrefUtil.getBoolean(context, KEY_USE_SDK, true);
			if (LogUtils.QE_ENABLE) {
				LogUtils.d(TAG, "checkCompatibility contains KEY_USE_SDK value is "
						+ (!result));
			}
		} else {

			// This call is what clears mCanMoveDBFromSystem, so it must run before the else branch
			// reads that flag.
			if (isCompatibleWithDownloadProvider(context)) {
				// Example: the last run used the app's own provider (KEY_USE_SDK was true) and the
				// provider now reports DBCode 113 with InterfaceCode 1, so rows move from the
				// app's own store into the system one.
				if (!isFirstRun && !isLastUseSystemDownloadService) {
					//如果之前使用SDK，则需要将SDK的数据库迁移至系统数据库
					mMoveDBReady = true;
					mMoveDBFromSystemOrSDK = false;
				}
				PrefUtil.putBoolean(context, KEY_USE_SDK, false);
				result = true;
			} else {
				// Opposite flip: the system provider was in use but no longer passes, so rows move
				// back into the app's own store, unless the provider's version is too low to read
				// from.
				if (!isFirstRun && isLastUseSystemDownloadService && mCanMoveDBFromSystem) {
					mMoveDBReady = true;
					mMoveDBFromSystemOrSDK = true;
				}
				PrefUtil.putBoolean(context, KEY_USE_SDK, true);
			}
		}
		return result;
	}

	private boolean isCompatibleWithDownloadProvider(Context context) {
		boolean result = false;
		// Both lookups yield -1 when the package or key is absent, and -1 fails both checks below.
		int downloadApkDbVersion = getMetaDataInt(context, NEW_DOWNLOAD_PACKAGE, DB_CODE);
		int downloadApkInterfaceVersion = getMetaDataInt(context, NEW_DOWNLOAD_PACKAGE, INTERFACE_CODE);
		int selfDbVersion = 113;
		int selfInterfaceVersion = INTERFACE_VERSION;
		if (LogUtils.QE_ENABLE) {
			LogUtils.d(TAG, "isCompatibleWithDownloadProvider downloadApkDbVersion=" + downloadApkDbVersion +
					" downloadApkInterfaceVersion=" + downloadApkInterfaceVersion +
					" selfDbVersion=" + selfDbVersion + " selfInterfaceVersion=" + selfInterfaceVersion);
		}

		// Example: DBCode 114 with InterfaceCode 1 passes; DBCode 114 with InterfaceCode 0 fails
		// here but keeps mCanMoveDBFromSystem set, because the check below looks at the interface
		// only when DBCode is exactly 113.
		if (downloadApkDbVersion >= selfDbVersion && downloadApkInterfaceVersion >= selfInterfaceVersion) {
			result = true;
		}
		
		/*
		 * 数据库版本低于113, 或等于113但接口版本低于1时, 不支持从系统迁移数据库
		 */
		if (downloadApkDbVersion < 113 || 
				(downloadApkDbVersion == 113 && downloadApkInterfaceVersion < 1)) {
			mCanMoveDBFromSystem = false;
		}

		return result;
	}

	/**
	 * Returns false without starting anything while an earlier copy thread is alive; the current
	 * direction flag is captured when the thread is built.
	 */
	private boolean startCopyDownloadDB(Context context, IMoveDbCallback downloadDbMover) {
		boolean result = false;
		if (mCopyThread == null || !mCopyThread.isAlive()) {
			mCopyThread = new CopyDBThread(context, mMoveDBFromSystemOrSDK, downloadDbMover);
			mCopyThread.start();
			result = true;
		}
		return result;
	}

	/**
	 * True only when the provider package's meta-data holds that boolean flag set to true; a
	 * missing package or key gives false.
	 */
	public static boolean hasDownloadProviderApk(Context context) {
		boolean result = getMetaDataBoolean(context, NEW_DOWNLOAD_PACKAGE, HAS_OPPO_ADDITION);
		if (LogUtils.QE_ENABLE) {
			LogUtils.d(TAG, "hasDownloadProviderApk is " + result);
		}
		return result;
	}
	
	// 读取应用自身meta-data, 判断是否强制使用系统DownloadService
	public static boolean forceUseSystemDownloadService(Context context) {
		boolean result = getMetaDataBoolean(context, context.getPackageName(), FORCE_USE_SYSTEM_DOWNLOAD);
		if (LogUtils.QE_ENABLE) {
			LogUtils.d(TAG, "forceUseSystemDownloadService is " + result);
		}
		return result;
	}

	/**
	 * Returns -1 when the lookup throws or yields null; versionCode is read in finally, so it is
	 * set only when pi was obtained.
	 */
	private static int getAppVersion(Context context) {
		int version = -1;
		PackageInfo pi = null ;
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pi == null) {
				return version;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(pi != null){
				version = pi.versionCode ;
			}
		}
		
		return version;
	}

	/**
	 * Any failure or absent key yields -1.
	 */
	private static int getMetaDataInt(Context context, String pkg, String key) {
		int result = -1;
		try {
			final Bundle bundle = getMetaData(context, pkg);
			if (bundle != null) {
				result = bundle.getInt(key, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Any failure or absent key yields false.
	 */
	private static boolean getMetaDataBoolean(Context context, String pkg, String key) {
		boolean result = false;
		try {
			final Bundle bundle = getMetaData(context, pkg);
			if (bundle != null) {
				result = bundle.getBoolean(key, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when the lookup fails or the package has no meta-data, so both callers fall
	 * back to their defaults.
	 */
	private static Bundle getMetaData(Context context, String pkg) {
		Bundle result = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg,
					PackageManager.GET_META_DATA);
			result = ai.metaData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs one move on its own thread, so the provider query, bulk insert and delete stay off the
	 * caller's thread.
	 */
	private static class CopyDBThread extends Thread {

		private static final String TAG = "CopyDBThread";

		private Context mContext;

		private Uri mSelfDownloadUri;

		private boolean mMoveDBFromSystemOrSDK = true;

		private IMoveDbCallback mDownloadDbMover = null;

		public CopyDBThread(Context context, boolean isMoveDBFromSystem, IMoveDbCallback downloadDbMover) {
			mContext = context;
			String self_content_uri = String.format("%s://%s.%s/%s", ContentResolver.SCHEME_CONTENT,
					context.getPackageName(), "downloads", SelfDownloads);

			mSelfDownloadUri = Uri.parse(self_content_uri);
			mMoveDBFromSystemOrSDK = isMoveDBFromSystem;
			mDownloadDbMover = downloadDbMover;
		}

		/**
		 * end() follows copyDB whether or not copying worked, since copyDB catches its own
		 * exceptions.
		 */
		public void run() {
			copyDB();

			if (mDownloadDbMover != null) {
				mDownloadDbMover.end();
			}
		}

		private int copyDB() {
			Uri headUri = null;
			Uri tailUri = null;
			int copyCount = 0;
			int delCount = 0;
			// true reads from the system provider and writes to the app's own; false does the
			// reverse.
			if (mMoveDBFromSystemOrSDK) {
				headUri = Downloads.Impl.CONTENT_URI;
				tailUri = mSelfDownloadUri;
			} else {
				headUri = mSelfDownloadUri;
				tailUri = Downloads.Impl.CONTENT_URI;
			}

			if (LogUtils.QE_ENABLE) {
				LogUtils.d(TAG, "copyDB srcUri is " + headUri + " dstUri is " + tailUri);
			}
			try {
				//查询源数据库
				HashMap<Long, ContentValues> hashMap = queryAllData(mContext, headUri, mMoveDBFromSystemOrSDK);
				//插入到目标数据库
				ContentResolver cr = mContext.getContentResolver();
				// A null or empty map means nothing was read, so nothing is inserted or deleted
				// and 0 is returned.
				if (hashMap != null && hashMap.size() > 0) {

					ContentValues[] downloadList = new ContentValues[hashMap.size()];

					hashMap.values().toArray(downloadList);
					
					copyCount = cr.bulkInsert(tailUri, downloadList);

					Long[] downloadIdList = new Long[hashMap.size()];
					// Keys are the source _id values, so the delete targets exactly the rows that
					// were read.
					hashMap.keySet().toArray(downloadIdList);
					
					//删除源数据库中已迁移的数据
					delCount = deleteUselessIds(cr, headUri, downloadIdList);

					if (LogUtils.QE_ENABLE) {
						LogUtils.d(TAG, "copyDB copyCount is " + copyCount + " delCount is " + delCount);
					}
					return copyCount;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return 0;
		}

		/**
		 * Maps each source _id to its copied column values; only when reading the system provider
		 * is the query limited to rows whose notificationpackage is this app. Returns null if the
		 * query gives no cursor.
		 */
		private HashMap<Long, ContentValues> queryAllData(Context context, Uri headUri,
				boolean isMoveDBFromSystem) {

			HashMap<Long, ContentValues> result = null;
			Cursor cursor = null;
			String[] projection = new String[] { "virtual" };
			String selection = null;
			String[] selectionArgs = null;
			final String packageName = context.getPackageName();
			if (isMoveDBFromSystem && packageName != null) {
				selection = "notificationpackage = ?";
				selectionArgs = new String[] { packageName };
			}

			try {
				ContentResolver cr = context.getContentResolver();
				cursor = cr.query(headUri, projection, selection, selectionArgs, null);
				if (cursor == null) {
					LogUtils.w(TAG, "queryAllData return null!");
					return null;
				}

				// Created before the loop, so a RuntimeException during iteration still returns
				// the rows already collected.
				result = Maps.newHashMap();

				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

					final Pair<Long, ContentValues> pair = getContentValues(cursor);

					// A repeated _id replaces the earlier entry.
					result.put(pair.first, pair.second);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return result;
		}

		/**
		 * One id is deleted through an id-appended URI, several through one OR clause. Example:
		 * ids {5, 9} build "(_id = ? OR _id = ? )" with args {"5", "9"}. A null or empty array
		 * deletes nothing and returns 0.
		 */
		private int deleteUselessIds(ContentResolver cr, Uri headUri, Long[] ids) {
			int delCount = 0;
			if (ids != null) {

				if (ids.length == 1) {
					Uri tempUri = ContentUris.withAppendedId(headUri, ids[0]);
					delCount = cr.delete(tempUri, null, null);
				} else if (ids.length > 1) {
					StringBuilder whereClause = new StringBuilder();
					String[] whereArgs = new String[ids.length];
					whereClause.append("(");
					for (int i = 0; i < ids.length; i++) {
						if (i > 0) {
							whereClause.append("OR ");
						}
						whereClause.append("_id");
						whereClause.append(" = ? ");
						whereArgs[i] = Long.toString(ids[i]);
					}
					whereClause.append(")");
					if (LogUtils.QE_ENABLE) {
						LogUtils.v(TAG, "whereClause=" + whereClause.toString() + "whereArgs="
								+ whereArgs);
					}
					delCount = cr.delete(headUri, whereClause.toString(), whereArgs);
				}
			}

			return delCount;
		}

		/**
		 * The _id is kept apart as the map key and is not put into the values, so the insert does
		 * not carry the source id.
		 */
		private static Pair<Long, ContentValues> getContentValues(Cursor cursor) {
			final long id = getLong(cursor, "_id");

			ContentValues values = new ContentValues();
			// 数据库中的数据
			putString(cursor, values, "uri");
			putString(cursor, values, "entity");
			putInt(cursor, values, "method");
			// putBoolean stores true when the column equals the given value: no_integrity,
			// is_public_api, deleted and using_backup_uri treat 1 as true, while scanned treats 0
			// as true, so a stored 0 there becomes true.
			putBoolean(cursor, values, "no_integrity", 1);
			putString(cursor, values, "hint");
			putString(cursor, values, "_data");
			putString(cursor, values, "mimetype");
			putInt(cursor, values, "destination");
			putInt(cursor, values, "visibility");
			putInt(cursor, values, "control");
			putInt(cursor, values, "status");
			putInt(cursor, values, "numfailed");
			putLong(cursor, values, "lastmod");
			putString(cursor, values, "notificationpackage");
			putString(cursor, values, "notificationclass");
			putString(cursor, values, "notificationextras");
			putString(cursor, values, "cookiedata");
			putString(cursor, values, "useragent");
			putString(cursor, values, "referer");
			putLong(cursor, values, "total_bytes");
			putLong(cursor, values, "current_bytes");
			putString(cursor, values, "etag");
			putInt(cursor, values, "uid");
			putInt(cursor, values, "otheruid");
			putString(cursor, values, "title");
			putString(cursor, values, "description");
			putBoolean(cursor, values, "scanned", 0);
			putBoolean(cursor, values, "is_public_api", 1);
			putInt(cursor, values, "allow_roaming");
			putInt(cursor, values, "allowed_network_types");
			putInt(cursor, values, "is_visible_in_downloads_ui");
			putInt(cursor, values, "bypass_recommended_size_limit");
			putString(cursor, values, "mediaprovider_uri");
			putBoolean(cursor, values, "deleted", 1);
			putString(cursor, values, "errorMsg");
			putInt(cursor, values, "allow_metered");
			putLong(cursor, values, "download_speed");
			putString(cursor, values, "extra");
			putInt(cursor, values, "show_complete_notification");
			putString(cursor, values, "uuid");
			putLong(cursor, values, "downloaded_time");
			putInt(cursor, values, "statistics_id");
			putLong(cursor, values, "insert_time");
			putString(cursor, values, "backup_uri");
			putBoolean(cursor, values, "using_backup_uri", 1);
			putString(cursor, values, "md5");
			putString(cursor, values, "header_md5");
			putInt(cursor, values, "header_flag");
			putString(cursor, values, "server_last_modify");
			putString(cursor, values, "request_method");
			putString(cursor, values, "post_form_data");
			return new Pair<Long, ContentValues>(id, values);
		}

		/**
		 * Columns that are missing or read as null are left out of the insert values.
		 */
		private static void putString(Cursor cursor, ContentValues cv, String name) {
			final String value = getString(cursor, name);
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "putString column:" + name + " value:" + value);
			}
			if (value != null) {
				cv.put(name, value);
			}
		}

		private static void putInt(Cursor cursor, ContentValues cv, String name) {
			final Integer value = getInt(cursor, name);
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "putInt column:" + name + " value:" + value);
			}
			if (value != null) {
				cv.put(name, value);
			}
		}

		private static void putBoolean(Cursor cursor, ContentValues cv, String name, int trueValue) {
			final Integer intValue = getInt(cursor, name);
			// Example with trueValue 1: a column value of 1 gives true and 2 gives false; a
			// missing column gives null and is skipped.
			Boolean value = intValue == null ? null : intValue.intValue() == trueValue;
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "putInt Boolean:" + name + " value:" + value);
			}
			if (value != null) {
				cv.put(name, value);
			}
		}

		private static void putLong(Cursor cursor, ContentValues cv, String name) {
			final Long value = getLong(cursor, name);
			if (LogUtils.QE_ENABLE) {
				LogUtils.v(TAG, "putInt Long:" + name + " value:" + value);
			}
			if (value != null) {
				cv.put(name, value);
			}
		}

		/**
		 * getColumnIndexOrThrow throws for a missing column; the exception is caught and null is
		 * returned, which makes the put helpers skip that column.
		 */
		private static String getString(Cursor cursor, String name) {
			String result = null;
			try {
				final int index = cursor.getColumnIndexOrThrow(name);
				result = cursor.getString(index);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		/**
		 * Handles a missing column the same way as getString.
		 */
		private static Integer getInt(Cursor cursor, String name) {
			Integer result = null;
			try {
				final int index = cursor.getColumnIndexOrThrow(name);
				result = cursor.getInt(index);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		private static Long getLong(Cursor cursor, String name) {
			Long result = null;
			try {
				final int index = cursor.getColumnIndexOrThrow(name);
				result = cursor.getLong(index);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

	}

}
