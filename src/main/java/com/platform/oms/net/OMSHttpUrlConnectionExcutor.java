/*
 * Runs HTTP requests one at a time on a single background HandlerThread using HttpURLConnection,
 * and posts parsed results or errors back to the main thread through OMSResponseDelivery. execute
 * lazily sets up the worker handler and the delivery via checkInit, then queues doRequest on that
 * worker, so requests run in the order they were submitted. doRequest opens and configures the
 * connection, decides whether a body is sent, sets headers and streaming mode, writes the body,
 * then reads the status, headers and, when hasResponseBody allows, the body stream. The request
 * object parses the response on the worker thread; MalformedURLException and IOException are
 * wrapped in OMSHttpError and delivered as errors.
 */
package com.platform.oms.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.platform.usercenter.common.lib.utils.UCLogUtil;
import com.platform.usercenter.common.lib.utils.Version;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * This class is used for executing httpUrlConnection request in single thread. It means all http
 * requests in sub thread are processed in order.
 *
 */
class OMSHttpUrlConnectionExcutor {
    /**
     * handler
     */
    private static Handler mRequestHandler;

    private static final int MSG_REQUEST = 0x1da;

    /**
     * This instance
     */
    private static OMSHttpUrlConnectionExcutor sInstance;
    /**
     * Delivers results and errors to the main thread.
     */
    private OMSResponseDelivery mDelivery;


    /**
     * A private constructor
     */
    private OMSHttpUrlConnectionExcutor() {
    }

    /**
     * get the sole instance of {@link OMSHttpUrlConnectionExcutor}
     * @return the sole instance of {@link OMSHttpUrlConnectionExcutor}
     */
    public static OMSHttpUrlConnectionExcutor getInstance() {
        // Created on first call; every later call returns the same object, so all requests share
        // one worker handler and delivery.
        if (sInstance == null) {
            sInstance = new OMSHttpUrlConnectionExcutor();
        }
        return sInstance;
    }

    /**
     * To check if mRequestHandler and mDelivery is no null.
     */
    private void checkInit() {
        // Runs only when either piece is missing, so the worker thread is started once and its
        // Looper is reused by later requests.
        if (mRequestHandler == null || mDelivery == null) {
            HandlerThread mRequestThread = new HandlerThread("HttpUrlConnectionAgent");
            mRequestThread.start();
            mRequestHandler = new Handler(mRequestThread.getLooper());
            // Bound to the main Looper, so listener callbacks run on the UI thread, not on the
            // worker.
            mDelivery = new OMSResponseDelivery(new Handler(Looper.getMainLooper()));
        }
    }


