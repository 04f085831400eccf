/*
 * Builds the app's dialogs through static factory methods that take a Context plus the caller's
 * listeners or callbacks. The dialogs cover the statement with two clickable links, the
 * forbidden-use notice, the upgrade check, prompt, forced-upgrade and download-progress dialogs,
 * an off-shelf resource notice, a two-answer question, the new-user login and voucher dialogs, and
 * a silent-update offer. Most methods return the dialog unshown and leave show() to the caller;
 * showForbidDialog and showConfirmDialog show it themselves. The upgrade dialogs take the version
 * name, size and notes from an UpgradeInfo2 and format the size with UpgradeUtils.formatSize.
 * showSilentUpdateDialog gates itself on PreferenceUtil, SettingsHelper, ThemeActivity.splashState
 * and the last-show day kept in UpgradePrefs.
 */
package com.nearme.themespace.upgrade.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.BaseProgressDialog;
import com.heytap.nearx.theme1.com.color.support.dialog.ColorProgressDialog;
import com.heytap.upgrade.UpgradeManager2;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.util.Utils2;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.activities.SettingActivity;
import com.nearme.themespace.activities.ThemeActivity;
import com.nearme.themespace.adapter.KebiVoucherAdapter;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.settings2.SettingsHelper;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.statement.SpanLinkMovementMethod;
import com.nearme.themespace.statement.StatementHelper;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.DialogListenerWrapper;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 说明       对话框
 **/
public final class DialogHelper {

