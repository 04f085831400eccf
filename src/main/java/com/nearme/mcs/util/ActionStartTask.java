/*
 * Runnable that decides, while holding McsUtils.stateLock, whether this app should take the host
 * role through McsUtils.initHostApp or defer to a host that is already installed. The decision
 * runs through a fixed chain of checks: device support, context, SD card, the MCS directory and
 * its mcs_config.ini, whether this app is the host, whether the host's receiver is ready, and
 * finally an SDK version comparison. If a host at least as new is present, this app only records
 * itself as activated and starts the host's protect service when that process is not running.
 */
package com.nearme.mcs.util;

import android.content.Context;

import java.io.File;

class ActionStartTask implements Runnable {
	/**
	 * Replaced by the application context once the early checks pass, so later McsUtils calls
	 * receive a long-lived context.
	 */
	private Context context;
	
	public ActionStartTask(Context context){
		this.context = context;
	}
	
	@Override
	public void run() {
		// The lock is held for the whole decision and the database is closed before it is
		// released, so concurrent starts run one at a time. The finally block releases the lock
		// even if a check throws.
		try {
			McsUtils.stateLock.lock();
			McsLogger.logDebug(McsUtils.TAG, "actionStart lock!!!");
			isInitHost();
		} finally {
			McsUtils.closeDatabase(context);
			McsUtils.stateLock.unlock();
			McsLogger.logDebug(McsUtils.TAG, "actionStart unlock!!!");
		}
	}
	
	/**
	 * 判断当前app是否需要初始化宿主app
	 */
	private void isInitHost() {
		McsLogger.logDebug(McsUtils.TAG, "actionStart not running,do it now!!!");
		if(!McsUtils.isSupportedDevice(context)){
			return;
		}
		// 判断context是否为空
		if (context == null) {
		    McsLogger.logError(McsUtils.TAG, "actionStart context is null!");			
			return;
		}
		if (!DbStateUtil.isSdCardMounted()) {
			McsLogger.logError(McsUtils.TAG, "sd acrd is not mounted!");			
			return;
		}
		context = context.getApplicationContext();

		File dir = new File(McsConstants.MCS_DIR);

		
		// mcs文件夹是否存在
		if (!dir.exists()) {
            McsLogger.logDebug(McsUtils.TAG, "mcs folder not exists,start protect service!");
			McsUtils.initHostApp(context);
			return;
		}

		// mcs_config文件是否存在
		if (!new File(dir, "mcs_config.ini").exists()) {
            McsLogger.logDebug(McsUtils.TAG, "mcs file not exists,start protect service!");
			McsUtils.initHostApp(context);
			return;
		}
		// 当前应用是否是宿主应用
		if (McsUtils.isHostApp(context)) {
		    McsLogger.logDebug(McsUtils.TAG, "this app host app,start protect service!");
			McsUtils.initHostApp(context);

		} else {
			// 当前宿主apk是否安装
			if (!McsUtils.isMcsReceiverReady(context,McsUtils.getHostPackageName())) {
			    McsLogger.logDebug(McsUtils.TAG, "host app not installed,start protect service!");
				McsUtils.initHostApp(context);
				return;
			}
			int sdkVer = McsUtils.getSdkVersion(context,
				McsUtils.getPackageName(context));
            McsLogger.logDebug(McsUtils.TAG, "sdk version:" + sdkVer);

			// 比较版本信息
            McsLogger.logDebug(McsUtils.TAG, "host sdk version:" + McsUtils.getHostSdkVersion());
			
			// A host with a lower SDK version than this app's loses the host role: host 5 against
			// own 7 calls initHostApp, while equal versions keep the current host.
			if (McsUtils.getHostSdkVersion() < sdkVer) {
			    McsLogger.logDebug(McsUtils.TAG, "Utils.getHostSDKVersionNo()<Utils.getMCSSDKVersion(context, Utils.getPkgNameByContext(context))");
				McsUtils.initHostApp(context);
				
			} else {
                McsLogger.logDebug(McsUtils.TAG, "not host app,set activated!!");
				McsUtils.setActivated(context, McsUtils.getPackageName(context),false);
				
				if (!McsUtils.isHostProcessRunning(context)) {
					McsLogger.logDebug(" devuser ", "host process isn't running,start host work process!!!");
					McsUtils.startHostProtectService(context);						
				} else {
					// host进程正在运行
					McsLogger.logDebug(" devuser ", "host process is running,do nothing!!!");
				}
			}  
		}


	}

}
