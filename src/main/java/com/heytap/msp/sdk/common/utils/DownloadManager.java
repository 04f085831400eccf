/*
 * Downloads a file over HTTP into a directory and reports progress, success or failure through
 * OnDownloadListener. One lazily created instance keeps a map from URL to in-flight Call: download
 * registers the call and enqueues it, while cancel and cancelAll stop calls through that map or
 * through the client's dispatcher. The response callback runs on OkHttp's thread. It checks the
 * HTTP status and free internal storage, then streams the body into msp.apk and drops the URL
 * entry only on success. Failures are reported as DOWNLOAD_CANCEL when the call was cancelled,
 * MEMORY_OUT when space is short, and DOWNLOAD_FAIL otherwise.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.FileSizeUtil;
import com.heytap.msp.sdk.base.common.util.OkHttpUtil;
import com.heytap.msp.sdk.common.statics.StatHelper;
import com.heytap.msp.sdk.common.statics.StaticsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * These are the failure codes passed as the first argument of onDownloadFailed.
     */
    public static final int MEMORY_OUT = 1;
    public static final int DOWNLOAD_CANCEL = 2;
    public static final int DOWNLOAD_FAIL = 3;

    /**
     * Entries are keyed by URL, so a second download of the same URL replaces the earlier entry,
     * and cancel(url) reaches only the newest call.
     */
    private HashMap<String, Call> downCalls;//用来存放各个下载的请求
    private static DownloadManager downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadManager get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadManager();
        }
        return downloadUtil;
    }

    private DownloadManager() {
        downCalls = new HashMap<String, Call>();
        okHttpClient = OkHttpUtil.get();
    }

    /*判断该文件夹是否存在*/
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false when it creates nothing, including when the directory already
        // exists; createNewFile then does nothing on a path that exists.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * An unknown or already removed URL is a no-op. A cancelled call later reports DOWNLOAD_CANCEL
     * through onFailure or through the catch in onResponse.
     */
    public synchronized void cancel(String url) {
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();//取消
        }
        downCalls.remove(url);
    }

    /**
     * 取消全部下载
     */
    public synchronized void cancelAll() {
        // This cancels every queued or running call on this client's dispatcher, including calls
        // not recorded in downCalls.
        okHttpClient.dispatcher().cancelAll();
        downCalls.clear();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed(int code, String msg);
    }

    public synchronized void download(final Context context, final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // The call is stored before enqueue, so cancel(url) can find it as soon as this method
        // returns.
        downCalls.put(url, call);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                MspLog.e(TAG,e.getMessage());
                if (call.isCanceled()) {
                    listener.onDownloadFailed(DOWNLOAD_CANCEL,e.getMessage());
                } else {
                    listener.onDownloadFailed(DOWNLOAD_FAIL,e.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath;
                try {
                    is = response.body().byteStream();
                    // The body stream is opened before the status check; the finally block closes
                    // it on this early return as well.
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed(DOWNLOAD_FAIL, "HTTP " + response.code());
                        return;
                    }
                    savePath = isExistDir(saveDir);
                    long total = response.body().contentLength();
                    // Free internal storage is compared with Content-Length. An unknown length
                    // reads as -1, so in that case this check does not stop the download.
                    if(FileSizeUtil.getAvailableInternalMemorySize() <= total){
                        StaticsInfo staticsInfo = new StaticsInfo(context);
                        staticsInfo.resultId = "fail";
                        staticsInfo.failCause = "手机内存不足";
                        StatHelper.onResult4Download(context,staticsInfo);
                        listener.onDownloadFailed(MEMORY_OUT,"手机内存不足");
                        return;
                    }
                    // The file name is fixed, so each download into the same directory overwrites
                    // the same file.
                    File file = new File(savePath, "msp.apk");
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The percentage is computed in float arithmetic. For example, sum 1024 of
                        // total 4096 gives 0.25 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // This runs on OkHttp's callback thread, so it takes the same monitor that
                    // cancel, cancelAll and download hold before touching the map.
                    synchronized (DownloadManager.this) {
                        downCalls.remove(url);
                    }
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    MspLog.e(TAG,e.getMessage());
                    // A cancel during streaming surfaces as an exception from read; isCanceled
                    // tells it apart from other errors.
                    if (call.isCanceled()) {
                        listener.onDownloadFailed(DOWNLOAD_CANCEL,e.getMessage());
                    } else {
                        listener.onDownloadFailed(DOWNLOAD_FAIL,e.getMessage());
                    }
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        MspLog.e(TAG,e.getMessage());
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        MspLog.e(TAG,e.getMessage());
                    }
                }
            }
        });
    }


}
