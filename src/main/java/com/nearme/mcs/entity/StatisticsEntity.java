package com.nearme.mcs.entity;

/**
 * One status a message reached (statistics table, phase column), waiting to be reported; type
 * is the kind of event, reported marks a row the server has received.
 */
public class StatisticsEntity {
    private int id;
    private String globalId;
    private int status;
    private int type;
    private int retryTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    @Override
    public String toString() {
        return "StatisticsEntity{id=" + id + ", globalId=" + globalId + ", status=" + status + ", type=" + type
                + ", retryTimes=" + retryTimes + "}";
    }
}
