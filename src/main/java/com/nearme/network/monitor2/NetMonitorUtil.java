/*
 * Static helpers for OkHttp requests that carry monitoring data in a Map tag: a sequence number, a
 * retry count, an original URL, an HTTPDNS IP and an attached NetMonitorItem. isRequestMonitored
 * and isRequestTrackable decide which requests count, using the SDK switch, tag markers and
 * image-like URLs. reportRequestStat flattens a list of items into one delimited detail string,
 * adds device, network and error context, and passes the map to StatReporter when the remote stat
 * config is 1. Two pieces of static state are shared across threads: clientIp, which
 * updateClientIp refreshes from response headers, and the sequence counter.
 */
package com.nearme.network.monitor2;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.network.NetworkSdk;
import com.nearme.network.config.RemoteConfig;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.StatReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Request;
import okhttp3.Response;

public final class NetMonitorUtil {
    
    /**
     * Last non-empty x-ocip response header seen by updateClientIp; it is empty until then and is
     * put into each report's clientip.
     */
    public static String clientIp = "";

    /**
     * Stays -1 until nextRequestSeq first runs, so any positive value means the counter has been
     * seeded.
     */
    private static AtomicLong lastRequestSeq = new AtomicLong(-1);

    /**
     * Synchronized so that only one caller seeds the counter; later calls just increment it.
     * Random.nextInt(30000) yields 0..29999, and values under 10000 are raised by 10000, so the
     * seed lies in 10000..29999. Example: a draw of 4321 seeds 14321, and the next call returns
     * 14322.
     */
    private static synchronized long nextRequestSeq() {
        if (lastRequestSeq.get() > 0) {
            return lastRequestSeq.incrementAndGet();
        }
        Random r = new Random(System.currentTimeMillis());
        int n = r.nextInt(30000);
        if (n < 0) {
            n *= -1;
        }
        if (n < 10000) {
            n += 10000;
        }
        lastRequestSeq.set(n);
        return lastRequestSeq.get();
    }

    /**
     * Reads CLIENT_REQUEST_SEQ from the request's Map tag as a decimal string. It returns -1 when
     * the request, the tag or the entry is missing, and also when the value is not a String or
     * does not parse, because those failures are swallowed.
     */
    public static long getRequestSeq(Request httpRequest) {
        if (httpRequest == null
                || httpRequest.tag(Map.class) == null
                || httpRequest.tag(Map.class).get("CLIENT_REQUEST_SEQ") == null) {
            return -1;
        }
        try {
            long n = Long
                    .parseLong((String) httpRequest.tag(Map.class)
                            .get("CLIENT_REQUEST_SEQ"));
            return n;
        } catch (Throwable t) {
        }
        return -1;
    }

    /**
     * Stores the new number as a string under CLIENT_REQUEST_SEQ in the request's response-header
     * map. When the request or that map is null it returns -1 without drawing a number.
     */
    public static long assignRequestSeq(NetworkRequest req) {
        if (req == null || req.getResponseHeaders() == null) {
            return -1;
        }

        long seq = nextRequestSeq();

        req.getResponseHeaders().put("CLIENT_REQUEST_SEQ",
                String.valueOf(seq));

        return seq;
    }

    /** 该Call中的http请求是否有需要统计监控数据 */
    public static boolean isCallMonitored(Call httpCall) {
        return httpCall != null && isRequestMonitored(httpCall.request());
    }

