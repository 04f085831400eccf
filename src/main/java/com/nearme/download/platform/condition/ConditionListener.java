/*
 * Receives the condition whose state changed; BaseCondition both implements and dispatches it.
 */
package com.nearme.download.platform.condition;

public interface ConditionListener {
	
	void onConditionChanged(BaseCondition condition);

}
