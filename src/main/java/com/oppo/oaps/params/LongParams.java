/*
 * Reads the raw params value as a long, returning -1 when it is missing or not a number;
 * subclasses add package fields over the same map.
 */
package com.oppo.oaps.params;

import com.oppo.oaps.exception.NotContainsKeyException;

import java.util.Map;

public class LongParams extends BaseParams {

	protected LongParams(Map<String, Object> context) {
		super(context);
	}

	public static LongParams of(Map<String, Object> context) {
		return new LongParams(context);
	}

	public final long getLongValue() {
		try {
			return getLong("");
		} catch (NotContainsKeyException e) {
			return -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

}
