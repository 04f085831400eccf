/*
 * Handles the broadcasts that end a theme or font trial, and the call-start broadcast that closes
 * an open expiry dialog. onReceive takes the product info from the intent and decides whether the
 * applied resource still needs a key check. If it does not, it cancels the trial through
 * TrialAlarmManager; otherwise it passes a result flag to showTrialDialog. showTrialDialog asks
 * startTrial to re-arm a 15-second alarm. It then shows a TrialExpireDialog only when a launcher
 * is on top or top display was requested, no call is active and the emergency dialer is not in
 * front. The static dialog reference and retry counters carry state from one broadcast to the next
 * within the process.
 */
package com.nearme.themespace.trial;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.TrailExpireInterceptorActivity;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeTrialExpireReceiver extends BroadcastReceiver {

	/**
	 * Static so the dialog survives across broadcasts, since each manifest broadcast is delivered
	 * to a fresh receiver instance; later broadcasts dismiss or inspect it through this field.
	 */
	private static TrialExpireDialog mShowingDialog;
	
	/**
	 * Counts failed show attempts on SDK 28+ oversea builds; it is reset to 0 when a dialog is
	 * shown there, or after it passes 40.
	 */
	private static int showRetryCount = 0;
	/**
	 * Gates the forced dismiss and restore that happen after repeated failed shows; set back to
	 * true whenever a dialog is shown on SDK 28+ oversea builds.
	 */
	public static boolean canDismissDialog = true;

	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    TSpaceLog.logToFile(TAG, "onReceive, action = " + action);
	    if (action.equals("com.nearme.themespace.action.THEME_TRIAL_EXPIRE")
	            || action.equals("com.nearme.themespace.action.FONT_TRIAL_EXPIRE")) {
	        // do trial expire.
	        intent.setExtrasClassLoader(LocalProductInfo.class.getClassLoader());
	        LocalProductInfo localInfo = null;
	        // startTrial wraps the info in a Bundle under "bundle"; a top-level "product_info"
	        // extra is read only when no bundle is present.
	        Bundle bundle = intent.getParcelableExtra("bundle");
	        if (bundle == null) {
	            localInfo = intent.getParcelableExtra("product_info");
	        } else {
	            localInfo = bundle.getParcelable("product_info");
	        }
	        // 是否显示在Top
	        boolean showTop = intent.getBooleanExtra("show_expire_dialog_top", false);
	        // Read from the saved trial states in system settings; -1 means neither a theme nor a
	        // font trial is active.
	        int type = TrialAlarmManager.getTrialType(context);
	        if (localInfo == null) {
	            // With no product info, showTrialDialog gets a null info and so builds a dialog
	            // whose isTrialFinish stays true.
	            showTrialDialog(context, null, false, showTop, type);
	        } else {
	            boolean noNeedCheck = false;
	            // Only resources with a local path are examined. appType 4 is handled as a font
	            // and 0 as a theme, matching the two expiry actions. A font needs no check if it
	            // is a system font or its purchaseStatus is anything other than 5.
	            if (localInfo != null && !StringUtil.isEmpty(localInfo.localPath)) {
	                if (localInfo.appType == 4) {
	                    if (FontDataLoadService.isSystemFont(context, localInfo.packageName)
	                            || localInfo.purchaseStatus != 5) {
	                        noNeedCheck = true;
	                    }
	                } else if (localInfo.appType == 0) {
	                    noNeedCheck = ThemeUtilities.isThemeNotNeedToCheckKey(localInfo);
	                }
	            } else {
	                Log.w("TrialUtils", "isNotNeedToCheckKey, localInfo is null localThemePath is empty, localInfo = "
	                        + localInfo);
	            }
	            // No key check needed: the alarm and saved state are cleared, and any dialog still
	            // on screen is closed before returning.
	            if (noNeedCheck) {
	                TrialAlarmManager.getInstance().cancelTrial(context, type);
	                TSpaceLog.logToFile(TAG, "onReceive, no need check key! info = " + localInfo);
	                // dismiss the dialog if there is.
	                if (mShowingDialog != null) {
	                	mShowingDialog.dismissDialog();
	                }
	                return;
	            }
	            
	            String currentTheme = "";
	            if (localInfo.appType == 0) {
	                currentTheme = SettingsHelper.SystemSettingsCompat.getSystemString(
	                        context.getContentResolver(), "persist.sys.oppo.theme_uuid");
	            } else if (localInfo.appType == 4) {
	                currentTheme = SettingsHelper.SystemSettingsCompat.getSystemString(
	                        context.getContentResolver(), "current_typeface");
	            }
	            // An empty value, "-1", or the fixed default font package means the default
	            // resource is applied, so there is nothing left on trial.
	            if ((TextUtils.isEmpty(currentTheme) || "-1".equals(currentTheme) || "com.monotype.android.font.system.default.font".equals(currentTheme))) {// 默认字体或者默认配置的时候
	                TSpaceLog.logToFile(
	                        TAG,
	                        "onReceive, uuid is -1 or null, cancel the trial theme alarm! themeUUID = "
	                                + currentTheme);
	                // dismiss the dialog if there is.
	                if (mShowingDialog != null) {
	                	mShowingDialog.dismissDialog();
	                }
	                TrialAlarmManager.getInstance().cancelTrial(context, type);
	                return;
	            }
	            // With a trial active and a key file present, the result depends only on whether
	            // the resource file exists under the type's directory ("diyfont" for subType 2001,
	            // else "font"; "icons" for themes).
	            String filePath = ResourceUtil.getKeyFilePath(localInfo.packageName, localInfo.appType, localInfo);
	            File file = new File(filePath);
	            if (type != -1 && file.exists()) {
	                String path = "";
	                if (localInfo.appType == 4) {
	                    path = localInfo.subType == 2001 ? "diyfont"
	                            : "font";
	                } else if (localInfo.appType == 0) {
	                    path = "icons";
	                }
	                String trialFilePath = ResourceUtil.getResourceFilePath(path, localInfo.packageName);
	                File trialFile = new File(trialFilePath);
	                // The existence flag is passed as isFail, so an existing resource file makes
	                // the dialog carry the product info and report the trial as not finished.
	                showTrialDialog(context, localInfo, trialFile.exists(), showTop, localInfo.appType);
	            } else {
	                // Without a key file, checkTrialResult returns false only when the resource
	                // file is missing while a trial is active; a dialog is shown only when a trial
	                // type is set.
	                boolean result = TrialAlarmManager.getInstance().checkTrialResult(context, localInfo.localPath,
	                        localInfo.appType, localInfo.packageName);
	                if (type != -1) {
	                    showTrialDialog(context, localInfo, result, showTop, localInfo.appType);
	                }
	            }
	        }
	    } else if (action.equals("com.nearme.themespace.action.CALL_ACTIVE") && mShowingDialog != null) {
	        // dismiss the dialog if there is.
	        mShowingDialog.dismissDialog();
	    }
	}

    private static void showTrialDialog(Context context, LocalProductInfo info, boolean isFail, boolean showTop,
            int type) {
        TSpaceLog.logToFile(TAG, "showTrialDialog, info = " + info);
        // isTrialFinish becomes false only when there is product info and isFail is true. For
        // example, a null info with isFail true still yields a finished-trial dialog.
        boolean isTrialFinish = true;
        if (info != null && isFail) {
            isTrialFinish = false;
        }
        try {
            TrialExpireDialog dialog = new TrialExpireDialog(context, isTrialFinish, type);
            // The product is attached only in the failure case; otherwise the dialog is updated
            // with null.
            if (isFail) { 
                dialog.updateProductInfo(info, type);
            } else {
            	dialog.updateProductInfo(null, type);
            }

            boolean isInCalling = isInCallState(context);
            String top = "";
            String topClass = "";
            ComponentName cn = getTopActivity(context);
            if (cn != null) {
                top = cn.getPackageName();
                topClass = cn.getClassName();
            }
            final String emergencyCall = "com.android.contacts.dialpad.EmergencyCall";
            final String contacts = "com.android.contacts";
            // True only when the front activity is the contacts emergency-call dialer, so an
            // emergency dial is never covered by the dialog.
            final boolean isEmergencyCallAppTop = (contacts.equals(top)
                    && emergencyCall.equals(topClass));
            // Matched against every package that resolves the HOME intent, so any installed
            // launcher counts.
            final boolean isLauncherAppTop = getHomePackages(context).contains(top);

            // The alarm is re-armed for 15 seconds before deciding whether to show, so the check
            // repeats if showing is skipped. Top display is requested for the next round only when
            // top was wanted and a call is active.
            TrialAlarmManager.getInstance().startTrial(context, info,
                    15000L, showTop && isInCalling, type, "normal_trial");
            // A new dialog is shown only if none is already visible. The launcher must be in front
            // or top display must be asked for, and no call or emergency dialer may be active.
            if ((mShowingDialog == null || !mShowingDialog.isTrialDialogShowing())
                    && (isLauncherAppTop || showTop) && !isInCalling && !isEmergencyCallAppTop) {
                dialog.setupDialogWindow();
                mShowingDialog = dialog;
                if (isOverseaAndSdk28()) {
                	showRetryCount = 0;
                	canDismissDialog = true;
                }
            } else if (mShowingDialog != null) {
                TSpaceLog.logToFile(TAG, "showTrialDialog, mShowingDialog.isShowing() = "
                                + (mShowingDialog == null ? "isNull" : mShowingDialog
                                		.isTrialDialogShowing()) + ", showDialogTop = " + showTop
                                + ", isLauncherAppTop = " + isLauncherAppTop + ", isEmergencyCallAppTop = "
                        + isEmergencyCallAppTop + ", isInCallState = " + isInCalling);
            	// On SDK 28+ oversea builds, failures 1 and 2 launch the interceptor activity.
            	// From failure 3, if canDismissDialog allows it, the old dialog is dismissed and
            	// the default resource restored. When the counter reaches 41 it wraps to 0 after
            	// that round.
            	if (isOverseaAndSdk28()){
                    ++showRetryCount ;
                    if (showRetryCount < 3) {
                    	startTrialInterceptor();
                    }
                    if (showRetryCount > 2 && canDismissDialog && mShowingDialog != null) {
                        try {
                        	mShowingDialog.dismissDialog();
                        } catch (Exception e) {
                        	TSpaceLog.logInfo(TAG, "---sShowingDialog.dismiss----" + e.getMessage());
                        }
                        try {
                            if (mShowingDialog != null) {
                            	mShowingDialog.restoreDefaultResource(type);
                            }
                        } catch (Exception e) {
                        	TSpaceLog.logInfo(TAG, "----sShowingDialog.finishTry---" + e.getMessage());
                        }
                    }
            		if (showRetryCount > 40) {
            			showRetryCount = 0;
            		} 
            	}
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged and dropped; the alarm
            // set earlier in this method, if reached, still fires.
            e.printStackTrace();
            TSpaceLog.logError(TAG, "showTrialDialog", e);
            return;
        }
    }
	
	private static final String TAG = "ThemeTrialExpireReceiver";

    /**
     * get the top activity.
     */
    private static ComponentName getTopActivity(Context context) {
        // Asks for one running task and takes its top activity as the foreground component.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        return cn;
    }

    /**
     * get the launcher packages.
     */
    private static List<String> getHomePackages(Context context) { 
        // Collects the package of every activity matching MAIN plus HOME with the default
        // category.
        ArrayList<String> names = new ArrayList<String>(); 
        PackageManager packageManager = context.getPackageManager(); 
        Intent intent = new Intent(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_HOME); 
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 
                PackageManager.MATCH_DEFAULT_ONLY); 
        for (ResolveInfo info : resolveInfo){
            names.add(info.activityInfo.packageName);
        }
        return names; 
    }
    
    /**
     * Is in call state.
     * @return true: in calling; false: not in call state.
     */
    private static boolean isInCallState(Context context) {
        // Both ringing and off-hook count as in a call; only idle returns false.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
    
	/**
	 * 启动试用的界面
	 */
	private static void startTrialInterceptor() {
		Intent trailIntent = new Intent();
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		trailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		trailIntent.setClass(ThemeApp.appContext, TrailExpireInterceptorActivity.class);
		ThemeApp.appContext.startActivity(trailIntent);
	}

	private static boolean isOverseaAndSdk28() {
		// The retry and interceptor path applies only when both the platform level is 28 or higher
		// and the build is oversea.
		return Build.VERSION.SDK_INT >= 28 && AppUtil.isOversea();
	}
}
