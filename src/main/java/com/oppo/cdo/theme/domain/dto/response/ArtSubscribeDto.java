/*
 * Result of a subscribe call: an int result code and a free-text remark, protostuff fields 1 and
 * 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ArtSubscribeDto {

    /**
     * Unset reads as 0, so a 0 result cannot be told apart from one never filled in.
     */
    @Tag(1)
    private int result;
    @Tag(2)
    private String remark;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "ArtSubscribeDto{" +
                "result=" + result +
                ", remark='" + remark + '\'' +
                '}';
    }
}
