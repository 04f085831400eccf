/*
 * Runs HTTP requests on one lazily built OkHttpClient, turning each NetworkRequest into an OkHttp
 * Request, following 301 and 302 itself, and reporting per-request statistics. The listener,
 * hostname verifier and interceptors must be set before the first execute, because
 * initOkHttpClient reads them only once, when it builds the client. Each attempt gets an extras
 * map, attached as a Map tag, carrying a retry count, entries copied from getResponseHeaders, a
 * timeout and optional protocols. clientFor uses the timeout and protocols to reuse or derive a
 * client, and interceptors and the shared event listener can read the rest. Responses go through
 * OkHttpConverter, and failures either go to the request's handler, which lets the loop try again,
 * or are thrown.
 */
package com.nearme.network.engine.cache;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.network.cache.CacheManager;
import com.nearme.network.cache.CacheStore;
import com.nearme.network.config.RemoteConfig;
import com.nearme.network.dns.DnsResolver;
import com.nearme.network.engine.HttpEngine;
import com.nearme.network.error2.GeneralNetworkException;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.error2.NetworkUnavailableException;
import com.nearme.network.error2.PreconditionFailedException;
import com.nearme.network.error2.WrappedNetworkException;
import com.nearme.network.request2.GzipRequestBody;
import com.nearme.network.request2.NetworkRequest;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.RequestBody;
import com.nearme.network.request2.RequestListener;
import com.nearme.network.monitor2.DeepSleepMonitor;
import com.nearme.network.monitor2.NetMonitorItem;
import com.nearme.network.monitor2.NetMonitorListener;
import com.nearme.network.monitor2.NetMonitorUtil;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.monitor2.NetworkErrorCode;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkConfig;
import com.nearme.network.util2.NetworkEnv;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.conscrypt.ClientSessionContext;
import org.conscrypt.Conscrypt;
import org.conscrypt.FileClientSessionCache;
import org.conscrypt.OpenSSLContextImpl;
import org.conscrypt.SSLClientSessionCache;

public class OkHttpEngine implements HttpEngine {

    /**
     * Built once by initOkHttpClient and used for every call; clientFor derives variants from it.
     */
    private OkHttpClient client;
    private HostnameVerifier hostnameVerifier;
    /**
     * Notified at the start and end of a request, but only when its shouldRetry returns true for
     * that request.
     */
    private RequestListener listener;
    /**
     * A single NetMonitorListener that the event-listener factory returns for every call, so it
     * sees events from all calls. OkHttpConverter asks it for the call's host and for the DNS
     * result of the URL host.
     */
    private NetMonitorListener dns;
    /**
     * Supplies cache store 2 to the trust manager; when this is null, the trust manager gets a
     * null store.
     */
    protected CacheManager requestConfig;

    public final int maxRetryCount = 5;

    /**
     * Read only when the client is built, so interceptors added after the first execute are not
     * used.
     */
    final List<Interceptor> interceptors = new ArrayList();

    public OkHttpEngine(CacheManager requestConfig) {
        this.requestConfig = requestConfig;
    }

    @Override
    public final void setInterceptor(RequestListener listener) {
        // Stores the RequestListener that execute notifies.
        this.listener = listener;
    }

    @Override
    public final void setConnectionPool(Interceptor interceptor) {
        // Queues an OkHttp interceptor; the queued interceptors are added to the builder in list
        // order when the client is first built.
        interceptors.add(interceptor);
    }

