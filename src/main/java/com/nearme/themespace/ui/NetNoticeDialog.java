/*
 * Builds a notice dialog with allow and refuse buttons and a checkbox. Allow runs the caller's
 * confirm listener, then saves the checkbox choice through Prefutil. Refuse runs the caller's
 * cancel listener and then exits the app through BaseActivity. The back key also triggers that
 * exit. Touches outside the dialog do not cancel it, so leaving it takes a button or the back key.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.util.Prefutil;

public class NetNoticeDialog {

    public static boolean mNotShowNetNoticeAgain = false;

    private ColorAlertDialog mAlertDialog;
    private Context mContext;
    private CheckBox mCheckBox;
    private DialogInterface.OnClickListener mConfirmClickListener;
    private DialogInterface.OnClickListener mCancelClickListener;

    public NetNoticeDialog(Context context) {
        mContext = context;
        // Null parent, since the view is handed to the dialog builder rather than attached here.
        View view = LayoutInflater.from(context).inflate(R.layout.net_notice_dialog_layout, null);
        mCheckBox = (CheckBox) view.findViewById(R.id.is_need_notice_again);
        mAlertDialog = new ColorAlertDialog.ColorAlertDialogBuilder(context).setView(view)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConfirmClickListener != null) {
                            // The caller's listener runs before the preference is written in
                            // doClickAction.
                            mConfirmClickListener.onClick(dialog, which);
                        }
                        doClickAction();
                    }
                }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCancelClickListener != null) {
                            mCancelClickListener.onClick(dialog, which);
                        }

                        // The app exits after the caller's cancel listener has had its chance to
                        // run.
                        BaseActivity.exitApp(mContext);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // This check matches any back key event, with no test of its action.
                            BaseActivity.exitApp(mContext);
                        }
                        // Returning false leaves the key unconsumed, so the dialog's normal back
                        // handling still runs after exitApp.
                        return false;
                    }
                }).setTitle(R.string.notice).create();
        // Only outside touches are blocked; the back key still reaches the key listener above.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener clickListener) {
        mConfirmClickListener = clickListener;
    }

    public void setOnCancelListener(DialogInterface.OnClickListener clickListener) {
        mCancelClickListener = clickListener;
    }

    private void doClickAction() {
        // Stores the opposite of the checkbox: ticked saves false so the notice is not shown
        // again, unticked saves true.
        if (mCheckBox.isChecked()) {
            Prefutil.setIsShowNetNotice(mContext, false);
        } else {
            Prefutil.setIsShowNetNotice(mContext, true);
        }
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

}
