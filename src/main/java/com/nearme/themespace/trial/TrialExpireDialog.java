/*
 * Builds and drives a non-cancelable modal telling the user that a theme (type 0) or font (type 4)
 * trial has ended, with a button to end the trial and, unless disabled, a button that opens the
 * product's detail page. The constructor assembles the dialog through CenterMessageDialog.Builder.
 * Callers then pass product data to updateProductInfo, which rewrites the title, and call
 * setupDialogWindow to set the window type and show it. A static flag shared by all instances is
 * set on show, cleared on dismissDialog and in the dismiss listener, and read by
 * isTrialDialogShowing. Ending the trial reapplies a default theme or the system font and reports
 * a statistic.
 */
package com.nearme.themespace.trial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.activities.WallpaperDetailPagerActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.apply.FontApplyManager;
import com.nearme.themespace.resourcemanager.apply.ThemeApplyManager;
import com.nearme.themespace.resourcemanager.livewallpaper.params.ApplyRequestParams;
import com.nearme.themespace.resourcemanager.livewallpaper.params.BaseRequestParams;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WindowTypeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TrialExpireDialog {
    /**
     * Static, so it spans instances. It is true from setupDialogWindow until dismissDialog or the
     * dismiss listener runs, and isTrialDialogShowing on any instance returns true while it is
     * set.
     */
    private static boolean sDialogShown = false;
    /**
     * Starts as the caller's context and is replaced after create with the dialog's own context,
     * which the later resource lookups, setting reads and activity starts use.
     */
    private Context mContext = null;
    /**
     * Null until updateProductInfo is called. The button listeners read it at click time, so they
     * open and report the product most recently set before the click.
     */
    private LocalProductInfo mProductInfo = null;
    private CenterMessageDialog mDialog = null;

    public TrialExpireDialog(Context context, boolean dialogHasNotContinueBtn, final int type) {
        mContext = context;
        // Any type other than 0 or 4 leaves the message empty.
        String message = "";
        if (type == 0) {
            message = mContext.getResources().getString(R.string.theme_trial_expire_dialog_content);
        } else if (type == 4) {
            message = mContext.getResources().getString(R.string.font_trial_expire_dialog_content);
        }
        CenterMessageDialog.Builder builder = new CenterMessageDialog.Builder(mContext,
                R.style.Theme1_ColorSupport_Dialog_Alert)
                .setTitleRes(R.string.theme_trial_expire_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.theme_trial_dialog_end_expire,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing first clears the shown flag before the default
                                // resource is reapplied.
                                dismissDialog();
                                // Type 0 reapplies the default theme and type 4 the system default
                                // font; other types apply nothing but are still reported below.
                                restoreDefaultResource(type);
                                Map<String, String> ext = new HashMap<String, String>();
                                // The statistic extras carry the resource type as text; for
                                // example, type 4 becomes "4".
                                ext.put("type", String.valueOf(type));
                                StatisticsUtil2.reportLocalProductStat(mContext,
                                        "2022", "212", ext, mProductInfo, 1);
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Restores the file mode that setupDialogWindow switched off, whichever
                        // button closed the dialog.
                        FileModeUtils.setFileMode(mContext, true);
                        sDialogShown = false;
                    }
                }).setNotCancelable().setStatusBarMode();

        // The flag is negative: passing true omits the positive button, leaving only the end-trial
        // button.
        if (!dialogHasNotContinueBtn) {
            builder.setPositiveButton(
                    (mProductInfo != null && mProductInfo.resourceCategory == 1) ? R.string.join_vip
                            : R.string.theme_trial_dialog_by_now,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();

                            LocalProductInfo productInfo = mProductInfo != null ? mProductInfo : null;
                            if (productInfo != null) {
                                if (TextUtils.isEmpty(productInfo.sourceKey)) {
                                    // A product with no source key gets a fixed fallback key, so
                                    // the stat context built below always carries one.
                                    productInfo.sourceKey = "36000";
                                }
                            }

                            Intent intent = new Intent();
                            if (productInfo != null) {
                                // The detail activity class depends on appType; only the wallpaper
                                // pager needs the extra page data.
                                Class getAClass = AbstractDetailActivity.getDetailClass(productInfo.appType);
                                if (getAClass == WallpaperDetailPagerActivity.class) {
                                    // The wallpaper pager takes a one-element page list starting
                                    // at index 0, so the single product is wrapped in an ArrayList
                                    // and passed as Serializable.
                                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_init_index", 0);
                                    ArrayList<LocalProductInfo> arrays = new ArrayList<LocalProductInfo>(1);
                                    arrays.add(productInfo);
                                    intent.putExtra("WallpaperDetailPagerActivity.extra_key_page_data", (Serializable) arrays);
                                }
                                intent.setClass(mContext, getAClass);
                                intent.putExtra("from_trial_dialog", true);
                                intent.putExtra("product_info", productInfo);
                                intent.putExtra("is_from_online", false);
                                intent.putExtra("resource_type", productInfo.appType);
                                // NEW_TASK lets the start succeed from a context that is not an
                                // activity; CLEAR_TOP finishes any activities above an existing
                                // instance of the target in its task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                StatParams statParams = new StatParams();
                                statParams.pageInfo.sourceKey = productInfo.sourceKey;
                                statParams.pageInfo.pageName = "9006";
                                intent.putExtra("page_stat_context", statParams);
                                mContext.startActivity(intent);
                            }
                            // Reported even when there is no product and no activity was started.
                            Map<String, String> ext = new HashMap<String, String>();
                            ext.put("type", String.valueOf(type));
                            StatisticsUtil2.reportLocalProductStat(mContext,
                                    "2022", "213", ext, mProductInfo, 1);
                        }
                    });
        }
        mDialog = builder.create();
        // From here on, the dialog's context is used for the window type, resources and launches.
        mContext = mDialog.getDialog().getContext();
        // Together with setNotCancelable, this means the user can leave only through a button.
        mDialog.disableCancelOnTouchOutside();
    }

    /**
     * Call after construction, and after updateProductInfo if the title should carry the product
     * name. File mode is switched off here and switched back on by the dismiss listener.
     */
    public void setupDialogWindow() {
        FileModeUtils.setFileMode(mContext, false);
        Dialog realDialog = mDialog.getDialog();
        if (realDialog != null) {
            if (realDialog.getWindow() != null) {
                // The window type is set before show because it must be set before the window is
                // added.
                realDialog.getWindow().setType(WindowTypeUtil.getWindowType(mContext));
            }
        }
        mDialog.show();
        // The buttons are looked up only after show. Either one may be null; for example, there is
        // no positive button when dialogHasNotContinueBtn was true.
        if (realDialog instanceof ColorAlertDialog) {
            ColorAlertDialog dialog = (ColorAlertDialog) realDialog;
            Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btnPositive != null) {
                btnPositive.setTextColor(Color.parseColor("#FFEA3447"));
            }
            if (btnNegative != null) {
                btnNegative.setTextColor(Color.parseColor("#FFEA3447"));
            }
        }
        // Set after show, so it stays false if show throws.
        sDialogShown = true;
    }

    /**
     * True if this instance's dialog is showing, or if the static flag says some instance is
     * marked as shown.
     */
    boolean isTrialDialogShowing() {
        if (mDialog.isShowing()) {
            return true;
        }
        if (sDialogShown) {
            return true;
        }
        return false;
    }

    public void dismissDialog() {
        // Cleared before dismissing; the dismiss listener clears it again.
        sDialogShown = false;
        mDialog.dismiss();
    }

    /**
     * For type 0, reads the global setting holding the default theme package and applies it as a
     * theme. It falls back to "-1" when the setting is empty, ProductCache has no entry for it, or
     * its key file is missing. For type 4, it applies the system default font with both trial
     * flags cleared. Other types do nothing.
     */
    public void restoreDefaultResource(final int type) {
        if (type == 0) {
            String appliedDefaultThemePackageName = android.provider.Settings.Global.getString(mContext.getContentResolver(),
                    "applied_default_theme_package_name");
            TSpaceLog.logDebug("TrialExpireDialog", "Stop trial, appliedDefaultThemePackageName =" + appliedDefaultThemePackageName);
            LocalProductInfo product = ProductCache.getInstance().getProduct(appliedDefaultThemePackageName);
            if (TextUtils.isEmpty(appliedDefaultThemePackageName) || product == null || !ResourceUtil.isKeyFileExist(appliedDefaultThemePackageName, 0, product)) {
                appliedDefaultThemePackageName = "-1";
            }
            // The apply-area and call-from values are passed as they stand; engine, lock-state and
            // OS-version checks are skipped, and the lock pictorial check stays on.
            BaseRequestParams request = new ApplyRequestParams().setApplyAreaFlags(15)
                    .setCallFrom(5).setNeedCheckEngineState(false)
                    .setNeedCheckLockState(false).setNeedCheckLockPictorial(true)
                    .setUseDefaultLockScreen(false).setNeedCheckOsVersion(false);
            ThemeApplyManager.getInstance().apply(mContext, appliedDefaultThemePackageName, request);
        } else if (type == 4) {
            BaseRequestParams request = new BaseRequestParams().setTrial(false).setLongTrial(false);
            FontApplyManager.getInstance().apply(mContext, "com.monotype.android.font.system.default.font", request);
        }
    }

    /**
     * Does nothing before the dialog exists. A null name is treated as empty, which gives only the
     * resource text. A non-empty name is wrapped in curly quotes unless it already starts with the
     * opening quote; for example, Ocean becomes “Ocean” followed by the resource text, set as the
     * title.
     */
    private void setNamedMessage(String name, int messageId) {
        if (mDialog != null) {
            if (name == null) {
                name = "";
            }
            if (StringUtil.isNotEmpty(name) && !name.startsWith("“")) {
                name = "“" + name + "”";
            }
            mDialog.setTitle(name + mContext.getResources().getString(messageId));
        }
    }

    /**
     * Stores the product for the button handlers. With a product, the title becomes the quoted
     * name plus the expire title. Without one, type 0 or 4 gets its file-not-exist text as the
     * title, and other types leave the title unchanged.
     */
    final void updateProductInfo(LocalProductInfo productInfo, int type) {
        mProductInfo = productInfo;
        if (mProductInfo != null) {
            String name = mProductInfo.name;
            setNamedMessage(name, R.string.theme_trial_expire_dialog_title);
        } else if (type == 0) {
            setNamedMessage("", R.string.theme_trial_expire_dialog_content_file_not_exist);
        } else if (type == 4) {
            setNamedMessage("", R.string.font_trial_expire_dialog_content_file_not_exist);
        }
    }
}