    private void initOkHttpClient(NetworkRequest request) {
        if (client == null) {
            synchronized (OkHttpEngine.this) {
                // Checked again under the lock so that concurrent first calls build only one
                // client.
                if (client == null) {
                    long start = SystemClock.elapsedRealtime();
                    NetLog.warn("network", "Init OkHttpClient: " + (request == null ? "" : request.getUrl()));

                    // Registered once, together with the first client; execute later reads network
                    // details from NetStateMonitor.
                    NetworkUtil.addNetWorkStateChangedListener(NetStateMonitor.getInstance());
                    DeepSleepMonitor.getInstance().startMonitor();

                    // Automatic redirects are turned off so that 301 and 302 reach execute, which
                    // follows them itself with its own limit and Host handling. The 30-second
                    // timeouts match the 30000 ms default in getTimeout, so a request with the
                    // default timeout keeps this client.
                    OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();

                    //设置超时时间
                    newBuilder.connectTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .followSslRedirects(false)
                            .followRedirects(false);

                    //海外环境使用自定义DNS
                    if (AppUtil.isOversea()) {
                        newBuilder.dns(new DnsResolver());
                    }

                    //HTTPS校验开关，默认开启
                    String httpsTest = System.getProperty("HTTPS_CHECK", "true");
                    // Boolean.valueOf is true only for "true" in any letter case. Any other value
                    // of the property, such as "yes", turns the check off and selects the platform
                    // hostname verifier below.
                    NetworkConfig.httpsCheckEnabled = Boolean.valueOf(httpsTest);

                    dns = new NetMonitorListener();
                    newBuilder.eventListenerFactory(new EventListener.Factory() {
                        @Override
                        public EventListener create(Call call) {
                            return dns;
                        }
                    });

                    X509TrustManager x509TrustManager;
                    try {
                        x509TrustManager = getDefaultTrustManager();
                        CacheStore cacheStore = requestConfig == null ? null : requestConfig.getCacheStore(2);
                        CertChainTrustManager trustManager;
                        try {
                            // Probes the platform trust manager's class for this method by
                            // reflection. Only whether the method exists decides which wrapper is
                            // used; the method is not called here.
                            x509TrustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", X509Certificate.class);
                            trustManager = new SystemCertTrustManager(x509TrustManager, cacheStore);
                        } catch (NoSuchMethodException e) {
                            if (NetworkConfig.debuggable) Log.i("network", "init OkHttpClient, no method: findTrustAnchorByIssuerAndSignature");
                            trustManager = new CertChainTrustManager(x509TrustManager, cacheStore);
                        }

                        // Conscrypt, with its on-disk TLS session cache, is used only in
                        // non-debuggable builds where it is available; otherwise the platform TLS
                        // provider is used.
                        if (NetworkConfig.notDebuggable && Conscrypt.isAvailable()) {
                            newBuilder.sslSocketFactory(newConscryptSocketFactory(trustManager), trustManager);
                        } else {
                            newBuilder.sslSocketFactory(newSslSocketFactory(trustManager), trustManager);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Explicit connection specs on Android 10+
                                newBuilder.connectionSpecs(
                                        Util.immutableList(
                                                new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}));
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure here leaves the builder without a custom socket factory, so
                        // the client falls back to OkHttp's default TLS setup and trust.
                        e.printStackTrace();
                    }

                    if (!NetworkConfig.httpsCheckEnabled) {
                        newBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                    } else {
                        // Uses the verifier passed to setHostnameVerifier; it must be set before
                        // the first execute, because the builder reads it only here.
                        newBuilder.hostnameVerifier(hostnameVerifier);
                    }

                    if (interceptors.size() > 0) {
                        for (Interceptor interceptor : interceptors) {
                            newBuilder.addInterceptor(interceptor);
                        }
                    }
                    client = newBuilder.build();

                    Log.w("network", "Init OkHttpClient end, cost: " + (SystemClock.elapsedRealtime() - start) + " " + (request == null ? "" : request.getUrl()));
                }
            }
        }
    }

