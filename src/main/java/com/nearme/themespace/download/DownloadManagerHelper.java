/*
 * Runs the app's product downloads through one shared download-platform DownloadManager, and
 * handles every start, pause, resume, cancel and restart one at a time on a single background
 * HandlerThread. A static initializer starts that thread, configures the manager and wires its
 * callbacks to listener dispatchers before any method runs. Callers go through startDownload or
 * DownloadActionDispatcher, which post Messages to DownloadHandler; the handler asks
 * shouldExecuteAction whether the task's current state allows the action before calling the
 * manager. At process start, prepareUnfinishedDownloads gathers interrupted downloads into the
 * tasks list, and resumeAllUnfinishedTasks must be called afterwards to hand them to the manager.
 * Platform states and the integer status codes 0, 1, 2, 4, 8 and 16 are converted one way in
 * toAdaptiveStatus and the other way in prepareUnfinishedDownloads.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.nearme.download.platform.CommonDownloadInfo;
import com.nearme.download.platform.DownloadManager;
import com.nearme.download.platform.DownloadTmpInfo;
import com.nearme.download.platform.condition2.DownloadConfig;
import com.nearme.network.download.error.NoEnoughSpaceException;
import com.nearme.network.error.NoNetworkException;
import com.nearme.network.error.NoStoragePermissionException;
import com.nearme.network.transport.HttpRequester;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.download.listener.ProductInstallDispatcher;
import com.nearme.themespace.download.listener.RefreshDispatcher;
import com.nearme.themespace.download.listener.DownloadEventListener;
import com.nearme.themespace.download.listener.DownloadStateInterceptor;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.TeaCipher;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Most members are static. The tasks field and the instance methods that fill and drain it need
 * the singleton from getInstance().
 */
public class DownloadManagerHelper {
   /**
    * Fixed tuning applied to the manager by setConfig in the static initializer. Every getter
    * returns a constant, except getHostConfig, which builds its client on each call.
    */
   private static final DownloadConfig downloadConfig = new DownloadConfig() {
      @Override
      public float getSpeedThreshold() {
         return 0.01F;
      }

      @Override
      public int getBufferSize() {
         return 500;
      }

      @Override
      public HttpRequester getHostConfig() {
         return new NetEngineHttpClient();
      }

      @Override
      public int getMaxConnections() {
         return 6;
      }

      @Override
      public boolean isCacheEnabled() {
         return true;
      }

      @Override
      public long getMaxCacheSize() {
         return 0L;
      }

      @Override
      public int getThreadCount() {
         return 10;
      }

      @Override
      public long getTimeoutMillis() {
         return 1000L;
      }

      @Override
      public int getMaxRetries() {
         return 3;
      }

      @Override
      public boolean isResumeSupported() {
         return true;
      }
   };
   /**
    * Holds restored tasks between prepareUnfinishedDownloads, which replaces it, and
    * resumeAllUnfinishedTasks, which drains it. It stays null until a prepare call finds at least
    * one product to restore.
    */
   private List<CommonDownloadInfo> tasks;

   /**
    * It is volatile so that the double-checked locking in getInstance never shows another thread a
    * half-built object.
    */
   private static volatile DownloadManagerHelper instance = null;
   /**
    * A 16-byte MD5 digest of a fixed string, used by decryptUrl as the TeaCipher key for stored
    * download URLs and check codes.
    */
   private static final byte[] secretKey = DigestUtils.md5("PLACEHOLDER_CIPHER_KEY");
   /**
    * Bound to handlerThread's looper, so every message posted by DownloadActionDispatcher is
    * handled serially on that thread, in the order it was sent.
    */
   private static DownloadManagerHelper.DownloadHandler handler;
   private static Looper looper;
   /**
    * Every download action is handled one at a time on this thread.
    */
   private static HandlerThread handlerThread = new HandlerThread("DownloadService", Process.THREAD_PRIORITY_BACKGROUND);
   /**
    * The single platform manager that every query and action in this class goes through. It is
    * created once in the static initializer with the application context.
    */
   private static DownloadManager downloadManager;
   private static com.nearme.themespace.download.listener.DownloadCallbackDispatcher downloadCore;
   private static DownloadStateDispatcher statusListener;
   private static RefreshDispatcher productInfoStore;
   private static ProductInstallDispatcher buyListener;
   private static ProductInfoDispatcher resourceTracker;
   /**
    * Receives the synchronous delegations from downloadProduct and downloadInBackground.
    */
   private static InstallManager defaultHandler;

   private DownloadManagerHelper() {
   }

   /**
    * Double-checked locking. The second null test inside the lock stops two threads that both saw
    * null from creating two instances.
    */
   public static DownloadManagerHelper getInstance() {
      if (instance == null) {
         synchronized (DownloadManagerHelper.class) {
            if (instance == null) {
               instance = new DownloadManagerHelper();
            }
         }
      }

      return instance;
   }

