package com.nearme.themespace.util;

/** {@link StringUtil} under the name these callers use, with the checks they call by other names. */
public class StringUtil2 extends StringUtil {

    public static int parseInt(String src, int defaultNum) {
        return parseIntOrDefault(src, defaultNum);
    }

    /** A play or download count in short form: 15000 gives "15K". */
    public static String formatCount(long count) {
        return formatCountNumber(String.valueOf(count));
    }
}
