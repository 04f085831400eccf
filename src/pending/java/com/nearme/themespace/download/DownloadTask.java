/*
 * Downloads one store item over HTTP into a temporary file and resumes from the saved byte offset,
 * then finishes or installs it according to its appType. onPreExecute marks the item and notifies
 * the service. doInBackground gets the download info, either from HttpDownloadHelper or from the
 * local table, and then calls downloadByUrl on the primary URL and, after a plain failure, on the
 * backup URL. onProgressUpdate stores partial sizes, and onPostExecute turns the integer result
 * into a success, pause or failure callback on DownloadService. mInfo, the bStop cancel flag and
 * the confirmNet/lastUseProxy pair are the state shared between these steps and across connection
 * attempts.
 */
package com.nearme.themespace.download;

import android.content.Intent;
import android.net.Proxy;
import android.os.Handler;
import android.text.TextUtils;

import com.nearme.themespace.Constants;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.db.DownloadTableHelper;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.trial.ThemeKeyUtility;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.Crypter;
import com.nearme.themespace.util.FileAccess;
import com.nearme.themespace.util.FileCache;
import com.nearme.themespace.util.PatchUtil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.SystemUtility;
import com.nearme.themespace.util.ThemeUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * The params are ignored, progress values are LocalProductInfo snapshots, and the Integer result
 * is one of the codes below; doInBackground lowers its own thread to background priority.
 */
public class DownloadTask extends CustomAsyncTask<Object, LocalProductInfo, Integer> {
    /**
     * onPostExecute treats 0 as success, -1 as failure and any other value, including -2 and -3,
     * as a pause; these codes are also written into downloadStatus in places.
     */
    private static final int DOWNLOAD_PAUSE = -2;

    private static final int DOWNLOAD_FAIL = -1;

    /**
     * Set when no download info could be obtained; both download attempts are skipped and the task
     * ends in downloadPause.
     */
    private static final int GET_URL_FAIL = -3;

    /**
     * Set when an HTML login page is detected; doInBackground turns it into DOWNLOAD_FAIL and does
     * not try the backup URL.
     */
    private static final int DOWNLOAD_FAIL_NET_NOT_AVAILABLE = -4;

    private static final int DOWNLOAD_SUCCESS = 0;

    /**
     * Becomes true once any bytes are read; from then on getUrlConnecttion keeps lastUseProxy
     * instead of switching between proxy and direct.
     */
    private boolean confirmNet = false;

    /**
     * Starts true, so the first unconfirmed non-Wi-Fi attempt goes direct and the next one tries
     * the system proxy.
     */
    private boolean lastUseProxy = true;

    private DownloadService mDownloadService;

    /**
     * Volatile so that a flag set by cancelTask on another thread is seen by the worker, which
     * checks it before each download and between buffer reads.
     */
    private volatile boolean bStop = false;

    /**
     * 16-byte MD5 digest used with sCrypter to decrypt encoded download URLs.
     */
    private byte[] key;

    private Crypter sCrypter;

    /**
     * Public and static, so the latest onPreExecute result is visible to every task;
     * mNeedGetDownloadInfo keeps this task's own copy for doInBackground.
     */
    public static boolean mIsNeedGetDownloadInfo;

    private boolean mNeedGetDownloadInfo;

    /**
     * doInBackground replaces this with the fetched or stored record, so later callbacks work on
     * that object, not on the one passed in.
     */
    public LocalProductInfo mInfo;

    private String mUserToken;

    private Handler mHandler;

    private boolean mRedirect;

    /**
     * Reset to zero on each downloadByUrl call, so each URL gets at most six connection attempts.
     */
    private int mRetryTimes;

    public DownloadTask(DownloadService downloadService, LocalProductInfo info, String userToken, Handler handler) {
        mDownloadService = downloadService;
        mInfo = info;
        mUserToken = userToken;
        sCrypter = new Crypter();
        key = DigestUtils.md5("REPLACE_WITH_URL_KEY");
        mHandler = handler;
        mRedirect = false;
        mRetryTimes = 0;
    }

