/*
 * Logs network state for each broadcast received. onReceive starts a new thread that collects the
 * current network info and writes it to the sink as a level 4 "Network_Info" record.
 */
package com.nearme.log.collect.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.log.collect.LogRecord;
import com.nearme.log.info.NetworkInfoCollector;
import com.nearme.log.record.RecordSink;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    private RecordSink sink;

    public NetworkChangeReceiver(RecordSink sink) {
        this.sink = sink;
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // Collection runs off the thread that calls onReceive. One thread starts per broadcast,
        // and their writes have no guaranteed order.
        new Thread(new Runnable() {

            @Override
            public final void run() {
                if (sink != null) {
                    LogRecord record = new LogRecord("Network_Info", NetworkInfoCollector.collect(), (byte) 4, null);
                    sink.write(record);
                }
            }
        }).start();
    }
}
