/*
 * Reads and writes the URI scheme, host and path in the shared map under keys prefixed oaps_uri_.
 * UriParser fills these entries while parsing, and RouteHelper reads the path to choose a route.
 * Setters return the same instance for chaining. Getters return an empty string when an entry is
 * missing or null, and null once the map has been collected.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.util.Map;

public class UriParams extends ParamsBase {
	protected UriParams(Map<String, Object> mapRef) {
		super(mapRef);
	}

	public static UriParams create(Map<String, Object> mapRef) {
		return new UriParams(mapRef);
	}

	public final UriParams setScheme(String scheme) {
		return (UriParams) super.put("oaps_uri_scheme", scheme);
	}

	public final String getScheme() {
		try {
			return (String) get("oaps_uri_scheme");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}

	public final UriParams setHost(String host) {
		return (UriParams) super.put("oaps_uri_host", host);
	}

	public final String getHost() {
		try {
			return (String) get("oaps_uri_host");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}

	public final UriParams setPath(String path) {
		return (UriParams) super.put("oaps_uri_path", path);
	}

	public final String getPath() {
		try {
			return (String) get("oaps_uri_path");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}
}
