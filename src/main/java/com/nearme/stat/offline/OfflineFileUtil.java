/*
 * Creates, appends to and deletes the temporary files that batches of stat records are written
 * into before upload. Failures are printed and reported through StatManager's callback, never
 * thrown. createUploadFile picks a fresh name, writeEvents appends one record per line, and
 * deleteFile removes the file after the upload attempt.
 */
package com.nearme.stat.offline;

import com.nearme.stat.store.StatManager;
import com.nearme.stat.db.StatRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Random;

public final class OfflineFileUtil {
	private static String LINE_SEPARATOR = "\r\n";

	/**
	 * Makes up to five attempts, each with a name built from the current time and a random int. A
	 * name that already exists is deleted and still uses up the attempt, so null comes back after
	 * five collisions or failures and callers must handle it.
	 */
	public static File createUploadFile(String dir) {
		int tryTimes = 5;
		while (tryTimes-- > 0) {
			File file = new File(dir, "stat_upload" + System.currentTimeMillis()
					+ new Random().nextInt());
			try {
                if (file.exists()) {
                    file.delete();
                } else if (ensureFileCreated(file)) {
                    return file;
                }
			} catch (Throwable e) {
				e.printStackTrace();
                // tryTimes is already decremented here, so the first attempt reports 1 and the
                // fifth reports 5.
                StatManager.getInstance().notifyCallback("file create: ", e.getMessage(), String.valueOf(5-tryTimes));
			}
		}
        // After the loop tryTimes has dropped once more to -1, so this reports 5 - (-1) - 1 = 5
        // attempts.
        StatManager.getInstance().notifyCallback("file create: null", "", String.valueOf(5-tryTimes-1));
		return null;
	}

	/**
	 * Returns false for a null file or a null or empty collection. The file is opened in append
	 * mode, so repeated calls add to it. Null and invalid records are skipped, and each written
	 * content is followed by CRLF in the platform default charset.
	 */
	public static boolean writeEvents(File file, Collection<StatRecord> events) {
        if (file == null || events == null || events.isEmpty()) {
            return false;
        }
        // The result is ignored because it is false for a file that already exists, which is the
        // usual case after createUploadFile.
        ensureFileCreated(file);
		BufferedOutputStream bos = null;
		boolean result = true;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file, true));
			for (StatRecord event : events) {
                if (event == null || !event.isValid()) {
                    continue;
                }
				bos.write(event.getContent().getBytes());
				bos.write(LINE_SEPARATOR.getBytes());
			}
			bos.flush();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
            StatManager.getInstance().notifyCallback("file write: ", e.getMessage(), String.valueOf(events == null?"null":events.size()));
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
                    StatManager.getInstance().notifyCallback("file stream close: ", e.getMessage(), String.valueOf(events == null?"null":events.size()));
				}
			}
		}
		return result;
	}

	/**
	 * True only when this call created the file. Parent directories are made first so that
	 * createNewFile does not fail on a missing cache directory.
	 */
	private static boolean ensureFileCreated(File file) {
		try {
            if (file == null || file.exists()) {
                return false;
            }
			File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
            StatManager.getInstance().notifyCallback("file create new: ", e.getMessage(), String.valueOf(file==null?"null":file.getAbsoluteFile()));
			return false;
		}
	}

	public static boolean deleteFile(File file) {
		boolean result = false;
		try {
            if (file.exists()) {
                result = file.delete();
            }
			// 防止文件删不掉
            if (!result && file.isFile() && file.exists()) {
				File temp = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(temp);
				result = temp.delete();
			}

		} catch (Throwable e) {
			e.printStackTrace();
            StatManager.getInstance().notifyCallback("file del: ", e.getMessage(), String.valueOf(file==null?"null":file.getAbsoluteFile()));
		}
		return result;
	}
}
