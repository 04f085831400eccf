/*
 * Forwards activity resume and stop events from the application-wide lifecycle callbacks to a list
 * of listeners; all other lifecycle events are ignored. start registers the callbacks with the
 * application and fills the list with a single ActivityCollect writing to the given appender.
 */
package com.nearme.log.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nearme.log.appender.LogAppender;
import com.nearme.log.collect.auto.ActivityCollect;
import com.nearme.log.collect.auto.ActivityListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 收集页面的生命周期
	-- 页面被看到的时候
	-- 页面被隐藏的时候
*/
public final class ActivityLifecycleCollect {
	
	/**
	 * Assigned only in start; the callbacks iterate it on every resume and stop.
	 */
	private List<ActivityListener> collectors;
	
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {	
		@Override
		public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
		
		@Override
		public final void onActivityStarted(Activity activity) {}
		
		@Override
		public final void onActivityResumed(Activity activity) {
			for (ActivityListener collector : collectors) {
				collector.onActivityResume(activity);
			}
		}
		
		@Override
		public final void onActivityPaused(Activity activity) {}
		
		@Override
		public final void onActivityStopped(Activity activity) {
			for (ActivityListener collector : collectors) {
				collector.onActivityStop(activity);
			}
		}
		
		@Override
		public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		
		@Override
		public final void onActivityDestroyed(Activity activity) {}
	};
	
	/**
	 * The context's application context is cast to Application, so it must be one; a second call
	 * replaces the list with a fresh one.
	 */
	public final void start(Context context, LogAppender appender) {
		Application app = (Application) context.getApplicationContext();
		app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		
		collectors = new ArrayList<ActivityListener>();
		collectors.add(new ActivityCollect(appender));
	}
}
