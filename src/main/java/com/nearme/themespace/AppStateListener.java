/*
 * Callbacks fired when the app's started-activity count leaves or reaches zero.
 */
package com.nearme.themespace;

/**
 * 前后台状态变化监听
 */
public interface AppStateListener {

	void onForeground();

	void onBackground();
}
