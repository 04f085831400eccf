/*
 * Receives a ConditionManager once it is ready for use.
 */
package com.nearme.download.platform.condition;

public interface ConditionCallback {

	void onManagerReady(ConditionManager conditionManager);

}
