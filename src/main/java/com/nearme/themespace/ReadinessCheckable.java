/*
 * Reports whether something is ready and takes a DoneCallback to call.
 */
package com.nearme.themespace;

public interface ReadinessCheckable {

	boolean isReady();

	void setCallback(DoneCallback callback);
}
