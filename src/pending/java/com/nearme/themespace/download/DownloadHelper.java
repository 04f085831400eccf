/*
 * Routes download requests for theme-store products to the download engine through one background
 * HandlerThread, and keeps the local product table in step with the engine's records. Callers use
 * the static startDownload method or the DownloadMessenger senders, which only post Messages.
 * DownloadHandler then runs each request on the worker looper, one at a time: it builds engine
 * Requests, enqueues them and saves the returned UUID into the local table. The singleton holds
 * the engine listener (DownloadStatesCallbackImpl2) once registerListener has run, and installing,
 * purchase notification and refresh after an enqueue only act while that listener is set.
 * syncDownloadAndLocalData runs on its own thread under an instance lock. It copies engine state
 * into the database, then prunes local rows that no longer have an engine record or a file.
 */
package com.nearme.themespace.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.TeaDecrypter;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.download.engine.DownloadEngine;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 下载管理辅助类：通过后台线程的Handler向下载引擎提交下载、暂停、恢复、重新开始及取消等请求，
 * 并负责同步下载中心与本地数据库的数据。
 */
public class DownloadHelper {

    /** The Constant TAG. */
    private static final String TAG = "DownloadManagerHelper";

    /** 单例 */
    private static volatile DownloadHelper instance;

    /** 实现DownloadEngine的监听器 **/
    private DownloadStatesCallbackImpl2 downloadEngine;

    /** 用于解密加密下载地址的密钥 */
    private static final byte[] md5Key = DigestUtils.md5("URL_KEY_PLACEHOLDER");
    
    /** Handler对象 */
    static DownloadHandler handler;

    /**
     * Single background-priority worker thread whose looper serves every DownloadHandler message;
     * as a daemon it does not keep the JVM alive on its own.
     */
    private static HandlerThread workerThread = new HandlerThread("DownloadService", Process.THREAD_PRIORITY_BACKGROUND);
    private static Looper looper;

    /**
     * Guards syncDownloadAndLocalData, so two sync runs on this instance cannot interleave their
     * database writes and row deletions.
     */
    private Object lock = new Object();

    /** 启动后台下载线程并创建Handler */
    static {
        // Runs once at class load; start must come before getLooper, which waits until the thread
        // has prepared its looper, and the handler can only be built on that looper.
        workerThread.setDaemon(true);
        workerThread.start();
        looper = workerThread.getLooper();
        handler = new DownloadHandler(looper);
    }

    /**
     * 单例对象
     * 
     * @return
     */
    public static DownloadHelper getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads that pass the first null test.
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器，用来处理下载完成后的逻辑，包括安装，更新数据库等。
     * 
     * @param context
     */
    public final void registerListener(Context context) {
        // The callback is created once and reused on later calls, so only the first call's Context
        // reaches its constructor until unregisterListener clears the field.
        if (downloadEngine == null) {
            downloadEngine = new DownloadStatesCallbackImpl2(context);
        }
        // The same callback object is registered on every call while the field is set; after
        // unregisterListener a fresh one is built here.
        DownloadEngine.getInstance(context).registerListener(downloadEngine);
    }

    /**
     * 释放监听器
     * 
     * @param context
     */
    public final void unregisterListener(Context context) {
        // Clearing the field disables notifyDownloadChanged, cancelDownloadTask and the refresh
        // step after an enqueue, since each of them checks it for null.
        DownloadEngine.getInstance(context).unregisterListener();
        downloadEngine = null;
    }

