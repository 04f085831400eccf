/*
 * Holds two int settings, type and maxNum, as a protostuff message under tags 1 and 2. Both
 * default to 0 when never set, and no range is checked.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

public class leadConfigDto {

    @Tag(1)
    private int type;
    @Tag(2)
    private int maxNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public String toString() {
        return "leadConfigDto{" +
                "type=" + type +
                ", maxNum=" + maxNum +
                '}';
    }
}
