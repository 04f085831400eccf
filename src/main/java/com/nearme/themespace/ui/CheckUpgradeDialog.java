/*
 * Wraps an alert dialog whose custom layout first shows a loading view and a text. changeContent
 * later hides the loading view and swaps in a fixed text. The dialog is built once in the
 * constructor, and callers then show it, optionally call changeContent, and dismiss it.
 * changeContent acts on the existing views, so it works before or after show.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.ColorAlertDialog;

import com.calvofen.support.widget.ColorLoadingView;
import com.nearme.themespace.R;

public class CheckUpgradeDialog {
    private ColorAlertDialog mAlertDialog;
    private ColorAlertDialog.ColorAlertDialogBuilder mDialogBuilder;
    private Context mContext;
    private ColorLoadingView mLoadingView;
    private TextView mUpgradeContentView;

    public CheckUpgradeDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        // Inflated with a null parent because the dialog, not a view hierarchy, hosts this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.check_upgrad_dialog_layout, null);
        mLoadingView = (ColorLoadingView) view.findViewById(R.id.upgrade_checking_loading_bar);
        mUpgradeContentView = (TextView) view.findViewById(R.id.check_upgrade_text);
        mDialogBuilder = new ColorAlertDialog.ColorAlertDialogBuilder(mContext).setView(view);
        mAlertDialog = mDialogBuilder.create();
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public void changeContent() {
        // Only the text view is null-checked. The loading view comes from the same layout in
        // initDialog, so both are set together.
        if (mUpgradeContentView != null) {
            mLoadingView.setVisibility(View.GONE);
            mUpgradeContentView.setText(R.string.is_already_new_version);
        }
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
