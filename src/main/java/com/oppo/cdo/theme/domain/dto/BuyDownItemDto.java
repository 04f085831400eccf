/*
 * Purchase and download figures for an item: buy and download counts, the latest order's
 * identifier, creation time and price, a plain price, and a pay status. Unlike the request DTOs,
 * it has no protostuff tags, and it has no logic.
 */
package com.oppo.cdo.theme.domain.dto;

public class BuyDownItemDto {
    private int buyCount;
    private int downCount;
    private String latestOrder;
    private long latestCreatetime;
    /**
     * latestPrice and price are separate doubles that both default to 0.0. As binary floating
     * point, they cannot hold amounts such as 0.1 exactly.
     */
    private double latestPrice;
    private double price;

    /**
     * An int code with no values defined in this class. It reads 0 when unset.
     */
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public String getLatestOrder() {
        return latestOrder;
    }

    public void setLatestOrder(String latestOrder) {
        this.latestOrder = latestOrder;
    }

    public long getLatestCreatetime() {
        return latestCreatetime;
    }

    public void setLatestCreatetime(long latestCreatetime) {
        this.latestCreatetime = latestCreatetime;
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(double latestPrice) {
        this.latestPrice = latestPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
