/*
 * Key-value access over a caller-owned map held only through a WeakReference, with typed getters
 * that convert stored values. Once the map is collected, put does nothing, get returns null, and
 * asMap and toString come back empty. Every lookup failure, including a value that cannot be
 * converted, surfaces as NotContainsKeyException.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ParamsMap {
	protected WeakReference<Map<String, Object>> mapRef;

	protected ParamsMap(Map<String, Object> context) {
		this.mapRef = new WeakReference<Map<String, Object>>(context);
	}

	public final ParamsMap put(String key, Object value) {
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				map.put(key, value);
			}
		}
		return this;

	}

	/**
	 * A key mapped to null is reported as missing, just like an absent key.
	 */
	public final Object get(String key) throws NotContainsKeyException {
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				Object value = map.get(key);
				if (value == null) {
					throw new NotContainsKeyException(key);
				}
				return value;
			}
		}
		return null;

	}

	/**
	 * Numbers are narrowed like a cast, so 3.9 gives 3 and 4294967297L gives 1; other values are
	 * parsed from their text. A null from a collected map fails on toString and is also rethrown
	 * as missing.
	 */
	public final int getInt(String key) throws NotContainsKeyException {
		try {
			Object value = get(key);
			if (value instanceof Number) {
				return ((Number) value).intValue();
			}
			return Integer.parseInt(value.toString());
		} catch (Throwable e) {
			throw new NotContainsKeyException(key);
		}
	}

	public final long getLong(String key) throws NotContainsKeyException {
		try {
			Object value = get(key);
			if (value instanceof Number) {
				return ((Number) value).longValue();
			}
			return Long.parseLong(value.toString());
		} catch (Throwable e) {
			throw new NotContainsKeyException(key);
		}
	}

	/**
	 * Text other than "true", in any case, yields false rather than an error, so "yes" reads as
	 * false.
	 */
	public final boolean getBoolean(String key) throws NotContainsKeyException {
		try {
			Object value = get(key);
			if (value instanceof Boolean) {
				return ((Boolean) value).booleanValue();
			}
			return Boolean.parseBoolean(value.toString());
		} catch (Throwable e) {
			throw new NotContainsKeyException(key);
		}
	}

	/**
	 * Returns a fresh copy without the scheme, host and path entries; changes to the copy do not
	 * reach the shared map.
	 */
	public final Map<String, Object> asMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (mapRef != null) {
			Map<String, Object> _map = mapRef.get();
			if (_map != null) {
				for (Map.Entry<String, Object> ite : _map.entrySet()) {
					if (!ite.getKey().equals("scheme")
							&& !ite.getKey().equals("host")
							&& !ite.getKey().equals("path")) {
						map.put(ite.getKey(), ite.getValue());
					}
				}
			}
		}
		return map;
	}

	@Override
	public String toString() {
		StringBuilder toStringBuilder = new StringBuilder();
		if (mapRef != null) {
			Map<String, Object> map = mapRef.get();
			if (map != null) {
				for (Map.Entry<String, Object> ite : map.entrySet()) {
					toStringBuilder.append("[").append(ite.getKey())
							.append(":").append(ite.getValue()).append("]");
				}
			}
		}
		return toStringBuilder.toString();
	}

}