    /**
     * 开始下载。若为普通下载且本地已存在同包名的资源，则只提示已存在；
     * 音乐资源直接发送启动下载消息，其他资源先请求下载信息。
     *
     * @param context
     *            the context
     * @param info
     *            the LocalProductInfo
     * @param type
     *            the type, 0表示普通下载
     * @param callback
     *            下载请求有结果时回调的接口对象
     * @param params
     *            the params
     */
    public static void startDownload(final Context context, LocalProductInfo info, final int type,
            DownloadResultCallback callback, Map<String, String> params) {

        // The lookup uses the package name only, so any stored row for that package blocks a type
        // 0 download, whatever that row's download state is.
        LocalProductInfo localInfo = LocalThemeTableHelper2.getProductByColumn(context,
                "package_name", info.packageName);
        // 该资源已经存在
        if (localInfo != null && type == 0) {
            ThemeLog.logWarn(TAG,
                    "doDownloadStart this resource already exist, do not need download again, downloadType = "
                            + type + ", info = " + info);
            ToastUtil2.showToast(R.string.already_exist);
            return;
        } else {
            // Reached when no row exists or when type is non-zero, so a non-zero type goes ahead
            // even over an existing row.
            ToastUtil2.cancelToast();

            // appType 7 items skip the download-info request: tracking values from params are
            // copied onto info and a start message is posted with downloadType 0, so the handler
            // deletes any old file at localPath first.
            if (info.appType == 7) {
                if (params != null) {
                    if (params.containsKey("r_from")) {
                        info.resFrom = params.get("r_from");
                    }
                    if (params.containsKey("module_id")) {
                        info.moduleId = params.get("module_id");
                    }
                    if (params.containsKey("page_id")) {
                        info.pageId = params.get("page_id");
                    }
                }
                DownloadMessenger.sendStartDownload(info, 0);
            } else {
                // Every other appType first asks HttpDownloadHelper2 for download details; type
                // and callback are handed on to that request.
                HttpDownloadHelper2 helper = new HttpDownloadHelper2(context, info, params);
                helper.requestDownloadInfo(context, type, callback);
            }
        }
    }

    /**
     * 根据UUID查询此项任务的下载状态信息.
     *
     * @param context
     *            the context
     * @param downloadUUID
     *            the downloadUUID
     * @return 下载中心中对应的下载信息，UUID为空时返回null
     */
    public static com.android.providers.downloads.e getDownloadInfoByUuid(Context context, String downloadUUID) {
        com.android.providers.downloads.e downloadInfo = null;
        // A null or empty UUID never reaches the engine and the method returns null.
        if (!StringUtils2.isEmpty(downloadUUID)) {
            downloadInfo = DownloadEngine.getInstance(context).getDownloadInfo(downloadUUID);
        } else {
            ThemeLog.logDebug(TAG, "getDownloadInfoByUUID, downloadUUID null or empty!!");
        }

        return downloadInfo;
    }

    /**
     * 根据UUID获取下载中心中的下载状态
     * 
     * @param context
     *            the context
     * @param downloadUUID
     *            the downloadUUID
     * @return the download status, 找不到时返回-1
     */
    public static int getDownloadStatus(Context context, String downloadUUID) {
        com.android.providers.downloads.e downloadInfo = getDownloadInfoByUuid(context, downloadUUID);
        if (downloadInfo != null) {
            // Returns field J of the engine record; -1 is returned whenever no record came back,
            // including for an empty UUID.
            return downloadInfo.J;
        } else {
            return -1;
        }
    }

    /**
     * 获取所有的下载项目
     *
     * @param context
     *            the context
     * @return 下载中心中所有下载项的列表
     */
    public static List<com.android.providers.downloads.e> getAllDownloadInfos(Context context) {
        // syncDownloadAndLocalData uses this result as the set of engine records to copy into the
        // local table.
        List<com.android.providers.downloads.e> infos = DownloadEngine.getInstance(context).queryDownloads(31);
        return infos;
    }

    /**
     * Pause all download.暂停下载中心中正在进行的下载
     * 
     * @param context
     *            the context
     */
    public static void pauseAllDownloads(Context context) {
        // Collects field V of each record returned for filter 3 and posts them all as one pause
        // message; with no records an empty array is posted, which the handler skips without
        // calling the engine.
        List<com.android.providers.downloads.e> downloadingInfos = DownloadEngine.getInstance(context).queryDownloads(3);
        String downloadIds[] = new String[downloadingInfos.size()];
        for (int i = 0; i < downloadingInfos.size(); i++) {
            downloadIds[i] = downloadingInfos.get(i).V;
        }
        DownloadMessenger.sendPause(downloadIds);
    }

