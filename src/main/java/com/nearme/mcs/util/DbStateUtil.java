package com.nearme.mcs.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * State of the shared storage the push client works in, and plain reads and writes of its files.
 */
public final class DbStateUtil {
    private DbStateUtil() {
    }

    /** The external storage is mounted (readable and writable). */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Mounted, and its root can be written. */
    public static boolean isSdCardReady() {
        if (!isSdCardMounted()) {
            return false;
        }
        File root = Environment.getExternalStorageDirectory();
        return root != null && root.canWrite();
    }

    /** The storage the service needs is there. */
    public static boolean isStorageAvailable() {
        return isSdCardReady();
    }

    /** The shared mcs folder exists, or could be made. */
    public static boolean isStorageReady() {
        if (!isSdCardReady()) {
            return false;
        }
        File dir = new File(McsConstants.MCS_DIR);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The database file has been made. */
    public static boolean isInitialized() {
        return new File(McsConstants.DATA_DIR, "mcs.db").exists();
    }

    /** Storage and database are both there. */
    public static boolean isReady() {
        return isStorageReady() && isInitialized();
    }

    /** The whole file, or null when it does not exist or cannot be read. */
    public static StringBuilder readFile(String filePath, String charsetName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append("\r\n");
                }
                builder.append(line);
            }
            return builder;
        } catch (IOException e) {
            LogUtil2.error("DbStateUtil", "readFile " + filePath, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes content to the file (appending when append is true), making its folder if needed. */
    public static boolean writeFile(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "utf-8");
            writer.write(content == null ? "" : content);
            writer.flush();
            return true;
        } catch (IOException e) {
            LogUtil2.error("DbStateUtil", "writeFile " + filePath, e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