    @Override
    protected void onPreExecute() {
        // Decided once per run: fetch fresh download info from the server, or reuse the stored
        // record for masterId.
        mNeedGetDownloadInfo = mIsNeedGetDownloadInfo = HttpDownloadHelper.isNeedGetDownloadInfo(mDownloadService, mInfo.masterId);

        // Ring items (appType 7) are marked -1 and all others -2; the mark is saved before the
        // service hears of the start.
        if (mInfo.appType != 7) {
            mInfo.downloadStatus = DOWNLOAD_PAUSE;
        } else {
            mInfo.downloadStatus = DOWNLOAD_FAIL;
        }
        LocalThemeTableHelper.updateDownloadFlag(mDownloadService, mInfo.masterId, mInfo.downloadStatus);
        StatisticEventUtils.onDownloadResourceEvent(mDownloadService, mInfo, -7, null);
        mDownloadService.onDownloadStart(mInfo);
    }

    @Override
    protected void onProgressUpdate(LocalProductInfo... values) {
        // Only the first value is used; later updates pass a clone, so its currentSize is a
        // snapshot taken at publish time.
        LocalProductInfo info = values[0];
        // Every progress update writes status -1 to mInfo and to the table together with the
        // snapshot's size.
        mInfo.downloadStatus = DOWNLOAD_FAIL;
        LocalThemeTableHelper.updateCurrentSize(mDownloadService, info.masterId, info.currentSize, mInfo.downloadStatus);
        mDownloadService.onDownloadUpdate(info);
    }

    @Override
    protected void onCancelled() {
        // Cancellation is reported with event code -6 before the superclass handling.
        StatisticEventUtils.onDownloadResourceEvent(mDownloadService, mInfo, -6, null);
        super.onCancelled();
    }

    /**
     * Only sets the flag; the transfer stops at its next check, and downloadByUrl then returns
     * DOWNLOAD_PAUSE.
     */
    public void cancelTask() {
        bStop = true;
    }

    private void downloadSuccess() {
        // Success stores status 1 and the final size, then removes the item's row from the
        // download table.
        mInfo.downloadStatus = DOWNLOAD_SUCCESS + 1;
        LocalThemeTableHelper.updateCurrentSize(mDownloadService, mInfo);
        // 删除下载表对应的数据库信息
        DownloadTableHelper.deleteDownloadProduct(mDownloadService, mInfo.masterId);

        mDownloadService.onDownloadSuccess(mInfo);
        StatisticEventUtils.onDownloadResourceEvent(mDownloadService, mInfo, 1, null);
    }

    private void installStart() {
        if (mInfo == null || mDownloadService == null) {
            return;
        }
        final String fileName = mInfo.packageName;
        // If the package is already installed, status 1 is set and onInstallSuccess fires;
        // otherwise status 2 is saved and onInstallStart fires.
        if (ApkUtil.hasInstalled(mDownloadService, fileName)) {
            mInfo.downloadStatus = 1;
            mDownloadService.onInstallSuccess(mInfo.packageName);
        } else {
            mInfo.downloadStatus = 2;
            LocalThemeTableHelper.updateCurrentSize(mDownloadService, mInfo.masterId, mInfo.currentSize,
                    mInfo.downloadStatus);
            mDownloadService.onInstallStart(mInfo);
        }
    }

    private void downloadFail() {
        if (mInfo != null) {
            // Status 0 is saved together with the partial currentSize, so the byte count reached
            // so far stays in the table.
            mInfo.downloadStatus = 0;
            LocalThemeTableHelper.updateCurrentSize(mDownloadService, mInfo.masterId, mInfo.currentSize,
                    mInfo.downloadStatus);
            mDownloadService.onDownloadFail(mInfo);
        }
    }

    private void downloadPause() {
        // Pause also stores status 0 (the value of DOWNLOAD_SUCCESS) along with the current size.
        mInfo.downloadStatus = DOWNLOAD_SUCCESS;
        LocalThemeTableHelper.updateCurrentSize(mDownloadService, mInfo.masterId, mInfo.currentSize,
                mInfo.downloadStatus);
        mDownloadService.onDownloadPause(mInfo);
    }

    /**
     * 任务结束，处理各种异常时间
     *
     * @param downloadResult
     */
    @Override
    protected void onPostExecute(Integer downloadResult) {
        // The Integer is unboxed for these comparisons; for example, GET_URL_FAIL (-3) is neither
        // 0 nor -1, so it reaches downloadPause.
        if (downloadResult == DOWNLOAD_SUCCESS) {
            downloadSuccess();
            installProduct(downloadResult);
        } else if (downloadResult != DOWNLOAD_FAIL) {
            downloadPause();
        } else {
            downloadFail();
        }
    }

