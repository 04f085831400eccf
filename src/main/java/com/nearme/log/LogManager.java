/*
 * Builds and owns the logging pipeline for one configuration. init wires a level-filtered
 * LogcatWriter to the core log manager and gives both to a LogUploader. It also attaches
 * collectors that feed a record sink: activity lifecycle, crashes, connectivity changes and
 * environment info. Instances come only from Builder.build, which fills in logDir first. upload,
 * enqueue and setConfig do nothing until init has created the uploader.
 */
package com.nearme.log;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.nearme.log.record.DefaultRecordSink;
import com.nearme.log.record.RecordSink;
import com.nearme.log.collect.ActivityLogTracker;
import com.nearme.log.tracker.collector.ActivityCollector;
import com.nearme.log.collect.source.CrashHandler;
import com.nearme.log.tracker.collector.EnvironmentCollector;
import com.nearme.log.collect.source.NetworkChangeReceiver;
import com.nearme.log.upload.LogUploader;
import com.nearme.log.upload.UploadTransport;
import com.nearme.log.upload.callback.LogUploadCallback;
import com.nearme.log.upload.callback.LogUploadListener;

import java.util.ArrayList;

public final class LogManager {

    private LogcatWriter logcatWriter;

    private RecordSink recordSink;

    private ActivityLogTracker activityTracker;

    private NetworkChangeReceiver networkReceiver;

    private CrashHandler crashHandler;

    private LogUploader core;

    private Context context;

    private com.nearme.log.core.LogManager coreManager;

    /**
     * Before init there is no writer, so a LogcatWriter with no sink is returned, and it stores
     * nothing in the core log.
     */
    public final LogWriter getLogger() {
        if (null != logcatWriter) {
            return logcatWriter;
        }
        return new LogcatWriter(null);
    }

    private LogManager() {
    }

    public final void init(Context context, LogConfig config) {
        // A null config falls back to LogConfig defaults.
        if (config == null) {
            config = new LogConfig();
        }
        // With a null context, this.context stays null: activity tracking is skipped, receiver
        // registration fails inside the try, and the environment collector gets null.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        coreManager = com.nearme.log.core.LogManager.getInstance(config);

        logcatWriter = new LogcatWriter(coreManager);
        logcatWriter.setLevel(config.level);
        logcatWriter.setEnabled(config.enabled);

        // config.listener is the UploadTransport that LogImpl supplies through
        // Builder.setListener.
        core = new LogUploader(config.listener);
        core.setConfig(config);
        core.setLogWriter(logcatWriter);
        core.setLogApi(coreManager);

        recordSink = new DefaultRecordSink(coreManager);

        activityTracker = new ActivityLogTracker();
        // The observer list is created here with the ActivityCollector as its only observer,
        // replacing any earlier list.
        if (this.context != null) {
            ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(activityTracker.lifecycleCallbacks);
            activityTracker.observers = new ArrayList<>();
            activityTracker.observers.add(new ActivityCollector(recordSink));
        }

        // The null check installs the crash handler at most once per manager.
        if (null == crashHandler) {
            crashHandler = new CrashHandler(recordSink);
            crashHandler.install();
        }

        networkReceiver = new NetworkChangeReceiver(recordSink);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // Any failure here, including a null context, is swallowed, and connectivity changes
            // are then not recorded.
            this.context.registerReceiver(networkReceiver, filter);
        } catch (Throwable ignored) {
            // registration failures are ignored
        }

        new EnvironmentCollector(recordSink).collect(this.context);
    }

    public final void setConfig(LogUploadCallback callback) {
        if (core != null) {
            core.setUploadCallback(callback);
        }
    }

    /**
     * Builds an UploadTask, with code moved to the last argument, and submits it to the uploader.
     */
    public final void enqueue(String tag, String message, String code, long startTime, long endTime, boolean force) {
        if (core != null) {
            LogUploader.UploadTask event = new LogUploader.UploadTask(tag, message, startTime, endTime, force, code);
            core.submit(event, 0);
        }
    }

    public final void upload(String key, LogUploadListener listener) {
        if (core != null) {
            core.upload(key, listener);
        }
    }

    public static void enableDebug() {
        LogFlags.debug = true;
    }

    /**
     * Sets the writer threshold to 2 and flushes nothing; LogImpl.enable reaches this method.
     */
    public final void flush() {
        if (logcatWriter != null) {
            logcatWriter.setLevel(2);
        }
    }

    public final static class Builder {
        private LogConfig config = new LogConfig();

        public final Builder setListener(UploadTransport listener) {
            config.listener = listener;
            return this;
        }

        /**
         * Sets both name and path; a later setPath overrides only the path.
         */
        public final Builder setName(String name) {
            config.name = name;
            config.path = name;
            return this;
        }

        @Deprecated
        public final Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public final Builder setSubDir(String subDir) {
            config.subDir = subDir;
            return this;
        }

        public final Builder setLevel(int level) {
            config.level = level;
            return this;
        }

        public final Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        /**
         * Returns null when the name is empty, the context is null or there is no files directory.
         * Otherwise logDir becomes the files directory's absolute path and an initialized manager
         * is returned.
         */
        public final LogManager build(Context context) {
            if (TextUtils.isEmpty(config.name) || context == null || context.getFilesDir() == null) {
                return null;
            }
            config.logDir = context.getFilesDir().getAbsolutePath();
            LogManager manager = new LogManager();
            manager.init(context, config);
            return manager;
        }
    }

}
