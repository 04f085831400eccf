/*
 * Download record state: three int status codes (download, pay, long trial) plus an ext map of
 * extra values, protostuff fields 1 to 4.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class DldRecordResponseDto {

    /**
     * The three status ints below default to 0 when unset; the class attaches no meaning or range
     * to them.
     */
    @Tag(1)
    private int dldStatus;
    @Tag(2)
    private int payStatus;
    @Tag(3)
    private int longTrialStatus;
    /**
     * String keys to arbitrary Object values; readers must cast, and the setter keeps the caller's
     * map reference.
     */
    @Tag(4)
    private Map<String, Object> ext;

    public int getDldStatus() {
        return dldStatus;
    }

    public void setDldStatus(int dldStatus) {
        this.dldStatus = dldStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getLongTrialStatus() {
        return longTrialStatus;
    }

    public void setLongTrialStatus(int longTrialStatus) {
        this.longTrialStatus = longTrialStatus;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "DldRecordResponseDto{" +
                "dldStatus=" + dldStatus +
                ", payStatus=" + payStatus +
                ", longTrialStatus=" + longTrialStatus +
                ", ext=" + ext +
                '}';
    }
}
