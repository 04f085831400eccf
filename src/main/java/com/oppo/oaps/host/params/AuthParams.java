/*
 * Adds getters for the enterId, secret, sgtp and from strings on top of the URI accessors. A
 * missing or null entry yields an empty string, and a map that has been garbage-collected yields
 * null. A value that is not a String raises a ClassCastException, which is not caught.
 */
package com.oppo.oaps.host.params;

import com.oppo.oaps.host.c.KeyNotFoundException;

import java.util.Map;

public class AuthParams extends UriParams {
	protected AuthParams(Map<String, Object> mapRef) {
		super(mapRef);
	}

	public static AuthParams create(Map<String, Object> mapRef) {
		return new AuthParams(mapRef);
	}

	public final String getEnterId() {
		try {
			return (String) get("enterId");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}

	public final String getSecret() {
		try {
			return (String) get("secret");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}

	public final String getSgtp() {
		try {
			return (String) get("sgtp");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}

	public final String getFrom() {
		try {
			return (String) get("from");
		} catch (KeyNotFoundException e) {
		}
		return "";
	}
}