    /**
     * 同步DownloadCenter及本地下载数据.
     *
     * @param context
     *            the context
     */
    public final void syncDownloadAndLocalData(final Context context, final SyncDownloadListener listener) {
        // Each call starts a new thread; concurrent calls wait on lock rather than overlap, and
        // the listener is invoked on that thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // 获取下载中心的所有下载项
                    List<com.android.providers.downloads.e> allDownloadInfos = DownloadHelper.getAllDownloadInfos(context);

                    // 获取本地未下载完成的项目
                    List<LocalProductInfo> unDownloadFinishedInfos = LocalThemeTableHelper2
                            .getVisibleProductsByStatus(context, 23);

                    ThemeLog.logVerbose(TAG, "syncDownloadAndLocalData, allDownloadInfos.size() = "
                            + allDownloadInfos.size() + "unDownloadFinishedInfos.size() = " + unDownloadFinishedInfos.size());

                    // 将下载中心的数据同步到本地数据库中, 更新的项目包括downloadUUID及下载状态等信息.
                    if (allDownloadInfos.size() > 0 && unDownloadFinishedInfos.size() > 0) {
                        SQLiteDatabase db = null;
                        int updateCount = 0;

                        // theme.db is opened directly by path, and all updates run inside one
                        // transaction so the per-record changes commit together.
                        String dbpath = context.getDatabasePath("theme.db").getPath();
                        ThemeLog.logVerbose(TAG, "syncDownloadAndLocalData, dbPath = " + dbpath);

                        try {
                            db = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.OPEN_READWRITE);
                            db.beginTransaction();
                            // One ContentValues is reused; each iteration overwrites all five
                            // keys, so no value carries over from the previous record.
                            ContentValues values = new ContentValues();

                            for (com.android.providers.downloads.e info : allDownloadInfos) {
                                values.put("download_uuid", info.V);
                                values.put("downloadStatus", info.J);
                                values.put("currentSize", info.M);
                                values.put("fileSize", info.L);
                                values.put("localThemePath", info.H);
                                // Matches a row by UUID and package name, then writes only if the
                                // stored status is not above the engine's, or the stored size is
                                // below it. Example: stored status 2, engine status 4 gives an
                                // update; stored status 8 with size 500 against engine status 4
                                // with size 300 is left alone.
                                int count = db.update("t_local_theme",
                                        values,
                                        "(download_uuid = ? AND package_name = ?) AND (downloadStatus <= ? OR currentSize < ?)",
                                        new String[] {
                                                String.valueOf(info.V),
                                                info.S,
                                                String.valueOf(info.J),
                                                String.valueOf(info.M)
                                        });
                                updateCount = count + updateCount;
                            }

                            ThemeLog.logVerbose(TAG, "syncDownloadAndLocalData, update count = " + updateCount);

                            // Reached only when every update succeeded; after an exception,
                            // endTransaction below rolls the whole batch back.
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            ThemeLog.logWarn(TAG, "syncDownloadAndLocalData exception e = " + e);
                        } finally {
                            if (db != null) {
                                try {
                                    // endTransaction must run before close; the nested catch keeps
                                    // a failure here from escaping the thread.
                                    db.endTransaction();
                                    db.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // 处理本地文件不存在及在下载中心中对应项目已经删除的情况.
                    List<LocalProductInfo> localInfos = LocalThemeTableHelper2
                            .getVisibleProductsByStatus(context, 767);
                    // The second pass reads rows selected by status filter 767 and re-checks each
                    // one against the engine or the file system.
                    com.android.providers.downloads.e downloadInfo = null;
                    File localFile = null;

                    for (LocalProductInfo localInfo : localInfos) {
                        switch (localInfo.downloadStatus) {
                            case 1:
                            case 2:
                            case 4:
                            case 16: {
                                // For these statuses the row must still have an engine record; a
                                // null lookup, which an empty uuid also produces, deletes the
                                // local row.
                                downloadInfo = DownloadHelper.getDownloadInfoByUuid(context, localInfo.uuid);
                                if (downloadInfo == null) {
                                    ThemeLog.logDebug(TAG, "syncDownloadAndLocalData, the item not download successful, but can not find the downloadInfo in download center. need delete this item. localInfo = "
                                            + localInfo);

                                    LocalThemeTableHelper2.deleteProduct(context, localInfo);
                                }
                            }
                                break;
                            case 8:
                            case 32:
                            case 64:
                            case 128:
                            case 512:
                                // For these statuses, a row with a stored path is deleted when its
                                // file is gone; otherwise it goes to notifyDownloadChanged, which
                                // installs only while the listener is registered. Rows with
                                // appType 0 or without a path are left as they are.
                                if (localInfo.appType != 0
                                        && StringUtils2.isNotEmpty(localInfo.localPath)) {
                                    localFile = new File(localInfo.localPath);

                                    if (!localFile.exists()) {
                                        LocalThemeTableHelper2.deleteProduct(context, localInfo);
                                    } else {
                                        notifyDownloadChanged(context, localInfo);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        ThemeLog.logVerbose(TAG, "syncDownloadAndLocalData, localInfo = " + localInfo);
                    }

                    // Called after both passes even when the database update failed, because
                    // exceptions there are caught and logged.
                    if (listener != null) {
                        listener.onSyncDownloadDataFinished();
                    }
                }
            }
        }).start();
    }

    /**
     * Notify download changed.
     *
     * @param context
     *            the context
     * @param localInfo
     *            the local info
     */
    public final void notifyDownloadChanged(Context context, LocalProductInfo localInfo) {
        // installProduct runs on the calling thread; nothing happens before registerListener or
        // after unregisterListener.
        if (downloadEngine != null) {
            downloadEngine.installProduct(context, localInfo);
        }
    }

    /**
     * Notify download changed in background.
     *
     * @param context
     *            the context
     * @param localInfo
     *            the local info
     */
    public final void notifyDownloadChangedInBackground(final Context context, final LocalProductInfo localInfo) {
        // Same as notifyDownloadChanged but on a fresh thread; the field is read only when that
        // thread runs, so an unregister in between turns it into a no-op.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadEngine != null) {
                    downloadEngine.installProduct(context, localInfo);
                }
            }
        }).start();
    }

    /**
     * 已注册监听器时，通知该产品购买成功
     * 
     * @param localInfo
     *            the product info
     */
    public final void cancelDownloadTask(LocalProductInfo localInfo) {

        // The listener field only gates the call; notifyBuyProductSuccess is static and is not
        // given the listener.
        if (downloadEngine != null) {
            DownloadStatesCallbackImpl2.notifyBuyProductSuccess(localInfo);

        }
    }

    /** 用于发送Message的辅助类 **/
    public final static class DownloadMessenger {
        /**
         * 发送启动下载消息给{@link Handler}
         * 
         * @param info
         *            待下载的产品
         * @param downloadType
         *            下载类型：0时会先删除已存在的旧文件；1时会记录文件的MD5
         */
        public static void sendStartDownload(LocalProductInfo info, int downloadType) {
            // Message codes here must match DownloadHandler's switch: 0 start, 1 engine download,
            // 3 pause, 4 cancel; the handler's cases 2 (resume) and 5 (restart) have no sender in
            // this class.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = info;
            msg.arg1 = downloadType;
            handler.sendMessage(msg);
        }

        /**
         * 发送引擎下载消息给{@link Handler}
         * 
         * @param packageName
         *            待下载文件的PackageName
         * @param downloadUrl
         *            待下载文件的路径
         * @param backupDownloadUrl
         *            备选下载路径
         * @param storePath
         *            下载后文件存放的路径
         */
        public static void sendDownloadEngine(String packageName, String downloadUrl,
                String backupDownloadUrl, String storePath) {
            Message msg = Message.obtain();
            // The four strings travel in one DownloadEngineArgs because a Message carries a single
            // obj.
            msg.what = 1;
            DownloadEngineArgs args = new DownloadEngineArgs(packageName, downloadUrl,
                    backupDownloadUrl, storePath);
            msg.obj = args;
            handler.sendMessage(msg);
        }

        /**
         * 发送暂停消息给{@link Handler}
         * 
         * @param downloadIds
         *            待暂停的任务集合
         */
        public static void sendPause(String... downloadIds) {
            Message msg = Message.obtain();
            msg.what = 3;
            // The varargs become the array stored in obj; an empty array is still posted, but the
            // handler skips it.
            msg.obj = downloadIds;
            handler.sendMessage(msg);
        }

        /**
         * 发送取消消息给{@link Handler}
         * 
         * @param asyn
         *            为true时同时删除源文件
         * @param downloadIds
         *            待取消的任务集合
         */
        public static void sendCancel(boolean asyn, String... downloadIds) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = downloadIds;
            // Inverted encoding: true is sent as 0, and the handler's arg1 == 0 test decodes it
            // back to true.
            msg.arg1 = asyn ? 0 : 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * 
     * @desc 下载请求结果的回调接口
     */
    public interface DownloadResultCallback {
        /**
         * 当下载请求有结果的时候回调该接口
         */
        void onResult();
    }

    /**
     * 同步数据的接口回调
     */
    public interface SyncDownloadListener {
        void onSyncDownloadDataFinished();
    }

    /**
     * 
     * @desc 在后台线程中处理下载相关的消息
     */
    static final class DownloadHandler extends Handler {

        /**
         * 
         * @param looper
         */
        public DownloadHandler(Looper looper) {
            // Bound to the worker looper, so every case below runs off the main thread, one
            // message at a time in queue order.
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 区分不同的case
            switch (msg.what) {
                // 向下载引擎提交下载，并保存到数据库
                case 0: {
                    // obj is cast without a type check, so a what 0 message must carry a
                    // LocalProductInfo or nothing.
                    LocalProductInfo info = (LocalProductInfo) msg.obj;
                    int downloadType = msg.arg1;

                    // 下载单个产品
                    if (info != null) {
                        // Messages carry no Context, so every case uses the application context.
                        Context context = ThemeApp.appContext;

                        // 如果是全新下载的, 则先删除对应的旧文件
                        if (downloadType == 0) {
                            // localPath must be non-null here, because new File(null) throws a
                            // NullPointerException on the worker thread.
                            File oldLocalFile = new File(info.localPath);
                            if (oldLocalFile.exists()) {
                                if (!oldLocalFile.delete()) {
                                    ThemeLog.logWarn(TAG, "doStartDownloadAction, file.delete fails");
                                }
                            }
                        }

                        DownloadEngine manager = DownloadEngine.getInstance(context);

                        // 下载地址可能是加密的，需要先解密
                        String uriString = decryptUrl(info.downloadUrl);
                        DownloadEngine.Request request;
                        // An empty URL after decryption ends the start: nothing is enqueued and no
                        // row is saved.
                        if (StringUtils2.isEmpty(uriString)) {
                            ThemeLog.logDebug(TAG, "doStartDownloadAction -- error, uriString = null. info = " + info);
                        } else {
                            // previewPath is decrypted and used as the backup URL; when it is
                            // empty, the request gets only the primary URI.
                            String backUriString = decryptUrl(info.previewPath);
                            ThemeLog.logDebug(TAG, "doStartDownloadAction, uriString uriString = " + uriString
                                    + ", backUriString = " + backUriString);
                            if (StringUtils2.isEmpty(backUriString)) {
                                request = new DownloadEngine.Request(Uri.parse(uriString));
                            } else {
                                request = new DownloadEngine.Request(Uri.parse(uriString), Uri.parse(backUriString));
                            }

                            // The engine writes to localPath, the same file deleted above for type
                            // 0 and matched by localThemePath in the type 1 MD5 update.
                            request.setDestinationUri(Uri.fromFile(new File(info.localPath)));
                            request.setTitle(info.name);

                            String type = "";
                            // MIME type by appType: 2 gets the package-archive type only when
                            // downloadMode is not 2 and enginePackageName is empty. 4 and 6 always
                            // get it, 7 gets audio/x-mpeg, 1 gets image/jpeg, and 0 or any other
                            // value gets an empty string.
                            switch (info.appType) {
                                case 0:
                                    type = "";
                                    break;
                                case 2:
                                    if (info.downloadMode == 2 || !StringUtils2.isEmpty(info.enginePackageName)) {
                                        type = "";
                                    } else {
                                        type = "application/vnd.android.package-archive";
                                    }
                                    break;
                                case 7:
                                    type = "audio/x-mpeg";
                                    break;
                                case 4:
                                    type = "application/vnd.android.package-archive";
                                    break;
                                case 6:
                                    type = "application/vnd.android.package-archive";
                                    break;
                                case 1:
                                    type = "image/jpeg";
                                    break;
                                default:
                                    break;
                            }
                            request.setMimeType(type);

                            // Ordinary starts pass 1 here, while engine downloads in case 1 pass
                            // 2.
                            request.setAllowedNetworkTypes(1);
                            request.setVisibleInDownloadsUi();
                            request.setShowNotification();

                            // Only appType 1 requests are opened to media scanning.
                            if (info.appType == 1) {
                                request.allowScanningByMediaScanner();
                            }
                            
                            request.setAutoResume();
                            // 产品标识
                            request.setPackageName(info.packageName);

                            // Called once the destination, title, type and flags are set;
                            // setUpdate below still follows it.
                            request.finishSetup();

                            // 类型为1时记录文件的MD5
                            if (downloadType == 1) {
                                // For type 1 the request is flagged as an update. file_md5 is then
                                // written through the content provider to every row whose
                                // localThemePath equals localPath, before the request is enqueued.
                                request.setUpdate(true);
                                String localThemePath = info.localPath;
                                String fileMd5 = info.fileMd5;
                                ContentValues values = new ContentValues();
                                values.put("file_md5", fileMd5);
                                ThemeLog.logDebug("LocalThemeTableHelper", "updateFileMd5, result = "
                                        + context.getContentResolver().update(LocalThemeTable.CONTENT_URI, values,
                                                "localThemePath=?", new String[] {localThemePath}));
                            } else {
                                request.setUpdate(false);
                            }

                            // Whatever enqueue returns, info.downloadType is set to 1 on the same
                            // object the sender posted.
                            String downloadUUID = manager.enqueue(request);
                            info.downloadType = 1;

                            ThemeLog.logDebug(TAG, "doStartDownloadAction -- type = " + downloadType + ", downloadUUID = "
                                    + downloadUUID + ", info = " + info);

                            // Only a non-empty UUID is saved; saveByPackageName keeps one row per
                            // package, and listeners are refreshed only while the engine callback
                            // is registered.
                            if (!StringUtils2.isEmpty(downloadUUID)) {
                                info.uuid = downloadUUID;
                                // 主题商店如果存在相同的packageName，只保存最新的
                                LocalThemeTableHelper2.saveByPackageName(context, info);
                                if(DownloadHelper.getInstance().downloadEngine != null) {
                                    DownloadStatesCallbackImpl2.notifyRefreshListeners();
                                }
                            }
                        }
                    }
                }
                    break;
                case 1: {
                    // Unlike case 0, these URLs are used as given, without decryption, and no
                    // local row is read or written.
                    DownloadEngineArgs args = (DownloadEngineArgs) msg.obj;
                    if (null != args) {
                        Context context = ThemeApp.appContext;
                        String packageName = args.packageName;
                        String downloadUrl = args.downloadUrl;
                        String backupDownloadUrl = args.backupUrl;
                        String storePath = args.filePath;
                        DownloadEngine manager = DownloadEngine.getInstance(context);

                        final DownloadEngine.Request request;
                        if (StringUtils2.isEmpty(downloadUrl)) {
                            ThemeLog.logDebug(TAG, "doStartDownloadEngineAction -- error, downloadUrl = null. packageName = "
                                    + packageName);
                        } else {
                            ThemeLog.logDebug(TAG, "doStartDownloadEngineAction, downloadUrl = " + downloadUrl
                                    + ", backupDownloadUrl = " + backupDownloadUrl);
                            if (StringUtils2.isEmpty(backupDownloadUrl)) {
                                request = new DownloadEngine.Request(Uri.parse(downloadUrl));
                            } else {
                                request = new DownloadEngine.Request(Uri.parse(downloadUrl),
                                        Uri.parse(backupDownloadUrl));
                            }

                            request.setDestinationUri(Uri.fromFile(new File(storePath)));
                            request.setTitle(packageName);
                            request.setMimeType("application/vnd.android.package-archive");
                            request.setAllowedNetworkTypes(2);
                            request.setVisibleInDownloadsUi();
                            request.setShowNotification();
                            // Marks the request as an engine download, a step case 0 never takes.
                            request.markEngineDownload();
                            request.setAutoResume();
                            // 产品标识
                            request.setPackageName(packageName);
                            request.finishSetup();
                            // The returned UUID is dropped, so this download is not recorded in
                            // the local table.
                            manager.enqueue(request);
                        }

                    }
                }
                    break;
                case 3: {
                    String downloadIds[] = (String[]) msg.obj;
                    // Null or empty arrays skip the engine call; count is the engine's return
                    // value and is only logged.
                    if (downloadIds != null && downloadIds.length > 0) {
                        Context context = ThemeApp.appContext;
                        int count = DownloadEngine.getInstance(context).pause(downloadIds);
                        ThemeLog.logVerbose(TAG, "doPauseDownloadAction -- downloadIds.length = "
                                + downloadIds.length + ", count = " + count);
                    }
                }
                    break;
                case 2: {
                    String[] downloadIds = (String[]) msg.obj;
                    if (downloadIds != null && downloadIds.length > 0) {
                        Context context = ThemeApp.appContext;
                        // prepareResume runs on the same ids before resume; resume's count is only
                        // logged.
                        DownloadEngine.getInstance(context).prepareResume(downloadIds);
                        int count = DownloadEngine.getInstance(context).resume(downloadIds);
                        ThemeLog.logVerbose(TAG, "doResumeDownloadAction -- downloadIds.length = "
                                + downloadIds.length + ", count = " + count);
                    }
                    break;
                }
                case 5: {
                    // obj is a single UUID String rather than an array; after prepareRestart it is
                    // wrapped in a one-element array for restart, with no emptiness check.
                    String downloadUUID = (String) (msg.obj);
                    Context context = ThemeApp.appContext;
                    DownloadEngine.getInstance(context).prepareRestart(downloadUUID);
                    DownloadEngine.getInstance(context).restart(new String[] {downloadUUID});
                    ThemeLog.logVerbose(TAG, "doRestartDownloadAction -- downloadUUID = " + downloadUUID);
                }
                    break;
                case 4: {
                    String[] downloadIds = (String[]) (msg.obj);
                    // arg1 0 means true, matching sendCancel's encoding; the flag goes to remove
                    // as its first argument.
                    boolean isAsync = msg.arg1 == 0 ? true : false;
                    Context context = ThemeApp.appContext;
                    ThemeLog.logVerbose(TAG, "doCancelDownloadAction -- removeSrcFile = " + isAsync + ", downloadIds = "
                            + Arrays.toString(downloadIds));
                    
                    DownloadEngine.getInstance(context).remove(isAsync, downloadIds);
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断该项目在下载中心是否处于等待状态（状态为1或尚未下载任何数据）
     *
     * @param context
     *            the context
     * @param localInfo
     *            the product info
     * @return true, if pending in download center
     */
    public static boolean isPending(Context context, LocalProductInfo localInfo) {
        // Pending means a record exists and either field J equals 1 or field M is 0; with no
        // record the answer is false. Example: J 2 and M 0 gives true; J 2 and M 1024 gives false.
        com.android.providers.downloads.e info = DownloadHelper.getDownloadInfoByUuid(context, localInfo.uuid);
        ThemeLog.logVerbose(TAG, "isPendingInDownloadCenter, downloadInfo = " + info + ", info = "
                + localInfo);
        return info != null
                && (info.J == 1 || info.M == 0L);
    }
    
    private static String decryptUrl(final String downloadUrl) {
		if (downloadUrl == null || downloadUrl.startsWith("http://") || downloadUrl.startsWith("https://")) {
			return downloadUrl;
		}
		byte[] dest = Base64.decodeBase64(ThemeUtilities.stringToUtf8Bytes(downloadUrl));
		TeaDecrypter decrypter = new TeaDecrypter();
		byte[] result = decrypter.decrypt(dest, dest.length, md5Key);
		return ThemeUtilities.bytesToString(result);
	}

    /** 下载引擎辅助对象 **/
    private final static class DownloadEngineArgs {
        /**
         * Plain holder for case 1's arguments; DownloadHandler reads these private fields
         * directly, which Java allows within the enclosing class.
         */
        private String packageName;
        private String downloadUrl;
        private String backupUrl;
        private String filePath;

        public DownloadEngineArgs(String packageName, String downloadUrl, String backupUrl,
                String filePath) {
            super();
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
            this.backupUrl = backupUrl;
            this.filePath = filePath;
        }
    }
}