   static {
      // The static initializer runs once, at class load, before any method here can run. The
      // thread must be started before getLooper, because HandlerThread.getLooper returns null for
      // a thread that is not alive. Marking it daemon means it does not hold the process open.
      handlerThread.setDaemon(true);
      handlerThread.start();
      looper = handlerThread.getLooper();
      // Creating the handler on this looper is what makes handleMessage run on the download thread
      // instead of the caller's thread.
      handler = new DownloadManagerHelper.DownloadHandler(looper);
      if (downloadManager == null) {
         downloadManager = new DownloadManager(ThemeApp.appContext);
      }

      downloadManager.setConfig(downloadConfig);
      // the engine's callbacks run on the started download thread
      downloadManager.setHandlerThread(handlerThread);
      if (downloadCore == null) {
         downloadCore = com.nearme.themespace.download.listener.DownloadCallbackDispatcher.getInstance();
      }

      // Both listeners are attached to downloadCore, and downloadCore is then registered as the
      // manager's listener, so platform callbacks reach both listeners through it.
      downloadCore.addListener(DownloadStateInterceptor.getInstance());
      downloadCore.addListener(DownloadEventListener.InstanceHolder.getInstance());
      downloadManager.setDownloadListener(downloadCore, null);
      if (statusListener == null) {
         statusListener = DownloadStateDispatcher.getInstance();
      }

      if (productInfoStore == null) {
         productInfoStore = RefreshDispatcher.getInstance();
      }

      if (buyListener == null) {
         buyListener = ProductInstallDispatcher.getInstance();
      }

      if (resourceTracker == null) {
         resourceTracker = ProductInfoDispatcher.getInstance();
      }

      if (defaultHandler == null) {
         defaultHandler = InstallManager.InstallManagerHolder.instance;
      }

   }

   /**
    * Starts a download for one product. A fresh download (downloadType 0) of a product whose
    * cached localPath file already exists stops with an "already exists" toast. Otherwise a
    * mobile-data tip is shown, and then either the action is queued directly (appType 7) or
    * HttpDownloadHelper first requests the download info, with callback passed along to it.
    */
   public static void startDownload(Context context, LocalProductInfo localProductInfo, int downloadType, DownloadCallback callback, Map<String, String> cachedLogContext) {
      // 写明资源已经存在，不需要再重新下载；并且提示“资源已存在”
      LocalProductInfo localOldInfo = ProductCache.getInstance().getProduct(localProductInfo.packageName);
      // The cache lookup uses packageName, not masterId. Only downloadType 0 is short-circuited,
      // so an update still proceeds when the old file exists.
      if (localOldInfo != null
              && downloadType == 0
              && !TextUtils.isEmpty(localOldInfo.localPath)) {
         File file = new File(localOldInfo.localPath);
         if (file.exists()) {
            TSpaceLog.logToFile("DownloadManagerHelper", "doDownloadStart this resource already exist, do not need download again, downloadType = " + downloadType + ", info = " + localProductInfo);
            ToastUtil2.showToastResource(R.string.already_exist);
            return;
         }
      }

      // 显示提示
      ToastUtil2.showMobileDownloadTip();

      // On this branch the callback is never passed on or called. The page, module and source
      // values come only from the keys present in cachedLogContext, and any missing key leaves the
      // product's existing field unchanged.
      if (localProductInfo.appType == 7) {
         if (cachedLogContext != null) {
            if (cachedLogContext.containsKey("r_from")) {
               localProductInfo.resFrom = cachedLogContext.get("r_from");
            }

            if (cachedLogContext.containsKey("module_id")) {
               localProductInfo.moduleId = cachedLogContext.get("module_id");
            }

            if (cachedLogContext.containsKey("page_id")) {
               localProductInfo.pageId = cachedLogContext.get("page_id");
            }
         }

         localProductInfo.retryCount = 1;
         // Type 0 means the handler deletes any file at localPath and records the task as
         // download_new.
         DownloadActionDispatcher.sendDownloadAction(localProductInfo, 0);
      } else {
         (new HttpDownloadHelper(context, localProductInfo, cachedLogContext)).requestDownloadInfo(context, downloadType, callback);
      }

   }

   /**
    * Returns the DownloadTaskInfo stored as the platform task's tag, or null when the manager has
    * no task for this id.
    */
   public static DownloadTaskInfo getDownloadInfo(String masterId) {
      CommonDownloadInfo commonDownloadInfo = downloadManager.getDownloadInfo(masterId);
      return commonDownloadInfo != null ? (DownloadTaskInfo) commonDownloadInfo.getTag() : null;
   }

   /**
    * Returns -1 when no task exists; otherwise returns the toAdaptiveStatus code, so a PAUSED task
    * gives 4.
    */
   public static int getDownloadStatus(String masterId) {
      CommonDownloadInfo commonDownloadInfo = downloadManager.getDownloadInfo(masterId);
      if (commonDownloadInfo == null) {
         TSpaceLog.logToFile("DownloadManagerHelper", "getDownloadStatusById, downloadId=" + masterId + ", commonDownloadInfo==null");
         return -1;
      } else {
         return toAdaptiveStatus(commonDownloadInfo.getState());
      }
   }

