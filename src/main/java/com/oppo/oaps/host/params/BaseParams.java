/*
 * Wraps a caller-owned map through a weak reference and reads and writes named parameters in it,
 * so subclasses can add typed getters and setters over the same map. The map stays reachable only
 * while the caller holds it strongly; once it is collected, put does nothing, get returns null and
 * toString returns an empty string.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Parameters chain backed by a weakly referenced map.
 */
public class BaseParams {
    protected WeakReference<Map<String, Object>> mapRef;

    protected BaseParams(final Map<String, Object> map) {
        mapRef = new WeakReference<Map<String, Object>>(map);
    }

    /**
     * Returns this so calls can be chained; subclasses cast the result back to their own type.
     */
    public final BaseParams put(final String param, final Object value) {
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                map.put(param, value);
            }
        }
        return this;
    }

    /**
     * A null result means the map is gone; a missing key, or one mapped to null, throws
     * KeyNotFoundException instead.
     */
    public final Object get(final String param) throws KeyNotFoundException {
        Object ret = null;
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                ret = map.get(param);
                if (ret != null) {
                    return ret;
                }

                throw new KeyNotFoundException(param);
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        if (mapRef != null) {
            Map<String, Object> map = mapRef.get();
            if (map != null) {
                Set<Entry<String, Object>> set = map.entrySet();
                for (Entry<String, Object> e : set) {
                    ret.append("[")
                            .append(e.getKey())
                            .append(":")
                            .append(String.valueOf(e.getValue()))
                            .append("]");
                }
            }
        }
        return ret.toString();
    }
}
