/*
 * Applies a font package in the background while an uncancellable progress dialog is shown.
 * onPreExecute shows the dialog and binds FontManager2. doInBackground checks the package's local
 * record, starts or ends a trial for format-5 resources, and waits for the APK of other formats to
 * install. It then applies the font and records a stat event. onPostExecute dismisses the dialog
 * and toasts by result code: 0 means applied, 1 means the checks passed, and negative values are
 * failures.
 */
package com.nearme.themespace.resourcemanager.font;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.WindowManager;

import com.calvofen.support.dialog.app.RotatingProgressDialog;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.aidl.FontManager2;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ColorDialogReflect2;
import com.nearme.themespace.util.DeviceUtils;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemeLog;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.settings.flipfont.FontManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FontApplyTask extends AsyncTask<Void, Void, Integer> {

    private String packageName;
    private Context appContext;
    /**
     * The caller's entries are copied into this task's own map, so the stat keys added later don't
     * touch the caller's map; a null map leaves it empty.
     */
    private Map<String, String> extraParams = new HashMap<>();
    private RotatingProgressDialog progressDialog;

    private boolean isTrial;

    public FontApplyTask(Context context, String packageName, Map<String, String> extraParams, boolean isTrial) {
        this.packageName = packageName;
        this.appContext = context.getApplicationContext();
        if (extraParams != null) {
            this.extraParams.putAll(extraParams);
        }
        this.isTrial = isTrial;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new RotatingProgressDialog(appContext, R.style.Theme_ColorSupport_Dialog_Alert);
        progressDialog.setTitle(appContext.getResources().getString(R.string.be_applying));
        // appContext is an application context, not an Activity, so the dialog needs a system
        // alert window type before it can be shown.
        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ColorDialogReflect2.setDialogWindowKeyAttribute(progressDialog.getWindow(), 1);
        progressDialog.setCancelable(false);
        // A failure to show the dialog is logged, and the task goes on without a visible dialog.
        try {
            progressDialog.show();
        } catch (Exception e) {
            ThemeLog.logWarn("ApplyFontTask", "onPreExecute, dialog show exception = " + e);
        }

        // Binding starts here on the main thread; FontManager2 is used in doInBackground when flip
        // font isn't supported.
        FontManager2.getInstance().bindService();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // -2, no database record, stays unless a later step sets another code.
        int result = -2;
        LocalProductInfo dataBaseLocalInfo = null;
        try {

            Thread.sleep(300);

            // The system default font has no database row or APK to check, so it goes straight to
            // the apply step with result 1.
            if(!"com.monotype.android.font.system.default.font".equals(packageName)) {
                dataBaseLocalInfo = LocalThemeTableHelper2.getProductByColumn(ThemeApp.appContext, "package_name", packageName);
                if (dataBaseLocalInfo == null) {
                    result = -2;
                } else {

                    // 新格式校验完整性

                    if(dataBaseLocalInfo.formatVersion == 5) {
                        // Format-5 records are checked against their description info: a missing
                        // description gives -52, and a negative checkResource code is kept as it
                        // is.
                        DescriptionInfo descriptionInfo = ResourceUtil.getDescriptionInfoByLocalId(dataBaseLocalInfo.packageName, 4);
                        if (descriptionInfo == null) {
                            result = -52;
                        } else {
                            result = ResourceUtil.checkResource(ThemeApp.appContext, descriptionInfo, 4);
                            if (result < 0) {
                                ThemeLog.logWarn("ApplyFontTask", "checkFont, checkResource error, result = " + result + ", ProductId=" + descriptionInfo.getProductId());
                            } else if (!ResourceUtil.isOnlineResourceType(result)) {
                                if(!ResourceUtil.isThemeType(result)) {
                                    result = -20;
                                }else {
                                    // 试用
                                    TrialAlarmManager.getInstance(appContext).startTrial(appContext, dataBaseLocalInfo, 300 * 1000, true, 4);
                                    result = 1;
                                }
                            } else {
                                // 退出试用
                                TrialAlarmManager.getInstance(appContext).cancelTrial(appContext, 4);
                                result = 1;
                            }
                        }
                    }else{
                        // Other formats wait for the font APK; if it is still not installed after
                        // the retries, the result is -1.
                        boolean installed = waitForApkInstalled(dataBaseLocalInfo.packageName);
                        if (installed) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    }
                }
            } else {
                result = 1;
            }
            // Only result 1 reaches an apply call, which replaces it with that call's code;
            // applyFontFile returns 0 on success.
            if (result == 1) {
                if (DeviceUtils.isFlipFontSupported()){
                    result = applyFontFile(packageName);
                } else {
                    result = FontManager2.getInstance().applyFont(packageName);
                }
            }

            // Every stat event carries type 4. Result 0 logs event 202; any other result logs
            // event 203 with the code as reason.
            extraParams.put("type", "4");

            LocalProductInfo statProductInfo;
            // The default font has no record, so a LocalProductInfo is built here for the stat
            // event.
            if ("com.monotype.android.font.system.default.font".equals(packageName)) {
                statProductInfo = new LocalProductInfo();
                statProductInfo.appType = 4;
                statProductInfo.packageName = "com.monotype.android.font.system.default.font";
                statProductInfo.downloadStatus = 256;
                statProductInfo.purchaseStatus = 3;
            } else {
                statProductInfo = dataBaseLocalInfo;
            }
            if (result == 0) {
                StatUtils.onEvent(appContext, "2022", "202", extraParams, statProductInfo);
            } else {
                extraParams.put("reason", String.valueOf(result));
                StatUtils.onEvent(appContext, "2022", "203", extraParams, statProductInfo);
            }
            // Waits 1 s before returning, which keeps the dialog up at least that long after the
            // apply.
            Thread.sleep(1000);
        } catch (Exception e) {
            ThemeLog.logWarn("ApplyFontTask", "doInBackground, exception e = " + e);
            // Any exception becomes -9 with a 203 event, including an interrupted sleep or one
            // thrown by applyFontFile; dataBaseLocalInfo may still be null here.
            result = -9;
            extraParams.put("reason", String.valueOf(result));
            extraParams.put("type", "4");
            StatUtils.onEvent(appContext, "2022", "203", extraParams, dataBaseLocalInfo);
        }
        return result;
    }

    /**
     * Returns 0 when the font is set, -15 when a format-5 font file is missing, and -9 when
     * setting fails or the file can't be opened; other exceptions propagate to doInBackground.
     */
    private int applyFontFile(String packageName) throws Exception {
        int result = -9;
        FontManager fontManager = new FontManager(appContext, "unkonw");
        LocalProductInfo dataBaseLocalInfo = null;
        boolean setfont = false;
        // The default font skips the lookup, so it takes the setNewFormatFont path by package
        // name, as do records whose formatVersion isn't 5.
        if(!"com.monotype.android.font.system.default.font".equals(packageName)) {
            dataBaseLocalInfo = LocalThemeTableHelper2.getProductByColumn(appContext, "package_name", packageName);
        }
        if(dataBaseLocalInfo == null || dataBaseLocalInfo.formatVersion != 5) {
            ThemeLog.logDebug("ApplyFontTask", "apply old format Font : " + packageName);
            setfont = fontManager.setNewFormatFont(appContext, packageName);
        }else {
            // Format-5 fonts are read from a file under the resource directory and passed to
            // FontManager as a stream.
            String fileOtfPath = ResourceUtil.getCtrFilePath("font", packageName);
            File otfFile = new File(fileOtfPath);
            if(!otfFile.exists()) {
                ThemeLog.logDebug("ApplyFontTask", "font file not exist");
                return -15;
            }
            ThemeLog.logDebug("ApplyFontTask", "apply new format font packageName : " + packageName + "   filePath : " + fileOtfPath);
            FileInputStream fileInputStream = null;
            try {
                fileInputStream  = new FileInputStream(otfFile);
                setfont = fontManager.setFontInputStream(appContext, fileInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return result;
            } finally {
                // The stream is closed whether or not setFontInputStream succeeds; a close error
                // is only printed.
                if(fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (setfont) {
            // Records the applied package in the system settings key current_typeface.
            Settings.System.putString(appContext.getContentResolver(), "current_typeface", packageName);
            result = 0;
            ThemeLog.logDebug("ApplyFontTask", "apply font success");
        } else {
            result = -9;
            ThemeLog.logDebug("ApplyFontTask", "apply font failed");
        }
        return result;
    }

    /**
     * 等待字体 APK 安装完成，未安装时间隔重试
     */
    private static boolean waitForApkInstalled(String packageName) throws Exception {
        // 系统原始字体
        if (packageName.startsWith("com.monotype.android.font.system.default.font")) {
            return true;
        }

        // At most four checks: retry++ < 3 passes for retry 0, 1 and 2, and every failed check is
        // followed by a 1.5 s sleep, so a missing APK costs 6 s before false is returned.
        boolean installed = false;
        int retry = 0;
        do {
            installed = ApkUtil.isApkInstalled(ThemeApp.appContext, packageName);
        if (!installed) {
            Thread.sleep(1500);
        }
        } while (!installed && retry++ < 3);
        return installed;
    }

    @Override
    protected void onPostExecute(Integer result) {
        ThemeLog.logDebug("ApplyFontTask", "result : " + result);
        try {
            // A dismiss failure is logged, so the result handling below still runs.
            progressDialog.dismiss();
        }catch (Exception e) {
            ThemeLog.logWarn("ApplyFontTask", "onPostExecute, dialog dismiss exception = " + e);
        }
        // The listed negative codes show a failure toast with the code; codes that are not listed,
        // such as -15 or an unchanged 1, show nothing.
        switch (result) {
            case -21:
            case -52:
            case -56:
            case -54:
            case -53:
            case -51:
            case -20:           // 不是主题类型
            case -9:            // 操作异常
            case -2:            // 在数据库里找不到此apk
            case -1:            // apk未安装
            case -50:
            case -55:
                ToastUtil2.showToast(ThemeApp.appContext.getString(R.string.fail) + ": " + result);
                break;

            case 0:
                // isTrial only chooses the toast; the trial itself was started or cancelled in
                // doInBackground.
                if(isTrial) {
                    ToastUtil2.showToast(ThemeApp.appContext.getString(R.string.trial_five_minutes));
                }else {
                    // Applying the default font outside a trial ends any running font trial.
                    if ("com.monotype.android.font.system.default.font".equals(packageName)) {
                        TrialAlarmManager.getInstance(appContext).cancelTrial(appContext, 4);
                    }
                    ToastUtil2.showToast(ThemeApp.appContext.getString(R.string.success));
                }
                StatUtils.onEventWithValue(appContext, "apply_detail_type_click_successful", 4);
                break;
            default:

                break;
        }
    }
}
