/*
 * Holds the measurements and labels gathered for one network request as public mutable fields with
 * no logic of its own. NetMonitorUtil attaches an instance to a request's Map tag under
 * NET_MONITOR_ITEM, and reportRequestStat writes most of its fields, by position, into the
 * report's detail string.
 */
package com.nearme.network.monitor2;

public final class NetMonitorItem {
    public int type;

    public int responseCode;

    public long redirectTime;

    public long totalTime;

    public int serverPort;

    public String serverName;

    public String serverIp;

    public long firstPacketTime;

    public long requestTime;

    public long dnsCost;

    public long connectCost;

    public long connectTime;

    public long sslTime;

    public long readTime;

    public long writeTime;

    public long responseTime;

    public String errorCode;

    public long bytesSent;

    public int retryCount;

    public int redirectCount;

    public String cacheStatus;

    /**
     * -1 means not measured: reportRequestStat appends the raw value, so an unset timeToFirstByte
     * or queueTime shows as -1, while the other numeric fields default to 0.
     */
    public long timeToFirstByte = -1;

    public long queueTime = -1;

    public int priority;

    public int retryFlag;

    public String remoteIp;

    public String dnsIp;

    public int sslResult;

    public String sslInfo;

    public String httpDnsIp;

    public String extra;

    public String method;

    public String connectIp;

    public String responseMsg;

    public String url;

    public String host;

    public String errorMessage;

    public String redirectUrl;

    public String sslError;

    public int carrierCode;
    
    public String netType;
   

    /** When the connection was acquired for the call (elapsed realtime, ms). */
    public long acquiredTime;

    /** Host part of the request url. */
    public String urlHost;
}
