/*
 * Downloads an image in the background into the push directory, naming the file by the MD5 hex of
 * its URL and writing through a ".temp" file that is then renamed. doInBackground returns 0 when
 * the file is already there or the copy finishes, and -1 otherwise. onPostExecute runs on the main
 * thread and calls the listener only for 0, so setListener must be called before the task
 * completes.
 */
package com.nearme.themespace.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.network.HttpUrlHelper2;
import com.nearme.themespace.util.ThemeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public final class DownloadPicTask2 extends AsyncTask<Void, Void, Integer> {
	interface DownloadCallback {
		void onDownloadComplete();
	}

	private String url;
	private DownloadCallback listener;

	public DownloadPicTask2(String url) {
		this.url = url;
	}

	public final void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		// A result of -1 or null skips the callback, so the listener hears only of success.
		if (null != result) {
			if (0 == result) {
				if (null != listener) {
					listener.onDownloadComplete();
				}
			}
		}
	}

	@Override
	protected final Integer doInBackground(Void... arg0) {
		return downloadPic(url);
	};

	private static int downloadPic(String url) {
		int ret = -1;
		String tempFilePath = null;
		String saveFilePath = null;
		File tempFile = null;
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		if (null != url) {
			// Each URL maps to one file name, so a second request for the same URL finds the file
			// and skips the network.
			String fileName = DigestUtils.md5Hex(url);
			saveFilePath = ThemePaths.getPushDir() + fileName;
			File file = new File(saveFilePath);
			if (file.exists()) {
				ThemeLog.logDebug("DownloadPicTask", "downloadPic, file exists!");
				ret = 0;				
			} else {
				// Bytes go to the temp path first, so a partial download never sits at the final
				// path that the exists check trusts.
				tempFilePath = saveFilePath + ".temp";
				tempFile = new File(tempFilePath);

				HttpUrlHelper2 urlHelper = new HttpUrlHelper2();
				try {
					inputStream = urlHelper.openStream(url);
					// A null stream creates no file and leaves ret at -1.
					if (inputStream != null) {
						fileOutput = new FileOutputStream(tempFile);
						byte[] buffer = new byte[4096];
						int size = 0;
						while ((size = inputStream.read(buffer)) != -1) {
							fileOutput.write(buffer, 0, size);
						}
						// move the downloaded temp file to its final path
						if (!TextUtils.isEmpty(tempFilePath) && !TextUtils.isEmpty(saveFilePath)) {
							File srcFile = new File(tempFilePath);
							if (srcFile.exists()) {
								File destFile = new File(saveFilePath);
								// The old destination is removed first so that the rename has a
								// free target.
								if (destFile.exists() && !destFile.delete()) {
									ThemeLog.logWarn("FileUtil", "renameFile, newFile.delete fails");
								}
								if (!srcFile.renameTo(destFile)) {
									ThemeLog.logWarn("FileUtil", "renameFile, file.renameTo fails");
								}
							}
						} else {
							ThemeLog.logWarn("FileUtil", "renameFile, path or newPath is null");
						}
						ret = 0;
					}
				} catch (Exception e) {
					// Any exception leaves ret at -1, and the temp file may remain.
					ThemeLog.logWarn("DownloadPicTask", "downloadPic, e=" + e);
				} finally {
					// A failure while closing is only printed and does not change ret.
					try {
						if (fileOutput != null) {
							fileOutput.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
}
