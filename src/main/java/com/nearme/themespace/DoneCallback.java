/*
 * Callback with no arguments, which ReadinessCheckable.setCallback takes.
 */
package com.nearme.themespace;

public interface DoneCallback {

	void onDone();
}