   /**
    * Whether the download center still waits on the product: its task is prepared but not
    * started, or has no bytes yet. A product without a task gives false.
    */
   public static boolean isPendingInDownloadCenter(Context context, LocalProductInfo localProductInfo) {
      // A task in STARTED state that has written 0 bytes also counts as pending, because either
      // condition is enough.
      CommonDownloadInfo commonDownloadInfo = downloadManager.getDownloadInfo(String.valueOf(localProductInfo.masterId));
      return commonDownloadInfo != null
              && (commonDownloadInfo.getState() == CommonDownloadInfo.DownloadState.PREPARE || commonDownloadInfo.currentLength == 0L);
   }

   /**
    * Sends a pause for every task the download platform is running now.
    */
   public static void pauseAllDownloads(Context context) {
      // The ids are copied first so that changes to the manager's running set during the loop
      // cannot disturb the iteration. Each pause is only queued, and the handler later checks it
      // against the task's state at that time.
      for (String masterId : new ArrayList<String>(downloadManager.getRunningIds())) {
         DownloadActionDispatcher.sendPauseAction(masterId);
      }
   }

   /**
    * 获取下载失败的错误缘由的名字
    * 
    * @param reason
    * @return
    */
   public static String getReason(int reason) {
      // Maps a platform reason code to a readable name for logs. Any unlisted code, such as 1003,
      // falls back to the same "ERROR_UNKNOWN" as code 1000.
      String name = "ERROR_UNKNOWN";
      switch (reason) {
         case 3:
            name = "PAUSED_QUEUED_FOR_WIFI";
            break;
         case 2:
            name = "PAUSED_WAITING_FOR_NETWORK";
            break;
         case 1:
            name = "PAUSED_WAITING_TO_RETRY";
            break;
         case 4:
            name = "PAUSED_UNKNOWN";
            break;
         case 5:
            name = "PAUSED_BY_APP";
            break;
         case 6:
            name = "PAUSED_INSUFFICIENT_SPACE_ERROR";
            break;
         case 7:
            name = "PAUSED_DEVICE_NOT_FOUND_ERROR";
            break;
         case 1006:
            name = "ERROR_INSUFFICIENT_SPACE";
            break;
         case 1007:
            name = "ERROR_DEVICE_NOT_FOUND";
            break;
         case 1000:
            name = "ERROR_UNKNOWN";
            break;
         case 1001:
            name = "ERROR_FILE_ERROR";
            break;
         case 1002:
            name = "ERROR_UNHANDLED_HTTP_CODE";
            break;
         case 1004:
            name = "ERROR_HTTP_DATA_ERROR";
            break;
         case 1005:
            name = "ERROR_TOO_MANY_REDIRECTS";
            break;
         case 1008:
            name = "ERROR_CANNOT_RESUME";
            break;
         case 1009:
            name = "ERROR_FILE_ALREADY_EXISTS";
            break;
         case 1011:
            name = "ERROR_HTTP_SERVER_ERROR";
            break;
         case 1012:
            name = "ERROR_HTTP_CLIENT_ERROR";
            break;
         default:
            break;
      }

      return name;
   }

   /**
    * Apart from CANCEL's 0, the codes are distinct powers of two, so they can be tested with bit
    * masks. For example, prepareUnfinishedDownloads keeps statuses where (status & 7) is nonzero,
    * which matches 1, 2 and 4. Any other state gives -1. A null state throws NullPointerException
    * at the switch.
    */
   public static int toAdaptiveStatus(CommonDownloadInfo.DownloadState commonDownloadState) {
      int status = -1;
      switch (commonDownloadState) {
         case CANCEL:
            status = 0;
            break;
         case FAILED:
            status = 16;
            break;
         case PREPARE:
            status = 1;
            break;
         case STARTED:
            status = 2;
            break;
         case PAUSED:
            status = 4;
            break;
         case FINISHED:
            status = 8;
            break;
         default:
            // e.g. UNINITIALIZED
            TSpaceLog.logToFile("DownloadManagerHelper", "getAdaptiveStatus, commonDownloadStatus=" + commonDownloadState);
      }
      return status;
   }

   /**
    * Runs the install on the caller's thread and does not go through the download handler.
    */
   public static void downloadProduct(final Context context, final LocalProductInfo localProductInfo) {
      defaultHandler.installProduct(context, localProductInfo);
   }

   /**
    * Starts a new unpooled thread on each call, so repeated calls run installs concurrently.
    */
   public final void downloadInBackground(final Context context, final LocalProductInfo localProductInfo) {
      new Thread(new Runnable() {
         @Override
         public void run() {
            defaultHandler.installProduct(context, localProductInfo);
         }
      }).start();
   }

   public static void notifyBuySuccess(LocalProductInfo localProductInfo) {
      buyListener.onBuyProductSuccess(localProductInfo);
   }

