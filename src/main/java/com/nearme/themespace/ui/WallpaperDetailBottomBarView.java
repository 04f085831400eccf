/*
 * Drives the bottom bar of a wallpaper detail page: a single action button or a download progress
 * bar, a favorite icon on the right and a left icon. setProductInfo reads the cached local record
 * and the download manager status, registers this view with DownloadStateDispatcher and
 * ProductInfoDispatcher, and draws the first button or progress state. Download and product
 * callbacks are filtered by package name and posted as numbered messages on messageHandler, and
 * handleMessage redraws the bar through setProgressBar or updateButton. Each redraw installs new
 * click listeners that act on the drawn state to download, pause, resume, install, apply or toggle
 * the favorite. setProductInfo must run before any click or callback, because almost every path
 * reads mProductDetailsInfo, and release needs setHandler to have been called first.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorInstallLoadProgress;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nearme.host.Tagged;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemePaths;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.apply.WallpaperApplier;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.callback.DownloadStateCallback;
import com.nearme.themespace.download.callback.ProductInfoCallback;
import com.nearme.themespace.download.info.DownloadTaskInfo;
import com.nearme.themespace.download.listener.DownloadStateDispatcher;
import com.nearme.themespace.download.listener.ProductInfoDispatcher;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.NetworkUtil2;
import com.nearme.themespace.network.ResponseListener;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PermissionManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StringUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WallpaperUtil;
import com.nearme.themespace.util.WeakRefHandler;
import com.oppo.cdo.theme.domain.dto.response.OperationResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 壁纸详情页 产品收藏、下载、应用的控件.
 *
 */
