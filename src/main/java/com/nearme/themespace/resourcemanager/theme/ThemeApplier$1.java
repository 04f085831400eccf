/*
 * Applies a ROM-style theme archive on a background thread, or resets to defaults when the path is
 * "Defult_Theme". It reads the theme's metadata, rejects archives built for another OS version
 * and, on the first boot after an OTA, reapplies only the theme already recorded in
 * "persist.sys.oppo.theme_uuid". The full path clears the theme data directory and calls
 * ThemeApplier.unzipRomTheme; the same-theme OTA path keeps the directory and calls unzipOtaTheme
 * to repair only the icon and launcher packages. On success it records the applied theme and sends
 * the switch-skin command. Whatever happens, the finally block releases the applying flags that
 * ThemeApplier set before starting this thread.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.wallpaper.TraceUtil;
import com.heytap.wallpapersetter.WallpaperSetter;
import com.heytap.wallpapersetter.WallpaperSetter.WallpaperType;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.unlock.ColorWidgetUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.globallock.WidgetLockUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.WallpaperUtil;

import java.io.File;
import com.nearme.common.util.AppUtil;

final class ThemeApplier$1 implements Runnable {
	final ThemeApplier applier;
	final File themeFile;
	final String themePath;
	final boolean isFromFirstOta;
	final boolean isFrom911;
	/**
	 * The constructor fixes both flags below to true. initialized is passed to unzipRomTheme as
	 * its isSystemRomTheme argument and to saveThemeAppliedFlag, and its negation, false, goes to
	 * sendSwitchSkinCmd.
	 */
	final boolean initialized;
	final boolean shouldScheduleExit;

	ThemeApplier$1(ThemeApplier applier, File file, String themePath, boolean isFromFirstOta, boolean isFrom911) {
		this.applier = applier;
		this.themeFile = file;
		this.themePath = themePath;
		this.isFromFirstOta = isFromFirstOta;
		this.isFrom911 = isFrom911;
		this.initialized = true;
		shouldScheduleExit = true;
	}

	@Override
	public final void run() {
		try {
			try {
				ThemeInfo themeInfo = null;
				// set when the current theme already matches after the first OTA boot
				boolean shouldSkipUnzip = false;
				// The file can be missing only for "Defult_Theme", because the caller exits the
				// process for any other missing path. In that case themeInfo stays null and no
				// checks run.
				if (themeFile.exists() && !"Defult_Theme".equals(themePath)) {
					themeInfo = ThemeInfoParser.parseFromZip(themeFile.getAbsolutePath());
					if (themeInfo == null) {
						Log.w("ApplyColorTheme", "applyColorThemeByPathInThread, themeInfo is null");
						return;
					}
					// An empty editorVersion passes. A non-empty one must equal the running OS
					// version exactly, or nothing is cleared or applied.
					if (!TextUtils.isEmpty(themeInfo.editorVersion) && !themeInfo.editorVersion.equals(StatusBarUtil.getOsVersion())) {
						Log.w("ApplyColorTheme", "applyColorThemeByPathInThread, ThemeOSVersion is diff, themeInfo.mEditorVersion = " + themeInfo.editorVersion);
						return;
					}
					// After the first OTA boot, only the theme already recorded in system settings
					// may be reapplied. If none is recorded, or the recorded value is "-1",
					// nothing happens.
					if (isFromFirstOta) {
						String curThemeUuid = SystemSettingsCompat.getSystemString(applier.context.getContentResolver(),
								"persist.sys.oppo.theme_uuid");
						if (StringUtil.isEmpty(curThemeUuid) || "-1".equals(curThemeUuid)) {
							Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread, not apply theme before, curThemeUUID:" + curThemeUuid);
							return;
						} else if (curThemeUuid.equals(themeInfo.uuid)) {
							Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread total, same theme = " + curThemeUuid);
							shouldSkipUnzip = true;
						} else if (curThemeUuid.contains(";")) {
							String[] parts = curThemeUuid.split(";");
							if (parts.length < 4) {
								Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread, theme not match 1 pkg:" + themeInfo.uuid + ", curThemeUUID:" + curThemeUuid);
								return;
							} else if ("-1".equals(parts[1])) {
								Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread part, same theme = " + curThemeUuid);
								shouldSkipUnzip = true;
							} else {
								Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread part not match, pkg:" + themeInfo.uuid + ", curThemeUUID:" + curThemeUuid);
								return;
							}
						} else {
							Log.w("ApplyColorTheme", "fromFirstOTA applyColorThemeByPathInThread, theme not match 2 pkg:" + themeInfo.uuid + ", curThemeUUID:" + curThemeUuid);
							return;
						}
					}
				}
				// Clearing happens before the branch below, so both the default reset and a full
				// unzip start from an empty theme data directory. The OTA repair path keeps the
				// existing files because it only fills in missing packages.
				if (!shouldSkipUnzip) {
					Context applyContext = applier.context;
					String themeDirPath = ThemePaths.themeDataRoot;
					PathUtil.clearTheme(applyContext, themeDirPath);
					WidgetLockUtil.clearWidgetProvider();
				}
				// Resetting to defaults clears the wallpaper and restores ringtones only if a
				// theme had set them. It also resets the keyguard wallpaper and widgets, writes
				// "-1" as the theme uuid and names the wallpaper "default_wallpaper".
				if (themePath.equals("Defult_Theme")) {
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
				} else if (!shouldSkipUnzip) {
					// Because initialized is always true here, unzipRomTheme applies the archive's
					// ringtones only when isFrom911 is set. Any non-zero result stops the run
					// before the applied flag is saved or the skin command is sent.
					int ret = applier.unzipRomTheme(applier.context, themePath, this.isFrom911, this.initialized);
					if (ret != 0) {
						Log.w("ApplyColorTheme", "applyColorThemeByPathInThread, apply fail, ret = " + ret);
						return;
					}
					try {
						// Lock pictorial stays enabled unless the theme's metadata disables it. A
						// failure here is logged and does not stop the apply.
						new LockUtil(applier.context, LockUtil.getDefaultLockPackage(applier.context)).setUnlockType(false);
						if (themeInfo != null && themeInfo.disableLockPictorial) {
							LockPictorialUtil.setPictorialEnabled(applier.context, false);
						} else {
							LockPictorialUtil.setPictorialEnabled(applier.context, true);
						}
					} catch (Exception e) {
						Log.w("ApplyColorTheme", "applyColorThemeByPathInThread -- Exception e = " + e);
					}
				} else {
					// unzipOtaTheme returns 0 only when it re-extracted at least one package. If
					// both icon and launcher packages were already intact, this returns early
					// without saving the applied flag.
					int ret = ThemeApplier.unzipOtaTheme(themePath);
					if (ret != 0) {
						return;
					}
				}
				if (applier.context != null) {
					boolean enableLauncherApplyEffect;
					// For the default theme, themeInfo is null. The launcher apply effect is then
					// turned off and the Global "applied_default_theme_package_name" setting is
					// left unchanged.
					if (themeInfo != null) {
						enableLauncherApplyEffect = themeInfo.enableLauncherApplyEffect;
						Settings.Global.putString(applier.context.getContentResolver(),
								"applied_default_theme_package_name", themeInfo.uuid);
					} else {
						Log.w("ApplyColorTheme", "applyColorThemeByPathInThread, enableLauncherApplyEffect, themeInfo is null");
						enableLauncherApplyEffect = false;
					}

					ThemeUtilities.saveThemeAppliedFlag(applier.context, this.initialized, themePath, enableLauncherApplyEffect);
				}
				ThemeUtilities.sendSwitchSkinCmd(applier.context, !this.initialized);
				TraceUtil.getInstance(applier.context).info("ApplyColorTheme", "applyThemeByPathInThread, apply success!");
			} catch (Throwable th2) {
				Log.w("ApplyColorTheme", "applyColorThemeByPathInThread -- Throwable t = " + th2);
			}

		} finally {
			// These resets run on every exit path, including the early returns above. A later
			// apply request is accepted only after isApplying is cleared under the same class lock
			// that ThemeApplier uses to set it.
			ThemeApplyService.applying = false;
			synchronized (ThemeApplier.class) {
				applier.isApplying.set(false);
			}
			TraceUtil.getInstance(applier.context).stopTrace();
			if (this.shouldScheduleExit) {
				ThemeApplyService.scheduleExit();
			}
		}
	}
}
