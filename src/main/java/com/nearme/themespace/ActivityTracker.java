/*
 * Hooks into the app's Instrumentation chain: each lifecycle call first runs the base behaviour
 * through super, then updates tracking. Created activities are kept oldest-first as weak
 * references. Once the list reaches a size threshold, a middle run bounded by detail activities is
 * removed and finished. The first creation resumes unfinished downloads. A started-activity count
 * drives AppUtil's foreground flag and the AppStateListener callbacks when it leaves or returns to
 * zero outside a configuration change.
 */
package com.nearme.themespace;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.download.DownloadManagerHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * activity生命周期、活动栈、前后台状态变化接口的管理
 */
public final class ActivityTracker extends Instrumentation {

	private int startedActivityCount = 0;
	/**
	 * Whether the latest stop came from a configuration change; the next start reads it, then
	 * clears it.
	 */
	private boolean changingConfig = false;

	private final Application application;
	private final Instrumentation baseInstrumentation;
	private final ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
	private final ArrayList<AppStateListener> stateListeners = new ArrayList<>();
	private volatile boolean downloadStarted;
	private final int startTrimIndex;
	private final int keepRecentCount;
	private final int maxActivities;

	public ActivityTracker(Application app, Instrumentation baseInstrumentation) {
		this.application = app;
		this.baseInstrumentation = baseInstrumentation;

		// activity优化规则
		boolean isThemeSpace = "com.nearme.themespace".equals(app.getPackageName());
		// The theme store package trims once 9 activities exist, from index 4, keeping the newest
		// 2; any other package uses 12, 5 and 4.
		maxActivities = isThemeSpace ? 9 : 12;
		startTrimIndex = isThemeSpace ? 4 : 5;
		keepRecentCount = isThemeSpace ? 2 : 4;
	}

	/**
	 * 顶层活动
	 */
	public final Activity getTopActivity() {
		Activity activity;
		if (activityRefs.size() > 0) {
			for (int i = activityRefs.size() - 1; i >= 0; i--) {
				WeakReference<Activity> activityRef = activityRefs.get(i);
				if (activityRef != null) {
					activity = activityRef.get();
					if (activity != null && !activity.isFinishing()) {
						return activity;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 活动列表
	 */
	public final ArrayList<WeakReference<Activity>> getActivityRefs() {
		return activityRefs;
	}

	/**
	 * activity生命周期
	 */
	@Override
	public final void callActivityOnCreate(Activity activity, Bundle icicle) {
		super.callActivityOnCreate(activity, icicle);
		// Added after super so the activity's own onCreate has run. Trimming then counts it, but
		// never removes it, because the newest keepRecentCount entries lie outside the trimmed
		// range.
		activityRefs.add(new WeakReference<>(activity));
		// 优化
		trimActivities();
		// downloadStarted limits the resume to one time per tracker, even when the list later
		// empties and refills.
		if (activityRefs.size() == 1 && !downloadStarted) {
			// 首次创建activity时恢复未完成的下载
			DownloadManagerHelper.getInstance().resumeAllUnfinishedTasks();
			downloadStarted = true;
		}
	}

	/**
	 * Example with the theme store rules and 9 entries: start is 4 and end is 7. Start moves to
	 * the first detail activity in 4..6, and end to the last one at or below 7; entries from start
	 * up to end are removed and finished. With no detail activities, 4 to 6 go; with detail
	 * activities at 4 and 6, 4 and 5 go; with one at 5 alone, nothing goes.
	 */
	private void trimActivities() {
		if (activityRefs.size() < maxActivities) {
			return;
		}
		int start = startTrimIndex;
		int end = activityRefs.size() - keepRecentCount;
		if (start >= end) {
			return;
		}

		for (int i = start; i < end; ++i) {
			if (isDetailActivityAt(i)) {
				start = i;
				break;
			}
		}
		for (int i = end; i > 0; --i) {
			if (isDetailActivityAt(i)) {
				end = i;
				break;
			}
		}

		// Removing at index start repeatedly takes end - start entries, as later ones shift down.
		for (int i = start; i < end && start < activityRefs.size(); i++) {
			WeakReference<Activity> activityRef = activityRefs.remove(start);
			Activity itemActivity = null;
			if (activityRef != null) {
				itemActivity = activityRef.get();
			}
			if (itemActivity != null) {
				itemActivity.finish();
			}
		}
	}

	private boolean isDetailActivityAt(int index) {
		if (index < activityRefs.size()) {
			WeakReference<Activity> activityRef = activityRefs.get(index);
			if (activityRef != null && activityRef.get() instanceof AbsDetailActivity) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void callActivityOnStart(Activity activity) {
		super.callActivityOnStart(activity);
		// Passing the flag left by the stop keeps a restart after a configuration change from
		// announcing foreground.
		updateForeground(true, changingConfig);
		changingConfig = false;
	}

	@Override
	public final void callActivityOnResume(Activity activity) {
		super.callActivityOnResume(activity);
	}

	@Override
	public final void callActivityOnStop(Activity activity) {
		super.callActivityOnStop(activity);
		// A stop caused by a configuration change never notifies background, whatever the count.
		// The next start then suppresses the foreground notification.
		changingConfig = activity.getChangingConfigurations() != 0;
		updateForeground(false, changingConfig);
	}

	@Override
	public final void callActivityOnDestroy(Activity activity) {
		super.callActivityOnDestroy(activity);
		for (int i = 0; i < activityRefs.size(); i++) {
			WeakReference<Activity> activityRef = activityRefs.get(i);
			// Removes this activity's entry and any null entries; i-- re-reads the index the next
			// entry shifted into.
			if (activityRef == null || activityRef.get() == activity) {
				activityRefs.remove(i);
				i--;
			}
		}
	}

	// ---------------------------------------前后台状态变化接口 start---------------------------------------

	public final void addStateListener(AppStateListener listener) {
		synchronized (stateListeners) {
			stateListeners.add(listener);
		}
	}

	/**
	 * Example: A starts (0 to 1, foreground), B starts (2), A stops (1), B stops (0, background).
	 * A stop and start for a configuration change move the count to 0 and back to 1 with no
	 * notification.
	 */
	private void updateForeground(boolean start, boolean changeConfig) {
		if (start) {
			// 防止监听器重复回调
			int tempStartCount = startedActivityCount;
			startedActivityCount++;
			if (tempStartCount == 0 && !changeConfig) {
				notifyForeground();
			}
		} else {
			startedActivityCount--;
			if (startedActivityCount == 0 && !changeConfig) {
				notifyBackground();
			}
		}
	}

	private void notifyBackground() {
		AppUtil.setForeground(false);

		// Listeners are copied under the lock and called outside it, so one added during a
		// callback waits for the next change.
		Object[] listeners = snapshotListeners();
		if (listeners == null || listeners.length == 0) {
			return;
		}

		for (Object m : listeners) {
			((AppStateListener) m).onBackground();
		}
	}

	private void notifyForeground() {
		AppUtil.setForeground(true);

		Object[] listeners = snapshotListeners();
		if (listeners == null || listeners.length == 0) {
			return;
		}

		for (Object m : listeners) {
			((AppStateListener) m).onForeground();
		}
	}

	private Object[] snapshotListeners() {
		synchronized (stateListeners) {
			return stateListeners.size() > 0 ? stateListeners.toArray() : null;
		}
	}

	// ---------------------------------------前后台 end---------------------------------------

	@Override
	public final Activity newActivity(ClassLoader cl, String className,
									  Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		return baseInstrumentation.newActivity(cl, className, intent);
	}

}
