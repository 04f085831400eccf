package com.ixtavio.acs.entity;

/**
 * One row of the showSummary table: how often a plan (type 1) or an ad (type 0) was shown.
 */
public class ShowSummary extends BaseEntity {
    /**
     * Plan id or ad id, by type.
     */
    private long markId;

    /**
     * 1 for a plan, 0 for an ad.
     */
    private int type;

    private long showCount;

    private long createTime;

    private long expirationTime;

    public long getMarkId() {
        return markId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShowCount() {
        return showCount;
    }

    public void setShowCount(long showCount) {
        this.showCount = showCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public String toString() {
        return "ShowSummary{" +
                "markId=" + markId +
                ", type=" + type +
                ", showCount=" + showCount +
                ", createTime=" + createTime +
                ", expirationTime=" + expirationTime +
                '}';
    }
}
