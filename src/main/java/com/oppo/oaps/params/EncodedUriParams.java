/*
 * Reads the raw params value and percent-decodes it with Uri.decode, so "a%20b" comes back as "a
 * b"; a missing value gives an empty string.
 */
package com.oppo.oaps.params;

import android.net.Uri;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public final class EncodedUriParams extends BaseParams {

	private EncodedUriParams(Map<String, Object> context) {
		super(context);
	}

	public static EncodedUriParams of(Map<String, Object> context) {
		return new EncodedUriParams(context);
	}

	public final String getDecodedValue() {
		try {
			return Uri.decode((String) get(""));
		} catch (NotContainsKeyException e) {
			return "";
		}
	}
}
