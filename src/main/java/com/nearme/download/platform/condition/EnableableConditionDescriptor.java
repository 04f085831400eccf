/*
 * Descriptor base that subclasses complete with isEnabled, so
 * ConditionManager.findDisabledCondition checks them.
 */
package com.nearme.download.platform.condition;

public abstract class EnableableConditionDescriptor extends ConditionDescriptor implements Enableable {
	
	public EnableableConditionDescriptor(BaseCondition condition) {
		super(condition);
	}

}
