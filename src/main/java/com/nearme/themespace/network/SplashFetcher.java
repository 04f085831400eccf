/*
 * Fetches the splash data with a blocking HttpURLConnection GET, reusing a DefaultTypedRequest to
 * hold the url and headers and to parse the body into a SplashDto. The constructor copies the
 * caller's headers into that request. fetch configures the open-id interceptor, passes it the
 * request, and copies the request headers onto the connection. It reads the body only for status
 * 200, then stores timing, status, error and reqId in the stats map through buildStatMap.
 */
package com.nearme.themespace.network;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.stat.network.OpenIdInterceptor;
import com.nearme.themespace.ServerConfig;
import com.nearme.themespace.util.ClientIdUtils;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.SplashDto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 对应特殊处理的开屏网络请求相关类
 */
public final class SplashFetcher {


    private DefaultTypedRequest<SplashDto> request;
    /**
     * Replaced at the end of each fetch with the stats of that attempt; null until a fetch gets
     * that far.
     */
    private Map<String, String> stats = null;

    public SplashFetcher(String url, Map<String, String> headers) {
        request = new DefaultTypedRequest<>(0, url);
        request.setCanceled(false);
        request.setClazz(SplashDto.class);

        // A null header map is allowed and adds no headers.
        if (headers != null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                request.putHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Copies every request header onto the connection as a request property; URLConnection accepts
     * these only before it connects, hence the call before connect().
     */
    private static void applyHeaders(final URLConnection conn, final ParsedRequest request) {
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            Set<Map.Entry<String, String>> sets = headers.entrySet();
            if (sets != null) {
                Iterator<Map.Entry<String, String>> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static Map<String, String> buildStatMap(String uri, long beganTime,
                                                    long costTime, int code, Exception e, String reqid) {
        Map<String, String> stats = new HashMap<String, String>();

        stats.put("gc29", uri);
        stats.put("gc31", String.valueOf(beganTime));
        stats.put("gc28", String.valueOf(costTime));
        stats.put("gc26", String.valueOf(code));
        if (e != null) {
            stats.put("remark", e.getMessage());
        }

        if (!TextUtils.isEmpty(reqid)) {
            stats.put("reqId", reqid);
        }
        // An error is an exception, or a nonzero code outside 200 to 399; a code of 0 without an
        // exception is not counted. Example: 404 is an error, 304 is not.
        boolean error = e != null ||(code != 0 && (code < 200 || code >= 400));
        try {
            // If the network state lookup throws, the exception is printed and the map is returned
            // without that entry.
            stats.put("gc27", NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()).getName());
            if (!TextUtils.isEmpty(reqid) || error) {
                // Only failures are written to the log file, and only when debug logging is on; a
                // non-empty reqid without an error writes nothing.
                if (error && TSpaceLog.DEBUG) {
                    TSpaceLog.logToFile("splash", new StringBuilder(uri).append('#').append("failed").append
                            ('#').append(code).append('#').append(e != null ? e.getMessage() : "null").toString());

                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return stats;
    }

    /**
     * 以阻塞的方式执行网络请求.
     */
    public final SplashDto fetch() {
        HttpURLConnection connection;
        int code = 0;// 网络请求异常时用code 0
        byte[] body = null;
        Exception exception = null;
        String reqid = null;
        long beganTime = 0;
        long endTime = 0;
        beganTime = System.currentTimeMillis();

        SplashDto responseBody = null;
        if (TSpaceLog.DEBUG) {
            TSpaceLog.logDebug("network", "HttpURLConnection execute:" + request.getUrl());
        }
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();

            // With ServerConfig.isDisabled true, the client id is set as the open id override;
            // otherwise the client id is configured only once CTA is passed, and an empty string
            // before that.
            if (ServerConfig.isDisabled()) {
                OpenIdInterceptor.setOpenIdOverride(ClientIdUtils.getClientId(AppUtil.getAppContext()));
            } else {
                boolean isCTAPass = AppUtil.isCtaPass();
                OpenIdInterceptor.configure(isCTAPass ? ClientIdUtils.getClientId(AppUtil.getAppContext()) : "", false);
            }

            OpenIdInterceptor openIdInterceptor = new OpenIdInterceptor();
            // Runs before applyHeaders, so any headers the interceptor adds to the request are
            // copied onto the connection too.
            openIdInterceptor.onStart(request);

            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            // The same timeout applies to connecting and to each read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            applyHeaders(connection, request);

            if (TSpaceLog.DEBUG) {// show request headers.
                StringBuilder debugMsg = new StringBuilder();
                debugMsg.append("HttpURLConnection headers of :").append(request.getUrl()).append(":\n");
                Map<String, String> headers = request.getHeaders();
                if (headers != null) {
                    Set<Map.Entry<String, String>> headerEntry = headers.entrySet();
                    for (Map.Entry<String, String> entry : headerEntry) {
                        if (entry != null) {
                            debugMsg.append(entry.getKey()).append(":");
                            debugMsg.append(entry.getValue()).append("\n");
                        }
                    }
                }
                TSpaceLog.logDebug("network", debugMsg.toString());
            }
            connection.connect();
            code = connection.getResponseCode();
            if (TSpaceLog.DEBUG) {
                TSpaceLog.logDebug("network", "HttpURLConnection execute end:" + request.getUrl()
                                       + ", code:" + code);
            }

            // Only 200 reads and parses a body; any other status returns null but still records
            // stats with that code.
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                if (inputStream == null) {
                    // This early return skips the stats update, so stats keeps the value from an
                    // earlier fetch.
                    return null;
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n = 0;
                try {
                    // Reads in 1024-byte chunks until end of stream, holding the whole body in
                    // memory.
                    while ((n = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, n);
                    }
                    body = bos.toByteArray();
                } finally {
                    // Close failures other than RuntimeException are ignored; a RuntimeException
                    // reaches the outer catch and is recorded as the exception.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (RuntimeException e2) {
                            throw e2;
                        } catch (Exception e) {
                            /* ignore */
                        }
                    }
                }
                bos.close();

                //check response data
                NetworkResponse response = new NetworkResponse();
                response.code = code;
                response.body = body;
                // parseResponse decides the result; anything that is not a SplashDto, including
                // null, leaves responseBody null.
                Object data = request.parseResponse(response);
                if(data instanceof SplashDto){
                    responseBody = (SplashDto) data;
                }
            }
            // The reqId header is read for any status that got this far without throwing, and is
            // passed on to the stats map.
            reqid = connection.getHeaderField("reqId");

        } catch (Exception e) {
            // Any failure, from opening the URL to parsing, ends here; the method then returns
            // null unless a SplashDto was already parsed.
            exception = e;
            if (TSpaceLog.DEBUG) {
                TSpaceLog.logInfo("network", "HttpURLConnection execute end:" + request.getUrl()
                                    + ", Exception:" + e.getMessage());
            }
        }
        endTime = System.currentTimeMillis();
        // Milliseconds from before the connection was opened until now, including interceptor
        // setup and parsing.
        long costTime = endTime - beganTime;

        stats = buildStatMap(request.getUrl(), beganTime, costTime, code, exception, reqid);


        return responseBody;
    }
}
