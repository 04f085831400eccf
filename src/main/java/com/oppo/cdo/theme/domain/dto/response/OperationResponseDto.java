/*
 * Carries one int result as protostuff field 1; it reads as 0 when never set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class OperationResponseDto {

    @Tag(1)
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OperationResponseDto{" +
                "result=" + result +
                '}';
    }
}
