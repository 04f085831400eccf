/*
 * Describes one product by a name, an int resourceType, two double prices, a start and end time as
 * longs, an int labelFlag and a list of picture URLs. Each field is a protostuff tag from 1 to 8,
 * and ProductListDto carries these items in a list.
 */
package com.oppo.cdo.store.theme.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class ProductItemDto {

    @Tag(1)
    private String name;
    @Tag(2)
    private int resourceType;
    /**
     * Held as a binary double, so values such as 0.1 are stored only approximately, and any
     * comparison between price and newPrice inherits that rounding.
     */
    @Tag(3)
    private double price;
    @Tag(4)
    private double newPrice;
    /**
     * No unit is fixed here, and nothing checks that startTime comes before endTime.
     */
    @Tag(5)
    private long startTime;
    @Tag(6)
    private long endTime;
    @Tag(7)
    private int labelFlag;
    @Tag(8)
    private List<String> picUrls;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLabelFlag() {
        return labelFlag;
    }

    public void setLabelFlag(int labelFlag) {
        this.labelFlag = labelFlag;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    /**
     * Doubles print through Double.toString, so a price of 12000000.0 shows as 1.2E7, while 9.9
     * shows as 9.9.
     */
    @Override
    public String toString() {
        return "ProductItemDto{" +
                "name='" + name + '\'' +
                ", resourceType=" + resourceType +
                ", price=" + price +
                ", newPrice=" + newPrice +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", labelFlag=" + labelFlag +
                ", picUrls=" + picUrls +
                '}';
    }
}
