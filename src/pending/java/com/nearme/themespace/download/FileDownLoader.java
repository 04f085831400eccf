/*
 * Starts theme and lock-screen downloads after checking the network and any engine app the item
 * needs. doDownLoad checks connectivity and asks getEngineStatus whether an engine must be
 * installed or updated. On mobile data it either follows the saved preference or asks the user
 * first. Engine dialogs hold back doStartDownLoad until their download-finished callback fires.
 * doStartDownLoad builds or refreshes the local record keyed by package name and hands it to
 * DownloadManagerHelper. Lock upgrades, restarts and resumes use the same mobile-data
 * confirmation, passing a flag that allows mobile data for that one action only.
 */
package com.nearme.themespace.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import com.nearme.themespace.R;
import com.nearme.themespace.a;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.ui.CenterMessageAlertDialog;
import com.nearme.themespace.ui.DownloadEngineDialog;
import com.nearme.themespace.unlock.ColorLockUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;

import java.io.File;

/**
 * 拉起下载主题文件的管理类
 * 
 */
public class FileDownLoader {
	
	private static final String TAG = "FileDownLoader";

	/**
	 * Produced by getEngineStatus. ENGINE_NEED_UPDATE and ENGINE_NEED_DOWNLOAD_AND_INSTALLED lead
	 * to showDownloadEngineDialog with isUpdate true and false respectively; ENGINE_NORMAL and
	 * NO_NEED_ENGINE both start the download directly.
	 */
	enum EngineStatus {
	    ENGINE_NEED_UPDATE,
	    ENGINE_NORMAL,
	    ENGINE_NEED_DOWNLOAD_AND_INSTALLED,    //需要下载并安装Engine
	    NO_NEED_ENGINE;         //不需要Engine
	}

