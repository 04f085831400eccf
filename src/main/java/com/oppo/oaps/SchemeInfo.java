package com.oppo.oaps;

import com.oppo.oaps.exception.NotContainsKeyException;
import com.oppo.oaps.params.ParamsMap;

import java.util.HashMap;
import java.util.Map;

/**
 * scheme, host and path of an oaps request, kept in its params map
 */
public class SchemeInfo extends ParamsMap {

	protected SchemeInfo(Map<String, Object> buffer) {
		super(buffer);
	}

	public static SchemeInfo of(Map<String, Object> buffer) {
		return new SchemeInfo(buffer);
	}

	/**
	 * the scheme, which names the target app's provider ("oaps" in content://oaps_mk/...)
	 */
	public final String getPackageName() {
		try {
			return (String) get("scheme");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final String getAuthority() {
		try {
			return (String) get("host");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final SchemeInfo setPath(String path) {
		return (SchemeInfo) put("path", path);
	}

	public final String getPath() {
		try {
			return (String) get("path");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	/**
	 * a copy of all params, scheme, host and path included
	 */
	public final Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (mapRef != null) {
			Map<String, Object> _map = mapRef.get();
			if (_map != null) {
				map.putAll(_map);
			}
		}
		return map;
	}
}