   /**
    * appType 1 maps to TYPE_LOCAL and 2 to TYPE_REMOTE; every other value, including 7, maps to
    * TYPE_UNKNOWN.
    */
   private static int getDownloadType(LocalProductInfo localProductInfo) {
      int type = DownloadTaskInfo.ItemType.TYPE_UNKNOWN;
      if (localProductInfo.appType == 1) {
         type = DownloadTaskInfo.ItemType.TYPE_LOCAL;
      } else if (localProductInfo.appType == 2) {
         type = DownloadTaskInfo.ItemType.TYPE_REMOTE;
      }
      return type;
   }

   /**
    * Decides whether a queued action still fits the task's current state, which makes repeated or
    * stale messages harmless no-ops. For example, a pause that reaches an already PAUSED task
    * (code 4) returns false. START, PRE_START and any other action code also return false.
    */
   private static boolean shouldExecuteAction(CommonDownloadInfo commonDownloadInfo, int status) {
      if (commonDownloadInfo == null) {
         return false;
      } else {
         int adaptiveStatus = toAdaptiveStatus(commonDownloadInfo.getState());
         boolean shouldExecute = false;
         switch (status) {
            case DownloadActionDispatcher.DOWNLOAD_PAUSE /*3*/:
              //只有在准备中和下载中才去进行暂停操作
               if (adaptiveStatus == 1 || adaptiveStatus == 2) {
                  shouldExecute = true;
               }
               break;
            case DownloadActionDispatcher.DOWNLOAD_RESUME /*2*/:
              //只有在暂停状态时执行继续下载操作
               if (adaptiveStatus == 4) {
                  shouldExecute = true;
               }
               break;
            case DownloadActionDispatcher.DOWNLOAD_CANCEL /*4*/:
               // anything not yet finished can be cancelled
               if (adaptiveStatus != 8) {
                  shouldExecute = true;
               }
               break;
            case DownloadActionDispatcher.DOWNLOAD_RESTART /*5*/:
              //只有失败或取消时才可重新开始下载
               if (adaptiveStatus == 16 || adaptiveStatus == 0) {
                  shouldExecute = true;
               }
               break;
         }

         return shouldExecute;
      }
   }

   private static String decryptUrl(String encryptedUrl) {
      // values that are already plain URLs are returned as they are
      if (encryptedUrl != null && !encryptedUrl.startsWith("http://") && !encryptedUrl.startsWith("https://")) {
         // ThemeUtilities converts the string to bytes before Base64 decoding, and converts the
         // decrypted bytes back to a string afterwards.
         byte[] encryptBytes = Base64.decodeBase64(ThemeUtilities.stringToBytes(encryptedUrl));
         byte[] decryptBytes = (new TeaCipher()).decrypt(encryptBytes, secretKey);
         return ThemeUtilities.bytesToString(decryptBytes);
      } else {
         return encryptedUrl;
      }
   }

