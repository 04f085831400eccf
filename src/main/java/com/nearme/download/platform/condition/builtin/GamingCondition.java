/*
 * Tracks game mode from an enter broadcast and a stop broadcast, with state 1 meaning gaming and 2
 * meaning not gaming. A download is satisfied, and the condition is enabled, only in state 2.
 * State starts at 2. On the executor, the receiver sets 1 for the enter action and 2 for any other
 * action, and notifies listeners only when the value changes.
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class GamingCondition extends ReceiverCondition implements
		Enableable {
	private BroadcastReceiver receiver = null;

	/**
	 * isSatisfied ignores the download, so every download gets the same answer. describeMismatch
	 * always names "Not gaming" as expected, e.g. state 1 gives "expected : Not gaming but real :
	 * gaming".
	 */
	private static final BaseCondition.ConditionFlags resolver = new BaseCondition.ConditionFlags() {
		@Override
		public Map<Integer, String> getFlagNames() {
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(1, "gaming");
			map.put(2, "Not gaming");
			return map;
		}

		@Override
		public final String describeMismatch(int flagBits,
				CommonDownloadInfo downloadInfo) {
			return "expected : " + describeFlags(2)
					+ " but real : " + describeFlags(flagBits);
		}

		@Override
		public final boolean isSatisfied(int flag,
				CommonDownloadInfo downloadInfo) {
			return flag == 2;
		}
	};

	@Override
	public final ConditionDescriptor createDescriptor() {
		// Reads the descriptor's frozen bits, so the answer reflects the state at the time the
		// descriptor was built.
		return new EnableableConditionDescriptor(this) {
			@Override
			public final boolean isEnabled() {
				return this.getState() == 2;
			}
		};
	}

	public GamingCondition(Context context, final Executor executor) {
		super(context, executor);
		this.setFlags(resolver);
		// Assumes not gaming until a broadcast arrives; no initial query is made.
		this.state = 2;
		this.receiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context,
					final Intent intent) {
				GamingCondition.this.getExecutor().execute(new Runnable() {
					@Override
					public final void run() {
						// The stop action and any other action both map to 2.
						int state = "oppo.intent.action.GAMESPACE_ENTER"
								.equalsIgnoreCase(intent.getAction()) ? 1
								: ("oppo.intent.action.GAMESPACE_STOP"
										.equalsIgnoreCase(intent.getAction()) ? 2
										: 2);
						// Equal values skip notification, so repeated stop broadcasts notify
						// nobody.
						if (GamingCondition.this.state != state) {
							GamingCondition.this.state = state;
							GamingCondition.this
									.onConditionChanged(GamingCondition.this);
						}
					}
				});
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("oppo.intent.action.GAMESPACE_ENTER");
		intentFilter.addAction("oppo.intent.action.GAMESPACE_STOP");
		context.registerReceiver(this.receiver, intentFilter);
	}

	@Override
	public final String getConditionName() {
		return "GamingCondition";
	}

	@Override
	public final boolean isEnabled() {
		// Passes null as the download because these flags do not read it.
		return this.getFlags().isSatisfied(this.state, null);
	}
}
