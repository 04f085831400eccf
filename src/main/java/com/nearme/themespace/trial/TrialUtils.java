/*
 * Helpers for trial handling: resolving a trial product's display name, asking the user to confirm
 * before a running trial is replaced, and testing trial and applied state. getProductTitle reads a
 * system setting, extracts the package name and looks up its name in ProductCache, falling back to
 * the package's description info. showTrialConflictDialog keeps one dialog in a static field that
 * its buttons dismiss and clear; confirming passes the resource and a theme-applying runnable to
 * FontApplyManager.applyAndRun. Statistics are sent only when a long trial is requested while no
 * long trial is running.
 */
package com.nearme.themespace.trial;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.FontDataLoadService;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.util.HashMap;
import java.util.Map;

public final class TrialUtils {
    /**
     * Reassigned on each showTrialConflictDialog call, replacing any earlier reference, and set
     * back to null by either button.
     */
    private static CenterMessageDialog sDialog;

    public static String getProductTitle(Context context, String settingKey, int type) {
        String packageName = SettingsHelper.SystemSettingsCompat.getSystemString(
                context.getContentResolver(), settingKey);
        // A semicolon-separated value with at least four fields yields its third field; for
        // example, "a;b;pkg;d" gives "pkg". With fewer fields, the whole string, semicolons
        // included, stays as the package name.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(";")) {
            String[] temp = packageName.split(";");
            if (temp.length >= 4) {
                packageName = temp[2];
            }
        }
        String title = ""; // Default name is blank
        LocalProductInfo product = null;
        if (!TextUtils.isEmpty(packageName)) {
            product = ProductCache.getInstance().getProduct(packageName);
        }

