package com.oppo.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.upgrade.UpgradeListener;
import com.heytap.upgrade.UpgradeManager2;
import com.heytap.upgrade.info.UpgradeInfo2;
import com.heytap.upgrade.service.UpgradeDownloadService;
import com.heytap.upgrade.util.PrefUtils;
import com.heytap.upgrade.util.Utils2;
import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

/**
 * The app's upgrade: checks for a new version and downloads it through the upgrade SDK
 * (UpgradeManager2), and tells the check listener in this API's terms.
 */
public final class UpgradeManager {
    private static volatile UpgradeManager instance;

    private final Context context;
    private final UpgradeManager2 manager;
    private volatile ICheckUpgradeListener checkListener;
    private int upgradeType;

    private UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
        this.manager = UpgradeManager2.getInstance(this.context);
        manager.setUpgradeListener(new UpgradeListener() {
            @Override
            public void onCheckStart() {
                ICheckUpgradeListener listener = checkListener;
                if (listener != null) {
                    listener.onStartCheck(upgradeType);
                }
            }

            @Override
            public void onCheckError() {
                ICheckUpgradeListener listener = checkListener;
                if (listener != null) {
                    listener.onCheckError(upgradeType, Utils2.getNetworkType() == -1
                            ? ICheckUpgradeListener.ERROR_NETWORK : ICheckUpgradeListener.ERROR_UNKNOWN);
                }
            }

            @Override
            public void onCheckComplete(int type, boolean hasUpgrade, UpgradeInfo2 upgradeInfo) {
                ICheckUpgradeListener listener = checkListener;
                if (listener != null) {
                    listener.onCompleteCheck(type, hasUpgrade, UpgradeInfo.of(upgradeInfo));
                }
            }
        });
    }

    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(context);
                }
            }
        }
        return instance;
    }

    public void setCheckUpgradeListener(ICheckUpgradeListener listener) {
        this.checkListener = listener;
    }

    /**
     * @param type the kind of check, handed back to the listener
     * @param rootDir where the new version is downloaded to
     */
    public void checkUpgrade(int type, File rootDir) {
        this.upgradeType = type;
        manager.checkUpgrade(type, rootDir);
    }

    public void checkUpgradeAgain() {
        manager.retryCheck();
    }

    public UpgradeInfo getUpgradeInfo() {
        return UpgradeInfo.of(manager.getUpgradeInfo());
    }

    /**
     * @return false when there is no room for the download
     */
    public boolean startDownload() {
        return manager.startDownload();
    }

    public boolean isDownloading() {
        return UpgradeManager2.isDownloading();
    }

    /**
     * the percentage downloaded so far
     */
    public int getDownloadProgress() {
        String progress = PrefUtils.getProgress(context);
        if (TextUtils.isEmpty(progress)) {
            return 0;
        }
        try {
            return Integer.parseInt(progress);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * stops the download; what was downloaded stays for a later start
     */
    public void cancelUpgrade() {
        context.stopService(new Intent(context, UpgradeDownloadService.class));
    }

    /**
     * the label of the app being upgraded
     */
    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public void doUpgradeStatEvent(String event) {
        manager.reportEvent(event);
    }
}
