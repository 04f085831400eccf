/*
 * Runs product downloads and installs as a started, unbound service. Each start intent carries a
 * LocalProductInfo and an operation type: delete cancels the running task and drops its download
 * row, download replaces any running task with a new DownloadTask recorded in DownloadTaskPool,
 * and install passes the file to ApkUtil. The public on* methods update the pool, notices, local
 * tables, StatusCache or statistics, then forward the event to every listener in a static list.
 * Install results arrive as messages on mHandler.
 */
package com.nearme.themespace.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;

import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.LocalProductListActivity;
import com.nearme.themespace.db.DownloadTableHelper;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.SystemUtility;
import com.nearme.themespace.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class DownloadService extends Service {
	
	//用户token
	public static final String USER_TOKEN = "user_token";

	public static final String PRODUCT = "PRODUCT";

	public static final int OPERATION_DELETE = 1;
	
	public static final int OPERATION_DOWNLOAD = 2;
	
	public static final int OPERATION_INSTALL = 3;

	/**
	 * Extra key for one of the OPERATION_ values; a missing extra reads as -1 and the intent is
	 * ignored.
	 */
	public static final String OPERATION_TYPE = "operation_type";

	private NotificationManager mNotificationMgr;

	// 处理安装结果：0 成功，-4 空间不足，-5 apk无效，-6 其他原因
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			String packageName = (String)msg.obj;
			// Codes other than these four are dropped, with no status update or listener call.
			switch (what) {
			case 0:
				onInstallSuccess(packageName);
				break;
			case -4:
				onInstallFail(packageName, INSTALL_FAIL_NOTENOUGHSPACE);
				break;
			case -5:
				onInstallFail(packageName, INSTALL_FAIL_INVALIDAPK);
				break;
			case -6:
				onInstallFail(packageName, INSTALL_FAIL_OTHER);
				break;
			}
		}
	};

	/**
	 * Static, so listeners can register before any instance exists and are shared by all of them;
	 * onDestroy empties it, so listeners must add themselves again for a later instance.
	 */
	private static List<DownloadListener> mDownloadListenerList = new ArrayList<DownloadListener>();

	public static final String INSTALL_FAIL_NOTENOUGHSPACE = "install_fail_notenoughspace";
	public static final String INSTALL_FAIL_INVALIDAPK = "install_fail_invalidapk";
	public static final String INSTALL_FAIL_OTHER = "install_fail_othersreason";


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only set here; the notice helpers and on* methods rely on onCreate having run.
		mNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		mNotificationMgr.cancelAll();
		// Dropping queued handler messages means no install result is reported after the service
		// stops.
		mHandler.removeCallbacksAndMessages(null);
		clear();
		super.onDestroy();
	}

	private void clear() {
		mDownloadListenerList.clear();
	}
	
	/**
	 * Only a cancel the pool reports as successful leads to onDownloadPause; a null info or a task
	 * the pool does not cancel does nothing.
	 */
	public void cancelTask(LocalProductInfo info){
		if(info != null){
			boolean isSuccess = DownloadTaskPool.getInstance().cancelTask(info);
			if(isSuccess){
				onDownloadPause(info);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			
			LocalProductInfo info = intent.getParcelableExtra(PRODUCT);
			String userToken = intent.getStringExtra(USER_TOKEN);
			int operationType = intent.getIntExtra(OPERATION_TYPE, -1);
			if (info == null || operationType == -1) {
				// Returns START_STICKY even for an unusable intent; after a restart the system may
				// pass a null intent, which the outer check skips.
				return START_STICKY;
			}
			if(OPERATION_DELETE == operationType){
				cancelTask(info);
				DownloadTableHelper.deleteDownloadProduct(getApplicationContext(), info.masterId);
			}else if(OPERATION_DOWNLOAD == operationType){
				// Cancels any earlier task for this product first; unlike cancelTask, this sends
				// no pause callback to listeners.
				DownloadTaskPool.getInstance().cancelTask(info);
				DownloadTableHelper.addDownload(getApplicationContext(), info.getMasterId());
				DownloadTask downloadTask = new DownloadTask(this, info, userToken, mHandler);
				downloadTask.executeOnExecutor(CustomAsyncTask.DUAL_THREAD_EXECUTOR, info.masterId);
				DownloadTaskPool.getInstance().addTask(info.masterId, info.appType,downloadTask);
			}else if(OPERATION_INSTALL == operationType){
				doInstallResource(info);
			}
		}
		return START_STICKY;
	}

	/**
	 * Posts an auto-cancelling notice that opens LocalProductListActivity for the product's type;
	 * its id is masterId narrowed to int, the id the on* methods cancel, so a newer notice
	 * replaces the older one.
	 */
	private void notifyNoEnoughSpace(LocalProductInfo info) {
		Intent intent = new Intent(getApplicationContext(), LocalProductListActivity.class);
		intent.putExtra("product_type", info.appType);
		// With SINGLE_TOP, a list activity already on top gets the intent in onNewIntent instead
		// of a new instance being started.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("is_first_in_local", true);
		
		Notification n = new Notification();
		n.icon = R.drawable.oppo_stat_sys_download_done;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.tickerText = getString(R.string.notify_download_pause_ticket);
		
		// All three notices use the notification id as request code with FLAG_UPDATE_CURRENT.
		// Notices for one product therefore share one PendingIntent, whose product_type comes from
		// the latest notice.
		n.setLatestEventInfo(getApplicationContext(),  
				getString(R.string.notify_no_enough_space),
				getString(R.string.notify_download_pause_content), 
				PendingIntent.getActivity(
						getApplicationContext(), 
						(int)info.masterId, 
						intent, 
						PendingIntent.FLAG_UPDATE_CURRENT));
		
		mNotificationMgr.notify((int)info.masterId, n);
	}
	
	private void notifyNoNetwork(LocalProductInfo info) {
		Intent intent = new Intent(getApplicationContext(), LocalProductListActivity.class);
		intent.putExtra("product_type", info.appType);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("is_first_in_local", true);
		
		Notification n = new Notification();
		n.icon = R.drawable.oppo_stat_sys_download_done;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.tickerText = getString(R.string.notify_download_pause_ticket);
		
		n.setLatestEventInfo(getApplicationContext(),  
				getString(R.string.notify_no_network), 
				getString(R.string.notify_download_pause_content), 
				PendingIntent.getActivity(
						getApplicationContext(), 
						(int)info.masterId, 
						intent, 
						PendingIntent.FLAG_UPDATE_CURRENT));
		mNotificationMgr.notify((int)info.masterId, n);
	}
	
	/**
	 * Posts the notice for a missing SD card; the product name is formatted into
	 * notify_install_fail for both the ticker and the title.
	 */
	private void notifySdcardExist(LocalProductInfo info) {
		Intent intent = new Intent(getApplicationContext(), LocalProductListActivity.class);
		intent.putExtra("product_type", info.appType);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("is_first_in_local", true);
		
		Notification n = new Notification();
		n.icon = R.drawable.oppo_stat_sys_download_done;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.tickerText = getString(R.string.notify_install_fail,info.name) + "," +
				getString(R.string.notify_sdcard_no_exist);
		
		n.setLatestEventInfo(getApplicationContext(),  
				getString(R.string.notify_install_fail,info.name),
				getString(R.string.notify_sdcard_no_exist), 
				PendingIntent.getActivity(
						getApplicationContext(), 
						(int)info.masterId, 
						intent, 
						PendingIntent.FLAG_UPDATE_CURRENT));
		mNotificationMgr.notify((int)info.masterId, n);
	}
	
	public static void addDownloadListener(DownloadListener downloadListener) {
		// contains compares with equals, so a listener already present is not added twice and gets
		// each event once.
		if (!mDownloadListenerList.contains(downloadListener)) {
			mDownloadListenerList.add(downloadListener);
		}
	}
	
	public static void removeDownloadListener(DownloadListener downloadListener) {
		mDownloadListenerList.remove(downloadListener);
	}
	
	private static File getSdRootFile(Context ctx) {
		File f;
		try {
			f = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
			f = Environment.getExternalStorageDirectory();
		}
		return f;
	}
	
	private long getLeftSpace() {
		File file = getSdRootFile(getApplicationContext());
		StatFs statFs = new StatFs(file.getAbsolutePath());
		// Free bytes less four blocks: with 4096-byte blocks and 10 available, 4096 * (10 - 4) =
		// 24576. The 4L keeps the product in long arithmetic; fewer than four free blocks gives a
		// negative value.
		return statFs.getBlockSize() * (statFs.getAvailableBlocks() - 4L);
	}
	
	public void onDownloadStart(LocalProductInfo info) {
		// Clears any earlier pause or failure notice for the product before listeners hear of the
		// start.
		mNotificationMgr.cancel((int)info.masterId);
		for(DownloadListener  downloadListener : mDownloadListenerList){
			downloadListener.onDownloadStart(info);
		}
	}
	
	public void onDownloadSuccess(LocalProductInfo info) {
		// The task leaves the pool before listeners run, so the pool no longer holds it when
		// onDownloadComplete arrives.
		DownloadTaskPool.getInstance().removeTask(info);
		mNotificationMgr.cancel((int)info.masterId);
		StatusCache.sendMessage(this, info.appType, 2, info, info.downloadStatus);
		for(DownloadListener  downloadListener : mDownloadListenerList){
			downloadListener.onDownloadComplete(info);
		}
	}
	
	/**
	 * Sends one key-value event with type, source code and status; appType is sent as its decimal
	 * string, and a null info sends nothing.
	 */
	private void doInstallStatistic(String event, LocalProductInfo info, String status){
		if (info != null) {
			HashMap<String, String> map= new HashMap<String, String>();
			map.put(NearmeStatisticInfo.TYPE, info.appType + "");
			map.put(NearmeStatisticInfo.SOURCECODE, info.sourceCode);
			map.put(NearmeStatisticInfo.INSTALLSTATUS, status);
			StatisticEventUtils.onKVEvent(this, event, map);
		}
	}
	
	public void onInstallStart(LocalProductInfo info) {
		doInstallStatistic("install_start", info, "installstart");
		for(DownloadListener  downloadListener : mDownloadListenerList){
			downloadListener.onInstallStart(info);
		}
	}
	
	public void onInstallSuccess(String packageName) {
		// A package with no local product row is ignored: no status write, statistic or listener
		// call. Otherwise status 1 is stored before listeners run, and only appType 2 also sends
		// StatusCache message 6.
		LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(this, packageName);
		if (info != null) { 
			LocalThemeTableHelper.updateInstallStatus(this, packageName, 1);
			if (info.appType == 2) {
				StatusCache.sendMessage(this, info.appType, 6, info);
			}
			doInstallStatistic("install_success", info, "installsuccess");
			for(DownloadListener  downloadListener : mDownloadListenerList){
				downloadListener.onInstallSuccess(packageName);
			}
		}
	}
	
	public void onInstallFail(String packageName,String reason) {
		// An empty reason or an unknown package does nothing. Only the not-enough-space reason
		// stores -4; other reasons store -3, while the statistic and listeners still get the exact
		// reason.
		if (!StringUtils.isNullOrEmpty(reason)) {
			LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(this, packageName);
			if (info != null) {
				if (INSTALL_FAIL_NOTENOUGHSPACE.equals(reason)) {
					LocalThemeTableHelper.updateInstallStatus(this, packageName, -4);
				} else {
					LocalThemeTableHelper.updateInstallStatus(this, packageName, -3);
				}
				doInstallStatistic("install_fail", info, reason) ;
				for (DownloadListener downloadListener : mDownloadListenerList) {
					downloadListener.onInstallFail(packageName, reason);
				}
			}
		}
	}
	
	/**
	 * Picks the first matching reason: missing SD card, too little space, no network, then partial
	 * data with 0 < currentSize < fileSize; otherwise the reason stays empty. Only the first three
	 * post a notice, and listeners get onDownloadPause, not a failure call.
	 */
	public void onDownloadFail(LocalProductInfo info) {
		if(info != null){
			DownloadTaskPool.getInstance().removeTask(info);
			String failReason = "";
			if (!SystemUtility.isSdcardExist()) {
				failReason = "download_fail_sdcardnotexisted"; 
				notifySdcardExist(info);
			}else if ((info.fileSize != Long.MAX_VALUE && getLeftSpace() < info.fileSize) || !FileUtil.remainingSpace(info.fileSize)) {
				failReason = "download_fail_notenoughspace";
				ToastUtil.showToast(R.string.download_fail_not_enoughspace);
				notifyNoEnoughSpace(info);
			} else if (!SystemUtility.isNetWorking(getApplicationContext())) {
				failReason = "download_fail_nonetwork"; 
				notifyNoNetwork(info);
			}else if (info.currentSize > 0 && info.currentSize < info.fileSize){
				failReason = "download_fail_currentsize<filesize";
			}
			for(DownloadListener  downloadListener : mDownloadListenerList){
				downloadListener.onDownloadPause(info.masterId);
			}
			StatisticEventUtils.onDownloadResourceEvent(this, info, -1, failReason);
		}
	}
	
	public void onDownloadUpdate(LocalProductInfo info) {
		for(DownloadListener  downloadListener : mDownloadListenerList){
			downloadListener.onDownloadUpdate(info);
		}
	}
	
	public void onDownloadPause(LocalProductInfo info) {
		DownloadTaskPool.getInstance().removeTask(info);
		mNotificationMgr.cancel((int) info.masterId);
		for(DownloadListener  downloadListener : mDownloadListenerList){
			downloadListener.onDownloadPause(info.masterId);
		}
	}
	
	// 类型 0、1、7 及 sourceType 为 2 的资源不需要安装 apk
	private void doInstallResource(LocalProductInfo info) {
		if (info == null ||
				info.appType == 0 ||
				info.appType == 1 ||
				info.appType == 7 ||
				info.sourceType == 2) {
			return;
		}
		
		// Listeners hear onInstallStart before the file goes to ApkUtil; mHandler is passed so a
		// result can reach handleMessage, which reads msg.what as the code and msg.obj as the
		// package name.
		onInstallStart(info);

		ApkUtil.installApk(this, info.localPath, mHandler, 0);
	}
}
