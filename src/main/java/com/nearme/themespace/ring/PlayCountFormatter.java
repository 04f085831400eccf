/*
 * Formats a play count as a short Chinese label with at most one decimal place.
 */
package com.nearme.themespace.ring;

import java.text.DecimalFormat;

public final class PlayCountFormatter {
    /**
     * For example, 123456 divides to 12.3456 and prints as "12.3万次", 100000000 prints as "1亿次", 5
     * prints as "5次", and zero or a negative count returns the fixed label "抢先试听".
     */
    public static String formatPlayCount(long playcount) {
        StringBuilder stringBuilder = new StringBuilder();
        float count = playcount;
        String modifier;
        // 大于亿次
        if (playcount >= 100000000L) {
            count = count / (float) 100000000;
            modifier = "亿次";
        } // 大于万次
        else if (playcount >= 10000) {
            count = count / (float) 10000;
            modifier = "万次";
        } else if (playcount > 0) {
            modifier = "次";
        } else {
            return "抢先试听";
        }
        stringBuilder.append(new DecimalFormat("#.#").format(count));
        stringBuilder.append(modifier);
        return stringBuilder.toString();
    }
}
