/*
 * Keeps one process-wide list of registered objects, each held at most once. When unregistering
 * leaves the list empty, the built-in listener finishes the whole application through
 * BaseActionBarActivity.finishApplication. Registration and removal both lock on the singleton
 * instance.
 */
package com.nearme.themespace.download;

import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地推荐Task管理器
 * 
 * 
 */
public class LocalTaskManager {
	public List<Object> mRunningObject = new ArrayList<Object>();
	private static LocalTaskManager manager = null;

	private LocalTaskManager() {

	}

	public static LocalTaskManager getInstance() {
		synchronized (LocalTaskManager.class) {
			if (manager == null) {
				manager = new LocalTaskManager();
			}
		}
		return manager;
	}

	public int count() {
		return mRunningObject.size();
	}

	public void register(Object object) {
		if (object == null) {
			throw new NullPointerException("observer == null");
		}
		synchronized (this) {
			if (!mRunningObject.contains(object)) {
				mRunningObject.add(object);
			}
		}
	}

	/**
	 * Passing an object that was never registered still finishes the application when the list is
	 * already empty, because the emptiness check runs after every removal.
	 */
	public synchronized void unRegister(Object thiz) {
		mRunningObject.remove(thiz);
		if (count() == 0) {
			mRunningObject.remove(thiz);

			ObjectListener.onObjectClear();
		}
	}
	interface IObjectListener {
		void onObjectClear();
	}

	IObjectListener ObjectListener = new IObjectListener() {
		@Override
		public void onObjectClear() {
			BaseActionBarActivity.finishApplication(ThemeApp.appContext); // 把自己也finish掉
		}
	};
}
