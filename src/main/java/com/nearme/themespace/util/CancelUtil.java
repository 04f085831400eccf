/*
 * Removes installed local resources: a font by package name, a theme by master id or by its stored
 * local path, and audio rows from the external MediaStore by file path. The theme deletions remove
 * the database row, the resource directory from ThemePaths and the theme file, and they clear
 * media data for type 1. System themes are left untouched and reported as false.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.StatusCache;

import java.io.File;

/**
 * 取消主题、单文件的工具类
 */
public class CancelUtil {

	private static final String TAG = "CancelUtil";

	/**
	 * 取消typeFonts文件
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static boolean delFonf(Context context, String name) {
		// Only the database row is removed and no files are deleted. StatusCache is then told
		// about the removal with the product's appType, 2 and -1, and true is returned.
		boolean returnValue = false;
		LocalProductInfo productInfo = LocalThemeTableHelper.getLocalProductInfo(context, "package_name", name);
		// 设置字体传进来的是packagename

		if (productInfo == null) {
			returnValue = false;
		} else {
			LocalThemeTableHelper.deleteProduct(context, productInfo);
			StatusCache.sendMessage(context, productInfo.appType, 2, productInfo, -1);
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * 删除主题，
	 *
	 * @param context
	 * @param masterId
	 * @return
	 */
	public static boolean delTheme(Context context, long masterId, int resType) {
		boolean returnValue = true;
		LocalProductInfo productInfo = LocalThemeTableHelper.getLocalProductInfo(context, "master_id",
				String.valueOf(masterId));
		// Returns false and deletes nothing when no row matches or the path is a system theme. Every other
		// path returns true, even if file deletion fails.
		if (productInfo == null || ThemeUtilities.isSystemTheme(productInfo.localPath)) {
			returnValue = false;
		} else {
			// The database row goes first, then the resource directory, then the theme file. The media
			// data of a wallpaper (resType 1) goes last.
			LocalThemeTableHelper.deleteProduct(context, productInfo);
			FileUtil.deleteDirectory(ThemePaths.getResourceFilePath(masterId, resType));
			if (productInfo.localPath != null) {
				File fl = new File(productInfo.localPath);
				if (fl.exists()) {
					fl.delete();
				}
			}
			if (resType == 1 && productInfo.localPath != null) {
				ThemeUtilities.deleteMediaData(context, productInfo.localPath);
			}
		}

		return returnValue;
	}

    /**
     * Follows the same steps as the id-based overload, but finds the row by
     * detilsInfo.localThemePath. The resource directory and the wallpaper check use detilsInfo's
     * masterId and type, not the row's.
     */
    public static boolean delTheme(Context context, ProductDetilsInfo detilsInfo) {
        boolean returnValue = true;
        LocalProductInfo productInfo = LocalThemeTableHelper.getLocalProductInfo(context, "localThemePath",
        		detilsInfo.localThemePath);
        if (productInfo == null || ThemeUtilities.isSystemTheme(productInfo.localPath)) {
            returnValue = false;
        } else {
            LocalThemeTableHelper.deleteProduct(context, productInfo);
            FileUtil.deleteDirectory(ThemePaths.getResourceFilePath(detilsInfo.masterId, detilsInfo.type));
            if (productInfo.localPath != null) {
                File fl = new File(productInfo.localPath);
                if (fl.exists()) {
                    fl.delete();
                }
            }
            if (detilsInfo.type == 1 && productInfo.localPath != null) {
                ThemeUtilities.deleteMediaData(context, productInfo.localPath);
            }
        }

        return returnValue;
    }

	/**
	 * 删除媒体数据库中的记录，防止只删除文件后媒体数据库中的记录还存在，出现存在铃声路径但是铃声不存在的异常。
	 *
	 * @param context
	 * @param filePath
	 */
	public static void deleteMediaRecord(Context context, String filePath) {
		// Null or blank paths are skipped. Only rows in the external audio table whose DATA column
		// equals the path exactly are removed, and exceptions from the resolver are logged, not
		// thrown.
		if (filePath == null || filePath.trim().equals("")) {
			return;
		}
		Uri filesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		try {
			context.getContentResolver().delete(filesUri, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
		} catch (Exception e) {
			LogUtils.DMLogW(TAG, "deleteMediaRecord exception : " + e.toString());
		}
	}
}
