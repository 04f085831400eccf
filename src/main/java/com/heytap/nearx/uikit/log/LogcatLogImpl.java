package com.heytap.nearx.uikit.log;

import android.util.Log;

/**
 * The default log delegate: writes to logcat, with the throwable's stack trace after the message.
 */
public class LogcatLogImpl implements LogDelegate {

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        StringBuilder text = new StringBuilder();
        if (message != null) {
            text.append(message);
        }
        if (t != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(Log.getStackTraceString(t));
        }
        Log.println(priority, tag, text.toString());
    }
}
