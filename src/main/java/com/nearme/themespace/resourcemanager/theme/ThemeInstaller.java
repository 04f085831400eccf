/*
 * Installs theme archives and reports whether one is already installed, as the theme-specific
 * layer over BaseInstaller. The package name comes from a cached LocalProductInfo, from a
 * themeinfo.xml or .ctd description inside the archive, or from the descriptions folder of an
 * inner-theme layout. processBeforeUnzip copies an inner-theme archive's four folders straight to
 * the theme directories and registers the product. For other archives, getZipEntries filters and
 * ranks the entries and extractThemeEntry routes each entry by name, filling the DescriptionInfo,
 * the ciphertext and a shared Bundle of args. Bundle keys such as key_uuid and key_ring_info_list
 * are written by some entries and read by later ones, so entry order matters.
 */
package com.nearme.themespace.resourcemanager.theme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.NoSuchPropertyException;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.nearme.common.util.AppUtil;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ThemeInfo;
import com.nearme.themespace.resourcemanager.BaseInstaller;
import com.nearme.themespace.resourcemanager.DescriptionInfo;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.ResourcePaths;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.CommonUtils;
import com.nearme.themespace.util.FileUtil2;
import com.nearme.themespace.util.RingtoneUtils;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

public class ThemeInstaller extends BaseInstaller {

	/**
	 * Result of queryInstallResult. packageName can be set even when installed is false, so
	 * callers still learn which theme the file holds.
	 */
	public static final class InstallResult {
		public boolean installed = false;
        public String packageName = null;
	}
	
    /**
     * Lazy holder for the singleton: INSTANCE is created when getInstance first touches this
     * class, and JVM class initialization makes that creation happen once.
     */
    private static final class InstanceHolder {

        private static ThemeInstaller INSTANCE = new ThemeInstaller();
    }

    public static ThemeInstaller getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Installs a downloaded theme package; isReplaced marks the update of an installed one. Returns
     * the code of install.
     */
    public static int installThemeFile(Context context, String filePath, boolean isReplaced) {
        // Only key_is_replaced is seeded here. processBeforeUnzip overwrites it from the cached
        // LocalProductInfo when one matches the file.
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_replaced", isReplaced);
        return getInstance().install(filePath, bundle);
    }

    private ThemeInstaller() {
    }

    
    /**
     * Reports install state without installing. A non-empty package name from getThemePackageName
     * counts as installed only when its key file exists on disk. Otherwise the inner-theme check
     * may still supply a name, but installed stays false because that path checks no key file. The
     * archive is read, so the main thread is refused.
     */
    public final InstallResult queryInstallResult(String filePath) {
        CommonUtils.checkNotMainThread();
        InstallResult rst = new InstallResult();
        LocalProductInfo localInfo = this.selectMatchedCachedInfo(filePath);
        String packageName = this.getThemePackageName(filePath);
        if(StringUtil.isNotEmpty(packageName)) {
            // The key file path is derived from the package name, type 0 and the cached info, and
            // its presence is the only test for installed.
            String keyFilePath = ResourceUtil.getKeyFilePath(packageName, 0, localInfo);
            if((new File(keyFilePath)).exists()) {
                rst.installed = true;
                rst.packageName = packageName;
            }
            else {
                rst.installed = false;
                rst.packageName = packageName;
            }
            return rst;
        }
        // 支持自开源主题的安装状态查询
        Pair<Boolean, String> result = ThemeInstaller.isInnerTheme(filePath);
        if(result.first.booleanValue()) {
            packageName = result.second;
        }
        rst.installed = false;
        rst.packageName = packageName;
        return rst;
    }
	
