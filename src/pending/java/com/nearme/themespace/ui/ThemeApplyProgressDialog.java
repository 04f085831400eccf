/*
 * A non-cancelable progress dialog for applying a theme, shown as a system alert window. Progress
 * reaches the bar through setProgress, which sends a message to a Handler that calls addProgress.
 * addProgress caps the displayed value at 95. finishThemeProgress sends a final progress value,
 * then 10 ms later dismisses the dialog and shows a toast chosen by the result code.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.nearme.themespace.R;
import com.nearme.themespace.install.InstallTheme;
import com.nearme.themespace.util.ToastUtil;

/**
 * 进度框的布局定制
 * 
 */
public class ThemeApplyProgressDialog {

    private ColorAlertDialog mAlertDialog;
    private ProgressBar mProgressBar;
    private TextView mProgressTextView;
    private TextView mDialogContentView;
    private Context mContext;
    private View mContentView;

    public ThemeApplyProgressDialog(Context context, int textResId) {
        mContext = context;

        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.theme_progress_dialog_layout, null);
        mProgressBar = (ProgressBar) mContentView
                .findViewById(R.id.progress_dialog_progress_bar);
        mProgressTextView = (TextView) mContentView
                .findViewById(R.id.progress_dialog_progress_text);
        mDialogContentView = (TextView) mContentView
                .findViewById(R.id.progress_dialog_content);
        // setCancelable(false) together with setCanceledOnTouchOutside(false) stops back presses
        // and outside taps from closing the dialog, so only dismiss() closes it.
        mAlertDialog = new ColorAlertDialog.ColorAlertDialogBuilder(mContext,
                R.style.Theme_ColorSupport_Dialog).setTitle(textResId)
                .setView(mContentView)
                .setCancelable(false).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    public void setDialogText(String content) {
        // A null content hides the text view instead of showing empty text.
        if (content != null) {
            mDialogContentView.setText(content);
        } else {
            mDialogContentView.setVisibility(View.GONE);
        }
    }

    public void show() {
        // 设置为系统提示窗口类型
        mAlertDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The window type has to be set before show(); a system alert window can appear without an
        // activity but needs the overlay permission.
        mAlertDialog.show();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public void addProgress(int value) {
        // Any value of 95 or more is shown as 95: 120 displays 95%, while 40 displays 40%.
        if (value >= 95) {
            value = 95;
        }
        mProgressBar.setProgress(value);
        mProgressTextView.setText(value + "%");
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void finishThemeProgress(final int ret) {
        // This value also passes through the handler and addProgress, so the 95 cap applies to it
        // too.
        setProgress(100);
        // The dismiss is scheduled 10 ms after the progress message is queued on the same handler,
        // so the progress update is handled first.
        handler.postDelayed(new Runnable() {
            public void run() {
                // A failing dismiss is caught and ignored, so the result toast below is still
                // shown.
                try {
                    dismiss();
                } catch (Exception e) {
                    // 待关闭进度条是异常状态，就容错，不报异常
                }

                // Codes other than the four constants tested here fall through to the generic
                // failure toast.
                if (ret == InstallTheme.APPLY_THEME_SUCCESS) {
                    ToastUtil.showToast(mContext.getString(R.string.success));
                } else if (ret == InstallTheme.APPLY_THEME_UNFIT_ROM) {
                    ToastUtil.showToast(mContext
                            .getString(R.string.unfit_rom_result));
                } else if (ret == InstallTheme.APPLY_NO_KEY_THEME_SUCCESS) {
                    ToastUtil.showToast(mContext
                            .getString(R.string.apply_no_key_theme_tips));
                } else if (ret == InstallTheme.APPLY_INVALID_THEME) {
                    ToastUtil.showToast(mContext
                            .getString(R.string.invalid_theme_tips));
                } else {
                    ToastUtil.showToast(mContext.getString(R.string.fail));
                }
            }
        }, 10);

    }

    /**
     * This may be called from any thread: the value travels in arg1 of a message and is applied on
     * the handler's thread.
     */
    public void setProgress(int value) {
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = value;
        handler.sendMessage(msg);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the dialog, so that
     * thread must have one, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            addProgress(msg.arg1);
        };
    };

}
