/*
 * Describes one record with an amount, product and app names, a voucher count and a time,
 * serialized under protostuff tags 1 to 5 with plain accessors.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

/**
 * 
 * @Description Kebi消费记录
 */

public class KebiConsumptionRecordDto {
    
    /**
     * Both numeric fields are primitive ints, so an unset amount or count reads 0 rather than
     * null.
     */
    @Tag(1)
    private int consumptionAmount;
    
    @Tag(2)
    private String productName;
    
    @Tag(3)
    private String appName;
    
    @Tag(4)
    private int consumptionVoucherCount;
    
    /**
     * The time stays a String; nothing here parses or validates it.
     */
    @Tag(5)
    private String time;

    public int getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(int consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getConsumptionVoucherCount() {
        return consumptionVoucherCount;
    }

    public void setConsumptionVoucherCount(int consumptionVoucherCount) {
        this.consumptionVoucherCount = consumptionVoucherCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
