/*
 * Holds five string identifiers of one ad position's strategy as mutable fields, each read and
 * written through its own accessor pair with no validation, so any of them may be null or empty.
 * Unlike the request data classes, it extends no base class and implements no marker interface.
 */
package com.ixtavio.overseas.ad.biz.strategy.data;

public class StrategyReportData {

    //广告位ID
    private String mediaPosId;
    //原生广告位Code（媒体上报）
    private String adPosId;
    //策略Id（媒体上报）
    private String strategyId;
    //策略更新时间（媒体上报）
    private String lastUpdateTime;
    //透传字段（媒体上报）
    private String transparent;


    public String getMediaPosId() {
        return mediaPosId;
    }

    public void setMediaPosId(String mediaPosId) {
        this.mediaPosId = mediaPosId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Stored as text; no date parsing or format check happens here.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as strategyId='null' and cannot
        // be told apart from the literal text null.
        return "StrategyReportData{"
                + "mediaPosId='" + mediaPosId + '\''
                + ", adPosId='" + adPosId + '\''
                + ", strategyId='" + strategyId + '\''
                + ", lastUpdateTime='" + lastUpdateTime + '\''
                + ", transparent='" + transparent + '\''
                + '}';
    }
}
