/*
 * A log component that builds a file logger lazily and forwards every call to it once it is ready.
 * The state moves from INIT through ING to READY inside initDelay, which every logging, upload and
 * flush call runs first. initDelay only proceeds once the NEARME_LOG_PATH_ANDROID system property
 * is non-empty and initial has supplied a context. Level, console and name-prefix settings are
 * stored until then and copied into the builder. disableFileLog jumps to READY with a plain
 * AndroidLog. disableAllLog, or destroy once a logger exists, moves to DISABLE, after which
 * nothing is logged and no build happens. Uploads go through the netengine component fetched from
 * CacheProvider.
 */
package com.nearme.log;

import android.content.Context;
import android.text.TextUtils;

import com.data.common.domain.dto.trace.UserTraceConfigDto;
import com.nearme.CacheProvider;
import com.nearme.IComponent;
import com.nearme.common.util.AppUtil;
import com.nearme.log.log.AndroidLog;
import com.nearme.log.uploader.IHttpDelegate;
import com.nearme.log.uploader.ResponseWrapper;
import com.nearme.log.uploader.UploadManager;
import com.nearme.network.body.FileRequestBody;
import com.nearme.network.engine.INetRequestEngine;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.IRequestBody;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.request.GetRequest;

import java.io.File;
import java.io.IOException;

public class LogService implements IComponent, ILogService {
    /**
     * Only READY lets calls through. DISABLE is final, since no method ever moves the state out of
     * it.
     */
    private static final int STATE_ING = 1;
    private static final int STATE_INIT = 0;
    private static final int STATE_READY = 2;
    private static final int STATE_DISABLE = 3;
 
    /**
     * mLog receives the log calls; it holds either the logger's simple log or an AndroidLog from
     * disableFileLog. mLogger is set only by initDelay, and upload, flush and destroy need it.
     */
    private ISimpleLog mLog;
    private int mState;
    private Logger mLogger;
    private Logger.Builder mBuilder;
    /**
     * level, showConsole and namePrefix are read only when the logger is built. After that, level
     * and console changes go straight to the logger, and a new namePrefix has no effect.
     */
    private int level;
    private Context mContext;
    private String namePrefix;
    private String uploadFilePath;
    private boolean showConsole;

    public LogService() {
        this.namePrefix = null;
        this.uploadFilePath = null;
        this.showConsole = true;
        this.mState = STATE_INIT;
        // Debuggable apps start at level 2 and others at level 4; the same value feeds both the
        // file and the console level.
        if (AppUtil.isDebuggable(AppUtil.getAppContext())) {
            this.level = 2;
        } else {
            this.level = 4;
        }
    }

    public void setLevel(int level) {
        // Once the logger exists, the level goes to the logger and the stored field is left
        // unchanged.
        if (this.mLogger != null) {
            this.mLogger.setFileLogLevel(level);
            this.mLogger.setConsoleLogLevel(level);
            return;
        }
        this.level = level;
    }

    public void setShowConsole(boolean show) {
        if (this.mLogger != null) {
            // After the logger is built, passing true does not turn the console back on; -1 is the
            // console level this class uses for "off".
            if (!show) {
                this.mLogger.setConsoleLogLevel(-1);
            }
        } else {
            this.showConsole = show;
        }
    }

    public void setNamePrefix(String prefix) {
        this.namePrefix = prefix;
    }

    @Deprecated
    public void setUploadFilePath(String filePath) {
        this.uploadFilePath = filePath;
    }

