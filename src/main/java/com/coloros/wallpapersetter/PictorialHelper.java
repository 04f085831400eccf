/*
 * Saves a wallpaper bitmap as a Pictorial favorite and reads or writes the Pictorial on/off
 * switches. Switch values live in system settings; below Android N the apply switch is also
 * mirrored in a shared text file owned by the Pictorial package. A favorite is first written as a
 * timestamp-named .ppic file, then recorded either through the Pictorial content provider or,
 * below N with no provider, by rewriting the favorite.shared record file. Both paths build the
 * same path:color:saveTime record through generateFormatString, so that method's format must match
 * the record regex.
 */
package com.coloros.wallpapersetter;

import android.content.ContentProviderClient;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictorialHelper {

	/**
	 * When set, caught exceptions also print their full stack trace after the error log line.
	 */
	private static final boolean DEBUG = BaseUtils.DEBUG;

	private static final String TAG = "WS.PictorialHelper";

	private static final String PICTORIAL_CONFIG_KEY_AUTH_SWITCH = "oppo_cta_update_pictorial";
	/**
	 * Each switch default of 1 equals SWITCH_STATE_OPEN, so an unset setting reads as switched on.
	 */
	private static final int PICTORIAL_CONFIG_KEY_AUTH_SWITCH_DEFAULT_STATE = 1;

	private static final String PICTORIAL_CONFIG_KEY_APPLY_SWITCH = "oppo_pictorial_apply";
	private static final int PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE = 1;
	private static final int SWITCH_STATE_CLOSED = 0;
	private static final int SWITCH_STATE_OPEN = 1;

	private static final String PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH = "oppo_pictorial_auto_play";
	private static final int PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_DEFAULT_STATE = 1;

	private static final String PICTORIAL_FAVOURITE_KEY = "favoriteInfo";

	private static final String PICTORIAL_PKG_NAME = "com.coloros.pictorial";

	private static final String PICTORIAL_FAVORITE_WALLPAPER_MAX_RES_NAME = "favorite_photos_max_limit";

	private static final String PICTORIAL_FAVORITE_ATTR_PATH = "path";
	private static final String PICTORIAL_FAVORITE_ATTR_COLOR = "color";

	private static final String PICTORIAL_FAVORITE_SHARED_PATH = "/data/data/com.coloros.pictorial/files/favorite.shared";
	private static final String PICTORIAL_SWITCH_SHARED_PATH = "/data/data/com.coloros.pictorial/files/switch.shared";
	/**
	 * Records are split on this colon, so index 0 is the picture path, index 1 the color and index
	 * 2 the saved lastModified time.
	 */
	private static final String PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR = ":";
	// record format: /storage/emulated/0/ColorOS/Pictorial/.Favorite/1437973725745.ppic:80:111111
	private static final String REGEX_FORMAT_FAVORITE_SHARED_INFO_RULE = Environment
			.getExternalStorageDirectory() + File.separator + "ColorOS" + File.separator +
			"Pictorial" + File.separator + ".Favorite" + File.separator +
			".+\\.ppic:[+-]?[0-9]*:[0-9]*";

	private static final String PICTORIAL_PPIC_FILE_EXTENSION = ".ppic";
	private static final String PICTORIAL_FAVORITE_DIR =
			Environment.getExternalStorageDirectory() + File.separator
					+ "ColorOS" + File.separator + "Pictorial" + File.separator + ".Favorite";


	private static final Uri PICTORIAL_FAVOURITE_URI =
			Uri.parse("content://com.coloros.pictorial.data.provider.PictorialFavoriteProvider/favorite");
	/**
	 * Holds the context passed on the first getPictorialHelper call for the life of the process.
	 */
	private Context mContext;
	private static PictorialHelper sHelper = null;

	private PictorialHelper(Context context) {
		mContext = context;
	}

	/**
	 * Lazily creates the shared instance; the context argument of every later call is ignored.
	 */
	public static PictorialHelper getPictorialHelper(Context context) {
		if (sHelper == null) {
			sHelper = new PictorialHelper(context);
		}
		return sHelper;
	}

	/**
	 * Returns the int state of one of the three known switch keys; any other key yields 0, which
	 * matches SWITCH_STATE_CLOSED.
	 */
	public int getPictorialIntConfig(String key) {
		int res = 0;
		if (key.equals(PICTORIAL_CONFIG_KEY_AUTH_SWITCH)) {
			res = BaseUtils.getSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_AUTH_SWITCH, PICTORIAL_CONFIG_KEY_AUTH_SWITCH_DEFAULT_STATE);
		} else if (key.equals(PICTORIAL_CONFIG_KEY_APPLY_SWITCH)) {
			// Below N the shared file wins when it holds exactly "true" or "false"; a null read or
			// any other text falls back to the system setting.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//need to use file instead of system setting
				//only apply to < N version
				String pictorialSwitch = BaseUtils.readFile(PICTORIAL_SWITCH_SHARED_PATH);
				if (pictorialSwitch != null) {
					if (pictorialSwitch.equals("false")) {
						res = SWITCH_STATE_CLOSED;
					} else if (pictorialSwitch.equals("true")) {
						res = SWITCH_STATE_OPEN;
					} else {
						res = BaseUtils.getSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_APPLY_SWITCH, PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
					}
				} else {
					res = BaseUtils.getSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_APPLY_SWITCH, PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
				}
			} else {//use system setting
				//only apply to >= N version
				res = BaseUtils.getSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_APPLY_SWITCH, PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
			}
		} else if (key.equals(PictorialHelper.PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH)) {
			res = BaseUtils.getSystemIntSettings(mContext, PictorialHelper.PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH, PictorialHelper.PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_DEFAULT_STATE);
		}
		return res;
	}


	/**
	 * Always stores the value in system settings; keys other than the three switch keys are
	 * ignored.
	 */
	public void putPictorialIntConfig(String key, int value) {
		if (key.equals(PICTORIAL_CONFIG_KEY_AUTH_SWITCH)) {
			BaseUtils.putSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_AUTH_SWITCH, value);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//need to use file instead of system setting
				//only apply to < N version
				String pictorialSwitch = BaseUtils.readFile(PICTORIAL_SWITCH_SHARED_PATH);
				// Rewrites the shared switch file with the text just read from it, leaving its
				// apply state unchanged.
				BaseUtils.writeFile(PICTORIAL_SWITCH_SHARED_PATH, pictorialSwitch);
			}
		} else if (key.equals(PICTORIAL_CONFIG_KEY_APPLY_SWITCH)) {
			BaseUtils.putSystemIntSettings(mContext, PICTORIAL_CONFIG_KEY_APPLY_SWITCH, value);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//need to use file instead of system setting
				//only apply to < N version
				boolean enablePictorialSwitch = false;
				// Only the exact value 1 writes "true"; any other int, including 2 or -1, writes
				// "false", matching what getPictorialIntConfig parses.
				if (value == SWITCH_STATE_OPEN) {
					enablePictorialSwitch = true;
				}
				BaseUtils.writeFile(PICTORIAL_SWITCH_SHARED_PATH, String.valueOf(enablePictorialSwitch));
			}
		} else if (key.equals(PictorialHelper.PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH)) {
			BaseUtils.putSystemIntSettings(mContext, PictorialHelper.PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH, value);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//need to use file instead of system setting
				//only apply to < N version
				String pictorialSwitch = BaseUtils.readFile(PICTORIAL_SWITCH_SHARED_PATH);
				BaseUtils.writeFile(PICTORIAL_SWITCH_SHARED_PATH, pictorialSwitch);
			}
		}
	}

	/**
	 * The favoriteInfo map is modified in place: its "path" entry is replaced with the new picture
	 * file, and a "color" entry must already be present or no record is written.
	 */
	public void setPictorialFavoriteWallpaper(String name, Bitmap bmp, Map<String, String> favoriteInfo) {
		if (bmp == null) {
			Log.w(TAG, "setPictorialFavoriteWallpaper, bmp is null, just return");
			return;
		}
		if (favoriteInfo == null || favoriteInfo.isEmpty()) {
			Log.w(TAG, "setPictorialFavoriteWallpaper, favoriteInfo is null or has noting, so just return.");
			return;
		}
		// The file name is the current time in milliseconds, for example
		// .Favorite/1437973725745.ppic, which satisfies the record regex.
		String fileName = PICTORIAL_FAVORITE_DIR + File.separator +
				System.currentTimeMillis() + PICTORIAL_PPIC_FILE_EXTENSION;
		favoriteInfo.put(PICTORIAL_FAVORITE_ATTR_PATH, fileName);
		ContentProviderClient client = null;
		File file = new File(PICTORIAL_FAVORITE_DIR);
		// The directory must exist before saveBitmap writes into it.
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			boolean isSaved = ImageProcess.saveBitmap(bmp, fileName);
			// Nothing is recorded when the bitmap could not be saved, so every record points at an
			// existing picture.
			if (isSaved) {
				client = mContext.getContentResolver()
						.acquireContentProviderClient(PICTORIAL_FAVOURITE_URI);
				if (client != null) {
					if (DEBUG) {
						Log.d(TAG, "setPictorialFavoriteWallpaper, use addFavoriteWallpaperToCP");
					}
					addFavoriteWallpaperToCP(client, favoriteInfo);
				} else {
					// On N and later with no provider client, the saved picture stays on disk but
					// no record is written.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//need to use file instead of system setting
						//only apply to < N version
						if (DEBUG) {
							Log.d(TAG, "setPictorialFavoriteWallpaper, use addFavoriteWallpaperToFile");
						}
						addFavoriteWallpaperToFile(favoriteInfo);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "setPictorialFavoriteWallpaper Exception = " + e);
			if (DEBUG) {
				e.printStackTrace();
			}
		} finally {
			// The client is released in finally so that an exception from the provider call cannot
			// leak it.
			if (client != null) {
				ContentProviderClient.releaseQuietly(client);
			}
		}
	}

	private Context getPictorialContext() {
		// Gives access to the Pictorial package's own resources, used here to look up its favorite
		// limit.
		return BaseUtils.getRemoteContext(mContext, PICTORIAL_PKG_NAME);
	}

	/**
	 * Reads the existing records, keeps the valid ones within the limit, appends the new record
	 * and rewrites the whole file.
	 */
	private void addFavoriteWallpaperToFile(Map<String, String> favoriteInfo) {
		File favoriteSharedPreference = null;
		BufferedReader reader = null;
		FileOutputStream writer = null;
		String favoriteLimitString = null;
		// The favorites limit comes from an integer resource in the Pictorial package, not from
		// this app.
		int limitNum = BaseUtils.getRemoteIntegerRes(getPictorialContext(), PICTORIAL_FAVORITE_WALLPAPER_MAX_RES_NAME);
		try {
			favoriteSharedPreference = new File(PICTORIAL_FAVORITE_SHARED_PATH);
			List<String> favoriteList = new ArrayList<String>();
			// A missing record file gives a null reader, so the loop is skipped and only the new
			// record gets written.
			reader = favoriteSharedPreference.exists()
					? new BufferedReader(new FileReader(favoriteSharedPreference)) : null;
			for (String record = reader != null ? reader.readLine() : null; record != null; record = reader.readLine()) {
				// Lines that do not match the record pattern are dropped from the rewritten file.
				if (record.matches(REGEX_FORMAT_FAVORITE_SHARED_INFO_RULE)) {
					String[] splitRes = record.split(PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR);
					File oldFavoritePicture = new File(splitRes[0]);
					long saveTime = Long.valueOf(splitRes[2]);
					// A record is kept only if its picture exists, is non-empty and still has the
					// lastModified time stored at save time; a replaced or touched picture drops
					// its record.
					if (oldFavoritePicture.exists() && oldFavoritePicture.length() != 0
							&& oldFavoritePicture.lastModified() == saveTime) {
						favoriteList.add(record + "\n");
						int listSize = favoriteList.size();
						// This trims the list to limitNum - 1 kept records, leaving room for the
						// new one. With a limit of 3 and valid records A, B, C: after C the size
						// is 3, which is greater than 2, so A's picture is deleted and A removed,
						// and appending the new record makes 3.
						if (listSize > limitNum - 1) {
							String[] oldFavoriteListRecord = favoriteList.get(0).split(PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR);
							//delete the oldest picture when records reach the limit
							new File(oldFavoriteListRecord[0]).delete();
							favoriteList.remove(0);
						}
					}
				}
			}
			favoriteLimitString = generateFormatString(favoriteInfo);
			// An empty string here means the map lacked a path or color, and the record file is
			// then left unwritten.
			if (!TextUtils.isEmpty(favoriteLimitString)) {//no path or color means no operation
				favoriteList.add(favoriteLimitString + "\n");
				// FileOutputStream without append truncates the file, so the list written here
				// replaces all previous content.
				writer = new FileOutputStream(
						new File(PICTORIAL_FAVORITE_SHARED_PATH));
				for (String oneRecord : favoriteList) {
					writer.write(oneRecord.getBytes());
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "addFavoriteWallpaperToFile Exception = " + e);
			if (DEBUG) {
				e.printStackTrace();
			}
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "addFavoriteWallpaperToFile close writer Exception = " + e);
					if (DEBUG) {
						e.printStackTrace();
					}
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TAG, "addFavoriteWallpaperToFile close reader Exception = " + e);
					if (DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Sends one formatted record to the Pictorial provider through its writeFavoriteWallpaper call
	 * method.
	 */
	private void addFavoriteWallpaperToCP(ContentProviderClient client, Map<String, String> favoriteInfo) {
		if (favoriteInfo == null || favoriteInfo.isEmpty()) {
			Log.w(TAG, "addFavoriteWallpaperToCP, favoriteInfo is null or has noting, so just return.");
			return;
		}
		if (client == null) {
			Log.w(TAG, "addFavoriteWallpaperToCP, client is null, so just return.");
			return;
		}
		String favoriteLimitString = generateFormatString(favoriteInfo);
		if (TextUtils.isEmpty(favoriteLimitString)) {
			Log.w(TAG, "addFavoriteWallpaperToCP, can't generate favoriteInfoStrings, "
					+ "so just return.");
			return;
		}
		Bundle bundle = new Bundle();
		// The record travels in the bundle under the favoriteInfo key as a single
		// path:color:saveTime string.
		bundle.putString(PICTORIAL_FAVOURITE_KEY, favoriteLimitString);
		try {
			client.call("writeFavoriteWallpaper", null, bundle);
		} catch (RemoteException ex) {
			// A remote failure is only logged, and the caller still releases the client.
			Log.e(TAG, "addFavoriteWallpaperToCP, exception ex = " + ex);
		}

	}

	/**
	 * Builds a path:color:saveTime record, or returns null when the path or the color is missing
	 * or empty.
	 */
	private String generateFormatString(Map<String, String> favoriteInfo) {
		String filePath = null;
		String color = null;
		String result = null;
		if (favoriteInfo.containsKey(PICTORIAL_FAVORITE_ATTR_PATH)) {
			filePath = favoriteInfo.get(PICTORIAL_FAVORITE_ATTR_PATH);
		}
		if (favoriteInfo.containsKey(PICTORIAL_FAVORITE_ATTR_COLOR)) {
			color = favoriteInfo.get(PICTORIAL_FAVORITE_ATTR_COLOR);
		}
		if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(color)) {
			File newFavoritePicture = new File(filePath);
			// The save time is the new picture's lastModified value; addFavoriteWallpaperToFile
			// later keeps a record only while the file still has this exact time.
			long saveTime = newFavoritePicture.lastModified();
			result = filePath + PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + color
					+ PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + saveTime;
		}else{
			Log.w(TAG,"generateFormatString, color or path can't be null");
		}
		return result;
	}

}
