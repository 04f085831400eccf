/*
 * Describes one public DNS server by name and IP and counts its failures. compareTo orders servers
 * by that count, fewest first, which is how DnsServerPool ranks them. The constructor always sets
 * weight to 53.
 */
package com.nearme.network.dns.server;

import java.io.Serializable;

public final class DnsServer implements Serializable, Comparable {
  private String name;
  
  private String ip;
  
  private int weight;
  
  private int failCount;
  
  public DnsServer(String name, String ip) {
    this.name = "";
    this.failCount = 0;
    this.name = name;
    this.ip = ip;
    this.weight = 53;
  }
  
  public final String getIp() {
    return this.ip;
  }
  
  public final int getWeight() {
    return this.weight;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final void recordFailure() {
    this.failCount++;
  }
  
  @Override
  public final int compareTo(Object obj) {
    // An object that is not a DnsServer compares as equal. Otherwise the difference of the counts
    // sets the order: 2 failures against 5 gives -3, so this server sorts first.
    if (obj instanceof DnsServer)
      return this.failCount - ((DnsServer)obj).failCount; 
    return 0;
  }
  
  @Override
  public final String toString() {
    return " " + this.name + " " + this.ip + ":" + this.weight;
  }
}
