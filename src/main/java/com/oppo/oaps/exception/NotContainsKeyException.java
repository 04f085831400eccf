package com.oppo.oaps.exception;

/**
 * Thrown when a params map has no value for a key
 */
@SuppressWarnings("serial")
public final class NotContainsKeyException extends Exception {

	/**
	 * construct with message
	 * 
	 * @param msg
	 *            the missing key
	 */
	public NotContainsKeyException(String msg) {
		super("not containsKey: " + msg);
	}

	public NotContainsKeyException() {
		super("not containsKey!");
	}

}
