/*
 * Receives download-service callbacks and copies each download's progress into the local theme
 * table. Once a download finishes, it installs the product according to its appType and reports
 * every phase to registered listeners and statistics. Inserts and updates both go through
 * handleDownloadStatusChanged. Status 8 leads to handleDownloadSuccess and then installProduct,
 * which marks the row as installing (32). The install then ends in handleInstallSuccess (256) or
 * handleInstallFailure, either at once or later through installHandler for APK installs. The four
 * listener lists are static, so all instances and all add and remove calls share them.
 */
package com.nearme.themespace.download;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.nearme.themespace.R;
import com.nearme.themespace.db.LocalThemeTableHelper2;
import com.nearme.themespace.db.tables.LocalThemeTable;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.font.FontInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeApplier;
import com.nearme.themespace.resourcemanager.theme.ThemeInstaller;
import com.nearme.themespace.resourcemanager.theme.ThemeUtilities;
import com.nearme.themespace.services.DataLoadServiceLauncher;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.ui.ConfirmDialog;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.RingtoneUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.StringUtils2;
import com.nearme.themespace.util.ThemeLog;
import com.oppo.download.callback.DownloadStatesCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadStatesCallbackImpl2 implements DownloadStatesCallback {

    private Context context;
    /**
     * The static lists keep their listeners until the matching remove call. Callbacks walk them
     * with for-each, so a listener must not add or remove listeners from inside a callback, or the
     * loop throws ConcurrentModificationException.
     */
    private static ArrayList<DownloadStateListener> downloadStateListeners = new ArrayList<>();
    private static ArrayList<InstallStateListener> installStateListeners = new ArrayList<>();
    private static ArrayList<RefreshListener> refreshListeners = new ArrayList<>();
    private static ArrayList<BuyProductListener> buyListeners = new ArrayList<>();
    
    /**
     * installHandler is created as part of construction with the no-argument Handler constructor,
     * so the object must be built on a thread that has a Looper, and install results are handled
     * on that thread.
     */
    public DownloadStatesCallbackImpl2(Context context) {
        this.context = context;
    }

    @Override
    public final void onDownloadInserted(List<com.android.providers.downloads.e> list) {
        // A null or empty batch is only logged; otherwise each entry goes through the same status
        // handling as an update, in list order.
        if (list == null || list.size() <= 0) {
            Log.w("DownloadStatesCallbackImpl", "onDownloadInserted(List<DownloadInfoData> downloadInfos), DownloadInfoData == null, just return");
            return;
        }
        ThemeLog.logVerbose("DownloadStatesCallbackImpl", "onDownloadInserted(List<DownloadInfoData> downloadInfos), downloadInfos.size() = " + list.size());
        for (com.android.providers.downloads.e downloadInfo : list) {
            handleDownloadStatusChanged(downloadInfo);
        }
    }

    @Override
    public final void onDownloadUpdated(List<com.android.providers.downloads.e> list) {
        // Same handling as inserts: each entry updates its own row, if one exists, and then the
        // listeners.
        if (list == null || list.size() <= 0) {
        	ThemeLog.logWarn("DownloadStatesCallbackImpl",
                    "onDownloadUpdated(List<DownloadInfoData> downloadInfos), DownloadInfoData == null, just return");
        	return;
        }
        ThemeLog.logVerbose("DownloadStatesCallbackImpl", "onDownloadUpdated(List<DownloadInfoData> downloadInfos), downloadInfos.size() = " + list.size());
        for (com.android.providers.downloads.e downloadInfo : list) {
			handleDownloadStatusChanged(downloadInfo);
		}
        
    }
    
    @Override
    public final void onDownloadDeleted(List<com.android.providers.downloads.e> list) {
        ThemeLog.logVerbose("DownloadStatesCallbackImpl", "onDownloadDeleted -- downloadInfos = " + list.size());
        // Each entry notifies the delete listeners with V and runs every refresh listener, so a
        // batch of three entries triggers three refresh rounds; the table rows are deleted only
        // after all of these notifications have run.
        for (com.android.providers.downloads.e downloadInfo : list) {
            for (DownloadStateListener downloadStateListener : downloadStateListeners) {
                downloadStateListener.onDownloadDelete(downloadInfo.V);
            }
			notifyRefreshListeners();
            StatUtils.statPackageEvent(this.context, downloadInfo.S, "download_cancel", "");
        }
        LocalThemeTableHelper2.deleteProductsByDownloadInfos(this.context, list);
    }
    
    /**
     * Duplicates are skipped using equals. Download listeners are inserted at index 0, so the most
     * recently added one gets each event first, while the other three lists append.
     */
    public static void addDownloadStateListener(
			DownloadStateListener downloadStateListener) {
		if (!downloadStateListeners.contains(downloadStateListener)) {
			downloadStateListeners.add(0, downloadStateListener);
		}
	}

	public static void addInstallStateListener(
			InstallStateListener installStateListener) {
		if (!installStateListeners.contains(installStateListener)) {
			installStateListeners.add(installStateListener);
		}
	}

	public static void addRefreshListener(RefreshListener refreshListener) {
		if (!refreshListeners.contains(refreshListener)) {
			refreshListeners.add(refreshListener);
		}
	}

    public static void addBuyListener(BuyProductListener buyProductListener) {
        if (!buyListeners.contains(buyProductListener)) {
            buyListeners.add(buyProductListener);
        }
    }
    
	/**
	 * contains and remove both compare with equals, so removing a listener that is not registered
	 * does nothing.
	 */
	public static void removeDownloadStateListener(
			DownloadStateListener downloadStateListener) {
		if (downloadStateListeners.contains(downloadStateListener)) {
			downloadStateListeners.remove(downloadStateListener);
		}
	}

	public static void removeInstallStateListener(
			InstallStateListener installStateListener) {
		if (installStateListeners.contains(installStateListener)) {
			installStateListeners.remove(installStateListener);
		}
	}

	public static void removeRefreshListener(RefreshListener refreshListener) {
		if (refreshListeners.contains(refreshListener)) {
			refreshListeners.remove(refreshListener);
		}
	}

    public static void removeBuyListener(BuyProductListener buyProductListener) {
        if (buyListeners.contains(buyProductListener)) {
            buyListeners.remove(buyProductListener);
        }
    }
    
    /**
     * Called from handleDownloadSuccess right after installProduct returns, whatever the outcome
     * of the install.
     */
    private static void notifyDownloadProductSuccess(LocalProductInfo localProductInfo) {
        for (BuyProductListener buyProductListener : buyListeners) {
            buyProductListener.onDownloadProductSuccess(localProductInfo);
        }
    }

    /**
     * Lets other code broadcast a completed purchase to the buy listeners; nothing in this class
     * calls it.
     */
    public static void notifyBuyProductSuccess(LocalProductInfo localProductInfo) {
        for (BuyProductListener buyProductListener : buyListeners) {
            buyProductListener.onBuyProductSuccess(localProductInfo);
        }
    }
    
	/**
	 * Receives asynchronous APK install results from ApkUtil.installApk, with the result code in
	 * what and the package name in obj. Code 0 is success, and -5, -4 and -6 map to the
	 * invalid-APK, not-enough-space and other-reason failures. Any other code is ignored, so the
	 * row stays at the installing status set by markInstalling.
	 */
	private Handler installHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int result = msg.what;
			String packageName = (String) msg.obj;
			switch (result) {
			case 0:
				handleInstallSuccess(packageName);
				StatUtils.statPackageEvent(context, packageName, "apk_install_success", "");
				break;
			case -5:
				handleInstallFailure(packageName, "install_fail_invalidapk");
				StatUtils.statPackageEvent(context, packageName, "apk_install_fail", "install_fail_invalidapk");
				break;
			case -4:
				handleInstallFailure(packageName, "install_fail_notenoughspace");
				StatUtils.statPackageEvent(context, packageName, "apk_install_fail", "install_fail_notenoughspace");
				break;
			case -6:
				handleInstallFailure(packageName, "install_fail_othersreason");
				StatUtils.statPackageEvent(context, packageName, "apk_install_fail", "install_fail_othersreason");
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * Installs a theme file and returns ThemeInstaller's code unchanged, for installProduct to
     * map. For an update, the installed resource is deleted first, and the update flag is also
     * passed to the installer.
     */
    private int installThemeAndNotify(Context localContext, final LocalProductInfo localProductInfo) {
		if (localProductInfo.needsUpdate()) {
			ResourceUtil.deleteResource(localProductInfo.packageName, 0);
		}
		int installResult = ThemeInstaller.installThemeFile(localContext,
				localProductInfo.localPath, localProductInfo.needsUpdate());
		if (installResult == 0) {
			// A cleanup error is only printed, so it never changes a successful install result.
			try {
				ResourceUtil.deleteUnusedResource(localProductInfo.localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a themeType 5 theme whose package matches ThemeDataLoadService.currentThemeUUID
			// asks the user to apply the updated copy.
			if (localProductInfo.themeType == 5
					&& localProductInfo.packageName
							.equals(ThemeDataLoadService.currentThemeUUID)) {
				final Context context = localContext;
				final String productKey = localProductInfo.packageName;
				final String resName = localProductInfo.name;
				// A non-Activity context is given the color support style so that the dialog built
				// from it has a theme.
				if (!(context instanceof Activity)) {
					context.setTheme(R.style.Theme_ColorSupport);
				}
				// The dialog is built on the main thread; callers on other threads post it to the
				// context's main Looper, and the install code is returned without waiting for the
				// dialog.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					showApplyThemeDialog(context, productKey, resName);
				} else {
					Handler mHandler = new Handler(context.getMainLooper());
					mHandler.post(new Runnable() {
						public void run() {
							showApplyThemeDialog(context, productKey, resName);
						}
					});
				}
			}
		}
		return installResult;
	}
    
	/**
	 * Shows a confirm dialog naming the theme. The positive button applies it through ThemeApplier
	 * and then sends a click stat with page id, product key and name; the negative button only
	 * sends a click stat.
	 */
	final void showApplyThemeDialog(final Context context,
			final String productKey, final String resName) {
		ConfirmDialog _confirmDialog = new ConfirmDialog.Builder(context)
				.setTitle(R.string.update_finished)
				.setMessage(context.getResources().getString(R.string.special_theme_apply_tips,resName))
				.setPositiveButton(R.string.apply_immediately, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
						Map<String,String> map = new HashMap<String, String>();
						map.put("page_id","9002");
						map.put("p_k",productKey);
						map.put("res_name",resName);
						ThemeApplier.getInstance().applyThemeWithUnlock(context, productKey, 15, 6);
						StatUtils.statClickEvent(context, "2024", "429",map, 2);
					}
						})
				.setNegativeButton(R.string.not_apply, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
						StatUtils.statClickEvent(context, "2024", "430", null, 2);
					}
						}).create();
		_confirmDialog.init();
		_confirmDialog.getDialog().getWindow().setType(2003);
		_confirmDialog.show();
	}

    /**
     * Looks up the local row by V and writes J, M, L and H into it, then dispatches on J to the
     * download listeners. Status 8 also starts installation, and statuses 8 and 16 send result
     * stats.
     */
    private void handleDownloadStatusChanged(com.android.providers.downloads.e downloadInfo) {
		if (downloadInfo == null) {
			Log.w("DownloadStatesCallbackImpl",
					"onDownloadStatusChanged DownloadInfoData == null, just return");
			return;
		}
		ThemeLog.logVerbose(
				"DownloadStatesCallbackImpl",
				"onDownloadStatusChanged -- downloadInfo.mUuid = "
						+ downloadInfo.V
						+ ", downloadInfo.mStatus = "
						+ downloadInfo.J
						+ ", downloadInfo.mExtra = "
						+ downloadInfo.S
						+ ", downloadInfo.mFileName = "
						+ downloadInfo.H
						+ ", downloadInfo.mCurrentBytes"
						+ downloadInfo.M
						+ ", downloadInfo.mTotalBytes = "
						+ downloadInfo.L);
		LocalProductInfo localProductInfo = LocalThemeTableHelper2
				.getProductByDownloadUuid(this.context, downloadInfo.V);
		// Entries without a local row still reach the listeners below, but get no table update,
		// stats or install.
		if (localProductInfo != null) {
            // Row statuses above 16 (this class writes 32, 64, 128, 256 and 512) return before any
            // row update or listener call. For example, a row already at 256 ignores a repeated
            // status 8 instead of installing again.
            if (localProductInfo.downloadStatus > 16) {
                ThemeLog.logVerbose("DownloadStatesCallbackImpl", "onDownloadStatusChanged, status error, return. localInfo = " + localProductInfo);
                return;
            }
            localProductInfo.downloadStatus = downloadInfo.J;
            localProductInfo.currentSize = downloadInfo.M;
            localProductInfo.fileSize = downloadInfo.L;
            // The in-memory copy is updated too, so the install path below sees the new values.
            // The row is matched by both S and V, and the number of updated rows is only logged.
            ContentResolver contentResolver = this.context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("downloadStatus", downloadInfo.J);
            values.put("currentSize", downloadInfo.M);
            values.put("fileSize", downloadInfo.L);
            values.put("localThemePath", downloadInfo.H);
            String[] selectionArgs = {String.valueOf(downloadInfo.S), String.valueOf(downloadInfo.V)};
            ThemeLog.logVerbose("LocalThemeTableHelper",
                    "updateDownloadInfoToLocalTable, update count = "
                    + contentResolver.update(LocalThemeTable.CONTENT_URI, values,
                    "package_name = ? AND download_uuid = ?", selectionArgs));
		}
		// Statuses other than 1, 2, 4, 8 and 16 are only logged.
		switch (downloadInfo.J) {
		case 1:
			for (DownloadStateListener downloadStateListener : downloadStateListeners) {
				downloadStateListener.onDownloadPending(downloadInfo);
			}
			break;
		case 2:
			for (DownloadStateListener downloadStateListener : downloadStateListeners) {
				downloadStateListener.onDownloadProgressUpdate(downloadInfo);
			}
			break;
		case 4:
			for (DownloadStateListener downloadStateListener : downloadStateListeners) {
				downloadStateListener.onDownloadPaused(downloadInfo);
			}
				StatUtils.statPackageEvent(this.context, downloadInfo.S,
						"download_pause",
						DownloadManagerHelper.getReason((int) com.nearme.themespace.R));
			break;
		case 8:
			for (DownloadStateListener downloadStateListener : downloadStateListeners) {
				downloadStateListener.onDownloadSuccess(downloadInfo);
			}
			// Stats tell updates apart from fresh downloads (7007 vs 7005). localPath is then
			// taken from H before installing, because the installers read the file at localPath.
			if (localProductInfo != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("r_from", localProductInfo.resFrom);
				if (localProductInfo.needsUpdate()) {
					StatUtils.statDownloadResult(this.context, "10003", "7007", map, localProductInfo);
				} else {
					StatUtils.statDownloadResult(this.context, "10003", "7005", map, localProductInfo);
				}
				localProductInfo.localPath = downloadInfo.H;
				this.handleDownloadSuccess(localProductInfo);
			}
			break;
		case 16:
			for (DownloadStateListener downloadStateListener : downloadStateListeners) {
				downloadStateListener.onDownloadFailed(downloadInfo);
			}
			// Failure stats use 7008 for updates and 7006 otherwise; the row keeps the status
			// written above, and no install is attempted.
			if (localProductInfo != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("r_from", localProductInfo.resFrom);
				if (localProductInfo.needsUpdate()) {
					StatUtils.statDownloadResult(this.context, "10003", "7008", map, localProductInfo);
				}else {
					StatUtils.statDownloadResult(this.context, "10003", "7006", map, localProductInfo);
				}
			}
			break;
		default:
			Log.w("DownloadStatesCallbackImpl",
					"onDownloadStatusChanged, do not support this status, DownloadInfoData = "
							+ downloadInfo);
			break;
		}
	}

	/**
	 * Runs every refresh listener on the caller's thread; it is called after each deleted entry
	 * and after each successful install.
	 */
	public static void notifyRefreshListeners() {
		for (RefreshListener refreshListener : refreshListeners) {
			refreshListener.onRefresh();
		}
	}

    /**
     * By the time the buy listeners run, markInstalling has set the object's status to 32, and
     * synchronous installs have already written their final status to the table. APK results
     * arrive later through installHandler.
     */
    private void handleDownloadSuccess(LocalProductInfo localProductInfo) {
        ThemeLog.logVerbose("DownloadStatesCallbackImpl", "handleDownloadSuccess localInfo = " + localProductInfo);
        if (localProductInfo != null) {
            installProduct(this.context, localProductInfo);
            notifyDownloadProductSuccess(localProductInfo);
            DataLoadServiceLauncher.sendProductMessage(this.context, localProductInfo.appType, localProductInfo, 0);
        }
    }
    
    /**
     * Marks the row installed (256), notifies install and refresh listeners, then reads the row
     * again to send stats and a data service message: 7021 and message 7 for an update, 7010 and
     * message 6 otherwise.
     */
    private void handleInstallSuccess(String packageName) {
		LocalThemeTableHelper2.updateDownloadStatusByPackageName(this.context, packageName, 256);
		for (InstallStateListener installStateListener : installStateListeners) {
			installStateListener.onInstallSuccess(packageName);
		}
		notifyRefreshListeners();
		LocalProductInfo localInfo = LocalThemeTableHelper2.getProductByColumn(this.context, "package_name", packageName);
		if(localInfo != null) {
			Map<String,String> paramsMap = new HashMap<String, String>();
			paramsMap.put("r_from", localInfo.resFrom);
			if (localInfo.needsUpdate()) {
				StatUtils.statInstallResult(context, localInfo, "7021", paramsMap, null);
			}else {
				StatUtils.statInstallResult(context, localInfo, "7010", paramsMap, null);
			}
		}
		
		// needUpdateCode is cleared and saved with updatePatchInfo only after the stat above has
		// used needsUpdate to choose between 7021 and 7010.
		if (localInfo != null) {
			if (localInfo.needsUpdate()) {
                localInfo.needUpdateCode = 0;
                LocalThemeTableHelper2.updatePatchInfo(context, localInfo);
				DataLoadServiceLauncher.sendObjectMessage(this.context, localInfo.appType, 7, localInfo);
			} else {
				DataLoadServiceLauncher.sendObjectMessage(this.context, localInfo.appType, 6, localInfo);
			}
		}

    }

	/**
	 * Sets the row's new state from the reason: not enough space gives 64, an invalid APK deletes
	 * the row, a damaged file gives 512, and any other reason gives 128. That last case includes
	 * the numeric codes passed in by installProduct. Listeners are told before the stat, which is
	 * sent only if the row can still be found.
	 */
	private void handleInstallFailure(String packageName, String reason) {
		ThemeLog.logVerbose("DownloadStatesCallbackImpl",
				"notifyInstallFail ---- packageName = " + packageName + ", reason = " + reason);
        if (reason.equals("install_fail_notenoughspace")) {
            LocalThemeTableHelper2.updateDownloadStatusByPackageName(this.context, packageName, 64);
        } else if (reason.equals("install_fail_invalidapk")) {
            LocalThemeTableHelper2.deleteProductByColumn(this.context, "package_name", packageName);
        } else if (reason.equals("install_fail_filedamaged")) {
            LocalThemeTableHelper2.updateDownloadStatusByPackageName(this.context, packageName, 512);
        } else {
            LocalThemeTableHelper2.updateDownloadStatusByPackageName(this.context, packageName, 128);
        }
		for (InstallStateListener installStateListener : installStateListeners) {
			installStateListener.onInstallFailed(packageName, reason);
		}
		LocalProductInfo localInfo = LocalThemeTableHelper2
				.getProductByColumn(this.context,
						"package_name", packageName);
		if (localInfo != null) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("r_from", localInfo.resFrom);
			paramsMap.put("reason", reason);
			if (localInfo.needsUpdate()) {
				StatUtils.statInstallResult(context, localInfo, "7022", paramsMap, reason);
			}else {
				StatUtils.statInstallResult(context, localInfo, "7011", paramsMap, reason);
			}
		}
	}
	
	/**
	 * Sets status 32 on the object and in the table before any installer runs. The row keeps it
	 * when an install is already running or the appType is not handled.
	 */
	private void markInstalling(LocalProductInfo localProductInfo) {
		localProductInfo.downloadStatus = 32;
		String packageName = localProductInfo.packageName;
		LocalThemeTableHelper2.updateDownloadStatusByPackageName(this.context, packageName, localProductInfo.downloadStatus);
		for (InstallStateListener installStateListener : installStateListeners) {
			installStateListener.onProductInstalling(localProductInfo);
		}
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("r_from", localProductInfo.resFrom);
		if (localProductInfo.needsUpdate()) {
			StatUtils.statInstallResult(context, localProductInfo, "7020", paramsMap, null);
		}else {
			StatUtils.statInstallResult(context, localProductInfo, "7009", paramsMap, null);
		}
	}
	
	/**
	 * Dispatches on appType. The context argument is used for APK and media work, while the theme
	 * and font installers use this.context. A null product does nothing.
	 */
	public final void installProduct (Context context, LocalProductInfo localProductInfo) {
		ThemeLog.logVerbose("DownloadStatesCallbackImpl", "installProduct -- localInfo = " + localProductInfo);
		if (localProductInfo != null) {
			markInstalling(localProductInfo);
			switch (localProductInfo.appType) {
			case 0:
				int installResult = this.installThemeAndNotify(this.context, localProductInfo);
				// Theme codes: -6 is an install already running, which is only logged and leaves
				// the row at 32; 0 is success; -7 is a damaged file (512). Any other code is
				// passed as its decimal text, so -3 becomes the reason "-3" and the row gets
				// status 128.
				if (installResult == -6) {
					ThemeLog.logWarn("DownloadStatesCallbackImpl", "installProduct, the theme is installing, localInfo = " + localProductInfo);
				} else if (installResult == 0) {
					this.handleInstallSuccess(localProductInfo.packageName);
				} else if (installResult == -7) {
					this.handleInstallFailure(localProductInfo.packageName, "install_fail_filedamaged");
				} else {
					this.handleInstallFailure(localProductInfo.packageName, String.valueOf(installResult));
				}
				break;
			case 1:
				ThemeUtilities.notifyMediaRefresh(context, localProductInfo.localPath);
				this.handleInstallSuccess(localProductInfo.packageName);
				break;
			case 2:
				// The APK is installed only when the subType is not 2, there is no engine package,
				// and the package is either missing on the device or needs an update. Otherwise it
				// is treated as installed at once.
				if (localProductInfo.subType != 2 && StringUtils2.isEmpty(localProductInfo.enginePackageName)
						&& (!ApkUtil.hasInstalled(context, localProductInfo.packageName) || localProductInfo.needsUpdate())) {
                    // The result arrives later on installHandler, which calls the success or
                    // failure handling.
                    ApkUtil.installApk(context, localProductInfo.localPath, this.installHandler, 0);
					StatUtils.statProductEvent(this.context, localProductInfo, "apk_install_start", "");
				} else {
					this.handleInstallSuccess(localProductInfo.packageName);
				}
				break;
			case 4:
			case 6:
                // Only an appType 4 product with subType 5 goes to FontInstaller; other appType 4
                // products and every appType 6 product are handled as APKs.
                if (localProductInfo.appType == 4 && localProductInfo.subType == 5) {
                    Context localContext = this.context;
                    if (localProductInfo.needsUpdate()) {
                        ResourceUtil.deleteResource(localProductInfo.packageName, localProductInfo.appType);
                    }
                    int res = FontInstaller.installFontFile(localContext, localProductInfo.localPath, localProductInfo.needsUpdate());
                    // After a successful font install the downloaded file is removed; if the
                    // delete fails, this is only logged and the result stays unchanged.
                    if (res == 0) {
                        File file = new File(localProductInfo.localPath);
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            if (!deleted) {
                                ThemeLog.logWarn("DownloadStatesCallbackImpl", "installFontFile, file.delete fails");
                            }
                        }
                    }
                    // Font codes: -2 is an install already running (logged, row stays at 32), 0 is
                    // success, -3 is a damaged file, and anything else is the other-reason
                    // failure.
                    if (res == -2) {
                        ThemeLog.logWarn("DownloadStatesCallbackImpl", "installProduct, the font is installing, localInfo = " + localProductInfo);
                    } else if (res == 0) {
                        this.handleInstallSuccess(localProductInfo.packageName);
                    } else if (res == -3) {
                        this.handleInstallFailure(localProductInfo.packageName, "install_fail_filedamaged");
                    } else {
                        this.handleInstallFailure(localProductInfo.packageName, "install_fail_othersreason");
                    }
                } else {
                    // A package that is already installed and needs no update is marked installed
                    // without reinstalling.
                    if (ApkUtil.hasInstalled(context, localProductInfo.packageName) && !localProductInfo.needsUpdate()) {
						this.handleInstallSuccess(localProductInfo.packageName);
					} else {
                        ApkUtil.installApk(context, localProductInfo.localPath, installHandler, 0);
						StatUtils.statProductEvent(this.context, localProductInfo, "apk_install_start", "");
					}
                }
				break;
			case 7:
				// Ringtones count as installed right away; the audio URI for the downloaded file
				// is then looked up or inserted.
				this.handleInstallSuccess(localProductInfo.packageName);
				RingtoneUtil.getOrInsertAudioUri(context,
						new File(localProductInfo.localPath));
				break;
			// Unknown appTypes leave the row at status 32.
			default:
				break;
			}
		}
	}

	/**
	 * handleDownloadStatusChanged calls these in list order for each status; onDownloadDelete
	 * receives only the V string of each deleted entry.
	 */
	public static interface DownloadStateListener {
		void onDownloadPending(com.android.providers.downloads.e download);
		void onDownloadProgressUpdate(com.android.providers.downloads.e download);
		void onDownloadSuccess(com.android.providers.downloads.e download);
		void onDownloadFailed(com.android.providers.downloads.e download);
		void onDownloadPaused(com.android.providers.downloads.e download);
		void onDownloadDelete(String deletedUUID);
	}

	/**
	 * onProductInstalling fires from markInstalling before any installer runs; the other two fire
	 * once the outcome is known, with the reason string as given to handleInstallFailure.
	 */
	public static interface InstallStateListener {
		void onProductInstalling(LocalProductInfo localProductInfo);
		void onInstallSuccess(String packageName);
		void onInstallFailed(String packageName, String reason);
	}

	public static interface RefreshListener {
		void onRefresh();
	}

    public static interface BuyProductListener {
        void onBuyProductSuccess(LocalProductInfo localProductInfo);
        void onDownloadProductSuccess(LocalProductInfo localProductInfo);
    }
}
