package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class OrderStatusDto {

    @Tag(1)
    private String orderId;
    @Tag(2)
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OrderStatusDto{" +
                "orderId='" + orderId + '\'' +
                ", status=" + status +
                '}';
    }
}
