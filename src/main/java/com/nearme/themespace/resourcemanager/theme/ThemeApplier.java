/*
 * Coordinates applying themes on the device. It keeps one instance bound to a storage-appropriate
 * context and a flag that rejects overlapping requests. Two entry points validate the path, set
 * the flag and start a worker (ThemeApplier$1 for ROM archives, ThemeApplier$2 for packaged
 * themes); the worker clears the flag when it finishes. The archive path extracts entries,
 * wallpapers, keyguard colour and ringtones into ThemePaths.themeDataRoot and writes system
 * settings. The packaged path checks the description and resource, copies the selected resource
 * types into the theme data directory and applies the lock screen according to the theme's lock
 * state. Zip extraction and file copies share guards that keep destinations inside their target
 * folder.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.UserManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.heytap.wallpaper.TraceUtil;
import com.heytap.wallpapersetter.WallpaperSetter;
import com.heytap.wallpapersetter.WallpaperSetter.WallpaperType;
import com.nearme.common.util.AppUtil;
import com.nearme.themeplatform.FileModeUtils;
import com.nearme.themeplatform.ThemePlatformChecker;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.apply.WallpaperInstaller;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.ResourcePaths;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.services.ThemeApplyService;
import com.nearme.themespace.settings2.SettingsHelper.SystemSettingsCompat;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.unlock.ColorWidgetUtils;
import com.nearme.themespace.unlock.LockUtil;
import com.nearme.themespace.unlock.globallock.WidgetLockUtil;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.IbimuyuLockUtil;
import com.nearme.themespace.util.LockPictorialUtil;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.VlifeLockUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeApplier {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile ThemeApplier instance = null;

	/**
	 * Paths currently inside installThemeFile. Access is guarded by the ThemeInstaller class lock,
	 * and a path is added once and removed on every return after it was added.
	 */
	private static List<String> installingThemePaths = new ArrayList<>();
	final Context context;

	/**
	 * True while a worker thread is applying a theme. It is set and cleared under the ThemeApplier
	 * class lock so that two entry points cannot both start a worker.
	 */
	public final AtomicBoolean isApplying = new AtomicBoolean(false);
	/**
	 * Created on the thread that builds the singleton and passed to LockScreenApplier when a lock
	 * stream is applied.
	 */
	private final Handler handler = new Handler();

	private ThemeApplier(Context context) {
		// When direct boot is supported, or on Android N and later while the user is still locked,
		// the applier works through device-protected storage so that it can run before first
		// unlock. Otherwise it uses the given context.
		if (StatusBarUtil.isDirectBootSupported()) {
			this.context = context.createDeviceProtectedStorageContext();
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			UserManager userManager = (UserManager) context.getSystemService("user");
			if (userManager != null && !userManager.isUserUnlocked()) {
				this.context = context.createDeviceProtectedStorageContext();
				Log.d("ApplyColorTheme", "applyThemeByPathInThread, isUserUnlocked is false");
				return;
			}

			this.context = context;
			return;
		}

		this.context = context;
	}

	public static ThemeApplier getInstance() {
		if (instance == null) {
			synchronized (ThemeApplier.class) {
				if (instance == null) {
					instance = new ThemeApplier(AppUtil.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Accepts only one apply at a time: a second request while isApplying is true is logged and
	 * dropped. An empty path, or a missing file other than "Defult_Theme", ends the whole process
	 * with System.exit(0) instead of starting the worker.
	 */
	public final void applyThemeFromRequest(ThemeApplyService.ThemeApplyParams themeApplyParams) {
		String themeFilePath = themeApplyParams.themeFilePath;
		boolean isFromFirstOta = themeApplyParams.isFromFirstOta;
		boolean isFrom911 = themeApplyParams.isFrom911;
		synchronized (ThemeApplier.class) {
			if (this.isApplying.get()) {
				Log.w("ApplyColorTheme", "applyThemeByPathInThread, previous theme is applying...");
				return;
			}
			this.isApplying.set(true);
		}
		if (TextUtils.isEmpty(themeFilePath)) {
			Log.d("ApplyColorTheme", "applyThemeByPathInThread, localThemePath empty");
			ThemeApplyService.applying = false;
			System.exit(0);
			return;
		}
		File file = new File(themeFilePath);
		if (!file.exists() && !"Defult_Theme".equals(themeFilePath)) {
			Log.d("ApplyColorTheme", "applyThemeByPathInThread, third party themeFile is not exist!");
			ThemeApplyService.applying = false;
			System.exit(0);
			return;
		}
		// The worker runs at maximum thread priority and clears isApplying in its finally block.
		Thread thread = new Thread(new ThemeApplier$1(this, file, themeFilePath, isFromFirstOta, isFrom911));
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	/**
	 * Returns 0 on success and -1 if the metadata cannot be parsed or any exception escapes.
	 * "persist.sys.skin" is written before parsing, so it holds the path even when this fails. The
	 * caller has already cleared the theme data directory, so every extracted file lands in a
	 * fresh tree. isSystemRomTheme is only consulted to decide whether to apply ringtones.
	 */
	int unzipRomTheme(Context context, String zipFilePath, boolean from911, boolean isSystemRomTheme) {
		ZipFile zipFile1 = null;
		ZipFile wallpaperZipFile = null;
		try {
			SystemSettingsCompat.putSystemString(context.getContentResolver(),
					"persist.sys.skin", zipFilePath);
			ThemeInfo themeInfo = ThemeInfoParser.parseFromZip(zipFilePath);
			if (themeInfo == null) {
				Log.w("ApplyColorTheme", "unZipRomThemeWithoutDialog -- info == null");
				return -1;
			}

			// The "wallpaper" entry is itself an archive: it is copied to themeDataRoot +
			// "wallpaper" and reopened. If the entry is missing, the wallpapers are left as they
			// are.
			zipFile1 = new ZipFile(zipFilePath);
			ZipEntry wallpaperZipEntry = zipFile1.getEntry("wallpaper");
			extractEntry(zipFile1, wallpaperZipEntry, ThemePaths.themeDataRoot, "wallpaper");
			if (wallpaperZipEntry != null) {
				wallpaperZipFile = new ZipFile(ThemePaths.themeDataRoot + "wallpaper");
				Log.d("ApplyColorTheme", "unzip wallpaper " + wallpaperZipFile);
				ZipEntry wallpaperEntry = ResourceUtil.getCurrentUsedResolutionEntry(wallpaperZipFile,
						"oppo_default_wallpaper");
				if (wallpaperEntry != null) {
					TraceUtil.getInstance(context).info("ApplyColorTheme", "applyWallpaper, defaultWallpaperEntry not null, applyWallpaperZipEntry");
					applyWallpaperEntry(context, wallpaperZipFile, wallpaperEntry);
				} else {
					TraceUtil.getInstance(context).info("ApplyColorTheme", "applyWallpaper, defaultWallpaperEntry is null, applyDefaultWallpaper");
					findAndApplyWallpaper(context, wallpaperZipFile);
				}

				// The keyguard wallpaper is taken from the wallpaper archive only for
				// system-prefixed themes that carry no "lockscreen/lockstyle" entry. Themes with
				// their own lock style keep the keyguard untouched here.
				boolean isSystemTheme = ThemeUtilities.isSystemThemePrefix(zipFilePath);
				if (isSystemTheme && zipFile1.getEntry("lockscreen/lockstyle") == null) {
					ZipEntry defaultKeyguardWallpaperEntry = ResourceUtil.getCurrentUsedResolutionEntry(wallpaperZipFile,
							"oppo_default_keyguard_wallpaper");
					if (defaultKeyguardWallpaperEntry != null) {
						InputStream inputStream = wallpaperZipFile.getInputStream(defaultKeyguardWallpaperEntry);
						if (inputStream != null) {
							try {
								Bitmap defaultKeyguardWallpaperBitmap = BitmapFactory.decodeStream(inputStream);
								if (defaultKeyguardWallpaperBitmap != null) {
									TraceUtil.getInstance(context).info("ApplyColorTheme", "unZipRomThemeWithoutDialog, defaultKeyguardWallpaperBitmap size=" + defaultKeyguardWallpaperBitmap.getAllocationByteCount());
									WallpaperSetter.getInstance(context).setKeyguardWallpaperBitmap(defaultKeyguardWallpaperBitmap, true, false);
									ZipFile com_android_keyguard_apk = null;
									InputStream colorsInputStream = null;
									try {
										ZipEntry keyguardApkEntry = zipFile1.getEntry("com.android.keyguard");
										if (keyguardApkEntry != null) {
											extractEntry(zipFile1, keyguardApkEntry, ThemePaths.themeDataRoot, "com.android.keyguard");
											com_android_keyguard_apk = new ZipFile(ThemePaths.themeDataRoot + "com.android.keyguard");
											ZipEntry coloursEntry = com_android_keyguard_apk.getEntry("assets/colors.xml");
											if (coloursEntry != null) {
												colorsInputStream = com_android_keyguard_apk.getInputStream(coloursEntry);
												int textColor = ResourceUtil.getKeyguardTextColor(colorsInputStream);
												WallpaperSetter.getInstance(context).setKeyguardTextColor(textColor);
											}
										}
									} catch (Exception e) {
										Log.w("ApplyColorTheme", "setKeyguardTextColor, e = " + e);
									} finally {
										if (colorsInputStream != null) {
											try {
												colorsInputStream.close();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										if (com_android_keyguard_apk != null) {
											try {
												com_android_keyguard_apk.close();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

									}
									defaultKeyguardWallpaperBitmap.recycle();
								} else {
									TraceUtil.getInstance(context).info("ApplyColorTheme", "unZipRomThemeWithoutDialog, defaultKeyguardWallpaperBitmap is null");
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								inputStream.close();
							}
						} else {
							TraceUtil.getInstance(context).info("ApplyColorTheme", "unZipRomThemeWithoutDialog, defaultKeyguardWallpaperInputStream is null");
						}
					} else {
						TraceUtil.getInstance(context).info("ApplyColorTheme", "unZipRomThemeWithoutDialog, defaultKeyguardWallpaperEntry is null");
					}
				}

				wallpaperZipFile.close();
			}

			// Ringtones left by an earlier theme (flag value 1) are reset to the device defaults
			// before this theme's own ringtones may be applied below.
			if (SystemSettingsCompat.getSystemInt(context.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
				restoreRingtones(context);
			}
			if (themeInfo.packageList.size() == 0) {
				Log.w("ApplyColorTheme", "unzip package list 0");
			} else {
				int packageListSize = themeInfo.packageList.size();
				for (int i = 0; i < packageListSize; i++) {
					String packageName = themeInfo.packageList.get(i);
					try {
						ZipEntry packageZipEntry = zipFile1.getEntry(packageName);
						Log.d("ApplyColorTheme", "1 unzip package:" + packageName + " " + packageZipEntry);
						if (packageZipEntry != null) {
							extractEntry(zipFile1, packageZipEntry, ThemePaths.themeDataRoot, packageName);
						} else {
							continue;
						}
					} catch (Exception e) {
						Log.w("ApplyColorTheme", "1 unzip package:" + packageName + " exception:" + e.getMessage());
						e.printStackTrace();
					}
					// Each listed package gets a second extraction attempt when nothing exists at
					// its destination after the first. This covers a first attempt that threw
					// before the file was created. An entry absent from the archive skips both
					// attempts through the continue above.
					File packageDir = new File(ThemePaths.themeDataRoot + packageName);
					if (!packageDir.exists()) {
						try {
							ZipEntry packageZipEntryRetry = zipFile1.getEntry(packageName);
							Log.d("ApplyColorTheme", "2 unzip package:" + packageName + " " + packageZipEntryRetry);
							if (packageZipEntryRetry != null) {
								extractEntry(zipFile1, packageZipEntryRetry, ThemePaths.themeDataRoot, packageName);
							}
						} catch (Exception e) {
							Log.w("ApplyColorTheme", "2 unzip package:" + packageName + " exception:" + e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}
			SystemSettingsCompat.putSystemString(this.context.getContentResolver(),
					"persist.sys.oppo.theme_uuid", themeInfo.uuid);
			// From ThemeApplier$1, isSystemRomTheme is always true, so ringtones are applied only
			// for a 911 request. That request first waits 4 seconds, and only if the archive has
			// "ringtones/ringtones.xml".
			if (from911 || !isSystemRomTheme) {
				ZipEntry ringtonesEntry = zipFile1.getEntry("ringtones/ringtones.xml");
				if (ringtonesEntry != null) {
					if (from911) {
						Thread.sleep(4000);
					}
					applyRingtones(context, zipFile1);
				}
			}
			return 0;
		} catch (Exception exception) {
			Log.w("ApplyColorTheme", "unZipRomThemeWithoutDialog -- Exception e = " + exception);
			exception.printStackTrace();
			return -1;
		} finally {
			if (zipFile1 != null) {
				try {
					zipFile1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (wallpaperZipFile != null) {
				try {
					wallpaperZipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Extracts with no extra permission on a newly created root folder. Ringtones pass
	 * needFileMode = true through extractEntryInFolder instead.
	 */
	private static void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String sourceFolder, String destFolder) throws IOException {
		extractEntryInFolder(zipFile, zipEntry, sourceFolder, destFolder, false);
	}

	/**
	 * sourceFolder is the destination root and destFolder a name relative to it, joined by plain
	 * concatenation, so the root must end with a separator. A null entry, or a name that resolves
	 * outside the root (such as "../x"), returns silently. Callers such as unzipRomTheme rely on
	 * this by passing entries that may be null.
	 */
	private static void extractEntryInFolder(ZipFile zipFile, ZipEntry zipEntry, String sourceFolder, String destFolder, boolean needFileMode) throws IOException {
		if (zipEntry == null) {
			Log.w("ApplyColorTheme", "moveFile entry == null");
			return;
		}
		StringBuilder destFilePath = new StringBuilder();
		destFilePath.append(sourceFolder);
		destFilePath.append(destFolder);
		if (!isInsideFolder(sourceFolder, destFilePath.toString())) {
			Log.w("ApplyColorTheme", "moveFile, destination outside folder: " + destFolder);
			return;
		}
		File targetDir = new File(sourceFolder);
		if (!targetDir.exists()) {
			if (!targetDir.mkdirs()) {
				Log.w("ApplyColorTheme", "moveFile, folder.mkdirs fails");
			}
			if (needFileMode) {
				FileModeUtils.setDirPermission(targetDir);
			}
		}
		File destinationFile = new File(destFilePath.toString());
		// A new parent directory always gets directory permissions, but the root created above
		// gets them only when needFileMode is set. The new file's mode is set before any bytes are
		// written.
		if (!destinationFile.exists()) {
			File parentDir = destinationFile.getParentFile();
			if (!(parentDir == null || parentDir.exists())) {
				if (!parentDir.mkdirs()) {
					Log.w("ApplyColorTheme", "moveFile, parentFile.mkdirs fails");
				}
				FileModeUtils.setDirPermission(parentDir);
			}
			if (!destinationFile.createNewFile()) {
				Log.w("ApplyColorTheme", "moveFile, file.createNewFile fails");
			}
			FileModeUtils.setFilePermission(destFilePath.toString(), 493);
		}
		if (destinationFile.exists()) {
			InputStream zipInputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				zipInputStream = zipFile.getInputStream(zipEntry);
				fileOutputStream = new FileOutputStream(destinationFile);
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks until read returns 0 or -1. A failure during the copy
				// is printed and swallowed, so the caller cannot tell a partial file from a
				// complete one.
				while (true) {
					int read = zipInputStream.read(buffer);
					if (read <= 0) {
						break;
					}
					fileOutputStream.write(buffer, 0, read);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (zipInputStream != null) {
						zipInputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
	 * separator appended to the base stops a sibling such as "/data/themeX" from matching
	 * "/data/theme". A target equal to the base itself is rejected.
	 */
	private static boolean isInsideFolder(String folder, String path) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Applies every ringtone listed in "ringtones/ringtones.xml". Each entry tries "<type>.mp3",
	 * then "<type>.ogg". Notification and SMS sounds go to audio/notifications/, call rings to
	 * audio/ringtones/, and other types keep their entry name under the theme data root. Each
	 * extracted file is registered in MediaStore and its URI written to the matching system
	 * setting.
	 */
	private static void applyRingtones(Context context, ZipFile zipFile) throws Exception {
		ZipEntry ringtonesListEntry = zipFile.getEntry("ringtones/ringtones.xml");
		if (ringtonesListEntry != null) {
			try {
				// A copy of the list is saved as audio/ringtones.xml. A failure there is ignored
				// because the list is parsed straight from the archive on the next line.
				extractEntry(zipFile, ringtonesListEntry, ThemePaths.themeDataRoot, "audio/ringtones.xml");
			} catch (Throwable th) {
				th.printStackTrace();
			}
			ArrayList<RingtoneInfo> arrayList = RingtoneUtils.parseRingtoneList(zipFile.getInputStream(ringtonesListEntry));
			if (arrayList != null) {
				boolean hasRing = false;
				for (RingtoneInfo ringtoneInfo : arrayList) {
					String resourceType  = ringtoneInfo.getResourceType();
					String mp3FileName = resourceType  + ".mp3";
					String fileName = mp3FileName;
					ZipEntry ringtoneEntry = zipFile.getEntry("ringtones" + File.separator + fileName);
					String mimeType = "audio/mpeg";
					if (ringtoneEntry == null) {
						mimeType = "audio/ogg";
						fileName = resourceType  + ".ogg";
						ringtoneEntry = zipFile.getEntry("ringtones" + File.separator + fileName);
					}
					if (ringtoneEntry != null) {
						hasRing = true;
						String destDir;
						String ringtoneFilePath;
						if ("notificationring".equals(resourceType ) || "smsring".equals(resourceType )) {
							destDir = ThemePaths.themeDataRoot + "audio/notifications/";
							ringtoneFilePath = destDir + fileName;
							extractEntryInFolder(zipFile, ringtoneEntry, destDir, fileName, true);
						} else if ("callring".equals(resourceType )) {
							destDir = ThemePaths.themeDataRoot + "audio/ringtones/";
							ringtoneFilePath = destDir + fileName;
							extractEntryInFolder(zipFile, ringtoneEntry, destDir, fileName, true);
						} else {
							ringtoneFilePath = ThemePaths.themeDataRoot + ringtoneEntry.getName();
							extractEntry(zipFile, ringtoneEntry, ThemePaths.themeDataRoot, ringtoneEntry.getName());
						}
						DeviceFeatures.getInstance();
						// The display name is the English name on overseas devices and the default
						// name elsewhere. If the chosen name is empty, the resource type is used,
						// for example "callring".
						String name = DeviceFeatures.isOversea() ? ringtoneInfo.getEnglishName() : ringtoneInfo.getDefaultName();
						if (StringUtil.isEmpty(name)) {
							name = resourceType ;
						}
						String uriString = insertRingtoneUri(context, new File(ringtoneFilePath), name, mimeType);
						if ("notificationring".equals(resourceType )) {
							SystemSettingsCompat.putSystemString(context.getContentResolver(), "notification_sound", uriString);
						} else if ("smsring".equals(resourceType )) {
							SystemSettingsCompat.putSystemString(context.getContentResolver(), "oppo_sms_notification_sound", uriString);
							// Dual-SIM devices of either chipset family get the same URI on the
							// second SIM's setting too.
							if (DeviceFeatures.getInstance().isMtkGeminiSupported(context) || DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
								SystemSettingsCompat.putSystemString(context.getContentResolver(), "notification_sim2", uriString);
							}
						} else if ("callring".equals(resourceType )) {
							SystemSettingsCompat.putSystemString(context.getContentResolver(), "ringtone", uriString);
							if (DeviceFeatures.getInstance().isMtkGeminiSupported(context) || DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
								SystemSettingsCompat.putSystemString(context.getContentResolver(), "ringtone_sim2", uriString);
							}
						}
					}
				}
				Log.d("ApplyColorTheme", "applyRing, hasRing=" + hasRing);
				// Setting the flag to 1 lets a later default reset or theme apply know that
				// ringtones must be restored.
				if (hasRing) {
					SystemSettingsCompat.putSystemInt(context.getContentResolver(), "pref.is.apply.sound", 1);
				}
			}
		}
	}

	/**
	 * Returns a content URI for the file in MediaStore's internal audio table, matched by absolute
	 * path. A new row is inserted when none exists, and an existing row only gets its title
	 * updated when it differs. The result is null if the file is missing or the insert fails or
	 * returns null, and that null is then written into the ringtone setting.
	 */
	private static String insertRingtoneUri(Context context, File ringtoneFile, String ringtoneName, String mimeType) {
		Uri uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		if (StringUtil.isEmpty(ringtoneName)) {
			ringtoneName = ringtoneFile.getName();
		}
		Cursor cursor = context.getContentResolver().query(uri, null, "_data=?", new String[]{ringtoneFile.getAbsolutePath()}, null);
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}
			if (ringtoneFile.exists()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("_data", ringtoneFile.getAbsolutePath());
				contentValues.put("title", ringtoneName);
				contentValues.put("date_modified", Long.valueOf(ringtoneFile.lastModified() / 1000));
				contentValues.put("_size", Long.valueOf(ringtoneFile.length()));
				contentValues.put("mime_type", mimeType);
				try {
					Uri insertedUri = context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, contentValues);
					if (insertedUri != null) {
						return insertedUri.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		String oldName = cursor.getString(cursor.getColumnIndex("title"));
		if (!ringtoneName.equals(oldName)) {
			ContentValues titleValues = new ContentValues();
			titleValues.put("title", ringtoneName);
			context.getContentResolver().update(uri, titleValues, "_data=?", new String[]{ringtoneFile.getAbsolutePath()});
		}
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		Uri.Builder builder = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.buildUpon();
		cursor.close();
		// An existing row's URI is rebuilt from the internal audio URI plus its _id, for example
		// ".../audio/media/42".
		return ContentUris.appendId(builder, id).toString();
	}

	/**
	 * The bitmap is recycled right after it is handed to WallpaperSetter. A stream that fails to
	 * decode is only traced, and the desktop wallpaper stays unchanged.
	 */
	private static void applyWallpaperEntry(Context context, ZipFile zipFile, ZipEntry zipEntry) throws IOException {
		if (zipEntry != null) {
			InputStream inputStream = zipFile.getInputStream(zipEntry);
			if (inputStream != null) {
				try {
					Bitmap wallpaperBitmap = BitmapFactory.decodeStream(inputStream);
					if (wallpaperBitmap != null) {
						TraceUtil.getInstance(context).info("ApplyColorTheme", "applyWallpaper, wallpaperBitmap size=" + wallpaperBitmap.getAllocationByteCount());
						WallpaperSetter.getInstance(context).setDesktopWallpaper(context, wallpaperBitmap);
						wallpaperBitmap.recycle();
					} else {
						TraceUtil.getInstance(context).info("ApplyColorTheme", "applyWallpaper, wallpaperBitmap is null");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					inputStream.close();
				}
			} else {
				TraceUtil.getInstance(context).info("ApplyColorTheme", "applyWallpaper, wallpaperInputStream is null");
			}
		}
	}

	/**
	 * Fallback when no resolution-specific default wallpaper is found: applies the first entry
	 * whose name contains "oppo_default_wallpaper", in the zip's entry order, and stops. If no
	 * entry matches, nothing is applied.
	 */
	private static void findAndApplyWallpaper(Context context, ZipFile zipFile) throws IOException {
		String entryName;
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry zipEntry = entries.nextElement();
			if (!(zipEntry == null || TextUtils.isEmpty(entryName = zipEntry.getName()))) {
				if (entryName.contains("oppo_default_wallpaper")) {
					applyWallpaperEntry(context, zipFile, zipEntry);
					return;
				}
			}
		}
	}

	/**
	 * Copies the stored default sound values into the active notification, SMS and ringtone
	 * settings, including the second-SIM keys on dual-SIM devices. It then sets
	 * "pref.is.apply.sound" back to 0. The SMS sound is reset to the default notification sound,
	 * not to a separate SMS default. Any failure is only logged to file.
	 */
	public static void restoreRingtones(Context context) {
		try {
			ContentResolver resolver = context.getContentResolver();
			String defaultNotification = SystemSettingsCompat.getSystemString(resolver, "oppo_default_notification");
			SystemSettingsCompat.putSystemString(resolver, "notification_sound", defaultNotification);
			SystemSettingsCompat.putSystemString(resolver, "oppo_sms_notification_sound", defaultNotification);
			if (DeviceFeatures.getInstance().isMtkGeminiSupported(context) || DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
				SystemSettingsCompat.putSystemString(resolver, "notification_sim2", SystemSettingsCompat.getSystemString(resolver, "oppo_default_notification_sim2"));
			}
			SystemSettingsCompat.putSystemString(resolver, "ringtone", SystemSettingsCompat.getSystemString(resolver, "oppo_default_ringtone"));
			if (DeviceFeatures.getInstance().isMtkGeminiSupported(context) || DeviceFeatures.getInstance().isQualcommGeminiSupported(context)) {
				SystemSettingsCompat.putSystemString(resolver, "ringtone_sim2", SystemSettingsCompat.getSystemString(resolver, "oppo_default_ringtone_sim2"));
			}
			SystemSettingsCompat.putSystemInt(context.getContentResolver(), "pref.is.apply.sound", 0);
		} catch (Exception e) {
			TSpaceLog.logToFile("ApplyColorTheme", "restoreRing, exception e =" + e);
		}
	}

	/**
	 * Same single-flight gate and exit-on-bad-path handling as applyThemeFromRequest, but the
	 * worker installs and applies a packaged theme, and its thread priority is left unchanged.
	 */
	public final void applyThemeByPath(String themeFilePath) {
		synchronized (ThemeApplier.class) {
			if (this.isApplying.get()) {
				Log.w("ApplyColorTheme", "applyThemeByPathInThread, previous theme is applying...");
				return;
			}
			this.isApplying.set(true);
		}
		if (TextUtils.isEmpty(themeFilePath)) {
			Log.d("ApplyColorTheme", "applyThemeByPathInThread, localThemePath empty");
			ThemeApplyService.applying = false;
			System.exit(0);
			return;
		}
		File file = new File(themeFilePath);
		if (!file.exists() && !"Defult_Theme".equals(themeFilePath)) {
			Log.d("ApplyColorTheme", "applyThemeByPathInThread, third party themeFile is not exist!");
			ThemeApplyService.applying = false;
			System.exit(0);
			return;
		}
		new Thread(new ThemeApplier$2(this, themeFilePath)).start();
	}

	/**
	 * Repairs only the "icons" and "com.oppo.launcher" packages of a theme that is already
	 * applied. A package is re-extracted when its destination is missing, cannot be opened as a
	 * zip, or has no entries. The result is 0 if at least one package went through extraction, and
	 * -1 if none needed it, the metadata is missing or lists no packages, or an exception escapes.
	 */
	static int unzipOtaTheme(String themeFilePath) {
		ZipFile zipFile1 = null;
		try {
			ThemeInfo info = ThemeInfoParser.parseFromZip(themeFilePath);
			if (info == null) {
				Log.w("ApplyColorTheme", "unZipRomThemeWithoutDialog ota -- info == null");
				return -1;
			} else if (info.packageList.size() == 0) {
				Log.w("ApplyColorTheme", "unZipRomThemeWithoutDialog mPackageList size 0");
				return -1;
			}
			zipFile1 = new ZipFile(themeFilePath);
			int size = info.packageList.size();
			int ret = -1;
			for (int i = 0; i < size; i++) {
				String packageName = info.packageList.get(i);
				if (!"icons".equalsIgnoreCase(packageName) && !"com.oppo.launcher".equalsIgnoreCase(packageName)) {
					continue;
				}
				String path = ThemePaths.themeDataRoot + packageName;
				boolean badNeedUnzip = true;
				File packageZip = new File(path);
				if (!packageZip.exists()) {
					Log.w("ApplyColorTheme", "ota unzip begin package:" + packageName + " not exist");
				} else {
					ZipFile packageZipFile = null;
					try {
						packageZipFile = new ZipFile(packageZip);
						int entriesSize = packageZipFile.size();
						// An existing package that opens with at least one entry is treated as
						// intact. A package that fails to open keeps badNeedUnzip = true and is
						// extracted again.
						badNeedUnzip = entriesSize <= 0;
						Log.w("ApplyColorTheme", "ota unzip begin package:" + packageName + " exist, zipFile open ok, entries size:" + entriesSize);
					} catch (Exception e) {
						e.printStackTrace();
						Log.w("ApplyColorTheme", "ota unzip begin package:" + packageName + " exist, but zipFile open fail");
					} finally {
						if (packageZipFile != null) {
							try {
								packageZipFile.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (badNeedUnzip) {
					boolean unzipped;
					try {
						ZipEntry icons = zipFile1.getEntry(packageName);
						Log.d("ApplyColorTheme", "1 ota unzip package:" + packageName + " " + icons);
						if (icons == null) {
							continue;
						}
						extractEntry(zipFile1, icons, ThemePaths.themeDataRoot, packageName);
						unzipped = new File(path).exists();
					} catch (Exception e) {
						Log.w("ApplyColorTheme", "1 ota unzip package:" + packageName + " exception:" + e.getMessage());
						e.printStackTrace();
						unzipped = false;
					}
					if (!unzipped) {
						try {
							ZipEntry entry = zipFile1.getEntry(packageName);
							Log.d("ApplyColorTheme", "2 ota unzip package:" + packageName + " " + entry);
							if (entry == null) {
								continue;
							}
							extractEntry(zipFile1, entry, ThemePaths.themeDataRoot, packageName);
						} catch (Exception e) {
							Log.w("ApplyColorTheme", "2 ota unzip package:" + packageName + " exception:" + e.getMessage());
							e.printStackTrace();
							continue;
						}
					}
					// ret becomes 0 after the second attempt even without checking that the file
					// now exists. It is skipped only when an entry is missing or the second
					// extraction throws.
					ret = 0;
				}
			}
			return ret;
		} catch (Exception e) {
			Log.w("ApplyColorTheme", "unZipRomThemeWithoutDialog ota -- Exception e = " + e);
			e.printStackTrace();
			return -1;
		} finally {
			if (zipFile1 != null) {
				try {
					zipFile1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns -1 for an empty or missing path, -6 if the same path is already being installed, -2
	 * when the archive lacks a valid descriptor or an exception occurs, and otherwise
	 * moveInnerThemeFile's result (0 or -2). The path is removed from installingThemePaths before
	 * every return after it was added.
	 */
	static int installThemeFile(String themeFilePath) {
		if (TextUtils.isEmpty(themeFilePath) || !new File(themeFilePath).exists()) {
			Log.w("ApplyColorTheme", "installThemeFile, themeFilePath is null or not exist, just return!. themeFilePath = " + themeFilePath);
			return -1;
		}
		synchronized (ThemeInstaller.class) {
			if (installingThemePaths.contains(themeFilePath)) {
				return -6;
			}
			installingThemePaths.add(themeFilePath);
		}
		try {
			if (checkThemeDescriptor(themeFilePath).first.booleanValue()) {
				int ret = moveInnerThemeFile(themeFilePath);
				Log.w("ApplyColorTheme", "moveInnerThemeFile result= " + ret);
				synchronized (ThemeInstaller.class) {
					installingThemePaths.remove(themeFilePath);
				}
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (ThemeInstaller.class) {
			installingThemePaths.remove(themeFilePath);
			return -2;
		}
	}

	/**
	 * An archive qualifies only if it has all four directory entries (resources, descriptions,
	 * previews, keys). The first non-directory "descriptions" entry that parses as a
	 * DescriptionInfo supplies the product id. Names containing "../" are skipped, and any failure
	 * gives (FALSE, null).
	 */
	private static Pair<Boolean, String> checkThemeDescriptor(String themeFilePath) {
		System.currentTimeMillis();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(themeFilePath);
			boolean descriptor = zipFile.getEntry("resources/") != null && zipFile.getEntry("descriptions/") != null
					&& zipFile.getEntry("previews/") != null && zipFile.getEntry("keys/") != null;
			if (descriptor) {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String name = entry.getName();
					if (!(TextUtils.isEmpty(name) || name.contains("../") || entry.isDirectory() || !name.startsWith("descriptions"))) {
						String desc = readEntryText(zipFile, entry);
						if (StringUtil.isNotEmpty(desc)) {
							try {
								DescriptionInfo product = JSON.parseObject(desc, DescriptionInfo.class);
								if (product != null) {
									return new Pair<>(Boolean.TRUE, product.getProductId());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			return new Pair<>(Boolean.FALSE, null);
		} catch (Exception e) {
			e.printStackTrace();
			return new Pair<>(Boolean.FALSE, null);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String readEntryText(ZipFile zipFile, ZipEntry zipEntry) {
		String result = null;
		try {
			result = FileUtil2.readZipEntryToString(zipFile, zipEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies every file under "resources" to the resource data root and every file under
	 * "descriptions" or "keys" to the theme root, each keeping its full entry name. Entries whose
	 * names contain "../" are skipped. Returns 0, or -2 if any exception escapes, so extraction
	 * may stop partway.
	 */
	private static int moveInnerThemeFile(String themeFilePath) {
		int result = 0;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(themeFilePath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				Log.d("ApplyColorTheme", "moveInnerThemeFile name= " + name);
				if (!TextUtils.isEmpty(name) && !name.contains("../") && !entry.isDirectory()) {
					if (name.startsWith("resources")) {
						ResourceUtil.unzipResource(zipFile, entry, ResourcePaths.DATA_ROOT_DIR + name);
					} else if (name.startsWith("descriptions")) {
						ResourceUtil.unzipResource(zipFile, entry, ResourceUtil.getThemeRootDir() + name);
					} else if (name.startsWith("keys")) {
						ResourceUtil.unzipResource(zipFile, entry, ResourceUtil.getThemeRootDir() + name);
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logError("ApplyColorTheme", "moveInnerThemeFile---0, ", e);
			return -2;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Returns 0 on success. Negative codes mean: -11 no description for the package, -3 not enough
     * space, -16 required engine app missing, -17 lock engine blocked by restriction, visitor mode
     * or platform block, a negative checkResource code (with -56 reported as -15), -9 an
     * exception, and -7 a failed copy. The previous theme is cleared only after all checks pass.
     */
    final int applyTheme(String packageName, boolean checkEngineInstalled, boolean checkLockPermission, boolean keepLockState, int themeFlags, String themePath) {
        Log.d("ApplyColorTheme", "applyTheme, mIsApplyingTheme = " + this.isApplying + ", mIsApplyingTheme.value = " + this.isApplying.get() + ", packageName = " + packageName + ", themeFlags= " + themeFlags);
        DescriptionInfo descriptionInfo;
        try {
            descriptionInfo = ResourceUtil.getDescriptionInfo(packageName, 0);
            if (descriptionInfo == null) {
                return -11;
            }
            if (!FileUtil2.hasEnoughSpace(descriptionInfo.getSize())) {
                return -3;
            }
            String nameByType = ResourceUtil.getResourceNameByType(this.context, descriptionInfo.getEngineType());
            // An engine app is required only when the engine type maps to a non-empty name and
            // checkEngineInstalled is true.
            if (!(StringUtil.isEmpty(nameByType) || !checkEngineInstalled || ApkUtil.hasInstalled(this.context, nameByType))) {
                return -16;
            }
            // Engine types 1 to 4 are lock-screen engines here. On a keyguard that is not version
            // 2, they are refused when the platform is restricted or visitor mode is 1, and on any
            // keyguard when the platform is blocked.
            if (checkLockPermission && (descriptionInfo.getEngineType() == 4 || descriptionInfo.getEngineType() == 3 || descriptionInfo.getEngineType() == 1 || descriptionInfo.getEngineType() == 2)) {
                if (!LockUtil.isKeyguardVersion2(this.context) && (ThemePlatformChecker.getChecker(ThemeApp.appContext).isRestricted() || LockUtil.getVisitorModeState(this.context) == 1)) {
                    return -17;
                }
                if (ThemePlatformChecker.getChecker(ThemeApp.appContext).isBlocked()) {
                    return -17;
                }
            }
            int checkResource = ResourceUtil.checkResource(this.context, descriptionInfo, 0, ProductCache.getInstance().getProduct(descriptionInfo.getProductId()));
            if (checkResource < 0) {
                Log.w("ApplyColorTheme", "applyTheme, checkResource error, result = " + checkResource + ", ProductId=" + descriptionInfo.getProductId());
                if (checkResource == -56) {
                    checkResource = -15;
                }
                return checkResource;
            }
            Thread.sleep(200);
            // The old theme directory is cleared only when all four flag bits are set. A partial
            // apply such as flags 5 (lock screen and wallpaper) keeps the existing icons and other
            // resources.
            if (15 == themeFlags) {
                Context context = this.context;
                String themeDataRoot = ThemePaths.themeDataRoot;
                try {
                    PathUtil.clearTheme(context, themeDataRoot);
                    WidgetLockUtil.clearWidgetProvider();
                } catch (Exception th) {
                    th.printStackTrace();
                }
            }
            Thread.sleep(200);
        } catch (Exception e) {
            TSpaceLog.logToFile("ApplyColorTheme", "applyTheme exception e = " + e);
            e.printStackTrace();
            return -9;
        }
        try {
            moveFileToDataThemeDir(descriptionInfo, keepLockState, themeFlags);
        } catch (Exception e) {
            return -7;
        }
        try {
            // Lock pictorial is adjusted only on supported non-overseas devices where it is on and
            // the lock-screen bit is set. It is reset if the theme disables it or ships its own
            // lockscreen resource, and enabled if the theme uses the default lock screen.
            if (LockPictorialUtil.isSupportedPictorial(this.context) && LockPictorialUtil.isPictorialOn(this.context) && hasFlag(themeFlags, 1) && !AppUtil.isOversea()) {
                if (descriptionInfo.isDisableLockPictorial()) {
                    LockPictorialUtil.resetOnThemeChange(this.context, themePath);
                } else if (ThemeUtilities.isLockScreenDefault(descriptionInfo)) {
                    LockPictorialUtil.setPictorialEnabled(this.context, true);
                } else if (new File(ResourceUtil.getResourceFilePath("lockscreen", packageName)).exists()) {
                    LockPictorialUtil.resetOnThemeChange(this.context, themePath);
                }
            }
            if (hasFlag(themeFlags, 1)) {
                WallpaperSetter.getInstance(this.context).setWallpaperName(WallpaperType.KEYGUARD, "InnerTheme: " + descriptionInfo.getTitle().getDefaultLocale());
            }
            // The product id becomes the current theme uuid, which ThemeApplier$1 compares against
            // on the first boot after an OTA.
            SystemSettingsCompat.putSystemString(this.context.getContentResolver(), "persist.sys.oppo.theme_uuid", descriptionInfo.getProductId());
            ThemeUtilities.saveThemeAppliedFlag(this.context, true, themePath, descriptionInfo.isEnableLauncherApplyEffect());
            ThemeUtilities.sendSwitchSkinCmd(this.context, false);
            return 0;
        } catch (Exception e) {
            TSpaceLog.logToFile("ApplyColorTheme", "applyTheme exception e = " + e);
            e.printStackTrace();
            return -9;
        }
    }

    /**
     * Copies each selected subset resource from the theme's
     * ".data/resources/<type>/<productId>.ctr" into the theme data root, then applies the lock
     * screen according to the theme's lock state. Resource types that resolve outside either
     * folder are skipped, as are live wallpapers and the three ring types. dataDir is deleted at
     * the end, so every file read from it has to be used before then.
     */
    private void moveFileToDataThemeDir(DescriptionInfo descriptionInfo, boolean keepLockState, int themeFlags) throws Exception {
        Log.d("ApplyColorTheme", "moveFileToDataThemeDir, themeFlags = " + themeFlags);
        List<DescriptionInfo.SubsetResourceItem> subsetResources = descriptionInfo.getSubsetResources();
        if (subsetResources == null || subsetResources.size() <= 0) {
            Log.d("ApplyColorTheme", "moveFileToDataThemeDir subResources is null or length < 1");
            return;
        }
        int size = subsetResources.size();
        // the more resources there are, the shorter the pause between them
        long sleepInterval = size <= 5 ? 200L : size <= 10 ? 180L : size <= 15 ? 130L : size <= 20 ? 100L : 80L;
        boolean applyLockScreen = hasFlag(themeFlags, 1);
        boolean applyWallpaper = hasFlag(themeFlags, 4);
        boolean applyIcons = hasFlag(themeFlags, 2);
        boolean applyOthers = hasFlag(themeFlags, 8);
        if (applyOthers) {
            ColorWidgetUtils.clearWidgetDir();
        }
        String dataDir = ResourceUtil.getThemeRootDir() + ".data/";
        String lockWallpaperPath = null;
        String lockScreenPath = null;
        boolean useDefaultTextColor = true;
        for (DescriptionInfo.SubsetResourceItem subsetResourceItem : subsetResources) {
            String resourceType = subsetResourceItem.getResourceType();
            Log.d("ApplyColorTheme", "moveFileToDataThemeDir, resourceType = " + resourceType);
            if (!StringUtil.isEmpty(resourceType)
                    && isInsideFolder(ThemePaths.themeDataRoot, ThemePaths.themeDataRoot + resourceType)
                    && isInsideFolder(dataDir + "resources/", dataDir + "resources/" + resourceType)) {
                if (!"livewallpaper".equals(resourceType)) {
                    Thread.sleep(sleepInterval);
                    String resourcePath = ThemePaths.ensureDir(dataDir + "resources/" + resourceType + File.separator) + descriptionInfo.getProductId() + ".ctr";
                    // The lock screen and lock wallpaper are only recorded here. They are applied
                    // after the loop, once all other resources are in place and the lock state is
                    // known.
                    if ("lockscreen".equalsIgnoreCase(resourceType)) {
                        if (applyLockScreen) {
                            lockScreenPath = resourcePath;
                        }
                    } else if ("lockwallpaper".equalsIgnoreCase(resourceType)) {
                        if (applyLockScreen) {
                            lockWallpaperPath = resourcePath;
                        }
                    } else if (ResourceUtil.isWallpaperType(resourceType)) {
                        if (applyWallpaper) {
                            WallpaperInstaller.installWallpaper(this.context, resourcePath);
                        }
                    } else if (ResourceUtil.isIconsType(resourceType)) {
                        if (applyIcons) {
                            moveFile(resourcePath, ThemePaths.themeDataRoot + resourceType);
                        }
                    } else if (!"callring".equals(resourceType) && !"smsring".equals(resourceType) && !"notificationring".equals(resourceType)) {
                        // A themed keyguard package also supplies the keyguard text colour, which
                        // stops the default colour from being set after the loop.
                        if ("com.android.keyguard".equalsIgnoreCase(resourceType)) {
                            if (applyLockScreen) {
                                moveFile(resourcePath, ThemePaths.themeDataRoot + resourceType);
                                int keyguardTextColorFromZip = ResourceUtil.getKeyguardTextColorFromZip(resourcePath);
                                WallpaperSetter.getInstance(this.context).setKeyguardTextColor(keyguardTextColorFromZip);
                                useDefaultTextColor = false;
                            }
                        } else if (applyOthers) {
                            // "oppo-framework-res" is copied only on overseas devices for themes
                            // marked global. Every other type in the "others" group is copied
                            // whenever bit 8 is set.
                            if (!"oppo-framework-res".equals(resourceType) || (!!AppUtil.isOversea() && descriptionInfo.isGlobal())) {
                                moveFile(resourcePath, ThemePaths.themeDataRoot + resourceType);
                            } else {
                                Log.w("ApplyColorTheme", "moveFileToDataThemeDir not global theme, but has oppo-framework-res, just skip it");
                            }
                        }
                    }
                }
            }
        }
        // Lock state 1, or keepLockState, forces the lock wallpaper path even if the theme has its
        // own lock screen. The lock screen engine is applied only for lock state 0. Any other lock
        // state without keepLockState leaves the lock screen untouched.
        if (descriptionInfo.getLockState() == 1 || keepLockState) {
            new LockUtil(this.context, LockUtil.getDefaultLockPackage(this.context)).setUnlockType(false);
            if (lockWallpaperPath != null) {
                moveFile(lockWallpaperPath, ThemePaths.themeDataRoot + "lockwallpaper");
                Bitmap lockWallpaper = BitmapFactory.decodeFile(lockWallpaperPath);
                Log.d("ApplyColorTheme", "moveFileToDataThemeDir1, lockWallpaper = " + lockWallpaper);
                WallpaperSetter.getInstance(this.context.getApplicationContext()).setKeyguardWallpaperBitmap(lockWallpaper, true, false);
                if (applyLockScreen && useDefaultTextColor) {
                    WallpaperSetter.getInstance(this.context).setKeyguardTextColor(LockUtil.getDefaultKeyguardTextColor(this.context));
                }
            }
        } else if (descriptionInfo.getLockState() == 0) {
            if (lockScreenPath != null) {
                // Engine type 4 loads the lock stream and its ring files, type 3 and type 1 use
                // their own engine helpers, and type 2 has no branch here, so nothing is applied
                // for it.
                if (descriptionInfo.getEngineType() == 4) {
                    LockScreenApplier.applyLockStream(this.context, new FileInputStream(lockScreenPath), this.handler);
                    ColorLockUtils.unzipColorLockRingFiles(false, lockScreenPath);
                } else if (descriptionInfo.getEngineType() == 3) {
                    IbimuyuLockUtil.applyIbimuyuLock(this.context, lockScreenPath);
                } else if (descriptionInfo.getEngineType() == 1) {
                    VlifeLockUtils.setVlifeWallpaper(this.context, lockScreenPath);
                }
            } else if (lockWallpaperPath != null) {
                new LockUtil(this.context, LockUtil.getDefaultLockPackage(this.context)).setUnlockType(false);
                moveFile(lockWallpaperPath, ThemePaths.themeDataRoot + "lockwallpaper");
                Bitmap lockWallpaper = BitmapFactory.decodeFile(lockWallpaperPath);
                Log.d("ApplyColorTheme", "moveFileToDataThemeDir2, lockWallpaper = " + lockWallpaper);
                WallpaperSetter.getInstance(this.context.getApplicationContext()).setKeyguardWallpaperBitmap(lockWallpaper, true, false);
                if (applyLockScreen && useDefaultTextColor) {
                    // Without a themed keyguard package, lock state 0 uses text colour -1 while
                    // lock state 1 uses the device's default keyguard text colour.
                    WallpaperSetter.getInstance(this.context).setKeyguardTextColor(-1);
                }
            } else if (applyLockScreen) {
                LockUtil.setDefaultKeyguardWallpaper(this.context);
            }
        }
        // Ringtones left by an earlier theme are restored to defaults, because this path never
        // applies the theme's own ringtone types.
        if (SystemSettingsCompat.getSystemInt(this.context.getContentResolver(), "pref.is.apply.sound", 0) == 1) {
            restoreRingtones(this.context);
        }
        FileUtil2.deleteDirectory(dataDir);
    }

    /**
     * Copies the bytes to destPath and leaves srcPath in place. The destination and any missing
     * parent are created and given permissions first. A copy failure is logged to file and
     * swallowed, while failures to close either stream are thrown to the caller.
     */
    private static void moveFile(String srcPath, String destPath) throws IOException {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            TSpaceLog.logToFile("ApplyColorTheme", "moveFile, srcPath or destPath is empty!!");
            return;
        }
        File file = new File(destPath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!(parentFile == null || parentFile.exists())) {
                if (!parentFile.mkdirs()) {
                    TSpaceLog.logToFile("ApplyColorTheme", "moveFile, parentFile.mkdirs fails");
                }
                FileModeUtils.setDirPermission(parentFile);
            }
            if (!file.createNewFile()) {
                TSpaceLog.logToFile("ApplyColorTheme", "moveFile, destFile.createNewFile fails");
            }
            FileModeUtils.setFilePermission(destPath, 493);
        }
        if (file.exists()) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(srcPath);
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                TSpaceLog.logToFile("ApplyColorTheme", "moveFile, e = " + e);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    /**
     * Tests a single bit, for example hasFlag(5, 4) is true and hasFlag(5, 2) is false.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }
}
