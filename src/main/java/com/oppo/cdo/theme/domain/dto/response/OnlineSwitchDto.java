/*
 * Switch response: an int result code and a trial switch flag, protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class OnlineSwitchDto {

    @Tag(1)
    private int result;
    @Tag(2)
    private boolean trialSwitchOn;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * False when unset, so a missing flag reads the same as a switch that is off.
     */
    public boolean isTrialSwitchOn() {
        return trialSwitchOn;
    }

    public void setTrialSwitchOn(boolean trialSwitchOn) {
        this.trialSwitchOn = trialSwitchOn;
    }

    @Override
    public String toString() {
        return "OnlineSwitchDto{" +
                "result=" + result +
                ", trialSwitchOn=" + trialSwitchOn +
                '}';
    }
}