public class WallpaperDetailBottomBarView extends BottomBarView
        implements DownloadStateCallback, ProductInfoCallback, WeakRefHandler.MessageCallback {
    private static final String TAG = "WallpaperDetailBottomBarView";
    /**
     * Posts download and product messages back to handleMessage through the MessageCallback
     * interface this view implements; release clears its queue.
     */
    private final WeakRefHandler messageHandler = new WeakRefHandler(this);
    /**
     * Sent as theme_split in the apply statistic, and only when the product's appType is 0.
     */
    int themeSplit = 15;//名称来源分割区的类型 默认15
    /**
     * Parameters for the favorite click, favorite result and single-button click reports;
     * setStatInfo replaces them.
     */
    StatParams favoriteStatInfo = new StatParams();
    /**
     * Parameters for download, exposure and apply reports; setProductInfo fills them from the
     * product details and can copy the author in.
     */
    StatParams downloadStatInfo = new StatParams();
    Context context;
    /**
     * Outside handler from setHandler, passed on to the lock screen applier and the wallpaper
     * apply dialog; release clears its messages, so it must be set first.
     */
    Handler handler;
    /**
     * Product now shown, set by setProductInfo; listeners, callbacks and handleMessage all read
     * it, so it must be set before any of them runs.
     */
    ProductDetailsInfo mProductDetailsInfo;
    /**
     * Outside callback for the left icon, set by setLeftClickCallback; it may stay null, and
     * clicks are then ignored.
     */
    View.OnClickListener leftClickListener;
    /**
     * Last favorite state from setFavoriteStatus, applied to the icon again on every updateButton,
     * which redraws the whole bar.
     */
    private boolean mFavorite;
    /**
     * Activity from setProductInfo; handleMessage drops every message once it is finishing or
     * destroyed.
     */
    private Activity mActivity;
    /**
     * Language code read once at init, used to choose how the percent sign is placed in
     * right-to-left layouts.
     */
    private String mLanguage;
    private Drawable detailIcon2;

    /**
     * Created on the first not-enough-space failure and reused after that, so repeated failures
     * never stack dialogs.
     */
    private CenterMessageDialog installFailDialog;


    public WallpaperDetailBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Passes a zero default style to the three-argument constructor.
     */
    public WallpaperDetailBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    /**
     * 初始化控件.
     */
    private void init() {
        // The icon's own listener stays fixed and forwards to the outside callback field, so
        // setLeftClickCallback can swap the callback at any time without touching the icon.
        OnClickListener leftClickListener = new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (!isClickable()) {
                    return;
                }
                if (WallpaperDetailBottomBarView.this.leftClickListener != null) {
                    WallpaperDetailBottomBarView.this.leftClickListener.onClick(v);
                }
            }
        };
        applyStyle(BtnStyle.iconDetailStyle);
        setIconLeftListener(leftClickListener);
        // The left icon stays disabled until setSharePicUrl gets a non-empty link.
        getIconLeft().setEnabled(false);
        mLanguage = Locale.getDefault().getLanguage();
        detailIcon2 = getResources().getDrawable(R.drawable.color_menu_ic_btn_detail);
    }

    /**
     * Builds the progress bar's click action. It looks up the live task by masterId when clicked
     * rather than trusting the state the bar was drawn with, so a click after a missed update
     * still acts on the real task.
     */
    private OnClickListener getProgressBarClickListener() {
        return new OnClickListener() {

            @Override
            public final void onClick(final View v) {
                if (!isClickable()) {
                    return;
                }
                // The network check comes first, so with no network even a pause is refused.
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    ToastUtil2.showToastResource(R.string.has_no_network);
                    return;
                }
                // Status 2 or 1 pauses and reports event 7004, status 4 resumes with 7025, status
                // 16 restarts with 7003, and any other status is only logged; with no task at all
                // a new download starts through downloadProduct.
                DownloadTaskInfo downloadInfo = DownloadManagerHelper
                        .getDownloadInfo(String.valueOf(mProductDetailsInfo.masterId));
                if (downloadInfo != null) {
                    if (downloadInfo.status == 2
                            || downloadInfo.status == 1) {
                        DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(
                                String.valueOf(mProductDetailsInfo.masterId));
                        StatisticsUtil2.reportDetailDownloadStat(context, "10003", "7004", downloadStatInfo.toParams(),
                                mProductDetailsInfo, 1);
                    } else if (downloadInfo.status == 4) {
                        DownloadStarter.resumeDownload(context, String.valueOf(mProductDetailsInfo.masterId));
                        StatisticsUtil2.reportDetailDownloadStat(context, "10003", "7025", downloadStatInfo.toParams(),
                                mProductDetailsInfo, 1);
                    } else if (downloadInfo.status == 16) {
                        DownloadStarter.restartDownload(context, String.valueOf(mProductDetailsInfo.masterId));
                        StatisticsUtil2.reportDetailDownloadStat(context, "10003", "7003", downloadStatInfo.toParams(),
                                mProductDetailsInfo, 1);
                    } else {
                        TSpaceLog.logToFile(TAG, "doProgressBarAction, the operation is ignored! downloadInfo = "
                                + String.valueOf(downloadInfo));
                    }
                } else {
                    downloadProduct(mProductDetailsInfo);
                }
            }
        };
    }

    /**
     * The kind of listener is chosen when it is built: a product that ProductCache says has a
     * local resource only shows a not-supported toast, and any other product sends a favorite
     * toggle request. setFavoriteStatus and updateButton rebuild it, so the choice follows the
     * cache.
     */
    private OnClickListener getFavoriteClickListener() {
        if (ProductCache.getInstance().hasLocalResource(mProductDetailsInfo.masterId)) {
            return new OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
                }
            };
        } else {
            return new OnClickListener() {

                @Override
                public final void onClick(final View v) {
                    if (!isClickable()) {
                        return;
                    }
                    // Taps on the same view within 500 ms are dropped, so one quick double tap
                    // cannot send two toggle requests that cancel each other.
                    if (ClickUtils.isDoubleClick(v, 500)) {
                        return;
                    }
                    // Kept as a snapshot at click time; the response callbacks update this object
                    // even if setProductInfo has meanwhile put another product in the field.
                    final ProductDetailsInfo info = mProductDetailsInfo;
                    // The tap is reported before the network and login checks, so attempts that
                    // fail those checks are still counted.
                    StatisticsUtil2.reportProductDetailStatDefault(context, "10011", "5525",
                            favoriteStatInfo.toParams(), info);

                    if (!NetworkUtil2.isNetworkAvailable(context)) {
                        ToastUtil2.showToastResource(R.string.has_no_network);
                        return;
                    }
                    boolean isLogin = AccountUtils.isLogin(context);
                    if (!isLogin) {
                        // A user who is not logged in is sent to login and the toggle is dropped;
                        // it has to be tapped again afterwards.
                        AccountUtils.requestLogin(context, null, true, "11");
                        return;
                    }
                    // The id is cast to int for the request, so only ids from 0 to
                    // Integer.MAX_VALUE are sent; any other id gets the not-supported toast.
                    if (info.masterId >= 0 && info.masterId <= Integer.MAX_VALUE) {
                        final boolean isFavorite;
                        final PublishProductItemDto product;
                        if (info.detailResponse != null) {
                            product = info.detailResponse.getProduct();
                        } else {
                            product = null;
                        }
                        // The favorite state from the server detail DTO wins over
                        // info.favoriteStatus; a value of 1 counts as favorite, and the request
                        // asks for the opposite state.
                        if (product != null) {
                            isFavorite = product.getFavoriteStatus() == 1;
                        } else {
                            isFavorite = info.favoriteStatus == 1;
                        }
                        HttpRequestHelper httpHelper = new HttpRequestHelper(context.getApplicationContext());
                        Context temp = getContext();
                        // The view's context is passed as Tagged only when it implements that
                        // interface, otherwise null is passed.
                        HttpRequestHelper.setFavorite(temp instanceof Tagged ? (Tagged) temp : null, !isFavorite,
                                AccountUtils.getToken(context), (int) info.masterId,
                                ThemePaths.toServerResType(info.appType), new ResponseListener() {

                                    @Override
                                    public final void onError(final int errorCode) {
                                        Map<String, String> statMap = favoriteStatInfo.toParams();
                                        // On error the toast and the reported value depend on the
                                        // direction: -4 when a cancel failed, -3 when an add
                                        // failed.
                                        if (isFavorite) {
                                            ToastUtil2.showToastResource(R.string.cancel_favorite_failed);
                                            statMap.put("value", "-4");
                                        } else {
                                            ToastUtil2.showToastResource(R.string.favorite_failed);
                                            statMap.put("value", "-3");
                                        }
                                        StatisticsUtil2.reportProductDetailStatDefault(context, "10011",
                                                "5526", statMap, info);
                                    }

                                    @Override
                                    public final void onSuccess(final Object data) {
                                        // A null response body changes nothing. Otherwise the
                                        // result is written to both the DTO and the snapshot, so
                                        // the next tap works out its toggle from the new state.
                                        if (data != null) {
                                            final int favoriteState =
                                                    ((OperationResponseDto) data).getResult();
                                            if (product != null) {
                                                product.setFavoriteStatus(favoriteState);
                                            }
                                            info.favoriteStatus = favoriteState;

                                            Map<String, String> statMap = favoriteStatInfo.toParams();
                                            // Results 1 to 4 each report their own code as value;
                                            // 1, 2 and 3 show a toast, and 4 asks for a new
                                            // sign-in instead. Any other result is stored but
                                            // neither shown nor reported.
                                            switch (favoriteState) {
                                                case 1:
                                                    ToastUtil2.showToastResource(R.string.favorite_success);
                                                    statMap.put("value", "1");
                                                    StatisticsUtil2.reportProductDetailStatDefault(context, "10011",
                                                            "5526",
                                                            statMap,
                                                            info);
                                                    break;
                                                case 2:
                                                    ToastUtil2.showToastResource(R.string.favorite_cancel_success);
                                                    statMap.put("value", "2");
                                                    StatisticsUtil2.reportProductDetailStatDefault(context, "10011",
                                                            "5526",
                                                            statMap,
                                                            info);
                                                    break;
                                                case 3:
                                                    ToastUtil2.showToastResource(R.string.favorite_over_limit);
                                                    statMap.put("value", "3");
                                                    StatisticsUtil2.reportProductDetailStatDefault(context, "10011",
                                                            "5526",
                                                            statMap,
                                                            info);
                                                    break;
                                                case 4:
                                                    AccountUtils.requestResignin(context, null);
                                                    statMap.put("value", "4");
                                                    StatisticsUtil2.reportProductDetailStatDefault(context, "10011",
                                                            "5526",
                                                            statMap,
                                                            info);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            // The icon only changes when the result is not 4 and
                                            // the view still shows the same masterId, so a late
                                            // reply for an earlier product leaves the current icon
                                            // alone.
                                            if (favoriteState != 4
                                                    && mProductDetailsInfo != null
                                                    && mProductDetailsInfo.masterId == info.masterId) {
                                                setFavoriteStatus(favoriteState);
                                            }
                                        }
                                    }
                                });
                    } else {
                        ToastUtil2.showToastResource(R.string.favorite_resource_not_support);
                    }
                }
            };
        }
    }

    /**
     * Switches the bar to the progress style, installs a new progress click listener and maps the
     * download status to a bar state and label. A progress above 100 skips the whole call.
     * Statuses not listed still switch the style but leave the bar's state and text as they were.
     */
    private void setProgressBar(final int progress, final int downloadStatus) {
        TSpaceLog.logDebug(TAG, "setProgressBar, progress = " + progress + ", downloadStatus = " + downloadStatus);
        if (progress > 100) {
            return;
        }

        ColorInstallLoadProgress progressBar = getProgressView();
        applyStyle(BtnStyle.progressDetailStyle);
        setProgressViewListener(getProgressBarClickListener());
        progressBar.setVisibility(View.VISIBLE);
        switch (downloadStatus) {
            // Status 4 shows progress with a continue label, 16 a failed label without progress,
            // 64 the install label, and 1 progress with a pending label.
            case 4:
                progressBar.setState(2);
                progressBar.setProgress(progress);
                progressBar.setText(context.getString(R.string.continue_str));
                break;
            case 16:
                progressBar.setState(3);
                progressBar.setTextId(R.string.download_failed);
                break;
            case 64:
                progressBar.setState(2);
                progressBar.setText(context.getString(R.string.use_button_state_install_text));
                break;
            case 1:
                progressBar.setState(2);
                progressBar.setProgress(progress);
                progressBar.setText(context.getString(R.string.download_pending));
                break;
            // While the status is 2 the shown progress never moves back: a report of 40 while the
            // bar is at 55 keeps 55.
            case 2:
                progressBar.setState(1);
                // 进度不回退
                int currentProgress = progress;
                if (progress < (int) progressBar.getCurrentProgress()) {
                    currentProgress = (int) progressBar.getCurrentProgress();
                }
                progressBar.setProgress(currentProgress);
                // NumberFormat uses the default locale, so the digits match the user's language.
                String formatProgress = NumberFormat.getInstance().format(currentProgress);
                // In right-to-left layouts, except for ur and ug, 42 becomes a left-to-right mark
                // followed by "%42"; in every other case it is "42%".
                progressBar.setText((progressBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        //强制处理为从左到右布局
                        && !"ur".equals(mLanguage) && !"ug".equals(mLanguage)
                        //排除乌尔都语和维吾尔语
                        ? "\u200e%" + formatProgress : formatProgress + "%"));
                break;
            default:
                break;
        }
    }

    /**
     * Multiplying in long before dividing keeps precision and avoids int overflow: 512 of 2048
     * bytes gives 51200 / 2048 = 25. When current is larger than total the result is above 100,
     * and setProgressBar then ignores it.
     */
    private static int calcPercent(final long currentBytes, final long totalBytes) {
        // 总大小不大于0时返回0
        return totalBytes > 0 ? (int) (currentBytes * 100L / totalBytes) : 0;
    }

    /**
     * Switches to the icon style, sets the label for the state, applies the stored favorite state
     * again, and installs a single-button listener tied to this state along with a new favorite
     * listener.
     */
    private void updateButton(final ButtonState status) {
        TSpaceLog.logDebug(TAG, "SingleBtnStatus updateButton status= " + status);
        applyStyle(BtnStyle.iconDetailStyle);
        String str = "";
        Resources res = getContext().getResources();

        switch (status) {
            case INSTALL_FAIL:
                str = res.getString(R.string.install_failed);
                break;
            case INSTALL:
                str = res.getString(R.string.use_button_state_install_text);
                break;
            case INSTALLING:
                str = res.getString(R.string.installing);
                break;
            // COIN is labelled with the trial_get_price_fail text, and its click downloads.
            case COIN:
                str = res.getString(R.string.trial_get_price_fail);
                break;
            case PURCHASED_BY_COIN:
                str = res.getString(R.string.payed);
                break;
            case PURCHASED_BY_INTEGRAL:
                str = res.getString(R.string.exchanged_retry_download);
                break;
            // APPLY_DISABLE shares the apply label, but the click switch below has no case for it,
            // so a tap in that state only sends the click report.
            case APPLY_DISABLE:
            case APPLY:
                str = res.getString(R.string.apply);
                break;
            case DOWNLOAD:
                str = res.getString(R.string.download);
                break;
            case LIMMITED_FREE:
                str = res.getString(R.string.limited_free_download);
                break;
            default:
                break;
        }

        setSingleBtnText(str);

        setFavoriteIconSelected(mFavorite);
        setSingleBtnListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (!isClickable()) {
                    return;
                }
                // The listener closes over the state it was drawn with, so the click acts on that
                // state even if the cache has changed since.
                switch (status) {
                    case APPLY:
                        applyType(mProductDetailsInfo);
                        break;
                    case DOWNLOAD:
                    case LIMMITED_FREE:
                    case COIN:
                    case PURCHASED_BY_INTEGRAL:
                    case PURCHASED_BY_COIN:
                        downloadProduct(mProductDetailsInfo);
                        break;
                    // INSTALL calls downloadInBackground again, but only when the cached record's
                    // downloadStatus is at least 8; otherwise the tap only reports.
                    case INSTALL:
                        LocalProductInfo info =
                                ProductCache.getInstance().getProduct(mProductDetailsInfo.packageName);
                        if (info != null && info.downloadStatus >= 8) {
                            DownloadManagerHelper.getInstance().downloadInBackground(context, info);
                        }
                        break;
                    case INSTALL_FAIL:
                        showInstallFailFileDamagedDialog(context, String.valueOf(mProductDetailsInfo.masterId));
                        break;
                    default:
                        break;
                }
                // Every tap that passes the clickable check is reported with type 2, whatever the
                // state, using favoriteStatInfo.
                StatisticsUtil2.reportDetailDownloadStat(context, "10011", "5522", favoriteStatInfo.toParams(),
                        mProductDetailsInfo, 2);
            }
        });
        setIconRightListener(getFavoriteClickListener());
    }

    /**
     * States of the single action button; updateButton gives each a label, and DOWNLOAD,
     * LIMMITED_FREE, COIN, PURCHASED_BY_INTEGRAL, PURCHASED_BY_COIN, APPLY, INSTALL and
     * INSTALL_FAIL also get a click action.
     */
    public enum ButtonState {

        DOWNLOAD,

        APPLY,

        APPLY_DISABLE,

        LIMMITED_FREE,

        // 开始安装
        INSTALLING,

        // 安装
        INSTALL,
        INSTALL_FAIL, // 安装失败

        COIN,
        PURCHASED_BY_COIN,
        PURCHASED_BY_INTEGRAL,

    }

    /**
     * Shows APPLY only for appType 1 with downloadStatus 256; a null record or any other
     * combination leaves the bar as it is.
     */
    private void updateApplyState(final LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }
        if (localProductInfo.appType == 1
                && localProductInfo.downloadStatus == 256) {
            updateButton(ButtonState.APPLY);
        }
    }

    /**
     * A null argument becomes an empty StatParams, so later toParams calls never run on null.
     */
    public final void setStatInfo(final StatParams favoriteStatParams, final StatParams downloadStatParams) {
        favoriteStatInfo = favoriteStatParams == null ? new StatParams() : favoriteStatParams;
        downloadStatInfo = downloadStatParams == null ? new StatParams() : downloadStatParams;
    }

    /**
     * Reports the detail exposure with the application context and downloadStatInfo, not the
     * view's context.
     */
    public final void reportDetailExposure(final ProductDetailsInfo localProductInfo) {
        if (downloadStatInfo != null) {
            StatisticsUtil2.reportProductDetailStat(ThemeApp.appContext, "10003", "7001",
                    downloadStatInfo.toParams(), localProductInfo, 1);
        }
    }


    /**
     * 设置产品数据, 根据本地记录和下载状态刷新按钮.
     * 本地记录先按packageName查找, 找不到再按masterId查找, 找到后同步packageName和本地路径.
     */
    public final void setProductInfo(final Activity activity, final ProductDetailsInfo productDetailsInfo,
                                     final int from, PublishProductItemDto product) {
        // Registers this view for download and product updates, then chooses the first state from
        // the from value, the local record and the purchase flag.
        TSpaceLog.logDebug(TAG, "setProductInfo productInfo = " + String.valueOf(productDetailsInfo));
        mActivity = activity;
        mProductDetailsInfo = productDetailsInfo;

        // The author from the DTO is copied into the page info before fillDetailsInfo copies the
        // product fields into the same parameters.
        if (mProductDetailsInfo != null && downloadStatInfo != null) {

            if (product != null) {
                downloadStatInfo.pageInfo.author = product.getAuthor();
            }

            //填充productInfo信息
            downloadStatInfo.fillDetailsInfo(mProductDetailsInfo);
        }

        // Looks the record up by package name first, then by masterId as a string, since a product
        // not yet installed may only be cached under its id.
        LocalProductInfo localProductInfo =
                ProductCache.getInstance().getProduct(mProductDetailsInfo.packageName);
        if (localProductInfo == null) {
            localProductInfo = ProductCache.getInstance().get(String.valueOf(mProductDetailsInfo.masterId));
        }
        TSpaceLog.logDebug(TAG, "setProductInfo localProductInfo= " + String.valueOf(localProductInfo));

        // Listeners are added before any state is drawn, so updates from here on reach
        // handleMessage; release removes them.
        DownloadStateDispatcher.getInstance().addListener(this);
        ProductInfoDispatcher.getInstance().addListener(this);

        // With from 2 only an appType 1 product gets a state, through updateApplyState; other
        // types, and from values other than 0, 1 or 2, draw nothing here.
        if (from == 2) {
            if (mProductDetailsInfo.appType == 1) {
                updateApplyState(localProductInfo);
                return;
            }
        } else if (from == 0 || from == 1) {
            if (localProductInfo != null) {
                // The local package name and path replace the detail values, so message filtering
                // by package name and applyType both use the installed copy.
                mProductDetailsInfo.packageName = localProductInfo.packageName;
                mProductDetailsInfo.localPath = localProductInfo.localPath;
                int downloadState =
                        DownloadManagerHelper.getDownloadStatus(String.valueOf(localProductInfo.masterId));

                // A result of -1 leaves the cached status alone. A result of 8 can only raise it:
                // a cached 4 becomes 8, a cached 64 stays 64; any other result overwrites it.
                if (downloadState != -1) {
                    switch (downloadState) {
                        case 8:
                            // 下载完成状态只向后更新
                            if (downloadState != localProductInfo.downloadStatus) {
                                if (downloadState > localProductInfo.downloadStatus) {
                                    localProductInfo.downloadStatus = downloadState;
                                }
                            }
                            break;
                        default:
                            localProductInfo.downloadStatus = downloadState;
                            break;
                    }
                }

                // With a local resource only appType 1 gets a state (APPLY); other types with a
                // local resource draw nothing here.
                if (ProductCache.getInstance().hasLocalResource(localProductInfo.masterId)) {
                    // 原有资源已被下载过，则直接应用
                    if (localProductInfo.appType == 1) {
                        updateApplyState(localProductInfo);
                        return;
                    }
                } else {
                    // Statuses 64, 128, 512 and 8 show INSTALL and 32 shows INSTALLING; other
                    // statuses go to setProgressBar, which only draws 1, 2, 4, 16 and 64, using
                    // the record's byte counts.
                    if (localProductInfo.downloadStatus == 64
                            || localProductInfo.downloadStatus == 128
                            || localProductInfo.downloadStatus == 512
                            || localProductInfo.downloadStatus == 8) {
                        // 已下载完成，显示为安装样式
                        updateButton(ButtonState.INSTALL);
                    } else if (localProductInfo.downloadStatus == 32) {
                        // 正在安装中，显示为安装中样式
                        updateButton(ButtonState.INSTALLING);
                    } else if (localProductInfo.downloadStatus == 16) { // 下载失败状态
                        setProgressBar(calcPercent(localProductInfo.currentSize, localProductInfo.fileSize),
                                16);
                    } else { // 其余的状态
                        setProgressBar(calcPercent(localProductInfo.currentSize, localProductInfo.fileSize),
                                localProductInfo.downloadStatus);
                    }
                    return;
                }
            } else {
                // With no local record the DTO's pay flag decides: 3 shows PURCHASED_BY_COIN, 4
                // PURCHASED_BY_INTEGRAL, and anything else, including a missing DTO, shows
                // DOWNLOAD.
                int purchaseStatus = -1;
                if (product != null) {
                    purchaseStatus = product.getPayFlag();
                }
                if (purchaseStatus == 3) {
                    updateButton(ButtonState.PURCHASED_BY_COIN);
                } else if (purchaseStatus == 4) {
                    updateButton(ButtonState.PURCHASED_BY_INTEGRAL);
                } else {
                    updateButton(ButtonState.DOWNLOAD);
                }
            }
        }
    }

    /**
     * 释放消息和下载监听.
     */
    public final void release() {
        // Clears both handlers so that no queued redraw runs after the page goes away, then
        // unregisters from both dispatchers.
        handler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);

        DownloadStateDispatcher.getInstance().removeListener(this);
        ProductInfoDispatcher.getInstance().removeListener(this);
    }

    public void setHandler(final Handler handler) {
        this.handler = handler;
    }

    public void setLeftClickCallback(final OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Runs on messageHandler. Messages 0 to 4 come from download callbacks, 5 to 7 from product
     * changes, 8 carries an install status string, and downloadProduct sends an empty 0.
     */
    @Override
    public void handleMessage(final Message msg) {
        if (mActivity.isFinishing() || mActivity.isDestroyed() || mProductDetailsInfo == null) {
            return;
        }
        TSpaceLog.logWarn(TAG, "handleMessage!!, msg.what = "
                + msg.what + ", mProductDetailsInfo = " + mProductDetailsInfo
                + ", msg.obj = " + msg.obj);

        DownloadTaskInfo info = null;
        if (msg.obj instanceof DownloadTaskInfo) {
            info = (DownloadTaskInfo) msg.obj;
            // A task whose extra does not match the product's package name is dropped; when the
            // product has no package name yet, every task is accepted.
            if (mProductDetailsInfo.packageName != null
                    && !mProductDetailsInfo.packageName.equals(info.extra)) {
                return;
            }
        }

        switch (msg.what) {
            case 0:
                // Message 0 can arrive without a task, from downloadProduct, and then draws a
                // pending bar at 0 percent.
                setProgressBar(info != null ? calcPercent(info.currentBytes, info.totalBytes) : 0, 1);
                break;
            case 1:
                if (info != null) {
                    setProgressBar(calcPercent(info.currentBytes, info.totalBytes), 2);
                }
                break;
            case 2:
                if (info != null) {
                    setProgressBar(calcPercent(info.currentBytes, info.totalBytes), 4);
                }
                break;
            // A finished download shows INSTALLING only when isDownloadable allows it; for other
            // products the bar is left for later messages to change.
            case 3:
                if (isDownloadable(mProductDetailsInfo)) {
                    updateButton(ButtonState.INSTALLING);
                }
                break;
            // A failed download always draws the failed bar, and opens the cleaner dialog only
            // when the error type is no_enough_space.
            case 4:
                if (info != null) {
                    setProgressBar(calcPercent(info.currentBytes, info.totalBytes), 16);
                    DownloadManagerHelper.DownloadErrorType errorType = DownloadManagerHelper.getDownloadErrorType(info);
                    if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(errorType)) {
                        showInstallFailDialog(context);
                    }
                }
                break;
            case 5:
                updateButton(ButtonState.DOWNLOAD);
                return;
            case 6: {
                if (isDownloadable(mProductDetailsInfo)) {
                    updateButton(ButtonState.INSTALLING);
                }
                break;
            }
            // On removal an appType 1 product checks the cache for the apply state again; other
            // types show APPLY.
            case 7:
                if (mProductDetailsInfo.appType == 1) {
                    updateApplyState(ProductCache.getInstance().getProduct(mProductDetailsInfo.packageName));
                } else {
                    updateButton(ButtonState.APPLY);
                }
                break;
            case 8:
                // A null status is not a String, so it is ignored. Each known failure string picks
                // its own toast or dialog and fallback button; any other string is shown after the
                // install-failed text.
                if (msg.obj instanceof String) {
                    String status = (String) msg.obj;
                    if (status.equals("install_fail_notenoughspace")) {
                        ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
                        updateButton(ButtonState.INSTALL);
                    } else if (status.equals("install_fail_invalidapk")) {
                        ToastUtil2.showToastResource(R.string.install_fail_toast_text);
                        updateButton(ButtonState.DOWNLOAD);
                    } else if (status.equals("install_fail_filedamaged")) {
                        showInstallFailFileDamagedDialog(context, String.valueOf(mProductDetailsInfo.masterId));
                        updateButton(ButtonState.INSTALL_FAIL);
                    } else {
                        ToastUtil2.showToast(context.getString(R.string.install_failed) + ": " + status);
                        updateButton(ButtonState.INSTALL);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards only tasks whose extra equals the product's package name, so nothing passes while
     * that name is null.
     */
    private void sendDownloadMessage(final int what, final DownloadTaskInfo info) {
        if (info == null || info.extra == null || !info.extra.equals(mProductDetailsInfo.packageName)) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        msg.obj = info;
        messageHandler.sendMessage(msg);
    }

    /**
     * Product messages carry the package name and are dropped unless it matches the current
     * product.
     */
    private void sendProductMessage(final int what, final String packageName) {
        if (packageName == null || !packageName.equals(mProductDetailsInfo.packageName)) {
            return;
        }
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        msg.obj = packageName;
        messageHandler.sendMessage(msg);
    }

    @Override
    public final void onProductChanged(final LocalProductInfo info) {
        if (info != null) {
            sendProductMessage(6, info.packageName);
        }
    }

    @Override
    public final void onProductRemoved(final LocalProductInfo info) {
        if (info != null) {
            sendProductMessage(7, info.packageName);
        }
    }

    @Override
    public final void onProductStatusChanged(final LocalProductInfo info, final String status) {
        // Status messages bypass sendProductMessage because they carry the status string, not the
        // package name.
        if (info != null && info.packageName != null && info.packageName.equals(mProductDetailsInfo.packageName)) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 8;
            msg.obj = status;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDownloadPending(final DownloadTaskInfo info) {
        TSpaceLog.logWarn(TAG, "onDownloadPending, info = " + String.valueOf(info));
        sendDownloadMessage(0, info);
    }

    @Override
    public void onDownloadProgressUpdate(final DownloadTaskInfo info) {
        TSpaceLog.logWarn(TAG, "onDownloadProgressUpdate, info = " + String.valueOf(info));
        sendDownloadMessage(1, info);
    }

    @Override
    public void onDownloadPaused(final DownloadTaskInfo info) {
        TSpaceLog.logWarn(TAG, "onDownloadPaused, info = " + String.valueOf(info));
        sendDownloadMessage(2, info);
    }

    @Override
    public void onDownloadSuccess(final DownloadTaskInfo info) {
        TSpaceLog.logWarn(TAG, "onDownloadSuccess, info = " + String.valueOf(info));
        // Sent as message 3, which shows INSTALLING only for products isDownloadable accepts.
        sendDownloadMessage(3, info);
    }

    @Override
    public void onDownloadFailed(final DownloadTaskInfo info) {
        // Failures are not logged here; handleMessage decides from the task's error type whether
        // to open the space dialog.
        sendDownloadMessage(4, info);
    }

    @Override
    public void onDownloadDelete(final DownloadTaskInfo info) {
        // The deleted task is looked up in the cache by its masterId, and the cached package name
        // is used for filtering; info must not be null here.
        LocalProductInfo localProductInfo = ProductCache.getInstance().get(info.masterId);
        if (localProductInfo != null) {
            sendProductMessage(5, localProductInfo.packageName);
        }
    }

    /**
     * appType 7 and 1 are never downloadable, and appType 2 is not when its cached record has
     * localFlag 1; every other case returns true.
     */
    private static boolean isDownloadable(ProductDetailsInfo productInfo) {
        if (productInfo.appType == 7 || productInfo.appType == 1) {
            return false;
        } else if (productInfo.appType == 2) {
            LocalProductInfo info = ProductCache.getInstance().getProduct(productInfo.packageName);
            if (info != null && info.localFlag == 1) { // the old trialStatus 2 (lock on the device) is localFlag 1 now
                return false;
            }
        }
        return true;
    }

    /**
     * Only appType 0 and 4 are converted. On result 0 the product and its cached record are marked
     * purchaseStatus 2, the button becomes APPLY, the data load service gets message 5, and a
     * trial alarm is cancelled if the product is applied now. Any other result shows a
     * type-specific error text formatted with the result.
     */
    private void convertTrialKey(final Context context, final ProductDetailsInfo info, final int payFlag,
                                 final String price, final String orderId) {
        if (info.appType == 0 || info.appType == 4) {
            PayUtil.updateKeyInfo(context, info, payFlag, price, orderId, new UpdateKeyInfoTask.ResultCallback() {
                @Override
                public void onResult(final int result) {
                    TSpaceLog.logDebug(TAG,
                            "updateKeyInfo, info.masterId = " + info.masterId + ", info.packageName = "
                                    + info.packageName + ", result =" + result
                                    + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
                    TSpaceLog.writeToFile("updateKeyInfo, info.masterId = " + info.masterId +
                            ", info.packageName = " + info.packageName + ", result =" + result
                            + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
                    if (result == 0) {
                        mProductDetailsInfo.purchaseStatus = 2;
                        LocalProductInfo localProductInfo =
                                ProductCache.getInstance().getProduct(mProductDetailsInfo.packageName);
                        // The cached record for the package must exist here, since it is written
                        // without a null check.
                        localProductInfo.purchaseStatus = 2;
                        ProductCache.getInstance().replace(String.valueOf(localProductInfo.masterId),
                                localProductInfo);
                        updateButton(ButtonState.APPLY);

                        DataLoadServiceHelper.sendMessage(WallpaperDetailBottomBarView.this.context,
                                mProductDetailsInfo.appType, 5);
                        if (TrialUtils.isCurrentlyApplied(WallpaperDetailBottomBarView.this.context, info)) {
                            TrialAlarmManager.getInstance().cancelTrial(WallpaperDetailBottomBarView.this.context,
                                    info.appType);
                        }
                    } else {
                        int resId = -1;
                        if (info.appType == 0) {
                            resId = R.string.theme_trial_key_convert_error;
                        } else if (info.appType == 4) {
                            resId = R.string.font_trial_key_convert_error;
                        }
                        ToastUtil2.showToast(WallpaperDetailBottomBarView.this.context.getResources()
                                .getString(resId, result));
                    }
                }
            });
        }
    }

    /**
     * Pay flag 3 or 4 converts the trial with key flag 2, and flag 1 with key flag 3, in both
     * cases only when ProductCache.isUsable accepts the cached record; other flags do nothing.
     */
    public final void convertTrial(final int payFlag, final String price, final String orderId) {
        LocalProductInfo currentTrialInfo = ProductCache.getInstance().getProduct(mProductDetailsInfo.packageName);
        if (payFlag == 3 || payFlag == 4) {
            if (ProductCache.isUsable(currentTrialInfo)) {
                TSpaceLog.writeToFile("convert trial Theme begin. " +
                        "setPayFlag, is a trial theme, but payFlag == PayConstants.PURCHASED");
                convertTrialKey(context, mProductDetailsInfo, 2, price, orderId);
            }
        } else if (payFlag == 1) {
            if (ProductCache.isUsable(currentTrialInfo)) {
                TSpaceLog.writeToFile("convert trial Theme begin. " +
                        "setPayFlag, payFlag == PayConstants.FREE_PRODUCT, but it a trial status");
                convertTrialKey(context, mProductDetailsInfo, 3, price, orderId);
            }
        }
    }


    /**
     * 下载资源, 下载前先检查网络和参数.
     */
    public final void downloadProduct(final ProductDetailsInfo info) {

        // The network check comes before the null check, so a missing network shows a toast even
        // for null input.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }

        if (info == null) {
            TSpaceLog.logToFile(TAG, "downloadProduct info == null");
            return;
        }

        // The download marks and starts mProductDetailsInfo, not the argument; the argument is
        // only used for the null check and the statistic runnable.
        mProductDetailsInfo.purchaseStatus = 3;
        // The runnable reporting event 7002 is handed to DownloadStarter, which decides when it
        // runs; the finish callback does nothing.
        boolean isDownloadSuccess = DownloadStarter.doDownload(context, mProductDetailsInfo, mProductDetailsInfo.appType,
                new DownloadManagerHelper.DownloadCallback() {
                    @Override
                    public void onFinish() {
                    }
                }, downloadStatInfo.toParamsWith("r_from", "1"), new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtil2.reportDetailDownloadStat(context, "10003", "7002",
                                downloadStatInfo.toParamsWith("r_from", "1"), info, 1);
                    }
                });

        // A started download shows a pending bar at 0 percent at once, through an empty message 0,
        // without waiting for the first callback.
        if (null != messageHandler && isDownloadSuccess) {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 应用产品.
     */
    private void applyType(final ProductDetailsInfo detailsInfo) {
        // The record is looked up by package name; without one the file-missing toast is shown.
        // The apply statistic 2022/201 is sent before the type-specific checks, so applies stopped
        // later are still counted.
        LocalProductInfo localProductInfo =
                ProductCache.getInstance().getProduct(detailsInfo.packageName);
        if (localProductInfo != null) {
            if (!ResourceUtil.isFontType(localProductInfo.purchaseStatus)) {
                TSpaceLog.logDebug(TAG, "applyType, localThemePath = "
                        + localProductInfo.localPath);
            }

            Map<String, String> statMap = downloadStatInfo.toParams();
            statMap.put("r_from", "1");

            if (mProductDetailsInfo != null && mProductDetailsInfo.appType == 0) {
                statMap.put("theme_split", String.valueOf(themeSplit));
            }

            StatisticsUtil2.reportProductDetailStatDefault(context, "2022", "201",
                    statMap, mProductDetailsInfo);

            // appType 6 starts the wallpaper service with the package and preview path, 2 goes
            // through the lock screen applier with its permission check, and 1 is a static
            // wallpaper; other types only send the statistic.
            switch (mProductDetailsInfo.appType) {
                case 6:
                    WallpaperApplier.launchWallpaperService(context, localProductInfo.packageName, localProductInfo.previewPath);
                    break;
                case 2:
                    LockScreenApplier.applyLockWithPermissionCheck(context, localProductInfo, handler, downloadStatInfo.toParams());
                    break;
                case 1:
                    // A static wallpaper needs a non-empty local path whose file exists; otherwise
                    // applying stops with a toast.
                    if (TextUtils.isEmpty(localProductInfo.localPath)
                            || !new File(localProductInfo.localPath).exists()) {
                        ToastUtil2.showToastResource(R.string.apply_error_file_not_exist);
                        return;
                    }
                    if (getContext() instanceof ContextWrapper) {
                        // When the storage permission check returns true the apply stops here and
                        // is logged; the user has to tap again.
                        if (PermissionManager.getInstance().checkStoragePermissions((ContextWrapper) getContext())) {
                            TSpaceLog.logToFile(TAG, "applyType, checkStorageManifestPermissions---info = "
                                    + detailsInfo);
                            return;
                        }
                    }
                    // A static flag on ThemeApp chooses between the crop activity and
                    // WallpaperApplyDialog, which also receives the outside handler.
                    if (ThemeApp.isOppo) {
                        WallpaperUtil.startCropActivity(context, localProductInfo);
                    } else {
                        new WallpaperApplyDialog(context, localProductInfo, handler).show();
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil2.showToastResource(R.string.apply_error_file_not_exist);
        }
    }

    /**
     * 根据分享图片链接设置左侧图标是否可用.
     *
     * @param shareUrl : 分享的原始图片链接
     */

    public void setSharePicUrl(final String shareUrl) {
        // Any non-empty share link enables the left icon; null or empty disables it.
        if (StringUtil.isNotEmpty(shareUrl)) {
            getIconLeft().setEnabled(true);
        } else {
            getIconLeft().setEnabled(false);
        }
    }

    public void setFavoriteStatus(final int status) {
        // Only status 1 marks the product as a favorite; every other value clears it. Each case
        // rebuilds the favorite listener, so the local-resource check is done again.
        switch (status) {
            case 1:
                mFavorite = true;
                setFavoriteIconSelected(true);
                setIconRightListener(getFavoriteClickListener());
                break;
            case 2:
                mFavorite = false;
                setFavoriteIconSelected(false);
                setIconRightListener(getFavoriteClickListener());
                break;
            default:
                mFavorite = false;
                setFavoriteIconSelected(false);
                setIconRightListener(getFavoriteClickListener());
                break;
        }
    }

    /**
     * Does nothing for a null context. The dialog keeps the context from its first creation, and
     * it is shown only when it is not already showing and that context is an Activity that is not
     * finishing.
     */
    private void showInstallFailDialog(final Context context) {
        if (context == null) {
            return;
        }
        if (installFailDialog == null) {
            installFailDialog = new CenterMessageDialog.Builder(context)
                    .setTitleRes(R.string.download_fail_not_enough_space_clear_first)
                    .setPositiveButton(R.string.clear_immediately, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            try {
                                // Errors from opening the cleaner are ignored, so a missing
                                // cleaner app only leaves the dialog closed.
                                ApkUtil.openCleaner(context);
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create();
        }
        try {
            if (!installFailDialog.isShowing()) {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    installFailDialog.show();
                }
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "showInstallFailDialog, e = " + String.valueOf(e));
        }
    }

    /**
     * Builds a new dialog on each call. Retry deletes the damaged local file for appType 0 or 4
     * records in the listed download statuses, removes the cache record for any type, then
     * downloads again.
     */
    private void showInstallFailFileDamagedDialog(final Context context, final String masterId) {
        if (context == null) {
            return;
        }
        CenterMessageDialog dialog = new CenterMessageDialog.Builder(context)
                .setTitleRes(R.string.install_failed)
                .setMessageRes(R.string.download_file_damaged_content)
                .setPositiveButton(R.string.download_control_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        try {
                            if (mProductDetailsInfo.appType == 0 || mProductDetailsInfo.appType == 4) {
                                LocalProductInfo localProductInfo = ProductCache.getInstance().get(masterId);
                                if (localProductInfo != null) {
                                    int downloadStatus = localProductInfo.downloadStatus;
                                    String localThemePath = localProductInfo.localPath;
                                    if ((downloadStatus == 4)
                                            || (downloadStatus == 16)
                                            || (downloadStatus == 128)
                                            || (downloadStatus == 512)
                                            || (downloadStatus == 1)
                                            || (downloadStatus == 2)) {
                                        if (!TextUtils.isEmpty(localThemePath)) {
                                            File file = new File(localThemePath);
                                            if (file.exists()) {
                                                if (!file.delete()) {
                                                    TSpaceLog.logToFile(TAG,
                                                            "lookupAndDeleteDownloadFile," +
                                                                    " DOWNLOAD_STATUS_INSTALL, file.delete fails");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The record is removed for every type, so the new download begins
                            // without the stale status or path.
                            ProductCache.getInstance().remove(masterId);
                            downloadProduct(mProductDetailsInfo);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
        // Showing follows the same guard as the space dialog: only when not showing and the
        // context is an Activity that is not finishing.
        try {
            if (!dialog.isShowing()) {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            TSpaceLog.logToFile(TAG, "showInstallFailFileDamagedDialog, e = " + String.valueOf(e));
        }
    }

    /**
     * Returns the product set by setProductInfo, or null before the first call.
     */
    public ProductDetailsInfo getProductDetailsInfo() {
        return mProductDetailsInfo;
    }
}
