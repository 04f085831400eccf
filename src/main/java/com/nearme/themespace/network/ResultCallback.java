/*
 * onSuccess is final and empty here, so subclasses cannot act on it and receive results only
 * through deliver.
 */
package com.nearme.themespace.network;

import android.os.Handler;

/**
 * Callback执行抽象类，结果通过deliver连同Handler一起交给子类，由子类切换到Handler所在线程回调
 */
public abstract class ResultCallback<T> implements ResponseListener<T> {

	@Override
	final public void onSuccess(final T data) {
	}

	public abstract void deliver(T data, Handler handler);

}