   /**
    * Rebuilds the list of interrupted downloads without starting them. It takes temp-file progress
    * that the manager reports for each resource directory, keyed by product id. It then adds
    * cached products whose status has bit 1, 2 or 4 set, oldest downloadTime first, skipping any
    * id already taken from temp files. Each survivor is turned into a CommonDownloadInfo with its
    * old state and stored in tasks for resumeAllUnfinishedTasks.
    */
   public final void prepareUnfinishedDownloads() {
      List unFinishedProducts = new ArrayList();
      Map taskInfoList = new HashMap();
      // A set, so a directory path returned by more than one getter is scanned only once.
      Set dirs = new HashSet();
      dirs.add(ThemePaths.getThemesDir());
      dirs.add(ThemePaths.getFontDir());
      dirs.add(ThemePaths.getWallpapersDir());
      dirs.add(ThemePaths.getLockDir());
      dirs.add(ThemePaths.getColorLockDirectory());
      dirs.add(ThemePaths.getDynamicWallpaperDir());

      for (String dir : (Set<String>) dirs) {
         Map taskMap = downloadManager.getSubTaskInfos(dir);
         if (taskMap != null && !taskMap.isEmpty()) {
            // Maps from later directories overwrite earlier entries with the same key, and the
            // HashSet's iteration order decides which directory comes later.
            taskInfoList.putAll(taskMap);
         }
      }

      for (Map.Entry entry : (Set<Map.Entry>) taskInfoList.entrySet()) {
         String key = (String) entry.getKey();
         LocalProductInfo productInfo = ProductCache.getInstance().get(key);
         // A temp entry whose key has no cached product is dropped, because there is nothing to
         // rebuild the task from.
         if (!TextUtils.isEmpty(key) && productInfo != null) {
            // The cached sizes are overwritten with the platform's temp-file figures, which are
            // the real on-disk progress.
            productInfo.currentSize = ((DownloadTmpInfo) entry.getValue()).getCurrentSize();
            productInfo.fileSize = ((DownloadTmpInfo) entry.getValue()).getTotalSize();
            unFinishedProducts.add(productInfo);
         }
      }

      List unFinishedDownloads = null;
      if (!unFinishedProducts.isEmpty()) {
         unFinishedDownloads = new ArrayList(unFinishedProducts);
      }

      List storedUnfinished = getUnfinishedProducts();
      if (!storedUnfinished.isEmpty()) {
         if (unFinishedDownloads == null) {
            unFinishedDownloads = new ArrayList(storedUnfinished);
         } else {
            // Matching is by String.valueOf(masterId), which is the same form the temp-file
            // entries were keyed under when they were looked up.
            Set<String> knownIds = collectProductIds(unFinishedDownloads);
            if (!knownIds.isEmpty()) {
               for (LocalProductInfo info : (List<LocalProductInfo>) storedUnfinished) {
                  if (!knownIds.contains(String.valueOf(info.masterId))) {
                     unFinishedDownloads.add(info);
                  }
               }
            } else {
               unFinishedDownloads.addAll(storedUnfinished);
            }
         }
      }

      TSpaceLog.logDebug("DownloadManagerHelper", "prepareUnFinishedDownloadsWhenProcessStarts, unFinishedDownloadings=" + unFinishedDownloads);

      if (unFinishedDownloads != null && !unFinishedDownloads.isEmpty()) {
         // A fresh list replaces any earlier one, so tasks from a previous prepare call that were
         // never resumed are discarded.
         this.tasks = new CopyOnWriteArrayList<>();
         for (LocalProductInfo info : (List<LocalProductInfo>) unFinishedDownloads) {
            // (downloadStatus & 7): pending, running or paused
            if (info != null && (info.downloadStatus & 7) != 0
                    && (!TextUtils.isEmpty(info.downloadUrl) || !TextUtils.isEmpty(info.installPath))
                    && !TextUtils.isEmpty(info.localPath)) {
               // Only products with a source (downloadUrl or installPath) and a target localPath
               // get this far. A file already at localPath while the cache still says unfinished
               // leads to deleting the file and removing the cache entry, and no task is built for
               // that product.
               File file = new File(info.localPath);
               if (file.exists()) {
                  boolean deleted = file.delete();
                  ((AbstractCacheWrapper) ProductCache.getInstance()).remove(String.valueOf(info.masterId));
                  TSpaceLog.logToFile("DownloadManagerHelper", "prepareUnFinishedDownloadsWhenProcessStarts, file already exists, but not success in DB, delete result = " + deleted + ", localProductInfo = " + info);
                  continue;
               }

               // This task info travels with the platform task as its extra, and getDownloadInfo
               // later returns it through getTag.
               DownloadTaskInfo taskInfo = new DownloadTaskInfo();
               taskInfo.masterId = String.valueOf(info.masterId);
               taskInfo.currentBytes = info.currentSize;
               taskInfo.totalBytes = info.fileSize;
               taskInfo.status = info.downloadStatus;
               // The kind comes from needsUpdate, while the DOWNLOAD_START path derives it from
               // downloadType instead.
               taskInfo.kind = info.needsUpdate() ? DownloadTaskInfo.DownloadKind.download_update : DownloadTaskInfo.DownloadKind.download_new;
               taskInfo.extra = info.packageName;
               taskInfo.resName = info.name;
               taskInfo.type = getDownloadType(info);
               // Both stored fields go through decryptUrl, and the decrypted installPath becomes
               // the only pre-check code.
               String downloadUrl = decryptUrl(info.downloadUrl);
               String checkCode = decryptUrl(info.installPath);
               List<String> preCheckCodes = new ArrayList<>(1);
               preCheckCodes.add(checkCode);
               CommonDownloadInfo commonDownloadInfo = new CommonDownloadInfo.Builder()
                       .setId(taskInfo.masterId)
                       .setUrl(downloadUrl)
                       .addPreCheckCodes(preCheckCodes)
                       .setCheckCode(info.fileMd5)
                       .setFileName(file.getName())
                       .setSavePath(file.getParent())
                       .setExtra(taskInfo)
                       .build();
               // The reverse of toAdaptiveStatus. The filter above admits any status with a low
               // bit set, so a combined value such as 6 reaches default and restores as
               // UNINITIALIZED.
               int status = taskInfo.status;
               CommonDownloadInfo.DownloadState state;
               switch (status) {
                  case 8:
                     state = CommonDownloadInfo.DownloadState.FINISHED;
                     break;
                  case 0:
                     state = CommonDownloadInfo.DownloadState.CANCEL;
                     break;
                  case 16:
                     state = CommonDownloadInfo.DownloadState.FAILED;
                     break;
                  case 4:
                     state = CommonDownloadInfo.DownloadState.PAUSED;
                     break;
                  case 2:
                     state = CommonDownloadInfo.DownloadState.STARTED;
                     break;
                  case 1:
                     state = CommonDownloadInfo.DownloadState.PREPARE;
                     break;
                  default:
                     state = CommonDownloadInfo.DownloadState.UNINITIALIZED;
               }

               // The restored state is handed to the task through setStrategy before the task is
               // queued.
               commonDownloadInfo.setStrategy(state);
               this.tasks.add(commonDownloadInfo);
               // replace writes this object back to the cache. For temp-file products, this object
               // carries the platform's byte counts.
               if (taskInfo.currentBytes > 0L) {
                  info.currentSize = taskInfo.currentBytes;
                  ProductCache.getInstance().replace(String.valueOf(info.masterId), info);
               }
            }
         }

         TSpaceLog.logDebug("DownloadManagerHelper", "prepareUnFinishedDownloadsWhenProcessStarts---end, tasks=" + this.tasks);
      }
   }

