/*
 * Holds one statistics event: its category, name, count, duration in seconds, app id and an
 * optional extra map, all in public fields that subclasses and the reporting path read directly.
 * To measure a duration, call start and then end in that order: start stores the current second
 * negated, and end adds the current second back, resetting the result to 0 if it falls outside
 * zero to one day. fire passes the event itself to NearMeStatistics.onBaseEvent. isValidData
 * reports problems as a string rather than a boolean. ensureAddDcsMsgId tags a non-null extra map
 * with a random UUID.
 */
package com.heytap.statistics.event;

import android.content.Context;

import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.dao.StatKeep;

import java.util.Map;
import java.util.UUID;

/**
 * 通用类型事件
 *
 */
@StatKeep
public abstract class BaseEvent {

    public static final String KEY_DCS_MSG_ID = "dcsMsgId";

    public static final int DEFAULT_COUNT = 1;

    public static final String DEFAULT_CATEGORY = "default";

    public static final int DEFAULT_DURATION = 0;

    public static final long TIME_SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Stays Integer.MAX_VALUE until setAppId is called.
     */
    public int mAppId = Integer.MAX_VALUE;

    public String name;

    public String category = DEFAULT_CATEGORY;

    public int count = DEFAULT_COUNT;

    public long duration = DEFAULT_DURATION;

    /**
     * Null in the base class, and ensureAddDcsMsgId does nothing while it is null. Subclasses
     * assign a map before calling it.
     */
    public Map extra = null;

    /**
     * Count stays 1 and duration stays 0 from the field initialisers.
     */
    public BaseEvent(String category, String name) {
        super();
        this.name = name;
        this.category = category;
    }

    public BaseEvent(String category, String name, int count) {
        super();
        this.name = name;
        this.category = category;
        this.count = count;
    }

    public BaseEvent(String category, String name, int count, long duration) {
        super();
        this.name = name;
        this.category = category;
        this.count = count;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    /**
     * 开始记录事件时长（ms），与 duration（S） 作同样使用
     */
    public void start() {
        // ms转换成 s
        duration = -1 * (System.currentTimeMillis() / 1000);
    }

    /**
     * 结束事件时长 与 duration（S）作同样使用
     */
    public void end() {
        // 此时 duration为负数
        duration += System.currentTimeMillis() / 1000;
        // 一天 24h 等于 86400s
        if (duration < 0 || duration > TIME_SECONDS_PER_DAY) {
            // 清除异常数据
            duration = 0;
        }
    }

    /**
     * Reports this same instance, so every field must be set before calling.
     */
    public void fire(Context context) {
        NearMeStatistics.onBaseEvent(context, this);
    }

    /**
     * Returns the text "true" when valid and an error message otherwise, so callers compare
     * strings. Subclasses that require extra override this to check it too.
     */
    public String isValidData() {
        String resultReturn = "true";
        if (name == null || category == null) {
            resultReturn = "name or category is null!";
        }
        return resultReturn;
    }

    public void ensureAddDcsMsgId() {
        // Only adds the id when the key is absent, so repeated calls, or a caller-supplied
        // dcsMsgId, keep the existing value.
        if (extra != null && !extra.containsKey(KEY_DCS_MSG_ID)) {
            String uuid = String.valueOf(UUID.randomUUID());
            extra.put(KEY_DCS_MSG_ID, uuid);
        }
    }

}
