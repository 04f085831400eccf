/*
 * Downloads an upgrade package, either a full APK or a patch, on an AsyncTask background thread,
 * and resumes from a byte offset saved through PrefUtils. doInBackground runs download(), which
 * first reads the saved status to skip work that is already done. It then loops opening HTTP
 * connections with a Range header and writes into a RandomAccessFile, persisting size, progress
 * and status as it goes. onPostExecute checks the resulting APK's MD5 against the stored one, then
 * reports success or clears saved state and reports failure. The volatile cancelled flag is set
 * from the main thread and polled by the read loop to pause the transfer.
 */
package com.heytap.upgrade.check;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.upgrade.UpgradeDownloadListener;
import com.heytap.upgrade.download.DownloadCallback;
import com.heytap.upgrade.download.DownloadListener2;
import com.heytap.upgrade.exception.ContentLengthException;
import com.heytap.upgrade.exception.CreateDirException;
import com.heytap.upgrade.exception.Md5MismatchException;
import com.heytap.upgrade.exception.ResponseCodeException;
import com.heytap.upgrade.exception.SizeMismatchException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.exception.WrappedException;
import com.heytap.upgrade.log.UpgradeLog;
import com.heytap.upgrade.util.HttpUtils;
import com.heytap.upgrade.util.LogUtils2;
import com.heytap.upgrade.util.PrefUtils;
import com.heytap.upgrade.util.Utils2;
import com.nearme.patchtool.UpdatePatchTool;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The result type is the error to report, and null means the task ended without one. The shared
 * fields below are written on the background thread and read by the main-thread callbacks.
 */
