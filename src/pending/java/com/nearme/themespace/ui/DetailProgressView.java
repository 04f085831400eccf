/*
 * A detail-page control bar that shows, for one product, either a single action button, a pair of
 * operator buttons, or a download progress bar, and drives download, pause, purchase, trial,
 * install and apply from those controls. setProductInfo must run first: it stores the product,
 * activity and price, registers this view for download and install callbacks, and picks the first
 * controls from the local record and the download state. Callbacks from DownloadStatesCallbackImpl
 * are filtered by package name and posted to mUpdateProgressViewHandler, which redraws the
 * controls on the looper that created the view. Clicks are routed by each button's current label
 * text, so the text a state sets decides what the next click does. clear() removes the listener
 * registration and drops queued messages.
 */
package com.nearme.themespace.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.providers.downloads.DownloadInfoData;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.Constants;
import com.nearme.themespace.NearmeStatisticInfo;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStatesCallbackImpl;
import com.nearme.themespace.download.FileDownLoader;
import com.nearme.themespace.install.ApplyLivepaper;
import com.nearme.themespace.install.InstallFont;
import com.nearme.themespace.install.InstallLockScreen;
import com.nearme.themespace.install.InstallTheme;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetilsInfo;
import com.nearme.themespace.net.HttpRequestHelper;
import com.nearme.themespace.net.NetworkHelper;
import com.nearme.themespace.net.ServerClient;
import com.nearme.themespace.pay.PayConstants;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.protocol.response.GetPurchaseStatusResponseProtocol;
import com.nearme.themespace.protocol.response.ProductDetailResponseProtocol;
import com.nearme.themespace.services.StatusCache;
import com.nearme.themespace.trial.ConvertThemeTrialTask;
import com.nearme.themespace.trial.ThemeKeyUtility;
import com.nearme.themespace.trial.ThemeTrialAlarmManager;
import com.nearme.themespace.util.AccountUtility;
import com.nearme.themespace.util.AutoChangeThemeUtils;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.IntegralUtils;
import com.nearme.themespace.util.LogUtils;
import com.nearme.themespace.util.Prefutil;
import com.nearme.themespace.util.StatisticEventUtils;
import com.nearme.themespace.util.StringUtils;
import com.nearme.themespace.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Acts as the click listener for itself and its child controls, and receives both download-state
 * and install-state callbacks from DownloadStatesCallbackImpl.
 */
