/*
 * Result view over a params map. The code is stored under "code" and reads back as -1 when absent
 * or unconvertible, content is stored under "content", and the body is the raw value cast to a
 * byte array, or null when absent.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class ResultParams extends ParamsMap {

	private ResultParams(Map<String, Object> context) {
		super(context);
	}

	public static ResultParams of(Map<String, Object> context) {
		return new ResultParams(context);
	}

	public final ResultParams setCode(int code) {
		return (ResultParams) super.put("code", code);
	}

	public final int getCode() {
		try {
			return getInt("code");
		} catch (NotContainsKeyException e) {
			return -1;
		}
	}

	public final ResultParams setContent(Object object) {
		return (ResultParams) super.put("content", object);
	}

	public final byte[] getBody() {
		try {
			return (byte[]) get("");
		} catch (NotContainsKeyException e) {
			return null;
		}
	}

}