   /**
    * Does nothing when prepareUnfinishedDownloads has not run or found nothing. After a restore,
    * tasks is cleared, so a second call does not restore the same tasks twice.
    */
   public final void resumeAllUnfinishedTasks() {
      TSpaceLog.logDebug("DownloadManagerHelper", "resumeAllUnFinishedTasks, tasks=" + this.tasks);

      if (this.tasks != null && !this.tasks.isEmpty()) {
         // The manager gets its own copy, so the clear() below does not empty the list it was
         // handed.
         ArrayList<CommonDownloadInfo> pendingTasks = new ArrayList<>(this.tasks);
         downloadManager.restoreDownloadInfos(pendingTasks);
         this.tasks.clear();
      }

   }

   /**
    * Null entries are skipped. Ids are stored as strings to match the form used for platform task
    * ids.
    */
   private static Set<String> collectProductIds(List<LocalProductInfo> products) {
      Set result = new HashSet();
      if (!products.isEmpty()) {
         Iterator iterator = products.iterator();

         while (iterator.hasNext()) {
            LocalProductInfo proInfo = (LocalProductInfo) iterator.next();
            if (proInfo != null) {
               result.add(String.valueOf(proInfo.masterId));
            }
         }
      }

      return result;
   }

   /**
    * (downloadStatus & 7) can only be 0 to 7, so "> 0" keeps exactly the statuses with bit 1, 2 or
    * 4 set. The list is sorted ascending by downloadTime. Collections.sort is stable, so equal
    * times keep their cache order, and comparing with < and > avoids overflow that subtraction
    * could cause.
    */
   private static List<LocalProductInfo> getUnfinishedProducts() {
      List allProducts = ProductCache.getInstance().getAll();
      List unfinishedProducts = new ArrayList();
      Iterator comparator = allProducts.iterator();

      while (comparator.hasNext()) {
         LocalProductInfo productInfo = (LocalProductInfo) comparator.next();
         if (productInfo != null && (productInfo.downloadStatus & 7) > 0) {
            unfinishedProducts.add(productInfo);
         }
      }

      if (unfinishedProducts.size() > 1) {
         Comparator comparator1 = new Comparator() {
            public int compare(Object first, Object second) {
               LocalProductInfo t1 = (LocalProductInfo) first;
               LocalProductInfo t2 = (LocalProductInfo) second;
               return t1.downloadTime < t2.downloadTime ? -1 : (t1.downloadTime > t2.downloadTime ? 1 : 0);
            }
         };
         Collections.sort(unfinishedProducts, comparator1);
      }

      return unfinishedProducts;
   }

   /**
    * Checks the stored error against each exception type in turn and returns the first match. A
    * null taskInfo, a null error or any other exception type gives unknown.
    */
   public static DownloadErrorType getDownloadErrorType(DownloadTaskInfo taskInfo) {
      if (taskInfo == null) {
         return DownloadErrorType.unknown;
      }
      Throwable error = taskInfo.error;
      if (error instanceof NoNetworkException) {
         return DownloadErrorType.no_network;
      }
      if (error instanceof NoStoragePermissionException) {
         return DownloadErrorType.no_storage_permission;
      }
      if (error instanceof NoEnoughSpaceException) {
         return DownloadErrorType.no_enough_space;
      }
      return DownloadErrorType.unknown;
   }

   public interface DownloadCallback {
      void onFinish();
   }

   /**
    * Each method fills a pooled Message and posts it to handler. Nothing runs on the caller's
    * thread, and messages from one thread are handled in the order they were sent. The action
    * codes double as the status argument of shouldExecuteAction.
    */
   public static final class DownloadActionDispatcher {
      private static final int DOWNLOAD_START = 0;
      private static final int DOWNLOAD_PRE_START = 1;
      private static final int DOWNLOAD_RESUME = 2;
      private static final int DOWNLOAD_PAUSE = 3;
      private static final int DOWNLOAD_CANCEL = 4;
      private static final int DOWNLOAD_RESTART = 5;

      /**
       * downloadType 0 makes the handler delete any existing file and mark the task download_new.
       * Any other value keeps the file and marks it download_update.
       */
      public static void sendDownloadAction(LocalProductInfo localProductInfo, int downloadType) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_START;
         msg.obj = localProductInfo;
         msg.arg1 = downloadType;
         handler.sendMessage(msg);
      }

