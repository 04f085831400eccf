/*
 * Plain BaseParams over the caller's map, created through of and adding no accessors.
 */
package com.oppo.oaps.params;

import java.util.Map;

public final class DefaultParams extends BaseParams {

	private DefaultParams(Map<String, Object> buffer) {
		super(buffer);
	}

	public static DefaultParams of(Map<String, Object> buffer) {
		return new DefaultParams(buffer);
	}

}
