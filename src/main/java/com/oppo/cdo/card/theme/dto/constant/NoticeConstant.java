/*
 * Holds two shared string keys, lastRequestTime and sendTime, as constants.
 */
package com.oppo.cdo.card.theme.dto.constant;

public class NoticeConstant {

    public final static String LAST_REQ_TIME = "lastRequestTime";
    public final static String SEND_TIME = "sendTime";

}
