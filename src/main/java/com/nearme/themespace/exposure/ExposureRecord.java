/*
 * Represents one exposure event as a name, a tag, a creation timestamp and a mutable map of string
 * parameters. Two records are equal when name and tag match and so do the page key, module key,
 * card key and card code that ExposureKeys derives from each; ExposureQueue relies on this to skip
 * duplicates.
 */
package com.nearme.themespace.exposure;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ExposureRecord {
    /**
     * 记录名称
     */
    protected String name;
    /**
     * 记录标识
     */
    protected String tag;
    /**
     * 记录的生成时间
     */
    protected long createTime = System.currentTimeMillis();
    /**
     * 记录的参数
     */
    protected final Map<String, String> params = new HashMap<>();

    /**
     * Name, tag and parameters are copied, but createTime is initialised anew, so the copy carries
     * the time it was made, not the source record's time.
     */
    public ExposureRecord(ExposureRecord exposureRecord) {
        name = exposureRecord.name;
        tag = exposureRecord.tag;
        params.putAll(exposureRecord.params);
    }

    /**
     * 构造函数
     *
     * @param name
     *            记录名称
     * @param tag
     *            记录标识
     */
    public ExposureRecord(final String name, final String tag) {
        this.name = name;
        this.tag = tag;
    }

    public final String getName() {
        return name;
    }

    public final String getTag() {
        return tag;
    }

    /**
     * Returns the live map, so callers add parameters by changing it directly.
     */
    public final Map<String, String> getParams() {
        return params;
    }

    public final long getCreateTime() {
        return createTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ExposureRecord exposureRecord = (ExposureRecord) o;
        ExposureKeys keys1 = ExposureKeys.from(this);
        ExposureKeys keys2 = ExposureKeys.from(exposureRecord);

        // Both records need a non-null name and tag here, since the other record's fields are
        // dereferenced directly.
        return exposureRecord.name.equals(name)
                && exposureRecord.tag.equals(tag)
                && keys2.getPageKey().equals(keys1.getPageKey())
                && keys2.getModuleKey().equals(keys1.getModuleKey())
                && keys2.getCardKey() == keys1.getCardKey()
                && keys2.getCardCode() == keys1.getCardCode();
    }

    @Override
    public final int hashCode() {
        // Only the tag is hashed, with 0 for a null or empty tag; records equal under equals share
        // a tag and so share a hash.
        return TextUtils.isEmpty(tag) ? 0 : tag.hashCode();
    }
}
