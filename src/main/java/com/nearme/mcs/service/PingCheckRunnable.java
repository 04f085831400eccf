/*
 * Recurring ping check for ProtectService. While the host package's process is running, it pings
 * the server only when the SD card is mounted, the service says a ping is needed and the network
 * is connected. Once the host process is gone, it shuts down the service's scheduler instead.
 */
package com.nearme.mcs.service;

import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.LogUtil2;
import com.nearme.mcs.util.McsPrefs;
import com.nearme.mcs.util.DbStateUtil;

final class PingCheckRunnable implements Runnable {
	final ProtectService service;

	PingCheckRunnable(ProtectService service) {
		this.service = service;
	}

	public final void run() {
		LogUtil2.debug();
		if (McsUtils.isProcessRunning(service, McsUtils.getHostPackageName())) {
			LogUtil2.debug();
			if (DbStateUtil.isSdCardMounted() && service.checkPingNeeded()
					&& McsUtils.isNetworkConnected(service)) {
				LogUtil2.verbose();
				boolean canPing = false;
				try {
					LogUtil2.debug();
					canPing = ProtectService.pingServer();
					LogUtil2.debug();
					LogUtil2.verbose();
				} catch (Exception e) {
					// A thrown ping leaves canPing false, so the failure is only logged and stored
					// under code 4.
					LogUtil2.error(ProtectService.TAG, "ping error:", e);
					McsUtils.storeExceptionLog(service, 4, e);
				}
				if (canPing) {
					LogUtil2.verbose();
					McsUtils.storeExpLog(service, 1, null, null);
					int pingTime = McsPrefs.getPingTime(service);
					// A successful ping lowers the stored ping time by one, clamped at zero: 3
					// becomes 2, and 0 stays 0 rather than -1.
					McsPrefs.setPingTime(service,
							--pingTime < 0 ? 0 : pingTime);
				} else {
					LogUtil2.verbose();
				}

			}
		} else {
			LogUtil2.debug();
			service.scheduler.shutdown();
		}
	}
}
