/*
 * Lazily set-up logging component registered as "log". init only stores the context, and each
 * logging or upload call first runs ensureInit, which builds a LogManager once the
 * NEARME_LOG_PATH_ANDROID system property is set. That setup also plugs in an UploadTransport that
 * sends files and fetches trace configs through the "netengine" network component. Until setup
 * succeeds, logging and upload calls return without doing anything. After it succeeds, log calls
 * go to the manager's LogWriter and uploads go to the manager itself.
 */
package com.nearme.log;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.Component;
import com.nearme.ComponentManager;
import com.nearme.common.util.AppUtil;
import com.nearme.log.upload.callback.LogUploadCallback;
import com.nearme.log.upload.callback.LogUploadListener;
import com.nearme.log.upload.UploadResponse;
import com.nearme.log.upload.UploadTransport;
import com.nearme.network.body.FileRequestBody;
import com.nearme.network.engine2.NetworkComponent;
import com.nearme.network.error2.NetworkException;
import com.nearme.network.request2.NetworkResponse;
import com.nearme.network.request2.ParsedRequest;
import com.nearme.network.request2.RequestBody;
import com.nearme.network.request.TypedRequest;
import com.log.trace.upload.config.model.UserTraceConfig;

import java.io.File;

public final class LogImpl implements Component, Logger {

    private LogManager.Builder builder;
    private LogManager backend;
    private LogWriter writer;
    private Context context;
    /**
     * When non-empty, uploadUrl is handed to the builder as its sub-directory and reportUrl as its
     * path.
     */
    private String uploadUrl = null;
    private String reportUrl = null;
    private boolean enabled = true;
    /**
     * Threshold handed to the builder during setup; changing this field later does not reach an
     * existing writer.
     */
    private int level;

