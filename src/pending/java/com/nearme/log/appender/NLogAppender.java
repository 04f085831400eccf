/*
 * Sends log records to the NLog-backed LogDelegate and, when allowed, also to Android's console
 * log. The constructor opens the NLog appender once with a level, log name and tag chosen by
 * whether the app is debuggable, then installs an NLog instance in LogDelegate. append formats
 * each record with MessageFormatter and picks the level method. appendDirect takes the same path
 * as append, and close shuts LogDelegate down.
 */
package com.nearme.log.appender;

import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.log.LogConfig;
import com.nearme.log.LogDelegate;
import com.nearme.log.NLog;
import com.nearme.log.appender.format.MessageFormatter;
import com.nearme.log.collect.LogRecord;

public final class NLogAppender extends BaseAppender {
    /*是否是开发者模式,TRUE:会打开Console log*/
    private static final boolean debuggable = AppUtil.isDebuggable(AppUtil.getAppContext());
    /**
     * Configured level; -1 means unset, and in append it then lets every non-negative record level
     * pass the console check.
     */
    private int level;

    public NLogAppender(LogConfig config) {
        setConfig(config);
        try {
            String logTag = config.getLogTag();
            if (TextUtils.isEmpty(logTag)) {
                logTag = "nearme";
            }
            this.level = config.getLevel();
            if (debuggable) {
                // Debuggable builds open the appender with the tag plus _d and default to level 0
                // when unset; release builds use the plain tag and default to 3.
                int remoteEnable = 0;
                String logBaseName;
                String suffix_localFile = "_d";
                String encryptKey = "";
                logBaseName = getLogName();
                // 未配置等级(-1)时使用默认等级
                int openLevel = level == -1 ? 0 : level;
                NLog.appenderOpen(openLevel, remoteEnable, encryptKey, logBaseName, logTag + suffix_localFile);
                // 关闭 Console
                NLog.setConsoleLogOpen(false);
            } else {
                String encryptKey = "";
                int remoteEnable = 0;
                String logBaseName = getLogName();
                // 未配置等级(-1)时使用默认等级
                int openLevel = level == -1 ? 3 : level;
                NLog.appenderOpen(openLevel, remoteEnable, encryptKey, logBaseName, logTag);
                // 关闭 Console
                NLog.setConsoleLogOpen(false);
            }

        } catch (Throwable e) {
        }
        // Runs even if opening the appender threw, since the catch above swallows every Throwable.
        LogDelegate.setLog(new NLog());
    }

    @Override
    public final void append(LogRecord record) {
        super.append(record);
        String msg = null;
        // Only String data is formatted; any other data leaves msg null and the record is dropped.
        if (record != null && record.getData() instanceof String) {
            MessageFormatter formatter = new MessageFormatter();
            msg = MessageFormatter.format2(record);
        }

        if (msg != null) {
            boolean write;
            byte level = record.getLevel();
            // A non-null isUploaded flag overrides the level rule in both directions. Otherwise,
            // e.g. with a configured level of 4 in a release build, a level 2 record goes to
            // LogDelegate but not to the console.
            if (record.isUploaded() != null) {
                write = record.isUploaded();
            } else {
                // 如果非调试模式则只能写入配置等级以上的log
                if (debuggable || level >= this.level) {
                    write = true;
                } else {
                    write = false;
                }
            }

            // Level codes map as 1 verbose, 2 debug, 4 info, 8 warn, 16 or 22 error; any other code is
            // logged as debug. LogDelegate always receives the message, and `write` gates only the
            // console copy.
            switch (level) {
                case 1:
                    LogDelegate.verbose(record.getType(), msg);
                    if (write) {
                        Log.v(record.getType(), msg);
                    }
                    break;
                case 2:
                    LogDelegate.debug(record.getType(), msg);
                    if (write) {
                        Log.d(record.getType(), msg);
                    }
                    break;
                case 4:
                    LogDelegate.info(record.getType(), msg);
                    if (write) {
                        Log.i(record.getType(), msg);
                    }
                    break;
                case 8:
                    LogDelegate.warn(record.getType(), msg);
                    if (write) {
                        Log.w(record.getType(), msg);
                    }
                    break;
                case 16:
                case 22:
                    LogDelegate.error(record.getType(), msg);
                    if (write) {
                        Log.e(record.getType(), msg);
                    }
                    break;
                default:
                    LogDelegate.debug(record.getType(), msg);
                    if (write) {
                        Log.d(record.getType(), msg);
                    }
                    break;
            }
        }
    }

    @Override
    public final void appendDirect(LogRecord record) {
        // Delegates to append, so direct records get the same formatting and filtering.
        this.append(record);
    }

    @Override
    public final void close() {
        super.close();
        // LogDelegate is closed after the base close.
        LogDelegate.close();
    }

    private String getLogName() {

        final String name;
        // An empty or null configured name becomes the empty string passed to appenderOpen.
        if (!TextUtils.isEmpty(getConfig().getLogName())) {
            name = getConfig().getLogName();
        } else {
            name = "";
        }

        return name;
    }
}
