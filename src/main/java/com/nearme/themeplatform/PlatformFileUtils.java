package com.nearme.themeplatform;

import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

/**
 * Sets mode and owner of a file, as chmod and chown do. A uid or gid below 0 leaves that owner
 * unchanged.
 */
public class PlatformFileUtils {

    private static final String TAG = "PlatformFileUtils";

    /**
     * Returns 0 on success, otherwise the errno of the failing call.
     */
    public static int setPermissions(String path, int mode, int uid, int gid) {
        try {
            Os.chmod(path, mode);
        } catch (ErrnoException e) {
            Log.w(TAG, "chmod " + path + " failed: " + e);
            return e.errno;
        }
        if (uid >= 0 || gid >= 0) {
            try {
                Os.chown(path, uid, gid);
            } catch (ErrnoException e) {
                Log.w(TAG, "chown " + path + " failed: " + e);
                return e.errno;
            }
        }
        return 0;
    }
}