    /**
     * Debuggable apps start at threshold 2, others at 4.
     */
    public LogImpl() {
        if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
            level = 2;
        } else {
            level = 4;
        }
    }

    @Override
    public final String getName() {
        return "log";
    }

    @Override
    public final void init(Context context) {
        // Does no setup. It only records the context and marks the component uninitialized, unless
        // setup already finished.
        if (state == STATE_INITIALIZED || state == STATE_DISABLED) {
            return;
        }
        this.context = context;
        state = STATE_UNINITIALIZED;
    }

    /**
     * Either way the threshold ends at 2: an existing manager lowers its writer's level, and
     * otherwise the field is read when setup runs.
     */
    @Override
    public final void enable() {
        if (backend != null) {
            backend.flush();
        } else {
            level = 2;
        }
    }

    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_INITIALIZING = 1;
    private static final int STATE_INITIALIZED = 2;
    private static final int STATE_DISABLED = 3;
    private int state = STATE_UNINITIALIZED;

    /**
     * Synchronized so that concurrent first calls set up only once; the second caller sees the
     * initialized state and returns.
     */
    private synchronized void ensureInit(final Context context) {
        if (STATE_INITIALIZED == state || STATE_DISABLED == state) {
            return;
        }

        final String name = System.getProperty("NEARME_LOG_PATH_ANDROID", "");
        // Without the property or a usable context, this returns with the state unchanged, so the
        // next call tries again.
        if (TextUtils.isEmpty(name) || context == null || context.getApplicationContext() == null) {
            return;
        }
        state = STATE_INITIALIZING;

        if (builder == null) {
            builder = new LogManager.Builder();
        }
        builder.setListener(new UploadTransport() {
            @Override
            public final UploadResponse upload(String url, final File file) {
                // A null response, or an IOException while reading the body, yields null.
                ParsedRequest<UploadResponse> parsedRequest = new ParsedRequest(1, url) {
                    @Override
                    public final Object parseResponse(NetworkResponse response) {
                        if (response != null) {
                            try {
                                return new UploadResponse(response.code, response.headers, new java.io.ByteArrayInputStream(response.getBody()), response.message);
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                };
                // A null file still sends a request, with an empty body and no content type.
                if (file != null) {
                    parsedRequest.setBody(new FileRequestBody("application/octet-stream", file));
                } else {
                    parsedRequest.setBody(new RequestBody() {
                        @Override
                        public final String getContentType() {
                            return null;
                        }

                        @Override
                        public final byte[] getBytes() {
                            return new byte[0];
                        }
                    });
                }
                try {
                    // The network component is looked up on each call; if it is missing or the
                    // request throws NetworkException, null is returned.
                    NetworkComponent networkComp = (NetworkComponent) ComponentManager.getInstance(context).getComponent("netengine");
                    if (networkComp != null) {
                        return networkComp.executeForData(parsedRequest);
                    }
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public final UserTraceConfig fetchConfig(String url) {
                // The response is parsed into a UserTraceConfig, and failures give null just as in
                // upload.
                TypedRequest<UserTraceConfig> typedRequest = new TypedRequest<UserTraceConfig>(url);
                typedRequest.setClazz(UserTraceConfig.class);
                try {
                    NetworkComponent networkComp = (NetworkComponent) ComponentManager.getInstance(context).getComponent("netengine");
                    if (networkComp != null) {
                        return networkComp.executeForData(typedRequest);
                    }
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // setName sets both name and path, so setPath must come after it for reportUrl to take
        // effect.
        builder.setName(name);
        builder.setLevel(level);
        builder.setEnabled(enabled);
        if (!TextUtils.isEmpty(uploadUrl)) {
            builder.setSubDir(uploadUrl);
        }
        if (!TextUtils.isEmpty(reportUrl)) {
            builder.setPath(reportUrl);
        }

        // Built from AppUtil's app context rather than the stored one; build returns null when the
        // name is empty or there is no files directory.
        backend = builder.build(AppUtil.getAppContext());
        if (null != backend) {
            writer = backend.getLogger();
        }

        // Reached even when build returned null, so no later call retries, and logging and upload
        // calls then stop at their null checks.
        state = STATE_INITIALIZED;
    }

    /**
     * Each logging method follows this pattern: set up if needed, then drop the entry unless a
     * writer exists and setup has finished.
     */
    @Override
    public final void verbose(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.verbose(tag, content);
    }

    /**
     * logDebug, logInfo and logWarn are public helpers outside the Logger interface that behave
     * like debug, info and warn.
     */
    public final void logDebug(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.debug(tag, content);
    }

    public final void logInfo(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.info(tag, content);
    }

    public final void logWarn(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.warn(tag, content);
    }

    @Override
    public final void info(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.info(tag, content);
    }

    @Override
    public final void warn(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.warn(tag, content);
    }

    @Override
    public final void debug(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.debug(tag, content);
    }

    @Override
    public final void error(String tag, String content) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        // Errors are sent to the writer's fatal level, not its error level.
        writer.fatal(tag, content);
    }

    @Override
    public final void printLog(String tag, String content, boolean printLog) {
        ensureInit(context);
        if (null == writer || STATE_INITIALIZED != state) {
            return;
        }

        writer.printLog(tag, content, printLog);
    }

    @Override
    public final void upload(String userId, LogUploadListener logUploadListener) {
        ensureInit(context);
        // Uploads need the manager rather than the writer.
        if (null == backend || STATE_INITIALIZED != state) {
            return;
        }

        backend.upload(userId, logUploadListener);
    }

    @Override
    public final void uploadTrace(String tag, String content, UserTraceConfig userTraceConfigDto, LogUploadCallback logUploadCallback) {
        ensureInit(context);
        if (null == backend || STATE_INITIALIZED != state) {
            return;
        }

        // The callback is handed to the manager before the task is queued.
        backend.setConfig(logUploadCallback);
        if (null != userTraceConfigDto) {
            // Force is on only when the config's force value is exactly 1, and the trace id is
            // turned into a string.
            boolean force = userTraceConfigDto.getForce() == 1;
            backend.enqueue(tag, content, userTraceConfigDto.getTraceId() + "", userTraceConfigDto.getBeginTime(), userTraceConfigDto.getEndTime(), force);
        } else {
            // The warning itself is logged only if setup has finished.
            logWarn("LogUploader", "UserTraceConfigDto is null");
        }
    }

}