    /**
     * Builds the non-cancelable statement dialog, whose body text turns the two tips phrases into
     * links to the statement pages. The caller passes the key listener and must show the result.
     * If the layout cannot be inflated, it returns null after sending a stat with the error
     * message.
     */
    public static Dialog createStatementDialog(final Context context, final StatementCallback statementCallback,
                                               DialogInterface.OnKeyListener onKeyListener, final String pageCode, final Map<String, String> jumpSources) {
        final View conetentView;
        // Any Throwable from inflation is caught and turned into a null return, so callers have to
        // check the result before showing it.
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            conetentView = inflater.inflate(R.layout.dialog_statement, null);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Map tempMap = new HashMap();
            tempMap.put("gc33", "" + throwable.getMessage());
            StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "967", tempMap, 2);
            return null;
        }
        TextView tvMainStatement = (TextView) conetentView.findViewById(R.id.tv_main_statement);
        TextView tvBottomText = (TextView) conetentView.findViewById(R.id.bottom_text);
        tvBottomText.setText(AppUtil.getAppContext().getString(R.string.statement_hint));
        // Both button listeners are wrapped so the created dialog can be attached to them later.
        // With a null statementCallback the clicks do nothing here.
        final DialogListenerWrapper positiveListener = DialogListenerWrapper.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statementCallback != null) {
                    statementCallback.onAgree();
                }
            }
        });
        final DialogListenerWrapper nagtiveListener = DialogListenerWrapper.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statementCallback != null) {
                    statementCallback.onDecline();
                }
            }
        });
        String content;
        // Overseas builds use a different body string. Both strings take the two tips strings as
        // format arguments, so each tips phrase appears inside the content and can be located with
        // indexOf below.
        if (AppUtil.isOversea()) {
            content = AppUtil.getAppContext().getString(R.string.statement_content, AppUtil.getAppContext().getString(R.string.statement_tips1), AppUtil.getAppContext().getString(R.string.statement_tips2));
        } else {
            content = AppUtil.getAppContext().getString(R.string.new_statement_content, AppUtil.getAppContext().getString(R.string.statement_tips1), AppUtil.getAppContext().getString(R.string.statement_tips2));
        }

        String title = AppUtil.getAppContext().getString(R.string.statement_title);
        String tips1 = AppUtil.getAppContext().getString(R.string.statement_tips1);
        String tips2 = AppUtil.getAppContext().getString(R.string.statement_tips2);
        // One color serves both the link text and the pressed-link highlight.
        final int color = context.getResources().getColor(R.color.C22);
        // Draws the first tips phrase in the link color without an underline. A click opens the
        // statement through StatementHelper with arguments 1, 1 and records item 2 with the page
        // code and jump sources.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /**
                 * 去掉下划线
                 */
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                StatementHelper.getInstance(context).open(AppUtil.getAppContext(), 1, 1);
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(2, pageCode, jumpSources);
            }
        };
        // Same styling as the first link. A click opens the statement with arguments 2, 1 and
        // records item 3.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                /**
                 * 去掉下划线
                 */
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                StatementHelper.getInstance(context).open(AppUtil.getAppContext(), 2, 1);
                StatementHelper.getInstance(AppUtil.getAppContext()).onItemClick(3, pageCode, jumpSources);
            }
        };
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        // Each span covers only the first occurrence of its phrase, and the contains check skips
        // the span when a translation lacks the phrase instead of setting it at index -1. For
        // example, content "Read A and B" with tips1 "A" gets a span from 5 to 6.
        if (content.contains(tips1)) {
            style.setSpan(clickableSpan1, content.indexOf(tips1), content.indexOf(tips1) + tips1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (content.contains(tips2)) {
            style.setSpan(clickableSpan2, content.indexOf(tips2), content.indexOf(tips2) + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvMainStatement.setText(style);
        /**
         * 设置连接点击时的背景颜色
         */
        tvMainStatement.setHighlightColor((0x55 << 24) | (color & 0xffffff));
        // The TextView needs a movement method to pass touches on to the ClickableSpans.
        tvMainStatement.setMovementMethod(new SpanLinkMovementMethod());

        // The title string is passed as the builder's message. setNotCancelable keeps the dialog
        // from being canceled by default, and the caller's key listener decides what the back key
        // does.
        com.heytap.nearx.theme1.com.color.support.dialog.ColorAlertDialog.Builder builder = new com.heytap.nearx.theme1.com.color.support.dialog.ColorAlertDialog.Builder(context).setMessage(title)
                .setNotCancelable()
                .setOnKeyListener(onKeyListener)
                .setPositiveButton(positiveListener)
                .setNegativeButton(nagtiveListener);
        builder.setView(conetentView);
        Dialog dialog = builder.create();
        // The wrappers were built before the dialog existed, so they are bound to it only now,
        // after create().
        positiveListener.setDialog(dialog);
        nagtiveListener.setDialog(dialog);
        // On API 21 and up, the window's memoryType attribute is set. An exception from that is
        // printed and the dialog is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            try {
                lp.memoryType = 1048576;
                dialogWindow.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * 禁止使用提示确认框，可跳转应用详情卸载
     */
    public static ColorAlertDialog showForbidDialog(final Context context) {
        // Shows the dialog at once and returns it. It returns null without showing anything when
        // the device passes neither the isColorOs check nor the Europe feature check; whichever
        // check passes first picks the message text.
        context.setTheme(R.style.Theme_ColorSupport_Dialog_Alert);
        String title = AppUtil.getAppContext().getString(R.string.forbid_dialog_title);
        String message = "";
        Log.i("DialogHelper", "FeatureOption.getInstance().isNotColorOSEnvironment():" + DeviceFeatures.getInstance().isColorOs() + ";FeatureOption.getInstance().isOppoEurope(AppUtil.getAppContext()" + DeviceFeatures.getInstance().isEuropeFeature(AppUtil.getAppContext()));
        if (DeviceFeatures.getInstance().isColorOs()) {
            message = AppUtil.getAppContext().getString(R.string.forbid_dialog_content_os);
        } else if (DeviceFeatures.getInstance().isEuropeFeature(AppUtil.getAppContext())) {
            message = AppUtil.getAppContext().getString(R.string.forbid_dialog_content_area);
        } else {
            return null;
        }

        DialogInterface.OnClickListener negBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refusing exits the app.
                BaseActivity.exitApp(context);
            }
        };

        DialogInterface.OnClickListener posBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an
                // Activity context starts it in its own task.
                if (context instanceof Activity) {
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                // The app exits right after opening its own details page in system settings, where
                // the user can uninstall it.
                BaseActivity.exitApp(context);
            }
        };
        ColorAlertDialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.uninstall, posBtnListener).setNegativeButton(R.string.refuse, negBtnListener).create();

        // Not cancelable, so the user has to pick one of the two buttons, and both of them end in
        // exitApp.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 创建检测进度框
     */
    public static ColorProgressDialog createCheckingDialog(Context context, DialogInterface.OnCancelListener listener) {
        // Progress runs from 0 to 100 and starts at 0. Cancelling the dialog calls the given
        // listener. It is returned unshown.
        ColorProgressDialog baseProgresDialog = new ColorProgressDialog(context);
        baseProgresDialog.setMax(100);
        baseProgresDialog.setProgress(0);
        baseProgresDialog.setTitle(R.string.upgrade_update_checking);
        baseProgresDialog.setOnCancelListener(listener);
        return baseProgresDialog;
    }

    /**
     * 是否重试
     **/
    public static ColorAlertDialog createRetryDialog(Context context, String msg, String title, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener netrual) {
        // The not-update button gets the netrual listener and the retry button gets the positive
        // one. The dialog is returned unshown.
        return new ColorAlertDialog.ColorAlertDialogBuilder(context).setTitle(msg).setMessage(title).setNegativeButton(R.string.not_update, netrual)
                .setPositiveButton(R.string.download_control_retry, positive).create();
    }

    /**
     * 创建升级对话框
     */
    public static ColorAlertDialog createUpgradeDialog(Context context, UpgradeInfo2 info, DialogInterface.OnClickListener listener,
                                                       DialogInterface.OnClickListener neutralListener, DialogInterface.OnCancelListener cancelLister) {
        // Off Wi-Fi the prompt line shows this text; on Wi-Fi it is hidden.
        View contentView = LayoutInflater.from(context).inflate(R.layout.color_sau_alertdialog_layout, null);
        TextView tvVerName = (TextView) contentView.findViewById(R.id.color_sau_dialog_vername);
        TextView tvSize = (TextView) contentView.findViewById(R.id.color_sau_dialog_size);
        TextView tvDescription = (TextView) contentView.findViewById(R.id.color_sau_dialog_descrpition);

        TextView tvNetworkPrompt = (TextView) contentView.findViewById(R.id.color_sau_dialog_network_prompt);
        if (!NetworkUtil2.isWifi(context.getApplicationContext())) {
            tvNetworkPrompt.setText(R.string.color_sau_dialog_mobile_propmt);
        } else {
            tvNetworkPrompt.setVisibility(View.GONE);
        }
        String verNameVlaue = info.versionName;
        // The size is what is downloaded (the patch for a patch upgrade), through formatSize, e.g.
        // 5,242,880 bytes reads as "5MB".
        String sizeValue = UpgradeUtils.formatSize(Utils2.isPatchUpgrade(context) ? info.patchSize : info.apkSize);
        // The version name and the formatted size each fill a one-argument format string resource.
        String verNameText = context.getString(R.string.upgrade_app_version, verNameVlaue);
        String sizeText = context.getString(R.string.upgrade_upgrade_size, sizeValue);
        tvVerName.setText(verNameText);
        tvSize.setText(sizeText);
        tvDescription.setText(info.updateComment);
        // Cancelable, so cancelling it (for example with back) calls cancelLister, which is
        // separate from the not-update button's neutralListener.
        ColorAlertDialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context)
                .setTitle(R.string.color_sau_dialog_new_version)
                .setView(contentView)
                .setPositiveButton(R.string.update_immediately, listener)
                .setNegativeButton(R.string.not_update, neutralListener)
                .setCancelable(true)
                .setOnCancelListener(cancelLister)
                .create();
        return dialog;
    }

    /**
     * 创建强制升级对话框
     */
    public static ColorAlertDialog createForceUpgradeDialog(Context context, UpgradeInfo2 info, DialogInterface.OnClickListener listener,
                                                            DialogInterface.OnClickListener cancelLister) {
        // Uses the same layout as the normal upgrade dialog, but the prompt line always shows the
        // forced-upgrade text whatever the network. Back or an outside touch cannot cancel it, so
        // only the update or refuse button closes it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.color_sau_alertdialog_layout, null);
        TextView tvVerName = (TextView) contentView.findViewById(R.id.color_sau_dialog_vername);
        TextView tvSize = (TextView) contentView.findViewById(R.id.color_sau_dialog_size);
        TextView tvDescription = (TextView) contentView.findViewById(R.id.color_sau_dialog_descrpition);
        TextView tvNetworkPrompt = (TextView) contentView.findViewById(R.id.color_sau_dialog_network_prompt);
        tvNetworkPrompt.setText(R.string.upgrade_force_propmt);
        String verNameVlaue = info.versionName;
        // As in the normal upgrade dialog, a patch upgrade shows patchSize and a full upgrade
        // shows apkSize.
        String sizeValue = UpgradeUtils.formatSize(Utils2.isPatchUpgrade(context) ? info.patchSize : info.apkSize);
        String verNameText = context.getString(R.string.upgrade_app_version, verNameVlaue);
        String sizeText = context.getString(R.string.upgrade_upgrade_size, sizeValue);
        tvVerName.setText(verNameText);
        tvSize.setText(sizeText);
        tvDescription.setText(info.updateComment);

        // cancelLister is attached to the refuse button as a click listener, not as an
        // OnCancelListener.
        ColorAlertDialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context)
                .setTitle(R.string.color_sau_dialog_new_version)
                .setView(contentView)
                .setPositiveButton(R.string.update_immediately, listener)
                .setNegativeButton(R.string.refuse, cancelLister)
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 创建下载进度框
     */
    public static BaseProgressDialog createDownloadDialog(Context context, UpgradeManager2 manager, DialogInterface.OnClickListener listener) {
        // Starts at the progress already stored, so a dialog opened partway through a download
        // shows that percentage instead of 0.
        BaseProgressDialog progressDialog = new ColorProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setProgress(UpgradeUtils.getDownloadProgress(context));
        progressDialog.setTitle(R.string.upgrade_dialog_download_title);
        // The positive slot carries the not-update text. Because the dialog is not cancelable,
        // this button is how the user leaves it.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.not_update), listener);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * 资源下架弹框
     *
     * @param context 上下文
     * @return Dialog 对象
     */
    public static Dialog createOffShelfDialog(Context context, boolean needDownload, StatementCallback statementCallback, long time) {
        // Builds a non-cancelable notice that the resource is off shelf. With needDownload it
        // offers download (onAgree) and cancel (onDecline) buttons; otherwise it has a single OK
        // button that also reports onDecline.
        String hintUnlock = context.getResources().getString(R.string.you_can_use_this_resource_before);
        String titleTips = context.getResources().getString(R.string.this_resource_is_off_shelf);
        LayoutInflater inflater = LayoutInflater.from(context);
        // hintUnlock is used as a format pattern filled with new Date(time), where time is epoch
        // milliseconds, so the pattern's specifier decides how the date prints.
        ViewGroup conetentView = (ViewGroup) inflater.inflate(R.layout.dialog_not_available, null);
        ((TextView) conetentView.findViewById(R.id.tv)).setText(String.format(hintUnlock, new Date(time)));

        final DialogListenerWrapper positiveListener = DialogListenerWrapper.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statementCallback != null) {
                    statementCallback.onAgree();
                    dialog.dismiss();
                }
            }
        });
        final DialogListenerWrapper nagtiveListener = DialogListenerWrapper.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (statementCallback != null) {
                    statementCallback.onDecline();
                    dialog.dismiss();
                }
            }
        });
        // A back-key down dismisses the dialog even though it is not cancelable, and on that path
        // neither callback runs.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                            result = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                return result;
            }
        };

        ColorAlertDialog dialog;
        // Only the download variant sets the content view, so the use-before date hint appears
        // only when needDownload is true.
        if (needDownload) {
            ColorAlertDialog.ColorAlertDialogBuilder colorAlertDialogBuilder = new ColorAlertDialog.ColorAlertDialogBuilder(context).setTitle(String.format(titleTips))
                    .setCancelable(false).setOnKeyListener(onKeyListener)
                    .setPositiveButton(R.string.download_immediately, positiveListener)
                    .setNegativeButton(R.string.dialog_options_cancel, nagtiveListener);
            colorAlertDialogBuilder.setView(conetentView);
            dialog = colorAlertDialogBuilder.create();
        } else {
            dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context).setTitle(String.format(titleTips))
                    .setCancelable(false).setOnKeyListener(onKeyListener)
                    .setNegativeButton(R.string.ok, nagtiveListener).create();
        }

        return dialog;
    }

    /**
     * Shows a question with two answers and returns the dialog: the first answer on the left
     * (negative) button, the second on the right (positive) one.
     */
    public static Dialog showConfirmDialog(Context context, String message, String firstText, String secondText,
                                           DialogInterface.OnClickListener firstListener,
                                           DialogInterface.OnClickListener secondListener) {
        ColorAlertDialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context)
                .setMessage(message)
                .setNegativeButton(firstText, firstListener)
                .setPositiveButton(secondText, secondListener)
                .create();
        // Shown before it is returned, so the caller gets a visible dialog it can dismiss later.
        dialog.show();
        return dialog;
    }

    /**
     * 新用户登录引导弹框
     *
     * @param context 上下文
     * @return Dialog 对象
     */
    public static Dialog createNewUserGuideDialog(Context context, StatParams statParams, LoginCallback loginCallback) {
        // Builds a non-cancelable login prompt in the helper dialog style. The close view and the
        // login button each send a stat built from statParams (action 3 and 2) and then dismiss
        // the dialog.
        LayoutInflater inflater = LayoutInflater.from(context);
        View conetentView = inflater.inflate(R.layout.dialog_new_user_guide, null);
        // Final so the click listeners below can capture it and dismiss it.
        final Dialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context, R.style.DialogStyleHelper)
                .setCancelable(false)
                .setView(conetentView)
                .create();
        TextView closeView = conetentView.findViewById(R.id.iv_user_login_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil2.sendStat(context, "2025", "1112", statParams.toParamsWith("action", "3"), 2);
                dialog.dismiss();
            }
        });
        Button loginButton = conetentView.findViewById(R.id.btn_dialog_user_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil2.sendStat(context, "2025", "1112", statParams.toParamsWith("action", "2"), 2);
                // The login callback runs before the dismiss. statParams and loginCallback are
                // used without null checks.
                loginCallback.onLogin();
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * 新用户可币券弹框
     *
     * @param context 上下文
     * @return Dialog 对象
     */
    public static Dialog createNewUserCoinDialog(Context context, List<KebiVoucherDto> kebiVouchers) {
        // Builds a non-cancelable dialog that lists the voucher DTOs through KebiVoucherAdapter.
        // The close view and the main button both only dismiss it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View conetentView = inflater.inflate(R.layout.dialog_new_user_coin, null);
        final Dialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context, R.style.DialogStyleHelper)
                .setCancelable(false)
                .setView(conetentView)
                .create();
        TextView tvLook = conetentView.findViewById(R.id.tv_user_coin_look);
        // Overseas builds use a different hint text for the same view.
        if (AppUtil.isOversea()) {
            tvLook.setText(R.string.tip2_new_user_you);
        } else {
            tvLook.setText(R.string.tip2_new_user_coin);
        }
        TextView closeView = conetentView.findViewById(R.id.iv_user_coin_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button userButton = conetentView.findViewById(R.id.btn_dialog_user_user);
        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listView = conetentView.findViewById(R.id.list_user_coin);
        listView.setAdapter(new KebiVoucherAdapter(context, kebiVouchers));
        return dialog;
    }

    /**
     * Called when the new-user guide's login button is pressed, just before that dialog is
     * dismissed.
     */
    public interface LoginCallback {
        void onLogin();
    }

    /**
     * Receives the button choices of the statement dialog and the off-shelf dialog. In the
     * off-shelf dialog's single-button form, OK reports onDecline.
     */
    public interface StatementCallback {
        void onAgree();

        void onDecline();
    }

    /**
     * 静默更新弹框：仅海外版且未设为该模式时展示，
     * 距上次展示超过5天且当天未展示过
     */
    public static Dialog showSilentUpdateDialog(final Context context) {
        // Returns null whenever the offer should not appear; otherwise it returns the dialog
        // unshown for the caller to show.
        if (!AppUtil.isOversea()) {
            return null;
        }
        // A value of 2 is what the accept button stores below, so once the user accepts, the offer
        // is never built again.
        if (SettingsHelper.getSuVersion(context) == 2) {
            return null;
        }
        // splashState 0 always skips. While the stored show state is 0 and splashState is 1, the
        // call only marks the dialog as shown and returns null, so the dialog can appear on a
        // later call at the earliest.
        if (ThemeActivity.splashState == 0) {
            return null;
        }
        if (PreferenceUtil.getSilentUpdateDialogShowState(context) == 0
                && ThemeActivity.splashState == 1) {
            PreferenceUtil.setSilentUpdateDialogShown(context);
            return null;
        } else if (PreferenceUtil.getSilentUpdateDialogShowState(context) == 0
                && ThemeActivity.splashState != 1) {
            // 此时不改变展示状态，继续后续判断
        }

        // 超过5天
        if (System.currentTimeMillis() - PreferenceUtil.getSilentUpdateDialogLastShowTime() < 432000000L) {
            return null;
        }

        // 一天展示一次
        String todayDate = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
        if (todayDate.equals(UpgradePrefs.getLastShowDay(ThemeApp.appContext))) {
            return null;
        }

        // The same map is reused for all three stats, each send overwriting "action": 2 when the
        // dialog is built, 1 on accept, 0 on skip.
        Map map = new HashMap();
        // The last-show time is written when the dialog is built, not when it is shown, so the
        // five-day wait starts even if the caller never shows it.
        PreferenceUtil.setSilentUpdateDialogLastShowTime(System.currentTimeMillis());
        ViewGroup conetentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_silent_update, null);
        // As in the off-shelf dialog, a back-key down dismisses the dialog despite
        // setCancelable(false).
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            dialog.dismiss();
                            result = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                return result;
            }
        };
        final Dialog dialog = new ColorAlertDialog.ColorAlertDialogBuilder(context).setCancelable(false)
                .setOnKeyListener(onKeyListener)
                .setView(conetentView).create();
        conetentView.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores the value the early check reads. If the dialog was opened from
                // the settings screen, that screen refreshes its silent-update state.
                SettingsHelper.setSuVersion(context, 2);
                if (context instanceof SettingActivity) {
                    SettingActivity activity = (SettingActivity) context;
                    activity.refreshSilentUpdateState();
                }
                dialog.dismiss();
                map.put("action", "1");
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "5156", map, 2);
            }
        });
        conetentView.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                map.put("action", "0");
                StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "5156", map, 2);
            }
        });
        // This stat is sent on every build that passes the checks, before any button is pressed.
        map.put("action", "2");
        StatisticsUtil2.sendStat(ThemeApp.appContext, "10005", "5156", map, 2);
        return dialog;
    }
}
