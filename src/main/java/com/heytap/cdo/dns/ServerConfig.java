/*
 * Holds one server endpoint (host, protocol, port, timeout and an extra string) read from
 * protostuff data, with value equality over all five fields and a field-by-field clone.
 */
package com.heytap.cdo.dns;

import io.protostuff.Tag;

public final class ServerConfig implements Cloneable {

    /**
     * The protostuff tags fix each field's number in the serialized form, so they must stay
     * unchanged for existing data to decode.
     */
    @Tag(1)
    private String host;
    @Tag(2)
    private int protocol;
    @Tag(3)
    private int port;
    @Tag(4)
    private int timeout;
    @Tag(5)
    private String extra;

    /**
     * Returns a shallow copy made through copy(); the strings are shared, which is harmless
     * because strings are immutable.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public final String getHost() {
        return host;
    }

    public final int getProtocol() {
        return protocol;
    }

    public final int getPort() {
        return port;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public final String toString() {
        return "" + host + ", protocol=" + protocol + ", port=" + port + ", " +
                "timeout=" + timeout + "" + extra + '}';
    }

    /**
     * Compares every field, and a null host or extra equals only another null, which keeps it
     * consistent with hashCode.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServerConfig that = (ServerConfig) o;

        if (protocol != that.protocol) return false;
        if (port != that.port) return false;
        if (timeout != that.timeout) return false;
        if (host != null ? !host.equals(that.host) : that.host != null) return false;
        return extra != null ? extra.equals(that.extra) : that.extra == null;

    }

    @Override
    public final int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + protocol;
        result = 31 * result + port;
        result = 31 * result + timeout;
        result = 31 * result + (extra != null ? extra.hashCode() : 0);
        return result;
    }

    /**
     * Any exception from Object.clone is printed and turned into a null result.
     */
    private ServerConfig copy() {
        try {
            return (ServerConfig) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
