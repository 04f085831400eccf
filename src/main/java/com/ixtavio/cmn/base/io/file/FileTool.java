/*
 * Writes the whole byte array to a file in the app's private files directory in one call. The
 * result is true once the bytes are written and flushed; a null context or data, or any failure to
 * open or write, gives false.
 */
package com.ixtavio.cmn.base.io.file;

import android.content.Context;

import com.ixtavio.cmn.base.log.Logger;

import java.io.FileOutputStream;

/**
 * Writes a file of the app's private files, replacing what it held.
 */
public final class FileTool {
    private static final String TAG = "FileTool";

    private FileTool() {
    }

    public static boolean writeBytesToFile(Context context, byte[] data, String fileName) {
        if (context == null || data == null) {
            return false;
        }
        // Starts null so the finally block closes the stream only when openFileOutput succeeded.
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(data);
            out.flush();
            // The finally block still runs after this return. A failing close is only logged, so
            // the result stays true.
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, "writeBytesToFile " + fileName, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.warn(TAG, "close " + fileName, e);
                }
            }
        }
    }
}
