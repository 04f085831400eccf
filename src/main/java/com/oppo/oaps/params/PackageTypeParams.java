/*
 * LongParams view that adds a package name and an integer read from "type"; a missing package
 * gives an empty string and a missing type gives -1.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class PackageTypeParams extends LongParams {

	private PackageTypeParams(Map<String, Object> context) {
		super(context);
	}

	public static PackageTypeParams of(Map<String, Object> context) {
		return new PackageTypeParams(context);
	}

	public final String getPkg() {
		try {
			return (String) get("pkg");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final int getType() {
		try {
			return getInt("type");
		} catch (NotContainsKeyException e) {
			return -1;
		}
	}

}
