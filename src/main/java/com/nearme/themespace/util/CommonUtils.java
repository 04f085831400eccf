/*
 * Small shared helpers: closing a Closeable without throwing, asserting a background thread, and
 * finding the DIY font SDK version. That version is read once from the native ETEngine and cached
 * in a static field, with PreferenceUtil as the fallback when the native call fails.
 */
package com.nearme.themespace.util;

import android.os.Looper;

import com.etrump.mixlayout.ETEngine;

import java.io.Closeable;

/**
 * 主题工具类
 */
public final class CommonUtils {
    private static int diyFontSdkVersion = -1;

    /**
     * 安全关闭一个可关闭的类
     */
    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
                TSpaceLog.logInfo("CommonUtil", "closeSafely");
            }
        }
    }

    public static void checkNotMainThread() {
        // Throws when called on the main looper's thread; a thread without a looper passes, since
        // myLooper returns null there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException("Main thread is not allowed");
        }
    }
    
    public static int getDIYFontSdkVersion() {
        // -1 means not yet known; once a value is cached, later calls skip both the lock and the
        // native engine.
        if (diyFontSdkVersion != -1) {
            return diyFontSdkVersion;
        }
        synchronized (diyFontLock) {
            try {

                ETEngine.getInstance().initEngine(8, 1024 * 1024);
                diyFontSdkVersion = ETEngine.getInstance().native_diyFontGetSdkVersion();
            } catch (Throwable e) {
                e.printStackTrace();
                TSpaceLog.logError("CommonUtil", "getDIYFontSdkVersion---native", e);
            }
        }
        // If both sources fail, the result stays -1 and the next call tries again.
        if (diyFontSdkVersion == -1) {
            try {
                diyFontSdkVersion = PreferenceUtil.getDiyFontSdkVersion();
            } catch (Throwable e) {
                TSpaceLog.logError("CommonUtil", "getDIYFontSdkVersion", e);
            }
        }
        return diyFontSdkVersion;
    }
    private static final Object diyFontLock = new Object();
}
