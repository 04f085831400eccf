/*
 * Maps the selected dialog item to applying the theme again. Item 0 clears flag bit 0 and applies
 * with the last boolean set, and item 1 sets bit 0 and applies with it cleared. Each of those
 * stores the new flags in the shared stat parameters and reports its own stat event.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.DialogInterface;

import com.nearme.themespace.util.StatUtils;

final class LockPictorialOptionsClickListener implements DialogInterface.OnClickListener {
	final ThemeApplier applier;
	final int themeFlags;
	final String packageName;
	final int uiArg;

	LockPictorialOptionsClickListener(ThemeApplier applier, int themeFlags,
			String packageName, int uiArg) {
		this.applier = applier;
		this.themeFlags = themeFlags;
		this.packageName = packageName;
		this.uiArg = uiArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// Clearing bit 0 keeps the other bits, so flags 15 become 14 and 14 stays 14.
			int nextFlags = themeFlags & (~1);
			applier.applyThemeInThread(applier.context, packageName, false, false,
					false, false, true, nextFlags, uiArg);
            applier.statParams.put("theme_split", String.valueOf(nextFlags));
            StatUtils.onStat(applier.context, "2022",
                    "208", applier.statParams, 1);
		} else if (which == 2) {
		} else if (which == 1) {
			int nextFlags = themeFlags | 1;
			applier.applyThemeInThread(applier.context, packageName, false, false,
					false, false, false, nextFlags, uiArg);
            applier.statParams.put("theme_split", String.valueOf(nextFlags));
            StatUtils.onStat(applier.context, "2022",
                    "209", applier.statParams, 1);
		}
	}
}
