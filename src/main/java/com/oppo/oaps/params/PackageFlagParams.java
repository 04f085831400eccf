/*
 * LongParams view that also reads a package name and a boolean flag from the same map; the package
 * defaults to an empty string and the flag to false when absent.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class PackageFlagParams extends LongParams {

	private PackageFlagParams(Map<String, Object> context) {
		super(context);
	}

	public static PackageFlagParams of(Map<String, Object> context) {
		return new PackageFlagParams(context);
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
