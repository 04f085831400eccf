/*
 * Builds a server-error alert for the upgrade flow as soon as it is constructed, and getDialog
 * hands it out for showing. The retry button opens UpgradeDetailActivity with a download request.
 * The negative button and any dismissal finish the host activity. When upgradeFlag is 2, the
 * negative button is labelled exit and also exits the app.
 */
package com.nearme.themespace.upgrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.BaseActionBarActivity;
import com.nearme.themespace.ui.CenterMessageAlertDialog;
import com.nearme.themespace.upgrade.UpgradeDetailActivity;
import com.oppo.upgrade.model.UpgradeInfo;

public class UpgradeErrorInfoDialog {
	private Activity mActivity;
	private UpgradeInfo mUpgradeInfo;
	private CenterMessageAlertDialog mAlertDialog;

	public UpgradeErrorInfoDialog(Activity activity, UpgradeInfo upgradeInfo) {
		mActivity = activity;
		mUpgradeInfo = upgradeInfo;
		initDialog();
	}

	private void initDialog() {
		int negativeRes = R.string.upgrade_download_cancel;
		// The label chosen here must match the upgradeFlag check in the negative click handler.
		if (mUpgradeInfo.upgradeFlag == 2) {
			negativeRes = R.string.exit;
		}
		mAlertDialog = new CenterMessageAlertDialog.Builder(mActivity, R.style.Theme_ColorSupport_Dialog_Alert)
			.setTitle(R.string.upgrade_dialog_server_error)
			.setPositiveButton(R.string.upgrade_try_again, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(mActivity, UpgradeDetailActivity.class);
					// This extra asks the detail screen to start downloading again.
					intent.putExtra("is_need_start_download", true);
					mActivity.startActivity(intent);
				}
			})
			.setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mActivity.finish();
					// Only for flag 2 is the whole app exited; otherwise closing the current
					// activity is enough.
					if (mUpgradeInfo.upgradeFlag == 2) {
						BaseActionBarActivity.exitApp(mActivity);
					}
				}

			}).setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Back press also reaches this handler, since the dialog is cancelable.
					if (mActivity != null) {
						mActivity.finish();
					}
				}
			})
			.setCancelable(true)
			.create();
		// Taps outside the dialog are ignored, so only the buttons or back press can close it.
		mAlertDialog.setCanceledOnTouchOutside(false);
	}

	public Dialog getDialog() {
		return mAlertDialog.getAlertDialog();
	}

}
