/*
 * Adds getType to the auth getters, reading tp with the same empty-string fallback. RouteHelper
 * checks this value against the allowed paths when the path is /support.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.util.Map;

public final class TypeParams extends AuthParams {
	private TypeParams(Map<String, Object> mapRef) {
		super(mapRef);
	}

	public static TypeParams create(Map<String, Object> mapRef) {
		return new TypeParams(mapRef);
	}

	public final String getType() {
		try {
			return (String) get("tp");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}
}
