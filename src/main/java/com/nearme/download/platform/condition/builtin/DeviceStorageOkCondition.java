/*
 * Condition that never blocks a download: its flags accept any state and describe it as "OK", and
 * both the condition and its descriptor report enabled. Its only behaviour is to listen for the
 * device-storage-OK broadcast and, on the executor, notify listeners each time that broadcast
 * arrives, with state left unchanged.
 */
package com.nearme.download.platform.condition.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ConditionDescriptor;
import com.nearme.download.platform.condition.Enableable;
import com.nearme.download.platform.condition.EnableableConditionDescriptor;
import com.nearme.download.platform.condition.ReceiverCondition;

import java.util.Map;
import java.util.concurrent.Executor;

public final class DeviceStorageOkCondition extends ReceiverCondition implements
		Enableable {
	private BroadcastReceiver receiver;
	/**
	 * Shared by all instances. getFlagNames returning null has no effect on descriptions because
	 * describeFlags is overridden.
	 */
	private static final BaseCondition.ConditionFlags resolver = new BaseCondition.ConditionFlags() {
		
		@Override
		public boolean isSatisfied(int flagBits, CommonDownloadInfo downloadInfo) {
			return true;
		}
		
		@Override
		public String describeMismatch(int flagBits, CommonDownloadInfo downloadInfo) {
			return null;
		}
		
		@Override
		public Map<Integer, String> getFlagNames() {
			return null;
		}
		
		@Override
		public final String describeFlags(int flagBits) {
			return "OK";
		}
	};

	/**
	 * Descriptor whose isEnabled is always true, so findDisabledCondition never reports this
	 * condition.
	 */
	public final ConditionDescriptor createDescriptor() {
		return new EnableableConditionDescriptor(this) {
			public final boolean isEnabled() {
				return true;
			}
		};
	}

	public DeviceStorageOkCondition(Context context, final Executor executor) {
		super(context, executor);
		setFlags(resolver);
		// Unlike the other conditions, no state comparison is made: every broadcast triggers a
		// notification.
		receiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context,
					final Intent intent) {
				DeviceStorageOkCondition.this.getExecutor().execute(
						new Runnable() {

							@Override
							public final void run() {
								DeviceStorageOkCondition.this
										.onConditionChanged(DeviceStorageOkCondition.this);
							}
						});
			}
		};
		// 注册广播接收器
		context.registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_DEVICE_STORAGE_OK));
	}

	@Override
	public final String getConditionName() {
		return "DeviceStorageOkCondition";
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
