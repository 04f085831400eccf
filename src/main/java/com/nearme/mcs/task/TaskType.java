/*
 * Names each transfer task by its class simple name, so getLabel or toString can be passed
 * straight to TaskFactory.createTask; for example, FETCH_MSG yields "FetchMsg".
 */
package com.nearme.mcs.task;

public enum TaskType {
	FETCH_MSG(FetchMsg.class.getSimpleName()),
	FETCH_STRATEGY(FetchStrategy.class.getSimpleName()),
	EVENT_TRACKER(EventTracker.class.getSimpleName()),
	APP_INFO_TRACKER(AppInfoTracker.class.getSimpleName()),
	EXP_LOG_TRACKER(ExpLogTracker.class.getSimpleName());

	private final String label;

	private TaskType(String label) {
		this.label = label;
	}


	public final String getLabel() {
		return this.label;
	}

	@Override
	public final String toString() {
		return this.label;
	}
	
}
