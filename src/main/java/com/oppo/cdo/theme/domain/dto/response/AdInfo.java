package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

/**
 * A banner ad entry of a resource list: its id and name, the resource it points at, its type and
 * ad type (reported with the banner's statistics).
 */
public class AdInfo {

    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String resId;
    @Tag(4)
    private int type;
    @Tag(5)
    private int adType;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public int getAdType() {
        return adType;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", resId='" + resId + '\'' +
                ", type=" + type +
                ", adType=" + adType +
                '}';
    }
}
