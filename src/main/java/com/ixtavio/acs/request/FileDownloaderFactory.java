/*
 * Binds the static download to the application context through an EntityConverter; each convert
 * call runs one whole download on the calling thread. The request gets a fresh NetEngine2 task
 * code. The body is streamed into a temporary file, checked, and then moved over the save path,
 * and the task code is cancelled whatever the outcome.
 */
package com.ixtavio.acs.request;

import android.content.Context;

import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.acs.entity.DLInfoEntity;
import com.ixtavio.acs.entity.DLResultEntity;
import com.ixtavio.acs.util.AcsLogger;
import com.ixtavio.acs.util.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Makes the downloader the ad list loader fetches materials and templates with: it runs the
 * request through NetEngine2, writes the body to the entity's save path and, when an md5 is given,
 * keeps the file only if it matches.
 */
final class FileDownloaderFactory {
    private static final String TAG = "FileDownloader";

    private FileDownloaderFactory() {
    }

    static EntityConverter create(Context context) {
        // The application context is kept so that a converter kept for a long time holds no
        // Activity; the given context is used when it has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new EntityConverter() {
            @Override
            public DLResultEntity convert(DLInfoEntity dlInfoEntity) {
                return download(appContext, dlInfoEntity);
            }
        };
    }

    /**
     * The body goes to a ".tmp" file beside the save path first, which replaces the save path only
     * once it is complete and valid. Any failure answers success false.
     */
    private static DLResultEntity download(Context context, DLInfoEntity info) {
        DLResultEntity result = new DLResultEntity();
        result.setSuccess(false);
        // A missing url or save path answers failure before any request is made.
        if (info == null || AdUtils.isBlank(info.getUrl()) || AdUtils.isBlank(info.getSavePath())) {
            return result;
        }
        NetEngine2 engine = NetEngine2.getInstance(context);
        // The task code ties the request to the engine so that the finally block can cancel it.
        long taskCode = engine.nextTaskCode();
        File target = new File(info.getSavePath());
        File temp = new File(info.getSavePath() + ".tmp");
        try {
            // The method falls back to GET when the entity gives none.
            NetReqParams2 request = new NetReqParams2.Builder().setUrl(info.getUrl())
                    .setHeaderMap(AdUtils.getDefaultHeaders())
                    .setHttpMethod(info.getHttpMethod() != null ? info.getHttpMethod() : "GET")
                    .setData(info.getData()).build();
            NetResponse2 response = engine.execute(taskCode, request);
            // Only status 200 counts; 206, 304 and a status of -1 all fail.
            if (response == null || response.code != HttpURLConnection.HTTP_OK || response.inputStream == null) {
                AcsLogger.debug(TAG, "download fail, response=" + response);
                return result;
            }
            File parent = target.getParentFile();
            // Missing parent folders are created; if mkdirs fails, the download ends before
            // anything is written.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                AcsLogger.debug(TAG, "mkdirs fail=" + parent);
                return result;
            }
            long written = 0L;
            InputStream in = response.inputStream;
            // Writing starts the temporary file afresh, so a leftover .tmp from an earlier run is
            // overwritten.
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    written += len;
                }
            } finally {
                // Both streams are closed even when a read fails, because the body stream belongs
                // to this reader.
                out.close();
                in.close();
            }
            // The md5 check runs only when an md5 is given; without one, any complete body is
            // accepted.
            if (!AdUtils.isBlank(info.getMd5()) && !AdUtils.isFileValidWithMd5(temp.getAbsolutePath(), info.getMd5())) {
                AcsLogger.debug(TAG, "md5 mismatch=" + info.getUrl());
                return result;
            }
            // The old file goes first; if it can't be deleted, it stays in place and the new body
            // is dropped.
            if (target.exists() && !target.delete()) {
                AcsLogger.debug(TAG, "delete old file fail=" + target);
                return result;
            }
            if (!temp.renameTo(target)) {
                AcsLogger.debug(TAG, "rename fail=" + temp);
                return result;
            }
            // Uses the reported length when it is positive, or else the bytes counted. For
            // example, contentLength -1 with 5000 bytes written gives 5000.
            result.setContentLength(response.contentLength > 0 ? response.contentLength : written);
            result.setSuccess(true);
        } catch (Exception e) {
            AcsLogger.warn(TAG, "download " + info.getUrl(), e);
        } finally {
            // Runs on every path; after a successful rename the temporary file no longer exists,
            // so nothing is deleted.
            if (temp.exists()) {
                temp.delete();
            }
            engine.cancel(taskCode);
        }
        return result;
    }
}
