/*
 * Converts a dash-separated year-month-day string to a slash-separated date without leading zeros
 * in month and day, returning an empty string when parsing fails.
 */
package com.nearme.themespace.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public final class DateFormatter {

    /**
     * 格式化日期并去除前导零
     * @param dateStr 原始日期字符串，格式为 "yyyy-MM-dd"
     * @return 格式化后的日期字符串，格式为 "yyyy/M/d"，解析失败时返回空字符串
     */
    public static String formatDate(String dateStr) {
        // DateFormat.parse reads from the start of the string and ignores trailing text, and the
        // default lenient mode rolls overflowing fields forward.
        SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date originDate = originFormat.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(originDate.getTime());

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd");
            String formattedDate = outputFormat.format(calendar.getTime());

            // 去除月份和日期中的前导零
            String[] dateParts = formattedDate.split("/");
            // The zero removal only runs for values starting with 0, which for a two-digit month
            // or day means 01 to 09 and exactly one zero: 2024-03-07 becomes 2024/3/7, while 10
            // and 20 stay as they are.
            if (dateParts[1].startsWith("0")) {
                dateParts[1] = dateParts[1].replace("0", "");
            }
            if (dateParts[2].startsWith("0")) {
                dateParts[2] = dateParts[2].replace("0", "");
            }

            return dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }
}
