/*
 * Base for an HTTP or HTTPS request built on HttpURLConnection: the constructor stores the request
 * settings, then opens and configures a connection at once, and subclasses reach it through the
 * protected fields. A URL beginning with "https" gets an HTTPS connection with an SSL socket
 * factory, and any other URL takes the plain path. On a mobile network with a system proxy host,
 * the connection goes through that proxy. Opening does not yet contact the server; if the URL is
 * empty or opening fails, connection stays null.
 */
package com.ixtavio.acs.core.http;

import android.content.Context;
import android.net.Proxy;

import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.acs.log.LogUtil2;
import com.ixtavio.acs.util.SslSocketFactories;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class  HttpURLBaseTask {

    protected Context context;
    protected Map<String, String> headerMap;
    protected HttpURLConnection
            connection;
    protected String method;
    protected String url;
    /**
     * Request body bytes kept for subclasses.
     */
    protected byte[] data;
    protected int connectTimeout;
    protected int readTimeout;
    /** The request's own factory for https; null takes SslSocketFactories' one. */
    private final SSLSocketFactory sslSocketFactory;

    /**
     * The fixed defaults set first are always replaced by the arguments, so a caller's zero
     * timeout reaches the connection as zero, which HttpURLConnection treats as no limit.
     */
    public HttpURLBaseTask(Context context, String method, int connectTimeout,
                              int readTimeout, Map<String, String> headerMap, String url, byte[] data,
                              SSLSocketFactory sslSocketFactory) {
        this.context = null;
        this.connection = null;
        this.method = null;
        this.url = null;
        this.data = null;
        this.connectTimeout = 15000;
        this.readTimeout = 15000;
        this.context = context;
        this.method = method;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headerMap = headerMap;
        this.url = url;
        this.data = data;
        this.sslSocketFactory = sslSocketFactory;
        long startTime = System.currentTimeMillis();
        if (this.url != null && this.url.startsWith("https")) {
            this.connection = this.createHttpsConnection();
        } else {
            this.connection = this.createHttpConnection();
        }
        LogUtil2.debug("dev_trace",
                "url=" + url + ",openConnection costTime=" + (System.currentTimeMillis() - startTime));
    }
    /**
     * Returns null for an empty URL or when opening throws; every failure is logged instead of
     * thrown.
     */
    private HttpURLConnection createHttpConnection() {
        CommonUtils.init();
        HttpURLConnection connection=null;
        if (!CommonUtils.isEmpty(this.url)) {
            try {
                URL httpUrl =new URL(this.url);
                // A proxy is used only on a mobile network when the system reports a default proxy
                // host; otherwise the connection is direct.
                if (CommonUtils.isMobileNetwork(this.context)) {
                    String hostRef = Proxy.getDefaultHost();
                    if (!CommonUtils.isEmpty(hostRef)) {
                        connection=(HttpURLConnection) httpUrl.openConnection(this.createProxy());
                    } else {
                        connection=(HttpURLConnection) httpUrl.openConnection();
                    }
                } else {
                    connection=(HttpURLConnection) httpUrl.openConnection();
                }
                // Applied before returning so the caller receives a connection whose method,
                // timeouts and headers are already set.
                this.applyConnectionParams(connection);
            } catch (MalformedURLException e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            } catch (IOException e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            } catch (Exception e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            }
        }

        return connection;
    }

    /**
     * Same steps as createHttpConnection, plus the socket factory: the request's own factory comes
     * first, else one from SslSocketFactories.
     */
    private HttpURLConnection createHttpsConnection() {
        CommonUtils.init();
        HttpsURLConnection connection=null;
        if (!CommonUtils.isEmpty(this.url)) {
            try {
                URL httpsUrl =new URL(this.url);
                if (CommonUtils.isMobileNetwork(this.context)) {
                    String hostRef = Proxy.getDefaultHost();
                    if (!CommonUtils.isEmpty(hostRef)){
                        connection= (HttpsURLConnection) httpsUrl.openConnection(this.createProxy());
                    }else {
                        connection= (HttpsURLConnection) httpsUrl.openConnection();
                    }
                } else {
                    connection= (HttpsURLConnection) httpsUrl.openConnection();
                }

                SSLSocketFactory sslSocketFactory=this.sslSocketFactory;
                try {
                    // If building the fallback factory fails, the error is printed and the
                    // connection keeps the platform default factory.
                    if(sslSocketFactory==null){
                        sslSocketFactory=SslSocketFactories.createSslSocketFactory(this.context);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(sslSocketFactory!=null){
                    connection.setSSLSocketFactory(sslSocketFactory);
                }

                this.applyConnectionParams(connection);
            } catch (MalformedURLException e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            } catch (IOException e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            } catch (Exception e) {
                LogUtil2.debug("HttpURLBaseTask", "", e);
            }
        }

        return connection;
    }

    /**
     * Builds an HTTP proxy from the system default host and port; callers reach it only after
     * checking that the host is non-empty.
     */
    private java.net.Proxy createProxy() {
        ///获取默认的代理地址
        String hostRef = Proxy.getDefaultHost();
        //获取默认的端口号
        int portRef = Proxy.getDefaultPort();
        //创建代理InetSocketAddress对象
        InetSocketAddress address = new InetSocketAddress(hostRef, portRef);
        //创建HTTP类型的Proxy对象
        return new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
    }

    /**
     * Must run before the connection is used, since the request method and properties cannot be
     * changed once it is connected.
     */
    private void applyConnectionParams(HttpURLConnection httpConnect) throws ProtocolException {
        if (httpConnect != null) {
            LogUtil2.debug("HttpURLBaseTask",
                    "mConnectTimeout=" + this.connectTimeout + ",mReadTimeout=" + this.readTimeout);
            httpConnect.setConnectTimeout(this.connectTimeout);
            httpConnect.setReadTimeout(this.readTimeout);
            httpConnect.setDoInput(true);
            // Method names are matched exactly: "get" or "PUT" enters neither branch and leaves
            // HttpURLConnection's default GET.
            if ("GET".equals(this.method)) {
                httpConnect.setUseCaches(true);
                httpConnect.setRequestMethod("GET");
            } else if ("POST".equals(this.method)) {
                // Output must be enabled before a POST body can be written.
                httpConnect.setDoOutput(true);
                httpConnect.setRequestMethod("POST");
            }

            // Each entry goes through setRequestProperty, so it replaces any earlier value for
            // that key; null entries are skipped, and a null key makes setRequestProperty throw,
            // which the creating method logs.
            if (this.headerMap != null && this.headerMap.size() > 0) {
                LogUtil2.debug("HttpURLBaseTask", "set request header map=" + this.headerMap);
                Iterator iterator = this.headerMap.entrySet().iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry != null) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            LogUtil2.debug("HttpURLBaseTask",
                                    "request property:key=" + key + ",value=" + value);
                            httpConnect.setRequestProperty(key, value);
                        }
                    }
                }
            } else {
                LogUtil2.debug("HttpURLBaseTask", " request header map is null.");
            }
        }

    }
}
