/*
 * Typed read view over a shared params map, created through of. Each getter turns a missing key
 * into a default, an empty string for text and false for the flag, so callers never see
 * NotContainsKeyException.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class AppParams extends BaseParams {
	private String label = "";
	private String prefix = "";
	private String suffix = "";
	private String extra = "";

	private AppParams(Map<String, Object> context) {
		super(context);
	}

	public static AppParams of(Map<String, Object> context) {
		return new AppParams(context);
	}

	public final String getValue() {
		try {
			return (String) get("");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final String getPkg() {
		try {
			return (String) get("pkg");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final boolean isEnabled() {
		try {
			return getBoolean("");
		} catch (NotContainsKeyException e) {
			return false;
		}
	}

}