public final class UpgradeDownloadTask extends AsyncTask<Void, Long, UpgradeException> {
    private Context context;
    private DownloadListener2 listener = null;
    /**
     * Counts failed attempts across every exception type for the whole task; it is never reset
     * between iterations of the retry loop.
     */
    private int retryCount = 0;
    /**
     * Volatile because cancel() and onCancelled() write it on the main thread while the background
     * read loop polls it between reads.
     */
    private volatile boolean cancelled = false;
    /**
     * Full byte length of the file, taken from Content-Length on a fresh request or from
     * preferences when resuming; it is the divisor for every percent calculation.
     */
    private long totalSize = 0;
    // 0 downloading, 1 paused, 2 finished, 4 patch downloaded
    public int status;
    /**
     * Bytes already in the target file, which doubles as the offset for the Range header and for
     * the file seek.
     */
    private long downloadedSize = 0;
    private boolean running = false;
    /**
     * Whole percent from 0 to 100, restored from preferences in the constructor so the first
     * progress callback can show the saved value.
     */
    private int progress = 0;
    /**
     * Built without a Looper argument, so it is bound to the looper of the thread that constructs
     * the task; messages posted from doInBackground run their listener calls there.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by download() just before the first connection, so onStartDownload runs
                // on the handler's thread rather than the worker.
                case 11001:
                    if ((listener != null) && (!cancelled)) {
                        listener.onStartDownload();
                    }
                    break;
                // The failure arrives as msg.obj and is cast to UpgradeException.
                case 11002:
                    if ((listener != null) && (!cancelled)) {
                        UpgradeException e = (UpgradeException) msg.obj;
                        listener.onDownloadFail(e);
                    }
                    break;
            }
        }
    };


    public UpgradeDownloadTask(Context context) {
        this.context = context;
        cancelled = false;
        // Integer.parseInt throws NumberFormatException if the stored string is not numeric; an
        // empty value leaves progress at 0.
        String progressStr = PrefUtils.getProgress(context);

        if (!TextUtils.isEmpty(progressStr)) {
            progress = Integer.parseInt(progressStr);
        }
    }

    @Override
    public final UpgradeException doInBackground(Void... params) {
        return download();
    }

    @Override
    public final void onProgressUpdate(Long... values) {
        // The published values are ignored; the listener gets the current progress and
        // downloadedSize fields instead.
        if ((listener != null) && (!cancelled))
            listener.onDownloadProgress(progress, downloadedSize);
        super.onProgressUpdate(values);
    }

    @Override
    public final void onPostExecute(UpgradeException e) {
        // Runs on the main thread after download() returns; it is not called if
        // AsyncTask.cancel(boolean) was used, since onCancelled runs instead.
        running = false;
        if (e == null) {
            // Only a completed download is checked; a null result with status 1, from a pause,
            // reports nothing.
            if (status == 2) {
                try {
                    File apkFile;
                    String fileMd5 = "";
                    // For a patch upgrade the file checked is the APK rebuilt from the patch, not
                    // the downloaded patch itself.
                    if (Utils2.isPatchUpgrade(context)) {
                        apkFile = new File(Utils2.getPatchedApkPath(context));
                        fileMd5 = Utils2.getFileMd5(apkFile);
                    } else {
                        apkFile = new File(Utils2.getApkDownloadPath(context));
                        fileMd5 = Utils2.getFileMd5(apkFile);
                    }
                    String netMd5 = PrefUtils.getApkMd5(context);
                    LogUtils2.debug("fileMd5:" + fileMd5);
                    LogUtils2.debug("netMd5:" + netMd5);
                    // If the stored MD5 is null this throws, the catch below only prints the
                    // trace, and the listener receives no callback.
                    if ((netMd5.equalsIgnoreCase(fileMd5))) {
                        if ((listener != null) && (!cancelled))
                            this.listener.onDownloadSuccess(apkFile);
                    } else {
                        /* md5校验失败，下载全量包 */
                        apkFile.delete();
                        (new File(Utils2.getPatchFilePath(context))).delete();
                        // With the files deleted and status cleared, the next run finds no file
                        // and starts a full fresh download.
                        PrefUtils.clearDownloadedSize(context);
                        PrefUtils.clearDownloadStatus(context);
                        PrefUtils.clearDownloadProgress(context);
                        if ((listener != null) && (!cancelled)) {
                            listener.onDownloadFail(new Md5MismatchException(fileMd5, netMd5));
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // The same file choice as the success branch, so an MD5 failure deletes the file that
            // was actually built or downloaded.
            File apkFile = Utils2.isPatchUpgrade(context) ? new File(
                    Utils2.getPatchedApkPath(context)) : new File(Utils2.getApkDownloadPath(context));
            // Download returns this when the patch's MD5 differs from the stored patch MD5; other
            // errors keep the partial file and saved offset for a later resume.
            if (e instanceof Md5MismatchException) {
                /* md5校验失败，下载全量包 */
                apkFile.delete();
                (new File(Utils2.getPatchFilePath(context))).delete();
                PrefUtils.clearDownloadedSize(context);
                PrefUtils.clearDownloadStatus(context);
                PrefUtils.clearDownloadProgress(context);
            }
            if ((listener != null) && (!cancelled))
                this.listener.onDownloadFail(e);
        }
        super.onPostExecute(e);
    }

    /**
     * The caller's listener is wrapped in a DownloadCallback, which is what receives every
     * callback in this class.
     */
    public final void setListener(UpgradeDownloadListener listener) {
        this.listener = new DownloadCallback(listener);
    }


    @Override
    public final void onCancelled() {
        // Setting the flag also stops the handler callbacks and the read loop from notifying the
        // listener.
        cancelled = true;
        super.onCancelled();
    }

    private UpgradeException download() {
        running = true;
        try {
            File updateDir = new File(Utils2.getDownloadDir(context));
            if (!updateDir.exists()) {
                // mkdirs returns false when the directory could not be made; the exception is
                // caught at the bottom and becomes the task result.
                if (updateDir.mkdirs() == false) {
                    throw new CreateDirException();
                }
            }
            File file = null;
            String path = null;
            // Patch mode fetches the patch URL into the patch path; otherwise the APK URL goes
            // straight to the APK path.
            if (Utils2.isPatchUpgrade(context)) {
                path = PrefUtils.getPatchUrl(context);
                file = new File(Utils2.getPatchFilePath(context));
            } else {
                file = new File(Utils2.getApkDownloadPath(context));
                path = PrefUtils.getApkUrl(context);
            }
            LogUtils2.debug("UpgradeDownloadTask path:" + file.getPath());
            boolean exists = file.exists();
            // Saved preferences are only trusted when a non-empty file is present; otherwise all
            // saved state is cleared so the download starts from zero.
            if ((exists) && (file.length() > 0)) {
                // The status string is assumed numeric; a parse failure here propagates out of
                // this outer try, which only catches UpgradeException.
                int fileStatus = Integer.parseInt(PrefUtils.getDownloadStatus(context));
                switch (fileStatus) {
                    case 0: {
                        // A download interrupted while running resumes from the saved byte count.
                        downloadedSize = Long.parseLong(PrefUtils.getDownloadedSize(context));
                        break;
                    }
                    case 1: {
                        status = 1;

                        downloadedSize = Long.parseLong(PrefUtils.getDownloadedSize(context));
                        break;
                    }
                    // A finished full file is accepted without a network request only when all
                    // three sizes agree, for example 5,000,000 saved, 5,000,000 total and
                    // 5,000,000 on disk; onPostExecute then checks its MD5.
                    case 2: {
                        status = 2;

                        downloadedSize = Long.parseLong(PrefUtils.getDownloadedSize(context));
                        totalSize = Long.parseLong(PrefUtils.getTotalSize(context));
                        long fileLength = file.length();
                        if ((downloadedSize == totalSize) && (fileLength == downloadedSize)
                                && (totalSize > 0)) {
                            running = false;
                            UpgradeLog.warn("upgrade_download",
                                    "download file size check pass, complete download. status: " + status + " size : " + downloadedSize);
                            return null;
                        }
                        break;
                    }
                    // A patch that was fully downloaded earlier is applied again. If its MD5 or
                    // the patch step fails, status stays 4, so the request below takes the
                    // non-resume branch and downloads from byte 0.
                    case 4: {
                        status = 4;

                        String fileMd5 = Utils2.getFileMd5(file);
                        String patchMd5 = PrefUtils.getPatchMd5(context);
                        if (fileMd5 != null && fileMd5.equalsIgnoreCase(patchMd5)) {
                            File apkFile = new File(Utils2.getPatchedApkPath(context));
                            File newApk = UpdatePatchTool.createPatchedFile(context, apkFile, file);
                            if (newApk != null && newApk.exists()) {
                                status = 2;
                                PrefUtils.setDownloadStatus(context, status + "");
                                UpgradeLog.warn("upgrade_download", "download file patch success");
                                return null;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                PrefUtils.clearDownloadStatus(context);
                PrefUtils.clearDownloadedSize(context);
                PrefUtils.clearDownloadProgress(context);
            }

            // Backs the offset off by one kilobyte so the tail before the saved size is fetched
            // again and overwritten, for example 10,240 becomes 9,216, while 800 becomes 0.
            downloadedSize = downloadedSize > 1024 ? downloadedSize - 1024 : 0;

            // Gives the listener the restored percent before any network work starts.
            publishProgress(downloadedSize);

            handler.sendEmptyMessage(11001);

            HttpURLConnection connection = null;
            // Each pass opens a fresh file handle and connection. A completed transfer leaves with
            // break, a pause or patch success leaves with return, and network errors loop again
            // until the retry limit is reached.
            while (true) {
                if (cancelled) {
                    LogUtils2.debug("end---------" + retryCount);
                    markPaused();
                    UpgradeLog.warn("upgrade_download", "download failed !");
                    throw new UpgradeException("error unknown");
                }

                LogUtils2.debug("start---------" + retryCount);
                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    connection = HttpUtils.openConnection(path);
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // A range request is only made for a running or paused download with a
                    // positive offset.
                    if ((status == 1 || status == 0) && (downloadedSize > 0)) {
                        connection.setRequestProperty("RANGE", "bytes=" + downloadedSize + "-");
                        connection.connect();
                        if ((connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                || (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                            // The total comes from preferences because a 206 response's
                            // Content-Length covers only the remaining bytes.
                            totalSize = Long.parseLong(PrefUtils.getTotalSize(context));
                            // A 200 means the server ignored the range and is sending the whole
                            // file, so writing restarts at offset 0.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                downloadedSize = 0;
                            }
                        } else {
                            UpgradeLog.warn("upgrade_download", "download response code error status : " + status + "responseCode : " + connection.getResponseCode());
                            throw new ResponseCodeException(connection.getResponseCode());
                        }
                    } else {
                        // A fresh download resets the offset even when status was 2 or 4 but the
                        // saved sizes did not prove completion.
                        downloadedSize = 0;
                        connection.setRequestProperty("RANGE", "bytes=0-");
                        connection.connect();
                        if ((connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                || (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                            // An unknown length is rejected because the total is needed as the
                            // divisor for progress and for the final size check.
                            if (connection.getContentLength() == -1) {
                                UpgradeLog.warn("upgrade_download", "download response length error : " + status + " length : " + connection.getContentLength());
                                throw new ContentLengthException(connection.getContentLength());
                            }
                            if (connection.getContentLength() > 0) {
                                totalSize = connection.getContentLength();
                                PrefUtils.setTotalSize(context, totalSize + "");
                            }
                        } else {
                            UpgradeLog.warn("upgrade_download", "download response code error status : " + status + "responseCode : " + connection.getResponseCode());
                            throw new ResponseCodeException(connection.getResponseCode());
                        }
                    }
                    // Skips the transfer when the offset already equals a known positive total.
                    if ((totalSize == downloadedSize) && (totalSize > 0)) {
                        status = 2;
                        UpgradeLog.warn("upgrade_download", "download file reach expected : " + totalSize + " ,complete download");
                    } else {
                        // Writes land at the offset, so bytes from a resumed response overwrite
                        // the backed-off tail and extend the file from there.
                        randomAccessFile.seek(downloadedSize);
                        InputStream input = connection.getInputStream();
                        byte[] buffer = new byte[16384];
                        // Status 0 is saved before reading, so a process killed mid-transfer
                        // resumes through case 0 next time.
                        if (!cancelled) {
                            status = 0;
                            PrefUtils.setDownloadStatus(context, status + "");
                            long increment = 0;
                            int length = 0;
                            int lastProgress = 0;
                            // The loop ends on end of stream or on cancellation; a null context
                            // also stops it.
                            while ((context != null) && (!cancelled) && (length != -1)) {
                                length = input.read(buffer);
                                if ((length != -1) && (!cancelled)) {
                                    randomAccessFile.write(buffer, 0, length);
                                    downloadedSize = (downloadedSize + length);
                                    // Integer percent, for example 3,276,800 bytes of 6,553,600
                                    // gives 50.
                                    progress = (int) (downloadedSize * 100 / totalSize);
                                    // persist only after 60 KB more data or a progress change
                                    if ((((downloadedSize - increment) <= 61440)
                                            && ((progress - lastProgress) <= 0))) {
                                        continue;
                                    }
                                    // Besides the listener update, the saved size and progress let
                                    // a later run resume near this point.
                                    lastProgress = progress;
                                    PrefUtils.setDownloadedSize(context, downloadedSize + "");
                                    increment = downloadedSize;
                                    PrefUtils.setProgress(context, progress + "");
                                    LogUtils2.debug(
                                            "------>progress:" + progress + ",downsize=" + downloadedSize
                                                    + ",len=" + length);
                                    publishProgress(downloadedSize);
                                }
                            }
                            // Status becomes 1 whether the loop ended by cancellation or by end of
                            // stream; the size check below replaces it when the file is complete.
                            status = 1;
                        }
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        publishProgress(downloadedSize);

                        // Saves the percent and status 1, so a pause is resumable through case 1.
                        saveProgress();
                        // A cancelled transfer returns without error, and onPostExecute reports
                        // nothing because status is not 2.
                        if (status == 1 && cancelled) {
                            UpgradeLog.warn("upgrade_download", "pause download and return !");
                            return null;
                        }
                        // True only when downloadedSize equals totalSize and totalSize is
                        // positive.
                        if (!(downloadedSize != totalSize || totalSize <= 0)) {
                            PrefUtils.setDownloadedSize(context, downloadedSize + "");
                            UpgradeLog.warn("upgrade_download", "download size reach expected size : " + downloadedSize);
                            // Status 4 is saved before the patch is checked, so if the process
                            // dies a later run re-applies the patch instead of downloading it
                            // again.
                            if (Utils2.isPatchUpgrade(context)) {
                                status = 4;
                                PrefUtils.setDownloadStatus(context, status + "");
                                String fileMd5 = Utils2.getFileMd5(file);
                                String patchMd5 = PrefUtils.getPatchMd5(context);
                                if (fileMd5 != null && fileMd5.equalsIgnoreCase(patchMd5)) {
                                    UpgradeLog.warn("upgrade_download", "download patch md5 check success : " + fileMd5);
                                    File apkFile = new File(Utils2.getPatchedApkPath(context));
                                    File newApk = UpdatePatchTool.createPatchedFile(context, apkFile, file);
                                    if (newApk != null && newApk.exists()) {
                                        status = 2;
                                        PrefUtils.setDownloadStatus(context, status + "");
                                        UpgradeLog.warn("upgrade_download", "download patch success apkfile : " + newApk);
                                        return null;
                                    }
                                }
                                UpgradeLog.warn("upgrade_download", "download patch md5 is " + fileMd5 + " but expected : " + patchMd5);
                                // Reached when either the MD5 differs or the patched APK was not
                                // produced.
                                throw new Md5MismatchException("patch", fileMd5, patchMd5);
                            }
                            // A full APK is marked complete here, and its MD5 is verified later in
                            // onPostExecute.
                            status = 2;
                            PrefUtils.setDownloadStatus(context, status + "");
                        } else {
                            // For example, a stream that ends at 4,000,000 of 5,000,000 bytes.
                            throw new SizeMismatchException(downloadedSize,
                                    totalSize);
                        }
                    }
                    break;
                } catch (SocketTimeoutException e) {
                    UpgradeLog.warn("upgrade_download", "download failed : " + e + "retry time : " + retryCount);

                    // Post-increment means the throw happens when the counter was already 31,
                    // which is the 32nd failure overall, for example after 31 earlier timeouts of
                    // any kind.
                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        // Saves status 1 and the percent first, so the next task resumes rather
                        // than restarting.
                        markPaused();
                        throw new WrappedException(e);
                    }
                } catch (SocketException e) {
                    UpgradeLog.warn("upgrade_download", "download failed : " + e + "retry time : " + retryCount);

                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        markPaused();
                        throw new WrappedException(e);
                    }
                } catch (ConnectTimeoutException e) {
                    UpgradeLog.warn("upgrade_download", "download failed : " + e + "retry time : " + retryCount);

                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        markPaused();
                        throw new WrappedException(e);
                    }
                } catch (UnknownHostException e) {
                    UpgradeLog.warn("upgrade_download", "download failed : " + e + "retry time : " + retryCount);

                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        markPaused();
                        throw new WrappedException(e);
                    }
                } catch (Md5MismatchException e) {
                    throw e;
                } catch (Exception e) {
                    UpgradeLog.warn("upgrade_download", "download failed : " + e + "retry time : " + retryCount);

                    if (retryCount++ > 30) {
                        e.printStackTrace();
                        markPaused();
                        throw new UpgradeException(e);
                    }
                } finally {
                    // Runs on every exit from the pass, including break and return, so each
                    // iteration releases its file handle and connection.
                    try {
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        if (connection != null) {
                            try {
                                // getInputStream can throw for an error response; the inner
                                // finally still disconnects, and the outer catch only logs.
                                connection.getInputStream().close();
                            } finally {
                                connection.disconnect();
                            }
                        }
                    } catch (Exception e) {
                        UpgradeLog.warn("upgrade_download", "download destroy failed : " + e);
                        e.printStackTrace();
                    }
                }
            }
            // Reached after break, once the file is complete at status 2 or was already complete
            // at the start.
            return null;
        } catch (UpgradeException e) {
            // Every UpgradeException thrown above becomes the task result, which is delivered to
            // onPostExecute.
            return e;
        }
    }

    /**
     * Only an incomplete download is marked paused; with totalSize 0 nothing is saved and running
     * stays true.
     */
    private void markPaused() {
        if (downloadedSize < totalSize) {
            status = 1;
            saveProgress();
            running = false;
        }
    }

    private void saveProgress() {
        // The division throws ArithmeticException when totalSize is 0; status is stored as its
        // decimal string.
        progress = (int) ((downloadedSize * 100) / totalSize);
        PrefUtils.setProgress(context, String.valueOf(progress));
        PrefUtils.setDownloadStatus(context, String.valueOf(status));
    }

    /**
     * This only sets flags and does not interrupt the worker; the read loop stops at its next
     * check. onPauseDownload is called even though cancelled is now true.
     */
    public final void cancel() {
        cancelled = true;
        running = false;
        if ((listener != null)) {
            listener.onPauseDownload();
        }
    }

    /**
     * Reports only the cancellation flag, not whether the background work has actually finished.
     */
    public final boolean isStopped() {
        return this.cancelled;
    }

    /**
     * Cleared by onPostExecute, cancel, markPaused and the early completed-file return; other
     * early returns leave it true until onPostExecute.
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * Drops queued start and failure messages so no listener call arrives after the caller stops
     * caring.
     */
    public final void clearMessages() {
        if (handler != null) {
            handler.removeMessages(11002);
            handler.removeMessages(11001);
        }
    }


}
