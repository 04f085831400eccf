/*
 * Handles the button result of the dialog shown when turning personalized recommendation off. For
 * which == -1 or -2 it dismisses the builder's dialog, runs the matching action (keep enabled or
 * disable) if given, and sends a statistic with action "0" or "1"; any other result does nothing.
 * -1 and -2 equal Android's DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
 */
package com.nearme.themespace.activities;

import android.app.Dialog;

import com.heytap.nearx.theme1.com.color.support.widget.SecurityAlertDialog;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.util.StatisticsUtil2;
import com.brivozo.theme.NearPermissionDialog;

import java.util.HashMap;
import java.util.Map;

final class PersonalizedRecommendationSettingActivity$3 implements SecurityAlertDialog.OnResultListener {
	/**
	 * Read at click time, so the dialog created from this builder is the one dismissed.
	 */
	final NearPermissionDialog.NearPermissionDialogBuilder builder;
	final Runnable keepEnabledAction;
	final Runnable disableAction;

	PersonalizedRecommendationSettingActivity$3(NearPermissionDialog.NearPermissionDialogBuilder builder,
	                                                   Runnable trueAction,
	                                                   Runnable falseAction) {
		this.builder = builder;
		this.keepEnabledAction = trueAction;
		this.disableAction = falseAction;
	}

	@Override
	public void onResult(int which, boolean isChecked) {
		Map<String, String> map1 = new HashMap<>();
		if (which == -1) {
			// 保持开启
			Dialog currentDialog = builder.getDialog();
			if (currentDialog != null) {
				currentDialog.dismiss();
			}
			if (keepEnabledAction != null) {
				keepEnabledAction.run();
			}
			map1.put("action", "0");
			StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1139", map1, 2);
		} else if (which == -2) {
			// 确定关闭
			Dialog currentDialog = builder.getDialog();
			if (currentDialog != null) {
				currentDialog.dismiss();
			}
			if (disableAction != null) {
				disableAction.run();
			}
			map1.put("action", "1");
			StatisticsUtil2.sendStat(ThemeApp.appContext, "2025", "1139", map1, 2);
		}
	}
}
