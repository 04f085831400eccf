package com.nearme.network.monitor2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders a DNS answer in place so that IPv4 addresses are tried before IPv6 ones; the order
 * within each family is kept. OkHttp connects in the order of the list it handed to dnsEnd.
 */
public final class InetAddressListUtil {

    private InetAddressListUtil() {
    }

    public static void handle(List<InetAddress> addresses) {
        if (addresses == null || addresses.size() < 2) {
            return;
        }
        List<InetAddress> v4 = new ArrayList<InetAddress>();
        List<InetAddress> others = new ArrayList<InetAddress>();
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                v4.add(address);
            } else {
                others.add(address);
            }
        }
        if (v4.isEmpty() || others.isEmpty()) {
            return;
        }
        try {
            addresses.clear();
            addresses.addAll(v4);
            addresses.addAll(others);
        } catch (UnsupportedOperationException e) {
            // an unmodifiable answer stays in the order DNS gave
        }
    }
}
