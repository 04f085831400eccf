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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.i;
import okhttp3.p;
import okhttp3.r;
import okhttp3.y;

/**
 * OkHttp event listener. For calls that NetMonitorUtil marks as monitored or trackable, it stamps
 * each phase into that request's NetMonitorItem and logs a line. For every call it also remembers
 * the last connect address per call and the last DNS answer per domain.
 */
public final class NetMonitorListener
  extends p
{
  /**
   * Filled for every call. An entry leaves only through getCallHost or a callback with a null
   * address or connection. IPv6 hosts are kept in brackets.
   */
  private Map<okhttp3.e, String> callHosts = new HashMap();
  /**
   * Read once when the listener is built.
   */
  private boolean debugLogging = AppUtil.isDebuggable(AppUtil.getAppContext());
  private Map<String, List<String>> dnsResults = new HashMap();
  
  @Override
  public final void callEnd(okhttp3.e call) {}
  
  @Override
  public final void callFailed(okhttp3.e call, IOException ioe) {}
  
  @Override
  public final void callStart(okhttp3.e call) {}
  
  @Override
  public final void connectEnd(okhttp3.e call, InetSocketAddress address, Proxy proxy, y protocol)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
      item.readTime = SystemClock.elapsedRealtime();
      long seq = NetMonitorUtil.getRequestSeq(call.a());
      StringBuilder builder = new StringBuilder();
      builder.append("ConnSucc");
      // The costtime is measured from connectCost, which newSteam sets at the start of the
      // attempt. For example, newSteam at 1000 and connectEnd at 1350 logs 350.
      builder.append(" seq: ").append(seq).append(" retry: ").append(item.type).append(" result: 1").append(" costtime: ").append(item.readTime - item.connectCost);
      builder.append(" detail:\n");
      // The DNS, SOCKET and TSL sections subtract start and end fields that other callbacks set. A
      // phase that did not run leaves its fields at whatever they held before.
      builder.append(" \t").append("(").append(seq).append(")DNS[").append(item.sslResult).append("|").append(item.sslTime - item.connectTime).append("|").append(TextUtils.isEmpty(item.httpDnsIp) ? item.host : item.httpDnsIp).append("|").append(item.sslError).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")SOCKET[").append(item.responseCode).append("|").append(item.firstPacketTime - item.requestTime).append("|").append(item.netType).append(":").append(item.carrierCode).append("|").append(item.responseMsg).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")TSL[").append(item.serverPort).append("|").append(item.totalTime - item.responseTime).append("|").append(item.serverName).append("|").append(item.serverIp).append("|").append(item.errorMessage).append("]").append("\n");
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  @Override
  public final void connectFailed(okhttp3.e call, InetSocketAddress address, Proxy proxy, y protocol, IOException ioe)
  {
    // The address is recorded even though the connect failed, so getCallHost reports the last
    // address tried. A null address clears the entry.
    if (address != null)
    {
      InetAddress inetAddress = address.getAddress();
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
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
      item.readTime = SystemClock.elapsedRealtime();
      long seq = NetMonitorUtil.getRequestSeq(call.a());
      StringBuilder builder = new StringBuilder();
      builder.append("ConnFailed");
      // Same three-section report as connectEnd, but with result -1.
      builder.append(" seq: ").append(seq).append(" retry: ").append(item.type).append(" result: -1").append(" costtime: ").append(item.readTime - item.connectCost);
      builder.append(" detail:\n");
      builder.append(" \t").append("(").append(seq).append(")DNS[").append(item.sslResult).append("|").append(item.sslTime - item.connectTime).append("|").append(TextUtils.isEmpty(item.httpDnsIp) ? item.host : item.httpDnsIp).append("|").append(item.sslError).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")SOCKET[").append(item.responseCode).append("|").append(item.firstPacketTime - item.requestTime).append("|").append(item.netType).append(":").append(item.carrierCode).append("|").append(item.responseMsg).append("]").append("\n");
      builder.append(" \t").append("(").append(seq).append(")TSL[").append(item.serverPort).append("|").append(item.totalTime - item.responseTime).append("|").append(item.serverName).append("|").append(item.serverIp).append("|").append(item.errorMessage).append("]").append("\n");
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  @Override
  public final void connectSocketEnd(okhttp3.e call, InetSocketAddress address, Proxy proxy, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
    item.firstPacketTime = SystemClock.elapsedRealtime();
    // A responseCode of 1 or -1 marks whether the socket connect succeeded.
    if (error == null)
    {
      item.responseCode = 1;
      return;
    }
    item.responseCode = -1;
    item.responseMsg = NetworkErrorCode.classifyConnError(error);
    // Only a timeout starts network diagnostics. They target the address and port that
    // connectStart stored in netType and carrierCode, and checkNetwork throttles repeat calls.
    if ((!TextUtils.isEmpty(item.responseMsg)) && (item.responseMsg.contains(NetworkErrorCode.connError_timeout.toString()))) {
      NetDetector.checkNetwork(item.netType, item.carrierCode);
    }
  }
  
  @Override
  public final void connectStart(okhttp3.e call, InetSocketAddress address, Proxy proxy)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
      item.requestTime = SystemClock.elapsedRealtime();
      if (address != null)
      {
        if (address.getAddress() != null) {
          // Overwrites carrierCode, which newSteam set from the URL, with the port actually
          // dialled.
          item.netType = address.getAddress().getHostAddress();
        }
        item.carrierCode = address.getPort();
      }
    }
  }
  
  @Override
  public final void connectionAcquired(okhttp3.e call, i connection)
  {
    if (connection != null)
    {
      InetAddress inetAddress = connection.a().c().getAddress();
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
    // This also fires when a pooled connection is reused and no connect callbacks run, so the
    // address fields are refreshed here from the live socket.
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
      item.acquiredTime = SystemClock.elapsedRealtime();
      // Stays -1 when there is no socket; otherwise the socket hash tells connections apart in the
      // log.
      int socketHash = -1;
      if (connection != null)
      {
        if (connection.b() != null)
        {
          if (connection.b().getInetAddress() != null) {
            item.netType = connection.b().getInetAddress().getHostAddress();
          }
          item.carrierCode = connection.b().getPort();
          socketHash = connection.b().hashCode();
        }
        if (connection.d() != null) {
          item.errorCode = connection.d().toString();
        }
        if (connection.c() != null)
        {
          item.serverName = NetMonitorUtil.getResponseContentType(connection.c());
          item.serverIp = ("" + NetMonitorUtil.getResponseStatusCode(connection.c()));
        }
      }
      StringBuilder builder = new StringBuilder();
      builder.append("ConnAcquired");
      builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.a()));
      builder.append(" retry: ").append(item.type);
      builder.append(" address: ").append(item.netType).append(":").append(item.carrierCode);
      builder.append(" hashcode: ").append(socketHash);
      builder.append(" proto: ").append(item.errorCode);
      builder.append(" costtime: ").append(item.acquiredTime - item.connectCost);
      NetLog.debug("NetMonitor", builder.toString(), debugLogging);
    }
  }
  
  @Override
  public final void connectionReleased(okhttp3.e call, i connection) {}
  
  @Override
  public final void dnsEnd(okhttp3.e call, String domain, List<InetAddress> addresses, Exception error)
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
    // A list is stored only for a successful lookup with a named domain and at least one address.
    // Any other outcome drops the domain's old entry, so getDnsResult never returns an earlier
    // answer.
    if ((error == null) && (!TextUtils.isEmpty(domain)) && (hostAddresses != null) && (!hostAddresses.isEmpty())) {
      dnsResults.put(domain, hostAddresses);
    } else {
      dnsResults.remove(domain);
    }
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call)))
    {
      NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
      item.sslTime = SystemClock.elapsedRealtime();
      InetAddressListUtil.handle(addresses);
      if ((addresses != null) && (!addresses.isEmpty()))
      {
        item.sslResult = 1;
        // On success sslError holds the address count as text, for example "2". On failure it
        // holds the error class.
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
  public final void dnsStart(okhttp3.e call, String domain)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call))) {
      NetMonitorUtil.getOrCreateMonitorItem(call.a()).connectTime = SystemClock.elapsedRealtime();
    }
  }
  
  public final String getCallHost(okhttp3.e call)
  {
    // Removes as it reads, so a second call for the same call returns null until a new connect
    // event stores a host.
    return callHosts.remove(call);
  }
  
  public final List<String> getDnsResult(String domain)
  {
    // Returns the stored list itself. Null when the domain was never resolved or its last lookup
    // failed.
    return dnsResults.get(domain);
  }
  
  @Override
  public final void newSteam(okhttp3.e call)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    // Creates a fresh item rather than reusing one, so each attempt starts clean. The later
    // callbacks rely on this running first.
    NetMonitorItem item = NetMonitorUtil.createMonitorItem(call.a());
    if (call.a() != null)
    {
      item.type = NetMonitorUtil.getRetryCount(call.a());
      if (call.a().d() != null)
      {
        item.url = call.a().d().toString();
        item.urlHost = call.a().d().c();
        item.carrierCode = call.a().d().h();
      }
      item.host = NetMonitorUtil.getRequestHost(call.a());
      item.httpDnsIp = NetMonitorUtil.getHttpDnsIp(call.a());
      item.remoteIp = NetMonitorUtil.getPathSegments(call.a());
      item.dnsIp = call.a().f();
      // dnsCost holds the request seq here, and the CallStart line prints it as seq.
      item.dnsCost = NetMonitorUtil.getRequestSeq(call.a());
    }
    // This is the base timestamp for every later costtime except RecvResp's.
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
  public final void requestBodyEnd(okhttp3.e call, long byteCount) {}
  
  @Override
  public final void requestBodyStart(okhttp3.e call) {}
  
  @Override
  public final void requestEnd(okhttp3.e call, boolean success, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
    // This timestamp is the base for the RecvResp costtime.
    item.bytesSent = SystemClock.elapsedRealtime();
    if ((call.a() != null) && (call.a().h() != null)) {
      try
      {
        // Any exception from contentLength is swallowed, leaving the previous value in place.
        item.timeToFirstByte = call.a().h().contentLength();
      }
      catch (Exception ignored) {}
    }
    int code;
    if (success) {
      code = 1;
    } else {
      code = -1;
    }
    item.retryCount = code;
    item.redirectUrl = NetworkErrorCode.classifyRequestError(error);
    StringBuilder builder = new StringBuilder();
    builder.append("SendReq");
    builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.a()));
    builder.append(" retry: ").append(item.type);
    builder.append(" code: ").append(code);
    builder.append(" contentLength: ").append(item.timeToFirstByte);
    builder.append(" msg: ").append(item.redirectUrl);
    NetLog.debug("NetMonitor", builder.toString(), debugLogging);
  }
  
  @Override
  public final void requestHeadersEnd(okhttp3.e call, aa request) {}
  
  @Override
  public final void requestHeadersStart(okhttp3.e call) {}
  
  @Override
  public final void responseBodyEnd(okhttp3.e call, long byteCount) {}
  
  @Override
  public final void responseBodyStart(okhttp3.e call) {}
  
  @Override
  public final void responseEnd(okhttp3.e call, boolean success, ac response, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
    item.redirectTime = SystemClock.elapsedRealtime();
    if ((response != null) && (response.h() != null)) {
      // -1 when there is no response or no body, and the priority below is -1 when there is no
      // response. Both appear in the RecvResp line.
      item.queueTime = response.h().b();
    } else {
      item.queueTime = -1L;
    }
    if (response != null) {
      item.priority = response.c();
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
    builder.append(" seq: ").append(NetMonitorUtil.getRequestSeq(call.a()));
    builder.append(" retry: ").append(item.type);
    builder.append(" code: ").append(code);
    builder.append(" httpCode: ").append(item.priority);
    builder.append(" contentLength: ").append(item.queueTime);
    // For example, a request ending at 2000 and a response ending at 2450 logs 450.
    builder.append(" costtime: ").append(item.redirectTime - item.bytesSent);
    builder.append(" msg: ").append(item.cacheStatus);
    NetLog.debug("NetMonitor", builder.toString(), debugLogging);
  }
  
  @Override
  public final void responseHeadersEnd(okhttp3.e call, ac response) {}
  
  @Override
  public final void responseHeadersStart(okhttp3.e call) {}
  
  @Override
  public final void secureConnectEnd(okhttp3.e call, r handshake, Exception error)
  {
    if ((!NetMonitorUtil.isCallMonitored(call)) && (!NetMonitorUtil.isCallTrackable(call))) {
      return;
    }
    NetMonitorItem item = NetMonitorUtil.getOrCreateMonitorItem(call.a());
    item.totalTime = SystemClock.elapsedRealtime();
    // Filled from the handshake even when the handshake failed.
    item.serverName = NetMonitorUtil.getResponseContentType(handshake);
    item.serverIp = ("" + NetMonitorUtil.getResponseStatusCode(handshake));
    if (error == null)
    {
      // A serverPort of 1 or -1 marks whether the handshake succeeded.
      item.serverPort = 1;
      return;
    }
    item.serverPort = -1;
    item.errorMessage = NetworkErrorCode.classifySecureConnError(error);
  }
  
  @Override
  public final void secureConnectStart(okhttp3.e call)
  {
    if ((NetMonitorUtil.isCallMonitored(call)) || (NetMonitorUtil.isCallTrackable(call))) {
      NetMonitorUtil.getOrCreateMonitorItem(call.a()).responseTime = SystemClock.elapsedRealtime();
    }
  }
}
