/*
 * Batches a list of MessageNoticeReqDto entries for one userToken into a single protostuff
 * request, with the token given once rather than per entry.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class MessageNoticeListReqDto {

    @Tag(1)
    private String userToken;
    /**
     * Null until set. The list keeps caller order and any duplicates, and toString prints each
     * element through MessageNoticeReqDto.toString.
     */
    @Tag(2)
    private List<MessageNoticeReqDto> messageNoticeReqList;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public List<MessageNoticeReqDto> getMessageNoticeReqList() {
        return messageNoticeReqList;
    }

    public void setMessageNoticeReqList(List<MessageNoticeReqDto> messageNoticeReqList) {
        this.messageNoticeReqList = messageNoticeReqList;
    }

    @Override
    public String toString() {
        return "MessageNoticeListReqDto{" +
                "userToken='" + userToken + '\'' +
                ", messageNoticeReqList=" + messageNoticeReqList +
                '}';
    }
}
