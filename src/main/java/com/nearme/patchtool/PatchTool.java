package com.nearme.patchtool;

import com.heytap.upgrade.log.UpgradeLog;

import java.util.HashSet;
import java.util.Set;

/**
 * The type Patch tool.
 */
public class PatchTool {

    static {
        try {
            // On failure the same name is loaded once more. If both attempts fail, the error is
            // only printed and patchNative throws later.
            System.loadLibrary("bspatch");
        } catch (Throwable e) {
            try {
                System.loadLibrary("bspatch");
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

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
     * The constant ERROR_OBTAIN_OLD_SIZE.
     */
    public static final int ERROR_OBTAIN_OLD_SIZE = 13;


    /**
     * The constant ERROR_LSEEK.
     */
    public static final int ERROR_LSEEK = 14;


    /**
     * The constant ERROR_EOF.
     */
    public static final int ERROR_EOF = 15;


    /**
     * The constant ERROR_BZ_MEM_NOT_ENOUGH.
     */
    public static final int ERROR_BZ_MEM_NOT_ENOUGH = 16;


    /**
     * The constant RETRY_TIMES.
     */
    private static final int RETRY_TIMES = 3;

    /**
     * The Error do not need retry.
     */
    private static Set<Integer> errorDoNotNeedRetry;

    /**
     * The constant PATCH_SO_NAME.
     */
    private static final String PATCH_SO_NAME = "libbspatch.so";

    static {
        // Codes in this set end the retry loop. Every other code, including -1, is retried.
        errorDoNotNeedRetry = new HashSet<>();
        errorDoNotNeedRetry.add(SUCCESS);
        errorDoNotNeedRetry.add(ERROR_ARGC);
        errorDoNotNeedRetry.add(ERROR_EOF);
        errorDoNotNeedRetry.add(ERROR_BZ_MEM_NOT_ENOUGH);
    }

    /**
     * Patch int.
     *
     * @param oldPath  the old path
     * @param newPath  the new path
     * @param patchPath the patch path
     * @param md5    the md 5
     * @param freeSpace the free space
     * @return the int
     */
    public static int patch(String oldPath, String newPath, String patchPath, String md5,
            long freeSpace) {
        int patchResult = -1;
        // patchResult starts at -1, which is not in the set, so at least one of the RETRY_TIMES
        // attempts runs.
        for (int i = 0; i < RETRY_TIMES && !errorDoNotNeedRetry.contains(patchResult); i++) {
            try {
                // The native side receives old, new and patch paths, then free space as a decimal
                // string.
                patchResult = patchNative(
                        new String[]{oldPath, newPath, patchPath, String.valueOf(freeSpace)});
            } catch (Throwable e) {
                // A throw keeps the previous result, so three throws in a row return -1.
                UpgradeLog.warn(UpdatePatchTool.TAG, "patch exception : " + e);
                e.printStackTrace();
            }
        }
        return patchResult;
    }

    private native static int patchNative(String[] args);
}
