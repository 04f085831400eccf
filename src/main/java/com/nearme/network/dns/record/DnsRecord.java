/*
 * Holds the addresses that one DNS server returned for a host, indexes them by IP string and
 * counts failures. After more than ten failures it empties its address list and charges one
 * failure to the server that answered. DnsCache uses hasAddresses to decide whether to store a
 * record and whether to persist the server pool.
 */
package com.nearme.network.dns.record;

import com.nearme.network.dns.cache.DnsUtils;
import com.nearme.network.dns.server.DnsServer;

import java.util.HashMap;
import java.util.List;

public final class DnsRecord {
  private List<ResolvedAddress> addresses;
  private DnsServer dnsServer;
  private String host;
  private HashMap<String, ResolvedAddress> addressMap = new HashMap();
  private int failCount = 0;
  
  public DnsRecord(String host, List<ResolvedAddress> addresses, DnsServer dnsServer) {
    this.host = host;
    this.addresses = addresses;
    this.dnsServer = dnsServer;
    // addressMap is filled only here, so later changes to the address list do not reach it.
    indexAddresses();
  }
  
  private void indexAddresses() {
    if (this.addresses != null && this.addresses.size() > 0) {
      for (ResolvedAddress address : this.addresses)
        this.addressMap.put(DnsUtils.toIpString(address.getIp()), address); 
    } 
  }
  
  public final List<ResolvedAddress> getAddresses() {
    return this.addresses;
  }
  
  public final boolean hasAddresses() {
    return (this.addresses != null && this.addresses.size() > 0);
  }
  
  /**
   * The eleventh call clears the list and adds one to the server's count, and every later call
   * adds one more because failCount keeps growing. The list cleared is the same list object that
   * was passed to the constructor.
   */
  public final void recordFailure() {
    this.failCount++;
    if (this.failCount > 10) {
      this.addresses.clear();
      this.dnsServer.recordFailure();
    } 
  }
  
  public static final class ResolvedAddress {
    private byte[] ip;
    
    private String host;
    
    public ResolvedAddress(String host, byte[] ip) {
      this.host = host;
      this.ip = ip;
    }
    
    public final String getHost() {
      return this.host;
    }
    
    public final byte[] getIp() {
      return this.ip;
    }
  }
}
