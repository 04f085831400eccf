package com.customer.feedback.sdk.model;

/**
 * Answer of the feedback server about new replies: their number, the page that shows them, and
 * what else the query gives.
 */
public class ReplyModel<T> {
    public String reply_num;
    public String url;
    public T data;

    @Override
    public String toString() {
        return "ReplyModel{reply_num='" + reply_num + "', url='" + url + "', data=" + data + "}";
    }
}
