/*
 * Wraps a caller-owned Map<String,Object> in a WeakReference and offers a chained put, a throwing
 * get and a bracketed toString; every params class builds on it. The wrapper does not keep the map
 * alive. Once the map is collected, put does nothing, get returns null and toString returns an
 * empty string. Several wrappers may share one map, so a write through one is seen by all of them.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ParamsBase {
	protected WeakReference<Map<String, Object>> mapRef;

	protected ParamsBase(Map<String, Object> mapRef) {
		this.mapRef = new WeakReference<Map<String, Object>>(mapRef);
	}

	public final ParamsBase put(String key, Object value) {
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				map.put(key, value);
			}
		}
		return this;
	}

	public final Object get(String key) throws KeyNotFoundException {
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				Object value = map.get(key);
				// An absent key and a key mapped to null both throw, so callers cannot tell the
				// two apart.
				if (value == null) {
					throw new KeyNotFoundException(key);
				}
				return value;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				Set<Entry<String, Object>> entrySet = map.entrySet();
				// Output follows the map's iteration order, for example [code:200][content:ok].
				for (Entry<String, Object> entry : entrySet) {
					builder.append("[");
					builder.append(entry.getKey());
					builder.append(":");
					builder.append(String.valueOf(entry.getValue()));
					builder.append("]");
				}
			}
		}
		return builder.toString();
	}
}
