/*
 * Handles a two-item dialog. Item 0 opens the system screen for setting a new device password.
 * Item 1 applies the theme in the background with the second and fourth booleans set and the
 * stored flags unchanged.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.DialogInterface;
import android.content.Intent;

final class PasswordSettingClickListener implements DialogInterface.OnClickListener {
	final ThemeApplier applier;
	final String packageName;
	final int themeFlags;
	final int uiArg;

    PasswordSettingClickListener(ThemeApplier applier,
			String packageName, int themeFlags, int uiArg) {
		this.applier = applier;
		this.packageName = packageName;
		this.themeFlags = themeFlags;
		this.uiArg = uiArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			try {
				Intent intent = new Intent(
						"android.app.action.SET_NEW_PASSWORD");
				// The new-task flag lets startActivity work when applier.context is not an
				// Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				applier.context.startActivity(intent);
			} catch (Exception e) {
			}
		} else if (which == 1) {
			applier.applyThemeInThread(applier.context, packageName,
					false, true, false, true, false, themeFlags, uiArg);
		}
	}
}
