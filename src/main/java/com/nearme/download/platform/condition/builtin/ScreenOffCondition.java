/*
 * Tracks the screen as CommonDownloadInfo.PRIORITY_LOW when off and PRIORITY_HIGH when on. A
 * download is satisfied when its getStatus() mask overlaps that value. State is read from
 * PowerManager at construction, then updated on the executor from SCREEN_OFF and SCREEN_ON
 * broadcasts, with listeners notified only on change. It is not Enableable, so only
 * findUnmetCondition consults it.
 */
package com.nearme.download.platform.condition.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ReceiverCondition;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ScreenOffCondition extends ReceiverCondition {

	private BroadcastReceiver receiver;

	private static final BaseCondition.ConditionFlags resolver = new BaseCondition.ConditionFlags() {
		@Override
		public final boolean isSatisfied(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null)
				return false;
			// For example, a download whose mask holds both values is satisfied whether the screen
			// is on or off.
			return (flagBits & downloadInfo.getStatus()) != 0;
		}

		@Override
		public Map<Integer, String> getFlagNames() {
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(CommonDownloadInfo.PRIORITY_LOW, "ScreenOff");
			map.put(CommonDownloadInfo.PRIORITY_HIGH, "ScreenOn");
			return map;
		}

		@Override
		public final String describeMismatch(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null)
				return "downloadinfo is null!";
			return "expected : " + describeFlags(downloadInfo.getStatus())
					+ " but real : " + describeFlags(flagBits);
		}

	};

	@Override
	public final String getConditionName() {
		return "ScreenOffCondition";
	}

	public ScreenOffCondition(Context context,
			final Executor executor) {
		super(context, executor);
		setFlags(resolver);

		PowerManager localPowerManager = (PowerManager) getContext()
				.getSystemService(Context.POWER_SERVICE);

		// Initial reading, so descriptors built before any broadcast see the real screen state.
		if (!localPowerManager.isScreenOn()) {
			state = CommonDownloadInfo.PRIORITY_LOW;// ScreenOff
		} else {
			state = CommonDownloadInfo.PRIORITY_HIGH;// ScreenOn
		}
		this.receiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context,
					final Intent intent) {
				getExecutor().execute(new Runnable() {
					@Override
					public final void run() {
						// Broadcasts without an action are ignored and leave state as it is.
						if ((intent == null)
								|| (TextUtils.isEmpty(intent.getAction())))
							return;
						// Any action other than SCREEN_OFF counts as on; besides SCREEN_OFF, the
						// filter admits only SCREEN_ON.
						int type = ("android.intent.action.SCREEN_OFF"
								.equals(intent.getAction())) ? CommonDownloadInfo.PRIORITY_LOW
								: CommonDownloadInfo.PRIORITY_HIGH;
						if (getState() != type) {
							state = type;
							onConditionChanged(ScreenOffCondition.this);
						}
					}
				});
			}
		};
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.SCREEN_OFF");
		localIntentFilter.addAction("android.intent.action.SCREEN_ON");
		// Registered on getContext(), which is the context passed to the constructor.
		getContext().registerReceiver(this.receiver, localIntentFilter);
	}

}
