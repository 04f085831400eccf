package com.nearme.patchtool;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.FileUtil;

import java.io.File;

/**
 * The type Patch.
 */
public class Patch {

    static {
        try {

            // 加载升级的so
            String pluginPath = getCurrentPatchSoPath();

            // Prefers a library in the plugin dir over the bundled one. This runs at class load
            // and needs the app context.
            if (FileUtil.isFileExists(pluginPath)) {
                Runtime.getRuntime().load(pluginPath);
            } else {
                System.loadLibrary("bspatch");
            }

        } catch (Throwable e) {

            // 降级为使用apk里面的so
            try {
                // Any failure above falls back to the bundled library. If that also fails, the
                // error is swallowed and JNImain throws later.
                System.loadLibrary("bspatch");
            } catch (Throwable an) {

            }
        }
    }

    /**
     * The constant TAG.
     */
    public static final String TAG = "PATCH";

    /**
     * The constant SUCCESS.
     */
    public static final int SUCCESS = 0;
    /**
     * The constant ERROR_ARGC.
     */
    public static final int ERROR_ARGC = 1;
    /**
     * The constant ERROR_OPEN_FILE.
     */
    public static final int ERROR_OPEN_FILE = 2;
    /**
     * The constant ERROR_CORRUPT_PATCH.
     */
    public static final int ERROR_CORRUPT_PATCH = 3;
    /**
     * The constant ERROR_CLOSE_FILE.
     */
    public static final int ERROR_CLOSE_FILE = 4;
    /**
     * The constant ERROR_SEEK_FILE.
     */
    public static final int ERROR_SEEK_FILE = 5;
    /**
     * The constant ERROR_BZ_READ_OPEN.
     */
    public static final int ERROR_BZ_READ_OPEN = 6;
    /**
     * The constant ERROR_COPY_OLD_FILE.
     */
    public static final int ERROR_COPY_OLD_FILE = 7;
    /**
     * The constant ERROR_MALLOC.
     */
    public static final int ERROR_MALLOC = 8;
    /**
     * The constant ERROR_CREATE_NEW_FILE.
     */
    public static final int ERROR_CREATE_NEW_FILE = 9;
    /**
     * The constant ERROR_WRITE_NEW_FILE.
     */
    public static final int ERROR_WRITE_NEW_FILE = 10;
    /**
     * The constant ERROR_OPEN_PATCH_FILE.
     */
    public static final int ERROR_OPEN_PATCH_FILE = 11;
    /**
     * The constant ERROR_CLOSE_PATCH_FILE.
     */
    public static final int ERROR_CLOSE_PATCH_FILE = 12;

    /**
     * The constant PATCH_SO_NAME.
     */
    public static final String PATCH_SO_NAME = "libbspatch.so";

    /**
     * Fn execute int.
     *
     * @param args the args
     * @return the int
     */
    public static int fnExecute(String args) {
        int patchResult = -1;
        // Makes up to 3 attempts. Stops on success or on codes 1, 3, 6, 7 or 8. Starting at -1
        // guarantees one attempt.
        for (int i = 0; i < 3 && patchResult != SUCCESS && ERROR_ARGC != patchResult
                && ERROR_CORRUPT_PATCH != patchResult
                && ERROR_BZ_READ_OPEN != patchResult && ERROR_MALLOC != patchResult
                && ERROR_COPY_OLD_FILE != patchResult; i++) {
            patchResult = doFnExecute(args);
        }
        return patchResult;
    }

    /**
     * Do fn execute int.
     *
     * @param args the args
     * @return the int
     */
    private static int doFnExecute(String args) {
        int result;

        // Catches Exception only, so an UnsatisfiedLinkError from a missing library passes out of
        // fnExecute.
        try {
            result = JNImain(args);
        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Jni main int.
     *
     * @param args the args
     * @return the int
     */
    private native static int JNImain(String args);

    /**
     * Gets current patch so path.
     *
     * @return the current patch so path
     */
    public static String getCurrentPatchSoPath() {
        return getPluginDir() + File.separator + PATCH_SO_NAME;
    }

    /**
     * Gets plugin dir.
     *
     * @return the plugin dir
     */
    public static String getPluginDir() {
        File dir = AppUtil.getAppContext().getDir("plugin", Context.MODE_PRIVATE);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The returned com.nearme.download subdirectory is not created here.
        return dir.getAbsolutePath() + File.separator + "com.nearme.download";
    }
}
