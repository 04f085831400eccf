/*
 * Builds an upgrade prompt from an UpgradeInfo inside the constructor, showing the app icon and
 * name, download size, new version and an upgrade comment whose label depends on upgradeFlag.
 * Update now logs a statistic event and opens UpgradeDetailActivity with is_need_start_download
 * set to true; update later runs the caller's listener. The back key, touches outside and cancel
 * cannot close it, and any dismissal finishes the owning Activity. Callers take it from getDialog
 * and must show it themselves.
 */
package com.nearme.themespace.upgrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import color.support.v7.app.AlertDialog;

import com.nearme.themespace.R;
import com.nearme.themespace.upgrade.UpgradeDetailActivity;
import com.nearme.themespace.upgrade.util.Utilities;
import com.nearme.themespace.util.StatisticEventUtils;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;

public class UpgradeDetailInfoDialog {

	private AlertDialog mAlertDialog;

	/**
	 * Supplied by the caller and attached unchanged as the negative button's handler.
	 */
	private OnClickListener mOnCancelListener;

	private UpgradeInfo mUpgradeInfo;

	private Activity mActivity;

	public UpgradeDetailInfoDialog(Activity activity, UpgradeInfo upInfo,
								   OnClickListener onCancelListener) {
		mActivity = activity;
		mUpgradeInfo = upInfo;
		mOnCancelListener = onCancelListener;
		initDialog();
	}

	private void initDialog() {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.upgrade_dialog_upgrade_info, null);
		UpgradeManager upgradeManager = UpgradeManager
				.getInstance(mActivity.getApplicationContext());

		ImageView imgIcon = (ImageView) view
				.findViewById(R.id.upgrade_info_img_icon);
		imgIcon.setImageDrawable(Utilities.getAppIcon(mActivity));

		TextView tvName = (TextView) view
				.findViewById(R.id.upgrade_info_tv_app_name);
		tvName.setText(upgradeManager.getAppName());

		TextView tvSize = (TextView) view
				.findViewById(R.id.upgrade_info_tv_new_size);
		tvSize.setText(mActivity.getString(R.string.upgrade_upgrade_size,
				Utilities.formatSize(mUpgradeInfo.getDownloadFileSize())));

		TextView tvVersion = (TextView) view
				.findViewById(R.id.upgrade_info_tv_new_version);
		tvVersion.setText(mActivity.getString(R.string.upgrade_app_version,
				mUpgradeInfo.versionName));

		TextView tvComment = (TextView) view
				.findViewById(R.id.upgrade_info_tv_comment);
		// Flag value 2 selects the force-upgrade label; every other value uses the regular label,
		// and both are formatted with the same comment text.
		if (mUpgradeInfo.upgradeFlag == 2) {
			tvComment
					.setText(mActivity.getString(
							R.string.upgrade_dialog_force_upgrade_label,
							mUpgradeInfo.upgradeComment));
		} else {
			tvComment.setText(mActivity.getString(
					R.string.upgrade_dialog_upgrade_label,
					mUpgradeInfo.upgradeComment));
		}

		mAlertDialog = new AlertDialog.Builder(mActivity,
				R.style.Theme_ColorSupport_Dialog)
				.setPositiveButton(R.string.upgrade_update_now,
						new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								StatisticEventUtils.onEvent(mActivity,"upgrade_immediately_click");
								Intent intent = new Intent(mActivity,
										UpgradeDetailActivity.class);
								// After this handler returns, the AlertDialog dismisses itself,
								// and the dismiss listener below then finishes mActivity right
								// after the new screen is started.
								intent.putExtra("is_need_start_download", true);
								mActivity.startActivity(intent);
							}
						}).setNegativeButton(R.string.upgrade_update_later,
						mOnCancelListener).setView(view).setCancelable(false).create();
		mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, whichever button caused it, so closing the prompt
				// always ends the hosting Activity.
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});

		mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Consumes both the down and up events of the back key, so back never closes the
				// dialog; together with setCancelable(false), only the two buttons can close it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		mAlertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns the dialog built in the constructor, not yet shown; every call returns the same
	 * instance.
	 */
	public Dialog getDialog() {
		return mAlertDialog;
	}
}