    public void execute(final OMSHttpRequest request) {
        checkInit();
        // The handler has a single Looper, so each doRequest finishes before the next queued one
        // starts.
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                doRequest(request);
            }
        });
    }

    /**
     * Execute the request
     * @param <T> Result from server
     * @param request {@link OMSHttpRequest}
     */
    private <T> void doRequest(OMSHttpRequest<T> request) {
        checkInit();
        try {
            // Refuses to run on the UI thread; this IllegalStateException is not caught by the
            // handlers below.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("network request should not be called from the main/UI thread.");
            }
            URL url = new URL(request.getUrl());
            HttpURLConnection urlConnection = openConnection(request, url);
            urlConnection.setRequestMethod(request.getMethod().toString());
            // Computed once and reused for doOutput, the content headers and the body write, so
            // all three agree.
            boolean allowBody = isAllowBody(request.getMethod(), request.getBody());
            urlConnection.setDoOutput(allowBody);
            HashMap<String, String> headers = request.getHeader();
            // The Connection header is filled in only when the caller left it unset: keep-alive on
            // KitKat and later, close before that.
            if (headers.get(OMSHttpRequest.Headers.HEAD_KEY_CONNECTION) == null) {
                headers.put(OMSHttpRequest.Headers.HEAD_KEY_CONNECTION, Version.hasKitKat() ? OMSHttpRequest.Headers.HEAD_VALUE_CONNECTION_KEEP_ALIVE : OMSHttpRequest.Headers.HEAD_VALUE_CONNECTION_CLOSE);
            }

            if (allowBody) {
                long contentLength = request.getBody().getLength();
                String contentType = request.getBody().getType();
                headers.put(OMSHttpRequest.Headers.HEAD_KEY_CONTENT_TYPE, contentType);
                // Lengths that fit an int use the int overload; a 3,000,000,000-byte body does
                // not, so on KitKat and later the long overload is looked up by reflection, and if
                // that fails, or on older versions, chunked streaming with 262,144-byte chunks is
                // used.
                if (contentLength < Integer.MAX_VALUE) {
                    urlConnection.setFixedLengthStreamingMode((int) contentLength);
                } else if (Version.hasKitKat()) {
                    try {
                        Method setFixedLengthStreamingModeMethod = urlConnection.getClass().getMethod("setFixedLengthStreamingMode", Long.TYPE);
                        setFixedLengthStreamingModeMethod.invoke(urlConnection, contentLength);
                    } catch (Throwable ignore) {
                        urlConnection.setChunkedStreamingMode(1024 * 256);
                    }
                } else {
                    urlConnection.setChunkedStreamingMode(1024 * 256);
                }
                // Content-Length carries the full long value whichever streaming mode was chosen.
                headers.put(OMSHttpRequest.Headers.HEAD_KEY_CONTENT_LENGTH, Long.toString(contentLength));
            }
            // Request properties are set from a copy of the header map.
            HashMap<String, String> headersHelp = new HashMap<>();
            headersHelp.putAll(headers);
            for (Map.Entry<String, String> entry : headersHelp.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // The body is written only after streaming mode and request properties are set,
            // because opening the output stream connects and HttpURLConnection rejects those
            // setters once connected.
            if (allowBody) {
                addBodyIfExists(urlConnection, request.getBody());
            }
            //do request
            OMSHttpResponse response = new OMSHttpResponse();
            // Connects if needed, sends the request and reads the status line; -1 means no valid
            // status line was received.
            int responseCode = urlConnection.getResponseCode();// need to do DNS resolution and generate a request.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            response.statusCode = responseCode;
            response.notModified = responseCode == HttpURLConnection.HTTP_NOT_MODIFIED;
            HashMap<String, String> resultHeaders = new HashMap<>();
            // Only the first value of each header is kept; the entry with a null key holds the
            // status line and is skipped.
            for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    resultHeaders.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            response.headers = resultHeaders;
            // No stream is opened for HEAD requests or for 1xx, 204 and 304 responses.
            if (hasResponseBody(request.getMethod(), responseCode)) {
                response.inputStream = getServerStream(responseCode, OMSHttpRequest.Headers.parseCharset(response.headers), urlConnection);
                response.readData();
            }
            // The cost time is recorded before parsing, so it covers the network exchange and the
            // data read.
            response.requestCostTimeMills(System.currentTimeMillis() - request.startMills());
            // Parsing runs here on the worker thread; only the parsed result crosses to the main
            // thread.
            mDelivery.postResponse(request, request.parserNetworkResponse(response));
        } catch (MalformedURLException e) {
            UCLogUtil.e(e);
            mDelivery.postError(request, new OMSHttpResponse.OMSHttpError(e));
        } catch (IOException e) {
            UCLogUtil.e(e);
            mDelivery.postError(request, new OMSHttpResponse.OMSHttpError(e));
        }
    }

    private HttpURLConnection openConnection(OMSHttpRequest request, URL url) throws IOException {
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so 3xx codes and their headers reach the parser as they are.
        httpUrlConnection.setInstanceFollowRedirects(false);
        httpUrlConnection.setConnectTimeout(request.getConnectTimeoutMills());
        httpUrlConnection.setReadTimeout(request.getReadTimeoutMills());
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setDoInput(true);
        // A custom socket factory is applied only to https URLs when the request supplies one, and
        // the hostname verifier is set only in that case.
        if ("https".equals(url.getProtocol()) && request.getSslSocketFactory() != null) {
            ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(request.getSslSocketFactory());
            if (request.getHostnameVerifier() != null) {
                ((HttpsURLConnection) httpUrlConnection).setHostnameVerifier(request.getHostnameVerifier());
            }
        }
        return httpUrlConnection;
    }

    /**
     * For example, GET with 200 gives true, while HEAD with any code, 101, 204 or 304 gives false.
     */
    private static boolean hasResponseBody(OMSHttpRequest.Method method, int responseCode) {
        return OMSHttpRequest.Method.HEAD != method
                && !(100 <= responseCode && responseCode < HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Check if allow request body
     * @param method
     * @param requestBody
     * @return
     */
    private static boolean isAllowBody(OMSHttpRequest.Method method, OMSHttpRequest.OMSBody requestBody) {
        // Before Lollipop a body is allowed by the method alone, excluding DELETE, whether or not
        // a body object exists; from Lollipop on a non-null body is also required.
        boolean tempFlag = method.allowRequestBody();
        if (!Version.hasL()) {
            return tempFlag && method != OMSHttpRequest.Method.DELETE;
        }
        return tempFlag && requestBody != null;
    }

    /**
     * read request body to connection
     * @param urlConnection
     * @param omsBody
     * @throws IOException
     */
    private static void addBodyIfExists(HttpURLConnection urlConnection, OMSHttpRequest.OMSBody omsBody) throws IOException {
        // Null content leaves the output stream unopened.
        byte[] bodyContent = omsBody.getContent();
        if (bodyContent != null) {
            urlConnection.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            out.write(bodyContent);
            // Closing flushes the body before getResponseCode is called.
            out.close();
        }
    }

    /**
     * Get server stream
     * @param responseCode
     * @param charset
     * @param urlConnection
     * @return
     * @throws IOException
     */
    private static InputStream getServerStream(int responseCode, String charset, HttpURLConnection urlConnection) throws IOException {
        // Codes 400 and above are read from the error stream, all others from the input stream.
        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            return getErrorStream(charset, urlConnection);
        }
        return getInputStream(charset, urlConnection);
    }

    /**
     * Get input stream
     * @param charset
     * @param urlConnection
     * @return
     * @throws IOException
     */
    private static InputStream getInputStream(String charset, HttpURLConnection urlConnection) throws IOException {
        return gzipInputStream(charset, urlConnection.getInputStream());
    }

    /**
     * Get error stream
     * @param charset
     * @param urlConnection
     * @return
     * @throws IOException
     */
    private static InputStream getErrorStream(String charset, HttpURLConnection urlConnection) throws IOException {
        return gzipInputStream(charset, urlConnection.getErrorStream());
    }

    private static InputStream gzipInputStream(String charset, InputStream inputSteam) throws IOException {
        // Decompression is chosen when the value parsed as the charset contains "gzip"; otherwise
        // the stream is returned unchanged.
        if (charset != null && charset.contains("gzip")) {
            return new GZIPInputStream(inputSteam);
        } else {
            return inputSteam;
        }
    }
}
