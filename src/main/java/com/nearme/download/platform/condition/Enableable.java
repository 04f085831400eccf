/*
 * Reports whether a condition is enabled; ConditionManager turns false into a failure.
 */
package com.nearme.download.platform.condition;

public abstract interface Enableable {
	
	public abstract boolean isEnabled();

}