        if (product != null) {
            title = product.name;
        }
        // An empty or missing cached name falls back to the description's default-locale title; if
        // neither source yields a title, the result is an empty string.
        if (TextUtils.isEmpty(title)) {
            DescriptionInfo desc = ResourceUtil.getDescriptionInfo(packageName, type);
            if (desc != null && desc.getTitle() != null) {
                title = desc.getTitle().getDefaultLocale();
            }
        }
        return title;
    }

    public static void showTrialConflictDialog(final Context context, final int type, String productTitle, final Map<String, String> ext,
                                               final LocalProductInfo info, final boolean longTrial) {
        // A null context or product shows nothing.
        if (context == null || info == null) {
            return;
        }
        String message;
        // Long-trial wording is used when a long trial is running, the product still needs
        // purchase and the new request is not a long trial. Otherwise, generic text names the
        // resource kind: theme for type 0, font for any other type.
        if (TrialAlarmManager.isLongTrial(context) && ResourceUtil.isNeedPurchase(info.purchaseStatus, info)
                && !longTrial) {
            message = type == 0 ? context.getResources().getString(R.string.theme_long_trial_expire_dialog_content, productTitle)
                    : context.getResources().getString(R.string.font_long_trial_expire_dialog_content, productTitle);
        } else {
            String resourcesString = type == 0
                    ? context.getResources().getString(R.string.tab_theme)
                    : context.getResources().getString(R.string.font);
            message = context.getResources().getString(R.string.trial_expire_dialog_content,resourcesString, productTitle);
        }
        // Computed once and captured by both buttons, so stats 223, 224 and 225 all use the
        // long-trial state from when the dialog was built.
        final boolean notLongTrial = !TrialAlarmManager.isLongTrial(ThemeApp.appContext);
        if (notLongTrial && longTrial ) {
            StatisticsUtil2.reportLocalProductStat(context, "2022", "223", ext, info, 2);
        }
        sDialog = new CenterMessageDialog.Builder(context).setTitleRes(R.string.trial_expire_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.continue_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (type == 0) {
                                String appliedDefaultThemePackageName = android.provider.Settings.Global.getString(context.getContentResolver(),
                                        "applied_default_theme_package_name");
                                TSpaceLog.logDebug("TrialUtils", "Stop trial, appliedDefaultThemePackageName =" + appliedDefaultThemePackageName);
                                // The key-file check uses the passed product rather than a
                                // ProductCache lookup; an empty setting or a missing key file
                                // falls back to "-1".
                                if (TextUtils.isEmpty(appliedDefaultThemePackageName) || !ResourceUtil.isKeyFileExist(appliedDefaultThemePackageName, 0, info)) {
                                    appliedDefaultThemePackageName = "-1";
                                }

                                BaseRequestParams request = null;
                                if (type == 0) {
                                    // The request marks the product as on trial, carries the
                                    // longTrial flag and copies the extras, so later changes to
                                    // ext do not reach it.
                                    request = new BaseRequestParams().setTrial(true).setLongTrial(longTrial).setStatMap(new HashMap<>(ext));
                                }
                                String packageName = appliedDefaultThemePackageName;
                                BaseRequestParams finalRequest = request;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseRequestParams params = new ApplyRequestParams().setApplyAreaFlags(15)
                                                .setCallFrom(5).setNeedCheckEngineState(false)
                                                .setNeedCheckLockState(false).setNeedCheckLockPictorial(true)
                                                .setUseDefaultLockScreen(false).setNeedCheckOsVersion(false).setStatMap(new HashMap<>(ext));
                                        ThemeApplyManager.getInstance().apply(context, packageName, params);
                                    }
                                };

                                // The trial product goes to FontApplyManager.applyAndRun with the
                                // trial request, together with the runnable that applies the
                                // default theme package (or "-1") with its own request.
                                FontApplyManager.getInstance().applyAndRun(context, info.packageName, finalRequest, runnable);
                            } else if (type == 4) {
                                //字体应用需要重置一下之前的试用逻辑
                                BaseRequestParams requestFont = new BaseRequestParams().setTrial(false).setLongTrial(false).setStatMap(new HashMap<>(ext));
                                // For fonts, the system default font is applied with the trial
                                // flags cleared, and the runnable applies info.packageName as a
                                // theme with the longTrial flag.
                                FontApplyManager.getInstance().applyAndRun(context, "com.monotype.android.font.system.default.font", requestFont, new Runnable() {
                                    @Override
                                    public void run() {
                                        BaseRequestParams params = new ApplyRequestParams().setApplyAreaFlags(15)
                                                .setCallFrom(5).setNeedCheckEngineState(false)
                                                .setNeedCheckLockState(false).setNeedCheckLockPictorial(true)
                                                .setUseDefaultLockScreen(false).setNeedCheckOsVersion(false).setLongTrial(longTrial).setStatMap(new HashMap<>(ext));
                                        ThemeApplyManager.getInstance().apply(context, info.packageName, params);
                                    }
                                });

                            }
                            // The dismiss happens only after the apply calls have been issued; an
                            // exception above skips it, and the exception is logged instead.
                            if (sDialog != null) {
                                sDialog.dismiss();
                                sDialog = null;
                            }
                            if (notLongTrial&& longTrial ) {
                                StatisticsUtil2.reportLocalProductStat(context, "2022", "224", ext, info, 2);
                            }
                        } catch (Exception e) {
                            TSpaceLog.logToFile("TrialUtils", "showTrialConflictDialog, e = " + e);
                        }
                    }
                }).setStatusBarMode().setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button applies nothing; it only closes the dialog and, in the
                        // long-trial case, reports stat 225.
                        if (sDialog != null) {
                            sDialog.dismiss();
                            sDialog = null;
                        }
                        if (notLongTrial && longTrial) {
                            StatisticsUtil2.reportLocalProductStat(context, "2022", "225", ext, info, 2);
                        }
                    }
                })
                .create();
        // If show throws, the exception is logged and not propagated.
        try {
            sDialog.show();
        } catch (Exception e) {
            TSpaceLog.logToFile("TrialUtils", "showTrialConflictDialog, e = " + e);
        }
    }

    /**
     * 判断当前资源是否处于试用中
     *
     * @param filePath
     * @return true 表示试用中，false 表示不在试用中
     */
    public static boolean checkTrialStatus(Context context, String filePath, int resource, String resourceName) {
        // An empty path logs a warning with a stack trace and returns false.
        if (!StringUtil.isEmpty(filePath)) {
            if (resource == 4) { // 字体资源
                FontDataLoadService.isSystemFont(context, resourceName);
            } else if (resource == 0) { // 主题
                ThemeUtilities.isSystemTheme(filePath);
            }
            KeyInfo.Ciphertext ciphertext = new KeyInfo.Ciphertext();
            // A pay status of 1 or 0 counts as in trial; any other value returns false.
            return ciphertext.getPayStatus() == 1 || ciphertext.getPayStatus() == 0;
        }
        Log.w("TrialUtils", "isTrial filePath is null or default, return. filePath = " + filePath, new Throwable("TrialUtils"));
        return false;
    }

    /**
     * A null info returns false. Themes (appType 0) are judged by preload-list membership. Fonts
     * (appType 4) are current when the current_typeface system setting equals the package name.
     * Any other type returns false.
     */
    public static boolean isCurrentlyApplied(Context context, ProductDetailsInfo info) {
        if (info == null) {
            return false;
        }
        if (info.appType == 0) {
            return ThemeUtilities.isInPreloadList(info.packageName);
        } else if (info.appType == 4) {
            String currentPkgName = SettingsHelper.SystemSettingsCompat.getSystemString(context.getContentResolver(), "current_typeface");
            if (!TextUtils.isEmpty(currentPkgName) && currentPkgName.equals(info.packageName)) {
                return true;
            }
        }

        return false;
    }
}
