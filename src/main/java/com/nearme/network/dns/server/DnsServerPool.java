/*
 * Holds the shared list of public DNS servers. At class initialization it loads the list from a
 * disk cache, or builds it from four defaults when nothing is stored. saveServers re-sorts the
 * list by failure count and writes it back under the same key, so a later initialization loads
 * that saved list.
 */
package com.nearme.network.dns.server;

import android.text.TextUtils;

import com.nearme.cache.DiskCache;
import com.nearme.common.util.AppUtil;
import com.nearme.network.NetworkSdk;
import com.nearme.network.util2.NetLog;

import java.util.ArrayList;
import java.util.Collections;

public final class DnsServerPool {
  private static ArrayList<DnsServer> servers;
  
  private static DiskCache diskCache;
  
  static {
    servers = null;
    DiskCache cache = getDiskCache("PUBLIC_DNS_SERVER_DISK_CACHE");
    if (cache != null)
      servers = (ArrayList)cache.get("KEY_PUBLIC_DNS"); 
    NetLog.info("dns", "disk cache:" + servers);
    if (servers == null) {
      DnsServer dnsServer1 = new DnsServer("114 DNS", "114.114.114.114");
      DnsServer dnsServer2 = new DnsServer("Google DNS", "8.8.8.8");
      DnsServer dnsServer3 = new DnsServer("PdoMo DNS 1", "203.0.113.1");
      DnsServer dnsServer4 = new DnsServer("PdoMo DNS 2", "203.0.113.2");
      servers = new ArrayList();
      // The first two defaults swap places when AppUtil.isOversea is true; the other two always
      // come after them.
      if (AppUtil.isOversea()) {
        servers.add(dnsServer2);
        servers.add(dnsServer1);
      } else {
        servers.add(dnsServer1);
        servers.add(dnsServer2);
      } 
      servers.add(dnsServer3);
      servers.add(dnsServer4);
      // Every default starts at zero failures and Collections.sort is stable, so this sort keeps
      // the insertion order.
      Collections.sort(servers);
    } 
  }
  
  public static ArrayList<DnsServer> getServers() {
    return servers;
  }
  
  private static DiskCache getDiskCache(String name) {
    if (!TextUtils.isEmpty(name))
      try {
        // The first cache created is kept and returned on every later call, whatever name is
        // passed. If creating it throws, the error is printed and null is returned.
        if (diskCache == null)
          diskCache = NetworkSdk.getConfig().getSizedCache(name, 15728640); 
        return diskCache;
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }  
    return null;
  }
  
  public static void saveServers() {
    // Locks on the list itself so that concurrent saves do not sort it while another save is
    // writing it. If no disk cache can be obtained, only the sort happens.
    synchronized (servers) {
      Collections.sort(servers);
      ArrayList<DnsServer> arrayList = servers;
      DiskCache diskCache = getDiskCache("PUBLIC_DNS_SERVER_DISK_CACHE");
      if (diskCache != null)
        diskCache.put("KEY_PUBLIC_DNS", arrayList); 
      return;
    } 
  }
}