	/**
	 * 添加下载任务
	 * 
	 * @param context
	 * @param info
	 * @param type
	 * @return
	 */
	public static boolean doDownLoad(final Context context, final ProductDetilsInfo info,
			final int type) {
		// Becomes true only when doStartDownLoad runs within this call; no network, the
		// mobile-data dialog and either engine dialog all return false, even if the user later
		// confirms.
		boolean result = false;
		if (!NetworkHelper.hasNetworkConnection(context)) {
			ToastUtil.showToast(context.getString(R.string.has_no_network));
		} else {
            // Evaluated before the network-type branch, so any side effect of getEngineStatus,
            // such as starting a lock-screen APK install, happens on both paths.
            final EngineStatus engineStatus = getEngineStatus(context, info);
			if (NetworkHelper.isMobileActive(context)) {
				if (Prefutil.getAllowMobileNetDownload(context)) {
					// The first download over mobile data shows a one-time toast, then clears the
					// flag so later downloads skip it.
					if (Prefutil.getIsFirstMobileNetDownload(context)) {
						ToastUtil.showToast(R.string.frist_mobile_download);
						Prefutil.setIsFirstMobileNetDownload(context, false);
					}
                    if (engineStatus == EngineStatus.ENGINE_NEED_UPDATE) {
                        showDownloadEngineDialog(context, info, true, type, false);
                    } else if (engineStatus == EngineStatus.ENGINE_NEED_DOWNLOAD_AND_INSTALLED){
                        showDownloadEngineDialog(context, info, false, type, false);
                    } else {
                        doStartDownLoad(context, info, type, false);
                        result = true;
                    }
				} else {
					// Colours the whole "continue" label with the warning colour by spanning from
					// 0 to the string's length.
					final Resources res = context.getResources();
					final String hint = res.getString(R.string.continue_download);
					CharSequence spanstr = new SpannableString(hint);
					((SpannableString) spanstr).setSpan(
							new ForegroundColorSpan(
									res.getColor(R.color.color_delete_alert_dialog_button_warning_color)),
							0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					CenterMessageAlertDialog.Builder builder = new CenterMessageAlertDialog.Builder(context);
					builder.setTitle(R.string.allow_mobile_download).setPositiveButton(spanstr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    // On confirmation the engine is checked again through
                                    // downloadEngineFirst instead of reusing engineStatus. Passing
                                    // true lets only this download use mobile data.
                                    downloadEngineFirst(context, info, type, true);
								}
							}).setNegativeButton(R.string.cancel, null).create().show();
				}
			} else {
                if (engineStatus == EngineStatus.ENGINE_NEED_UPDATE) {
                    showDownloadEngineDialog(context, info, true, type, false);
                } else if (engineStatus == EngineStatus.ENGINE_NEED_DOWNLOAD_AND_INSTALLED){
                    showDownloadEngineDialog(context, info, false, type, false);
                } else {
                    doStartDownLoad(context, info, type, false);
                    result = true;
                }
			}
		}
		return result;
	}

    /**
     * 首先下载引擎，然后调用doStartDownLoad()方法开始下载真正的主题包
     * @param context
     * @param info
     * @param type
     */
    private static void downloadEngineFirst(final Context context, final ProductDetilsInfo info, int type, boolean allowMobileNetwork) {
        // Makes the same decisions as getEngineStatus but acts on them: it either shows an engine
        // dialog and returns, or falls through to doStartDownLoad. A null or empty engine name
        // goes straight to the download.
        if (!StringUtils.isNullOrEmpty(info.enginePackageName)) {
            if (ApkUtil.hasInstalled(context, info.enginePackageName)) {
                // 检查当前是否已经安装了引擎，如果已经安装了引擎，则需要对比引擎的版本
                int installedEngineVersionCode = ApkUtil.getAPKVerCode(context, info.enginePackageName);
                // For example, installed version 3 against required 5 shows the update dialog; an
                // equal or higher installed version falls through to the download.
                if (installedEngineVersionCode < info.engineVersionCode) {
                    showDownloadEngineDialog(context, info, true, type, allowMobileNetwork);
                    return;
                }
            } else {
                if (info.enginePackageName.equals(ColorLockUtils.getCurColorLockPackagename(context))) {
                    // Reached only when the engine is not installed and matches the current lock
                    // package. A required version above 105 shows the install dialog. Otherwise
                    // the lock APK is installed through ColorLockUtils and the theme download
                    // starts in the same call.
                    if (info.engineVersionCode > 105) {
                        showDownloadEngineDialog(context, info, false, type, allowMobileNetwork);
                        return;
                    } else {
                        ColorLockUtils.installColorLockApk(context, new Handler(), a.u());
                    }
                } else {
                    showDownloadEngineDialog(context, info, false, type, allowMobileNetwork);
                    return;
                }
            }
        }
        doStartDownLoad(context, info, type, allowMobileNetwork);
    }

    private static void showDownloadEngineDialog(final Context context, final ProductDetilsInfo info, boolean isUpdate, final int type, final boolean onlyThisTimeAllowMobileNetwork) {
        // isUpdate chooses between updating and installing the engine; the mobile-data flag goes
        // both to the dialog and to the follow-up download.
        DownloadEngineDialog dialog = new DownloadEngineDialog(context, info.enginePackageName, isUpdate, onlyThisTimeAllowMobileNetwork);
        // The theme download is chained to the engine dialog's finished callback, so it starts
        // only after that callback fires.
        dialog.setEngineDownloadFinishedListener(new DownloadEngineDialog.EngineDownloadFinishedListener() {
            @Override
            public void onEngineDownloadFinished() {
                doStartDownLoad(context, info, type, onlyThisTimeAllowMobileNetwork);
            }
        });

        dialog.show();
    }

	/**
	 * 锁屏文件的下载
	 * 
	 * @param context
	 * @param info
	 */
	public static void doDownloadLockUpgrade(final Context context, final ProductDetilsInfo info) {
		// Only the mobile-data policy is consulted here; lock upgrades get no engine check.
		if (NetworkHelper.isMobileActive(context)) {
			if (Prefutil.getAllowMobileNetDownload(context)) {
				if (Prefutil.getIsFirstMobileNetDownload(context)) {
					ToastUtil.showToast(R.string.frist_mobile_download);
					Prefutil.setIsFirstMobileNetDownload(context, false);
				}
				doStartDownloadLockUpgrade(context, info, false);
			} else {
				final Resources res = context.getResources();
				final String hint = res.getString(R.string.continue_download);
				CharSequence spanstr = new SpannableString(hint);
				((SpannableString) spanstr).setSpan(
						new ForegroundColorSpan(
								res.getColor(R.color.color_delete_alert_dialog_button_warning_color)),
						0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				CenterMessageAlertDialog.Builder builder = new CenterMessageAlertDialog.Builder(context);
				CenterMessageAlertDialog dialog = builder
						.setTitle(R.string.allow_mobile_download)
						.setPositiveButton(spanstr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doStartDownloadLockUpgrade(context, info, true);
							}
						}).setNegativeButton(R.string.cancel, null).create();
				// Uses a system-alert window type so the dialog can be shown outside an activity
				// window.
				dialog.getAlertDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		} else {
			doStartDownloadLockUpgrade(context, info, false);
		}
	}

	/**
	 * 开始下载新主题资源
	 * 
	 * @param info
	 * @param type
	 */
	public static void doStartDownLoad(Context context, ProductDetilsInfo info, int type, boolean onlyThisTimeAllowMobileNetwork) {
		// A null or blank package name falls back to masterId as text, for example masterId 1234
		// becomes "1234". This key is used for the database lookup and stored on the record.
		info.packageName = (info.packageName != null && !info.packageName.trim().equals(""))
				? info.packageName : String.valueOf(info.masterId);
        LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(context,
                "package_name", info.packageName);
        // A new record starts with sizes 0 and apkVersion -1, meaning nothing has been downloaded
        // yet.
        if (localProductInfo == null) {
			localProductInfo = new LocalProductInfo();

			localProductInfo.masterId = info.masterId;
			localProductInfo.name = info.name;
			localProductInfo.appType = type;
			localProductInfo.currentSize = 0;
			localProductInfo.fileSize = 0;
			localProductInfo.apkVersion = -1;
			localProductInfo.packageName = info.packageName;

			localProductInfo.thumbnailUrl = info.thumbUrl;
			localProductInfo.downloadUrl = info.packegeUrl;
			localProductInfo.ringDuration = info.ringDuration;
			localProductInfo.purchaseStatus = info.purchaseStatus;
			localProductInfo.uuid = info.mDownloadUUID;
		} else {
            String localThemePath = localProductInfo.localPath;
			// For an existing record whose path does not end in ".apk", progress is reset to zero
			// only when neither the final file nor its ".oppodownload" partial file exists.
			// Otherwise the recorded sizes are kept.
			if (StringUtils.isNotEmpty(localThemePath) && !localThemePath.endsWith(".apk")) {
				File iresFile = new File(localThemePath + ".oppodownload");
				File file = new File(localThemePath);
				if (!iresFile.exists() && !file.exists()) {
					localProductInfo.currentSize = 0;
					localProductInfo.fileSize = 0;
					localProductInfo.apkVersion = -1;
				}
			}
		}
		// These fields are refreshed on every start, for new and reused records alike, so source,
		// position and price reflect the latest request.
		localProductInfo.downloadTime = System.currentTimeMillis();
		localProductInfo.position = info.position;
		localProductInfo.sourceCode = info.sourceCode;
		localProductInfo.pushTitle = info.pushTitle;
		localProductInfo.sourceType = info.sourceType;
		localProductInfo.designerName = info.designerName;
		localProductInfo.purchaseStatus = info.purchaseStatus;
		localProductInfo.childModuleCode = info.childModuleCode;
		localProductInfo.global = info.isGlobal;
		localProductInfo.editVersion = info.themeOSVersion;

		// The download path is recomputed from info on every start and copies over any earlier
		// localPath on the record.
		info.localThemePath = HttpDownloadHelper.getDownloadPath(info);
		localProductInfo.localPath = info.localThemePath;
		localProductInfo.enginePackageName = info.enginePackageName;
		localProductInfo.price = info.price;
        // Passes 0 as the third argument; the lock-upgrade path passes 1.
        DownloadManagerHelper.doDownloadStart(context, localProductInfo, 0, onlyThisTimeAllowMobileNetwork);
		StatisticEventUtils.onDownloadResourceEvent(context, localProductInfo, -5, null);
	}

	/**
	 * 开始下载锁屏文件
	 * 
	 * @param context
	 * @param info
	 */
	public static void doStartDownloadLockUpgrade(Context context, ProductDetilsInfo info, boolean onlyThisTimeAllowMobileNetwork) {
		// Continues only if a local record for this package already exists; without one the method
		// does nothing.
		LocalProductInfo localProductInfo = LocalThemeTableHelper.getLocalProductInfo(
				context, "package_name", info.packageName);
		if (localProductInfo != null) {
			// Clears progress, patchUrl and uuid and takes the new URL from info, so the upgrade
			// downloads the whole file again.
			localProductInfo.currentSize = 0;
			localProductInfo.fileSize = 0;
			localProductInfo.patchUrl = null;
			localProductInfo.position = info.position;
			localProductInfo.sourceCode = info.sourceCode;
			localProductInfo.downloadUrl = info.packegeUrl;
			localProductInfo.uuid = "";
            DownloadManagerHelper.doDownloadStart(context, localProductInfo, 1, onlyThisTimeAllowMobileNetwork);
		}
	}

	/**
	 * 获取Engine的状态，是否正常、需要更新还是不需要Engine
	 *
	 * @param context
	 * @param info
	 * @return
	 */
    public static EngineStatus getEngineStatus(Context context, ProductDetilsInfo info) {
        // Stays NO_NEED_ENGINE when info names no engine package.
        EngineStatus engineStatus = EngineStatus.NO_NEED_ENGINE;
        if (!StringUtils.isNullOrEmpty(info.enginePackageName)) {
            // 检查当前是否已经安装了引擎，如果已经安装了引擎，则需要对比引擎的版本
            if (ApkUtil.hasInstalled(context, info.enginePackageName)) {
                int installedEngineVersionCode = ApkUtil.getAPKVerCode(context, info.enginePackageName);
                if (installedEngineVersionCode < info.engineVersionCode) {
                    engineStatus = EngineStatus.ENGINE_NEED_UPDATE;
                } else {
                    engineStatus = EngineStatus.ENGINE_NORMAL;
                }
            } else {
                // Not installed: the current lock package with a required version of 105 or lower
                // is installed on the spot and reported as ENGINE_NORMAL. Any other case needs a
                // download.
                if (info.enginePackageName.equals(ColorLockUtils.getCurColorLockPackagename(context))) {
                    if (info.engineVersionCode > 105) {
                        engineStatus = EngineStatus.ENGINE_NEED_DOWNLOAD_AND_INSTALLED;
                    } else {
                        ColorLockUtils.installColorLockApk(context, new Handler(), a.u());
                        engineStatus = EngineStatus.ENGINE_NORMAL;
                    }
                } else {
                    engineStatus = EngineStatus.ENGINE_NEED_DOWNLOAD_AND_INSTALLED;
                }
            }
        }
        return engineStatus;
    }

	/**
	 * 重新开始某个文件的下载
	 * 
	 * @param downloadUUID
	 * @return true:重新开始下载 ,false:没有网络或需要用户确认移动网络下载
	 */
	public static boolean restartDownload(final Context context, final String downloadUUID) {
		// True only when the restart was issued in this call; no network or a pending mobile-data
		// dialog returns false.
		boolean result = false;
		if (!NetworkHelper.hasNetworkConnection(context)) {
			ToastUtil.showToast(R.string.has_no_network);
		} else {
			if (NetworkHelper.isMobileActive(context)) {
				if (Prefutil.getAllowMobileNetDownload(context)) {
                    DownloadManagerHelper.restartDownload(context, false, downloadUUID);
					result = true;
				} else {
					final Resources res = context.getResources();
					final String hint = res.getString(R.string.continue_download);
					CharSequence spanstr = new SpannableString(hint);
					((SpannableString) spanstr).setSpan(
							new ForegroundColorSpan(
									res.getColor(R.color.color_delete_alert_dialog_button_warning_color)),
							0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					CenterMessageAlertDialog.Builder builder = new CenterMessageAlertDialog.Builder(context);
					builder.setTitle(R.string.allow_mobile_download).setPositiveButton(spanstr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    // Confirming passes true, so only this restart may use mobile
                                    // data, whatever the saved preference.
                                    DownloadManagerHelper.restartDownload(context, true, downloadUUID);
								}
							}).setNegativeButton(R.string.cancel, null).create().show();
				}
			} else {
                DownloadManagerHelper.restartDownload(context, false, downloadUUID);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 继续下载列表任务
	 * 
	 * @param downloadUUIDs 仅仅继续这些位于暂停状态的下载任务
	 * @return true: 开始下载任务 ,false: 没有网络或需要用户确认移动网络下载
	 */
	public static boolean resumeDownload(final Context context, final String... downloadUUIDs) {
		// Same flow as restartDownload. The downloadUUIDs varargs array is passed on unchanged,
		// including when it is empty.
		boolean result = false;
		if (!NetworkHelper.hasNetworkConnection(context)) {
			ToastUtil.showToast(R.string.has_no_network);
		} else {
			if (NetworkHelper.isMobileActive(context)) {
				if (Prefutil.getAllowMobileNetDownload(context)) {
                    DownloadManagerHelper.resumeDownload(context, false, downloadUUIDs);
					result = true;
				} else {
					final Resources res = context.getResources();
					final String hint = res.getString(R.string.continue_download);
					CharSequence spanstr = new SpannableString(hint);
					((SpannableString) spanstr).setSpan(
							new ForegroundColorSpan(
									res.getColor(R.color.color_delete_alert_dialog_button_warning_color)),
							0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					CenterMessageAlertDialog.Builder builder = new CenterMessageAlertDialog.Builder(context);
					builder.setTitle(R.string.allow_mobile_download).setPositiveButton(spanstr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    DownloadManagerHelper.resumeDownload(context, true, downloadUUIDs);
								}
							}).setNegativeButton(R.string.cancel, null).create().show();
				}
			} else {
                DownloadManagerHelper.resumeDownload(context, false, downloadUUIDs);
				result = true;
			}
		}
		return result;
	}
}
