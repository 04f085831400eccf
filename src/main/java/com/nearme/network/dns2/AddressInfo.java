/*
 * Describes one server endpoint resolved for a host, built by HostRecord.fromResponse.
 * isSameAddress compares endpoints and toString renders one.
 */
package com.nearme.network.dns2;

import java.io.Serializable;

/**
 * Host对应的服务地址信息
 */
public final class AddressInfo implements Serializable {

    /**
     * 当前记录匹配的host
     */
    public String   host;
    /**
     * 服务端IP地址映射
     */
    public String   ip;
    /**
     * 访问协议 https|http
     */
    public String   scheme;
    /**
     * 访问服务端端口，0-65535
     */
    public int      port;
    /**
     * 网络访问超时时间，毫秒单位
     */
    public long     timeout;
    /**
     * 服务地址访问失败次数
     */
    public int      failures;
    /**
     * 当前服务器所在的区域信息
     */
    public String   region;


    /**
     * Compares host, ip, scheme, port and timeout, so entries that differ only in failures or
     * region count as the same address.
     */
    public final boolean isSameAddress(AddressInfo info) {
        if (info == null) {
            return false;
        }
        return equalStrings(host, info.host) 
                && equalStrings(ip, info.ip) 
                && equalStrings(scheme, info.scheme) 
                && port == info.port 
                && timeout == info.timeout;
    }


    /**
     * Two nulls are equal. A null first argument never equals a non-null second, and a non-null
     * first is compared with equals, which is false for a null second.
     */
    private static boolean equalStrings(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        return str1 != null && str1.equals(str2);
    }


    public final String toString() {
        StringBuilder builer = new StringBuilder();
        builer.append(scheme);
        builer.append("://");
        builer.append(ip);
        builer.append(":");
        builer.append(port);
        builer.append("#");
        builer.append(timeout);
        builer.append("#");
        builer.append(failures);
        // 服务区域信息
        builer.append("#");
        builer.append(region);
        return builer.toString();
    }
}
