/*
 * BaseParams view for the "src" entry and the raw value; each getter falls back to an empty
 * string.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class SourceParams extends BaseParams {

	private SourceParams(Map<String, Object> context) {
		super(context);
	}

	public static SourceParams of(Map<String, Object> context) {
		return new SourceParams(context);
	}

	public final SourceParams setSrc(String src) {
		return (SourceParams) put("src", src);
	}

	public final String getSrc() {
		try {
			return (String) get("src");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	/**
	 * String.valueOf turns a null argument into the text "null", whereas setRawData stores its
	 * argument unchanged.
	 */
	public final SourceParams setRawValue(String param) {
		return (SourceParams) put("", String.valueOf(param));
	}

	public final String getRawValue() {
		try {
			return (String) get("");
		} catch (NotContainsKeyException e) {
			return "";
		}
	}

	public final SourceParams setRawData(String data) {
		return (SourceParams) put("", data);
	}
}
