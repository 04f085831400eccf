/*
 * Holds one trace-upload order as plain fields. Each setter stores its value as given and each
 * getter returns it, so the time range, force flag and device ids are whatever the caller filled
 * in. Fields never set stay zero or null.
 */
package com.log.trace.upload.config.model;

/**
 * A log-upload order from the trace server: which device (imei or open id) must upload the logs
 * written between beginTime and endTime; force 1 uploads on any network.
 */
public class UserTraceConfig {
    private long traceId;
    private String imei;
    private String openId;
    private long beginTime;
    private long endTime;
    private int force;

    public long getTraceId() {
        return traceId;
    }

    public void setTraceId(long traceId) {
        this.traceId = traceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    @Override
    public String toString() {
        // The text includes the imei and open id in full, so anything that logs this object writes
        // those identifiers out.
        return "UserTraceConfig{traceId=" + traceId + ", imei='" + imei + "', openId='" + openId + "', beginTime="
                + beginTime + ", endTime=" + endTime + ", force=" + force + "}";
    }
}
