/*
 * Bound service exposing IQueryService over AIDL, through which client apps read their new-reply
 * count, register a per-package callback and enable reply notification. Callbacks live in a
 * synchronized map keyed by package name, so a later registration for a package replaces the
 * earlier one. When the notification helper reports a reply, the package's callback fires if
 * requested and its entry is removed in either case, so each registration is used at most once.
 */
package com.customer.feedback.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.customer.feedback.sdk.aidl.IGetReplyCallback;
import com.customer.feedback.sdk.aidl.IQueryService;
import com.customer.feedback.sdk.util.LogUtil;
import com.customer.feedback.sdk.util.NewReplyUtil;
import com.customer.feedback.sdk.util.NotificationHelper;
import com.customer.feedback.sdk.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class QueryService extends Service {

	private String TAG = "QueryService";
	private NotificationHelper mNotificationHelper;
	private Timer timer;
	/**
	 * Wrapped in synchronizedMap because binder calls and the helper's callback can reach it from
	 * different threads.
	 */
	private Map<String, IGetReplyCallback> mCallbackMap = Collections.synchronizedMap(new HashMap<String, IGetReplyCallback>());

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationHelper = new NotificationHelper(this);
	}
	
	/**
	 * START_STICKY asks the system to recreate the service after it is killed; the intent is not
	 * used.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
	
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	private IQueryService.Stub mBinder = new IQueryService.Stub() {
		
		@Override
		public int getNewReplyCount(final String packageName) throws RemoteException {
			return NewReplyUtil.getCount(QueryService.this, packageName);
		}

		@Override
		public void enableNotify(final String packageName) throws RemoteException {
			LogUtil.i(TAG, "enableNotify CALL!");
			mNotificationHelper.setNewReplyCallback(new NotificationHelper.NewReplyCallback() {
				
				@Override
				public void onNewReplyCallback(String packageName, int replyCount, boolean needCallBack) {
					// With no registrations the method returns before the remove below, which has
					// nothing to remove anyway.
					if (null == mCallbackMap || 0 == mCallbackMap.size()) {
						return;
					}
					if (needCallBack) {
						try {
							LogUtil.d(TAG, "onNewRelpycallback, mCallbackMap.size=" + mCallbackMap.size()
									+ ", num = " + replyCount + ", app=" + packageName);
							IGetReplyCallback getReplyCallback = mCallbackMap.get(packageName);
							if (null != getReplyCallback) {
								getReplyCallback.onReplyCallback(replyCount);
							}
						} catch (RemoteException exception) {
						}
					}
					// Runs even when needCallBack is false, so a report without a callback still
					// consumes the registration.
					mCallbackMap.remove(packageName);
				}
			});
			Utils.getNetworkReminderFlag(QueryService.this);
		}

		@Override
		public void registerGetReplyCallback(IGetReplyCallback callback, String packageName) {
			if (null != mCallbackMap) {
				mCallbackMap.put(packageName, callback);
			}
		}

		@Override
		public void unregisterGetReplyCallback(String packageName) {
			if (null == mCallbackMap || 0 == mCallbackMap.size()) {
				return;
			}
			try {
				mCallbackMap.remove(packageName);
			} catch (UnsupportedOperationException exception) {
			}
		}
	};

}