      /**
       * Unlike sendDownloadAction, this path builds its task id from the TaskParams fields, and it
       * skips decryption and the product cache.
       */
      public static void sendDownloadRequest(TaskParams data) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_PRE_START;
         msg.obj = data;
         handler.sendMessage(msg);
      }

      public static void sendResumeAction(String masterId) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_RESUME;
         msg.obj = masterId;
         handler.sendMessage(msg);
      }

      public static void sendPauseAction(String masterId) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_PAUSE;
         msg.obj = masterId;
         handler.sendMessage(msg);
      }

      /**
       * The flag is encoded inverted: true is sent as arg1 0, and the handler reads arg1 == 0 back
       * as true.
       */
      public static void sendCancelAction(boolean removeSrcFile, String masterId) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_CANCEL;
         msg.obj = masterId;
         msg.arg1 = removeSrcFile ? 0 : 1;
         handler.sendMessage(msg);
      }

      public static void sendRestartAction(String masterId) {
         Message msg = Message.obtain();
         msg.what = DOWNLOAD_RESTART;
         msg.obj = masterId;
         handler.sendMessage(msg);
      }
   }

   /**
    * Read only by the PRE_START case of DownloadHandler. There, fileName becomes the pre-check
    * code, while the saved file's name and folder both come from filePath.
    */
   public static final class TaskParams {
      private String resourceId;
      private String downloadUrl;
      private String fileName;
      private String filePath;
      private int fileType;
      private String pageId;

      public TaskParams(String resourceId, String downloadUrl, String fileName, String filePath, int fileType, String pageId) {
         this.resourceId = resourceId;
         this.downloadUrl = downloadUrl;
         this.fileName = fileName;
         this.filePath = filePath;
         this.fileType = fileType;
         this.pageId = pageId;
      }
   }

   private static final class DownloadHandler extends Handler {
      public DownloadHandler(Looper looper) {
         super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            // localPath must be non-null here, because new File(null) throws NullPointerException
            // and would stop the handler thread.
            case DownloadActionDispatcher.DOWNLOAD_START:
               LocalProductInfo localProductInfo = (LocalProductInfo) msg.obj;
               int downloadType = msg.arg1;
               if (localProductInfo != null) {
                  if (downloadType == 0) {
                     File file = new File(localProductInfo.localPath);
                     if (file.exists()) {
                        boolean result = file.delete();
                        if (!result) {
                           TSpaceLog.logToFile("DownloadManagerHelper", "doStartDownloadAction, file.delete fails");
                        }
                     }
                  }

                  // Both stored values may be encrypted or plain; decryptUrl passes plain http(s)
                  // strings through unchanged.
                  String downloadUrl1 = decryptUrl(localProductInfo.downloadUrl);
                  String checkCode = decryptUrl(localProductInfo.installPath);
                  DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                  taskInfo.masterId = String.valueOf(localProductInfo.masterId);
                  taskInfo.extra = localProductInfo.packageName;
                  taskInfo.kind = downloadType == 0 ? DownloadTaskInfo.DownloadKind.download_new : DownloadTaskInfo.DownloadKind.download_update;
                  taskInfo.resName = localProductInfo.name;
                  taskInfo.type = getDownloadType(localProductInfo);
                  File targetFile = new File(localProductInfo.localPath);
                  String taskId = String.valueOf(localProductInfo.masterId);
                  List preCheckCodes = new ArrayList(1);
                  preCheckCodes.add(checkCode);
                  CommonDownloadInfo startInfo = new CommonDownloadInfo.Builder()
                          .setUrl(downloadUrl1)
                          .addPreCheckCodes(new ArrayList(preCheckCodes))
                          .setId(taskId)
                          .setCheckCode(localProductInfo.fileMd5)
                          .setSavePath(targetFile.getParent())
                          .setFileName(targetFile.getName())
                          .setExtra(taskInfo)
                          .build();
                  // The product is cached only after startDownload returns, and refresh() runs
                  // last so that listeners see the cached entry.
                  downloadManager.startDownload(startInfo);

                  ProductCache.getInstance().put(String.valueOf(localProductInfo.masterId), localProductInfo);
                  productInfoStore.refresh();
               }
               break;
            // The task id joins resourceId, pageId and fileType with underscores. For example,
            // "123", "9" and 2 give "123_9_2", and a null pageId gives "123_null_2". A null
            // resourceId throws NullPointerException in the StringBuilder constructor.
            case DownloadActionDispatcher.DOWNLOAD_PRE_START:
               DownloadManagerHelper.TaskParams taskParams = (DownloadManagerHelper.TaskParams) msg.obj;

               if (taskParams != null) {
                  if (taskParams != null) {
                     StringBuilder builder = new StringBuilder(taskParams.resourceId);
                     builder.append("_");
                     builder.append(taskParams.pageId);
                     builder.append("_");
                     builder.append(taskParams.fileType);
                     String masterId = builder.toString();

                     File file = new File(taskParams.filePath);
                     List<String> preCheckCodes = new ArrayList<>(1);
                     preCheckCodes.add(taskParams.fileName);
                     DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                     taskInfo.masterId = masterId;
                     taskInfo.extra = taskParams.resourceId;
                     // The same map is stored in taskInfo.extras and sent with the statistics
                     // event, so callbacks and the stat share res_id and, when a resource id is
                     // present, p_k.
                     Map<String, String> logContext = new HashMap<>(2);
                     logContext.put("res_id", masterId);
                     if (!TextUtils.isEmpty(taskParams.resourceId)) {
                        logContext.put("p_k", taskParams.resourceId);
                     }

                     taskInfo.extras.putAll(logContext);
                     CommonDownloadInfo commonDownloadInfo = new CommonDownloadInfo.Builder().setId(masterId)
                             .setUrl(taskParams.downloadUrl)
                             .addPreCheckCodes(preCheckCodes)
                             .setSavePath(file.getParent())
                             .setFileName(file.getName())
                             .setExtra(taskInfo).build();
                     downloadManager.startDownload(commonDownloadInfo);
                     StatisticsUtil2.sendStat(ThemeApp.appContext, "10003", "898", logContext, 1);
                  }
               }
               break;
            // Only a PAUSED task (code 4) is started again, and ids with no platform task are
            // ignored.
            case DownloadActionDispatcher.DOWNLOAD_RESUME:
               String masterId = (String) msg.obj;

               if (!TextUtils.isEmpty(masterId)) {
                  CommonDownloadInfo commonDownloadInfo = downloadManager.getDownloadInfo(masterId);
                  if (commonDownloadInfo != null && DownloadManagerHelper.shouldExecuteAction(commonDownloadInfo, DownloadActionDispatcher.DOWNLOAD_RESUME)) {
                     downloadManager.startDownload(commonDownloadInfo);
                  }

                  TSpaceLog.logDebug("DownloadManagerHelper", "doResumeDownloadAction -- downloadInfo=" + commonDownloadInfo);
               }
               break;
            // Only PREPARE or STARTED tasks (codes 1 and 2) are paused, so repeated pause requests
            // do nothing.
            case DownloadActionDispatcher.DOWNLOAD_PAUSE:
               String masterId1 = (String) msg.obj;

               if (!TextUtils.isEmpty(masterId1)) {
                  CommonDownloadInfo commonDownloadInfo = downloadManager.getDownloadInfo(masterId1);
                  if (commonDownloadInfo != null && DownloadManagerHelper.shouldExecuteAction(commonDownloadInfo, DownloadActionDispatcher.DOWNLOAD_PAUSE)) {
                     downloadManager.pauseDownload(commonDownloadInfo);
                  }

                  TSpaceLog.logDebug("DownloadManagerHelper", "doPauseDownloadAction -- downloadInfo = " + commonDownloadInfo);
               }
               break;
            // Any task not yet FINISHED can be cancelled, including one already cancelled or
            // failed. Unlike resume and pause, the id is not checked for emptiness before the
            // lookup.
            case DownloadActionDispatcher.DOWNLOAD_CANCEL:
               String masterId2 = (String) msg.obj;
               boolean removeSrcFile = msg.arg1 == 0;
               CommonDownloadInfo commonDownloadInfo1 = downloadManager.getDownloadInfo(masterId2);
               if (commonDownloadInfo1 != null && DownloadManagerHelper.shouldExecuteAction(commonDownloadInfo1, DownloadActionDispatcher.DOWNLOAD_CANCEL)) {
                  downloadManager.cancelDownload(commonDownloadInfo1);
               }

               TSpaceLog.logDebug("DownloadManagerHelper", "doCancelDownloadAction -- removeSrcFile = " + removeSrcFile + ", downloadId = " + masterId2);
               break;
            // The existing CommonDownloadInfo is restarted through startDownload, and only from
            // FAILED (16) or CANCEL (0).
            case DownloadActionDispatcher.DOWNLOAD_RESTART:
               String masterId3 = (String) msg.obj;
               CommonDownloadInfo commonDownloadInfo2 = downloadManager.getDownloadInfo(masterId3);
               if (commonDownloadInfo2 != null && DownloadManagerHelper.shouldExecuteAction(commonDownloadInfo2, DownloadActionDispatcher.DOWNLOAD_RESTART)) {
                  downloadManager.startDownload(commonDownloadInfo2);
               }

               TSpaceLog.logDebug("DownloadManagerHelper", "doRestartDownloadAction -- downloadId = " + masterId3 + ", downloadInfo = " + commonDownloadInfo2);
               break;
         }
      }
   }

   /**
    * The error categories returned by getDownloadErrorType, with unknown covering null input and
    * unrecognized exceptions.
    */
   public enum DownloadErrorType {
      no_network,
      no_storage_permission,
      no_enough_space,
      unknown;
   }
}
