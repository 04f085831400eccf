/*
 * Applies one theme off the UI thread, and the applier's isApplying flag lets only one application
 * run at a time. The default-theme name is applied directly. Any other package is first checked
 * with ThemeInstaller, installed if needed, and then applied by its resolved product id. Runs that
 * pass the busy check and finish normally report their outcome through sendApplyMessage, and the
 * finally block always clears the busy flags.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;

import com.nearme.themespace.R;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;

final class ApplyThemeByPathTask implements Runnable {
	final ThemeApplier applier;
	final String packageName;
	final Context context;
	final boolean checkGlobal;
	final boolean checkEngine;
	final boolean checkUnlock;
	final boolean checkPictorial;
	final boolean skipLockSetup;
	final int themeFlags;
	final int uiArg;

    ApplyThemeByPathTask(ThemeApplier applier, String packageName,
			Context context, boolean checkPictorial) {
		this.applier = applier;
		this.packageName = packageName;
		this.context = context;
		// The single constructor fixes uiArg, themeFlags and three of the check flags; only
		// checkPictorial comes from the caller.
		this.uiArg = 4;
		this.themeFlags = 15;
		this.checkGlobal = true;
		this.checkEngine = true;
		this.checkUnlock = true;
		this.checkPictorial = checkPictorial;
		this.skipLockSetup = false;
	}

	@Override
	public final void run() {
		// The owner flag records whether this run set isApplying, so finally clears the flag only
		// when this run took it.
		boolean owner = false;
		try {
			// The check and the set happen under the class lock, so two tasks cannot both see
			// false and both start.
			synchronized (ThemeApplier.class) {
				if (applier.isApplying.get()) {
					ThemeLog.logWarn("ApplyTheme",
							"applyThemeByPathInThread, previous theme is applying...");
					return;
				} else {
					applier.isApplying.set(true);
					owner = true;
				}
			}

			int result = 0;
			if ("Defult_Theme".equals(packageName)) {
				applier.applyDefaultTheme(uiArg);
				applier.sendApplyMessage(0, null, themeFlags, uiArg);
				return;
			}

			ThemeInstaller.ThemeInstallResult installResult = ThemeInstaller
					.resolveInstallResult(context, packageName);
			if (!installResult.installed) {
				applier.sendApplyMessage(
						2,
						context.getResources().getString(
								R.string.theme_installing), themeFlags, uiArg);
				// If nothing is installed and the package name is empty, the result is -12 and no
				// install is tried.
				if (StringUtils2
						.isEmpty(packageName)) {
					result = -12;
				} else {
					applier.sendApplyMessage(-14, packageName,
							themeFlags, uiArg);
					int installResultCode = ThemeInstaller
							.installThemeFile(context, packageName, false);
					if (installResultCode < 0) {
						ThemeLog.logWarn("ApplyTheme",
								"applyThemeByPathInThread installResult : "
										+ installResultCode);
						result = -13;
					}
				}
			}

			// A negative result skips applying but still reaches the final message with that code.
			if (result >= 0) {
				if (StringUtils2
						.isNotEmpty(installResult.productId)) {
					result = applier.applyTheme(applier.context,
							installResult.productId, checkGlobal,
							checkEngine, checkUnlock, checkPictorial,
							skipLockSetup, true, themeFlags, uiArg);
				}
			}

			ThemeLog.logDebug("ApplyTheme",
					"applyThemeInThread result : " + result);
			applier.sendApplyMessage(result, installResult.productId,
					themeFlags, uiArg);
		} finally {
			ThemeApplyService.applying = false;
			synchronized (ThemeApplier.class) {
				if (owner) {
					applier.isApplying.set(false);
				}
			}
		}
	}
}
