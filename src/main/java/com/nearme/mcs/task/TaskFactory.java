/*
 * Process-wide singleton that creates tasks by reflection. A Context is stored once through
 * setContext, and createTask hands that same Context to every task it builds.
 */
package com.nearme.mcs.task;

import android.content.Context;

import com.nearme.mcs.util.McsLogger;

public class TaskFactory {
	private static TaskFactory instance;
	private Context context;

	public static synchronized TaskFactory getInstance() {
		if (instance == null) {
			instance = new TaskFactory();
		}
		return instance;
	}

	public void setContext(Context context){
		this.context = context;
	}
	
	public Context getContext(){
		return context;
	}
	
	// Instantiates a task class of this package by its simple name.
	public BaseTransferTask createTask(String taskName) {
		try {
			// The name must be a simple class name in this package, such as a TaskType label; the
			// class needs a public no-argument constructor.
			Class<?> clazz = Class
					.forName(TaskFactory.class.getPackage().getName() + "." + taskName);
			BaseTransferTask task =  (BaseTransferTask) clazz.newInstance();
			task.setContext(context);
			return task;
		} catch (Exception e) {
			// An unknown name, a class that is not a BaseTransferTask or a failed instantiation is
			// logged here, and the method returns null.
			McsLogger.logWarn(tag, "getBean:", e);
		}
		return null;
	}
	
	private static final String tag = "e";

}
