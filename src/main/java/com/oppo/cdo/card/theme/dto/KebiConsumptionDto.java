/*
 * Holds a list of records with a boolean isEnd, an int balance and a display flag, all serialized
 * by protostuff under tags 1 to 4.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 
 * @Description Kebi消费记录列表数据
 */

public class KebiConsumptionDto {

    @Tag(1)
    private boolean isEnd;
    
    @Tag(2)
    private List<KebiConsumptionRecordDto> records;
    
    @Tag(3)
    private int kebiBalance;
    
    @Tag(4)
    private boolean display;

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * The setter is named setEnd while the field is isEnd, so bean-style tools pairing isEnd()
     * with setEnd see a property named end.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public List<KebiConsumptionRecordDto> getRecords() {
        return records;
    }

    public void setRecords(List<KebiConsumptionRecordDto> records) {
        this.records = records;
    }

    public int getKebiBalance() {
        return kebiBalance;
    }

    public void setKebiBalance(int kebiBalance) {
        this.kebiBalance = kebiBalance;
    }

    public boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

}
