/*
 * Reads an asset file into a String, or checks whether an asset can be opened. IOExceptions become
 * a plain Exception in read and a false result in isExists.
 */
package com.coloros.feedback.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class ReadAsset {

    public static String read(Context context, String path) throws Exception {
        try {
            InputStream in = context.getAssets().open(path);
            // available() sets the buffer size, and one read call fills it. The bytes are decoded
            // with the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            return new String(buffer);
        } catch (IOException e) {
            throw new Exception(e.getMessage());
        }
    }

    public static boolean isExists(Context context, String path) {
        try {
            context.getAssets().open(path).close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
