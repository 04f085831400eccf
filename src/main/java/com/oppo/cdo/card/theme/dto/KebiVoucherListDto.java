/*
 * Extends ResultDto with an int total under tag 101 and a voucher list under tag 102; the total is
 * stored apart from the list, so nothing here ties it to the list's size.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 
 * @Description Kebi代用券数据
 */

public class KebiVoucherListDto extends ResultDto {

    @Tag(101)
    private int total;
    
    @Tag(102)
    private List<KebiVoucherDto> vouchers;

    public int getTotal() {
        return total;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
    public List<KebiVoucherDto> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<KebiVoucherDto> vouchers) {
        this.vouchers = vouchers;
    }

}
