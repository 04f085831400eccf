/*
 * Builds and controls the dialog shown when a trial theme expires. Its end-trial button applies
 * the default theme, and its optional buy-now button opens the theme's detail screen. show blocks
 * status bar expansion and shows the dialog as a system alert. Every dismissal re-enables the
 * status bar through the dismiss listener. A static flag records whether any instance is showing.
 * dismiss, isShowing, show and updateDialog use mCenterTextAlertDialog without a null check, while
 * setThemeName skips its work when it is null.
 */
package com.nearme.themespace.trial;

import android.app.Dialog;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbstractDetailActivity;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.theme.a;
import com.nearme.themespace.ui.CenterMessageAlertDialog;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;

/**
 * 主题试玩过期对话框
 */

public class ThemeTrialExpireDialog {
    
    /**
     * Set to true on the detail intent so the detail screen can tell it was opened from this
     * dialog.
     */
    public static final String SOURCE_FROM_TRIAL_DIALOG = "from_trial_dialog";

    /**
     * Static, so it is shared by every instance. show sets it, and dismiss and the dismiss
     * listener clear it.
     */
    private static boolean mIsShowing = false;

    Context mContext = null;

    private Button mBuyNowBtn;

    private CenterMessageAlertDialog mCenterTextAlertDialog;

    private LocalProductInfo mLocalProductInfo = null;

    public ThemeTrialExpireDialog(Context context) {
        mContext = context;
    }

    public ThemeTrialExpireDialog(Context context, boolean hideBuyNowButton) {
        mContext = context;
    }

    /**
     * The negative button dismisses the dialog, calls a.a().a with the default theme package name
     * and fixed arguments, and records a statistics event. The buy-now button is added only when
     * hideBuyNowButton is false.
     */
    private void initDialog(boolean hideBuyNowButton) {
        CenterMessageAlertDialog.Builder builder = new CenterMessageAlertDialog.Builder(mContext,
                R.style.Theme_ColorSupport_Dialog_Alert);
        builder.setTitle(R.string.theme_trial_expire_dialog_title);
        builder.setMessage(R.string.theme_trial_expire_dialog_content);
       // 结束试玩
        builder.setNegativeButton(R.string.theme_trial_dialog_end_expire,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                        a.a().a(mContext, PathUtil.DEFAULT_THEME_PACKAGE_NAME,
                                false, false, false, true, false,
                                15,
                                5);
                        StatisticEventUtils.onKVEvent(mContext, "trial_dialog_end_trial_click", mLocalProductInfo);
                    }
                });
        // Runs on every kind of dismissal, so the status bar is re-enabled however the dialog
        // closes.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                setStatuBarEnable(mContext, true);
                mIsShowing = false;
            }
        });
        // Together with setCanceledOnTouchOutside(false) below, this means only the buttons can
        // close the dialog.
        builder.setCancelable(false);
        builder.setIgnoreKeyValue(1);
        if (!hideBuyNowButton) {
            // 立即购买
            builder.setPositiveButton(R.string.theme_trial_dialog_by_now,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int id) {
                            dismiss();
                            openThemeDetailActivity(mLocalProductInfo);
                            StatisticEventUtils.onKVEvent(mContext, "trial_dialog_buy_now_click", mLocalProductInfo);
                        }
                    });
        }
        mCenterTextAlertDialog = builder.create();
        // From here on, resource lookups and startActivity use the dialog's own context instead of
        // the one passed to the constructor.
        mContext = mCenterTextAlertDialog.getAlertDialog().getContext();
        mCenterTextAlertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing for a null product. NEW_TASK is set because mContext need not be an Activity,
     * and CLEAR_TOP reuses an existing detail screen by clearing the activities above it.
     */
    private void openThemeDetailActivity(LocalProductInfo lpi) {

        if (lpi != null) {
            lpi.sourceCode = String
                    .valueOf(36000);
            Intent intent = new Intent();
            intent.setClass(mContext,
                    AbstractDetailActivity.getDetailClassByType(0));
            intent.putExtra("product_info", lpi);
            intent.putExtra("is_from_online", false);
            intent.putExtra("resource_type", 0);
            intent.putExtra("thumb_url", lpi.thumbnailUrl);
            intent.putExtra(SOURCE_FROM_TRIAL_DIALOG, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * Uses the "statusbar" service. DISABLE_EXPAND stops the user pulling the status bar down, and
     * DISABLE_NONE lifts every restriction. Nothing happens when the service is missing.
     */
    public static void setStatuBarEnable(Context context, boolean isEnabled) {
        StatusBarManager statusBarManager = (StatusBarManager) context.getSystemService("statusbar");
        if (statusBarManager != null) {
            statusBarManager.disable(isEnabled ? StatusBarManager.DISABLE_NONE
                    : StatusBarManager.DISABLE_EXPAND);
        }
    }

    /**
     * A non-empty name is wrapped in curly quotes unless it already starts with one, then joined
     * to the resource text. Example: Ocean plus the title text gives “Ocean” followed by that
     * text, while null or an empty name gives the resource text alone.
     */
    private void setThemeName(String name, int message) {
        if (mCenterTextAlertDialog != null) {
            if (name == null) {
                name = "";
            }
            if (StringUtils.isNotEmpty(name) && name.startsWith("“") == false) {
                name = "“" + name + "”";
            }
            mCenterTextAlertDialog.setTitle(name + mContext.getResources().getString(message));
        }
    }

    public void dismiss() {
        mIsShowing = false;
        mCenterTextAlertDialog.dismiss();
    }

    public boolean isShowing() {
        // Also returns true when the static flag is set, which another instance's show may have
        // done.
        return mCenterTextAlertDialog.isShowing() || mIsShowing;
    }

    /**
     * A known product shows its name with the expire title. Without one, the file-not-exist text
     * is used and no name is shown.
     */
    public void setLocalThemeInfo(LocalProductInfo lpi) {
        mLocalProductInfo = lpi;

        if (mLocalProductInfo != null) {
            setThemeName(mLocalProductInfo.name, R.string.theme_trial_expire_dialog_title);
        } else {
            setThemeName("", R.string.theme_trial_expire_dialog_content_file_not_exist);
        }
    }

    /**
     * The status bar is locked before showing. TYPE_SYSTEM_ALERT lets the dialog appear over other
     * apps, which Android allows only with the overlay permission.
     */
    public void show() {
        setStatuBarEnable(mContext, false);
        Dialog dialog = mCenterTextAlertDialog.getAlertDialog();
        if(null != dialog) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mCenterTextAlertDialog.show();
        mIsShowing = true;
    }

    /**
     * Hides buy-now when the theme file is missing or no product is known. The button is looked up
     * once and cached, and nothing here makes it visible again.
     */
    public void updateDialog(boolean isFileExist, LocalProductInfo lpi) {
        //在dialog显示时是主题文件的话就不需要隐藏立即购买按钮了
        if (isFileExist == false || lpi == null) {
            if (mBuyNowBtn == null) {
                mBuyNowBtn = mCenterTextAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            }
            if (mBuyNowBtn != null) {
                mBuyNowBtn.setVisibility(View.GONE);
            }
        }
    }
}
