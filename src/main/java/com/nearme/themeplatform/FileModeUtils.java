package com.nearme.themeplatform;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Mode bits of the theme files the system reads, the theme-changed flags file, and the status bar
 * while a dialog that must be answered is showing.
 */
public class FileModeUtils {

    private static final String TAG = "FileModeUtils";

    /** rwxr-xr-x, the mode of every directory the system reads themes from. */
    private static final int DIR_MODE = 0755;

    /** StatusBarManager.DISABLE_EXPAND: the status bar cannot be pulled down. */
    private static final int DISABLE_EXPAND = 0x00010000;

    public static int setFileMode(String path, int mode) {
        return PlatformFileUtils.setPermissions(path, mode, -1, -1);
    }

    public static int setFileMode(File dir) {
        return dir == null ? -1 : setFileMode(dir.getAbsolutePath(), DIR_MODE);
    }

    public static int setFilePermission(String path, int mode) {
        return setFileMode(path, mode);
    }

    public static int setDirPermission(File dir) {
        return setFileMode(dir);
    }

    /**
     * With enable false the status bar can no longer be expanded, so a dialog shown over it must
     * be answered; true gives the status bar back. Without the status bar permission the call
     * fails and is only logged.
     */
    public static void setFileMode(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        try {
            Object statusBar = context.getSystemService("statusbar");
            if (statusBar != null) {
                Method disable = statusBar.getClass().getMethod("disable", int.class);
                disable.invoke(statusBar, enable ? 0 : DISABLE_EXPAND);
            }
        } catch (Exception e) {
            Log.w(TAG, "setFileMode, status bar " + (enable ? "enable" : "disable") + " failed: " + e);
        }
    }

    /**
     * Writes the flags as a decimal number into the file at path, replacing what it held, and
     * makes the file readable by all.
     */
    public static boolean writeThemeFlags(String path, long flags) {
        if (path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, false);
            out.write(String.valueOf(flags).getBytes(StandardCharsets.UTF_8));
            out.flush();
            setFileMode(path, 0644);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeThemeFlags " + path + " failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(TAG, "writeThemeFlags close failed: " + e);
                }
            }
        }
    }

    /**
     * Before Android Q the system takes the theme-changed flags from the switch file.
     */
    public static boolean updateThemeConfiguration(String switchPath, long flags) {
        return writeThemeFlags(switchPath, flags);
    }
}
