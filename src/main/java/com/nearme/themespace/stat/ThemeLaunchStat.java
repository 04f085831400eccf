/*
 * Decides when app launches are reported, keeping timestamps, weekday numbers and entry ids in
 * static fields shared across calls. onLaunch records the entry id of the first launch on each
 * weekday. When the CTA check passes, it reports a pair of launch events if the weekday changed or
 * at least 30 minutes have passed since the last report. For real launches, it also reports the
 * requested entry id. onVipUserLaunch limits a VIP activity event to one per user id every 30
 * minutes.
 */
package com.nearme.themespace.stat;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.BadgeUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Theme专用的启动统计
 */
public final class ThemeLaunchStat {
    /**
     * A value of -1 means that nothing has been recorded yet in this process.
     */
    private static long lastLaunchTime = -1;
    private static long lastBgLaunchTime = -1;
    private static int lastLaunchDay = -1;
    private static int lastBgLaunchDay = -1;
    private static long lastVipTime = -1;
    private static String vipUserId;

    /**
     * "0" marks that no launch has been recorded yet, and getLaunchEnterId reports it as "1".
     */
    private static String launchEnterId = "0";
    private static String reqEnterId;

    /**
     * vip用户活跃上报
     */
    public static void onVipUserLaunch(String masterId) {
        if (!StatisticsUtil2.isCtaCheckPassed()) {
            TSpaceLog.d("theme_stat", "doVipUserLaunch sIsAllowedToStatistic=false -> " + launchEnterId);
            return;
        }
        // A null id resets the state, so the next non-null id reports at once.
        if (masterId == null) {
            vipUserId = null;
            lastVipTime = 0;
        } else {
            // 1800000 ms is 30 minutes. For example, the same user seen 20 minutes after the last
            // report is skipped, while a different user is reported immediately.
            if (!masterId.equals(vipUserId) || lastVipTime <= 0
                    || System.currentTimeMillis() - lastVipTime >= 1800000L) {
                vipUserId = masterId;
                lastVipTime = System.currentTimeMillis();
                StatisticsUtil2.onEvent(ThemeApp.appContext, "2025", "830", null, 2);
            }
        }
    }

    /**
     * 启动统计
     *
     * @param enterId  启动入口id
     * @param isLaunch 是否为启动
     */
    public static void onLaunch(String enterId, boolean isLaunch) {
        if (isLaunch) {
            reqEnterId = enterId;
        }
        long now = System.currentTimeMillis();
        // DAY_OF_WEEK runs from 1 to 7, and only a change in this number counts as a new day.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean countDayLaunch;
        // lastLaunchTime is reset only when the weekday changes; within one day the 30-minute rule
        // is applied below from the last report. An interval <= 0 means the clock went backwards
        // and counts as a launch.
        if (weekDay == lastLaunchDay && lastLaunchTime > 0) {
            long interval = now - lastLaunchTime;
            countDayLaunch = interval <= 0;
        } else {
            TSpaceLog.d("theme_stat", "setLaunchEnterId success, current:" + launchEnterId
                    + " -> new:" + enterId + ", day changed:" + (weekDay != lastLaunchDay && lastLaunchDay >= 0));
            lastLaunchTime = now;
            lastLaunchDay = weekDay;
            launchEnterId = enterId;
            countDayLaunch = true;
        }

        // The day and entry-id state above is updated even when reporting is not allowed.
        if (!StatisticsUtil2.isCtaCheckPassed()) {
            TSpaceLog.d("theme_stat", "doLaunch failed, net not allowed, current:" + launchEnterId);
        } else {
            if (!countDayLaunch) {
                // 同一天30分钟内不重复记入
                if (weekDay != lastBgLaunchDay || lastBgLaunchTime <= 0 || now - lastBgLaunchTime >= 1800000
                        || now - lastBgLaunchTime <= 0) {
                    countDayLaunch = true;
                }
            }
            // 启动统计
            if (countDayLaunch) {
                TSpaceLog.d("theme_stat", "doLaunch success -> " + launchEnterId);
                Map<String, String> map = new HashMap<>();
                // Every report after the first in this process is marked fromBG, because
                // lastBgLaunchTime is set right below.
                if (lastBgLaunchTime > 0) {
                    map.put("fromBG", "true");
                }
                lastBgLaunchTime = now;
                lastBgLaunchDay = weekDay;
                addBadgeType(map);

                StatisticsUtil2.onEvent(ThemeApp.appContext, "10002",
                        "201", map, 1);
                StatisticsUtil2.onEvent(ThemeApp.appContext, "10007", "722", map, 2);
            } else {
                TSpaceLog.d("theme_stat", "doLaunch failed, 30m time not out, current:" + launchEnterId);
            }
        }
        // This event skips both the CTA check and the 30-minute limit, so it is sent for every
        // real launch.
        if (isLaunch) {
            reqEnterId = enterId;
            Map<String, String> map = new HashMap<>();
            map.put("r_ent_id", enterId);
            addBadgeType(map);
            StatisticsUtil2.onEvent(ThemeApp.appContext, "10002", "849", map, 2);
        }

    }

    public static String getLaunchEnterId() {
        if ("0".equals(launchEnterId)) {
            return "1";
        }
        return launchEnterId;
    }

    /**
     * Falls back to the day's launch entry id until a real launch has set a requested id.
     */
    public static String getReqEnterId() {
        if (reqEnterId == null) {
            return getLaunchEnterId();
        }
        return reqEnterId;
    }

    /**
     * Codes are joined with "|" in a fixed order. For example, nonzero activity and
     * resource-upgrade badges give "0|2", and no badges give an empty string.
     */
    private static void addBadgeType(Map<String, String> map) {
        StringBuffer buffer = new StringBuffer();
        if (BadgeUtil.getActivityBadgeNum() != 0) {
            buffer.append("0");

        }
        if (BadgeUtil.getUpgradeBadgeNum() != 0) {
            if (buffer.length() > 0) {
                buffer.append("|");
            }
            buffer.append("1");
        }
        if (BadgeUtil.getResUpgradeBadgeNum() != 0) {
            if (buffer.length() > 0) {
                buffer.append("|");
            }
            buffer.append("2");
        }

        map.put("badge_type", buffer.toString());
    }
}
