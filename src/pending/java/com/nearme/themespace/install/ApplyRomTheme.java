/*
 * Applies a packaged theme archive to the system. The archive is decrypted into theme metadata,
 * and its nested wallpaper archive is unpacked and installed. Its sound set is applied, or the
 * default sounds are restored, and each listed resource package is copied into /data/theme/. The
 * global lock and widget are applied when the theme editor version setting is present. Two entry
 * points, with and without a progress dialog, share the helpers and the system settings flag that
 * records whether theme sounds are active. Every file write goes through pathInside, so resolved
 * paths must stay under the target directory.
 */
package com.nearme.themespace.install;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.nearme.themespace.Constants;
import com.nearme.themespace.model.SoundInfo;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.ui.ThemeApplyProgressDialog;
import com.nearme.themespace.unlock.global.GlobalLockUtil;
import com.nearme.themespace.unlock.global.GlobalWidgetUtil;
import com.nearme.themespace.util.ApplyFailReportExceptionUtil;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.PathUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.RingUtils;
import com.nearme.themespace.util.ThemeDecryptUtil;
import com.nearme.themespace.util.ThemeUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApplyRomTheme
{
	private static final String TAG = "ApplyRomTheme";
	/**
	 * Settings keys for the default and per-SIM notification, ringtone and SMS sounds; restoreRing
	 * copies the default keys into the active ones.
	 */
	private static final String DEFAULT_NOTIFICATION   = "oppo_default_notification";
	private static final String DEFAULT_NOTIFICATION_SIM2   = "oppo_default_notification_sim2";
	private static final String DEFAULT_RINGTONE   = "oppo_default_ringtone";
	private static final String DEFAULT_RINGTONE_SIM2   = "oppo_default_ringtone_sim2";
	private static final String NOTIFICATION_SOUND_SIM2 = "notification_sim2";
	private static final String RINGTONE_SIM2 = "ringtone_sim2";
	private static final String OPPO_SMS_NOTIFICATION_SOUND = "oppo_sms_notification_sound";
	/**
	 * Copy buffer of 8192 bytes used by moveFile.
	 */
	private static final int BUFF_SIZE = 1024*8;
	
	/**
	 * Settings key holding the system theme editor version; isNeedMove compares the theme's
	 * version with it, and isGlobalRom treats any non-blank value as a global ROM.
	 */
	public static final String THEME_EDITOR_VERSION = "themespace.ro.oppo.theme.version";
	/**
	 * Settings flag set to 1 after applySound finishes and reset to 0 by restoreRing; a theme
	 * without sound.xml restores the default sounds only while this is 1.
	 */
	public static final String p_Is_Appply_Sound = "pref.is.apply.sound";
	
	
	/**
	 * Fallback package entries copied when the decrypted theme lists no packages; 37 names, so
	 * each step adds 50/37 = 1 to the dialog progress.
	 */
	private static String[] mPackageInfos = {
		"icons",
		"framework-res",
		"oppo-framework-res",
		"com.android.calendar",
		"com.oppo.weather",
		"com.oppo.filemanager",
		"com.oppo.usbselection",
		"com.android.alarmclock",
		"com.android.calculator2",
		"com.oppo.findmyphone",
		"com.android.settings",
		"com.oppo.operationManual",
		"com.oppo.compass",
		"com.oppo.flashlight",
		"com.oppo.ebook",
		"com.oppo.afterserviceinfo", 
		"com.android.nfc", 
		"com.android.quicksearchbox", 
		"com.oppo.powermanager",
		"com.oppo.ota",
		"com.oppo.vistormode",
		"com.android.contacts",
		"com.android.browser",
		"com.android.mms",
		"com.android.email",
		"com.android.phone",
		"com.oppo.launcher",
		"com.android.packageinstaller",
		"com.android.individuationSettings",
		"com.oppo.manageapplication",
		"com.android.systemui",
		"com.oppo.wallpape",
		"com.oppo.camera",
		"com.oppo.gallery3d",
		"com.android.video",
		"com.oppo.music",
		"oppo.multimedia.soundrecorder",
		};
	/**
	 * Entries copied even when the theme's editor version differs from the system's, and copied
	 * again to /data/system/theme/ on old versions.
	 */
	private static String[] mThirdPackageInfos = {
		"icons",
		"com.oppo.launcher",
		"wallpaper",
		};
	
		
		/**
		 * Wallpaper entries inside the nested wallpaper archive, indexed by getFitDip.
		 */
		private static String entryRes[] = {
			"res/drawable-hdpi/oppo_default_wallpaper.jpg",
			"res/drawable-xxhdpi/oppo_default_wallpaper.jpg"
		};
	
	/**
	 * Targets for the ratio 2*width/height: 1.2 for 720x1200 and 1.125 for 1080x1920.
	 */
	private static float RHDIP = 1.2f;
	private static float RXXHDIP = 1.125f;
	
	private static boolean isNeedMove(Context mContext,String entryName,String version)
	{
		String systemVersion = Settings.System.getString(mContext.getContentResolver(),THEME_EDITOR_VERSION);
		if(version == null || (!version.equals(systemVersion)&&!version.equals(systemVersion+".0.0.0")))
		{
			for (String thirdEntryName : mThirdPackageInfos) {			
				if(entryName.equals(thirdEntryName))
					return true;
			}
			return false;
		}
		return true;
	}
	// Index into entryRes: 0 for the hdpi wallpaper, 1 for the xxhdpi one
	private static int getFitDip(){
		int index = 0;
		// Example: 1080x1920 gives 2160/1920 = 1.125, so index 1; 720x1200 gives 1.2, so index 0;
		// any other ratio falls back to height, with 800 or less choosing index 0.
		float ratio = (float)(PhoneParamsUtils.SCREEN_WIDTH * 2) / PhoneParamsUtils.SCREEN_HEIGHT;
		if(ratio == RHDIP){
			index =0;
		}else if (ratio == RXXHDIP){
			index= 1;
		}else{
			if (PhoneParamsUtils.SCREEN_HEIGHT <= 800){
				index= 0;
			}else{
				index = 1;
			}
		}
		return index;
	}
	/**
	 * Extracts the wallpaper for the chosen density to fullPath, triggers a media scan so the file
	 * is visible, then sets it as the wallpaper; a missing density entry falls back to the first
	 * default-wallpaper entry found by name.
	 */
	private static void applyWallpaper(Context mContext,ZipFile zFile,String fullPath, int index) throws IOException{
		
		ZipEntry wallpaperEntry=zFile.getEntry(entryRes[index]);
		if(wallpaperEntry !=null){
			PathUtil.unZip(zFile, wallpaperEntry, fullPath);
			ThemeUtilities.notifyMediaRefresh(mContext,fullPath);
			InstallWallpaper.install(mContext,fullPath);
		}else{
			applyDefaultWallpaper(mContext,zFile,fullPath);
		}
	}
	private static void applyDefaultWallpaper(Context mContext,ZipFile zFile,String fullPath) throws IOException{
		// Scans entries in archive order and stops at the first name match; if nothing matches, no
		// wallpaper is set and no error is raised.
		Enumeration<?> en=zFile.entries();
		while(en.hasMoreElements())
		{
            ZipEntry entry=(ZipEntry)en.nextElement();
			if(entry.getName().contains("oppo_default_wallpaper"))
			{
				PathUtil.unZip(zFile, entry, fullPath);
				ThemeUtilities.notifyMediaRefresh(mContext,fullPath);
				InstallWallpaper.install(mContext,fullPath);
				break;
			}
		}
	}

	public static void applyWallpaper(Context mContext,ZipFile zFile,String fullPath) throws IOException{
		int index = getFitDip();
		applyWallpaper(mContext, zFile, fullPath, index);
	}
	
	/**
	 * Exceptions are printed and swallowed, so one failed package does not stop the caller's loop
	 * over the remaining packages.
	 */
	private static void moveFiles(Context mContext,ZipFile zFile,String entryName,String version)
	{
		try {	
			if(isNeedMove(mContext,entryName,version))
			{
				ZipEntry entry = zFile.getEntry(entryName);				
				// The entry may be null here; moveFile then only logs and returns.
				moveFile(zFile, entry, "/data/theme/", entryName);
				if(InstallTheme.isOldVersion(mContext))
				{
					for (String thirdEntryName : mThirdPackageInfos) {
						if(entryName.equals(thirdEntryName))
							moveFile(zFile, entry, "/data/system/theme/", entryName);	
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strips the last extension: "abc.def.theme" gives "abc.def". A name with no dot makes
	 * substring throw on index -1, and the result stays "".
	 */
	private static String getFileName(String fileName){
		String filename = "";
		try{
			int index = fileName.lastIndexOf(".");
			filename = fileName.substring(0, index);
		}catch (Exception e1){
		}
		return filename;
	}
	
	
	public static boolean isGlobalRom(Context mContext)
	{
		String v = Settings.System.getString(mContext.getContentResolver(),THEME_EDITOR_VERSION);
		if(v == null || v.trim().equals(""))
			return false;
		else
		    return true;
	}

	/**
	 * Returns APPLY_THEME_SUCCESS, APPLY_THEME_DEC_THEMEINFO_NULL when decryption yields no
	 * metadata, or APPLY_THEME_UNZIP_THEME_EXCEPTION on any exception; Dialog must be non-null
	 * because progress is reported after each stage.
	 */
	public static int unZipRomTheme(Context mContext, String path, ThemeApplyProgressDialog Dialog) 
	{
		ZipFile zFile = null;
		int ret = InstallTheme.APPLY_THEME_SUCCESS;
		try {
			File temp = new File(path);
			ThemeInfo info = ThemeDecryptUtil.decryptTheme(mContext, temp.getAbsolutePath());
			if (info == null) {
                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(mContext, 0, path, ApplyFailReportExceptionUtil.mThemeKeyStr,
                        "unZipRomTheme Fail, info == null", ApplyFailReportExceptionUtil.getExceptionStackTrace(new Exception()));
			    LogUtils.logW(TAG, "unZipRomTheme -- info == null");
				ret = InstallTheme.APPLY_THEME_DEC_THEMEINFO_NULL;
				return ret;
			}
			int curProgress = 0;
			// The archive is opened only after decryption succeeds; the finally block closes it on
			// every path, including the early return where it is still null.
			zFile = new ZipFile(path);
			ZipEntry wallpaperEntry=zFile.getEntry("wallpaper");
			// The wallpaper entry is itself an archive: it is copied to /data/theme/wallpaper and
			// then reopened as a ZipFile to pick the density-specific image.
			moveFile(zFile, wallpaperEntry, "/data/theme/", "wallpaper");
			long id = PathUtil.getThemeId(mContext, temp);
			// The id is negated in the name: id 5 and file "foo.theme" give cache dir +
			// "-5_foo.jpg".
			String wallpaperPath = Constants.getWallpaperCacheDir() + -id+ "_" + getFileName(temp.getName()) + ".jpg";
			if (wallpaperEntry != null) {
				ZipFile wallpaperZipFile = new ZipFile("/data/theme/wallpaper");
				try {
					applyWallpaper(mContext, wallpaperZipFile, wallpaperPath);
				} finally {
					wallpaperZipFile.close();
				}
			}
			// Progress budget: 20 for wallpaper, 20 when sound.xml exists, about 50 spread over
			// the packages, and 10 at the end.
			curProgress = curProgress + 20;
			Dialog.setProgress(curProgress);
			ZipEntry soundXMLEntry=zFile.getEntry("sound/sound.xml");
			int isApplySound = Settings.System.getInt(mContext.getContentResolver(), p_Is_Appply_Sound, 0);
			// With no sound.xml, the defaults are restored only when a previous theme's sounds are
			// recorded as applied; otherwise the current sounds are left alone.
			if(soundXMLEntry == null && isApplySound == 1)
			{
				restoreRing(mContext);
			}
			else if(soundXMLEntry != null)
			{
				moveFile(zFile,soundXMLEntry, "/data/theme/", "sound.xml");
				// sound.xml is parsed from its copied location, so it must be written before
				// parsing; a null result skips applySound but still advances progress.
				SoundInfo soundInfo = ThemeDecryptUtil.soundInfoParser("/data/theme/sound.xml");
				if(soundInfo != null)
				{
					applySound(mContext, soundInfo, zFile, PathUtil.getThemeId(mContext, temp));
				}
				curProgress = curProgress + 20;
				Dialog.setProgress(curProgress);
			}

			
			if(info.packageList.size() != 0)
			{
				int size = info.packageList.size();
				// Integer division: 3 packages give 16 each, 48 in total, and more than 50
				// packages give 0 per step.
				int detla = 50/size;
				String packageStr;
				for (int i=0;i<size;i++) {	
					packageStr = info.packageList.get(i);
					moveFiles(mContext, zFile, packageStr,info.editorVersion);
					curProgress = curProgress + detla;
					Dialog.setProgress(curProgress);
				}
			}
			else
			{
				int index;
				String packageStr;
				for (index=0;index<mPackageInfos.length;index++) {	
					packageStr = mPackageInfos[index];
					moveFiles(mContext, zFile, packageStr,info.editorVersion);
					curProgress = curProgress + 50/mPackageInfos.length;
					Dialog.setProgress(curProgress);
				}
			}
			
			// Records the applied theme's uuid in system settings once the files are in place.
			Settings.System.putString(mContext.getContentResolver(),PathUtil.KEY_UUID,info.uuid);
			//apply global lock
			if(ApplyRomTheme.isGlobalRom(mContext))
			{
	            // Unlike the wallpaper name, the lock path uses the positive id, e.g. lock dir +
	            // "5_lock.apk"; the global lock preference is set only when the apply call returns
	            // 0.
	            String lockPath = Constants.getLockDir() + id+ "_lock.apk";
	            int lockApplyResult = GlobalLockUtil.applyGlobalLockWithCheck(mContext, lockPath, false);
	            if (lockApplyResult == 0) {
	            	Prefutil.setIsGlobalLockSetting(mContext, true);
				}
	            GlobalWidgetUtil.applyWidget(mContext, id);
			}
			curProgress = curProgress + 10;
			Dialog.setProgress(curProgress);
		} catch (Exception e) {
            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(mContext, 0, path, ApplyFailReportExceptionUtil.mThemeKeyStr,
                    "unZipRomTheme has a exception", ApplyFailReportExceptionUtil.getExceptionStackTrace(e));
			e.printStackTrace();
			ret = InstallTheme.APPLY_THEME_UNZIP_THEME_EXCEPTION;
		}finally
		{
			try {
				if(zFile != null)
					zFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}	

	/**
	 * Same sequence as unZipRomTheme without progress reporting, but it first stores the archive
	 * path under "persist.sys.skin" and writes the wallpaper to the wallpaper directory instead of
	 * the cache directory; the return codes are the same.
	 */
	public static int unZipRomThemeWithoutDialog(Context mContext, String path) {

		ZipFile zFile = null;
		int ret = InstallTheme.APPLY_THEME_SUCCESS;
		try {
			// Written before decryption, so the path is recorded even if the theme later fails to
			// apply.
			Settings.System.putString(mContext.getContentResolver(), "persist.sys.skin", path);
			File temp = new File(path);
			ThemeInfo info = ThemeDecryptUtil.decryptTheme(mContext, temp.getAbsolutePath());
			if (info == null) {
                ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(mContext, 0, path,
                        ApplyFailReportExceptionUtil.mThemeKeyStr, "unZipRomThemeWithoutDialog Fail, info == null",
                        ApplyFailReportExceptionUtil.getExceptionStackTrace(new Exception()));
				LogUtils.logW(TAG, "unZipRomThemeWithoutDialog -- info == null");
				ret = InstallTheme.APPLY_THEME_DEC_THEMEINFO_NULL;
				return ret;
			}
			zFile = new ZipFile(path);
			ZipEntry wallpaperEntry=zFile.getEntry("wallpaper");
			moveFile(zFile, wallpaperEntry, "/data/theme/", "wallpaper");
			long id = PathUtil.getThemeId(mContext, temp);
            String wallpaperPath = Constants.getWallpaperDir() + -id+ "_" + getFileName(temp.getName()) + ".jpg";
			if (wallpaperEntry != null) {
				ZipFile wallpaperZipFile = new ZipFile("/data/theme/wallpaper");
				try {
					applyWallpaper(mContext, wallpaperZipFile, wallpaperPath);
				} finally {
					wallpaperZipFile.close();
				}
			}
			ZipEntry soundXMLEntry=zFile.getEntry("sound/sound.xml");
			int isApplySound = Settings.System.getInt(mContext.getContentResolver(), p_Is_Appply_Sound, 0);
			if(soundXMLEntry == null && isApplySound == 1)
			{
				restoreRing(mContext);
			}
			else if(soundXMLEntry != null)
			{
				moveFile(zFile,soundXMLEntry, "/data/theme/", "sound.xml");
				SoundInfo soundInfo = ThemeDecryptUtil.soundInfoParser("/data/theme/sound.xml");
				if(soundInfo != null)
				{
					applySound(mContext, soundInfo, zFile, PathUtil.getThemeId(mContext, temp));
				}
			}
			if(info.packageList.size() != 0)
			{
				int size = info.packageList.size();
				for (int i=0;i<size;i++) {	
					String packageStr = info.packageList.get(i);
					moveFiles(mContext, zFile, packageStr,info.editorVersion);
				}
			}
			else
			{
				for (String packageStr:mPackageInfos) {	
					moveFiles(mContext, zFile, packageStr,info.editorVersion);
				}
			}
			
			Settings.System.putString(mContext.getContentResolver(),PathUtil.KEY_UUID,info.uuid);

			//apply global lock
            if (ApplyRomTheme.isGlobalRom(mContext)) {
                String lockPath = Constants.getLockDir() + id + "_lock.apk";
                int lockApplyResult = GlobalLockUtil.applyGlobalLockWithCheck(mContext, lockPath, false);
                if (lockApplyResult == 0) {
                    Prefutil.setIsGlobalLockSetting(mContext, true);
                }

                GlobalWidgetUtil.applyWidget(mContext, id);
            }
		} catch (Exception e) {
            ApplyFailReportExceptionUtil.getPhoneStateWhenApplyFail(mContext, 0, path,
                    ApplyFailReportExceptionUtil.mThemeKeyStr, "unZipRomThemeWithoutDialog has a Exception",
                    ApplyFailReportExceptionUtil.getExceptionStackTrace(e));
			e.printStackTrace();
			ret = InstallTheme.APPLY_THEME_UNZIP_THEME_EXCEPTION;
		}finally
		{
			try {
				if(zFile != null)
					zFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Copies each default sound setting into its active key, with the SIM2 keys only on dual-SIM
	 * devices, then clears the applied-sound flag; any exception is swallowed and leaves the flag
	 * unchanged.
	 */
	public static void restoreRing(Context mContext)
	{
		try {
			ContentResolver cr = mContext.getContentResolver();
			String ring = Settings.System.getString(cr, DEFAULT_NOTIFICATION);
			Settings.System.putString(cr, Settings.System.NOTIFICATION_SOUND,ring);
			// The default notification sound also becomes the SMS notification sound.
			Settings.System.putString(cr, OPPO_SMS_NOTIFICATION_SOUND,ring);
			if(RingUtils.hasDoubleSim(mContext))
			{
				String notificationSIM2 =  Settings.System.getString(cr, DEFAULT_NOTIFICATION_SIM2);
				Settings.System.putString(cr,NOTIFICATION_SOUND_SIM2,notificationSIM2);
			}
			String ringSIM1 =  Settings.System.getString(cr, DEFAULT_RINGTONE);
			Settings.System.putString(cr, Settings.System.RINGTONE,ringSIM1);
			if(RingUtils.hasDoubleSim(mContext))
			{
				String ringSIM2 =  Settings.System.getString(cr, DEFAULT_RINGTONE_SIM2);
				Settings.System.putString(cr, RINGTONE_SIM2,ringSIM2);
			}
    		Settings.System.putInt(mContext.getContentResolver(),p_Is_Appply_Sound,0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns dir + name unchanged, but only after checking that its canonical form lies under the
	 * canonical dir plus a separator; a name such as "../x" with dir "/data/theme/" resolves to
	 * "/data/x" and raises IOException.
	 */
	private static String pathInside(String dir, String name) throws IOException
	{
		String path = dir + name;
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Adding the separator stops a sibling such as "/data/theme2" from matching the base
		// "/data/theme".
		if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("File name leaves target folder: " + name);
		}
		return path;
	}

	/**
	 * Per-theme sound directory /data/theme/<masterid>/ with a trailing separator, created if
	 * missing so pathInside and unZip can write into it.
	 */
	public static String getRingDir(long masterid)
	{
		String dir = "/data/theme/"+masterid+File.separator;
		File file = new File(dir);
		if(!file.exists())
			file.mkdirs();
		return dir;
	}
	

	
	
	 /**
     * 应用系统声音
     */
	public static void applySound( Context context, SoundInfo soundInfo,ZipFile zFile,long masterId)
	{
		try {
			ContentResolver cr = context.getContentResolver();
			if(soundInfo.getNotifycationSound()!=null)
			{
				ZipEntry notifycationSim1Entry = zFile.getEntry("sound/"+soundInfo.getNotifycationSound());		
				String notifycationSim1filepath = pathInside(getRingDir(masterId), soundInfo.getNotifycationSound());
				PathUtil.unZip(zFile, notifycationSim1Entry, notifycationSim1filepath);
				File notifycationSim1File = new File(notifycationSim1filepath);
				String notifycationSim1Uri = RingUtils.insertMedia(context,notifycationSim1File);
				Settings.System.putString(cr, Settings.System.NOTIFICATION_SOUND,notifycationSim1Uri);										
			}
			
			if(soundInfo.getSmsSim1Sound()!=null)
			{
				ZipEntry smsSim1Entry = zFile.getEntry("sound/"+soundInfo.getSmsSim1Sound());		
				String smsSim1filepath = pathInside(getRingDir(masterId), soundInfo.getSmsSim1Sound());
				PathUtil.unZip(zFile, smsSim1Entry, smsSim1filepath);
				File smsSim1File = new File(smsSim1filepath);
				String smsSim1Uri = RingUtils.insertMedia(context,smsSim1File);
				// The SIM1 SMS sound goes to the SMS notification key, not the general
				// notification key.
				Settings.System.putString(cr, OPPO_SMS_NOTIFICATION_SOUND,smsSim1Uri);			
			}
			if(RingUtils.hasDoubleSim(context))
			{
				if(soundInfo.getSmsSim2Sound()!=null)
				{
					ZipEntry smsSim2Entry = zFile.getEntry("sound/"+soundInfo.getSmsSim2Sound());		
					String notifycationSim2filepath = pathInside(getRingDir(masterId), soundInfo.getSmsSim2Sound());
					PathUtil.unZip(zFile, smsSim2Entry, notifycationSim2filepath);
					File notifycationSim2File = new File(notifycationSim2filepath);
					String notifycationSim2Uri = RingUtils.insertMedia(context,notifycationSim2File);
					// The SIM2 SMS sound is stored in the SIM2 notification key.
					Settings.System.putString(cr, NOTIFICATION_SOUND_SIM2,notifycationSim2Uri);
				}
			}

			if(soundInfo.getRingtoneSim1Sound()!=null)
			{
				ZipEntry ringtoneSim1Entry = zFile.getEntry("sound/"+soundInfo.getRingtoneSim1Sound());
				String ringtoneSim1filepath = pathInside(getRingDir(masterId), soundInfo.getRingtoneSim1Sound());

				PathUtil.unZip(zFile, ringtoneSim1Entry, ringtoneSim1filepath);
				File ringToneSim1File = new File(ringtoneSim1filepath);
				String ringtoneUri = RingUtils.insertMedia(context,ringToneSim1File);
				Settings.System.putString(cr, Settings.System.RINGTONE,ringtoneUri);
			}
			if( RingUtils.hasDoubleSim(context))
			{
				if(soundInfo.getRingtoneSim2Sound()!=null)
				{
					ZipEntry ringtoneSim2Entry = zFile.getEntry("sound/"+soundInfo.getRingtoneSim2Sound());	
					String ringtoneSim2filepath = pathInside(getRingDir(masterId), soundInfo.getRingtoneSim2Sound());
					PathUtil.unZip(zFile, ringtoneSim2Entry, ringtoneSim2filepath);
					File ringToneSim2File = new File(ringtoneSim2filepath);
					String ringtoneSim2Uri = RingUtils.insertMedia(context,ringToneSim2File);
					Settings.System.putString(cr, RINGTONE_SIM2,ringtoneSim2Uri);
				}
			}
			// Reached only when every chosen sound was applied without an exception.
			Settings.System.putInt(context.getContentResolver(), p_Is_Appply_Sound, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Writes the entry's bytes to fileDir + outFileName, creating directories and the file as
	 * needed. A null entry is only logged. Path and file-creation errors propagate as IOException,
	 * but read and write errors during the copy are printed and leave a partial file.
	 */
	public static void moveFile(ZipFile zFile, ZipEntry hEntry, String fileDir,
			String outFileName) throws IOException {
		if (hEntry == null) {
			LogUtils.logW(TAG, "moveFile entry == null");
		} else {
			InputStream in = null;
			OutputStream out = null;
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append(pathInside(fileDir, outFileName));
			File file1 = new File(fileDir);
			if (!file1.exists())
				file1.mkdirs();
			File file = new File(stringbuilder.toString());
			if (!file.exists()) {
				File file2 = file.getParentFile();
				if (file2 != null)
					file2.mkdirs();
				file.createNewFile();
			}
			if (file.exists()) {
				try {
					in = zFile.getInputStream(hEntry);
					out = new FileOutputStream(file);
					byte buffer[] = new byte[BUFF_SIZE];
					int realLength;
					// The loop ends when read returns 0 or -1, so the whole entry is copied in
					// chunks of up to 8192 bytes.
					while ((realLength = in.read(buffer)) > 0) {
						out.write(buffer, 0, realLength);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				}
			}
		}
	}
}
