package com.customer.feedback.sdk.log;

/**
 * Writes the lines of the feedback log (FbLogUpdater keeps them in the log folder).
 */
public class FbLog {

    public static void setPath(String path) {
        FbLogUpdater.getInstance().setPath(path);
    }

    public static void v(String msg) {
        add("V", msg);
    }

    public static void i(String msg) {
        add("I", msg);
    }

    public static void e(String msg) {
        add("E", msg);
    }

    private static void add(String level, String msg) {
        FbLogUpdater.getInstance().add(new FbLogData(level, msg, System.currentTimeMillis()));
    }
}
