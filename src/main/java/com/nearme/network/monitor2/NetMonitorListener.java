/*
 * Turns each OkHttp call's lifecycle events into timing and outcome fields on a per-request
 * NetMonitorItem. It writes a log line at call start, connect success or failure, connection
 * acquisition, request sent and response received. Item fields are recorded only for calls
 * NetMonitorUtil reports as monitored or trackable. callStart creates the item, and later events
 * fetch it or create it by request. Separately, for every call, two synchronized maps keep the
 * remote address per call, handed out once by getCallHost, and the last successful DNS answer per
 * domain.
 */
package com.nearme.network.monitor2;

import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util2.NetLog;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class NetMonitorListener
  extends EventListener
{
  /**
   * Call to remote IP text, with IPv6 in brackets. It is set on connect failure or connection
   * acquisition and removed when no address is known.
   */
  private Map<Call, String> callHosts = Collections.synchronizedMap(new HashMap<Call, String>());
  /**
   * Read once at construction from whether the app is debuggable, then passed to every
   * NetLog.debug call here.
   */
  private boolean debugLogging = AppUtil.isDebuggable(AppUtil.getAppContext());
  /**
   * Domain to address strings from the last successful lookup; a failed or empty lookup removes
   * the entry.
   */
  private Map<String, List<String>> dnsResults = Collections.synchronizedMap(new HashMap<String, List<String>>());
  
  @Override
  public final void callEnd(Call call) {}
  
  @Override
  public final void callFailed(Call call, IOException ioe)
  {
    // The phase that failed: the request when it never completed, else the response.
    NetMonitorItem item = NetMonitorUtil.getMonitorItem(call.request());
    // retryCount is set to 1 or -1 by requestEnd, so 0 means the request was never reported sent.
    // If no item exists, responseEnd runs and creates one only for monitored or trackable calls.
    if ((item != null) && (item.retryCount == 0)) {
      requestEnd(call, false, ioe);
    } else {
      responseEnd(call, false, null, ioe);
    }
  }
  
  @Override
  public final void callStart(Call call)
  {
    newSteam(call);
  }
  
  @Override
  public final void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol)
  {
    // For HTTPS, secureConnectStart has already recorded the socket end, so only plain HTTP
    // records it here. Recording it again would overwrite firstPacketTime with the later
    // TLS-finished time.
    if (!call.request().isHttps()) {
      connectSocketEnd(call, address, proxy, null);
    }
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      // readTime is reused as the log timestamp, and costtime is measured from connectCost, the
      // call start. Example: call start 1000, dnsStart 1010, dnsEnd 1050, connectStart 1060 and
      // socket end 1120 log costtime as now − 1000, DNS as 40 and SOCKET as 60. For plain HTTP,
      // the TSL segment keeps whatever those fields already held.
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
      item.readTime = SystemClock.elapsedRealtime();
      long seq = NetMonitorUtil.getRequestSeq(call.request());
      StringBuilder builder = new StringBuilder();
      builder.append("ConnSucc");
      builder.append(" seq: ").append(seq).append(" retry: ").append(item.type).append(" result: 1").append(" costtime: ").append(item.readTime - item.connectCost);
      builder.append(" detail:\n");
      builder.append(" \t").append("(").append(seq).append(")DNS[").append(item.sslResult).append("|").append(item.sslTime - item.connectTime).append("|").append(TextUtils.isEmpty(item.httpDnsIp) ? item.host : item.httpDnsIp).append("|").append(item.sslError).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")SOCKET[").append(item.responseCode).append("|").append(item.firstPacketTime - item.requestTime).append("|").append(item.netType).append(":").append(item.carrierCode).append("|").append(item.responseMsg).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")TSL[").append(item.serverPort).append("|").append(item.totalTime - item.responseTime).append("|").append(item.serverName).append("|").append(item.serverIp).append("|").append(item.errorMessage).append("]").append("\n");
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  @Override
  public final void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe)
  {
    // A socket already marked connected means the TLS handshake failed.
    NetMonitorItem connecting = NetMonitorUtil.getMonitorItem(call.request());
    // connectSocketEnd sets responseCode to 1 once TCP is up. A failure after that point is
    // treated as a TLS handshake failure; otherwise it is a socket failure.
    if ((connecting != null) && (connecting.responseCode == 1)) {
      secureConnectEnd(call, null, ioe);
    } else {
      connectSocketEnd(call, address, proxy, ioe);
    }
    if (address != null)
    {
      InetAddress inetAddress = address.getAddress();
      String host;
      // IPv6 literals are wrapped in brackets, the form used in URLs, so they can be joined with a
      // port.
      if ((inetAddress instanceof Inet6Address)) {
        host = "[" + inetAddress.getHostAddress() + "]";
      } else {
        host = inetAddress.getHostAddress();
      }
      callHosts.put(call, host);
    }
    else
    {
      callHosts.remove(call);
    }
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
      item.readTime = SystemClock.elapsedRealtime();
      // Same three-segment layout as the success log in connectEnd, with result -1.
      long seq = NetMonitorUtil.getRequestSeq(call.request());
      StringBuilder builder = new StringBuilder();
      builder.append("ConnFailed");
      builder.append(" seq: ").append(seq).append(" retry: ").append(item.type).append(" result: -1").append(" costtime: ").append(item.readTime - item.connectCost);
      builder.append(" detail:\n");
      builder.append(" \t").append("(").append(seq).append(")DNS[").append(item.sslResult).append("|").append(item.sslTime - item.connectTime).append("|").append(TextUtils.isEmpty(item.httpDnsIp) ? item.host : item.httpDnsIp).append("|").append(item.sslError).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")SOCKET[").append(item.responseCode).append("|").append(item.firstPacketTime - item.requestTime).append("|").append(item.netType).append(":").append(item.carrierCode).append("|").append(item.responseMsg).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")TSL[").append(item.serverPort).append("|").append(item.totalTime - item.responseTime).append("|").append(item.serverName).append("|").append(item.serverIp).append("|").append(item.errorMessage).append("]").append("\n");
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  /**
   * Records the TCP connect outcome. It is called from connectEnd for HTTP, from
   * secureConnectStart for HTTPS with no error, and from connectFailed. firstPacketTime marks the
   * socket end and responseCode becomes 1 or -1. The socket time is firstPacketTime − requestTime.
   */
  public final void connectSocketEnd(Call call, InetSocketAddress address, Proxy proxy, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
    item.firstPacketTime = SystemClock.elapsedRealtime();
    if (error == null)
    {
      item.responseCode = 1;
      return;
    }
    item.responseCode = -1;
    item.responseMsg = NetworkErrorCode.classifyConnError(error);
    if ((!TextUtils.isEmpty(item.responseMsg)) && (item.responseMsg.contains(NetworkErrorCode.connError_timeout.toString()))) {
      // On a connect timeout, diagnostics run against the address and port that connectStart
      // stored in netType and carrierCode. NetDetector throttles this to once per two minutes.
      NetDetector.checkNetwork(item.netType, item.carrierCode);
    }
  }
  
  @Override
  public final void connectStart(Call call, InetSocketAddress address, Proxy proxy)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
      item.requestTime = SystemClock.elapsedRealtime();
      // Reset to 0 on each connect attempt, so a retry on another route is not seen as already
      // connected by connectFailed.
      item.responseCode = 0;
      if (address != null)
      {
        if (address.getAddress() != null) {
          // netType and carrierCode now hold the resolved address and port, replacing the URL port
          // set at call start.
          item.netType = address.getAddress().getHostAddress();
        }
        item.carrierCode = address.getPort();
      }
    }
  }
  
  @Override
  public final void connectionAcquired(Call call, Connection connection)
  {
    // OkHttp also reports pooled connections here, so callHosts is updated even when no connect
    // events fired.
    if (connection != null)
    {
      InetAddress inetAddress = connection.route().socketAddress().getAddress();
      String host;
      if ((inetAddress instanceof Inet6Address)) {
        host = "[" + inetAddress.getHostAddress() + "]";
      } else {
        host = inetAddress.getHostAddress();
      }
      callHosts.put(call, host);
    }
    else
    {
      callHosts.remove(call);
    }
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
      item.acquiredTime = SystemClock.elapsedRealtime();
      // Stays -1 when there is no socket. Otherwise it is the socket's hash, so log lines from
      // calls sharing one socket show the same value.
      int socketHash = -1;
      if (connection != null)
      {
        if (connection.socket() != null)
        {
          if (connection.socket().getInetAddress() != null) {
            item.netType = connection.socket().getInetAddress().getHostAddress();
          }
          item.carrierCode = connection.socket().getPort();
          socketHash = connection.socket().hashCode();
        }
        if (connection.protocol() != null) {
          // The protocol text, for example "h2" or "http/1.1".
          item.errorCode = connection.protocol().toString();
        }
        if (connection.handshake() != null)
        {
          // Refreshes the same handshake fields secureConnectEnd fills, which also covers reused
          // connections that skip the handshake.
          item.serverName = NetMonitorUtil.getResponseContentType(connection.handshake());
          item.serverIp = ("" + NetMonitorUtil.getResponseStatusCode(connection.handshake()));
        }
      }
      StringBuilder builder = new StringBuilder();
      builder.append("ConnAcquired");
      builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.request()));
      builder.append(" retry: ").append(item.type);
      builder.append(" address: ").append(item.netType).append(":").append(item.carrierCode);
      builder.append(" hashcode: ").append(socketHash);
      builder.append(" proto: ").append(item.errorCode);
      builder.append(" costtime: ").append(item.acquiredTime - item.connectCost);
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  @Override
  public final void connectionReleased(Call call, Connection connection) {}
  
  public final void dnsEnd(Call call, String domain, List<InetAddress> addresses, Exception error)
  {
    List<String> hostAddresses = null;
    if ((addresses != null) && (!addresses.isEmpty()))
    {
      hostAddresses = new ArrayList();
      for (InetAddress address : addresses)
      {
        if ((address instanceof Inet6Address))
        {
          StringBuilder builder = new StringBuilder();
          builder.append("[").append(address.getHostAddress()).append("]");
          hostAddresses.add(builder.toString());
        }
        else
        {
          hostAddresses.add(address.getHostAddress());
        }
      }
    }
    // The cache keeps only a lookup with no error, a non-empty domain and at least one address;
    // anything else removes the domain's entry.
    if ((error == null) && (!TextUtils.isEmpty(domain)) && (hostAddresses != null) && (!hostAddresses.isEmpty())) {
      dnsResults.put(domain, hostAddresses);
    } else {
      dnsResults.remove(domain);
    }
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
      // sslTime marks the DNS end; dnsStart stored the start in connectTime, so DNS duration is
      // sslTime − connectTime.
      item.sslTime = SystemClock.elapsedRealtime();
      // The list goes to InetAddressListUtil.handle before its size is taken, so the recorded
      // count reflects the list after that call.
      InetAddressListUtil.handle(addresses);
      if ((addresses != null) && (!addresses.isEmpty()))
      {
        item.sslResult = 1;
        // sslError holds the address count as text on success, or the classified error on failure.
        item.sslError = String.valueOf(addresses.size());
      }
      else
      {
        item.sslResult = -1;
        item.sslError = NetworkErrorCode.classifyConnError(error);
      }
    }
  }
  
  @Override
  public final void dnsStart(Call call, String domain)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call))) {
      NetMonitorUtil.getOrCreateMonitorItem(call.request()).connectTime = SystemClock.elapsedRealtime();
    }
  }
  
  /**
   * Removes the entry while returning it, so each recorded host is handed out once and a second
   * call returns null until another event records one.
   */
  public final String getCallHost(Call call)
  {
    return callHosts.remove(call);
  }
  
  /**
   * Returns the stored list instance itself, or null when the domain has no successful lookup
   * cached.
   */
  public final List<String> getDnsResult(String domain)
  {
    return dnsResults.get(domain);
  }
  
  /**
   * Called from callStart. It uses createMonitorItem where other events use
   * getOrCreateMonitorItem. It stores the retry count in type, the URL port in carrierCode, the
   * method in dnsIp and the sequence number in dnsCost.
   */
  public final void newSteam(Call call)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.createMonitorItem(call.request());
    if (call.request() != null)
    {
      item.type = NetMonitorUtil.getRetryCount(call.request());
      if (call.request().url() != null)
      {
        item.url = call.request().url().toString();
        item.urlHost = call.request().url().host();
        item.carrierCode = call.request().url().port();
      }
      item.host = NetMonitorUtil.getRequestHost(call.request());
      item.httpDnsIp = NetMonitorUtil.getHttpDnsIp(call.request());
      item.remoteIp = NetMonitorUtil.getPathSegments(call.request());
      item.dnsIp = call.request().method();
      item.dnsCost = NetMonitorUtil.getRequestSeq(call.request());
    }
    // connectCost holds the call start time, the base for every later costtime in the log lines.
    item.connectCost = SystemClock.elapsedRealtime();
    item.connectIp = NetStateMonitor.getInstance().getNetworkDetail();
    item.sslInfo = NetStateMonitor.getInstance().getNetworkExtraInfo();
    StringBuilder builder = new StringBuilder();
    builder.append("CallStart");
    builder.append(" seq: ").append(item.dnsCost);
    builder.append(" retry: ").append(item.type);
    builder.append(" method: ").append(item.dnsIp);
    builder.append(" url: ").append(item.url);
    builder.append(" port: ").append(item.carrierCode);
    builder.append(" originDn: ").append(item.host);
    builder.append(" httpDnsIp: ").append(item.httpDnsIp);
    NetLog.debug("NetMonitor", builder.toString(), debugLogging);
  }
  
  @Override
  public final void requestBodyEnd(Call call, long byteCount)
  {
    // A body end means the request was fully written, so it is reported as sent successfully.
    requestEnd(call, true, null);
  }
  
  @Override
  public final void requestBodyStart(Call call) {}
  
  public final void requestEnd(Call call, boolean success, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
    // bytesSent holds the time the request finished sending, the base for the response costtime.
    item.bytesSent = SystemClock.elapsedRealtime();
    if ((call.request() != null) && (call.request().body() != null)) {
      try
      {
        // contentLength may be -1 when unknown. If it throws, the previous value is kept.
        item.timeToFirstByte = call.request().body().contentLength();
      }
      catch (Exception ignored) {}
    }
    int code;
    if (success) {
      code = 1;
    } else {
      code = -1;
    }
    // callFailed reads this 1 or -1 to tell a request failure from a response failure.
    item.retryCount = code;
    item.redirectUrl = NetworkErrorCode.classifyRequestError(error);
    StringBuilder builder = new StringBuilder();
    builder.append("SendReq");
    builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.request()));
    builder.append(" retry: ").append(item.type);
    builder.append(" code: ").append(code);
    builder.append(" contentLength: ").append(item.timeToFirstByte);
    builder.append(" msg: ").append(item.redirectUrl);
    NetLog.debug("NetMonitor", builder.toString(), debugLogging);
  }
  
  @Override
  public final void requestHeadersEnd(Call call, Request request)
  {
    if (request.body() == null) {
      // Requests without a body report completion here, because requestBodyEnd never fires for
      // them; requestEnd then runs once per send.
      requestEnd(call, true, null);
    }
  }
  
  @Override
  public final void requestHeadersStart(Call call) {}
  
  @Override
  public final void responseBodyEnd(Call call, long byteCount) {}
  
  @Override
  public final void responseBodyStart(Call call) {}
  
  /**
   * Called with success when response headers arrive, and with failure from callFailed. queueTime
   * is the body length, or -1 without a response or body. priority is the HTTP status, or -1
   * without a response. costtime is now − bytesSent, so a request sent at 2000 with headers at
   * 2150 logs 150.
   */
  public final void responseEnd(Call call, boolean success, Response response, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
    item.redirectTime = SystemClock.elapsedRealtime();
    if ((response != null) && (response.body() != null)) {
      // Read at header time, so a body whose length is not yet known reports -1.
      item.queueTime = response.body().contentLength();
    } else {
      item.queueTime = -1L;
    }
    if (response != null) {
      item.priority = response.code();
    } else {
      item.priority = -1;
    }
    int code;
    if (success) {
      code = 1;
    } else {
      code = -1;
    }
    item.redirectCount = code;
    item.cacheStatus = NetworkErrorCode.classifyResponseError(error);
    StringBuilder builder = new StringBuilder();
    builder.append("RecvResp");
    builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.request()));
    builder.append(" retry: ").append(item.type);
    builder.append(" code: ").append(code);
    builder.append(" httpCode: ").append(item.priority);
    builder.append(" contentLength: ").append(item.queueTime);
    builder.append(" costtime: ").append(item.redirectTime - item.bytesSent);
    builder.append(" msg: ").append(item.cacheStatus);
    NetLog.debug("NetMonitor", builder.toString(), debugLogging);
  }
  
  @Override
  public final void responseHeadersEnd(Call call, Response response)
  {
    // The response is counted done at headers, so costtime excludes body download; responseBodyEnd
    // records nothing.
    responseEnd(call, true, response, null);
  }

  @Override
  public final void dnsEnd(Call call, String domain, List<InetAddress> addresses)
  {
    // OkHttp's callback carries no error, so this lookup is marked failed only when the address
    // list is empty.
    dnsEnd(call, domain, addresses, null);
  }

  @Override
  public final void secureConnectEnd(Call call, Handshake handshake)
  {
    secureConnectEnd(call, handshake, null);
  }
  
  @Override
  public final void responseHeadersStart(Call call) {}
  
  /**
   * totalTime marks the TLS end, and the TLS time is totalTime − responseTime. serverPort becomes
   * 1 on success, or -1 together with the classified SSL error. connectFailed calls this with a
   * null handshake.
   */
  public final void secureConnectEnd(Call call, Handshake handshake, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.request());
    item.totalTime = SystemClock.elapsedRealtime();
    item.serverName = NetMonitorUtil.getResponseContentType(handshake);
    item.serverIp = ("" + NetMonitorUtil.getResponseStatusCode(handshake));
    if (error == null)
    {
      item.serverPort = 1;
      return;
    }
    item.serverPort = -1;
    item.errorMessage = NetworkErrorCode.classifySslError(error);
  }
  
  @Override
  public final void secureConnectStart(Call call)
  {
    // TLS starting means TCP is up, so the socket end is recorded here as a success before the
    // handshake; responseTime then marks the TLS start.
    connectSocketEnd(call, null, null, null);
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call))) {
      NetMonitorUtil.getOrCreateMonitorItem(call.request()).responseTime = SystemClock.elapsedRealtime();
    }
  }
}
