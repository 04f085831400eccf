/*
 * Two-level logging sink that takes a tag and a message.
 */
package com.heytap.upgrade.log;

public interface Logger {
    void debug(String tag, String msg);
    void warn(String tag, String msg);
}
