/*
 * Handles a dialog button press without applying any theme. It only stores the current theme flags
 * in the applier's shared stat parameters and reports a stat event.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.DialogInterface;

import com.nearme.themespace.util.StatUtils;

final class LockPictorialCancelListener implements DialogInterface.OnClickListener {
	final ThemeApplier applier;
	final int themeFlags;

    LockPictorialCancelListener(ThemeApplier applier, int themeFlags) {
		this.applier = applier;
		this.themeFlags = themeFlags;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		applier.statParams.put("theme_split", String.valueOf(themeFlags));
		StatUtils.onStat(applier.context, "2022",
				"211", applier.statParams, 1);
	}
}
