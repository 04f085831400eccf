/*
 * A minimal logging contract with five levels, each taking a tag and a message, plus an overload
 * with a writeToLocalOnly flag. LogService forwards both forms to whichever implementation it
 * holds.
 */
package com.nearme.log;

public interface ISimpleLog {

    void d(String tag, String message);

    void d(String tag, String format, boolean writeToLocalOnly);

    void e(String tag, String message);

    void e(String tag, String format, boolean writeToLocalOnly);

    void i(String tag, String message);

    void i(String tag, String format, boolean writeToLocalOnly);

    void v(String tag, String message);

    void v(String tag, String format, boolean writeToLocalOnly);

    void w(String tag, String message);

    void w(String tag, String format, boolean writeToLocalOnly);
}
