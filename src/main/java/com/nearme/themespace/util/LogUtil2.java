package com.nearme.themespace.util;

/** The app's log under the name these callers use; it is {@link LogUtil}. */
public class LogUtil2 extends LogUtil {
}
