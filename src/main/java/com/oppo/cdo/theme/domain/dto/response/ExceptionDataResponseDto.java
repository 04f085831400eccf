/*
 * Holds one exception record as an int type code, a string value and a boolean switch, each under
 * its own Protostuff tag.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ExceptionDataResponseDto {

    @Tag(1)
    private int exceptionType;

    @Tag(2)
    private String exceptionValue;

    @Tag(3)
    private boolean switchFlag;

    public int getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getExceptionValue() {
        return exceptionValue;
    }

    public void setExceptionValue(String exceptionValue) {
        this.exceptionValue = exceptionValue;
    }

    /**
     * Named getSwitchFlag rather than isSwitchFlag; the field is a primitive, so it reads false
     * until set.
     */
    public boolean getSwitchFlag() {
        return switchFlag;
    }

    public void setSwitchFlag(boolean switchFlag) {
        this.switchFlag = switchFlag;
    }
}
