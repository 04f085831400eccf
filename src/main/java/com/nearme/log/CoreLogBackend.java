/*
 * Log backend that forwards to the log core. init builds a CoreConfig from the given LogConfig,
 * and write and flush delegate to LogCore. Each call catches failures (Throwable in init,
 * Exception in the others) and prints the stack trace instead of rethrowing.
 */
package com.nearme.log;

import android.util.Log;

import com.nearme.common.util.AppUtil;

public final class CoreLogBackend implements LogBackend {
    @Override
    public final void init(LogConfig config) {
        try {
            com.nearme.log.core.CoreConfig.Builder builder = new com.nearme.log.core.CoreConfig.Builder();
            builder.logDir = config.logDir;
            builder.name = config.name;
            builder.subDir = config.subDir;
            builder.encryptKey = "0123456789012345".getBytes();
            builder.encryptIv = "0123456789012345".getBytes();

            // Only these fields come from the Builder. maxFileSize, minFreeSpace and retentionDays
            // keep the Builder's defaults, since LogConfig has no such fields.
            com.nearme.log.core.CoreConfig coreConfig = new com.nearme.log.core.CoreConfig();
            coreConfig.logDir = builder.logDir;
            coreConfig.name = builder.name;
            coreConfig.maxFileSize = builder.maxFileSize;
            coreConfig.minFreeSpace = builder.minFreeSpace;
            coreConfig.retentionDays = builder.retentionDays;
            coreConfig.encryptKey = builder.encryptKey;
            coreConfig.encryptIv = builder.encryptIv;
            coreConfig.subDir = builder.subDir;

            com.nearme.log.core.LogCore.init(coreConfig);
            // Status reports go to logcat only in debuggable apps.
            if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
                com.nearme.log.core.LogCore.setStatusListener(new com.nearme.log.core.StatusListener() {
                    @Override
                    public final void onStatus(String message, int status) {
                        Log.i("NLogWriter", "loganProtocolStatus: " + message + "," + status);
                    }
                });
            }
        } catch (Throwable throwable) {
            // A failed init is only printed; later write and flush calls still go to LogCore.
            throwable.printStackTrace();
        }
    }

    @Override
    public final void write(String message, int status) {
        try {
            com.nearme.log.core.LogCore.log(message, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void flush() {
        try {
            com.nearme.log.core.LogCore.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
