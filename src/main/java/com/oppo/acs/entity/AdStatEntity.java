/*
 * Holds the exposure statistics of one ad: its ids, when exposure began, how long it lasted, and
 * the ad and plan expiry times. The nested Builder collects these through chained setters, and
 * build hands it to the constructor, which copies all six values into final fields; any value
 * never set stays 0.
 */
package com.oppo.acs.entity;

/**
 * 广告库存统计对象类
 *
 */
public final class AdStatEntity {

    /**
     * 广告曝光开始时间
     */
    public final long exposeBeginTime;

    /**
     * 广告曝光时长
     */
    public final int exposeDuration;

    /**
     * 计划ID
     */
    public final long planId;

    /**
     * 广告ID
     */
    public final long adId;


    /**
     * 广告到期时间
     */
    public final long adExpirationTime;

    /**
     * 计划到期时间
     */
    public final long planExpirationTime;


    /**
     * All fields are primitives, so the entity keeps its own copies and later builder changes do
     * not reach it.
     */
    public AdStatEntity(Builder builder) {
        adId = builder.adId;
        planId = builder.planId;
        exposeBeginTime = builder.exposeBeginTime;
        exposeDuration = builder.exposeDuration;
        adExpirationTime = builder.adExpirationTime;
        planExpirationTime = builder.planExpirationTime;
    }

    /**
     * Every field defaults to 0; each setter returns this for chaining.
     */
    public static class Builder {
        private long exposeBeginTime;
        private int exposeDuration;
        private long adId;
        private long planId;
        private long adExpirationTime;
        private long planExpirationTime;

        public Builder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public Builder setPlanId(long planId) {
            this.planId = planId;
            return this;
        }

        public Builder setExposeBeginTime(long exposeBeginTime) {
            this.exposeBeginTime = exposeBeginTime;
            return this;
        }

        public Builder setExposeDuration(int exposeDuration) {
            this.exposeDuration = exposeDuration;
            return this;
        }
        public Builder setAdExpirationTime(long adExpirationTime) {
            this.adExpirationTime = adExpirationTime;
            return this;
        }

        public Builder setPlanExpirationTime(long planExpirationTime) {
            this.planExpirationTime = planExpirationTime;
            return this;
        }

        public AdStatEntity build() {
            return new AdStatEntity(this);
        }
    }
}
