/*
 * Holds one immutable request statistic, built with its nested Builder. The six values every
 * statistic needs go into the Builder's constructor. The time, ext and net values are optional,
 * and RequestStatisticManager reads every field to build the report.
 */
package com.ixtavio.cmn.biz.requeststatistic;

/**
 * 请求统计: one request of the SDK and how it ended. eventId says which request ("201" ad online,
 * "202" ad list, "605" web page), ret its result (the HTTP status, -1 it threw, -2 no response),
 * rt and mt the times in milliseconds until the response and of the whole request.
 */
public final class RequestStatistic {
    public final String eventId;
    public final String url;
    /**
     * A long, so an HTTP status such as 200 and the negative codes -1 and -2 share one field.
     */
    public final long ret;
    public final long rt;
    public final long mt;
    public final String channel;
    /**
     * Milliseconds since the epoch. Unless setTime replaces it, this is when the Builder was made.
     */
    public final long time;
    /**
     * Null unless setExt was called; net below works the same way.
     */
    public final String ext;
    public final String net;

    private RequestStatistic(Builder builder) {
        this.eventId = builder.eventId;
        this.url = builder.url;
        this.ret = builder.ret;
        this.rt = builder.rt;
        this.mt = builder.mt;
        this.channel = builder.channel;
        this.time = builder.time;
        this.ext = builder.ext;
        this.net = builder.net;
    }

    @Override
    public String toString() {
        return "RequestStatistic{" +
                "eventId='" + eventId + '\'' +
                ", url='" + url + '\'' +
                ", ret=" + ret +
                ", rt=" + rt +
                ", mt=" + mt +
                ", channel='" + channel + '\'' +
                ", time=" + time +
                ", ext='" + ext + '\'' +
                ", net='" + net + '\'' +
                '}';
    }

    /**
     * The required values are final and set only by the constructor, so a statistic can never lack
     * them. The optional values have setters that return the Builder, so calls can be chained.
     */
    public static final class Builder {
        private final String eventId;
        private final String url;
        private final long ret;
        private final long rt;
        private final long mt;
        private final String channel;
        /**
         * Set when the Builder is constructed, not when build is called. Any work done between the
         * two therefore does not shift the timestamp.
         */
        private long time = System.currentTimeMillis();
        private String ext;
        private String net;

        public Builder(String eventId, String url, long ret, long rt, long mt, String channel) {
            this.eventId = eventId;
            this.url = url;
            this.ret = ret;
            this.rt = rt;
            this.mt = mt;
            this.channel = channel;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setNet(String net) {
            this.net = net;
            return this;
        }

        public RequestStatistic build() {
            return new RequestStatistic(this);
        }
    }
}
