/*
 * Callback receiving one key and its value as strings.
 */
package com.nearme.themespace;

public interface KeyValueCallback {

	void onKeyValue(String key, String value);
}
