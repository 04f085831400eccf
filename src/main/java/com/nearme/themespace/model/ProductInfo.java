package com.nearme.themespace.model;

import android.os.Parcelable;

/**
 * 产品信息基类
 * 产品的公共字段，详情与本地产品信息都继承自此类
 */
public abstract class ProductInfo implements Parcelable {
    /**
     * 产品ID
     */
    public long masterId;

    public String name;

    /**
     * 资源类型
     */
    public int appType;

    public String uuid;

    public String iconUrl;

    public double price;

    /**
     * 价格单位名称
     */
    public String coinUnitName;

    public int prePicCount;

    public String sizeText;

    public int themeType;

    public String summary;

    public long updateTime;

    public long getMasterId() {
        return masterId;
    }

    @Override
    public String toString() {
        return "masterId = " + masterId
                + ", name = " + name
                + ", appType = " + appType
                + ", uuid = " + uuid
                + ", price = " + price;
    }
}
