/*
 * DialogFragment that shows progress for an art resource operation: a percentage text with
 * download or upgrade wording, then fixed installing and setting texts, plus a cancel icon. mode
 * must be set before the view is created, because onCreateView reads it to start directly in the
 * installing or setting state. setProgress and showInstallState update the views made in
 * onCreateView. Once showInstallState runs, the cancel icon, its click handler and the callback
 * are removed, so neither a tap nor the back key can cancel after that. onStart sizes and centres
 * the window each time the dialog starts.
 */
package com.nearme.themespace.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.TSpaceLog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 美术资源下载时的进度Dialog
 *
 */
public class ArtDownloadDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Read by onCreateView and setProgress: only 1 changes the progress wording, and 2 and 3 pick
     * the initial text.
     */
    private int mode = 0; //0 为下载, 1为升级, 2为安装, 3为设置

    private FontAdapterTextView progressText;
    private View contentView;
    private ImageView cancelButton;
    private CancelCallback cancelCallback;
    private String language;


    public final void setMode(int _mode) {
        this.mode = _mode;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the first back-key press (repeat count 0), and only while the cancel icon
        // is visible with a callback set. False is returned in every case, so the dialog's own
        // back handling still runs after onCancel.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                //返回键时触发
                if (cancelButton.getVisibility() == View.VISIBLE && cancelCallback != null) {
                    cancelCallback.onCancel();
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Captured once here; setProgress compares it with Urdu and Uyghur.
        language = Locale.getDefault().getLanguage();
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.art_download_dialog_view, null);

        progressText = (FontAdapterTextView) contentView.findViewById(R.id.progress_text);

        cancelButton = (ImageView) contentView.findViewById(R.id.cancle);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }
        });
        if (mode == 2) { //安装
            showInstallState(2);
        } else if (mode == 3) { // 设置
            showInstallState(3);
        }

        TSpaceLog.logDebug("ArtDownloadDialog", "onCreateView");
        return contentView;
    }

    /**
     * 显示下载进度
     *
     * @param progress
     */
    public final void setProgress(int progress) {

        // Needs onCreateView to have run, since contentView and progressText are used without null
        // checks; the digits follow the default locale.
        String percent = NumberFormat.getInstance().format(progress);
        if ((contentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) && !"ur".equals(language) && !"ug".equals(language))
            percent = '\u200E' + "%" + percent;
        else
            percent = percent + "%";

        String downloadProgress = null;
        // Mode 1 uses the upgrade wording; every other mode, 2 and 3 included, uses the download
        // wording.
        if (mode == 1) {
            downloadProgress = ThemeApp.appContext.getString(R.string.art_upgrade_dialog_tip, percent);
        } else {
            downloadProgress = ThemeApp.appContext.getString(R.string.art_download_dialog_tip, percent);
        }

        progressText.setText(downloadProgress);
    }

    /**
     * 过程:下载 - 安装 - 设置
     */
    public final void showInstallState(int progress) {
        TSpaceLog.logDebug("ArtDownloadDialog", "showInstallTxt");
        // Null checks let this run before onCreateView, but there it does nothing, not even
        // clearing the callback.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton.setVisibility(View.INVISIBLE);
            cancelCallback = null;
        }

        if (progressText != null) {
            // 2 shows installing and 3 shows setting; any other value leaves the text as it is.
            if (progress == 2) {
                progressText.setText(R.string.installing);
            } else if (progress == 3) {
                progressText.setText(R.string.be_setting);
            }
        }
    }


    /**
     * 下载取消后回调
     */
    public final void setCancelCallback(CancelCallback callback) {
        // showInstallState clears this again, so set it before the install phase.
        this.cancelCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Runs on every start: transparent background, drawing behind the system bars with a
        // stable fullscreen layout, 60% dim, centred.
        if (null != dialog && dialog.getWindow() != null) {

            dialog.setOnKeyListener(this);
            Window dialogWindow = dialog.getWindow();

            // 透明背景色
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            // 绘制系统栏背景
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            dialogWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // The width leaves 24dp per side: on a 1080 px screen at density 3 it is 1080 - 144 =
            // 936 px. The height follows the content.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 宽度为屏幕宽度减去48dp
            lp.width = PhoneParamsUtils.screenWidth - DensityUtil.dpToPx(48);

            // 背景暗度，范围0-1
            lp.dimAmount = 0.6f;

            // 设置弹出位置为屏幕水平垂直中间
            lp.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(lp);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                // If the decor view was left hidden, it is made visible again when the dialog
                // stops.
                if (decorView != null && decorView.getVisibility() != View.VISIBLE) {
                    decorView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fired by a tap on the cancel icon or by the back key, but only until showInstallState clears
     * it.
     */
    interface CancelCallback {

        void onCancel();

    }

}
