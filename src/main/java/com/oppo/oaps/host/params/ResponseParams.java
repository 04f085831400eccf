/*
 * Chained writer that fills a response map with a boxed Integer code, any content object and a
 * byte array under byd. RouteHelper.toCursor drops content unless it is an Integer, Float, String
 * or byte array.
 */
package com.oppo.oaps.host.params;

import java.util.Map;

public final class ResponseParams extends ParamsBase {
	private ResponseParams(Map<String, Object> mapRef) {
		super(mapRef);
	}

	public static ResponseParams create(Map<String, Object> mapRef) {
		return new ResponseParams(mapRef);
	}

	public final ResponseParams setCode(int code) {
		return (ResponseParams) super.put("code", code);
	}

	public final ResponseParams setContent(Object content) {
		return (ResponseParams) super.put("content", content);
	}

	public final ResponseParams setByd(byte[] data) {
		return (ResponseParams) put("byd", data);
	}
}
