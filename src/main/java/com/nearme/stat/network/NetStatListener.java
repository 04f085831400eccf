/*
 * Turns network request results into statistics records. onFailure does all the reporting. For
 * most requests it reads a start time from the request id, collects tracing headers from the
 * response and the "stat" request header, and checks whether the request went to a mapped IP
 * address. It then passes all of this to reportStat, which logs it and hands a flat map to
 * StatHelper. Requests whose rewritten and original urls both end in an image or apk extension
 * skip that path. The only shared state is the static digit pattern that isIpAddress uses.
 */
package com.nearme.stat.network;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.request2.LegacyRequestListener;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.util.HostUtil;
import com.nearme.stat.StatHelper;
import com.nearme.stat.StatLog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class NetStatListener implements LegacyRequestListener {
    /**
     * Whole-string digit test that isIpAddress applies to each dot-separated part of a host.
     */
    static Pattern DIGITS_PATTERN = Pattern.compile("[0-9]*");

    @Override // com.nearme.network.request2.LegacyRequestListener
    public final void onFailure(NetworkRequest netRequest, NetworkResponse netResponse, Exception exception) {
        int statusCode = -1;
        // requests whose urls both point to images or apks are only logged when they fail
        if (netRequest != null && (!netRequest.getUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG|apk|APK)") || !netRequest.getOriginalUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG|apk|APK)"))) {
            // The start time follows the first '#' in the request id, e.g. "abc#5000" gives 5000.
            // An id without '#', or with a non-numeric second part, leaves 0, and the parse error
            // is ignored.
            long startTime = 0;
            String requestId = netRequest.getRequestId();
            if (!TextUtils.isEmpty(requestId)) {
                String[] split = requestId.split("#");
                try {
                    if (split.length > 1) {
                        startTime = Long.valueOf(split[1]);
                    }
                } catch (Exception ignored) {
                }
            }
            // Treats the id's timestamp as a SystemClock.elapsedRealtime value, e.g. start 5000
            // and now 5300 gives 300 ms. With startTime 0 the result is the whole time since boot.
            long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
            String reqId;
            String osts;
            String xRequestId;
            String xTraceId;
            // Tracing headers come only from the response. With no response or no header map they
            // all stay null, and statusCode stays -1 when there is no response.
            if (netResponse != null) {
                statusCode = netResponse.code;
                if (netResponse.headers != null) {
                    reqId = netResponse.headers.containsKey("reqId") ? netResponse.headers.get("reqId") : null;
                    osts = netResponse.headers.containsKey("osts") ? netResponse.headers.get("osts") : null;
                    xRequestId = netResponse.headers.containsKey("x-request-id") ? netResponse.headers.get("x-request-id") : null;
                    xTraceId = netResponse.headers.containsKey("x-trace-id") ? netResponse.headers.get("x-trace-id") : null;
                } else {
                    reqId = null;
                    osts = null;
                    xRequestId = null;
                    xTraceId = null;
                }
            } else {
                reqId = null;
                osts = null;
                xRequestId = null;
                xTraceId = null;
            }
            String stat;
            // When present, the "stat" request header is reported under s_opt.
            if (netRequest != null && netRequest.getHeaders() != null && netRequest.getHeaders().containsKey("stat")) {
                stat = netRequest.getHeaders().get("stat");
            } else {
                stat = null;
            }
            String ipHost = "";
            // ipHost stays empty unless host mapping is on and every check below passes; any parse
            // exception also leaves it empty.
            if (HostUtil.isHostMappingEnabled(AppUtil.getAppContext())) {
                try {
                    String host = Uri.parse(netRequest.getOriginalUrl()).getHost();
                    String requestHost = Uri.parse(netRequest.getUrl()).getHost();
                    // the request was sent to the IP address that the original host maps to
                    if (host != null && !isIpAddress(host) && requestHost != null && isIpAddress(requestHost)
                            && requestHost.equals(Uri.parse(HostUtil.mapUrl(netRequest.getOriginalUrl())).getHost())) {
                        ipHost = requestHost;
                    }
                } catch (Exception ignored) {
                }
            }
            String customValue = netRequest.getResponseHeaders().get("");
            String extRealUrl = netRequest.getResponseHeaders().get("extRealUrl");
            // Only the original url is reported; the rewritten url shows up only through ipHost.
            reportStat(netRequest.getOriginalUrl(), startTime, elapsedRealtime, statusCode, ipHost, requestId, exception, reqId, stat, customValue, extRealUrl, osts, xRequestId, xTraceId);
            return;
        }
        if (netResponse != null) {
            statusCode = netResponse.code;
        }
        String url;
        if (netRequest != null) {
            url = netRequest.getOriginalUrl();
        } else {
            url = "request = null";
        }
        // Counts as failed on any exception or on a non-zero status outside 200–399. For example
        // 404, or -1 with no response, fails; 302 passes; 0 passes.
        boolean failed = exception != null || (statusCode != 0 && (statusCode < 200 || statusCode >= 400));
        if (failed) {
            StatLog.logForced("NetLog", "OriginUrl=" + url + "#url=" + (netRequest != null ? netRequest.getUrl() : "null") + "#failed#" + statusCode + "#" + (exception != null ? exception.getMessage() : "null"));
        }
    }

    /**
     * Nothing is recorded at start; timing depends only on the timestamp carried in the request
     * id.
     */
    @Override // com.nearme.network.request2.LegacyRequestListener
    public final void onStart(NetworkRequest netRequest) {
    }

    /**
     * Returns true for every request, so this listener never refuses a retry.
     */
    @Override // com.nearme.network.request2.LegacyRequestListener
    public final boolean shouldRetry(NetworkRequest netRequest) {
        return true;
    }

    /**
     * Builds one flat string map from the collected values and writes it to the debug log. It then
     * adds the current network type, writes a forced log line for failed requests and hands the
     * map to StatHelper.report. Optional values are added only when they are non-empty.
     */
    private static void reportStat(String originalUrl, long startTime, long duration, int statusCode, String ipHost, String requestId, Exception exception, String reqId, String stat, String customValue, String extRealUrl, String osts, String xRequestId, String xTraceId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("", originalUrl);
        hashMap.put("", String.valueOf(startTime));
        hashMap.put("", String.valueOf(duration));
        hashMap.put("", String.valueOf(statusCode));
        hashMap.put("", ipHost);
        // The raw request id is kept only when no start time could be parsed from it.
        if (startTime == 0 && requestId != null) {
            hashMap.put("", requestId);
        }
        if (exception != null) {
            hashMap.put("remark", exception.getMessage());
        }
        if (!TextUtils.isEmpty(reqId)) {
            hashMap.put("reqId", reqId);
        }
        if (!TextUtils.isEmpty(stat)) {
            hashMap.put("s_opt", stat);
        }
        if (!TextUtils.isEmpty(customValue)) {
            hashMap.put("", customValue);
        }
        if (!TextUtils.isEmpty(extRealUrl)) {
            hashMap.put("extRealUrl", extRealUrl);
        }
        if (!TextUtils.isEmpty(osts)) {
            hashMap.put("osts", osts);
        }
        if (!TextUtils.isEmpty(xRequestId)) {
            hashMap.put("x-request-id", xRequestId);
        }
        if (!TextUtils.isEmpty(xTraceId)) {
            hashMap.put("x-trace-id", xTraceId);
        }
        // Debug dump as [key:value] pairs in HashMap iteration order, which is not the order the
        // entries were put in.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            sb.append("[");
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append("]");
        }
        StatLog.logDebug("NetLog", "Stat#" + sb.toString());
        boolean failed = exception != null || (statusCode != 0 && (statusCode < 200 || statusCode >= 400));
        // The network lookup, logging and reporting are wrapped so that an exception is printed
        // rather than thrown back into the network callback.
        try {
            hashMap.put("", NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName());
            // Only failed requests get the forced log line, whether or not a reqId is present.
            if ((!TextUtils.isEmpty(reqId) || failed) && failed) {
                StatLog.logForced("NetLog", originalUrl + "" + statusCode + "#osts:" + osts + "#xRequestId:" + xRequestId + "#xTraceId:" + xTraceId + "#" + (exception != null ? exception.getMessage() : "null"));
            }
            StatHelper.report(AppUtil.getAppContext(), "", "", hashMap, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isIpAddress(String str) {
        if (str.contains("")) {
            String[] split = str.split("\\.");
            if (4 != split.length) {
                return false;
            }
            for (String part : split) {
                if (!DIGITS_PATTERN.matcher(part).matches()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
