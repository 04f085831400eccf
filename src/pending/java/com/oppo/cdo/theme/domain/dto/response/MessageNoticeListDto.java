package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

import java.util.List;

/**
 * Single-field wrapper. The list is stored by reference and is null until set.
 */
public class MessageNoticeListDto {
	
	@v(a = 1)
	private List<MessageNoticeDto> messageNoticeList;

	public List<MessageNoticeDto> getMessageNoticeList() {
		return messageNoticeList;
	}

	public void setMessageNoticeList(List<MessageNoticeDto> messageNoticeList) {
		this.messageNoticeList = messageNoticeList;
	}

}
