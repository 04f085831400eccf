/*
 * Pairs a ProductListResponseDto resource list with an AdListResponseDto inlineBarList;
 * ProductListResponseDto also has its own inlineBarList field, so an inline bar list can sit at
 * either level.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class NewResourceResponseDto {
	@Tag(1)
	private ProductListResponseDto resList;
	
	@Tag(2)
	private AdListResponseDto inlineBarList;

	public ProductListResponseDto getResList() {
		return resList;
	}

	public void setResList(ProductListResponseDto resList) {
		this.resList = resList;
	}

	public AdListResponseDto getInlineBarList() {
		return inlineBarList;
	}

	public void setInlineBarList(AdListResponseDto inlineBarList) {
		this.inlineBarList = inlineBarList;
	}
}
