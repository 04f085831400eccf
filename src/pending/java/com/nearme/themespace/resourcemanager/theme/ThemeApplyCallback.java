/*
 * Adapts the confirm dialog's action callback to ThemeApplier. On confirm, it applies the stored
 * package's theme on a background thread, passing the stored flags and uiArg unchanged with the
 * third and fourth booleans set.
 */
package com.nearme.themespace.resourcemanager.theme;

import com.nearme.themespace.ui.ThemeConfirmDialog;

final class ThemeApplyCallback implements ThemeConfirmDialog.OnActionListener {
	final ThemeApplier applier;
	final String packageName;
	final int themeFlags;
	final int uiArg;

    ThemeApplyCallback(ThemeApplier applier, String packageName,
			int themeFlags, int uiArg) {
		this.applier = applier;
		this.packageName = packageName;
		this.themeFlags = themeFlags;
		this.uiArg = uiArg;
	}

	@Override
	public final void onAction() {
		applier.applyThemeInThread(applier.context, packageName, false,
				false, true, true, false, themeFlags, uiArg);
	}
}
