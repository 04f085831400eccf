/*
 * Keeps one reusable StringBuilder per thread for building strings, and copies plain text to the
 * system clipboard through the application context.
 */
package com.nearme.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class StringUtils {

    private static final ThreadLocal<StringBuilder> sBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder(256);
        }
    };

    /**
     * 当前线程的 StringBuilder，取出时已清空；不可跨线程或嵌套使用。
     */
    public static StringBuilder getThreadSafeStringBuilder() {
        StringBuilder sb = sBuilder.get();
        // Clearing the length drops what the thread's previous caller left behind, while the
        // 256-char capacity from initialValue stays allocated.
        sb.setLength(0);
        return sb;
    }

    public static void setClipboardText(String text) {
        Context context = AppUtil.getAppContext();
        // Without an application context the clipboard service cannot be reached, so the call
        // silently does nothing.
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