    /**
     * Reports event code -1 with the message, always for mInfo.
     */
    private void doDownloadFailStatistic(String msg, LocalProductInfo localProductInfo) {
        StatisticEventUtils.onDownloadResourceEvent(mDownloadService, mInfo,
                -1, msg);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // A missing item or an early stop ends as a pause without touching the network.
        if (mInfo == null) {
            doDownloadFailStatistic("download_fail_mInfoIsNull", mInfo);
            return DOWNLOAD_PAUSE;
        }
        if (bStop) {
            return DOWNLOAD_PAUSE;
        }
        // No connectivity returns -1 at once, so onPostExecute calls downloadFail.
        if (!SystemUtility.isNetWorking(mDownloadService)) {
            doDownloadFailStatistic("download_fail_networkDisconnected", mInfo);
            return DOWNLOAD_FAIL;
        }

        int downloadResult = DOWNLOAD_FAIL;
        // Ring items skip the info lookup; their target path is built from the filtered name plus
        // the package name, and the record is added before downloading.
        if (mInfo.appType == 7) {
            // ringplay
            mInfo.localPath = Constants.getNewRingDir() + StringFilter(mInfo.name) + "_"
                    + mInfo.packageName + ".mp3";
            LocalThemeTableHelper.add(mDownloadService, mInfo);
        } else {
            LocalProductInfo info = null;
            int dCount = 0;

            if (mNeedGetDownloadInfo) {
                HttpDownloadHelper httpDownloadHelper = new HttpDownloadHelper(mDownloadService, mInfo);
                // Up to three tries with a 500 ms sleep after each failed one.
                // TokenExpiredException ends the task at once as a pause, and any other exception
                // counts as a failed try.
                while (dCount < 3 && info == null) {
                    try {
                        info = httpDownloadHelper.getDownloadInfo(mUserToken);
                    } catch (HttpDownloadHelper.TokenExpiredException e) {
                        e.printStackTrace();
                        return DOWNLOAD_PAUSE;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    dCount = dCount + 1;
                    if (info == null) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                info = LocalThemeTableHelper.getLocalProductInfo(mDownloadService, mInfo.masterId);
            }

            if (info == null) {
                doDownloadFailStatistic("download_fail_getDownloadInfoFailed", mInfo);
                downloadResult = GET_URL_FAIL;
            } else {
                // From here on, including in onPostExecute, mInfo is the fetched record.
                mInfo = info;
            }
        }

        if (downloadResult != GET_URL_FAIL) {
            try {
                // The first attempt uses the primary downloadUrl.
                mRedirect = false;
                downloadResult = downloadByUrl(mInfo, mRedirect);
            } catch (Exception e) {
                e.printStackTrace();
                doDownloadFailStatistic("download_fail_exception  " + e.toString(), mInfo);
                downloadResult = DOWNLOAD_FAIL;
            }
        }

        // 需要登录网络时直接返回失败，不再尝试备份链接
        if (downloadResult == DOWNLOAD_FAIL_NET_NOT_AVAILABLE) {
            return DOWNLOAD_FAIL;
        }

        // 下载失败时尝试备份链接
        if (downloadResult == DOWNLOAD_FAIL) {
            // Only a plain -1 leads to the backup URL; a stop inside the first attempt yields -2
            // and skips it.
            try {
                mRedirect = true;
                doDownloadFailStatistic("download_fail_downloadFromBackupUrl", mInfo);
                downloadResult = downloadByUrl(mInfo, mRedirect);
            } catch (Exception e) {
                doDownloadFailStatistic("download_fail_backupUrlFail_exception  " + e.toString(),
                        mInfo);
                downloadResult = DOWNLOAD_FAIL;
            }
        }

        // Any result other than success, such as -2 after a stop or -3, returns here without the
        // type-specific steps.
        if (downloadResult != DOWNLOAD_SUCCESS) {
            return downloadResult;
        }

        // 集成资源下载事件统计：下载成功
        StatisticEventUtils.onEvent(mDownloadService, "res_download_success", mInfo.appType);

        // 处理一些后续的任务
        switch (mInfo.appType) {
            // Types 0 and 2 fall through into the 4/6 block after the optional preview parse, so
            // all four clear needUpdateCode and fullUrl, save the patch info and send status
            // message 2.
            case 0:
            case 2: {
                // 锁屏来源的资源需要额外解析预览
                if (mInfo.sourceType == 2) {
                    ColorLockUtils.parcelColorLockPreview(mInfo.localPath,
                            mInfo.masterId);
                }
            }
            case 4:
            case 6: {
                mInfo.needUpdateCode = 0;
                mInfo.fullUrl = null;
                LocalThemeTableHelper.updatePatchInfo(mDownloadService, mInfo);
                StatusCache.sendMessage(mDownloadService, mInfo.appType, 2);
            }
            break;
            case 1:
                // Type 1 only asks for a media rescan of the saved file.
                ThemeUtilities.notifyMediaRefresh(mDownloadService, mInfo.localPath);
                break;
            default:
                break;
        }

        return downloadResult;
    }

    /**
     * Returns its argument unchanged; the APK install runs only for types other than 0, 1 and 7
     * whose sourceType is not 2.
     */
    private int installProduct(int downloadResult) {
        final int type = mInfo.appType;
        // 弹出安装通知
        if (downloadResult == DOWNLOAD_SUCCESS) {
            if (type != 1 && type != 7
                    && mInfo.sourceType != 2) {
                // 不是主题时，显示安装显示，并进行安装
                if (type != 0) {
                    installStart();
                    ApkUtil.installApk(mDownloadService, mInfo.localPath, mHandler, 0);
                }
            }
        }
        return downloadResult;
    }

    /**
     * Returns false when patching, key-file creation or the final theme check fails. With
     * needsUpdate true and a non-empty patchUrl, the patched file is built; otherwise a key file
     * is added, flagged purchased when purchaseStatus is 1.
     */
    private boolean installThemeFile() {
        if (mInfo.needsUpdate() && !StringUtils.isNullOrEmpty(mInfo.patchUrl)) {
            boolean themeRes = PatchUtil.createPatchedFile(mInfo);
            if (!themeRes) {
                return false;
            }
            mInfo.needUpdateCode = 0;
            LocalThemeTableHelper.updatePatchInfo(mDownloadService, mInfo);
            StatusCache.sendMessage(mDownloadService, mInfo.appType, 7, mInfo);
        } else {
            boolean themeRes = ThemeKeyUtility.addKeyFile(mInfo.masterId,
                    mInfo.localPath,
                    mInfo.productKey,
                    (mInfo.purchaseStatus == 1));
            if (!themeRes) {
                return false;
            }

            // Either way an update is marked done and message 7 is sent; a plain install sends
            // message 6 with the path.
            if (mInfo.needsUpdate()) {
                mInfo.needUpdateCode = 0;
                LocalThemeTableHelper.updatePatchInfo(mDownloadService, mInfo);
                StatusCache.sendMessage(mDownloadService, mInfo.appType, 7, mInfo);
            } else {
                StatusCache.sendMessage(mDownloadService, mInfo.appType, 6, mInfo.localPath);
            }
        }

        // 安装失败删除文件
        int retCode = ThemeUtilities.isThemeFile(mInfo.localPath);
        // Any nonzero code from isThemeFile deletes the file and returns false, which makes
        // downloadByUrl reset currentSize to 0 and retry from the start.
        if (retCode != 0) {
            File file = new File(mInfo.localPath);
            if (file.exists()) {
                file.delete();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Strips ASCII and full-width punctuation and trims the result, e.g. "Rain (Live)!" becomes
     * "Rain Live"; if matching throws, as it does for null, the input is returned unchanged.
     */
    private String StringFilter(String str) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        try {
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * Returns 0, -1, -2 or -4. It decrypts the URL if needed, opens a ranged GET from currentSize,
     * checks the reported length against the stored fileSize, streams into localPath + ".tmp", and
     * renames the temporary file on an exact size match, retrying failed attempts up to five
     * times.
     */
    @SuppressWarnings("resource")
    private int downloadByUrl(LocalProductInfo downloadInfo, boolean redirect) {
        if (downloadInfo == null) {
            doDownloadFailStatistic("download_fail_downloadInfoIsNull", null);
            return DOWNLOAD_FAIL;
        }
        // A stop before starting returns -1, so the backup call in doInBackground also returns -1
        // at this point.
        if (bStop) {
            return DOWNLOAD_FAIL;
        }
        int downloadResult = DOWNLOAD_FAIL;
        HttpURLConnection httpConnection = null;
        mRetryTimes = 0;
        String deUrl = downloadInfo.downloadUrl;
        if (deUrl == null) {
            doDownloadFailStatistic("download_fail_dowloadUrlIsNull", mInfo);
            return DOWNLOAD_FAIL;
        }
        String localPath = downloadInfo.localPath;
        // Without a path, HttpDownloadHelper picks one and the record is saved so later runs find
        // it.
        if (StringUtils.isNullOrEmpty(localPath)) {
            HttpDownloadHelper.setDownloadPath(downloadInfo);
            localPath = downloadInfo.localPath;
            // 保存数据库
            LocalThemeTableHelper.add(mDownloadService, downloadInfo);
        }

        if (StringUtils.isNullOrEmpty(localPath)) {
            doDownloadFailStatistic("download_fail_localpathEmpty", mInfo);
        }

        // The backup URL goes through the same decryption as the primary one.
        if (redirect) {
            deUrl = downloadInfo.backDownloadUrl;
        }

        // 如果下载连接已经被加密，需要解密
        if ((deUrl != null) && !deUrl.startsWith("http://")) {
            byte[] decodedPackageUrlBytes =
                    Base64.decodeBase64(ThemeUtilities.getUTF8Bytes(deUrl));
            byte[] packageUrlBytes = sCrypter.decrypt(decodedPackageUrlBytes, key);
            deUrl = ThemeUtilities.getUTF8String(packageUrlBytes);
        }

        do {
            try {
                URL url = new URL(deUrl);
                httpConnection = getUrlConnecttion(url);
                if (httpConnection == null) {
                    doDownloadFailStatistic("download_fail_httpconnectionisnull", mInfo);
                    return DOWNLOAD_FAIL;
                }
                // With currentSize 4096 the header is "bytes=4096-", which asks only for the
                // remaining bytes.
                String sProperty = "bytes=" + downloadInfo.currentSize + "-";
                httpConnection.setRequestProperty("RANGE", sProperty);
                httpConnection.setDoInput(true);
                httpConnection.connect();

                // 返回网页且服务器不可达时，说明需要登录 WIFI，跳转到 Web 页面
                if ((httpConnection.getResponseCode() != 404)
                        && (httpConnection.getContentType() != null)
                        && httpConnection.getContentType().contains("html")
                        && !NetworkHelper.isServerConnectable(mDownloadService)) {
                    Intent intent = new Intent(mDownloadService,
                            WebViewActivity.class);
                    intent.putExtra("url", "http://store.example/");
                    intent.putExtra("title", mDownloadService.getResources()
                            .getString(R.string.wifi_login));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mDownloadService.startActivity(intent);
                    downloadResult = DOWNLOAD_FAIL_NET_NOT_AVAILABLE;
                    return downloadResult;
                }

                // 内容为空, 走到这里，判断是否已经下载完毕
                if ((httpConnection.getContentLength() < 0)
                        && downloadInfo.currentSize > 0
                        && downloadInfo.currentSize >= downloadInfo.fileSize) {
                    downloadResult = DOWNLOAD_SUCCESS;
                    return downloadResult;
                }

                // 如果需要, 重新设置文件大小
                if (downloadInfo.currentSize == 0) {
                    String path = new File(localPath).getParent();
                    if (StringUtils.isNotEmpty(path)) {
                        File pathdir = new File(path);
                        if (!pathdir.exists()) {
                            pathdir.mkdirs();
                        }
                    }

                    // A fresh start deletes any old temporary file, so no bytes from an earlier
                    // run remain in it.
                    File tmpFile = new File(localPath + ".tmp");
                    if (tmpFile.exists())
                        tmpFile.delete();

                    // currentSize is 0 here, so fileSize becomes the Content-Length; an unknown
                    // length (-1) leaves fileSize unchanged.
                    if (httpConnection.getContentLength() >= 0) {
                        downloadInfo.fileSize = httpConnection.getContentLength()
                                + downloadInfo.currentSize;
                        LocalThemeTableHelper.updateFileSize(mDownloadService, downloadInfo.masterId,
                                downloadInfo.fileSize);
                    }
                } else {
                    // Example: fileSize 1000, currentSize 400 and a server length of 500 give 900
                    // < 1000, so the counters are reset to 0 and -1 is returned, and the backup
                    // attempt starts from zero.
                    if ((httpConnection.getContentLength() > 0)
                            && (httpConnection.getContentLength()
                            + downloadInfo.currentSize < downloadInfo.fileSize)) {
                        downloadInfo.downloadStatus = 0;
                        downloadInfo.currentSize = 0;
                        downloadInfo.fileSize = 0;
                        doDownloadFailStatistic("download_fail_getcontentLengthLess",
                                mInfo);
                        return DOWNLOAD_FAIL;
                    }
                    // If the whole file is already there, success is returned without reading the
                    // body.
                    if (downloadInfo.currentSize == downloadInfo.fileSize) {
                        downloadResult = DOWNLOAD_SUCCESS;
                        return downloadResult;
                    }
                    // When 400 + 600 matches a fileSize of 1000 but the temporary file is gone,
                    // currentSize drops to 0 so the write starts at offset 0.
                    if ((httpConnection.getContentLength() > 0)
                            && (downloadInfo.currentSize > 0)
                            && (httpConnection.getContentLength()
                            + downloadInfo.currentSize == downloadInfo.fileSize)) {
                        File tmpFile = new File(localPath + ".tmp");
                        String path = tmpFile.getParent();
                        if (StringUtils.isNotEmpty(path)) {
                            File pathdir = new File(path);
                            if (!pathdir.exists()) {
                                pathdir.mkdirs();
                            }
                        }
                        if (!tmpFile.exists())
                            downloadInfo.currentSize = 0;
                    }
                }

                // 更新进度
                publishProgress(downloadInfo);
                InputStream input = httpConnection.getInputStream();
                // flagProgress and flagPos mark the point of the last published update.
                double flagProgress = downloadInfo.currentSize / (double) downloadInfo.fileSize;
                long flagPos = downloadInfo.currentSize;

                String fileStr = localPath + ".tmp";
                FileAccess fileaccess = new FileAccess(fileStr, downloadInfo.currentSize);

                // 读取下载的内容
                byte[] buffer = new byte[8192];
                double currentProgress;
                // Ends at end of stream, on a zero-length read, or when bStop is set.
                for (int nRead; (nRead = input.read(buffer, 0, buffer.length)) > 0 && !bStop; ) {
                    confirmNet = true;
                    nRead = fileaccess.write(buffer, 0, nRead);
                    // The count returned by fileaccess.write is what gets added to currentSize.
                    downloadInfo.currentSize += nRead;
                    // 更新进度
                    currentProgress = downloadInfo.currentSize / (double) downloadInfo.fileSize;
                    // Both limits must be passed: for a 10,000,000-byte file an update fires about
                    // every 200,000 bytes (2%), and for a 1,000,000-byte file the 51,200-byte
                    // limit governs.
                    if ((currentProgress - flagProgress > 0.02)
                            && (downloadInfo.currentSize - flagPos > 1024 * 50)) {
                        flagProgress = currentProgress;
                        flagPos = downloadInfo.currentSize;
                        publishProgress((LocalProductInfo) downloadInfo.clone());
                    }
                }
                input.close();
                // 结束
                if (downloadInfo.currentSize == downloadInfo.fileSize) {
                    LocalThemeTableHelper.updateCurrentSize(mDownloadService,
                            downloadInfo.masterId, downloadInfo.currentSize);
                    // 用临时文件替换目标文件
                    File localfile = new File(localPath);
                    // The old target is deleted first, so the renamed temporary file takes its
                    // place.
                    if (localfile.exists())
                        localfile.delete();
                    FileCache.renameFile(fileStr, localPath);

                    // Themes must also pass installThemeFile; on failure currentSize is reset so
                    // the next attempt downloads the whole file again.
                    if (mInfo.appType == 0) {
                        if (installThemeFile()) {
                            downloadResult = DOWNLOAD_SUCCESS;
                        } else {
                            downloadInfo.currentSize = 0;
                            downloadResult = DOWNLOAD_FAIL;
                        }
                    } else {
                        downloadResult = DOWNLOAD_SUCCESS;
                    }
                } else {
                    // A stop is not reported as a read failure.
                    if (!bStop) {
                        doDownloadFailStatistic("download_fail_readinputstreamerror", mInfo);
                    }
                    downloadResult = DOWNLOAD_FAIL;
                }
            } catch (SocketTimeoutException e) {
                // Each exception kind sets -1 and is reported separately; the loop may then retry.
                downloadResult = DOWNLOAD_FAIL;
                doDownloadFailStatistic("download_fail_file_exception SocketTimeoutException ", mInfo);
            } catch (UnknownHostException e2) {
                downloadResult = DOWNLOAD_FAIL;
                doDownloadFailStatistic("download_fail_file_exception UnknownHostException ", mInfo);
            } catch (FileNotFoundException e) {
                downloadResult = DOWNLOAD_FAIL;
                doDownloadFailStatistic("download_fail_file_exception FileNotFoundException ", mInfo);
            } catch (Exception e) {
                downloadResult = DOWNLOAD_FAIL;
                doDownloadFailStatistic("download_fail_file_exception " + e.toString(), mInfo);
            } finally {
                // Runs on early returns as well; errors while closing are only printed.
                if (httpConnection != null) {
                    try {
                        httpConnection.getInputStream().close();
                        httpConnection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } while ((downloadResult != DOWNLOAD_SUCCESS) && mRetryTimes++ < 5 && !bStop);

        // A stop turns any result into DOWNLOAD_PAUSE.
        if (bStop) {
            downloadResult = DOWNLOAD_PAUSE;
        }
        return downloadResult;
    }

    /**
     * Chooses between a carrier WAP gateway, the system proxy and a direct connection, and falls
     * back to direct whenever no connection has been opened; every path sets 30-second connect and
     * read timeouts.
     */
    public HttpURLConnection getUrlConnecttion(URL url) throws IOException {
        HttpURLConnection connection = null;
        // 中国移动 WAP 网络时，使用 http://10.0.0.172 代理的联网方式
        if (SystemUtility.isChinaMobileWap(mDownloadService)) {
            // Only the URL path is sent to the gateway; X-Online-Host carries the host, plus
            // ":port" when the URL names a port (getPort returns -1 otherwise).
            String newUrl = "http://10.0.0.172" + url.getPath();
            String domain = url.getHost();
            int port = url.getPort();
            URL chinaMobileUrl = new URL(newUrl);
            connection = (HttpURLConnection) chinaMobileUrl.openConnection();
            if (port != -1) {
                domain = domain + ":" + port;
            }
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // X-Online-Host 需设置为原请求的服务地址（主机名及端口）
            connection.setRequestProperty("X-Online-Host", domain);
        }
        // 客户端检测到当前处于除联通之外第三方wap运营商。
        else if (SystemUtility.isMobileNotChinaUniocomWap(mDownloadService)) {
            // If the system proxy host is empty, connection stays null and the direct fallback
            // below is used.
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();

            if (!TextUtils.isEmpty(proxyHost)) {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(proxyHost, proxyPort));
                connection = (HttpURLConnection) url.openConnection(proxy);
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
            }
        } else {
            // 优先使用wifi网络，proxy代理网络，然后net网络
            if (!SystemUtility.isWifiWorking(mDownloadService)) {
                boolean useProxy = false;
                // 如果已经确认当前网络，用过proxy则继续使用，用过net则继续使用
                if (confirmNet) {
                    useProxy = lastUseProxy;
                } else {
                    // 如果上次使用的是net，则本次使用proxy
                    if (lastUseProxy == false) {
                        useProxy = true;
                    }
                    // 如果上次使用的是proxy，则本次使用net
                    else {
                        useProxy = false;
                    }
                }

                if (useProxy) {
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    if (!TextUtils.isEmpty(proxyHost)) {
                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                                new InetSocketAddress(proxyHost, proxyPort));
                        connection = (HttpURLConnection) url.openConnection(proxy);
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(30000);
                    }
                }

                // Stored even when the proxy host was empty and a direct connection ends up being
                // used.
                lastUseProxy = useProxy;
            }
        }

        if (connection == null) {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
        }

        // Identity encoding asks for uncompressed bytes, so Content-Length counts the same bytes
        // that downloadByUrl compares with fileSize.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestMethod("GET");

        return connection;
    }
}