    /** 该http请求是否有需要统计监控数据 */
    private static boolean isRequestMonitored(Request httpRequest) {
        // Requires the SDK switch to be on and a Map tag without TAG_NOT_MONITOR. It then excludes
        // forced package downloads, UI image loader traffic and image-like URLs. Any exception,
        // such as a non-String TAG_NET_MONITOR value failing the cast, results in false.
        try {
            if (NetworkSdk.isEnabled() && httpRequest != null
                    && httpRequest.tag(Map.class) != null
                    && !httpRequest.tag(Map.class).containsKey("TAG_NOT_MONITOR")) {
                String tag = (String) httpRequest.tag(Map.class).get(
                        "TAG_NET_MONITOR");
                if ("forcepkg-download".equalsIgnoreCase(tag)
                        || "uiimageloader".equalsIgnoreCase(tag)
                        || isImageUrl(httpRequest.url().toString())) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 该Call中的http请求是否有需要进行跟踪埋点 */
    public static boolean isCallTrackable(Call httpCall) {
        return httpCall != null && isRequestTrackable(httpCall.request());
    }

    /** 该http请求是否有需要进行跟踪埋点 */
    public static boolean isRequestTrackable(Request httpRequest) {
        try {
            if (NetworkSdk.isEnabled() && httpRequest != null
                    && httpRequest.tag(Map.class) != null
                    && !httpRequest.tag(Map.class).containsKey("TAG_NOT_MONITOR")) {
                String tag = (String) httpRequest.tag(Map.class).get(
                        "TAG_NET_MONITOR");
                // Same rules as isRequestMonitored plus download-ui, so a download-ui request is
                // monitored but not tracked.
                if ("forcepkg-download".equalsIgnoreCase(tag)
                        || "download-ui".equalsIgnoreCase(tag)
                        || "uiimageloader".equalsIgnoreCase(tag)
                        || isImageUrl(httpRequest.url().toString())) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks for the extension anywhere in the lowercased URL, query included, so a path such as
     * /x?f=B.PNG counts as an image.
     */
    private static boolean isImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            if (url.contains(".jpg") || url.contains(".gif")
                    || url.contains(".png") || url.contains(".webp")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a non-null request, because the tag is read without a null check. Returns null when
     * the extOriginalUrl entry is missing or is not a String.
     */
    private static String getOriginalUrl(Request httpRequest) {
        String ouri = null;
        if (httpRequest.tag(Map.class) != null
                && httpRequest.tag(Map.class).get("extOriginalUrl") != null) {
            try {
                ouri = (String) httpRequest.tag(Map.class).get("extOriginalUrl");
            } catch (Throwable t) {
            }
        }
        return ouri;
    }

    /**
     * Falls back to 0 when the request, the tag or the entry is missing, or when the value does
     * not parse; getRequestSeq uses -1 in the same cases.
     */
    public static int getRetryCount(Request httpRequest) {
        if (httpRequest == null || httpRequest.tag(Map.class) == null
                || httpRequest.tag(Map.class).get("REQUEST_RETRY_COUNT") == null) {
            return 0;
        }
        int retryCount = 0;
        try {
            retryCount = Integer.parseInt((String) httpRequest.tag(Map.class).get(
                    "REQUEST_RETRY_COUNT"));
        } catch (Throwable t) {
        }
        return retryCount;
    }

    /**
     * Does nothing when there is no Map tag or the key is empty, so an item created for such a
     * request is returned to the caller but never attached.
     */
    private static void setRequestAttr(Request httpRequest, String key, Object value) {
        if (httpRequest == null || httpRequest.tag(Map.class) == null
                || TextUtils.isEmpty(key)) {
            return;
        }
        httpRequest.tag(Map.class).put(key, value);
    }

    /**
     * Returns the item stored under NET_MONITOR_ITEM, or null when none is stored. A value of
     * another type fails the cast, is printed, and also gives null.
     */
    public static NetMonitorItem getMonitorItem(Request httpRequest) {
        try {
            Object o = null;
            String key = "NET_MONITOR_ITEM";

            boolean precondition = (httpRequest != null
                    && httpRequest.tag(Map.class) != null && !TextUtils.isEmpty(key));
            if (precondition) {
                o = httpRequest.tag(Map.class).get(key);
            }
            if (o != null) {
                return ((NetMonitorItem) o);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any item already stored on the request, provided the request has a Map tag.
     */
    public static NetMonitorItem createMonitorItem(Request httpRequest) {
        NetMonitorItem mti = new NetMonitorItem();
        setRequestAttr(httpRequest, "NET_MONITOR_ITEM", mti);
        return mti;
    }

    /**
     * Keeps an existing item. Without a Map tag nothing can be stored, so each call then returns a
     * fresh, detached item.
     */
    public static NetMonitorItem getOrCreateMonitorItem(Request httpRequest) {
        NetMonitorItem mti = getMonitorItem(httpRequest);
        if (mti == null) {
            mti = new NetMonitorItem();
            setRequestAttr(httpRequest, "NET_MONITOR_ITEM", mti);
        }
        return mti;
    }

    /**
     * Returns an empty string when t or one of its causes is an UnknownHostException, and
     * otherwise the full printed trace. It returns null for a null argument or when walking the
     * chain or printing fails. The walk checks at most 11 throwables (t plus ten causes), so a
     * deeper chain stops there and the trace is printed. Example: an IOException caused by an
     * UnknownHostException gives "".
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return null;
        }
        String s = null;
        boolean continueGetStack = true;
        Throwable _e = t;
        int ckc = 0;
        while (_e != null && ckc <= 10) {
            ckc++;
            if (_e instanceof UnknownHostException) {
                // 域名解析失败时不输出堆栈
                s = "";
                continueGetStack = false;
                break;
            }
            try {
                // If getCause itself throws, the walk stops and no trace is printed, leaving the
                // result null.
                _e = _e.getCause();
            } catch (Throwable _t) {
                continueGetStack = false;
                break;
            }
        }
        if (continueGetStack) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                pw.flush();
                s = sw.toString();
            } catch (Throwable tt) {
                s = null;
            }
        }
        return s;
    }

    /**
     * Returns the handshake's TLS version as its Java name, such as TLSv1.2, or null when the
     * handshake or its version is null.
     */
    public static String getResponseContentType(Handshake httpResponse) {
        if (httpResponse == null || httpResponse.tlsVersion() == null) {
            return null;
        }
        return httpResponse.tlsVersion().javaName();
    }
    
    /**
     * Returns how many peer certificates the handshake holds, or 0 when the handshake or its
     * certificate list is null.
     */
    public static int getResponseStatusCode(Handshake httpResponse) {
        if (httpResponse == null || httpResponse.peerCertificates() == null) {
            return 0;
        }
        return httpResponse.peerCertificates().size();
    }

    /**
     * Builds the parameters of stat event 3002: the URL without its query, seq, rslt as 0 for
     * success or -1 otherwise, cost, OS versions, network and APN labels, the given state, the
     * start time and clientIp. It then adds the detail string, its item count and an error class.
     */
    public static void reportRequestStat(String url, long seq, long reqStartTime,
            boolean success, long cost, Throwable error,
            ArrayList<NetMonitorItem> requestRunItems, String networkType,
            String apnLabel, int state) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "3002");
        params.put("url", stripQuery(url));
        params.put("seq", String.valueOf(seq));
        params.put("rslt", String.valueOf(success ? 0 : -1));
        params.put("cost", String.valueOf(cost));
        params.put("osver", String.valueOf(DeviceUtil.getOSIntVersion()));
        params.put("colos", String.valueOf(DeviceUtil.getBrandOSVersion()));
        params.put("net", networkType);
        params.put("apn", apnLabel);
        params.put("sts",
                String.valueOf(state));

        params.put("ctime",
                String.valueOf(reqStartTime));
        params.put("clientip", NetMonitorUtil.clientIp);

        StringBuilder detail = new StringBuilder();
        // The leading 2 of each item marks the field layout. Fields are positional, so moving or
        // inserting one shifts every later field. Null String fields are appended as the text
        // null, and method, acquiredTime and urlHost are not written.
        if (requestRunItems != null && requestRunItems.size() > 0) {
            String detailSp = "&&";
            String detailKeySp = "$$";
            String verSp = "2";

            // 每个监控项按固定顺序以 "$$" 拼接，多个监控项之间以 "&&" 分隔
            for (int i = 0; i < requestRunItems.size(); i++) {
                NetMonitorItem mti = requestRunItems.get(i);
                if (i > 0) {
                    detail.append(detailSp);
                }
                detail.append(verSp);
                detail.append(detailKeySp);
                detail.append(mti.type);
                detail.append(detailKeySp);
                detail.append(mti.url);
                detail.append(detailKeySp);
                detail.append(mti.host);
                detail.append(detailKeySp);
                // Only whether an HTTPDNS IP was recorded is sent: 1 for a non-empty httpDnsIp,
                // otherwise 0.
                int usedHttpDns = 1;
                detail.append(TextUtils.isEmpty(mti.httpDnsIp) ? 0 : usedHttpDns);
                detail.append(detailKeySp);
                detail.append(mti.netType);
                detail.append(detailKeySp);
                detail.append(mti.carrierCode);
                detail.append(detailKeySp);
                detail.append(mti.remoteIp);
                detail.append(detailKeySp);
                detail.append(mti.dnsIp);
                detail.append(detailKeySp);
                detail.append(mti.dnsCost);
                detail.append(detailKeySp);
                detail.append(mti.connectIp);
                detail.append(detailKeySp);
                detail.append(mti.sslInfo);
                detail.append(detailKeySp);
                long fl = (mti.connectCost);
                detail.append(fl);
                long connectTime = (mti.connectTime);
                detail.append(detailKeySp);
                detail.append(connectTime);
                long sslTime = (mti.sslTime);
                detail.append(detailKeySp);
                detail.append(sslTime);
                int ce = (mti.sslResult);
                detail.append(detailKeySp);
                detail.append(ce);
                detail.append(detailKeySp);
                detail.append(mti.sslError);
                detail.append(detailKeySp);
                long et = mti.requestTime;
                detail.append(et);
                detail.append(detailKeySp);
                long cet = mti.firstPacketTime;
                detail.append(cet);
                detail.append(detailKeySp);
                int s = mti.responseCode;
                detail.append(s);
                detail.append(detailKeySp);
                detail.append(mti.responseMsg);
                detail.append(detailKeySp);
                detail.append(mti.responseTime);
                detail.append(detailKeySp);
                long tc = mti.totalTime;
                detail.append(tc);
                detail.append(detailKeySp);
                int port = mti.serverPort;
                detail.append(port);
                detail.append(detailKeySp);
                detail.append(mti.errorMessage);
                detail.append(detailKeySp);
                detail.append(mti.serverName);
                detail.append(detailKeySp);
                detail.append(mti.serverIp);
                detail.append(detailKeySp);
                long rt = mti.readTime;
                detail.append(rt);
                detail.append(detailKeySp);
                long wt = mti.writeTime;
                detail.append(wt);
                detail.append(detailKeySp);
                detail.append(mti.errorCode);
                detail.append(detailKeySp);
                detail.append(mti.bytesSent);
                detail.append(detailKeySp);
                detail.append(mti.retryCount);
                detail.append(detailKeySp);
                detail.append(mti.redirectUrl);
                detail.append(detailKeySp);
                detail.append(mti.timeToFirstByte);
                detail.append(detailKeySp);
                detail.append(mti.redirectTime);
                detail.append(detailKeySp);
                detail.append(mti.redirectCount);
                detail.append(detailKeySp);
                detail.append(mti.cacheStatus);
                detail.append(detailKeySp);
                detail.append(mti.queueTime);
                detail.append(detailKeySp);
                detail.append(mti.priority);
                detail.append(detailKeySp);
                detail.append(mti.retryFlag);
                detail.append(detailKeySp);
                detail.append(mti.extra);
            }
        }
        // 0 for a null list, otherwise the list size, which equals the number of "&&"-separated
        // entries.
        params.put(
                "detailCnt",
                String.valueOf(requestRunItems != null ? requestRunItems
                        .size() : 0));
        params.put("detail", detail.toString());

        // classifyError returns null for a null error, so a call without an error stores null
        // here, which HashMap accepts.
        params.put("error",
                NetworkErrorCode.classifyError(error, false));
        // The map is built even when reporting is off; only the send depends on the remote stat
        // switch.
        if (RemoteConfig.getIntConfig("stat") == 1) {
            StatReporter.report("2014",
                    "3002",
                    System.currentTimeMillis(), params);
        }
    }

    /**
     * Cuts at the first '?', so "/p?x=1" becomes "/p". Null, empty and query-less input comes back
     * unchanged.
     */
    private static String stripQuery(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return url;
        }
        try {
            url = url.substring(0, url.indexOf("?"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * A stored extOriginalUrl wins over the URL the request was actually sent to.
     */
    public static String getRequestUrl(Request httpRequest) {
        if (httpRequest == null || httpRequest.url() == null) {
            return null;
        }
        String surl = httpRequest.url().toString();
        String ouri = getOriginalUrl(httpRequest);
        if (!TextUtils.isEmpty(ouri)) {
            surl = ouri;
        }
        return surl;
    }

    /** 该请求使用的 HTTPDNS IP */
    public static String getHttpDnsIp(Request httpRequest) {
        // A null request, a missing tag or a non-String value throws inside the try; the exception
        // is printed and the method returns null.
        try {
            return (String) httpRequest.tag(Map.class).get(
                    "extHttpDnsIp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getRequestUrl already falls back to the request URL, so the host comes from extOriginalUrl
     * when it is set and from the request URL otherwise.
     */
    public static String getRequestHost(Request httpRequest) {
        if (httpRequest == null || httpRequest.url() == null) {
            return null;
        }
        String surl = httpRequest.url().toString();
        String request_host = getRequestUrl(httpRequest); // including path&qv
        if (!TextUtils.isEmpty(request_host)) {
            surl = request_host;
        }
        return extractHost(surl);
    }

    /**
     * Parses with java.net.URL. When that fails, for example for a string without a scheme, it
     * falls back to the input minus its query, so "h/p?x" yields "h/p".
     */
    private static String extractHost(String surl) {
        if (TextUtils.isEmpty(surl)) {
            return null;
        }
        String host = null;
        try {
            URL urlObject = new URL(surl);
            host = urlObject.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (host == null) {
            host = stripQuery(surl);
        }
        return host;
    }

    /**
     * Joins the path segments, each followed by '/', so /v1/list gives "v1/list/". Returns null
     * when the URL has no segments.
     */
    public static String getPathSegments(Request httpRequest) {
        if (httpRequest == null || httpRequest.url() == null
                || httpRequest.url().pathSegments() == null
                || httpRequest.url().pathSegments().size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < httpRequest.url().pathSegments().size(); i++) {
            sb.append(httpRequest.url().pathSegments().get(i));
            sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Packs three booleans into bits. Example: foreground, screen on and not in deep sleep gives 0
     * + 2 + 4 = 6.
     */
    public static int getNetworkStateFlags() {
        long now = System.currentTimeMillis();
        boolean deepSleep = DeepSleepMonitor.getInstance()
                .isInDeepSleep(now);
        boolean fore = AppUtil.isForeground();
        PowerManager powerManager = (PowerManager) AppUtil
                .getAppContext().getSystemService(Context.POWER_SERVICE);
        boolean interactive;
        // Without a PowerManager the screen counts as off.
        if (powerManager != null) {
            interactive = powerManager.isScreenOn();
        } else {
            interactive = false;
        }
        // bit0: 深度休眠, bit1: 前台, bit2: 亮屏
        return (deepSleep ? 1 : 0) + ((fore ? 1 : 0) << 1)
                + ((interactive ? 1 : 0) << 2);
    }

    /**
     * Replaces clientIp only when the x-ocip header is non-empty and differs ignoring case, so a
     * response without the header keeps the last value. The method is synchronized, so concurrent
     * responses apply their updates one at a time.
     */
    public synchronized static void updateClientIp(Response response) {
        if (response == null) {
            return;
        }
        String clientIp = response
                .header("x-ocip");
        if (!TextUtils.isEmpty(clientIp)
                && !clientIp.equalsIgnoreCase(NetMonitorUtil.clientIp)) {
            NetMonitorUtil.clientIp = clientIp;
            NetLog.warnIf("NetMonitor", "refreshClientIp: "
                    + NetMonitorUtil.clientIp, false);
        }
    }

}
