/*
 * Handles a dialog button press by applying the package's theme again on a background thread with
 * the lowest flag bit set. It then stores the chosen flags in the applier's shared stat parameters
 * and reports a stat event.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.DialogInterface;

import com.nearme.themespace.util.StatUtils;

final class ApplyLockPictorialClickListener implements DialogInterface.OnClickListener {
    final ThemeApplier applier;
    final int themeFlags;
    final String packageName;
    final int uiArg;

    ApplyLockPictorialClickListener(ThemeApplier applier, int themeFlags, String packageName, int uiArg) {
        this.applier = applier;
        this.themeFlags = themeFlags;
        this.packageName = packageName;
        this.uiArg = uiArg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Setting bit 0 keeps the other bits, so flags 14 become 15 and 15 stays 15.
        int nextFlags = themeFlags | 1;
        applier.applyThemeInThread(applier.context, packageName, false, false, false, false,
                false, nextFlags, uiArg);
        applier.statParams.put("theme_split", String.valueOf(nextFlags));
        StatUtils.onStat(applier.context, "2022",
                "210", applier.statParams, 1);
    }
}
