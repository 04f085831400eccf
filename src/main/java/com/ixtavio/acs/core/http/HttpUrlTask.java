/*
 * Performs one blocking HTTP exchange over the HttpURLConnection held by the base class.
 * createHttpConnection connects, writes a POST body when there is one, then reads the status,
 * message and Content-Length and wraps them, with the headers and the raw input stream, in an
 * HttpResponse. createProxy flattens the header map to one value per name. The streams opened
 * during the exchange are kept in fields so that closeConnection, reached through
 * HttpExecutor.cancel, can close them and disconnect afterwards; the response content stays open
 * until then.
 */
package com.ixtavio.acs.core.http;

import android.content.Context;

import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.acs.log.LogUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * http task
 */
public class HttpUrlTask extends HttpURLBaseTask {
    /**
     * Set only when a POST body is written; stays null for other requests.
     */
    private OutputStream outputStream = null;
    /**
     * The same stream is handed out as the response content, so closing it here closes the stream
     * the caller reads.
     */
    private InputStream inputStream = null;

    public HttpUrlTask(Context context, String method, int connectTimeout, int readTimeout, Map<String, String> headerMap, String url, byte[] data,
                       SSLSocketFactory sslSocketFactory) {
        super(context, method, connectTimeout, readTimeout, headerMap, url, data, sslSocketFactory);
    }

    /**
     * connect, send the request body and read the response
     *
     * @return the response, or null if there is no connection or the request failed
     */
    public HttpResponse createHttpConnection() {
        HttpResponse httpResponseEntity = null;
        // The -1 defaults are carried into the response when the status or length cannot be read,
        // so callers can tell a missing value from a real one.
        int responseCode = -1;
        String errMsg = "";
        long contentLength = -1;
        if (super.connection != null) {
            try {
                long connectStart = System.currentTimeMillis();
                LogUtil2.debug("devtrace", "url=" + super.url + ",connect startTime=" + connectStart);
                // A failure here jumps to the outer catch and the method returns null, unlike
                // failures while reading the response below.
                super.connection.connect();
                long receiveStart = System.currentTimeMillis();
                LogUtil2.debug("devtrace", "url=" + super.url + ",connect endTime=" + receiveStart + ",total time=" + (receiveStart - connectStart));

                //request send
                if ("POST".equals(super.method) && super.data != null && super.data.length > 0) {
                    this.outputStream = super.connection.getOutputStream();
                    this.outputStream.write(super.data);
                    this.outputStream.flush();
                }

                long sendTime = System.currentTimeMillis();
                LogUtil2.debug("devtrace", "url=" + super.url + ",sendTime=" + (sendTime - receiveStart));

                //response receive
                try {
                    responseCode = super.connection.getResponseCode();
                    errMsg = super.connection.getResponseMessage();
                    LogUtil2.debug("HttpURLSyncTask", "responseCode=" + Integer.toString(responseCode));
                    LogUtil2.debug("HttpURLSyncTask", "errMsg=" + (errMsg != null ? errMsg : "null"));

                    // HttpURLConnection throws IOException here for error statuses such as 404;
                    // the code and message are already captured, so the response is still built
                    // with code 404, a null content stream and contentLength -1, because the
                    // header read below is skipped.
                    this.inputStream = this.connection.getInputStream();
                    String contentLengthStr = this.connection.getHeaderField("Content-Length");
                    if (!CommonUtils.isEmpty(contentLengthStr)) {
                        // A malformed header such as "abc" throws NumberFormatException and leaves
                        // contentLength at -1, while the input stream has already been opened.
                        contentLength = Long.parseLong(contentLengthStr);
                    }
                    LogUtil2.debug("HttpURLSyncTask", "contentLength=" + contentLength);
                } catch (IOException e) {
                    LogUtil2.warn("HttpURLSyncTask", "", e);
                } catch (NumberFormatException e) {
                    LogUtil2.warn("HttpURLSyncTask", "", e);
                }

                // Reached whenever connect and the optional body write succeed, even if reading
                // the response failed.
                httpResponseEntity = new HttpResponse();
                httpResponseEntity.setCode(responseCode);
                httpResponseEntity.setMessage(errMsg);
                httpResponseEntity.setContentLength(contentLength);
                httpResponseEntity.setHeaders(createProxy());
                httpResponseEntity.setContent(this.inputStream);
                long receiveEndTime = System.currentTimeMillis();
                LogUtil2.debug("devtrace", "url=" + super.url + ",receiveTime=" + (receiveEndTime - sendTime));

            } catch (IOException e) {
                LogUtil2.debug("HttpURLSyncTask", "", e);
            } catch (Exception e) {
                LogUtil2.debug("HttpURLSyncTask", "", e);
            }
        }

        return httpResponseEntity;
    }

    /**
     * response header proxy
     * @return the first value of each response header, or null if there are none
     */
    private Map<String, String> createProxy() {
        // Stays null rather than an empty map when the connection reports no headers, or only
        // headers with no values.
        Map<String, String> responseHeaderMap = null;
        Map<String, List<String>> nativeMap = super.connection.getHeaderFields();
        if (nativeMap != null && nativeMap.size() > 0) {
            LogUtil2.debug("HttpURLSyncTask", "native getResponseHeaderMap=" + nativeMap);
            Iterator it = nativeMap.entrySet().iterator();

            if (it != null) {
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> entry = (Map.Entry) it.next();
                    if (entry != null) {
                        String key = entry.getKey();
                        List<String> value = entry.getValue();
                        LogUtil2.debug("HttpURLSyncTask", "native response property key=" + key + ",value=" + (value != null ? value : "null"));

                        if (value != null && value.size() > 0) {
                            if (responseHeaderMap == null) {
                                responseHeaderMap = new HashMap<String, String>();
                            }
                            LogUtil2.debug("HttpURLSyncTask", "response property key=" + key + ",value=" + (value.get(0) != null ? value.get(0) : "null"));
                            // Only the first value is kept, so a header sent twice, such as two
                            // Set-Cookie lines, loses its second value; the null key that
                            // HttpURLConnection uses for the status line is kept as well, which
                            // HashMap allows.
                            responseHeaderMap.put(key, value.get(0));//内部只put一个value
                        }
                    }
                }
            }
        }

        return responseHeaderMap;
    }

    /**
     * close connect and out stream, in stream
     */
    public void closeConnection() {
        // Each stream is closed in its own try, so an exception while closing an earlier stream
        // does not skip the later close or the disconnect.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            LogUtil2.debug("HttpURLSyncTask", "", e);
        } catch (Exception e) {
            LogUtil2.debug("HttpURLSyncTask", "", e);
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            LogUtil2.debug("HttpURLSyncTask", "", e);
        } catch (Exception e) {
            LogUtil2.debug("HttpURLSyncTask", "", e);
        }
        try {
            // Disconnect comes last, so the streams are closed before the connection is released.
            if (super.connection != null) {
                super.connection.disconnect();
            }

        } catch (Exception e) {
            LogUtil2.debug("HttpURLSyncTask", "", e);
        }
    }
}