    public void d(String tag, String message) {
        // Each log call first tries to finish the lazy build, so messages sent before both the
        // path property and a context are present are dropped, not buffered.
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.d(tag, message);
        }
    }

    public void e(String tag, String message) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.e(tag, message);
        }
    }

    public void i(String tag, String message) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.i(tag, message);
        }
    }

    public void v(String tag, String message) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.v(tag, message);
        }
    }

    public void w(String tag, String message) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.w(tag, message);
        }
    }

    /**
     * The flag is passed through unchanged; its effect depends on the ISimpleLog in use.
     */
    public void d(String tag, String message, boolean writeToLocalOnly) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.d(tag, message, writeToLocalOnly);
        }
    }

    public void e(String tag, String message, boolean writeToLocalOnly) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.e(tag, message, writeToLocalOnly);
        }
    }

    public void i(String tag, String message, boolean writeToLocalOnly) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.i(tag, message, writeToLocalOnly);
        }
    }

    public void v(String tag, String message, boolean writeToLocalOnly) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.v(tag, message, writeToLocalOnly);
        }
    }

    public void w(String tag, String message, boolean writeToLocalOnly) {
        this.initDelay(this.mContext);
        if (this.mLog != null && STATE_READY == this.mState) {
            this.mLog.w(tag, message, writeToLocalOnly);
        }
    }

    public void checkUpload(String baseUrl, UploadManager.UploadCheckerListener listener) {
        this.initDelay(this.mContext);
        // This call needs mLogger, not only READY. After disableFileLog with no file logger built,
        // nothing happens and the listener is never called.
        if (this.mLogger != null && STATE_READY == this.mState) {
            this.mLogger.checkUpload(baseUrl, "", listener);
        }
    }

    public void upload(String baseUrl, String logType, String logDir, long startStamp, long endStamp, boolean isAsyn, UploadManager.UploaderListener listener) {
        this.initDelay(this.mContext);
        if (this.mLogger != null && STATE_READY == this.mState) {
            // The listener is set on the logger before the upload starts, so this upload's result
            // reaches it.
            this.mLogger.setUploaderListener(listener);
            this.mLogger.upload(baseUrl, logDir, startStamp, endStamp, isAsyn, "");
        }
    }

    public void upload(String baseUrl, String logType, UserTraceConfigDto configDto, UploadManager.UploaderListener listener) {
        this.initDelay(this.mContext);
        if (this.mLogger != null && STATE_READY == this.mState) {
            this.mLogger.setUploaderListener(listener);
            if (configDto != null) {
                // A force of 1 becomes the isAsyn argument. The traceId string takes the place
                // that the other overload uses for logDir, so traceId 42 is passed as "42".
                boolean b = configDto.getForce() == 1;
                this.mLogger.upload(baseUrl, String.valueOf(configDto.getTraceId()), configDto.getBeginTime(), configDto
                        .getEndTime(), b, "");
            } else {
                // Reported through this service's own w, so it lands in the same log as other
                // messages.
                this.w("LogUploader", "UserTraceConfigDto is null");
            }
        }
    }

    /**
     * The deprecated methods below have empty bodies, so calling them has no effect.
     */
    @Deprecated
    public void resetLogImpl(ILog logImp) {
    }

    @Deprecated
    public void statAppenderOpen(String logPath) {
    }

    @Deprecated
    public void statWrite(String msg) {
    }

    @Deprecated
    public void statAppenderFlush(boolean isAsync) {
    }

    public void flush(boolean isAsyn) {
        this.initDelay(this.mContext);
        if (this.mLogger != null && STATE_READY == this.mState) {
            this.mLogger.flush(isAsyn);
        }
    }

    public void initial(Context context) {
        // initial only records the context; the build waits for the first call that runs
        // initDelay. Once the state is READY or DISABLE, a new context is ignored.
        if (this.mState != STATE_READY && this.mState != STATE_DISABLE) {
            this.mContext = context;
            this.mState = STATE_INIT;
        }
    }

    public void disableFileLog() {
        if (this.mState != STATE_DISABLE) {
            // This marks READY without building mLogger, so initDelay will not create the file
            // logger afterwards. If a logger was already built, mLog is replaced but mLogger
            // stays, so uploads and flush still reach it.
            this.mLog = new AndroidLog();
            this.mState = STATE_READY;
        }
    }

    /**
     * This is synchronized like initDelay, so it cannot land in the middle of a build; mLog and
     * mLogger are kept, but calls no longer reach them.
     */
    public synchronized void disableAllLog() {
        this.mState = STATE_DISABLE;
    }

    // Builds the file logger lazily, once the log path system property has been set.
    private synchronized void initDelay(final Context context) {
        // This check runs on every call until the state is READY. When the path property is empty,
        // the method returns without changing the state, so the check repeats on the next call.
        if (STATE_READY != this.mState && STATE_DISABLE != this.mState) {
            // The property is read fresh each time, so it may be set after this service is
            // created.
            String logRootPath = System.getProperty("NEARME_LOG_PATH_ANDROID", "");
            if (!TextUtils.isEmpty(logRootPath) && context != null && context.getApplicationContext() != null) {
                // ING marks a build in progress. Because the method is synchronized, other callers
                // wait and then see READY.
                this.mState = STATE_ING;
                if (this.mBuilder == null) {
                    this.mBuilder = Logger.newBuilder();
                }
                // The delegate is the logger's only route to the network. Each method looks up
                // netengine at call time, so a missing engine gives a status-0 wrapper or null
                // instead of an exception.
                this.mBuilder.withHttpDelegate(new IHttpDelegate() {
                    public ResponseWrapper uploadFile(String url, File uploadFile) throws IOException {
                        // The response is reduced to its status code, and a null response gives
                        // null.
                        BaseRequest<ResponseWrapper> request = new BaseRequest<ResponseWrapper>(1, url) {
                            public ResponseWrapper parseNetworkResponse(NetworkResponse response) {
                                return response != null ? new ResponseWrapper(response.statusCode) : null;
                            }
                        };
                        FileRequestBody body = new FileRequestBody("application/octet-stream",
                                uploadFile);
                        request.setRequestBody(body);

                        try {
                            INetRequestEngine network = (INetRequestEngine) CacheProvider.getInstance(context).getComponentService("netengine");
                            return network != null ? (ResponseWrapper) network.request(request) : new ResponseWrapper(0,
                                    "network module is null");
                        } catch (BaseDALException e) {
                            e.printStackTrace();
                            // A network failure becomes status 0 with the exception text, so the
                            // logger gets a result instead of a thrown BaseDALException.
                            return new ResponseWrapper(0, e.toString());
                        }
                    }

                    public ResponseWrapper uploadCode(String url) throws IOException {
                        BaseRequest<ResponseWrapper> request = new BaseRequest<ResponseWrapper>(1, url) {
                            public ResponseWrapper parseNetworkResponse(NetworkResponse response) {
                                return response != null ? new ResponseWrapper(response.statusCode) : null;
                            }
                        };
                        // Empty body: only the status code of the response matters here.
                        IRequestBody body = new IRequestBody() {
                            public byte[] getContent() {
                                return new byte[0];
                            }

                            public long getLength() {
                                return 0L;
                            }

                            public String getType() {
                                return null;
                            }
                        };
                        request.setRequestBody(body);

                        try {
                            INetRequestEngine network = (INetRequestEngine) CacheProvider.getInstance(context).getComponentService("netengine");
                            return network != null ? (ResponseWrapper) network.request(request) : new ResponseWrapper(0,
                                    "network module is null");
                        } catch (BaseDALException e) {
                            e.printStackTrace();
                            return new ResponseWrapper(0, e.toString());
                        }
                    }

                    public UserTraceConfigDto checkUpload(String url) throws IOException {
                        // The network engine parses the response into UserTraceConfigDto; a
                        // missing engine or a failure gives null.
                        GetRequest<UserTraceConfigDto> request = new GetRequest<>(url);
                        request.setResultClass(UserTraceConfigDto.class);

                        try {
                            INetRequestEngine network = (INetRequestEngine) CacheProvider.getInstance(context).getComponentService("netengine");
                            return network != null ? (UserTraceConfigDto) network.request(request) : null;
                        } catch (BaseDALException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                });
                // logRootPath is known to be non-empty here, from the check above.
                this.mBuilder.logFilePath(logRootPath);
                this.mBuilder.fileLogLevel(this.level);
                this.mBuilder.consoleLogLevel(this.level);
                // Setting consoleLogLevel a second time lets a false showConsole override the
                // level just set.
                if (!this.showConsole) {
                    this.mBuilder.consoleLogLevel(-1);
                }
                if (!TextUtils.isEmpty(this.namePrefix)) {
                    this.mBuilder.logNamePrefix(this.namePrefix);
                }
                // The logger is built with the app context from AppUtil, while the delegate above
                // uses the context passed to initDelay.
                this.mLogger = this.mBuilder.create(AppUtil.getAppContext());
                // If create returns null, mLog stays null but the state still becomes READY, so
                // log calls then do nothing and no new build is tried.
                if (this.mLogger != null) {
                    this.mLog = this.mLogger.getSimpleLog();
                }

                this.mState = STATE_READY;
            }
        }
    }

    public void destroy() {
        // Only a built logger moves the state to DISABLE. Without one, destroy leaves the state as
        // it is, and logging can still start later.
        if (this.mLogger != null) {
            this.mLogger.exit();
            this.mState = STATE_DISABLE;
        }
    }

    /**
     * This matches the "log" name that FrameworkLog asks CacheProvider for.
     */
    public String getComponentName() {
        return "log";
    }
}
