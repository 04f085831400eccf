/*
 * Applies lock-screen styles and reports each outcome through toasts, dialogs and statistics
 * events. applyLockWithPermissionCheck looks at pictorial support and state and at the target
 * package, may ask the user first, then hands off to applyColorLock for appType 2 or to
 * applyLocalLock otherwise. applyLocalLock either applies a global lock in place, or prepares the
 * package and finishes in applyLockInThread. The threaded paths show a WaitingDialog, call
 * LockUtil.setUnlockType on a worker thread and post result handling to the caller's Handler.
 * installLockStyle and applyLockStream are synchronous variants built on the same setUnlockType
 * codes.
 */
package com.nearme.themespace.apply;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.ui.WaitingDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.UnlockCallback;
import com.nearme.themespace.unlock.globallock.GlobalLockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LockScreenApplier {
    /**
     * The decision runs in this order. Without pictorial support, the lock is applied at once.
     * With pictorial off, a system keyguard package goes through the authorize dialog, a usable
     * custom lock goes through the close-confirm dialog, and anything else is applied with
     * pictorial recorded as disabled. With pictorial on, a system keyguard is applied and
     * pictorial is recorded as enabled, while other packages follow the same confirm-or-apply
     * steps. Each apply step picks applyColorLock for appType 2 and applyLocalLock for every other
     * type.
     */
    public static void applyLockWithPermissionCheck(final Context context, final LocalProductInfo info, final Handler handler, final Map<String, String> reportValues) {
        // A null info is only logged to file; no toast or statistics event follows.
        if (info == null) {
            TSpaceLog.logToFile("Themespace InstallLockScreen", "applyLockWithCheckPictorialAuthorized, info == null, return!!");
            return;
        }

        if (!LockPictorialUtil.isSupportedPictorial(context)) {
            if (info.appType == 2){
                applyColorLock(context, info, handler, reportValues);
            } else{
                applyLocalLock(context, info, handler, reportValues);
            }
            return;
        }

        if (!LockPictorialUtil.isPictorialOn(context)) {

            // This is the only branch where the dialog decides whether pictorial gets turned on.
            if (LockUtil.isSystemKeyguard(info.packageName)) {
                LockPictorialUtil.showAuthorizeDialog(context,
                        new UnlockCallback() {
                            // This choice applies the lock but leaves the pictorial setting
                            // untouched.
                            @Override
                            public void onUnlockSet() {
                                if (info.appType == 2 ){
                                    applyColorLock(context, info, handler, reportValues);
                                } else{
                                    applyLocalLock(context, info, handler, reportValues);
                                }
                            }

                            @Override
                            public void onUnlockReset() {
                                // Pictorial is enabled before applying and the stored flag is set
                                // to true afterwards, so this choice both applies the lock and
                                // keeps pictorial on.
                                LockPictorialUtil.enablePictorial(context);

                                if (info.appType == 2){
                                    applyColorLock(context, info, handler, reportValues);
                                } else{
                                    applyLocalLock(context, info, handler, reportValues);
                                }

                                LockPictorialUtil.setPictorialEnabled(context, true);
                            }
                        });
                return;
            }

            if (LockUtil.canUseCustomLock(context)) {
                LockPictorialUtil.showCloseConfirmDialog(context, new UnlockCallback() {
                    // Left empty, so this choice applies nothing; the lock changes only through
                    // onUnlockReset.
                    @Override
                    public void onUnlockSet() {

                    }

                    @Override
                    public void onUnlockReset() {
                        if (info.appType ==  2)
                        {
                            applyColorLock(context, info, handler, reportValues);
                            }
                        else
                            applyLocalLock(context, info, handler, reportValues);
                        // Applying a custom lock records pictorial as disabled.
                        LockPictorialUtil.setPictorialEnabled(context, false);
                    }
                });
            return;
        }

            // The package is neither a system keyguard nor a usable custom lock, so it is applied
            // directly, without any dialog, and pictorial is recorded as disabled.
            if (info.appType == 2 ){
                applyColorLock(context, info, handler, reportValues);
            } else{
                applyLocalLock(context, info, handler, reportValues);
            }
            LockPictorialUtil.setPictorialEnabled(context, false);

            return;
        }
        {       if (LockUtil.isSystemKeyguard(info.packageName)) {
                if (info.appType == 2){
                    applyColorLock(context, info, handler, reportValues);
                } else{
                    applyLocalLock(context, info, handler, reportValues);
                }
                LockPictorialUtil.setPictorialEnabled(context, true);
            return;
            }

            // A custom lock would replace pictorial, so the user confirms first; as above,
            // onUnlockSet does nothing.
            if (LockUtil.canUseCustomLock(context)) {
                    LockPictorialUtil.showCloseConfirmDialog(context, new UnlockCallback() {

                    @Override
                    public void onUnlockSet() {
                    }

                    @Override
                    public void onUnlockReset() {
                        if (info.appType == 2){
                            applyColorLock(context, info, handler, reportValues);
                            }
                       else{
                            applyLocalLock(context, info, handler, reportValues);
                       }
                        LockPictorialUtil.setPictorialEnabled(context, false);
                    }
                });
                return;
            }

            if (info.appType == 2 ){
                applyColorLock(context, info, handler, reportValues);
            } else{
                applyLocalLock(context, info, handler, reportValues);
            }
            // This fallback matches the pictorial-off case: apply, then record pictorial as
            // disabled.
            LockPictorialUtil.setPictorialEnabled(context, false);
        }
    }

    /**应用解锁屏
     * @param context
     * @param info
     * @param handler 
     */
    private static synchronized void applyLocalLock(final Context context, LocalProductInfo info, final Handler handler, Map<String, String> reportValues) { 
    		if (info == null) {
    			// A null info is logged and dropped without a toast or a report.
    			TSpaceLog.logToFile("Themespace InstallLockScreen","applyLock, info == null, return!!");
    			return;
    		}

		// A path inside the locks directory is a global lock. GlobalLockUtil applies it in place,
		// and the method returns without reading a zip or calling applyLockInThread. Result 0
		// clears the stored global lock setting and shows success, -3 is silent, and any other
		// nonzero code is reported with that code and shows the failure toast.
		if (info.localPath != null && info.localPath.contains(ThemePaths.getLocksDir())) {
		    
		    int applyResult = GlobalLockUtil.checkAndApplyLock(context, info.localPath);
		    if (applyResult == 0) {
			PreferenceUtil.clearGlobalLockSetting(context);
			ToastUtil2.showToast(context.getResources().getString(R.string.success));

		    } else {
			if (applyResult != -3) {
			    //统计日志
			    reportLockFailure(context, applyResult, info, reportValues);
			    ToastUtil2.showToast(context.getResources().getString(R.string.fail));
			}
		    }
		    return;
		}
    		// appType 2 packages are zips. The matching entry is copied into
    		// ColorLockUtils.lockDir as lockstyle and the ring files are unpacked. packageName is
    		// then replaced by the engine package, so applyLockInThread targets the engine.
    		if(info.appType == 2){

    			InputStream inputStream = null;
			ZipFile zipFile = null;

			try {
				    zipFile = new ZipFile(info.localPath);
				    Enumeration<?> enu = zipFile.entries();

				    while (enu.hasMoreElements()) {
				        ZipEntry entry = (ZipEntry) enu.nextElement();
				        String name = entry.getName();
				        if (!TextUtils.isEmpty(name)) {
				        // Names containing ../ are ignored, so such an entry is never picked as
				        // the lockstyle source.
				        if (name.contains("../")) {
				            continue;
				        }
				       // The match is a substring test, so a name counts wherever
				       // lockscreen/lockstyle sits in its path; when several entries match, the
				       // last one scanned is used.
				       if (entry.getName().contains("lockscreen" + "/" + "lockstyle")) {
					    	inputStream = zipFile.getInputStream(entry);
					    	} 
				        }		    	
				    }
				  
				    if (inputStream != null) {
				        ColorLockUtils.copyLockResFile(context, inputStream,
				        		ColorLockUtils.lockDir, "lockstyle");
				        ColorLockUtils.unzipColorLockRingFiles(false,info.localPath);
				    }
				    else{
				    //统计日志
				    	reportLockFailure(context, -9, info, reportValues);
				    	// When no entry matches, the method reports -9 and returns without a
				    	// toast, unlike the exception path below, which shows one.
				    	return;
				    }

			} catch (Exception e) {
				TSpaceLog.logToFile("Themespace InstallLockScreen", "applyLock, exception e = " + e);
				reportLockFailure(context, -9, info, reportValues);
				ToastUtil2.showToast(context.getResources().getString(R.string.fail));
				return;
			} finally {
				// Close failures are only printed; they do not change the outcome.
				try {
				    if (zipFile != null) {
				        zipFile.close();
				      }
				    if (inputStream != null) {
				        inputStream.close();
				      }
				    
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
    			// This line is reached only after a successful copy. info is modified in place, so
    			// the caller's object also sees the engine package name from here on.
    			info.packageName = ColorLockUtils.getEnginePackageName(context); 
    		}

		// The boolean returned by applyLockInThread is ignored; its failures surface through
		// reports and toasts instead.
		applyLockInThread(context, info, handler, reportValues);
    }
    /**
     * This synchronous counterpart of applyLocalLock's zip handling returns a code instead of
     * showing results. It returns -10 when packageName is null, -11 when no lockstyle entry
     * exists, and -12 when reading fails (this case also toasts); otherwise it returns the code
     * from setUnlockType(false).
     */
    public static synchronized int installLockStyle(Context context, LocalProductInfo info) {
	// This check runs before the appType 2 branch replaces packageName, so an appType 2 package
	// still needs a non-null name to get past it.
	if (info.packageName == null) {
	    return -10;
	}
	if(info.appType == 2){

			InputStream inputStream = null;
		ZipFile zipFile = null;

		try {
				zipFile = new ZipFile(info.localPath);
				Enumeration<?> enu = zipFile.entries();

				while (enu.hasMoreElements()) {
				    ZipEntry entry = (ZipEntry) enu.nextElement();
				    String name = entry.getName();
				    if (!TextUtils.isEmpty(name)) {
				    if (name.contains("../")) {
				        continue;
				    }
				   if (entry.getName().contains("lockscreen" + "/" + "lockstyle")) {
					    	inputStream = zipFile.getInputStream(entry);
					    	} 
				    }		    	
				}
				  
				if (inputStream != null) {
				    ColorLockUtils.copyLockResFile(context, inputStream,
				    		ColorLockUtils.lockDir, "lockstyle");
				    ColorLockUtils.unzipColorLockRingFiles(false,info.localPath);
				}
				else{
				    return -11;
				}

		} catch (Exception e) {
		    e.printStackTrace();
		    ToastUtil2.showToast(context.getResources().getString(R.string.fail));
		    return -12;
		} finally {
		    try {
			    if (zipFile != null) {
			        zipFile.close();
			      }
			    if (inputStream != null) {
			        inputStream.close();
			      }
		    } catch (IOException e) {
		    e.printStackTrace();
		    }
		}
			info.packageName = ColorLockUtils.getEnginePackageName(context); 
	}
	// localPath is passed on unchanged: for appType 2 it still points at the package zip, while
	// packageName now names the engine.
	LockUtil lockUtil = new LockUtil(context, info.packageName, info.localPath);
	return lockUtil.setUnlockType(false);
    }

    /**
     * Applies a lockstyle stream directly through the engine, with no dialog, thread or reporting;
     * an IOException from copying reaches the caller.
     */
    public static synchronized void applyLockStream(Context context, InputStream inputSream, Handler handler) throws IOException {
	    // 先安装解锁引擎
	    if (ApkUtil.hasInstallPackagesPermission(context)) {
		// The engine APK is installed only when install permission is granted; without it, the
		// method goes on with the engine lookup below.
		ColorLockUtils.installLockPackageByName(context, handler,ThemePaths.getColorUiEngineApkPath());
	    }
	    
	    String engineName  = ColorLockUtils.getEnginePackageName(context);
	    ColorLockUtils.copyLockResFile(context, inputSream,
	    		ColorLockUtils.lockDir, "lockstyle");
	    LockUtil lockUtil = new LockUtil(context, engineName, null);
	    // Success clears the recorded current lock package, since a stream carries no product
	    // package to record.
	    if (lockUtil.setUnlockType(false) == 0) {
                ColorLockUtils.setCurLockPackage(context, (String) null);
            }
    }


    /**
     * Installs the engine, copies the whole file at localPath into lockDir as lockstyle, and
     * applies it through the engine on a worker thread. The WaitingDialog is shown on the calling
     * thread and dismissed through handler in the outer finally block, so it closes on every exit,
     * including the early returns.
     */
    public static synchronized void applyColorLock(final Context context, LocalProductInfo info,
                                                   final Handler handler, final Map<String, String> reportValues) {

        // packageName must be non-empty because it is recorded as the current lock package on
        // success.
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            TSpaceLog.logToFile("Themespace InstallLockScreen", "applyColorLockInThread, info is null or empty");
            return;
        }

        final LocalProductInfo lockScreenInfo = info;

        final WaitingDialog dialog = new WaitingDialog(context);
        dialog.show();


        Thread applyLock = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Unlike in applyLockStream, the engine install here is not gated on a
                    // permission check.
                    ColorLockUtils.installLockPackageByName(context, handler,ThemePaths.getColorUiEngineApkPath());
                        String engineName  = ColorLockUtils.getEnginePackageName(context);

                        try {
                            // An empty path is reported as -22 and a missing file as -24. These
                            // reports run on the worker thread, and no toast is shown.
                            if(StringUtil.isEmpty(lockScreenInfo.localPath)){
                                //统计日志
                                reportLockFailure(context, -22, lockScreenInfo, reportValues);
                            return;
                            }
                            File fatherFile = new File(lockScreenInfo.localPath);
                            if(!fatherFile.exists()){
                                //统计日志
                                reportLockFailure(context, -24, lockScreenInfo, reportValues);
                            return;

                            }
                            // The entire file becomes lockstyle, not one zip entry. The inner
                            // finally closes the stream even if copying throws.
                            InputStream ins = new FileInputStream(fatherFile);
                            try {
                                ColorLockUtils.copyLockResFile(context, ins,
                        			ColorLockUtils.lockDir, "lockstyle");
                            } finally {
                                try {
                                    ins.close();
                                } catch (IOException closeError) {
                                    closeError.printStackTrace();
                                }
                            }
                            ColorLockUtils.unzipColorLockRingFiles(false,lockScreenInfo.localPath);

                        } catch (IOException e1) {
                            //统计日志
            		    reportLockFailure(context, -9, lockScreenInfo, reportValues);

				// An IOException from opening, copying or unpacking ring files is reported as -9
				// and ends the work with no toast, apart from the dialog dismissal.
				TSpaceLog.logToFile("Themespace InstallLockScreen", "applyColorLockInThread, ioexception e1 = " + e1);
				return ;
                        }
                        
			LockUtil lockUtil = new LockUtil(context, engineName, null);
		    final int result = lockUtil.setUnlockType(true);
		    // Result 0 records this product's packageName as the current lock; any other result
		    // clears the record to null.
		    if (result != 0) {
                        		ColorLockUtils.setCurLockPackage(context,
                        			(String) null);
                    }else{
                		ColorLockUtils.setCurLockPackage(context, lockScreenInfo.packageName);
                    }
		    // Reporting, statistics and toasts run on handler's thread. Result 0 shows success and
		    // sends a 202 statistics event when reportValues exists. -1 shows the current-lock
		    // message, -3 and -4 open password-setup dialogs with different messages, and -5 shows
		    // the private-mode message. Any other code is logged and shown as a failure.
		    handler.post(new Runnable() {

                        public void run() {
                            
                            if (result != 0) {
                            	//统计日志
    		reportLockFailure(context, result, lockScreenInfo, reportValues);
                            }
                                
                    // 不同的返回码提示不同的信息
                    if (result == 0){
                    	if (reportValues != null) {
			reportValues.put("type","2");
			StatisticsUtil2.reportLocalProductStat(context,
			    "2022","202", reportValues,
			     lockScreenInfo, 1);
		    }
                            ToastUtil2.showToastResource(R.string.success);
                        }                 
                    else if(result == -1)
                    	ToastUtil2.showToastResource(R.string.current_lock);
                    else if (result == -3)
                    	LockUtil.showSetPasswordDialog(context, R.string.unlockDialogMessage);
                    else if (result == -4)
                    	LockUtil.showSetPasswordDialog(context, R.string.noUnlockDialogMessage);
                    else if (result == -5) // 私密模式下，不支持解锁
                    	ToastUtil2.showToastResource(R.string.unlock_fail_private_mode);
                    else{
                    	TSpaceLog.logToFile("Themespace InstallLockScreen", "applyColorLockInThread, applyUnlock failed, result = " + result);
			ToastUtil2.showToastResource(R.string.fail);
                    	}
                          }
                    });
                }finally{
                	handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                
                    }
            }
        });

        applyLock.start();
    }

 
	   
    /**
     * Applies an already prepared package through LockUtil on a worker thread. It returns false
     * only when packageName is null, which is reported as -23. True means the thread was started,
     * not that applying succeeded.
     */
    private static boolean applyLockInThread(Context context, final LocalProductInfo info, final Handler handler, final Map<String, String> reportValues) {

			if (info.packageName == null) {
				reportLockFailure(context, -23, info, reportValues);
				return false;
			    }
			 
			final WaitingDialog dialog = new WaitingDialog(context);
		// A dialog that fails to show is reported as -9, but the apply still goes ahead.
		try{
			    dialog.show();
		    }catch(Exception e){
		    		reportLockFailure(context, -9, info, reportValues);
		    }
		// LockUtil is built on the calling thread from packageName and localPath as they stand
		// now, so applyLocalLock's engine swap must happen before this call.
		final LockUtil lockUtil = new LockUtil(context, info.packageName, info.localPath);
				Thread applyLock = new Thread(new Runnable() {

				    @Override
				    public void run() {
							try {
							    
							    final int result = lockUtil.setUnlockType(true);
							    Log.d("Themespace InstallLockScreen", "applyLock result : " + result);
							    // Result handling matches applyColorLock code for code, except
							    // that the messages are read from context's resources.
							    handler.post(new Runnable() {

								@Override
								public void run() {
								    Resources res = context.getResources();
								    // 不同的返回码提示不同的信息
								    if (result != 0)
								    {
								    	//统计日志
								    	reportLockFailure(context, result, info, reportValues);
							    		}
								    if (result == 0){
								    	if (reportValues != null) {
										reportValues.put("type","2");
										StatisticsUtil2.reportLocalProductStat(context,
										    "2022","202", reportValues,
										     info, 1);
									    }
								    	
								    	ToastUtil2.showToast(res.getString(R.string.success));
									}//应用成功
								    else if(result == -1)
								    	ToastUtil2.showToast(res.getString(R.string.current_lock));
								    else if (result == -3)
						        	LockUtil.showSetPasswordDialog(context, R.string.unlockDialogMessage);
								    else if (result == -4)
						        	LockUtil.showSetPasswordDialog(context, R.string.noUnlockDialogMessage);
								    else if (result == -5) // 私密模式下，不支持解锁
								    	ToastUtil2.showToast(res.getString(R.string.unlock_fail_private_mode));
								    else
								    	ToastUtil2.showToast(res.getString(R.string.fail));
								}
							    });
							    
							} finally{
								// The dialog is dismissed directly from the worker thread, right
								// after the result is posted, not through handler; a failure here
								// is reported as -9.
								try{
								    dialog.dismiss();
								}catch(Exception e){
						    		reportLockFailure(context, -9, info, reportValues);
								}
							}
						  
				    }
				});

				applyLock.start();
			   
			return true;
		    }    
    
    /**
     * Sends a 203 failure event whose reason is the given code; success paths send 202 instead. A
     * null reportValues means nothing is sent. The map is written in place, so reason stays in it
     * for any later event that reuses the same map.
     */
    private static void reportLockFailure(Context context, int reportValue, LocalProductInfo info, Map<String, String> reportValues) {
	if (reportValues != null) {
	    reportValues.put("reason", String.valueOf(reportValue));
	    reportValues.put("type","2");
    	    StatisticsUtil2.reportLocalProductStat(context,
    		    "2022","203", reportValues,
    		     info, 1);
	}
    }
   
}