    /**
     * Resolves the package name from the cached LocalProductInfo first, then by scanning the
     * archive. The scan uses getZipEntries, so themeinfo.xml (rank 3) is met before a .ctd entry
     * (rank 6 unless it sits under picture/). When both exist, the .ctd product id overwrites the
     * earlier value. Failures are logged and swallowed, which leaves the empty string in place.
     */
    public final String getThemePackageName(String filePath) {
        LocalProductInfo localInfo = this.selectMatchedCachedInfo(filePath);
        String packageName = "";
        if(localInfo != null) {
            packageName = localInfo.packageName;
        }
        else {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(filePath);
                for (ZipEntry entry : getZipEntries(zipFile)) {
                    String name = entry.getName();
                    if (TextUtils.isEmpty(name)
                            || name.contains("../")
                            || entry.isDirectory()) {
                        continue;
                    }

                    if (name.equalsIgnoreCase("themeinfo.xml")) {
                        // parseFromZip reopens the archive by its path instead of reading this
                        // entry, and it does so while zipFile is still open.
                        try {
                            ThemeInfo themeInfo = ThemeInfoParser
                                    .parseFromZip(filePath);
                            if (themeInfo != null) {
								packageName = themeInfo.packageName;
                            }
                        } catch (Exception e) {
							TSpaceLog.logToFile(
                                    "ThemeInstaller",
                                    "isThemeInstalled. decryptTheme exception e = "
                                            + e);
                        }
                    } else if (name.endsWith(".ctd")) {
                        DescriptionInfo desInfo = ResourceUtil
                                .getDescriptionInfoFromZip(zipFile, entry);
                        if (desInfo != null) {
                            packageName = desInfo.getProductId();
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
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
		TSpaceLog.logDebug("ThemeInstaller", "getPackageName, themeFilePath = " + filePath
                + ", packageName = " + packageName);
        return packageName;
    }
    
    @Override
    protected final int processBeforeUnzip(String filePath, LocalProductInfo localInfo, DescriptionInfo desInfo, Bundle args) {
        super.processBeforeUnzip(filePath, localInfo, desInfo, args);
        args.putString("key_file_path", filePath);
        if(localInfo != null) {
            args.putLong("key_master_id", localInfo.masterId);
            args.putInt("key_pay_status", localInfo.purchaseStatus);
            args.putBoolean("key_is_replaced", localInfo.needsUpdate());
            args.putInt("key_resource_vip_type", localInfo.resourceCategory);
            args.putBoolean("key_vip_discount_zero", localInfo.vip);
        }
        Pair<Boolean, String> result = ThemeInstaller.isInnerTheme(filePath);
        if(result.first.booleanValue()) {
            if(args.getBoolean("key_is_from_third_part", false)) {
                TSpaceLog.logToFile("ThemeInstaller", "Install fail for isFromThirdPart, themeFilePath = " + filePath);
                return -104;
            }
            int returnCode = ThemeInstaller.moveInnerThemeFiles(filePath, localInfo);
			TSpaceLog.logToFile("ThemeInstaller", "moveInnerThemeFile result= " + returnCode);
            return returnCode;
        }
        else {
            return 1;
        }
    }
    
	/**
	 * Detects the inner-theme layout. The archive must hold all four directory entries resources/,
	 * descriptions/, previews/ and keys/, or the answer is false. It then returns true with the
	 * product id of the first descriptions file whose text parses as a DescriptionInfo, skipping
	 * files that are unreadable or fail to parse. Any failure, such as an unopenable file, yields
	 * (false, null), so callers can read result.first directly.
	 */
	private static Pair<Boolean, String> isInnerTheme(String filePath) {
		long beginTime = System.currentTimeMillis();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(filePath);
			ZipEntry resources = zipFile
					.getEntry("resources/");
			ZipEntry descriptions = zipFile
					.getEntry("descriptions/");
			ZipEntry previews = zipFile
					.getEntry("previews/");
			ZipEntry keys = zipFile.getEntry("keys/");
			boolean result = resources != null && descriptions != null
					&& previews != null && keys != null;
			if (result) {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				ZipEntry entry;
				String descriptionContent;
				while (entries.hasMoreElements()) {
					entry = entries.nextElement();
					String name = entry.getName();
					TSpaceLog.logDebug("ThemeInstaller", "isInnerTheme name= "
							+ name);
					if (!TextUtils.isEmpty(name) && !name.contains("../")
							&& !entry.isDirectory()) {

						if (name.startsWith("descriptions")) {
							descriptionContent = readDescriptionText(zipFile,
									entry);
							if (StringUtil.isNotEmpty(descriptionContent)) {
								try {
									DescriptionInfo desInfo = JSON
											.parseObject(descriptionContent,
													DescriptionInfo.class);
									if (desInfo != null) {
										String productId = desInfo
												.getProductId();
										long endTime = System
												.currentTimeMillis();
										TSpaceLog
												.logDebug(
														"ThemeInstaller",
														"isInnerTheme time= "
																+ (endTime - beginTime));
										Pair<Boolean, String> pair = new Pair<Boolean, String>(
												Boolean.valueOf(true), productId);
										return pair;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new Pair<Boolean, String>(Boolean.valueOf(false), null);
	}
    
    /**
     * Returns null instead of throwing when the entry cannot be read, and isInnerTheme treats that
     * the same as empty text.
     */
    private static String readDescriptionText(ZipFile zipFile, ZipEntry descriptionEntry) {
        String descriptionText = null;
        try {
			descriptionText = FileUtil2.readZipEntryToString(zipFile, descriptionEntry);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return descriptionText;
    }
    
	/**
	 * Copies the inner-theme folders entry by entry, then registers the product from the copied
	 * description. resources and previews files land under THEME_DATA_DIR, and descriptions and
	 * keys files under the theme root dir, each keeping its archive path. With several description
	 * files, the last one copied is the one parsed. A copy or registration error returns -104.
	 * Success returns 0, and so do a missing description file and a description with no
	 * ciphertext, though those two register nothing.
	 */
	private static int moveInnerThemeFiles(String filePath,
			LocalProductInfo localInfo) {
		// 拷贝文件，包括descriptions, resources, previews, keys
		String descriptionOutputFile = null;
		ZipFile innerZf = null;
		try {
			innerZf = new ZipFile(filePath);
			Enumeration<? extends ZipEntry> entries = innerZf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				TSpaceLog.logDebug("ThemeInstaller", "moveInnerThemeFile name= "
						+ name);
				if (TextUtils.isEmpty(name) || name.contains("../")
						|| entry.isDirectory()) {
					continue;
				}

				if (name.startsWith("resources")) {
					String resourceFileOutputFile = ResourcePaths.THEME_DATA_DIR
							+ name;
					TSpaceLog.logDebug("ThemeInstaller",
							"moveInnerThemeFile RESOURCES_FOLDER_NAME = "
									+ ResourcePaths.THEME_DATA_DIR + name);
					ResourceUtil.unzipResource(innerZf, entry,
							resourceFileOutputFile);
				} else if (name
						.startsWith("descriptions")) {
					descriptionOutputFile = ResourceUtil.getThemeRootDir()
							+ name;
					TSpaceLog
							.logDebug(
									"ThemeInstaller",
									"moveInnerThemeFile DESCRIPTIONS_FOLDER_NAME = "
											+ descriptionOutputFile);
					ResourceUtil.unzipResource(innerZf, entry,
							descriptionOutputFile);
				} else if (name
						.startsWith("previews")) {
					String previewsDir = ResourcePaths.THEME_DATA_DIR;
					TSpaceLog
							.logDebug(
									"ThemeInstaller",
									"moveInnerThemeFile PREVIEWS_FOLDER_NAME previewsDir + name= "
											+ previewsDir + name);
					ResourceUtil.unzipResource(innerZf, entry, previewsDir
							+ name);
				} else if (name.startsWith("keys")) {
					String keyFile = ResourceUtil.getThemeRootDir() + name;
					TSpaceLog
							.logDebug("ThemeInstaller",
									"moveInnerThemeFile KEYS_FOLDER_NAME keyDir + name= "
											+ keyFile);
					ResourceUtil.unzipResource(innerZf, entry, keyFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			TSpaceLog.logError("ThemeInstaller", "moveInnerThemeFile---0, ",
					e);
			return -104;
		} finally {
			if (innerZf != null) {
				try {
					innerZf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs only after the archive is closed and only when a description was copied; the copied
		// file on disk is parsed, not the archive entry.
		if (StringUtil.isNotEmpty(descriptionOutputFile)) {
			try {
				DescriptionInfo desInfo = ResourceUtil
						.getDescriptionInfoByPath(descriptionOutputFile);
				if (desInfo != null) {
					desInfo.setSourceFilePath(filePath);
					String productId = desInfo.getProductId();
					KeyInfo.Ciphertext ciphertext = ResourceUtil
							.getKeyCiphertext(AppUtil.getAppContext(),
									productId,
									0,
									localInfo);
					if (ciphertext != null) {
						// Product info is built only when a ciphertext exists for the product id,
						// and its pay status is set to 5 before use.
						ciphertext.setPayStatus(5);
						boolean isVipResource = ResourceUtil
								.isVipExclusiveResource(desInfo.getProductId(),
										0,
										localInfo);
						ThemeImportHelper.buildProductInfo(AppUtil
								.getAppContext(), desInfo, ciphertext,
								0L, isVipResource);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				TSpaceLog.logError("ThemeInstaller",
						"moveInnerThemeFile---1, ", e);
				return -104;
			}
		}

		return 0;
	}

	@Override
	protected final boolean checkMD5(String filePath, String uuid,
			Bundle args) {
		// When the base MD5 check fails, the result passes only for a system theme uuid whose
		// install is an update and not from a third party; every other failure stays false. For
		// example, a system theme update with key_is_from_third_part true still fails.
		boolean checkResult = super.checkMD5(filePath, uuid, args);
		if (!checkResult) {
			boolean isOfficialTheme = ThemeUtilities.isSystemTheme(uuid);
			boolean isUpdate = args.getBoolean("key_is_replaced", false);
			boolean isFromThirdPart = args.getBoolean(
					"key_is_from_third_part", false);
			// 校验失败时，系统主题的非第三方更新仍然放行
			checkResult = isOfficialTheme && isUpdate && !isFromThirdPart;
		}
		return checkResult;
	}
	
	/**
	 * Handles one archive entry, choosing the branch by its name, and records what it extracts in
	 * desInfo, ciphertext and args. The branches that build file paths read key_uuid, which the
	 * themeinfo.xml branch writes, so they rely on that entry coming first; getZipEntries ranks
	 * themeinfo.xml ahead of picture/ and ordinary entries. A themeinfo.xml that cannot be parsed,
	 * or has no package name, aborts with an exception.
	 */
	@Override
	public final void extractThemeEntry(ZipFile zipFile, ZipEntry entry,
			DescriptionInfo desInfo, KeyInfo.Ciphertext ciphertext, Bundle args) throws IOException,
			NoSuchPropertyException, NoSuchElementException,
			NoSuchAlgorithmException, XmlPullParserException {
		String name = entry.getName();
		// The exact name key is ranked ahead of themeinfo.xml, so this flag is already set when
		// the error message for a null ThemeInfo is built.
		if ("key".equals(name)) {
			args.putBoolean("key_has_key_flag", true);
		} else if (name.equalsIgnoreCase("themeinfo.xml")) {
			ThemeInfo themeInfo = readThemeInfo(zipFile, entry);
			if (themeInfo == null) {
				TSpaceLog.logToFile("ThemeInstaller",
						"updateDescriptionInfoWhenUnZip, themeinfo is null");
				throw new NoSuchElementException(
						"ThemeInfo.xml is null when updateDescriptionInfoWhenUnZip, and hasKeyFlag = "
								+ args.getBoolean("key_has_key_flag", false));
			} else if (TextUtils.isEmpty(themeInfo.packageName)) {
				throw new NoSuchPropertyException(
						"There is no packagename in themeinfo.xml when updateDescriptionInfoWhenUnZip");
			} else {
				desInfo.updateFromProductRecord(themeInfo);
				args.putString("key_uuid", themeInfo.packageName);
				// Marks the ciphertext as holding an encrypted ThemeInfo (value 1), and key_uuid
				// becomes the folder key for every later resource path.
				ciphertext.setEncryptedThemeInfo(1);
			}
		} else if(name.startsWith("picture/res/")) {
		    String uuid = args.getString("key_uuid");
		    boolean isUpdate = args.getBoolean("key_is_replaced");
		    String fileName = ResourceUtil.sanitizeFileName(entry.getName());
            ResourceUtil.unzipResource(zipFile, entry, ResourceUtil.getResourceDir("theme", uuid) + fileName);
            // thumbnail is tested first, so a name containing both words is filed as a thumbnail;
            // names with neither word are extracted but not listed.
            if (fileName.contains("thumbnail")) {
                desInfo.addThumbnail(fileName);
            } else if (fileName.contains("preview")) {
                desInfo.addPreview(fileName);
            }
        }else if(name.startsWith("widget/")) {
            String uuid = args.getString("key_uuid");
            boolean isUpdate = args.getBoolean("key_is_replaced");
            String resourceFullName = entry.getName();
            if(!TextUtils.isEmpty(resourceFullName)) {
                String fileName = "";
                // Widget entries whose path contains com. keep their sanitized name, a weather_4x2
                // entry is stored under that fixed name, and all others are skipped because
                // fileName stays empty.
                if(resourceFullName.contains("com.")) {
                    fileName = ResourceUtil.sanitizeFileName(resourceFullName);
                }
                else if(resourceFullName.contains("weather_4x2")) {
                    fileName = "weather_4x2";
                }
                if(!TextUtils.isEmpty(fileName)) {
                    String resourceFilePath = ResourceUtil.getResourceFilePath(fileName, uuid);
                    ResourceUtil.unzipResource(zipFile, entry, resourceFilePath);
                    addSubsetResourceItem(desInfo, ciphertext, fileName, resourceFilePath);
                }
            }
        }
		else if(name.equals("ringtones/ringtones.xml")) {
		    // The parsed list is stored under key_ring_info_list so that addRingtoneSubset can
		    // give ring files their display names; ringtones.xml ranks 4, ahead of ringtones/
		    // files at 6. A null or empty list leaves the key unset.
		    ArrayList<RingtoneInfo> ringtoneInfos = RingtoneUtils.parseRingtoneList(zipFile.getInputStream(entry));
		    if(ringtoneInfos != null && !ringtoneInfos.isEmpty()) {
		        args.putParcelableArrayList("key_ring_info_list", ringtoneInfos);
		    }
		}
		else if (name.startsWith("ringtones/")) {
			// 本地铃音
			String fileName = entry.getName();
			String ringName = ResourceUtil.sanitizeFileName(fileName);
			if (!TextUtils.isEmpty(ringName)) {
				// Strips everything from the last dot, so callring.ogg becomes callring. That bare
				// name is both the resource type and the key matched against
				// RingtoneInfo.getResourceType.
				int index = ringName.lastIndexOf(".");
				if (index >= 0) {
					ringName = ringName.substring(0, index);
				}

				String uuid = args.getString("key_uuid");
				String resourceFilePath = ResourceUtil.getResourceFilePath(
						ringName, uuid);
				boolean isUpdate = args.getBoolean("key_is_replaced");
				ResourceUtil.unzipResource(zipFile, entry, resourceFilePath);
				// Only call, SMS and notification ring files become subset resources with hashes
				// in the ciphertext; other files under ringtones/ are unpacked but not registered.
				if (fileName.contains("callring") || fileName.contains("smsring") || fileName.contains("notificationring")) {
					addRingtoneSubset(desInfo, ringName, args);
					addHashToCiphertext(ciphertext, resourceFilePath);
				}
			}
		} else {
            // Entries ending in one of three lock-screen suffixes are stored as the single
            // lockscreen resource, and the engine type is set from the suffix as 1, 3 or 4.
            boolean lockResourceRelated = false;
            if(entry != null) {
                String entryName = entry.getName();
                if(!TextUtils.isEmpty(entryName) && 
                        (entryName.endsWith("wq_lock_livepaper_resource") || 
                                entryName.endsWith("ibimuyulockscreen") || 
                                entryName.endsWith("lockstyle"))) {
                    lockResourceRelated = true;
                }
            }
            
            if(lockResourceRelated) {
                String uuid = args.getString("key_uuid");
                boolean replaced = args.getBoolean("key_is_replaced");
                String resourcePath = ResourceUtil.getResourceFilePath("lockscreen", uuid);
                ResourceUtil.unzipResource(zipFile, entry, resourcePath);
                addSubsetResourceItem(desInfo, ciphertext, "lockscreen", resourcePath);
                String entryName = entry.getName();
                if(!TextUtils.isEmpty(entryName)) {
                    if (name.endsWith("wq_lock_livepaper_resource")) 
                    {
                        desInfo.setEngineType(1);
                    }else if(name.endsWith("ibimuyulockscreen"))
                    {
                        desInfo.setEngineType(3);
                    }else if(name.endsWith("lockstyle"))
                    {
                        desInfo.setEngineType(4);
                    }
                }
            }
			else if (name.equals("wallpaper")) {
				// 壁纸资源处理
				String uuid = args.getString("key_uuid");
				// The wallpaper entry is itself an archive. It is unpacked to a temporary file
				// named after the uuid, its default and keyguard wallpapers are extracted as the
				// wallpaper and lockwallpaper resources, and the temporary file is then deleted,
				// with a failed delete only logged.
				String wallpaperFile = ResourcePaths.TEMP_DIR + uuid;
				boolean isUpdate = args.getBoolean("key_is_replaced");
				ResourceUtil.unzipResource(zipFile, entry, wallpaperFile);
				ZipFile zfWallpaper = new ZipFile(wallpaperFile);
				try {
					ZipEntry defWallpaperZipEntry = ResourceUtil
							.findZipEntryByName(zfWallpaper,
									"oppo_default_wallpaper");
					ZipEntry keyguardWallpaperZipEntry = ResourceUtil
							.findZipEntryByName(zfWallpaper,
									"oppo_default_keyguard_wallpaper");
					// 解压具体的文件
					if (defWallpaperZipEntry != null) {
						String wallpaperFilePath = ResourceUtil.getResourceFilePath("wallpaper", uuid);
						ResourceUtil.unzipResource(zfWallpaper, defWallpaperZipEntry, wallpaperFilePath);
						addSubsetResourceItem(desInfo, ciphertext, "wallpaper", wallpaperFilePath);
					}
					if (keyguardWallpaperZipEntry != null) {
						String lockWallpaperFilePath = ResourceUtil.getResourceFilePath("lockwallpaper", uuid);
						ResourceUtil.unzipResource(zfWallpaper, keyguardWallpaperZipEntry, lockWallpaperFilePath);
						addSubsetResourceItem(desInfo, ciphertext, "lockwallpaper", lockWallpaperFilePath);
					}
				} finally {
					// Closing in finally releases the nested archive even when extraction throws.
					zfWallpaper.close();
				}
				File trashFile = new File(wallpaperFile);
				if (trashFile.exists() && !trashFile.delete()) {
					TSpaceLog.logToFile("ThemeInstaller",
							"installThemeFile, wallpaper.delete fails");
				}
			} else if(name.equals("livewallpaper")) {  // 动态壁纸
			    String uuid = args.getString("key_uuid");
                boolean isUpdate = args.getBoolean("key_is_replaced");
                String filePath = ResourceUtil.getResourceFilePath("livewallpaper", uuid);
                ResourceUtil.unzipResource(zipFile, entry, filePath);
                addSubsetResourceItem(desInfo, ciphertext, "livewallpaper", filePath);
			}
			else {
				// handleFile true means the entry is left alone here. That covers empty names,
				// ThemeChange.xml, names containing .nfs, and .apk files under lock/ or widgets/.
				// Every other entry is treated as a nested resource archive.
				boolean handleFile = true;
				if (entry != null) {
					String entryName = entry.getName();
					if (!TextUtils.isEmpty(entryName)) {
						handleFile = false;
						if (entryName.equals("ThemeChange.xml")
								|| entryName.contains(".nfs")) {
							handleFile = true;
						} else {
							if (entryName.contains("lock/")
									&& entryName.endsWith(".apk")) {
								handleFile = true;
							}

							if (entryName.contains("widgets/")
									&& entryName.endsWith(".apk")) {
								handleFile = true;
							}
						}
					}
				}
				if (!handleFile) {
					String fileName = entry.getName();
					// Entries that are not zip archives are logged and skipped without failing the
					// install.
					boolean isZipFile = ResourceUtil.isZipFile(zipFile.getInputStream(entry));
					if (!isZipFile) {
						TSpaceLog
								.logToFile("ThemeInstaller",
										"installThemeFile, sub resources, entry not a zip file! name = "
												+ fileName);
						return;
					}
					String resourceType = ResourceUtil
							.sanitizeFileName(fileName);
					if(resourceType == null) {
					    TSpaceLog.logToFile("ThemeInstaller",
                                "installThemeFile, sub resources, resourceType == null! name = "
                                        + fileName);
                        return;
					}
					// 非开源主题包含有oppo-framework-res，则进行一次跳过吧
					boolean isGlobal = desInfo.isGlobal();
					if (resourceType
							.equals("oppo-framework-res")
							&& !isGlobal) {
						TSpaceLog
								.logToFile(
										"ThemeInstaller",
										"installThemeFile, not a global theme, but find oppo-framework-res, just skip it!!");
						return;
					}

					String uuid = args.getString("key_uuid");
					boolean isUpdate = args
							.getBoolean("key_is_replaced");
					// The sanitized entry name serves as both the resource type and the file name
					// under the uuid folder.
					String resourceFilePath = ResourceUtil
							.getResourceFilePath(resourceType, uuid);
					ResourceUtil.unzipResource(zipFile, entry,
							resourceFilePath);
					addSubsetResourceItem(desInfo, ciphertext, resourceType, resourceFilePath);
				}
			}
		}
	}

	/**
	 * Rejects a description with no product id with -104. When no subset resource was extracted,
	 * it deletes the source archive and returns -106. Otherwise the title keeps only its default
	 * locale, with the English value set to null, and both preview lists are sorted with
	 * previewComparator before the base checks run.
	 */
	@Override
	protected final int checkBeforeInstall(String filePath, DescriptionInfo desInfo, Bundle args) {
		if(TextUtils.isEmpty(desInfo.getProductId())) {
		    TSpaceLog.logToFile("ThemeInstaller", "installThemeFile2. desInfo.getProductId() in null or empty");
			return -104;
		} else if(desInfo.getSubsetResources().size() <= 0) {
			boolean deleteFlag = new File(filePath).delete();
			if (!deleteFlag) {
				TSpaceLog.logToFile("ThemeInstaller","installThemeFile---processAfterUnzip, themeFile.delete fails");
			}
			TSpaceLog.logToFile("ThemeInstaller","installThemeFile. no sub resources, delete it!! themeFilePath = "+ filePath);
			return -106;
		}
        String defLocale = desInfo.getTitle().getDefaultLocale();
        desInfo.setTitle(new DescriptionInfo.LocaleItem(defLocale, null));
        Collections.sort(desInfo.getInnerPreviews().getDefaultsList(), ResourceUtil.previewComparator);
        Collections.sort(desInfo.getInnerPreviews().getEnUSList(), ResourceUtil.previewComparator);
		return super.checkBeforeInstall(filePath, desInfo, args);
	}

	/**
	 * Registers one ring file as a subset resource typed by its bare name. The display name comes
	 * from the RingtoneInfo in key_ring_info_list that has the same resource type. The loop does
	 * not stop at a match, so the last match wins, and with no list or no match no display name is
	 * set.
	 */
	private static void addRingtoneSubset(DescriptionInfo desInfo, String subsetResourceType, Bundle args) {
        DescriptionInfo.SubsetResourceItem sub = new DescriptionInfo.SubsetResourceItem();
        sub.setLocalId(desInfo.getProductId());
        sub.setResourceType(subsetResourceType);
        @SuppressWarnings("unchecked")
        List<RingtoneInfo> ringInfoList = args.getParcelableArrayList("key_ring_info_list");
        if(ringInfoList != null && ringInfoList.size() > 0) {
            for(int i = 0; i < ringInfoList.size(); i++) {
                    RingtoneInfo ringInfo = ringInfoList.get(i);
                    if(subsetResourceType.equals(ringInfo.getResourceType())) {
                        sub.setDisplayName(new DescriptionInfo.LocaleItem(ringInfo.getDefaultName(), ringInfo.getEnglishName()));
                    }
            }
        }
        desInfo.addSubsetResource(sub);
    }

	/**
	 * Parses themeinfo.xml from the entry's stream and closes the stream even when parsing throws.
	 */
	private static ThemeInfo readThemeInfo(ZipFile zipFile, ZipEntry zipEntry) throws IOException, XmlPullParserException {
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(zipEntry);
            return ThemeInfoParser.parseFromStream(inputStream);
        } finally {
            CommonUtils.closeSafely(inputStream);
            inputStream = null;
        }
    }

	@Override
	public final List<ZipEntry> getZipEntries(ZipFile entry) {
		TSpaceLog.logDebug("ThemeInstaller", "sortedEntries entry, zipFile="
				+ entry);
		ArrayList<ZipEntry> sortedList = new ArrayList<ZipEntry>();
		// 找到当前解析度
		String currentResolutionDrawableName = ResourceUtil.getCurrentDensityName(entry);
		TSpaceLog.logDebug("ThemeInstaller", "sortedEntries, currentResolutionDrawableName= " + currentResolutionDrawableName);
		
		Enumeration<? extends ZipEntry> enumeration = entry.entries();
		while(enumeration.hasMoreElements()) {
            ZipEntry ze = enumeration.nextElement();
			String name = ze.getName();
			if (TextUtils.isEmpty(name) || name.contains("../")
					|| ze.isDirectory()) {
				continue;
			}
			// 过滤只放一个resolution目录的图片
			if (name.startsWith("picture/res/drawable")) {
				if (StringUtil.isNotEmpty(currentResolutionDrawableName)) {
                    if (name.contains(currentResolutionDrawableName)) {
                        sortedList.add(ze);
                        TSpaceLog.logDebug("ThemeInstaller",
                                "sortedEntries,contains current resolution = "
                                        + ze.toString());
                    }
                } else {
                    sortedList.add(ze);
                }
			} else {
				sortedList.add(ze);
				TSpaceLog
						.logDebug("ThemeInstaller",
								"sortedEntries, not startsWith picture/res/drawable = "
										+ ze.toString());
			}
		}
		// Ranks run from 1 to 6: the fixed prefix checked first, then key, themeInfo.xml in any
		// case, ringtones/ringtones.xml, anything under picture/, and everything else. This puts
		// key before themeinfo.xml, themeinfo.xml (which sets key_uuid) before the resources that
		// use it, and ringtones.xml before the ring files.
		Collections.sort(sortedList, new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {
				ZipEntry e1 = (ZipEntry) lhs;
                ZipEntry e2 = (ZipEntry) rhs;
                int order1 = getSortRank(e1.getName());
                int order2 = getSortRank(e2.getName());
                if (order1 > order2) {
                    return 1;
                }
                if (order1 < order2) {
                    return -1;
                }
                return 0;
			}

			private int getSortRank(String name) {
				if (name.startsWith("35hKXV_")) {
					return 1;
				}
				// key文件第二位
				if (name.equals("key")) {
					return 2;
				}
				if (name.equalsIgnoreCase("themeInfo.xml")) {
					return 3;
				}
				if (name.equals("ringtones/ringtones.xml")) {
					return 4;
				}
				if (name.startsWith("picture/")) {
					return 5;
				}
				return 6;
			}
		});
		TSpaceLog.logDebug("ThemeInstaller", "sortedEntries exit");
		return sortedList;
	}
	
	@Override
    public final int getInstallType() {
        return 0;
    }
}
