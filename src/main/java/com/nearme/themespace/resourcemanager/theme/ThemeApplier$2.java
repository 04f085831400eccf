/*
 * Applies a packaged theme on a background thread. "Defult_Theme" resets wallpaper, ringtones,
 * keyguard and widgets to defaults without clearing the theme data directory. Any other path is
 * looked up with ThemeInstaller. If the theme is not installed, ThemeApplier.installThemeFile
 * unpacks it, and ThemeApplier.applyTheme then applies the package found by that lookup. The
 * finally block clears both applying flags and schedules the service's exit, whatever the outcome.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.util.Log;

import com.heytap.wallpapersetter.WallpaperSetter;
import com.heytap.wallpapersetter.WallpaperSetter.WallpaperType;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.unlock.ColorWidgetUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.common.util.AppUtil;

final class ThemeApplier$2 implements Runnable {
	final ThemeApplier applier;
	final String themePath;
	final boolean checkEngineInstalled;
	final boolean checkLockPermission;
	final boolean keepLockState;
	final int themeFlags;

	ThemeApplier$2(ThemeApplier applier, String themePath) {
		this.applier = applier;
		this.themePath = themePath;
		// The constructor fixes all apply options. Engine installation and lock permission are
		// checked, the lock state is not forced, and flags 15 set bits 1, 2, 4 and 8, which
		// moveFileToDataThemeDir maps to lock screen, icons, wallpaper and other resources.
		this.checkEngineInstalled = true;
		this.checkLockPermission = true;
		this.keepLockState = false;
		this.themeFlags = 15;
	}

	@Override
	public final void run() {
		try {
			int result = 0;
			if ("Defult_Theme".equals(themePath)) {
				WallpaperUtil.clearWallpaper(applier.context);
				if (SystemSettingsCompat.getSystemInt(applier.context.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
					ThemeApplier.restoreRingtones(applier.context);
				}
				LockUtil.setDefaultKeyguardWallpaper(applier.context);
				if (LockPictorialUtil.isPictorialOn(applier.context) && !AppUtil.isOversea()) {
					LockPictorialUtil.setPictorialEnabled(applier.context, true);
				}
				ColorWidgetUtils.clearWidgetDir();
				SystemSettingsCompat.putSystemString(applier.context.getContentResolver(),
						"persist.sys.oppo.theme_uuid", "-1");
				WallpaperSetter.getInstance(applier.context.getApplicationContext()).setWallpaperName(WallpaperType.ALL, "default_wallpaper");
			} else {
				// The package name used below comes from this query, which runs before any
				// installation. A theme installed in this run is applied only if the query had
				// already returned a name.
				ThemeInstaller.InstallResult installResult = ThemeInstaller.getInstance().queryInstallResult(themePath);
				Log.d("ApplyColorTheme", "isThemeInstalled " + installResult.installed +
						" " + installResult.packageName);
				if (!installResult.installed) {
					if (StringUtil.isEmpty(themePath)) {
						result = -12;
					} else {
						Context context = applier.context;
						// Any negative install code, for example -6 when the same path is already
						// being installed, becomes result -13. That result blocks the applyTheme
						// call below.
						int installCode = ThemeApplier.installThemeFile(themePath);
						if (installCode < 0) {
							TSpaceLog.logToFile("ApplyColorTheme", "applyThemeByPathInThread installResult : " + installCode);
							result = -13;
						} else {
							result = 0;
						}
					}
				}
				// applyTheme runs inside this log argument, and its return code is only logged.
				// When result is negative or the package name is empty, the install result is
				// logged instead and nothing is applied.
				Log.d("ApplyColorTheme", "applyThemeInThread result : " + (result >= 0 && StringUtil.isNotEmpty(installResult.packageName) ?
						applier.applyTheme(installResult.packageName, this.checkEngineInstalled, checkLockPermission, this.keepLockState, this.themeFlags, themePath) : result));
			}
		} catch (Exception e) {
			Log.w("ApplyColorTheme", "applyThemeByPathInThread -- Exception e = " + e);
		} finally {
			// This runs even after an exception, so a failed apply still frees the applier for the
			// next request and lets the service exit.
			ThemeApplyService.applying = false;
			synchronized (ThemeApplier.class) {
				applier.isApplying.set(false);
			}
			ThemeApplyService.scheduleExit();
		}
	}
}
