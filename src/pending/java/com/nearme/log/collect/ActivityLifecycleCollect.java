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
	 * Stays null until start() assigns it. The callbacks iterate over it.
	 */
	private List<ActivityListener> collectors;
	
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {	
		@Override
		public final void onActivityCreated(Activity arg0, Bundle arg1) {}
		
		@Override
		public final void onActivityStarted(Activity arg0) {}
		
		// Only resume and stop are forwarded to the collectors. All other lifecycle events are
		// ignored.
		@Override
		public final void onActivityResumed(Activity obj) {
			for (ActivityListener c : collectors) {
				c.onActivityResume(obj);
			}
		}
		
		@Override
		public final void onActivityPaused(Activity arg0) {}
		
		@Override
		public final void onActivityStopped(Activity obj) {
			for (ActivityListener c : collectors) {
				c.onActivityStop(obj);
			}
		}
		
		@Override
		public final void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {}
		
		@Override
		public final void onActivityDestroyed(Activity arg0) {}
	};
	
	/**
	 * Each call registers the callbacks again and replaces the collector list.
	 */
	public final void start(Context context, LogAppender appender) {
		Application app = (Application) context.getApplicationContext();
		app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		
		collectors = new ArrayList<ActivityListener>();
		collectors.add(new ActivityCollect(appender));
	}
}
