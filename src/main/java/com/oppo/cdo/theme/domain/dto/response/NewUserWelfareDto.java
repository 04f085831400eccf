/*
 * Wraps a list of KebiVoucherDto, kept in a field named couponItemDtoList under tag 1; the
 * reference is stored as passed and may be null.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import java.util.List;

public class NewUserWelfareDto {

	@Tag(1)
	private List<KebiVoucherDto> couponItemDtoList;

	public List<KebiVoucherDto> getCouponItemDtoList() {
		return couponItemDtoList;
	}

	public void setCouponItemDtoList(List<KebiVoucherDto> couponItemDtoList) {
		this.couponItemDtoList = couponItemDtoList;
	}

}
