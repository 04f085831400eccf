/*
 * Shared constants for the task feature: paging numbers, map key names, a fallback action URL and
 * the three enums that Task's elements take, each starting with a NONE default.
 */
package com.nearme.themespace.task.annotation;

public final class TaskCons {
    public static int pageStart = 1;
    public static int pageStep = 2;
    public static int pageSize = 3;
    public static int defaultPageSize = 3;

    public static String durationKey = "duration";
    public static String monitorPageKey = "monitorPage";
    public static String monitorPageIdKey = "monitorPageId";
    public static String resourceTypeKey = "resourceType";

    /**
     * Returned by TaskSerialize.getActionParam whenever a task's own action parameter is null or
     * empty.
     */
    public static String defaultActionUrl = "hap://game/com.cdo.duck?_EXT_=themeTaskCenter";

    public enum Scene {
        NONE,
        HOME, // 首页上报
        TASKS, // 任务列表上报
        TASK_ENTRANCE, // 任务入口上报
        SPEAKER, // 扬声器
        PUSH, // 推送上报
    }

    public enum Action {
        NONE,
        SHARE, // 分享
        BROWSE, // 浏览
        SEARCH, // 搜索
    }

    public enum TaskType {
        NONE,
        TASKS,
        REPORT,
        STATUS,
        POINT,
        STATUS_REPORT,
        MESSAGES,
    }
}
