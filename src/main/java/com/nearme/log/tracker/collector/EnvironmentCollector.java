package com.nearme.log.tracker.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.nearme.common.util.AppUtil;
import com.nearme.log.collect.LogRecord;
import com.nearme.log.record.RecordSink;

import java.util.HashMap;

/**
 * Logs the device the app runs on once at start: model, Android version, app version, memory and
 * free internal space (sizes in KB; the formatter shows them in GB).
 */
public final class EnvironmentCollector {
    private final RecordSink sink;

    public EnvironmentCollector(RecordSink sink) {
        this.sink = sink;
    }

    public void collect(Context context) {
        if (context == null) {
            return;
        }
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("Model", Build.MODEL);
        extras.put("Brand", Build.BRAND);
        extras.put("Android", Build.VERSION.RELEASE);
        extras.put("SDK", String.valueOf(Build.VERSION.SDK_INT));
        extras.put("AppVersion", AppUtil.getAppVersionName(context));
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            extras.put("RAMSize", String.valueOf(memoryInfo.totalMem / 1024));
        }
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            extras.put("InternalFreeSpace", String.valueOf(stat.getAvailableBytes() / 1024));
        } catch (IllegalArgumentException ignored) {
            // the data partition cannot be read
        }
        sink.write(new LogRecord("environment_info", "", (byte) 3, extras));
    }
}
