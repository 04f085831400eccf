/*
 * Logs a Network_Info record with the current network label for each broadcast it receives, using
 * the appender given at construction.
 */
package com.nearme.log.collect.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.log.appender.LogAppender;
import com.nearme.log.collect.LogRecord;
import com.nearme.log.device.DeviceUtil2;

public class NetworkChangeCollect extends BroadcastReceiver {

	private LogAppender logWriter;

	public NetworkChangeCollect(LogAppender logWriter) {
		this.logWriter = logWriter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast gets its own thread, so onReceive returns at once; records from rapid
		// broadcasts can arrive in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogRecord rec = new LogRecord("Network_Info",
						DeviceUtil2.getNetworkDescription(),
						(byte) 8, null,
						null);
				logWriter.append(rec);
			}
		}).start();

	}
}
