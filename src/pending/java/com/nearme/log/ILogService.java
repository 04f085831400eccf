/*
 * The contract for the log component that FrameworkLog fetches under the name "log". It covers
 * configuration setters, level-based logging, flushing, and log upload driven either by a server
 * check or by a UserTraceConfigDto. In LogService, settings made before the first log call shape
 * the logger that gets built, and the stat methods have empty bodies. Upload results come back
 * through the UploadManager listener types.
 */
package com.nearme.log;

import com.data.common.domain.dto.trace.UserTraceConfigDto;
import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.log.uploader.UploadManager;

@DoNotProGuard
public interface ILogService {

    void setLevel(int level);

    void setNamePrefix(String prefix);

    void flush(boolean force);

    void setShowConsole(boolean open);

    @Deprecated
    void setUploadFilePath(String filePath);

    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);


    void d(String tag, String format, boolean writeToLocalOnly);

    void e(String tag, String format, boolean writeToLocalOnly);

    void i(String tag, String format, boolean writeToLocalOnly);

    void v(String tag, String format, boolean writeToLocalOnly);

    void w(String tag, String format, boolean writeToLocalOnly);

    void checkUpload(String baseUrl, UploadManager.UploadCheckerListener listener);

    /**
     * In LogService the time stamps and isAsyn pass straight to the logger, and logType is not
     * used.
     */
    void upload(String baseUrl, String logType, String logDir, long startStamp, long endStamp, boolean isAsyn, UploadManager.UploaderListener listener);

    void upload(String baseUrl, String logType, UserTraceConfigDto configDto, UploadManager.UploaderListener listener);

    void disableFileLog();

    @Deprecated
    void statAppenderFlush(boolean forceFlush);

    @Deprecated
    void statAppenderOpen(String file);

    @Deprecated
    void statWrite(String content);
}
