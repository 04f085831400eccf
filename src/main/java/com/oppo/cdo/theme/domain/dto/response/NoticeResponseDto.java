/*
 * Notice response with a long id and a remark string, protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class NoticeResponseDto {

    /**
     * Long, 0 when never set; the getter and setter keep the capitalised ID spelling.
     */
    @Tag(1)
    private long noticeID;
    @Tag(2)
    private String remark;

    public long getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(long noticeID) {
        this.noticeID = noticeID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "NoticeResponseDto{" +
                "noticeID=" + noticeID +
                ", remark='" + remark + '\'' +
                '}';
    }
}