public class DetailProgressView extends RelativeLayout implements View.OnClickListener,
        DownloadStatesCallbackImpl.DownloadStateInterface, DownloadStatesCallbackImpl.InstallStateInterface {
    protected static final String TAG = "DetailProgressView";
    /**
     * The from values that setProductInfo accepts; 0 and 1 share one branch there, 2 and 3 each
     * have their own, and any other value leaves the controls untouched.
     */
    public static final int SOURCE_FROM_ONLINE_TYPE = 0;
    public static final int SOURCE_FROM_LOCAL_NORMAL_TYPE = 1;
    public static final int SOURCE_FROM_LOCAL_SYSTEM_TYPE = 2;
    public static final int SOURCE_FROM_PHOTO_LOCK_TYPE = 3;

    private Context mContext;
    private Activity mActivity;
    private ProductDetilsInfo mProductDetilsInfo;
    private Button mUseBtn;

    private ColorInstallLoadProgress mProgressBar;
    private OnWallpaperDownloadFinishListener mDownloadFinishListener;
    private LinearLayout mDetailOperatorView;
    private Button mDetailOperatorLeftBtn;
    private Button mDetailOperatorRightBtn;

    private View.OnClickListener mWallpaperApplyListener;
    /**
     * Set once the product file is known to be on the device, either because a local theme was
     * found or because a download finished; doUseAction uses it to choose between downloading and
     * applying or buying, and an invalid-package install failure resets it.
     */
    private boolean mIsLocal = false;
    /**
     * Selects which statistic event doDownloadStat sends; values 0 to 4 each map to one event and
     * any other value sends nothing. It is set together with mKeyword through setKeyword.
     */
    private int mStatType = 0;
    /**
     * Tolerance for treating a double price as zero: Math.abs(0.000001) < 0.00001 counts as zero,
     * while the unfetched marker -1 does not.
     */
    private static final double DOUBLE_ZERO = 0.00001;
    /**
     * Price as handed to setProductInfo, -1 until fetched; setProductInfo replaces it with the
     * cached product price when no price above zero was passed, and showUseButton prints it beside
     * the coin label.
     */
    private double mCurrentPrice = -1;
    private String mKeyword;
    /**
     * Handler supplied from outside through setHandler; it is passed to the account and
     * lock-screen helpers, and it must be set before clear() runs, because clear() dereferences
     * it.
     */
    private Handler mHandler;

    /**
     * Message codes for mUpdateProgressViewHandler; each download or install callback below maps
     * to exactly one of them.
     */
    private static final int MSG_DOWNLOAD_PENDING = 0;
    private static final int MSG_DOWNLOAD_UPDATE = 1;
    private static final int MSG_DOWNLOAD_PAUSE = 2;
    private static final int MSG_DOWNLOAD_SUCCESS = 3;
    private static final int MSG_DOWNLOAD_FAILED = 4;
    private static final int MSG_DOWNLOAD_DELETED = 5;
    private static final int MSG_INSTALL_START = 6;
    private static final int MSG_INSTALL_SUCCUSS = 7;
    private static final int MSG_INSTALL_FAIL = 8;
    /**
     * 是否为网络数据的返回，true -- 网络数据的返回，否则为本地缓存的数据。
     */
    private boolean mIsFromNetResponse = false;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the view, and every state change below runs on that looper.
     */
    private Handler mUpdateProgressViewHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            // Stops updates once the host activity is finishing or destroyed; mActivity is set
            // only by setProductInfo, so no message may arrive before that call.
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }

            if (mProductDetilsInfo == null) {
                return;
            }

            LogUtils.DMLogV(TAG, "handleMessage!!, mProductDetilsInfo = " + mProductDetilsInfo + ", msg.obj = " + msg.obj);
            switch (msg.what) {
                case MSG_DOWNLOAD_PENDING:
                    // downloadProduct and getOrderNumber post this code as an empty message, so
                    // obj is null and only the pending display is shown. A callback message
                    // carries the DownloadInfoData, whose UUID is saved both in memory and in the
                    // local table so that later pause, resume and progress lookups by UUID find
                    // it.
                    if (msg.obj instanceof DownloadInfoData) {
                        DownloadInfoData downloadInfoData = (DownloadInfoData) msg.obj;
                        if (mProductDetilsInfo.packageName.equals(downloadInfoData.mExtra)) {
                            mProductDetilsInfo.mDownloadUUID = downloadInfoData.mUuid;
                            LocalThemeTableHelper.updateDownloadUUID(mContext, downloadInfoData.mUuid, mProductDetilsInfo.packageName);
                        }
                    }

                    mDetailOperatorView.setVisibility(View.GONE);
                    mUseBtn.setVisibility(View.GONE);
                    mProgressBar.setTextId(R.string.download_pending);
                    mProgressBar.setState(2);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case MSG_DOWNLOAD_UPDATE:
                    if (msg.obj instanceof DownloadInfoData) {
                        DownloadInfoData downloadInfoData = (DownloadInfoData) msg.obj;
                        // Progress updates are always drawn with the running-status text, so the
                        // bar shows a percentage whatever status the data itself holds.
                        showProgressBarWithText(downloadInfoData.mCurrentBytes, downloadInfoData.mTotalBytes, DownloadManager.STATUS_RUNNING);
                    }
                    break;
                case MSG_DOWNLOAD_PAUSE:
                    showProgressBarWithText();
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    // The file is now on the device, so the next press of the use button applies
                    // or buys the product instead of downloading it again.
                    mIsLocal = true;
                    // With a wallpaper listener set, the local path from the record found by
                    // master id is handed over and the buttons are not changed. Without a
                    // listener, only products that needInstall reports as needing installation
                    // switch to the use label here.
                    if (mDownloadFinishListener != null) {
                        LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.getMasterId());
                        String filePath = info.localPath;
                        mDownloadFinishListener.onWallpaperDownloaded(filePath);
                    } else {
                        if (needInstall(mProductDetilsInfo)) {
                            showUseButton(mProductDetilsInfo.type, R.string.use_button_state_use);    
                        }
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    mUseBtn.setVisibility(View.GONE);
                    mDetailOperatorView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setTextId(R.string.download_failed);
                    mProgressBar.setState(3);
                    break;
                // A deleted download returns the product to its download button.
                case MSG_DOWNLOAD_DELETED:
                    showUseButton(mProductDetilsInfo.type, R.string.download);
                    break;
                case MSG_INSTALL_START:
                    // For products that need installation, the button shows the install label,
                    // which showUseButton makes visible but not clickable until an install success
                    // or failure replaces it.
                    if (needInstall(mProductDetilsInfo)) {
                        showUseButton(mProductDetilsInfo.type, R.string.use_button_state_install);   
                    }
                    break;
                case MSG_INSTALL_SUCCUSS:
                    if (mDownloadFinishListener != null) {
                        LocalProductInfo info = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.getMasterId());
                        String filePath = info.localPath;
                        mDownloadFinishListener.onWallpaperDownloaded(filePath);
                    } else {
                        showUseButton(mProductDetilsInfo.type, R.string.use_button_state_use);    
                    }
                    break;
                case MSG_INSTALL_FAIL:
                    // Reasons are matched as literal strings. An invalid package clears mIsLocal
                    // so the next press downloads again. Lack of space returns early with the
                    // non-clickable install text and skips the generic failure toast. Any other
                    // reason gets the generic toast and the download button. A non-string obj
                    // changes nothing.
                    if (msg.obj instanceof String) {
                        String reason = (String) msg.obj;
                        if (reason.equals("install_fail_invalidapk")) {
                            mIsLocal = false;
                        } else if (reason.equals("install_fail_notenoughspace")) {
                            ToastUtil.showToast(R.string.not_enoughspace_toast_text);    
                            // 剩余空间不足情况，使用不可点击的"安装"文本
                            showUseButton(mProductDetilsInfo.type, R.string.use_button_state_install_text);
                            return;
                        }
                        ToastUtil.showToast(R.string.install_fail_toast_text);
                        showUseButton(mProductDetilsInfo.type, R.string.download);
                    }
                    break;
            }
        }
    };

    public DetailProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Registers itself for clicks on the container, but onClick has no branch for this view,
        // so a tap on the background does nothing.
        setOnClickListener(this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must hold these five ids, because each result is cast and given this
        // listener without a null check; onClick then tells the controls apart by identity.
        mUseBtn = (Button) findViewById(R.id.use);
        mProgressBar = (ColorInstallLoadProgress) findViewById(R.id.progressbar_horizontal);
        mDetailOperatorView = (LinearLayout) findViewById(R.id.detail_operator_view);
        mDetailOperatorLeftBtn = (Button) findViewById(R.id.detail_operator_left_btn);
        mDetailOperatorRightBtn = (Button) findViewById(R.id.detail_operator_right_btn);
        mUseBtn.setOnClickListener(this);
        mProgressBar.setOnClickListener(this);
        mDetailOperatorLeftBtn.setOnClickListener(this);
        mDetailOperatorRightBtn.setOnClickListener(this);
    }

    /**
     * from: 0. from remote. 1. from local. 2. from local system. 3 photo_lock
     * 设置ProductInfo信息
     * @param price : -1 -- 表示价格没有获取到，0. 是限免的主题。>0. 为收费主题
     * @param isFromNetResponse : 是否为网络数据的返回，true -- 网络数据的返回，否则为本地缓存的数据。
     */
    @SuppressLint("NewApi")
    public void setProductInfo(Activity activity, ProductDetilsInfo productDetilsInfo, double price, int from, boolean isFromNetResponse) {
        mActivity = activity;
        mProductDetilsInfo = productDetilsInfo;
        mCurrentPrice = price;
        mIsFromNetResponse = isFromNetResponse;
        // Fills mDownloadUUID from the local table when the product has none, so progress lookups
        // by UUID work from the first draw.
        long productMasterId = mProductDetilsInfo.getMasterId();
        mProductDetilsInfo.mDownloadUUID = getDownloadUUID(productDetilsInfo);
        
        // Looks the local record up by package name first and falls back to the master id when
        // none is found.
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(activity, productDetilsInfo.packageName);
        if (localInfo == null) {
            localInfo = LocalThemeTableHelper.getLocalProductInfo(activity, productDetilsInfo.masterId);
        }
        // Registration happens on every call; removeDownloadListener, reached through clear(),
        // undoes it.
        addDownloadListener();
        
        switch (from) {
        	case SOURCE_FROM_ONLINE_TYPE :
        	case SOURCE_FROM_LOCAL_NORMAL_TYPE :
        	    if (localInfo != null) {
        	        // Adopts the local record's package name, so the later package-name filters on
        	        // callbacks match the file on the device.
        	        productDetilsInfo.packageName = localInfo.packageName;
        	        mProductDetilsInfo.packageName = localInfo.packageName;
        	        mProductDetilsInfo.localThemePath = localInfo.localPath;
        	        // Reconciles the stored status with the live download entry; -1 means there is
        	        // no live entry and the stored status stays. A live STATUS_SUCCESSFUL (8)
        	        // replaces only a lower stored value, so a stored 64 survives, while any other
        	        // live status always overwrites. Example: stored 2 and live 8 gives 8; stored
        	        // 64 and live 8 stays 64.
        	        int downloadStatus = DownloadManagerHelper.getDownloadStatusById(mContext, localInfo.uuid);
        	        if (downloadStatus != -1) {
        	            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
        	                if (downloadStatus != localInfo.downloadStatus) {
        	                    if (downloadStatus > localInfo.downloadStatus) {
        	                        localInfo.downloadStatus = downloadStatus;
        	                    }
        	                }
        	            } else {
        	                localInfo.downloadStatus = downloadStatus;
        	            }
        	        }
        	        
        	        // An upgrade offer appears only when keyFlag is 0 and either the record or
        	        // StatusCache marks an upgrade. A finished download then shows two buttons
        	        // with the upgradable label on the right; a trial theme of appType 0 gets the
        	        // price on the left and others get the use label. An unfinished download shows
        	        // the progress bar instead.
        	        if (localInfo.keyFlag == 0
        	                && (localInfo.isNeedUpdatev || StatusCache.isNeedUpgrade(localInfo.appType, localInfo.packageName))) {
        	            if (localInfo.downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
        	                if (localInfo.appType == 0 && LocalThemeTableHelper.isTrial(mContext, localInfo.packageName)) {
        	                    mDetailOperatorView.setVisibility(View.VISIBLE);
        	                    mDetailOperatorLeftBtn.setText((price + mContext.getString(R.string.coin)));
        	                    mDetailOperatorRightBtn.setText(R.string.upgradable);
        	                    mUseBtn.setVisibility(View.GONE);
        	                    mProgressBar.setVisibility(View.GONE);    
        	                } else {
        	                    mDetailOperatorView.setVisibility(View.VISIBLE);
        	                    mDetailOperatorLeftBtn.setText(R.string.use_button_state_use);
        	                    mDetailOperatorRightBtn.setText(R.string.upgradable);
        	                    mUseBtn.setVisibility(View.GONE);
        	                    mProgressBar.setVisibility(View.GONE);    
        	                }
        	            } else {
        	                showProgressBar(productMasterId, productDetilsInfo.type);
        	            }
        	        } else if (LocalThemeTableHelper.isLocalTheme(mContext, productDetilsInfo.packageName)) {
        	            // Installed locally with appType 1: when the version flag on ThemeApp is
        	            // set, one use button is shown; otherwise the operator pair appears with
        	            // single-screen apply on the right, and the left button keeps whatever
        	            // label it had before.
        	            mProgressBar.setVisibility(View.GONE);
        	            mUseBtn.setClickable(true);
        	            if (localInfo.appType == 1) {
        	                if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
        	                    mUseBtn.setVisibility(View.VISIBLE);
        	                    mDetailOperatorView.setVisibility(View.GONE);
        	                } else {
        	                    mUseBtn.setVisibility(View.GONE);
        	                    mDetailOperatorView.setVisibility(View.VISIBLE);
        	                    mDetailOperatorRightBtn.setText(R.string.single_screen_apply);
        	                }
        	            } else if (localInfo.appType == 0 && localInfo.purchaseStatus == 1) {
        	                // appType 0 with purchaseStatus 1: with the trial switch off, the use
        	                // button shows the price. With it on, a non-negative price from a
        	                // network response shows the price plus trial now; otherwise the left
        	                // button shows the price-fetch-failure label.
        	                if (!Prefutil.getTrialSwitchOn(mContext)) {
        	                    mDetailOperatorView.setVisibility(View.GONE);
        	                    mUseBtn.setVisibility(View.VISIBLE);
        	                    mUseBtn.setText((price + mContext.getString(R.string.coin)));
        	                } else {
        	                    // 试用开关是开的
        	                    if (price >= 0 && isFromNetResponse) {
        	                        mDetailOperatorView.setVisibility(View.VISIBLE);
        	                        mUseBtn.setVisibility(View.GONE);
        	                        mDetailOperatorLeftBtn.setText((price + mContext.getString(R.string.coin)));
        	                        mDetailOperatorRightBtn.setText(R.string.trial_now);
        	                    } else {
        	                        mDetailOperatorView.setVisibility(View.VISIBLE);
        	                        mDetailOperatorLeftBtn.setText(R.string.trial_get_price_fail);
        	                        mDetailOperatorRightBtn.setText(R.string.trial_now);
        	                        mUseBtn.setVisibility(View.GONE);
        	                    }
        	                }
        	            } else {
        	                mUseBtn.setVisibility(View.VISIBLE);
        	                mDetailOperatorView.setVisibility(View.GONE);
        	                mUseBtn.setText(R.string.use_button_state_use);
        	            }
        	            mIsLocal = true;
        	        } else if (localInfo.downloadStatus == 64) {
        	            // Status 64 shows the install text, which onClick and doUseAction both
        	            // treat as a request to install the local file.
        	            showUseButton(localInfo.appType, R.string.use_button_state_install_text);
        	        } else if (localInfo.downloadStatus == DownloadManager.STATUS_FAILED) {
        	            mUseBtn.setVisibility(View.GONE);
        	            mDetailOperatorView.setVisibility(View.GONE);
        	            mProgressBar.setVisibility(View.VISIBLE);
        	            mProgressBar.setTextId(R.string.download_failed);
        	            mProgressBar.setState(3);
        	        } else {
        	            showProgressBar(productMasterId, mProductDetilsInfo.type);
        	        }
        	    } else {
        	        // No local record. price is the value passed in and productDetilsInfo.price is
        	        // the cached one. Example: passed -1 and cached 6.0 makes mCurrentPrice 6.0,
        	        // and the button reads "6.0" followed by the coin label. Passed 0 with cached
        	        // 6.0 on the single-button path shows the free-download label instead.
        	        mProgressBar.setVisibility(View.GONE);
        	        if (productDetilsInfo.price > 0) {
        	            // A type 0 product with the trial switch on gets the free-trial pair; the
        	            // left side prefers a fetched price above zero and otherwise falls back to
        	            // the cached price, which also becomes mCurrentPrice.
        	            if (productDetilsInfo.type == 0 && Prefutil.getTrialSwitchOn(mContext)) {
    	                    mUseBtn.setVisibility(View.GONE);
    	                    mDetailOperatorView.setVisibility(View.VISIBLE);
    	                    mDetailOperatorRightBtn.setText(R.string.free_trial);
    	                    
    	                    if (price > 0) {
    	                        // price > 0 : 显示获取到的价格
    	                        mDetailOperatorLeftBtn.setText(price + mContext.getString(R.string.coin));
    	                    } else {
    	                        mCurrentPrice = productDetilsInfo.price;
    	                        mDetailOperatorLeftBtn.setText(productDetilsInfo.price + mContext.getString(R.string.coin));
    	                    }
        	            } else {
        	                mDetailOperatorView.setVisibility(View.GONE);
        	                mUseBtn.setVisibility(View.VISIBLE);
        	                if (price > 0) {
        	                    // price > 0 : 显示获取到的价格
        	                    mUseBtn.setText(price + mContext.getString(R.string.coin));
        	                } else if (price == 0) {
        	                    // price == 0 : 显示"免费下载"
                                mUseBtn.setText(R.string.use_button_state_download);
                            } else {
        	                    // price < 0 : 显示本地缓存的价格
        	                    mCurrentPrice = productDetilsInfo.price;
        	                    mUseBtn.setText(productDetilsInfo.price + mContext.getString(R.string.coin));
        	                }
        	            }
        	        } else {
        	            mDetailOperatorView.setVisibility(View.GONE);
        	            mUseBtn.setVisibility(View.VISIBLE);
        	            // Products that are not charged: limited-free ones show their own label,
        	            // and a click on it goes through doUseAction and downloadProduct like any
        	            // other label that is not for install.
        	            if (mProductDetilsInfo.isLimitedFree) {
        	                mUseBtn.setText(R.string.limmited_free_download);
        	            } else {
        	                mUseBtn.setText(R.string.use_button_state_download);
        	            }
        	        }
            	}
            	break;
            case SOURCE_FROM_LOCAL_SYSTEM_TYPE :
                // Products from the system: types 0, 2, 4 and 6 get one use button and type 1 gets
                // the scroll/single pair; any other type leaves the controls as they were.
                if (productDetilsInfo.type == 0
                        || productDetilsInfo.type == 2
                        || productDetilsInfo.type == 4
                        || productDetilsInfo.type == 6) {
                    mProgressBar.setVisibility(View.GONE);
                    mDetailOperatorView.setVisibility(View.GONE);
                    mUseBtn.setVisibility(View.VISIBLE);
                    mUseBtn.setText(R.string.use_button_state_use);
                } else if (productDetilsInfo.type == 1) {
                    mUseBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mDetailOperatorView.setVisibility(View.VISIBLE);
                    mDetailOperatorLeftBtn.setText(R.string.scroll_screen_apply);
                    mDetailOperatorRightBtn.setText(R.string.single_screen_apply);
                }
                break;
            // onClick routes the left use label here to doUpgradeUseAction and the settings label
            // to doSetLockUserInfoAction.
            case SOURCE_FROM_PHOTO_LOCK_TYPE :
                mProgressBar.setVisibility(View.GONE);
                mUseBtn.setVisibility(View.GONE);
                mDetailOperatorView.setVisibility(View.VISIBLE);
                mDetailOperatorLeftBtn.setText(R.string.use_button_state_use);
                mDetailOperatorRightBtn.setText(R.string.lbl_settings);
                break;
            default :
                break;
        }
    }

    /**
     * @Title: addDownloadListener
     * @Description: (添加下载状态监听)
     */
    public void addDownloadListener() {
        // Both registrations are needed: download callbacks drive the progress states and install
        // callbacks drive the install and use labels.
        DownloadStatesCallbackImpl.addDownloadStateListener(this);
        DownloadStatesCallbackImpl.addInstallStateListener(this);
    }
    
    /**
     *
     * @Title: removeDownloadListener
     * @Description: (移除下载状态监听)
     *
     * @return void 返回类型
     */
    public void removeDownloadListener() {
        DownloadStatesCallbackImpl.removeDownloadStateListener(this);
        DownloadStatesCallbackImpl.removeInstallStateListener(this);
    }
    
    /**
     *
     * @Title: setMultiScreenWallpaper
     * @Description: (设置 scroll / single 壁纸)
     * @param multiScreen
     *
     * @return void 返回类型
     */
    @SuppressLint ("NewApi")
    public void setMultiScreenWallpaper(boolean multiScreen) {
        // Acts only when the record found by master id has a status of exactly STATUS_SUCCESSFUL;
        // otherwise the controls stay as they are. The version flag forces one use button; without
        // it, multiScreen picks the scroll/single pair over the single use button.
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.getMasterId());
        if (localInfo != null && localInfo.downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            if (ThemeApp.IS_COLOROS_VERSION_ABOVE30) {
                mDetailOperatorView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mUseBtn.setVisibility(View.VISIBLE);
                mUseBtn.setText(R.string.use_button_state_use);
            } else {
                if (multiScreen) {
                    mUseBtn.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mDetailOperatorView.setVisibility(View.VISIBLE);
                    mDetailOperatorLeftBtn.setText(R.string.scroll_screen_apply);
                    mDetailOperatorRightBtn.setText(R.string.single_screen_apply);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mDetailOperatorView.setVisibility(View.GONE);
                    mUseBtn.setVisibility(View.VISIBLE);
                    mUseBtn.setText(R.string.use_button_state_use);
                }
            }
        }
    }
    
    private void showProgressBar(long productMasterId, int resType) {
        // Uses the UUID stored by setProductInfo or by the pending message; with no download
        // record nothing changes, so the previous controls remain.
        DownloadInfoData downloadInfoData = DownloadManagerHelper.getDownloadInfoByUUID(mContext, mProductDetilsInfo.mDownloadUUID);
        if (downloadInfoData != null) {
            showProgressBarWithText(downloadInfoData.mCurrentBytes, downloadInfoData.mTotalBytes, downloadInfoData.mStatus);
        }
    }

    private void showProgressBarWithText(long currentSize, long fileSize, int status) {
        // Whole-number percentage by integer division. Example: 512 of 2048 bytes gives 51200 /
        // 2048 = 25, shown as "25%" while running. A total of 0 or less keeps progress at 0
        // instead of dividing by zero.
        long progress = 0;
        if (fileSize > 0) {
            progress = (currentSize * 100) / fileSize;
        }
        mProgressBar.setState(1);
        mProgressBar.setProgress((int)progress);
        // Only pending, running, paused and 64 set text; any other status keeps the bar's previous
        // text.
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                mProgressBar.setText(mContext.getString(R.string.download_pending));
                break;
            case DownloadManager.STATUS_RUNNING:
                mProgressBar.setText(((progress + "%")));
                break;
            case DownloadManager.STATUS_PAUSED:
                mProgressBar.setText(mContext.getString(R.string.download_continue));
                break;
            case 64 :
                mProgressBar.setText(mContext.getString(R.string.use_button_state_install_text));
                break;
            default : break;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mUseBtn.setVisibility(View.GONE);
        mDetailOperatorView.setVisibility(View.GONE);
    }

    private void showProgressBarWithText() {
        // Paused display, used by the pause callback and by doProgressBarAction after pausing; it
        // draws state 2 with the continue label, and a later tap on the bar resumes the download.
        mProgressBar.setState(2);
        mProgressBar.setText(mContext.getString(R.string.download_continue));
        mProgressBar.setVisibility(View.VISIBLE);
        mUseBtn.setVisibility(View.GONE);
        mDetailOperatorView.setVisibility(View.GONE);
    }

    @SuppressLint ("NewApi")
    private void showUseButton(int productType, int textId) {
        mProgressBar.setVisibility(View.GONE);
        mDetailOperatorView.setVisibility(View.GONE);
        // The label is set first, so a hidden use button still carries it, and onClick compares
        // that text.
        mUseBtn.setText(textId);
        // The install label makes the button visible but not clickable, so an install cannot be
        // started twice from this button.
        if (textId == R.string.use_button_state_install) {
            mUseBtn.setClickable(false);
            mUseBtn.setVisibility(View.VISIBLE);
        } else if (productType == 0
        		&& (mProductDetilsInfo.purchaseStatus == 1 || LocalThemeTableHelper.isTrial(mContext, mProductDetilsInfo.packageName))) {
        	// Type 0 products with trial purchase status, or recorded as trial, switch to the
        	// price and trial-now pair using mCurrentPrice. This overrides textId, so such a theme
        	// never gets a single visible use button from this method.
        	mUseBtn.setVisibility(View.GONE);
        	mDetailOperatorView.setVisibility(View.VISIBLE);
        	mDetailOperatorLeftBtn.setText((mCurrentPrice + mContext.getString(R.string.coin)));
        	mDetailOperatorRightBtn.setText(R.string.trial_now);
        } else {
        	mUseBtn.setClickable(true);
        	mDetailOperatorView.setVisibility(View.GONE);
        	mUseBtn.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    public void onClick(View view) {
        LogUtils.DMLogV(TAG, "onClick, mProductDetilsInfo = " + mProductDetilsInfo);
        // The bar toggles the download itself; the other controls are routed by their current
        // label.
        if (view == mProgressBar) {
            doProgressBarAction();
        } else if (view == mUseBtn) {
            String useBtnText = mUseBtn.getText().toString();
            // Text equality against string resources decides the action, so changing a label or
            // its resource changes which branch runs.
            if (useBtnText.equals(mContext.getString(R.string.use_button_state_use))) {
                // 升级状态下，"使用"可见
                doUpgradeUseAction();
            } else if (useBtnText.equals(mContext.getString(R.string.use_button_state_install_text))) {
                // 升级状态下，"使用"不可见 【text: 安装】
                showUseButton(mProductDetilsInfo.type, R.string.use_button_state_install);
                // The install label first locks the button with the non-clickable install label,
                // then asks the download helper to install the local record found by package name.
                LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.packageName);
                DownloadManagerHelper.getInstance(mContext).installProduct(mContext, localInfo);
            } else {
                // 非升级状态, 存在价格但因为网络不好没拿到网络价格而显示"使用"
                // 因为后面的doUseAction()方法中包含了doDownLoad()，此处不必再加上
                // doDownLoad。否则用户点一次"使用"，会进行两次download
                doUseAction();
            }
        } else if (view == mDetailOperatorRightBtn) {
            String rightBtnText = mDetailOperatorRightBtn.getText().toString();
            // The single-screen label opens a crop screen on a copy of the wallpaper. Free trial
            // marks the product as a trial before downloading. Trial now applies the local file.
            // Both trial paths also record a trial event.
            if (rightBtnText.equals(mContext.getString(R.string.single_screen_apply))) {
                doWallpaperCropAction();
            } else if (rightBtnText.equals(mContext.getString(R.string.upgradable))) {
                doUpgradeAction();
            } else if (rightBtnText.equals(mContext.getString(R.string.free_trial))) {
                doFreeTrialAction();
                StatisticEventUtils.onTrialAndBuyEvent(mContext, mProductDetilsInfo, "click_free_trial");
            } else if (rightBtnText.equals(mContext.getString(R.string.trial_now))) {
                doUpgradeUseAction();
                StatisticEventUtils.onTrialAndBuyEvent(mContext, mProductDetilsInfo, "click_trial_now");
            } else if (rightBtnText.equals(mContext.getString(R.string.lbl_settings))) {
                doSetLockUserInfoAction();
            }
        } else if (view == mDetailOperatorLeftBtn) {
            String leftBtnText = mDetailOperatorLeftBtn.getText().toString();
            // The left use or scroll-screen label applies the local file at once.
            if (leftBtnText.equals(mContext.getString(R.string.use_button_state_use))
                    || leftBtnText.equals(mContext.getString(R.string.scroll_screen_apply))) {
                doUpgradeUseAction();
            } else if (leftBtnText.equals(mContext.getString(R.string.trial_get_price_fail))) {
                // The price-fetch-failure label only explains itself: a type 0 theme without a key
                // gets a buy tip, and anything else gets a network tip.
                if (mProductDetilsInfo.type == 0
                        && ThemeKeyUtility.isNoKeyTheme(mContext, mProductDetilsInfo.localThemePath)) {
                    ToastUtil.showToast(R.string.no_key_theme_buy_tips);
                } else {
                    ToastUtil.showToast(R.string.trial_net_disable_tip_text);
                }
            } else {
                // 需要这样的一个判断条件: 非升级状态, 存在价格但网络不好未取到网络价格而显示的"去试用"
                if (mIsFromNetResponse && Math.abs(mCurrentPrice) < DOUBLE_ZERO
                        && mProductDetilsInfo.type == 0) {
                    // mCurrentPrice是获取到的网络价格
                    // 获取到了网络返回的价格，并且是0，表示单主题，并且是原始样式

                    LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.packageName);
                    // A trial file on disk with a fetched price of zero: getOrderNumberIfNecessary
                    // rechecks the server price and either converts the trial or starts an order.
                    if (ThemeKeyUtility.isTrialTheme(mContext, localInfo.localPath)) {
                        getOrderNumberIfNecessary(localInfo);
                    } else {
                        // 原样式不是一个试用theme 什么都不做
                        Log.w(TAG, "onClick --- origin file is not a trial theme, do nothing. mProductDetilsInfo.name = "
                                + mProductDetilsInfo.name + ", mProductDetilsInfo.localThemePath = " + mProductDetilsInfo.localThemePath);
                    }
                } else {
                    // 这里mProductDetilsInfo.purchaseStatus实际上是免费下载了
                    mProductDetilsInfo.purchaseStatus = 0;
                    // With purchaseStatus 0, downloadProduct skips its trial shortcut and goes by
                    // price.
                    doUseAction();
                }
            }
        }
    }

    private void doSetLockUserInfoAction() {
        try {
            // Any exception from starting the activity, not only a missing activity, shows the
            // unsupported toast.
            Intent intent = new Intent("com.oppo.settings.action.userinfo");
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(mContext.getString(R.string.lock_setting_unsupport));
        }
    }

    private void doFreeTrialAction() {
        // An empty token leaves purchaseStatus alone and starts nothing. A token marks the product
        // as trial (1) before doUseAction, and downloadProduct then sends it to
        // doProgressBarAction.
        String userToken = AccountUtility.getUserToken(mContext, mHandler);
        if (StringUtils.isNotEmpty(userToken)) {
            mProductDetilsInfo.purchaseStatus = 1;
            doUseAction();
        }
    }

    private void doWallpaperCropAction() {
        // The record is found by master id, and its file is copied to the crop temp path before
        // the crop screen opens.
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.masterId);
        Uri uri = getWallpaperTempUri(localInfo.localPath);
        StatisticEventUtils.onEvent(mContext, "local_wallpaper_crop_click");
        startCropActivity(mContext, uri);
    }


    /**
     * Static so other screens can use it; context must be an Activity, since it is cast to read
     * the wallpaper size and the display. A null uri does nothing.
     */
    @SuppressLint ("NewApi")
    public static void startCropActivity(Context context, Uri uri) {
        if (uri != null) {
            int wallpaperDesiredMinimumWidth = ((Activity) context).getWallpaperDesiredMinimumWidth();
            int wallpaperDesiredMinimumHeight = ((Activity) context).getWallpaperDesiredMinimumHeight();
            Point displaySize = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(displaySize);
            // Ratios of display size to wallpaper size. Example: a 1080×1920 display and a desired
            // minimum of 2160×1920 give spotlightX 0.5 and spotlightY 1.0.
            float spotlightX = (float) displaySize.x / wallpaperDesiredMinimumWidth;
            float spotlightY = (float) displaySize.y / wallpaperDesiredMinimumHeight;

            Intent intent = new Intent("com.android.camera.action.CROP");
            // When Constants.RomVersion is 2, the crop intent is pinned to one fixed activity
            // class; otherwise any activity that handles the crop action may take it.
            if (Constants.RomVersion == 2) {
                intent.setClassName("com.oppo.gallery3d", "com.oppo.gallery3d.app.CropImage");
            }
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("set-as-wallpaper", true);
            // The output is the same uri, so the cropped image replaces the temp copy; the output
            // size and aspect match the desired wallpaper size.
            intent.putExtra("output", uri);
            intent.putExtra("outputX", wallpaperDesiredMinimumWidth);
            intent.putExtra("outputY", wallpaperDesiredMinimumHeight);
            intent.putExtra("aspectX", wallpaperDesiredMinimumWidth);
            intent.putExtra("aspectY", wallpaperDesiredMinimumHeight);
            intent.putExtra("spotlightX", spotlightX);
            intent.putExtra("spotlightY", spotlightY);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true);

            // Only ActivityNotFoundException is caught and printed, so with no matching activity
            // nothing visible happens.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static Uri getWallpaperTempUri(String localThemePath) {
        Uri uri = null;
        if (localThemePath != null) {
            // Works on one fixed temp path from Constants.getCropTemDir(): the old file is
            // deleted, the source is copied over, and the Uri is built whether or not the copy
            // threw. A null source path returns null.
            String path = Constants.getCropTemDir();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            try {
                FileUtil.copyFile(localThemePath, path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    private void doUpgradeAction() {
        // Upgrade downloads need a network. The bar is shown at once, and trial themes keep
        // purchaseStatus 1, so FileDownLoader.doDownloadLockUpgrade receives them marked as trial.
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            ToastUtil.showToast(R.string.has_no_network);
        } else {
            mDetailOperatorView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            if (LocalThemeTableHelper.isTrial(mContext, mProductDetilsInfo.packageName)) {
                mProductDetilsInfo.purchaseStatus = 1;    
            }
            FileDownLoader.doDownloadLockUpgrade(mContext, mProductDetilsInfo);
        }
    }

    private void doUpgradeUseAction() {
        // Applies the record found by package name; a missing record means applyType does nothing.
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.packageName);
        applyType(localInfo);
    }
    
    private void doDownloadStat() {
        // A null or blank keyword sends nothing; trim makes a keyword of only whitespace count as
        // blank.
        if (mKeyword == null || mKeyword.trim().equals("")) {
            return;
        }
        switch (mStatType) {
            case 0: {
                StatisticEventUtils.onEvent(mContext, "download_level_click", mKeyword);
                break;
            }
            case 1: {
                StatisticEventUtils.onEvent(mContext, "search_level_download", mKeyword);
                break;
            }
            case 2: {
                StatisticEventUtils.onEvent(mContext, "search_hotword_download", mKeyword);
                break;
            }
            case 3: {
                StatisticEventUtils.onEvent(mContext, "splashscreen_download_click", mKeyword);
                break;
            }
            case 4: {
                StatisticEventUtils.onEvent(mContext, "wallpaper_type_download_click", mKeyword);
                break;
            }
        }
    }
    
    private void doProgressBarAction() {
        // Requires a network even to pause. With an existing record, running or pending pauses the
        // download and logs cancel stats split by charged or free price; paused resumes and
        // redraws as running with the stored byte counts; failed restarts by the record's own
        // UUID; any other status does nothing. Without a record, a new download starts with the
        // account uid.
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            ToastUtil.showToast(R.string.has_no_network);
        } else {
            DownloadInfoData downloadInfoData = DownloadManagerHelper.getDownloadInfoByUUID(mContext, mProductDetilsInfo.mDownloadUUID);
            if (downloadInfoData != null) {
                if (downloadInfoData.mStatus == DownloadManager.STATUS_RUNNING
                        || downloadInfoData.mStatus == DownloadManager.STATUS_PENDING) {
                    DownloadManagerHelper.pauseDownload(mContext, mProductDetilsInfo.mDownloadUUID);
                    showProgressBarWithText();
                    
                    HashMap<String,String> map =new  HashMap<String,String>();
                    map.put(NearmeStatisticInfo.TYPE, mProductDetilsInfo.type + "");
                    map.put(NearmeStatisticInfo.SOURCECODE, mProductDetilsInfo.sourceCode);
                    StatisticEventUtils.onKVEvent(mContext, "downloadCancel_detail_type", map);
                    
                    if (mProductDetilsInfo.price > 0) {
                        StatisticEventUtils.onKVEvent(mContext, "downloadCancel_charge", map);
                    } else {
                        StatisticEventUtils.onKVEvent(mContext, "downloadCancel_free", map);
                    }
                    
                    StatisticEventUtils.onEvent(mContext, "downloadCancel");
                } else if (downloadInfoData.mStatus == DownloadManager.STATUS_PAUSED) {
                    DownloadManagerHelper.resumeDownload(mContext, mProductDetilsInfo.mDownloadUUID);
                    showProgressBarWithText(downloadInfoData.mCurrentBytes, downloadInfoData.mTotalBytes, DownloadManager.STATUS_RUNNING);
                } else if (downloadInfoData.mStatus == DownloadManager.STATUS_FAILED) {
                    DownloadManagerHelper.restartDownload(mContext, downloadInfoData.mUuid);
                }
            } else {
                doDownloadStat();
                FileDownLoader.doDownLoad(mContext, mProductDetilsInfo, AccountUtility.getUid(mContext), mProductDetilsInfo.type);
            }
        }
    }

    private void doUseAction() {
        // Not yet on the device: builds the stats map, adding the push title only for source code
        // "4800" and an empty one otherwise, then calls downloadProduct.
        if (!mIsLocal) {
            if (mProductDetilsInfo != null) {
                HashMap<String,String> map = new HashMap<String, String>();
                map.put(NearmeStatisticInfo.TYPE, mProductDetilsInfo.type + "");
                map.put(NearmeStatisticInfo.SOURCECODE, mProductDetilsInfo.sourceCode);
                if(StringUtils.isNotEmpty(mProductDetilsInfo.sourceCode) 
                        && mProductDetilsInfo.sourceCode.equals("4800")){
                    map.put(NearmeStatisticInfo.PUSHTITLE, mProductDetilsInfo.pushTitle);
                } else {
                    map.put(NearmeStatisticInfo.PUSHTITLE, "");
                }
                downloadProduct(map);
            }
        } else {
            // On the device: the install text installs the local file; a price above zero sets
            // purchaseStatus 2 and asks for an order, whose callback downloads or converts the
            // theme; otherwise the file is applied.
            if (mUseBtn.getText().equals(mContext.getString(R.string.use_button_state_install_text))) {
                showUseButton(mProductDetilsInfo.type, R.string.use_button_state_install);
                LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.packageName);
                DownloadManagerHelper.getInstance(mContext).installProduct(mContext, localInfo);
            } else {
                if (mProductDetilsInfo.price > 0) {
                    // 收费，下载，应用的逻辑
                    // 在getOrderNumber中调用doDownLoad()
                    mProductDetilsInfo.purchaseStatus = 2;
                    getOrderNumber();
                } else {
                    // use
                    LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, mProductDetilsInfo.packageName);
                    applyType(localInfo);
                }
            }
        }
    }

    private void downloadProduct(HashMap<String,String> map) {
        if (!NetworkHelper.hasNetworkConnection(mContext)) {
            ToastUtil.showToast(R.string.has_no_network);
        } else {
            // A trial product (purchaseStatus 1) that isUpdate reports as not updating goes
            // straight to doProgressBarAction, which pauses, resumes or starts its download.
            if (mProductDetilsInfo.purchaseStatus == 1
                    && !LocalThemeTableHelper.isUpdate(mContext, mProductDetilsInfo.masterId)) {
                doProgressBarAction();
            } else {
                // 收费
                if (mProductDetilsInfo.price > 0) {
                    StatisticEventUtils.onKVEvent(mContext, "charge_buy_click", map);
                    mProductDetilsInfo.purchaseStatus = 2;
                    // 在getOrderNumber中调用doDownLoad()
                    getOrderNumber();
                } else {
                    // A limited-free product needs a login first: only getUserToken is called, and
                    // no download starts on this press.
                    if (mProductDetilsInfo.isLimitedFree && !AccountUtility.isLogin(mContext)) {
                        AccountUtility.getUserToken(mContext, mHandler);
                    } else {
                        StatisticEventUtils.onKVEvent(mContext, "free_download_click", map);
                        doDownloadStat();
                        FileDownLoader.doDownLoad(mContext, mProductDetilsInfo, AccountUtility.getUid(mContext), mProductDetilsInfo.type);
                        // Posts the pending display at once, without waiting for the first
                        // callback and with no download data attached.
                        if (mUpdateProgressViewHandler != null) {
                            mUpdateProgressViewHandler.sendEmptyMessage(MSG_DOWNLOAD_PENDING);
                        }
                    }
                }
            }
        }
    }

    /**
     * @Title: getOrderNumber
     * @Description: (获取订单号)
     *
     *        void 返回类型
     */
    public void getOrderNumber() {
        // A null token returns without any request; what getUserToken does with mHandler at that
        // point is up to that helper.
        String userToken = AccountUtility.getUserToken(mContext, mHandler);
        LogUtils.logF("getOrderNumber, hasUserToken = " + (userToken != null) + ", mProductDetilsInfo.masterId = "
                + mProductDetilsInfo.masterId);
        if (userToken != null) {
            // The waiting dialog is dismissed on both failure and finish, so it never outlives the
            // request.
            final WaitingDialog waitingDialog = new WaitingDialog(mContext);
            waitingDialog.show();
            HttpRequestHelper requestHelper = new HttpRequestHelper(mContext);
            requestHelper.getOrderNumber(mProductDetilsInfo.masterId, userToken, new ServerClient.ExcuteFinish() {
                @Override
                public void onFailed() {
                    waitingDialog.dismiss();
                    doPurchaseStatistic("charge_download_fail", "purchase_fail_loginbutnotgetordernumber", mProductDetilsInfo);
                    ToastUtil.showToast(mContext.getString(R.string.get_order_failed));
                }

                @Override
                public void finish(Object parameter) {
                    waitingDialog.dismiss();
                    GetPurchaseStatusResponseProtocol.PurchaseStatusResponse purchaseResult = (GetPurchaseStatusResponseProtocol.PurchaseStatusResponse) parameter;
                    LogUtils.logF("getOrderNumber, response.getTokenStatus() = " + purchaseResult.getTokenStatus());
                    // Token status "1" records a stat and starts the relogin service without
                    // paying. Otherwise, user status 0 starts payment, 4 treats the product as
                    // already paid, 5 only records an offline stat, and any other value does
                    // nothing.
                    if (purchaseResult.getTokenStatus().equals("1")) {
                        doPurchaseStatistic("charge_download_fail", "purchase_fail_tokenovertimeRelogin", mProductDetilsInfo);
                        AccountUtility.startReloginService(mContext, mHandler);
                    } else {
                        LogUtils.logF("getOrderNumber, response.getUserStatus() = " + purchaseResult.getUserStatus());
                        if (purchaseResult.getUserStatus() == 0) {
                            doPurchaseStatistic("charge_download_startpay", "purchase_getordersuccess", mProductDetilsInfo);
                            PayUtils.pay(mActivity, mProductDetilsInfo.name, userToken, purchaseResult);
                        } else if (purchaseResult.getUserStatus() == 4) {
                            LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext,
                                    mProductDetilsInfo.packageName);
                            // Already paid: a local record whose status is numerically at or above
                            // STATUS_SUCCESSFUL (8) is converted from trial after its price is
                            // copied over; anything lower starts a fresh download with the token
                            // and shows the pending display.
                            if (localInfo != null && localInfo.downloadStatus >= DownloadManager.STATUS_SUCCESSFUL) {
                                localInfo.price = mProductDetilsInfo.price;
                                doPurchaseStatistic("charge_download_success",
                                        "purchasesuccessalreadypayed", mProductDetilsInfo);
                                LogUtils.logF("convert trial Theme begin. already payed! path : " + localInfo.localPath);

                                convertTrialThemeAfterPaySuccuss(mContext, localInfo);
                            } else {
                                FileDownLoader.doDownLoad(mContext, mProductDetilsInfo, userToken, mProductDetilsInfo.type);
                                if (mUpdateProgressViewHandler != null) {
                                    mUpdateProgressViewHandler.sendEmptyMessage(MSG_DOWNLOAD_PENDING);
                                }
                                doPurchaseStatistic("charge_download_success",
                                        "purchasesuccessalreadypayed", mProductDetilsInfo);
                            }
                        } else if (purchaseResult.getUserStatus() == 5) {
                            doPurchaseStatistic("charge_download_fail", "purchase_fail_productoffline", mProductDetilsInfo);
                        }
                    }
                }
            });
        }
    }

    public void setPayFlag(int alreadyPayed, boolean isFromNetRes) {
        // Only the two purchased values act. When the product is not on the device, a network
        // response shows a paid or integral-exchanged label and cached data leaves the controls
        // alone. When it is on the device and recorded as trial, the trial is converted.
        if (alreadyPayed == PayConstants.PURCHASED || alreadyPayed == PayConstants.PURCHASED_BY_INTEGRAL) {
            if (!LocalThemeTableHelper.isLocalTheme(mContext, mProductDetilsInfo.packageName)) {
                if (isFromNetRes) {
                    mDetailOperatorView.setVisibility(View.GONE);
                    mUseBtn.setVisibility(View.VISIBLE);
                    if (alreadyPayed == PayConstants.PURCHASED) {
                        mUseBtn.setText(R.string.payed);
                    } else {
                        mUseBtn.setText(R.string.integral_exchanged_retry);
                    }
                }
            } else {
                if (LocalThemeTableHelper.isTrial(mContext, mProductDetilsInfo.packageName)) {
                    LogUtils.logF("convert trial Theme begin. setPayFlag, is a trial theme, but payFlag == PayConstants.PURCHASED");
                    convertTrialThemeAfterPaySuccuss(mContext, mProductDetilsInfo);
                }
            }
        }
    }
    
    public void doPurchaseFinishAction(PayResponse purchaseResult) {
        try {
            // A null result counts as a failure, with purchase status "-2" in the stats.
            if (purchaseResult == null) {
                doPurchaseStatistic("charge_download_fail", "-2", mProductDetilsInfo);
                ToastUtil.showToast(mContext.getString(R.string.pay_failed));
            } else {
                // Code 1001 takes the success path: integral refresh, a success toast, then
                // conversion if the file is already present (stored status at or above 8), or a
                // new download otherwise.
                if (purchaseResult.mErrorCode == 1001) {
                    IntegralUtils.getPayedIntegral(mContext, mProductDetilsInfo.masterId);
                    ToastUtil.showToast(mContext.getString(R.string.pay_success));

                    String userToken = AccountUtility.getUserToken(mContext, mHandler);
                    LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext,
                            mProductDetilsInfo.packageName);
                    if (localInfo != null && localInfo.downloadStatus >= DownloadManager.STATUS_SUCCESSFUL) {
                        localInfo.price = mProductDetilsInfo.price;
                        doPurchaseStatistic("charge_download_success", "purchase_success", mProductDetilsInfo);
                        StatisticEventUtils.onTrialAndBuyEvent(mContext, mProductDetilsInfo, "purchase_success");

                        LogUtils.logF("convert trial Theme begin. pay success");
                        convertTrialThemeAfterPaySuccuss(mContext, localInfo);
                    } else {
                        FileDownLoader.doDownLoad(mContext, mProductDetilsInfo, userToken, mProductDetilsInfo.type);
                        doPurchaseStatistic("charge_download_success", "purchase_success", mProductDetilsInfo);
                    }
                } else {
                    // Code 10040 shows no toast; every other code gets a long toast built by
                    // getPayFailReason, which also records the failure stat.
                    if (purchaseResult.mErrorCode != 10040) {
                        Toast.makeText(mContext, getPayFailReason(purchaseResult.mErrorCode, purchaseResult.mMsg),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the handling is caught, and its text is recorded as the purchase
            // status.
            doPurchaseStatistic("charge_download_fail", e.toString(), mProductDetilsInfo);
            e.printStackTrace();
        }
    }

    private void doPurchaseStatistic(String event, String purchaseResult, ProductDetilsInfo info) {
        // A null info sends nothing.
        if (info != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(NearmeStatisticInfo.TYPE, info.type + "");
            map.put(NearmeStatisticInfo.SOURCECODE, info.sourceCode);
            map.put(NearmeStatisticInfo.PURCHASESTATUS, purchaseResult);
            StatisticEventUtils.onKVEvent(mContext, event, map);
        }
    }

    private String getPayFailReason(int code, String errorString) {
        // Records the failure stat as a side effect each time a reason is built; an unknown code
        // appends the server message to the failure prefix.
        doPurchaseStatistic("charge_download_fail", code + "", mProductDetilsInfo);
        String reason = null;
        switch (code) {
            case 1200:
                reason = mContext.getString(R.string.sign_error);
                break;
            case 1004:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.pay_canceled);
                break;
            case 1201:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.invalidate_params);
                break;
            case 5001:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.system_error);
                break;
            case 5002:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.unenough_money);
                break;
            case 5004:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.user_not_exist);
                break;
            case 5006:
                reason = mContext.getString(R.string.pay_failed_reason) + mContext.getString(R.string.order_repeat);
                break;
            default:
                reason = mContext.getString(R.string.pay_failed_reason) + errorString;
        }
        return reason;
    }

    /**
     *
     * @Title: applyType
     * @Description: (设置区别设置各种主题)
     * @param localInfo
     *
     * @return void 返回类型
     */
    private void applyType(LocalProductInfo localInfo) {
        // Dispatch by product type: 0 applies a theme from the local path, 1 calls
        // mWallpaperApplyListener with mUseBtn as the view, 2 applies a lock screen with the
        // threaded variant for sourceType 2, 4 installs a font by package name, and 6 applies a
        // live wallpaper with its service name. Other types and a null record do nothing.
        if (localInfo != null) {
            switch (mProductDetilsInfo.type) {
                case 0: {
                    StatisticEventUtils.onEvent(mContext, "local_theme_apply_click");
                    InstallTheme.applyTheme(mContext, localInfo.localPath);
                    break;
                }
                case 1:
                    StatisticEventUtils.onEvent(mContext, "local_wallpaper_apply_click");    
                    if (mWallpaperApplyListener != null) {
                        mWallpaperApplyListener.onClick(mUseBtn);
                    }
                    break;
                case 2: {
                    StatisticEventUtils.onEvent(mContext, "local_lock_apply_click");
                    if (localInfo.sourceType == 2) {
                        InstallLockScreen.applyColorLockInThread(mContext, localInfo, mHandler);
                    } else {
                        InstallLockScreen.applyLock(mContext, localInfo, mHandler);
                    }
                    break;
                }
                case 4:
                    StatisticEventUtils.onEvent(mContext, "local_font_apply_click");
                    InstallFont.installFont(mContext, mProductDetilsInfo.packageName);
                    break;
                case 6:
                    StatisticEventUtils.onEvent(mContext, "local_dymaticwp_apply_click");
                    ApplyLivepaper.applyDynamicWallpaper(mContext, localInfo.packageName,
                            localInfo.serviceName, false);
                    break;
            }
        }
    }

    public void setKeyword(int state, String keyword) {
        // Both values are read only by doDownloadStat at download time, so they must be set before
        // the first download click to be counted.
        mStatType = state;
        mKeyword = keyword;
    }
    
    public void setApplyWallpaperListener(View.OnClickListener listener) {
        // Used only for type 1 in applyType; without it, applying a wallpaper does nothing beyond
        // the stat.
        mWallpaperApplyListener = listener;
    }
    
    /**
     * When set, download and install success hand the downloaded path to this listener instead of
     * updating the buttons.
     */
    public interface OnWallpaperDownloadFinishListener {
        public void onWallpaperDownloaded(String wallpaperPath);
    }

    public void setOnWallpaperDownloadedListener(OnWallpaperDownloadFinishListener listener) {
        mDownloadFinishListener = listener;
    }

    public void clear() {
    	// mHandler must be set before this runs. Clearing both queues and unregistering stops
    	// callbacks from reaching this view after its screen goes away.
    	mHandler.removeCallbacksAndMessages(null);
    	mUpdateProgressViewHandler.removeCallbacksAndMessages(null);
        removeDownloadListener();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    private void convertTrialThemeAfterPaySuccuss(Context context, ProductDetilsInfo info) {
        // Runs only for type 0 products whose purchaseStatus is not 2; a product already at 2 is
        // skipped.
        if (info.purchaseStatus != 2 && info.type == 0) {
            // 已付款，或者是限免的主题，转为正式主题，
            ThemeKeyUtility.convertTrialThemeToFormalTheme(context, info, new ConvertThemeTrialTask.HandleConvertThemeResultCallback() {

                @Override
                public void handleResult(int result, String dstFilePath) {
                    LogUtils.logF("convertTrialThemeAfterPaySuccuss, handleResult, result = " + result + ", dstFilePath = " + dstFilePath);
                    // Result 0 sets purchaseStatus 2 in memory and in the table, stores the
                    // converted path, shows the use label and adds the theme to the auto-change
                    // list.
                    if (result == 0) {
                        mProductDetilsInfo.purchaseStatus = 2;
                        LocalThemeTableHelper.updatePurchaseStatus(mContext, mProductDetilsInfo.packageName,
                                2);
                        LocalThemeTableHelper.updateThemePath(mContext, mProductDetilsInfo.masterId, dstFilePath);
                        showUseButton(info.type, R.string.use_button_state_use);

                        AutoChangeThemeUtils.insertNewTheme(context, mProductDetilsInfo.packageName);

                        // 转正式theme成功后，cancel到alarm
                        String currThemePath = Settings.System.getString(mContext.getContentResolver(), "persist.sys.skin");
                        // If the system skin setting still points at the old trial path, the trial
                        // alarm is cancelled, the setting is moved to the converted file and the
                        // trial flag is cleared; a different or empty setting only logs.
                        if (!StringUtils.isNullOrEmpty(currThemePath) && info != null) {
                            if (StringUtils.isNotEmpty(info.localThemePath) && info.localThemePath.equals(currThemePath)) {
                                ThemeTrialAlarmManager.getInstance(context).cancelTrialThemeAlarm(mContext);
                                // 用户购买了试用主题后，安装购买后的主题
                                Settings.System.putString(mContext.getContentResolver(), "persist.sys.skin", dstFilePath);
                                ThemeTrialAlarmManager.getInstance(context).setSettingsSystemIsTrialTheme(mContext, false);
                                LogUtils.logF("convertTrialThemeAfterPaySuccuss, cancelTrialThemeAlarm");
                            } else {
                                LogUtils.logF("convertTrialThemeAfterPaySuccuss, cancel trial theme alarm fail. "
                                        + "info.localThemePath = " + info.localThemePath + ", currThemePath = "
                                        + currThemePath);
                            }
                        } else {
                            LogUtils.logF("convertTrialThemeAfterPaySuccuss, currThemePath is null or empty, "
                                    + "just return. currThemePath = " + currThemePath + ", info = " + info);
                        }
                    } else {
                        // A non-zero result shows a toast that includes the result code.
                        String content = mContext.getResources().getString(R.string.theme_trial_key_convert_error, result);
                        ToastUtil.showToast(content);
                    }
                }
            });
        }
    }

    public void getOrderNumberIfNecessary(final ProductDetilsInfo productDetailInfo) {
        HttpRequestHelper requestHelper = new HttpRequestHelper(mContext);
        // Fetches the current details for the product; a null response or a different master id
        // does nothing.
        requestHelper.getThemeDetials(productDetailInfo.getMasterId(),
                AccountUtility.getUid(mContext), productDetailInfo.getSourceCode(),
                productDetailInfo.getPosition(), new ServerClient.ExcuteFinish() {

                    @Override
                    public void finish(Object parameter) {
                        ProductDetailResponseProtocol.ProductDetailResponse response = (ProductDetailResponseProtocol.ProductDetailResponse) parameter;

                        if (response != null) {
                            ProductDetailResponseProtocol.PublishProductItem item = response.getProduct();
                            // A server price below DOUBLE_ZERO counts as free, and purchaseStatus
                            // 0 lets convertTrialThemeAfterPaySuccuss pass its check; any other
                            // price goes to getOrderNumber.
                            if (item.getMasterId() == productDetailInfo.masterId) {
                                // 检查该主题是否是限免的
                                if (item.getPrice() < DOUBLE_ZERO) {
                                    // 是限免的, 转为正式
                                    mProductDetilsInfo.purchaseStatus = 0;
                                    LogUtils.logF("convert trial Theme begin. this theme's price < 0, is a limited free theme");

                                    convertTrialThemeAfterPaySuccuss(mContext, productDetailInfo);
                                } else {
                                    // 不是限免的, 获取订单号，成功后然后下载
                                    getOrderNumber();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A network failure only shows a toast.
                        ToastUtil.showToast(mContext.getString(R.string.trial_net_error_notice));
                    }
                });
    }

    //判断是否需要安装，单独设置的锁屏主题无需安装
    private boolean needInstall(ProductDetilsInfo info) {
        // Types 0, 7 and 1 never need install. Type 2 skips install only when its local record has
        // sourceType 2. Every other type needs it, including a type 2 product without a record.
        boolean needInstall = true;
        if (info.type == 0
                || info.type == 7
                || info.type == 1) {
            needInstall = false;
        } else if (info.type == 2) {
            LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfo(mContext, info.packageName);
            if (localInfo != null && localInfo.sourceType == 2) {
                needInstall = false;
            }
        }
        return needInstall;
    }

    @Override
    public void onInstallStart(LocalProductInfo info) {
        if (info != null) {
            // Install callbacks carry package names and pass through the same package filter as
            // downloads.
            sendMessage(MSG_INSTALL_START, info.packageName);
        }
    }

    @Override
    public void onInstallSuccess(String packageName) {
        sendMessage(MSG_INSTALL_SUCCUSS, packageName);
    }

    @Override
    public void onInstallFailed(String packageName, String errorReason) {
        // The same filter as sendMessage(int, String), but the message carries the failure reason
        // rather than the package name, because the install-fail branch reads it.
        if (packageName != null && packageName.equals(mProductDetilsInfo.packageName)) {
            Message msg = mUpdateProgressViewHandler.obtainMessage();
            msg.what = MSG_INSTALL_FAIL;
            msg.obj = errorReason;
            mUpdateProgressViewHandler.sendMessage(msg);
        } 
    }
    
    @Override
    public void onDownloadPending(DownloadInfoData info) {
        Log.v(TAG, "onDownloadPending, info = " + info);
        sendMessage(MSG_DOWNLOAD_PENDING, info);
    }

    @Override
    public void onDownloadProgressUpdate(DownloadInfoData info) {
        Log.v(TAG, "onDownloadProgressUpdate, info = " + info);
        sendMessage(MSG_DOWNLOAD_UPDATE, info);
    }

    @Override
    public void onDownloadPaused(DownloadInfoData info) {
        Log.v(TAG, "onDownloadPaused, info = " + info);
        sendMessage(MSG_DOWNLOAD_PAUSE, info);
    }

    @Override
    public void onDownloadSuccess(DownloadInfoData info) {
        Log.v(TAG, "onDownloadSuccess, info = " + info);
        sendMessage(MSG_DOWNLOAD_SUCCESS, info);
    }

    private void sendMessage(int what, DownloadInfoData info) {
        // Drops callbacks that have no extra data or belong to another product by matching mExtra
        // against the current package name, so several views can listen at once.
        if (info != null && info.mExtra != null && info.mExtra.equals(mProductDetilsInfo.packageName)) {
            Message msg = mUpdateProgressViewHandler.obtainMessage();
            msg.what = what;
            msg.obj = info;
            mUpdateProgressViewHandler.sendMessage(msg);
        }
    }
    
    private void sendMessage(int what, String packageName) {
        if (packageName != null && packageName.equals(mProductDetilsInfo.packageName)) {
            Message msg = mUpdateProgressViewHandler.obtainMessage();
            msg.what = what;
            msg.obj = packageName;
            mUpdateProgressViewHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfoData info) {
        sendMessage(MSG_DOWNLOAD_FAILED, info);
    }
    
    @Override
    public void onDownloadDelete(String downloadUUID) {
        // The delete callback carries only a UUID, so the package name comes from the local table;
        // an unknown UUID is ignored.
        LocalProductInfo localInfo = LocalThemeTableHelper.getLocalProductInfoByDownloadUUID(mContext, downloadUUID);
        if (localInfo != null) {
            sendMessage(MSG_DOWNLOAD_DELETED, localInfo.packageName);
        }
    }

    private String getDownloadUUID(ProductDetilsInfo productDetailInfo) {
        // Caches the UUID on the product only when it has none; a product without a table entry
        // keeps a null or empty value, and progress lookups then find nothing.
        if (StringUtils.isNullOrEmpty(productDetailInfo.mDownloadUUID)) {
            String downloadUUID = LocalThemeTableHelper.getDownloadUUIDByMasterId(mContext, productDetailInfo.masterId);
            productDetailInfo.mDownloadUUID = downloadUUID;
        }

        return productDetailInfo.mDownloadUUID;
    }
}
