/*
 * Turns taps and dismissals of download notifications into calls on DownloadNotificationManager.
 * createIntent or buildIntent produce an explicit broadcast Intent aimed at this receiver,
 * carrying a notification tag. onReceive reads the action and tag back, opening the manager on a
 * click and dismissing the tag on a delete. The tag travels as an int extra, with -1 meaning
 * absent, so -1 cannot serve as a real tag.
 */
package com.nearme.themespace.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.TSpaceLog;

public class NotificationReceiver extends BroadcastReceiver{
	private static String EXTRA_TAG = "notification_tag";
	private static String EXTRA_DATA = "notification_data";
	public static final class ActionType{
		public static final int TYPE_CLICK = 1;
		public static final int TYPE_DELETE = 2;
		private static final int[] TYPE_VALUES = new int[] {TYPE_CLICK, TYPE_DELETE};

		protected ActionType() {

		}
	}

	/**
	 * Intent for a notification's click or delete action; onReceive reads the action and the tag
	 * back from it.
	 */
	public static Intent createIntent(int actionType, int tag) {
		// Any actionType other than TYPE_CLICK, including values outside ActionType, yields the
		// delete action.
		Intent intent = new Intent(actionType == ActionType.TYPE_CLICK
				? "com.nearme.themespace.action.notification.click"
				: "com.nearme.themespace.action.notification.delete");
		// setClass makes the intent explicit, so only this receiver gets it.
		intent.setClass(AppUtil.getAppContext(), NotificationReceiver.class);
		intent.putExtra(EXTRA_TAG, tag);
		return intent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || intent.getAction() == null){
			return;
		}
		try {
			// A missing extra gives -1, and such intents fall through without any call.
			int tag = intent.getIntExtra(EXTRA_TAG, -1);
			String action = intent.getAction();
			if(-1 != tag){
				if("com.nearme.themespace.action.notification.click".equals(action)){
					DownloadNotificationManager.getInstance().openManager(tag);
				}else if("com.nearme.themespace.action.notification.delete".equals(action)){
					DownloadNotificationManager.getInstance().dismissTag(tag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logInfo("NotificationReceiver", "onReceive, e=" + e);
		}

	}

	/**
	 * Unlike createIntent, an unknown type returns null, so callers must check before using the
	 * result. The context here comes from ThemeApp.appContext rather than AppUtil.
	 */
	public static Intent buildIntent(int type, int data) {
		String action = "";
		if (type == ActionType.TYPE_CLICK) {
			action = "com.nearme.themespace.action.notification.click";
		} else if (type == ActionType.TYPE_DELETE) {
			action = "com.nearme.themespace.action.notification.delete";
		}

		if (TextUtils.isEmpty(action)) {
			return null;
		}
		Intent intent = new Intent(action);
		intent.setClass(ThemeApp.appContext, NotificationReceiver.class);
		intent.putExtra(EXTRA_TAG, data);
		return intent;
	}
}
