/*
 * Exposes Integer.MAX_VALUE as its decimal string, "2147483647".
 */
package com.oppo.oaps.host.params;

public interface Constants {
	public static final String MAX_VALUE = maxValue();

	static String maxValue() {
		return String.valueOf(Integer.MAX_VALUE);
	}
}
