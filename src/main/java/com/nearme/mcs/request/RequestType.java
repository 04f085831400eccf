/*
 * Kinds of network request that RequestFactory can build. Each constant carries the simple class
 * name of the task it maps to.
 */
package com.nearme.mcs.request;

public enum RequestType {

    /**
     * 拉消息请求
     */
    FETCH_MSG(PullMsgTask.class.getSimpleName()),

    /**
     * 策略请求
     */
    FETCH_STRATEGY(StrategyRequest2.class.getSimpleName()),

    /**
     * 打点上报
     */
    EVENT_TRACKER(ReportStatisticsRequest.class.getSimpleName()),

    /**
     * 正常请求
     */
    NORMAL(BundleTask.class.getSimpleName()),

    /**
     * 上报app信息
     */
    APP_INFO_TRACKER(AppInfoReportTask.class.getSimpleName()),

    /**
     * 服务端日志上报
     */
    EXP_LOG_TRACKER(ExpLogReportTask.class.getSimpleName());

    /**
     * Filled from getSimpleName and returned by toString. For example, EVENT_TRACKER prints as
     * "ReportStatisticsRequest" rather than as its constant name.
     */
    private final String displayName;

    private RequestType(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public final String toString() {
        return displayName;
    }
}
