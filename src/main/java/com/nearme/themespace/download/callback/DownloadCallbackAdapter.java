/*
 * Base for platform download callbacks: five callback methods become final no-ops that no subclass
 * can react to, and onDownloadStart stays an overridable no-op.
 */
package com.nearme.themespace.download.callback;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.callback.DownloadCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;

/**
 * 后台下载回调适配，子类根据需要复写自己关心的回调方法。
 */
public abstract class DownloadCallbackAdapter implements DownloadCallback {

    /**
     * Returns true for a null info or one whose tag is not a DownloadTaskInfo; callers check it
     * before casting getTag(), so that cast cannot fail.
     */
    protected static boolean isNotThemeTask(CommonDownloadInfo commonDownloadInfo) {
        return commonDownloadInfo == null || !(commonDownloadInfo.getTag() instanceof DownloadTaskInfo);
    }

    @Override
    public final void onModuleException(Exception e, String msg) {
        // empty
    }

    @Override
    public final void onDownloadRetry(
            String url, long totalBytes, long progressBytes, String msg) {
        // empty
    }

    @Override
    public final void onChunkDownloaded(String url, long fileSize, String filePath) {
        // empty
    }

    @Override
    public final void onReserveDownload(CommonDownloadInfo commonDownloadInfo) {
        // empty
    }

    @Override
    public void onDownloadStart(CommonDownloadInfo commonDownloadInfo) {
        // empty
    }

    @Override
    public final void onDownloadFinished(CommonDownloadInfo commonDownloadInfo) {
        // empty
    }
}
