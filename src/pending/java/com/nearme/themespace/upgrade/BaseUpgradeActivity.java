/*
 * Base for activities that check for app upgrades through the shared UpgradeManager. onCreate
 * registers this activity's listener on the manager and records it in a static field. Subclasses
 * then call checkUpgradeAuto or checkUpgradeManual, which pass type 0 or 1 and the project root
 * folder to the manager. The listener saves each received UpgradeInfo and decides from its
 * upgradeFlag, the callback flag and a stored remind count whether to open the upgrade UI.
 */
package com.nearme.themespace.upgrade;

import android.os.Bundle;

import com.nearme.themespace.Constants;
import com.nearme.themespace.activities.BaseActivity;
import com.nearme.themespace.upgrade.util.UIPrefUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.Prefutil;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.LogUtil;

import java.io.File;

public abstract class BaseUpgradeActivity extends BaseActivity {

    private static final int REMIND_TIMES = 1;
    private static final int DIALOG_CHECKING = 1;
    private static final int DIALOG_CHECK_ERROR = 2;

    private static final String EXTRA_MSG = "extra.dialog.msg";

    private UpgradeManager manager;

    /**
     * Shared by all instances and holds the most recently registered listener, so destroying an
     * older activity after a newer one was created does not unregister the newer one.
     */
    private static ICheckUpgradeListener sRegisteredListener;

    // 升级信息
    private UpgradeInfo mUpgradeInfo;

    /**
     * 检测升级监听
     */
    ICheckUpgradeListener iCheckListener = new ICheckUpgradeListener() {
        @Override
        public void onStartCheck(int flag) {
        }

        @Override
        public void onCompleteCheck(int flag, boolean needUpgrade, UpgradeInfo upgradeInfo) {
            // A null info is ignored; any non-null info is saved, along with its version code,
            // before upgradeFlag is examined.
            if (upgradeInfo != null) {
                mUpgradeInfo = upgradeInfo;
                UIPrefUtil.setUpgradeInfo(getApplicationContext(), upgradeInfo);
                Prefutil.setUpgradeVersion(getApplicationContext(), upgradeInfo.versionCode);
                
                switch (mUpgradeInfo.upgradeFlag) {
                    case 0:{
                        int savedVersion = UIPrefUtil.getLastUpgradeVersion(getApplicationContext());
                        // When the offered version is newer than both the last recorded one and
                        // the installed one, the remind count is reset and the offer recorded.
                        // Example: installed 100, recorded 0, offered 105 resets the count and
                        // records 105; a later offer of 105 does not reset it again.
                        if (savedVersion < upgradeInfo.versionCode && 
                                upgradeInfo.versionCode > PhoneParamsUtils.getVersionCode(getApplicationContext())){
                            UIPrefUtil.removeRemindTimes(getApplicationContext());
                            UIPrefUtil.setLastUpgradeVersion(getApplicationContext(), upgradeInfo.versionCode);
                        }
                        // Flag 1 opens the UI every time. Any other flag opens it only while the
                        // remind count is 0 and the offer is newer than the installed version,
                        // then raises the count to 1, so each new version prompts at most once
                        // this way.
                        if (flag == 1) {
                            UpgradeMonitorService.startUpgradeUI(BaseUpgradeActivity.this);
                        } else {
                            int times = UIPrefUtil.getRemindTimes(getApplicationContext());
                            if ((times == 0) &&
                                    upgradeInfo.versionCode > PhoneParamsUtils.getVersionCode(getApplicationContext())) {
                                UIPrefUtil.setRemindTimes(getApplicationContext(), ++times);
                                UpgradeMonitorService.startUpgradeUI(BaseUpgradeActivity.this);
                            }
                        }
                        break;
                    }
                    // upgradeFlag 2 opens the UI regardless of the callback flag or the remind
                    // count; 3 is only logged, and other values do nothing.
                    case 2:{
                        UpgradeMonitorService.startUpgradeUI(BaseUpgradeActivity.this);
                        break;
                    }
                    case 3: {
                        LogUtil.debugMsg("upgradeFlag----------->" + mUpgradeInfo.upgradeFlag);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onCheckError(int flag, int resultCode) {
        }

    };

    /**
     * Creates the root folder if it is missing and returns a new File for the same path, so this
     * version never returns null.
     */
    protected File getProjectRootDir() {
        File file = new File(Constants.getRootDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(Constants.getRootDir());
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = UpgradeManager.getInstance(getApplicationContext());
        manager.setCheckUpgradeListener(iCheckListener);
        sRegisteredListener = iCheckListener;
    }

    @Override
    protected void onDestroy() {
        // Clears the listener, if it is still this activity's, before the activity goes away, so
        // the shared manager does not call back into a finished activity through the inner listener.
        if (sRegisteredListener == iCheckListener) {
            manager.setCheckUpgradeListener(null);
            sRegisteredListener = null;
        }
        super.onDestroy();
    }
    
    /**
     * 进行自动升级检测
     */
    protected void checkUpgradeAuto() {
        checkUpgrade(0);
    }
    
    /**
     * 进行手动升级检测
     */
    protected void checkUpgradeManual() {
        checkUpgrade(1);
    }
    
    private void checkUpgrade(int type) {
        File projectDir = getProjectRootDir();
        // This branch applies only when a subclass override of getProjectRootDir returns null.
        if (projectDir == null) {
            LogUtil.debugMsg("project root dir file is null !!!");
        } else {
            // Results arrive at iCheckListener, and manager is set only in onCreate, so onCreate
            // must run before any check.
            manager.checkUpgrade(type, projectDir);
        }
    }
    
}
