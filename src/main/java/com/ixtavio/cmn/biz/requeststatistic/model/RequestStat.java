/*
 * Request statistic with a fixed key and time-to-live; only sendTime can change after
 * construction.
 */
package com.ixtavio.cmn.biz.requeststatistic.model;

public final class RequestStat {

    /**
     * 数据消息发送时间(默认为-1)
     */
    public volatile long sendTime;

    /**
     * key
     */
    public final String key;

    /**
     * 生存时间
     */
    public final long ttl;

    public RequestStat(final String key, final long ttl) {
        // -1 marks a message not yet sent; volatile makes later writes visible across threads.
        sendTime = -1L;
        this.key = key;
        this.ttl = ttl;
    }

    public RequestStat(final long sendTime, final String key, final long ttl) {
        this.sendTime = sendTime;
        this.key = key;
        this.ttl = ttl;
    }
}
