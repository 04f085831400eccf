/*
 * Checks whether a host string is a literal IP address, and turns raw address bytes into text.
 */
package com.nearme.network.dns.cache;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Address helpers for the DNS cache.
 */
public final class DnsUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private DnsUtils() {
    }

    /** A literal IPv4 address, or an IPv6 one (with or without brackets). */
    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (IPV4.matcher(host).matches()) {
            return true;
        }
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        if (h.indexOf(':') < 0) {
            return false;
        }
        for (int i = 0; i < h.length(); i++) {
            char c = h.charAt(i);
            // The IPv6 test checks characters only. For example, "fe80::1%1" passes, and
            // "fe80::1%eth0" fails on the 't'.
            if (!(Character.digit(c, 16) >= 0 || c == ':' || c == '.' || c == '%')) {
                return false;
            }
        }
        return true;
    }

    /** Dotted form of a 4-byte address, colon-separated hex groups of a 16-byte one. */
    public static String toIpString(byte[] ip) {
        if (ip == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (ip.length == 4) {
            for (int i = 0; i < 4; i++) {
                if (i > 0) {
                    sb.append('.');
                }
                // The & 0xff removes the byte's sign, so byte -64 prints as 192.
                sb.append(ip[i] & 0xff);
            }
        } else {
            for (int i = 0; i + 1 < ip.length; i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                // Each byte pair becomes one hex group with no leading zeros and no :: shortening,
                // so 0x0d,0xb8 gives "db8". An odd last byte is dropped.
                sb.append(Integer.toHexString(((ip[i] & 0xff) << 8) | (ip[i + 1] & 0xff)));
            }
        }
        return sb.toString();
    }
}
