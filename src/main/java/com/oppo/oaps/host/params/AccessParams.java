/*
 * Chained writer that stores the accessing package name and pid in a shared parameter map under
 * fixed keys, with each setter returning the same instance.
 */
package com.oppo.oaps.host.params;

import java.util.Map;

public final class AccessParams extends ParamsBase {
	private AccessParams(Map<String, Object> mapRef) {
		super(mapRef);
	}

	public static AccessParams create(Map<String, Object> mapRef) {
		return new AccessParams(mapRef);
	}

	public final AccessParams setAccessPackage(String pkgname) {
		return (AccessParams) put("access_pkg", pkgname);
	}

	public final AccessParams setAccessPid(String pid) {
		return (AccessParams) put("access_pid", pid);
	}
}
