/*
 * Decides whether the current local time falls inside an allowed slot described by a strategy
 * string. The string holds either one day or seven days, Monday first, separated by '|'. Each day
 * holds 24 comma-separated hour codes, and splitByChar does both splits. The code for the current
 * hour decides which half-hours are allowed.
 */
package com.ixtavio.acs.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSlotUtils {

    public static final String[] EMPTY = new String[0];

    public static boolean isCurrentTimeAllowed(String strategy) {
        // An empty or null strategy allows every time.
        if (strategy == null || strategy.length() == 0) {
            return true;
        }
        String[] crossDays = splitByChar(strategy, '|');
        // Any other count of days, including none, rejects the time; crossDays cannot be null here
        // because strategy is non-empty.
        if (crossDays != null && crossDays.length != 7 && crossDays.length != 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // 1 means Sunday, 2 means Monday, 3 means Tuesday, so on...
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // make it index with base 0, 0 -> Monday, 1 -> Tuesday, so on; 6 -> Sunday
        dayOfWeek = dayOfWeek == 1 ? 6 : dayOfWeek - 2;
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // A single day applies to every weekday.
        String specialDay = crossDays.length == 1 ? crossDays[0] : crossDays[dayOfWeek];
        String[] specialHours = splitByChar(specialDay, ',');
        if (specialHours != null && specialHours.length != 24) {
            return false;
        }
        int specialHour = 0;
        try {
            // A code that is not a plain integer, such as one with spaces, rejects the time.
            specialHour = Integer.parseInt(specialHours[hourOfDay]);
        } catch (NumberFormatException e) {
            return false;
        }

        // 0 blocks the hour, 1 allows minutes 0 to 29, 2 allows 30 to 59, 3 allows the whole hour,
        // and any other code blocks it; code 1 at 14:45 returns false.
        switch (specialHour) {
            case 0:
                return false;
            case 1:
                return minute < 30;
            case 2:
                return minute >= 30;
            case 3:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Splits on one character and drops empty tokens, so "1,,2" and ",1,2," both give ["1","2"];
     * null input gives null and an empty string gives EMPTY.
     */
    private static String[] splitByChar(String s, char separatorChar) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        if (len == 0) {
            return EMPTY;
        }
        List list = new ArrayList();

        int tokenCount = 0;
        boolean match = false;
        int start = 0;
        int i = 0;
        while (i < len) {
            if (s.charAt(i) == separatorChar) {
                if (match) {
                    String tab = s.substring(start, i);
                    list.add(tab);
                    tokenCount++;
                    match = false;
                }
                start = ++i;
                continue;
            }
            match = true;
            i++;
        }
        if (match) {
            String tab = s.substring(start, i);
            list.add(tab);
            tokenCount++;
        }
        return (String[]) list.toArray(new String[tokenCount]);
    }

}
