/*
 * Common accessors for params parsed from a scheme, read from and written to the map given at
 * construction. Setters return this object cast to BaseParams so that calls chain. Every getter
 * catches NotContainsKeyException and returns an empty string, so an absent key and an empty value
 * look the same to callers. Subclasses add their own typed fields over the same map.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.SchemeInfo;
import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

/**
 * Parsed params from scheme
 * 
 */
public class BaseParams extends SchemeInfo {

	protected BaseParams(Map<String, Object> buffer) {
		super(buffer);
	}

	public static BaseParams of(Map<String, Object> buffer) {
		return new BaseParams(buffer);
	}

	public final String getGoBack() {
		try {
			return (String) get("goback");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	/**
	 * Written under "enterId", the key OapsDispatcher reads to build a bridge request.
	 */
	public final BaseParams setEnterId(String enterId) {
		return (BaseParams) put(
				"enterId", enterId);
	}

	public final String getEnterId() {
		try {
			return (String) get("enterId");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final String getEnterMod() {
		try {
			return (String) get("enterMod");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final String getExtModule() {
		try {
			return (String) get("Ext-Module");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final String getEnterMod2() {
		try {
			return (String) get("enterMod2");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final BaseParams setSecret(String secret) {
		return (BaseParams) put("secret", secret);
	}

	public final BaseParams setRaw(String data) {
		return (BaseParams) put("", data);
	}

	public final String getRaw() {
		try {
			return (String) get("");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}
}
