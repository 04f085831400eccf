/*
 * Downloads a single image into the push directory, naming the file after the MD5 of its URL, and
 * reuses a file that is already there. downloadPic is the boolean wrapper around downloadPicFile.
 * downloadPicFile fetches the URL through HttpUrlHelper, streams the bytes into a ".temp" sibling
 * file and then renames that file onto the final path. Once the fetch starts, streams are closed
 * and the connection is disconnected on every exit.
 */
package com.nearme.themespace.activities;

import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpUrlHelper;
import com.nearme.themespace.receiver.PushHelper;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PicDownloader {

	/***
	 * 只下载图片，不会处理其他资源
	 *
	 * @param url String
	 * @return boolean
	 */
	protected static boolean downloadPic(String url) {
		// The result is true only when downloadPicFile returns 0; the -1 for a null URL or a
		// failed fetch or copy maps to false.
		boolean success = true;
		int res = downloadPicFile(url);
		if (res != 0) {
			success = false;
		}
		return success;
	}

	/***
	 * 只下载图片，不会处理其他资源
	 * return 0, downloaded or already present
	 *        -1, error
	 * @param url String
	 * @return int
	 */
	private static int downloadPicFile(String url) {
		if (url == null) {
			return -1;
		}

		// Full path of the file
		String filePath = ThemePaths.getPushDir()
				+ PushHelper.md5(url);
		File f = new File(filePath);
		// An existing file counts as success without any network access; otherwise the push
		// directory is passed to FileUtil2.deleteCache before the fetch.
		if (f.exists()) {
			TSpaceLog.logDebug("DownloadPicTask", "downloadPic, file exists!");
			return 0;
		} else {
			FileUtil2.deleteCache(ThemePaths.getPushDir());
		}

		// Copying into the temp path first means the final path only appears after the copy loop
		// has read the stream to its end.
		String tempPath = filePath + ".temp";
		File tempFile = new File(tempPath);

		HttpUrlHelper httpUrlHelper = new HttpUrlHelper();
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = httpUrlHelper.fetchUrlStream(url);
			if (is == null) {
				TSpaceLog.logError("DownloadPicTask", "downloadPic, InputStream is null.", null);
				return -1;
			} else {

				os = new FileOutputStream(tempFile);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}

				// Move the finished temp file over the target path
				if (!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(filePath)) {
					File downloaded = new File(tempPath);
					if (downloaded.exists()) {
						File target = new File(filePath);
						// Failures to delete the old target or to rename are only logged; the
						// method still goes on to return 0.
						if (target.exists() && !target.delete()) {
							TSpaceLog.logError("FileUtil", "renameFile, newFile.delete fails", null);
						}
						if (!downloaded.renameTo(target)) {
							TSpaceLog.logError("FileUtil", "renameFile, file.renameTo fails", null);
						}
					}
				} else {
					TSpaceLog.logError("FileUtil", "renameFile, path or newPath is null", null);
				}
			}
		} catch (Exception e) {
			TSpaceLog.logError("DownloadPicTask", "downloadPic, e=" + e, null);
			return -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}

				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				httpUrlHelper.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;
	}
}
