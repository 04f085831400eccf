/*
 * Pairs an int master id with a double price. Because the id is an int, it holds at most
 * 2147483647, unlike the long masterId in the download request.
 */
package com.oppo.cdo.theme.domain.dto;

public class ProductSaleItemDto {
    private int masterId;
    private double price;

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
