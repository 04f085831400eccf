/*
 * Turns battery status into bits: CommonDownloadInfo.TYPE_DATA when charging or full, TYPE_PATCH
 * when the level percent exceeds 30, TYPE_APK when neither holds, and -1 when the intent is
 * missing. A download is satisfied when these bits overlap the mask from its getRetryCount().
 * State is seeded from the sticky battery intent and then updated on each BATTERY_CHANGED
 * broadcast, with listeners notified only when the bits change. The condition is not Enableable,
 * so findDisabledCondition skips it.
 */
package com.nearme.download.platform.condition.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ReceiverCondition;
import com.nearme.download.platform.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class PowerEnoughOrInChargeCondition extends ReceiverCondition {
	private BroadcastReceiver receiver;
	private int threshold;

	/**
	 * Public and shared. describeMismatch puts the download's mask as expected and the current
	 * bits as real.
	 */
	public static final BaseCondition.ConditionFlags resolver = new BaseCondition.ConditionFlags() {
		@Override
		public final boolean isSatisfied(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null)
				return false;
			return (flagBits & downloadInfo.getRetryCount()) != 0;
		}

		@Override
		public Map<Integer, String> getFlagNames() {
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(CommonDownloadInfo.TYPE_DATA, "Charging");
			map.put(CommonDownloadInfo.TYPE_PATCH, "PowerEnough");
			map.put(CommonDownloadInfo.TYPE_APK, "PowerLow");
			return map;
		}

		@Override
		public final String describeMismatch(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null) {
				return "downloadinfo is null!";
			}
			return "expected : " + describeFlags(downloadInfo.getRetryCount())
					+ " but real : " + describeFlags(flagBits);
		}

	};

	public PowerEnoughOrInChargeCondition(Context context,
			final Executor executor) {
		super(context, executor);
		setFlags(resolver);
		// Overwritten below once the sticky battery intent is parsed.
		state = CommonDownloadInfo.TYPE_PATCH;// power

		// Percent threshold; the level must be strictly above it, so exactly 30% is not enough.
		threshold = 30;

		this.receiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context,
					final Intent intent) {
				getExecutor().execute(new Runnable() {
					@Override
					public final void run() {
						int type = parseBatteryIntent(intent);
						if (type != getState()) {
							state = type;

							Logger.debug("download_condition",
									"after condition change PowerEnoughOrInChargeCondition is : "
											+ describe());

							onConditionChanged(PowerEnoughOrInChargeCondition.this);
						}
					}
				});
			}
		};
		final IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.intent.action.BATTERY_CHANGED");

		// For this sticky action, registerReceiver returns the last battery intent, which gives an
		// initial reading without waiting for a broadcast; a null intent sets state to -1.
		Intent batteryBroadcast = context.registerReceiver(this.receiver,
				localIntentFilter);
		state = parseBatteryIntent(batteryBroadcast);

		Logger.debug("download_condition",
				"init PowerEnoughOrInChargeCondition is : " + describe());

	}

	private int parseBatteryIntent(Intent batteryStatus) {
		if (batteryStatus != null) {

			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS,
					-1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;

			Logger.debug("download_condition", "isCharging = " + isCharging);

			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,
					-1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,
					-1);

			// Integer percent, e.g. level 45 of scale 100 gives 45, which passes; level 60 of
			// scale 200 gives 30, which fails.
			boolean isPowerOk = level * 100 / scale > this.threshold;

			Logger.debug("download_condition", "level = " + level);
			Logger.debug("download_condition", "isPowerEnough = " + isPowerOk);

			// Charging and enough power can both be set, e.g. charging at 80% gives
			// TYPE_DATA|TYPE_PATCH; TYPE_APK only ever appears alone.
			int powerFlag = 0;
			if (isCharging)
				powerFlag |= CommonDownloadInfo.TYPE_DATA;
			if (isPowerOk)
				powerFlag |= CommonDownloadInfo.TYPE_PATCH;
			if ((!isCharging) && (!isPowerOk))
				powerFlag |= CommonDownloadInfo.TYPE_APK;
			return powerFlag;
		}
		// -1 has every bit set, so it overlaps any nonzero download mask.
		return -1;
	}

	@Override
	public final String getConditionName() {
		return "PowerEnoughOrInChargeCondition";
	}

	/**
	 * Built by hand instead of through describeFlags, so names come in a fixed order, e.g.
	 * charging at 80% gives "Charging#PowerEnough#".
	 */
	@Override
	public final String describe() {
		boolean isUnknown = true;
		StringBuilder builder = new StringBuilder();
		if ((this.state & CommonDownloadInfo.TYPE_DATA) != 0) {
			isUnknown = false;
			builder.append("Charging#");
		}
		if ((this.state & CommonDownloadInfo.TYPE_PATCH) != 0) {
			isUnknown = false;
			builder.append("PowerEnough#");
		}
		if ((this.state & CommonDownloadInfo.TYPE_APK) != 0) {
			isUnknown = false;
			builder.append("PowerLow");
		}
		if (isUnknown) {
			builder.append("unknown");
		}
		return builder.toString();
	}

	/**
	 * Same test as the flags' isSatisfied, applied to the live state instead of a descriptor's
	 * frozen bits.
	 */
	@Override
	public final boolean isSatisfied(CommonDownloadInfo downloadInfo) {
		if (downloadInfo == null)
			return false;
		return (downloadInfo.getRetryCount() & this.state) != 0;
	}
}
