/*
 * Classifies the connection into one bit: 8 for unmetered wifi, 4 for metered wifi, 2 for any
 * other connected network, 1 when nothing is connected, and 0 when no ConnectivityManager is
 * available. A download is satisfied when that bit overlaps the mask returned by its
 * getErrorCode(). The condition is enabled whenever the bit is not 1. isSatisfied and isEnabled
 * re-query the system on each call, while the receiver refreshes state on connectivity and wifi
 * broadcasts and notifies listeners under the rule noted there.
 */
package com.nearme.download.platform.condition.builtin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.condition.BaseCondition;
import com.nearme.download.platform.condition.ConditionDescriptor;
import com.nearme.download.platform.condition.Enableable;
import com.nearme.download.platform.condition.EnableableConditionDescriptor;
import com.nearme.download.platform.condition.ReceiverCondition;
import com.nearme.download.platform.util.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class NetworkCondition extends ReceiverCondition implements
		Enableable {

	private BroadcastReceiver receiver;

	/**
	 * describeMismatch puts the download's mask as expected and the current bits as real, e.g.
	 * mask 12 with state 2 gives the names for wifi and metered_wifi, then "but real : data".
	 */
	private static final BaseCondition.ConditionFlags resolver = new BaseCondition.ConditionFlags() {
		@Override
		public Map<Integer, String> getFlagNames() {
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(8, "wifi");
			map.put(4, "metered_wifi");
			map.put(2, "data");
			map.put(1, "disconnected");
			return map;
		}

		@Override
		public final boolean isSatisfied(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null)
				return false;
			// For example, mask 12 accepts states 8 and 4 but rejects 2; state 0 matches no mask.
			return (flagBits & downloadInfo.getErrorCode()) != 0;
		}

		@Override
		public final String describeMismatch(int flagBits,
				CommonDownloadInfo downloadInfo) {
			if (downloadInfo == null)
				return "downloadinfo is null!";
			return "expected : " + describeFlags(downloadInfo.getErrorCode())
					+ " but real : " + describeFlags(flagBits);
		}

	};

	@Override
	public final ConditionDescriptor createDescriptor() {
		// Frozen bits, so state 0 (no connectivity manager) counts as enabled and only 1 counts as
		// disabled.
		return new EnableableConditionDescriptor(this) {
			@Override
			public final boolean isEnabled() {
				return getState() != 1;
			}
		};
	}

	public NetworkCondition(Context context, final Executor executor) {
		super(context, executor);
		setFlags(resolver);
		// Queried synchronously, so descriptors built before any broadcast see the real network.
		state = queryNetworkType(context);

		Logger.debug("download_condition", "init NetworkCondition is : " + describe());

		this.receiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context ctx, final Intent intent) {
				getExecutor().execute(new Runnable() {
					@Override
					public final void run() {
						int type = queryNetworkType(ctx);
						Logger.debug("download_condition",
								"NetworkCondition onReceive : " + getFlags().describeFlags(type));

						// any connected state: wifi, metered wifi or data
						boolean canNetwork = (type & 0xe) != 0;

						// canNetwork stays true only when connected and the intent carries a true
						// deepsleeprestore extra; every other case makes it false.
						if (canNetwork
								&& intent.getBooleanExtra("deepsleeprestore",
										false)) {
							canNetwork = true;
						}else{
							canNetwork = false;
						}

						Logger.debug("download_condition", "NetworkCondition enabledBydeepsleep : "
										+ canNetwork);

						// Listeners hear about a changed type only when canNetwork is false, so a
						// change that arrives with the deepsleeprestore extra while connected is
						// applied without notification.
						if (type != getState()) {
							state = type;
							if (!canNetwork) {
								onConditionChanged(NetworkCondition.this);
							}

						}
						// Written again unconditionally, so state always ends as the freshly
						// queried type.
						state = type;
					}
				});
			}
		};
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		localIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// A registration failure is printed and swallowed; state then changes only through the
		// re-queries in isEnabled and isSatisfied.
		try {
			context.registerReceiver(receiver, localIntentFilter);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String getConditionName() {
		return "NetworkCondition";
	}

	@Override
	public final boolean isEnabled() {
		// Refreshes the shared state as a side effect, so getState and describe reflect this query
		// afterwards.
		state = queryNetworkType(this.getContext());
		return state != 1;
	}

	/**
	 * Returns exactly one of 0, 1, 2, 4 or 8.
	 */
	private static int queryNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			Logger.warn("download_condition",
					"NetworkCondition couldn't get connectivity manager");

			return 0;
		}

		int rlt = 0;

		NetworkInfo activeInfo = null;

		try {
			// A SecurityException is printed and treated as no active network, which falls through
			// to the scan below.
			activeInfo = cm.getActiveNetworkInfo();
		} catch (SecurityException se) {
			se.printStackTrace();
		}

		if ((activeInfo != null)
				&& (activeInfo.getType() == ConnectivityManager.TYPE_WIFI)
				&& (activeInfo.isConnectedOrConnecting())
				&& (activeInfo.isAvailable())) {
			boolean isMetered = false;
			try {
				isMetered = cm.isActiveNetworkMetered();
			} catch (Throwable thr) {
				thr.printStackTrace();
			}
			// Metered wifi is reported only on JELLY_BEAN and later; earlier versions always give
			// 8.
			rlt = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (isMetered) ? 4
					: 8;
		} else if ((activeInfo == null) || (!activeInfo.isConnectedOrConnecting())
				|| (!activeInfo.isAvailable())) {
			// With no usable active network, any network in the full list that is connected or
			// connecting and available still yields 2.
			NetworkInfo[] allInfos = cm.getAllNetworkInfo();
			boolean canReachInternet = false;
			if (allInfos != null) {
				for (int j = 0; j < allInfos.length; j++) {
					if ((allInfos[j].isConnectedOrConnecting())
							&& (allInfos[j].isAvailable())) {
						canReachInternet = true;
						break;
					}
				}
			}
			rlt = canReachInternet ? 2 : 1;
		} else {
			// The active network is usable but not wifi.
			rlt = 2;
		}
		return rlt;
	}

	@Override
	public final boolean isSatisfied(CommonDownloadInfo downloadInfo) {
		// Re-queries before testing, so the result does not depend on a broadcast having arrived.
		state = queryNetworkType(this.getContext());
		return getFlags().isSatisfied(this.state, downloadInfo);
	}

}
