/*
 * Decides whether the current local time falls inside a delivery schedule string. The schedule is
 * split into day templates, and the one for today (or the single shared one) is split into hourly
 * states. The state for the current hour and minute gives the answer. A malformed schedule yields
 * false, while a null or empty one yields true.
 */
package com.oppo.acs.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定向投放
 */
public class ScheduleUtil {

    /**
     * Returned by splitString for an empty input; it has zero length, so one shared instance
     * serves every call.
     */
    public static final String[] EMPTY_ARRAY = new String[]{};

    /**
     * 排期格式：7 个以 '|' 分隔的每日模板（或 1 个通用模板），每个模板为 24 个以 ',' 分隔的小时状态。
     * 状态 0 不投放，1 前半小时，2 后半小时，3 整小时。空排期视为始终投放。
     */
    public static boolean isInTimeSlot(String scheduleStr) {

        if ((scheduleStr != null) && (scheduleStr.length() != 0)) {
            String[] dayTemplates = splitString(scheduleStr, '|');
            if ((dayTemplates.length != 7) && (dayTemplates.length != 1)) {
                return false;
            }

            Calendar c = Calendar.getInstance();
            // Field 7 is Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), remapped so that Monday is
            // 0 and Sunday is 6; for example, Wednesday (4) gives index 2. Fields 11 and 12 are
            // HOUR_OF_DAY (0 to 23) and MINUTE.
            int dayOfWeek = c.get(7) == 1 ? 6 : c.get(7) - 2;
            int hour = c.get(11);
            int mins = c.get(12);

            String hourStateStr = dayTemplates.length == 1 ? dayTemplates[0] : dayTemplates[dayOfWeek];

            String[] hourStates = splitString(hourStateStr, ',');

            if (hourStates.length != 24) {
                return false;
            }

            try {
                // A non-numeric entry lands in the catch, and a number outside 0 to 3 falls past
                // the switch; both give false.
                int state = Integer.parseInt(hourStates[hour]);

                switch (state) {
                    case 0:
                        return false;
                    case 1:
                        return mins < 30;
                    case 2:
                        return mins >= 30;
                    case 3:
                        return true;
                }
                return false;
            } catch (NumberFormatException e) {
            }
            return false;
        }

        return true;
    }

    /**
     * Skips empty tokens, so "1,,2," yields ["1","2"]. A blank hour slot therefore shrinks the
     * count and fails the 24-entry check instead of reading as an empty state.
     */
    private static String[] splitString(String str, char separatorChar) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return EMPTY_ARRAY;
        }
        List<String> list = new ArrayList<String>();
        int i = 0;
        int start = 0;
        boolean match = false;
        while (i < len) {
            if (str.charAt(i) == separatorChar) {
                if (match) {
                    list.add(str.substring(start, i));
                    match = false;
                }
                start = ++i;
                continue;
            }
            match = true;
            i++;
        }
        if (match) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }
}