    @Override
    public NetworkResponse execute(NetworkRequest request) throws NetworkException {
        if (NetworkConfig.debuggable) {
            Log.i("network", "OkHttpEngine, execute: " + request.getUrl());
        }

        // 0:GET 1:POST 2:PUT 4:HEAD
        if (request == null || !(request.getMethod() == 0
                || request.getMethod() == 2
                || request.getMethod() == 1
                || request.getMethod() == 4)) {
            // Any other method code, such as 3, is rejected before the client is built.
            throw new NetworkException(new IllegalArgumentException("request cannot be null ! or current protocol is not support"));
        }
        // 初始化各个监听
        initOkHttpClient(request);

        // onStart runs only if shouldRetry returns true for the request; the same check gates
        // every onFailure call below.
        if (listener != null) {
            if (listener.shouldRetry(request)) {
                listener.onStart(request);
            }
        }
        // retryCount goes into each attempt's REQUEST_RETRY_COUNT extra. redirectCount counts
        // followed 301 and 302 responses. Once lastRedirectUrl is set, later failures carry that
        // redirect target.
        int retryCount = 0;
        String lastRedirectUrl = null;
        int redirectCount = 0;

        // 请求级Seq号
        long requestSeq = NetMonitorUtil.assignRequestSeq(request);
        // rct is wall-clock time, used for the ct header and the stats report; startTime below is
        // elapsed time, used to compute cost.
        long rct = System.currentTimeMillis();
        String keyUrl = null;
        boolean isVerify = false;

        if (!TextUtils.isEmpty(request.getUrl())) {
            // URLs that do not start with "http:", in any letter case, get the tracking headers.
            // They go into the request's own header map, so every rebuilt attempt and every
            // redirect carries them again.
            if (!request.getUrl().toLowerCase().startsWith("http:")) {
                request.getHeaders().put("rsq", String.valueOf(requestSeq));
                request.getHeaders().put("ct", String.valueOf(rct));
                request.getHeaders().put("appid", NetworkEnv.getProductName());
                request.getHeaders().put("appversion", NetworkEnv.getVersion());
            }
        }

        // 重试日志
        ArrayList<NetMonitorItem> retryDataList = new ArrayList<NetMonitorItem>();

        // load 网络状态
        NetStateMonitor.getInstance();
        // Network state is captured once, before the first attempt, so every stats report for this
        // request uses the same values.
        String sourceInfo = NetStateMonitor.getInstance().getNetworkDetail();
        String netDetail = NetStateMonitor.getInstance().getNetworkExtraInfo();
        int networkFlags = NetMonitorUtil.getNetworkStateFlags();
        long startTime = SystemClock.elapsedRealtime();
        NetworkResponse rsp = null;

        // Each pass is one attempt. It ends by returning a response, by throwing, or by continuing
        // after a redirect or after the request's handler accepts an error.
        while (true) {
            Call call = null;
            Request rawRequest = null;

            try {
                // The OkHttp request and its extras map are rebuilt on every pass from the current
                // state of the NetworkRequest, which a redirect changes.
                rawRequest = buildRequest(request).build();

                // 如果重试次数大于0， 清除外接的dns服务器
                rawRequest.tag(Map.class).put("REQUEST_RETRY_COUNT", String.valueOf(retryCount));
                // The stats key and the trackable flag are fixed on the first attempt, so after a
                // redirect they still refer to the first URL. If buildRequest throws on the first
                // pass, isVerify stays false and nothing is recorded.
                if (retryCount <= 0) {
                    keyUrl = NetMonitorUtil.getRequestUrl(rawRequest);
                    isVerify = NetMonitorUtil.isRequestTrackable(rawRequest);
                } else {
                    // The key is copied again into each rebuilt extras map from the request's
                    // response headers, so it has to be removed on every later pass.
                    rawRequest.tag(Map.class).remove("extHttpDnsIp");
                }
                if (NetworkConfig.debuggable) {
                    Log.i("network", "OkHttpEngine, headers of : " + request.getUrl() + ":\n"
                            + rawRequest.headers());
                }

                // Uses the shared client unless this request's timeout or protocols differ from
                // it.
                call = clientFor(rawRequest).newCall(rawRequest);

                Response response = call.execute();

                // 尝试更新监控的ClientIp
                NetMonitorUtil.updateClientIp(response);
                // 尝试处理网关配置
                com.nearme.network.gateway.DnsGatewayManager.getInstance().handleGatewayCommand(response);
                // 刷新配置
                RemoteConfig.refreshIfNeeded();
                // 缓存Idc
                com.nearme.network.gateway.DnsGatewayManager.getInstance().cacheIdc(response);

                //处理302重定向
                if (request.isRetryEnabled() && (response.code() == 301 || response.code() == 302)) {
                    // Redirects are followed only when isRetryEnabled is true; otherwise the 301
                    // or 302 is returned like any other response.
                    redirectCount += 1;

                    // Counted across the whole loop, so the sixth redirect within one execute
                    // fails.
                    if (redirectCount > 5) {
                        throw new WrappedNetworkException(request.getUrl(),
                                new ProtocolException("Too many follow-up requests: " + redirectCount
                                        + "origin url is:" + request.getUrl()));
                    }

                    String redirectUrl = response.header("Location");

                    if (redirectUrl != null && redirectUrl.startsWith("/")) {
                        String originUrl = request.getUrl();
                        String path = new java.net.URL(originUrl).getPath();
                        if (path.contains(":")) {
                            String[] splitPath = path.split(":");
                            if (splitPath != null && splitPath.length == 2) {
                                path = splitPath[0];
                            }
                        }
                        redirectUrl = path.length() > 1 ? originUrl.replace(path, redirectUrl)
                                : new java.net.URL(new java.net.URL(originUrl), redirectUrl).toString();
                    }

                    if (NetworkConfig.debuggable) {
                        Log.i("network", "OkHttpEngine, 302 happened, originUrl: " + request.getUrl() + ", redirectUrl: " + redirectUrl);
                    }

                    // A 301 or 302 without a Location ends the request with this error.
                    if (TextUtils.isEmpty(redirectUrl)) {
                        throw new WrappedNetworkException(request.getUrl(),
                                new ProtocolException("redirect url is empty,origin url is:" + request.getUrl()));
                    }

                    // 重定向到不同源的地址时移除host
                    boolean isSameio = isSameOrigin(request.getOriginalUrl(), redirectUrl);

                    // An explicit Host header is kept only when the scheme, host and port all
                    // match; otherwise it would be sent to the other server.
                    if (!isSameio) {
                        request.removeHeader("host");
                    }
                    // Later passes build from this URL.
                    request.setUrl(redirectUrl);
                    lastRedirectUrl = redirectUrl;

                    // The next attempt's retry count is this attempt's count plus one, and the
                    // redirect is recorded as a successful attempt.
                    retryCount = NetMonitorUtil.getRetryCount(rawRequest) + 1;
                    recordNetMonitor(isVerify, rawRequest, requestSeq, true, null, retryDataList);
                    // 重定向时，释放response body
                    ResponseBody body = response.body();

                    if (body != null) {
                        // Closing the unused body frees the connection before the next pass.
                        body.close();
                    }

                    continue;
                }

                // Any response that is not a followed redirect is returned, whatever its status;
                // status codes are not turned into errors here.
                rsp = OkHttpConverter.toEngineResponse(response, call, dns);

                // On success the listener's onFailure is called with the response and a null
                // error, again only when shouldRetry allows it.
                if (listener != null) {
                    if (listener.shouldRetry(request))
                        listener.onFailure(request, rsp, null);
                }
                if (NetworkConfig.debuggable) {
                    Log.i("network",
                            "OkHttpEngine, execute end, originUrl: " + request.getOriginalUrl()
                                    + ", url: " + request.getUrl() + ", code: "
                                    + rsp.code);
                }

                recordNetMonitor(isVerify, rawRequest, requestSeq, true, null,
                        retryDataList);

                long cost = SystemClock.elapsedRealtime() - startTime;
                logNetMonitor(isVerify, keyUrl, requestSeq, rct, true, cost, null,
                        retryDataList, sourceInfo, netDetail, networkFlags);

                return rsp;

            } catch (Exception ex) {
                ex.printStackTrace();

                // 更新重试日志
                recordNetMonitor(isVerify, rawRequest, requestSeq, false, ex, retryDataList);

                // Walks to the innermost cause, so a library exception wrapped inside other
                // exceptions is still recognised.
                Throwable cause = ex;

                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }

                if (NetworkConfig.debuggable) {
                    Log.i("network", "Exception cause: " + cause);
                }

                // These three types end the request at once. The call is cancelled, the error
                // message is set to the URL, and the root cause itself is thrown without going to
                // the request's handler.
                if (cause instanceof PreconditionFailedException
                        || cause instanceof GeneralNetworkException
                        || cause instanceof NetworkUnavailableException) {

                    // call is null when building the request failed, so no URL is attached in that
                    // case.
                    if (call != null) {
                        call.cancel();
                        ((NetworkException) cause).setMessage(String.valueOf(call.request().url()));
                    }

                    if (listener != null) {
                        if (listener.shouldRetry(request))
                            listener.onFailure(request, rsp, (NetworkException) cause);
                    }
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    logNetMonitor(isVerify, keyUrl, requestSeq, rct, false, cost, cause,
                            retryDataList, sourceInfo, netDetail, networkFlags);
                    throw (NetworkException) cause;
                } else {
                    try {
                        NetworkException error;

                        // After a redirect, the error carries the last redirect target instead of
                        // the original URL.
                        if (TextUtils.isEmpty(lastRedirectUrl)) {
                            error = new NetworkException(ex);
                        } else {
                            error = new WrappedNetworkException(lastRedirectUrl, ex);
                        }
                        if (call != null) {
                            call.cancel();
                            error.setMessage(String.valueOf(call.request().url()));
                        }
                        // A handler that returns normally lets the loop try again with the next
                        // retry count. A handler that throws, or a missing handler, leads to the
                        // catch below, which reports and rethrows.
                        if (request.getHandler() != null)
                            request.getHandler().handle(request, error);
                        else {
                            throw error;
                        }
                        retryCount = NetMonitorUtil.getRetryCount(rawRequest) + 1;
                    } catch (Exception e) {
                        if (listener != null) {
                            if (listener.shouldRetry(request))
                                listener.onFailure(request, rsp, e);
                        }
                        // 异常情况：说明请求到了manager层，属于接口访问失败
                        long cost = SystemClock.elapsedRealtime() - startTime;
                        logNetMonitor(isVerify, keyUrl, requestSeq, rct, false, cost, e,
                                retryDataList, sourceInfo, netDetail, networkFlags);

                        throw e;
                    }
                }
            }
        }
    }

    /**
     * 异常case的时候，即使没有请求到服务器，也记录stat;
     */
    private static void logNetMonitor(boolean isVerify, String key, long requestSeq, long rct,
                                      boolean successfull, long cost, Throwable throwable, ArrayList<NetMonitorItem> retryData,
                                      String sourceInfo, String netDetail, int networkFlags) {
        // Reports only for requests judged trackable on the first attempt, and sends the collected
        // per-attempt items with the report.
        if (isVerify) {
            NetMonitorUtil.reportRequestStat(key, requestSeq, rct, successfull, cost,
                    throwable, retryData, sourceInfo, netDetail, networkFlags);
        }
    }


    /**
     * 更新重试日志
     */
    private static void recordNetMonitor(boolean isVerify, Request req, long requestSeq,
                                         boolean success, Exception ex, ArrayList<NetMonitorItem> retryDataList) {
        // Adds one item per attempt. retryFlag is 1 for a success or a followed redirect and -1
        // for a failure, and extra holds what classifyError gives for ex, which is null on
        // success.
        if (isVerify && req != null) {

            NetMonitorItem item = NetMonitorUtil.getMonitorItem(req);
            if (item != null) {
                item.retryFlag = success ? 1 : -1;
                item.extra = NetworkErrorCode.classifyError(ex, false);
                retryDataList.add(item);
            } else {
                NetLog.warnIf("NetMonitor",
                        "updateNetMonitorData fail, item is null, " + requestSeq, false);
            }
        }

    }

    @Override
    public final void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    private static Request.Builder buildRequest(NetworkRequest request) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(request.getUrl());
        // Values that travel with the request to the interceptors and the event listener.
        Map<String, Object> extras = new HashMap<String, Object>();
        requestBuilder.tag(Map.class, extras);

        // The lower-case "host" entry is sent as Host here. The loop below sets the same value
        // again, since header replaces by name regardless of letter case.
        if (request.getHeaders() != null && request.getHeaders().get("host") != null) {
            requestBuilder.header("Host", request.getHeaders().get("host"));
        }

        requestBuilder.tag(request.getTag());

        // Entries with an empty name or value are skipped; header replaces, so each name is sent
        // once.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }

        // These entries are not sent. They go into the extras map, where execute removes
        // extHttpDnsIp on retries; getTimeout reads extTimeout from the same request map.
        Map<String, String> responseHeaders = request.getResponseHeaders();

        if (responseHeaders != null && responseHeaders.size() > 0) {
            for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
                if (!TextUtils.isEmpty(header.getKey())) {
                    extras.put(header.getKey(), header.getValue());
                }
            }
        }

        RequestBody body = null;
        if (request.getBody() != null) {
            // When isCanceled returns true, the body is gzip-wrapped and marked with
            // Content-Encoding: gzip; otherwise it is sent unchanged.
            if (request.isCanceled()) {
                requestBuilder.header("Content-Encoding", "gzip");
                body = new GzipRequestBody(request.getBody());
            } else {
                body = request.getBody();
            }
        }
        // GET and HEAD ignore any body. POST and PUT require one, and OkHttpConverter throws
        // IOException when it is missing.
        if (request.getMethod() == 0) {
            requestBuilder.get();
        } else if (request.getMethod() == 4) {
            requestBuilder.head();
        } else if (request.getMethod() == 1) {
            requestBuilder.post(OkHttpConverter.toRequestBody(body));
        } else if (request.getMethod() == 2) {
            requestBuilder.put(OkHttpConverter.toRequestBody(body));
        }
        //设置超时时间
        extras.put(REQUEST_TIMEOUT, getTimeout(request));
        // Each version name goes through Protocol.get, which throws IOException for an unknown
        // name and so fails this attempt.
        if (request.getProtocols() != null && !request.getProtocols().isEmpty()) {
            List<Protocol> protocols = new ArrayList<>();
            for (NetworkRequest.HttpVersion protocol : request.getProtocols()) {
                protocols.add(Protocol.get(protocol.toString()));
            }
            extras.put(REQUEST_PROTOCOLS, protocols);
        }

        return requestBuilder;
    }

    private static final String REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
    private static final String REQUEST_PROTOCOLS = "REQUEST_PROTOCOLS";

    /**
     * The shared client, or one derived from it (same pool and dispatcher) when the request asks
     * for another timeout or other protocols.
     */
    @SuppressWarnings("unchecked")
    private OkHttpClient clientFor(Request rawRequest) {
        // A request without the extras map uses the shared client.
        Map<String, Object> extras = rawRequest.tag(Map.class);
        if (extras == null) {
            return client;
        }
        Object timeout = extras.get(REQUEST_TIMEOUT);
        Object protocols = extras.get(REQUEST_PROTOCOLS);
        // Only an Integer that differs from the client's connect timeout counts. getTimeout
        // returns 30000 by default, which equals the 30-second client, so a request with the
        // default timeout reuses it.
        boolean otherTimeout = timeout instanceof Integer && (Integer) timeout != client.connectTimeoutMillis();
        if (!otherTimeout && protocols == null) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (otherTimeout) {
            long millis = (Integer) timeout;
            // One value sets all three timeouts. For example, extTimeout 10000 gives 10-second
            // connect, read and write timeouts on a client that shares the pool and dispatcher
            // through newBuilder.
            builder.connectTimeout(millis, TimeUnit.MILLISECONDS)
                    .readTimeout(millis, TimeUnit.MILLISECONDS)
                    .writeTimeout(millis, TimeUnit.MILLISECONDS);
        }
        if (protocols != null) {
            // OkHttp rejects a list without http/1.1, unless the list is h2_prior_knowledge alone,
            // by throwing IllegalArgumentException. execute catches it as a failed attempt.
            builder.protocols((List<Protocol>) protocols);
        }
        return builder.build();
    }

    private static int getTimeout(NetworkRequest request) {
        // Parses extTimeout in milliseconds; a missing map, a missing key or a non-number leaves
        // 30000. Values of 5000 or less, or above 30000, also become 30000. For example, 10000
        // stays 10000, while 5000 and 60000 both become 30000.
        int timeout = 30000;
        try {
            String extTimeout = request.getResponseHeaders().get("extTimeout");
            timeout = Integer.parseInt(extTimeout);
        } catch (Throwable e) {
        }
        if (timeout <= 5000 || timeout > 30000) {
            timeout = 30000;
        }
        return timeout;
    }

    private static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required, because the custom trust managers wrap it.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    private static SSLSocketFactory newSslSocketFactory(X509TrustManager certTrustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source select the provider defaults; only the
            // trust manager is custom.
            sslContext.init(null, new TrustManager[] { certTrustManager }, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    private static boolean isSameOrigin(String originRedirectUrl, String redirectUrl) {
        boolean ret = false;
        try {
            URL originUrl = new URL(originRedirectUrl);
            URL newRedirectUrl = new URL(redirectUrl);
            ret = originUrl.getHost().equals(newRedirectUrl.getHost())
                    && originUrl.getPort() == newRedirectUrl.getPort()
                    && originUrl.getProtocol().equals(newRedirectUrl.getProtocol());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static SSLSocketFactory newConscryptSocketFactory(X509TrustManager certTrustManager) {
        SSLClientSessionCache sessionCache = null;
        try {
            // Sessions are kept on disk in the app's private sslcache directory so TLS sessions
            // can be resumed after the process restarts. If the directory fails, the context works
            // without the persistent cache.
            sessionCache = FileClientSessionCache.usingDirectory(AppUtil.getAppContext().getDir("sslcache", Context.MODE_PRIVATE));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            OpenSSLContextImpl sslContext = (OpenSSLContextImpl) Conscrypt.newPreferredSSLContextSpi();
            sslContext.engineInit(null, new TrustManager[] { certTrustManager }, null);

            if (sessionCache != null) {
                ((ClientSessionContext) sslContext.engineGetClientSessionContext()).setPersistentCache(sessionCache);
                // A size of 0 means no limit on cached sessions, and a timeout of 604800 seconds
                // keeps sessions for seven days.
                sslContext.engineGetClientSessionContext().setSessionCacheSize(0);
                sslContext.engineGetClientSessionContext().setSessionTimeout(604800);
            }
            return sslContext.engineGetSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
