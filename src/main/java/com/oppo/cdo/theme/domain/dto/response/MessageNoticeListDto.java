/*
 * Wraps a list of MessageNoticeDto under tag 1; the setter keeps the caller's reference, and the
 * list stays null until set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class MessageNoticeListDto {
	
	@Tag(1)
	private List<MessageNoticeDto> messageNoticeList;

	public List<MessageNoticeDto> getMessageNoticeList() {
		return messageNoticeList;
	}

	public void setMessageNoticeList(List<MessageNoticeDto> messageNoticeList) {
		this.messageNoticeList = messageNoticeList;
	}

}
