/*
 * Runs the fixed bottom action bar of a theme or font detail page. It adds a
 * ThemeFontDetailBottomBar to the given container, picks a button state or two-button mode from
 * the cached local product, the server item, the price and the VIP status, and turns each click
 * into a download, purchase, upgrade, apply or trial. Download and product events from the two
 * dispatchers are turned into numbered messages on a main-looper handler, and handleMessage
 * redraws the bar from them. Call setProductInfo before events or clicks arrive, because most
 * paths read mProductInfo directly. Call release and unregisterReceivers when the page goes away.
 * Payment results come back through onPayResult, which marks the product purchased, starts or
 * converts its download and reports statistics.
 */
package com.nearme.themespace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nearme.common.util.AppUtil;
import com.nearme.host.Tagged;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.activities.FontDetailActivity;
import com.nearme.themespace.activities.ThemeDetailActivity;
import com.nearme.themespace.apply.LiveWallpaperUtil;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.config.PageConfig;
import com.nearme.themespace.cache.base.impl.AbstractCacheWrapper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.cards.action.InstallStatsTracker;
import com.nearme.themespace.download.HttpDownloadHelper;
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
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorSystemUpdateDialog;
import com.nearme.themespace.trial.TrialAlarmManager;
import com.nearme.themespace.trial.TrialUtils;
import com.nearme.themespace.ui.CenterMessageDialog;
import com.calvofen.support.widget.ColorInstallLoadProgress;
import com.nearme.themespace.ui.ThemeFontDetailBottomBar;
import com.nearme.themespace.util.AccountUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.ClickUtils;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.PreferenceUtil;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.StatusBarUtil;
import com.nearme.themespace.util.TSpaceLog;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WeakRefHandler;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.vip.VipActionListener;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserCallback;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.usercenter.VipProductPrice;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ThemeFontDetailBottomBarHolder implements DownloadStateCallback, ProductInfoCallback, WeakRefHandler.MessageCallback {
    static String TAG;
    /**
     * Passed to every login request this holder starts (purchase, download, upgrade, DIY apply).
     * release sets it to null, so later requests get no callback.
     */
    AccountUtils.LoginCallback mRequestCallback;
    Context mContext;
    /**
     * The product the bar acts on. setProductInfo sets it, and loadProductDetail sets it only
     * while it is still null. It is then changed in place (purchaseStatus, resourceCategory,
     * packageName, localPath, subType) as the state moves on.
     */
    ProductDetailsInfo mProductInfo;
    /**
     * Currency label with spacing. updatePrice or setCurrency fills it, and it is only forwarded
     * to the DIY page as key_currency.
     */
    private String mCurrency;
    /**
     * Told about a purchase only by PaySuccessTask, the path taken when the paid product was
     * already downloaded.
     */
    private ProductChangeListener mProductListener;
    /**
     * Set at the end of every refreshProductState run. refreshVipState does nothing until it is
     * true.
     */
    private boolean mDataLoaded;
    /**
     * Source of page-level statistics params (clicks, update dialog, VIP purchase page). The
     * constructor keeps an empty default when the caller passes null.
     */
    private StatParams mPageStatContext;
    /**
     * Source of bottom-bar statistics params for download, pay and apply events. It also has an
     * empty default, so toParamsWith always has a target.
     */
    StatParams mBottomStatContext;
    private ThemeFontDetailBottomBar mBottomBar;
    /**
     * Price the bar acts on. It is -1.0 when there is no server item and the product is free, 0.0
     * for a VIP-free item seen by a VIP, and otherwise the list, new or VIP price from
     * updatePrice. Every check treats values under 1.0E-5 as free.
     */
    private double mPrice;
    /**
     * Theme part selection, reported as theme_split and returned as the layout type in doApply. It
     * is 15 at start and again whenever updateUseButtonState gets the initial flags back.
     */
    private int mSelectThemeFlags;
    /**
     * Language code read once at construction. setProgressBar uses it to decide where the percent
     * sign goes.
     */
    private String mLanguage;
    /**
     * Dialog for the not-enough-space failure. It is built on the first such failure and reused
     * after that, so repeated failures show one dialog instead of stacking new ones.
     */
    private CenterMessageDialog mDialog;
    /**
     * Set only when the container's context is an Activity. handleMessage drops every message once
     * this activity is finishing or destroyed, and auto install checks receive it.
     */
    private Activity mActivity;
    /**
     * Latest order number from the purchase flow, written by mApplyStatusCallback and read through
     * getLatestKey.
     */
    private String mLatestKey;
    /**
     * Handler on the main looper that calls handleMessage. Dispatcher callbacks post through it,
     * so bar updates run on the UI thread whatever thread reported the event.
     */
    private final WeakRefHandler mHandler;
    private PayUtil.KeyInfoCallback mApplyCallback;
    private PayUtil.OrderNumberCallback mApplyStatusCallback;
    /**
     * Set by the package receiver when the package named by the manual-install broadcast is added
     * or replaced. checkPendingApply consumes it and applies the product.
     */
    private boolean mPendingApply;
    /**
     * Package named by the last manual-install broadcast. checkPendingApply clears it after
     * reporting whether that package showed up.
     */
    private String mInstallingPackage;
    private BroadcastReceiver mInstallReceiver;
    private BroadcastReceiver mPackageReceiver;
    /**
     * Server item last given to setProductInfo. It may be null, and pricing, pay flag and state
     * branches all have a separate path for null.
     */
    private PublishProductItemDto mPublishProduct;
    /**
     * Picks the branch in refreshProductState. Sources 0 and 1 check local download state, 2 the
     * installed state and 3 the right-only bar. Any other value only marks data as loaded.
     */
    private int mSourceFrom;
    static {
        TAG = "ThemeFontDetailBottomBarHolder";
    }
    
    /**
     * If viewGroup is null, only the defaults, handler, callbacks and receivers are set up.
     * mContext, mActivity and mBottomBar stay null, so nothing can be drawn or clicked afterwards.
     */
    public ThemeFontDetailBottomBarHolder(final ViewGroup viewGroup, final StatParams mPageStatContext, final StatParams mBottomStatContext) {
        super();
        // Empty default stat contexts, kept when the matching constructor argument is null.
        this.mPageStatContext = new StatParams();
        this.mBottomStatContext = new StatParams();
        this.mPrice = -1.0;
        this.mCurrency = "";
        this.mDataLoaded = false;
        this.mSelectThemeFlags = 15;
        // The handler is bound to the main looper explicitly, so the holder can be built off that
        // thread and still draw on it.
        this.mHandler = new WeakRefHandler((WeakRefHandler.MessageCallback)this, Looper.getMainLooper());
        this.mApplyCallback = new PayUtil.KeyInfoCallback() {
            @Override
            public final void onKeyInfoUpdated(final Context context, final ProductDetailsInfo productDetailsInfo, final int payStatus,
                                               final String s, final String s2, final boolean packageValidFlag, final int downloadMode) {
                // The pay status, validity flag and download mode are ignored. Every purchase key
                // update converts with markPurchased true and payFlag 3, so a successful
                // conversion marks the product purchased and switches the bar to APPLY.
                ThemeFontDetailBottomBarHolder.this.updateKeyInfoByPurchase(context, productDetailsInfo, s, s2, true, 3);
            }
        };
        this.mApplyStatusCallback = new PayUtil.OrderNumberCallback() {
            @Override
            public final void onOrderNumber(final String mLatestKey) {
                ThemeFontDetailBottomBarHolder.this.mLatestKey = mLatestKey;
            }
        };
        this.mPendingApply = false;
        // Listens on the local broadcast bus for manual install notices. A new non-empty package
        // name is stored and reported once with status 0. Repeats of the stored name and empty
        // names are ignored.
        this.mInstallReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (intent == null) {
                    return;
                }
                TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "action: " + intent.getAction());
                if (TextUtils.equals(intent.getAction(), "com.oppo.installing.manual")) {
                    final String stringExtra = intent.getStringExtra("extra.engine.package");
                    if (!TextUtils.isEmpty(stringExtra)) {
                        if (!TextUtils.equals(ThemeFontDetailBottomBarHolder.this.mInstallingPackage, stringExtra)) {
                            ThemeFontDetailBottomBarHolder.this.mInstallingPackage = stringExtra;
                            StatisticsUtil2.reportPluginErrorSimple(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mInstallingPackage, "0", "0");
                        }
                    }
                }
            }
        };
        // System package receiver. It reacts only while a manual install is recorded, and sets
        // mPendingApply when an added or replaced package matches it. For example, data
        // package:com.example.font has scheme-specific part com.example.font. If the data string
        // itself equals the name, that also counts.
        this.mPackageReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (intent == null) {
                    return;
                }
                TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "action: " + intent.getAction());
                final String action = intent.getAction();
                if (TextUtils.isEmpty(ThemeFontDetailBottomBarHolder.this.mInstallingPackage)) {
                    return;
                }
                if (("android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REPLACED".equals(action)) && ((intent.getData() != null && ThemeFontDetailBottomBarHolder.this.mInstallingPackage.equals(intent.getData().getSchemeSpecificPart())) || ThemeFontDetailBottomBarHolder.this.mInstallingPackage.equals(intent.getDataString()))) {
                    ThemeFontDetailBottomBarHolder.this.mPendingApply = true;
                }
            }
        };
        if (viewGroup == null) {
            return;
        }
        // A null stat context argument keeps the empty default made above instead of replacing it.
        this.mPageStatContext = ((mPageStatContext == null) ? this.mPageStatContext : mPageStatContext);
        this.mBottomStatContext = ((mBottomStatContext == null) ? this.mBottomStatContext : mBottomStatContext);
        this.mContext = viewGroup.getContext();
        // Only an Activity context can be stored here. Anything else leaves mActivity null, and
        // the finishing checks in handleMessage are then skipped.
        if (this.mContext instanceof Activity) {
            this.mActivity = (Activity)this.mContext;
        }
        this.mBottomBar = new ThemeFontDetailBottomBar(this.mContext);
        this.mBottomBar.bindColorManager();
        // The bar is full width and 60 dp high, pinned to the container's bottom edge.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(60.0));
        layoutParams.gravity = Gravity.BOTTOM;
        viewGroup.addView((View)this.mBottomBar, (ViewGroup.LayoutParams)layoutParams);
        // Read once, so a later locale change is not seen by the progress text.
        this.mLanguage = Locale.getDefault().getLanguage();
    }
    
    public final void hideBottomBar() {
        if (this.mBottomBar != null) {
            this.mBottomBar.hide();
        }
    }
    
    public final String getLatestKey() {
        return this.mLatestKey;
    }
    
    /**
     * Rewires the buttons after the theme part selection changes and records the selection. The
     * single button keeps its current state's handler: APPLY_UPGRADE, USING and UPGRADE stay, and
     * any other state gets the APPLY handler. The right button gets the rightOnly position-2
     * handler, which applies the product. The rewiring happens only when isStateChanged is true
     * and the bar exists, but the selection is recorded in every case.
     */
    public final void updateUseButtonState(final int selectThemeFlags, final int initThemeFlags, final boolean isStateChanged) {
        if (isStateChanged && this.mBottomBar != null) {
            View.OnClickListener onClickListener;
            if (this.mBottomBar.getSingleStatus() == ThemeFontDetailBottomBar.ButtonState.APPLY_UPGRADE) {
                onClickListener = this.createStatusClickListener(ThemeFontDetailBottomBar.ButtonState.APPLY_UPGRADE);
            } else if (this.mBottomBar.getSingleStatus() == ThemeFontDetailBottomBar.ButtonState.USING) {
                onClickListener = this.createStatusClickListener(ThemeFontDetailBottomBar.ButtonState.USING);
            } else if (this.mBottomBar.getSingleStatus() == ThemeFontDetailBottomBar.ButtonState.UPGRADE) {
                onClickListener = this.createStatusClickListener(ThemeFontDetailBottomBar.ButtonState.UPGRADE);
            } else {
                onClickListener = this.createStatusClickListener(ThemeFontDetailBottomBar.ButtonState.APPLY);
            }
            this.mBottomBar.refreshButtonListeners(selectThemeFlags, onClickListener, this.createActionClickListener(ThemeFontDetailBottomBar.BarMode.rightOnly, 2));
        }
        // A selection equal to the initial flags resets to 15. For example, init 7 with selection
        // 7 stores 15, while selection 3 stores 3 and later reports theme_split 3 and stat 206
        // instead of 207.
        if (selectThemeFlags == initThemeFlags) {
            this.mSelectThemeFlags = 15;
        }
        else {
            this.mSelectThemeFlags = selectThemeFlags;
        }
        TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "updateUseBtnStateWhenApplyTheme, mSelectThemeFlags = " + this.mSelectThemeFlags + ", initFlags = " + initThemeFlags);
    }
    
    public final void setRequestCallback(final AccountUtils.LoginCallback mRequestCallback) {
        this.mRequestCallback = mRequestCallback;
    }
    
    /**
     * Fetches the server item for the product, then either converts a free item's key or starts a
     * purchase. The status sent to reportStatus is 1 before the request, 2 when the response holds
     * an item, and 3 for an empty response, a missing item or a network error. A null product does
     * nothing.
     */
    public final void loadProductDetail(final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo != null) {
            this.reportStatus(productDetailsInfo, "1");
            // The page context is passed as the request tag only when it implements Tagged,
            // otherwise null. masterId, token, moduleId, position and appType identify the item.
            new HttpRequestHelper(this.mContext).fetchProductDetail((this.mContext instanceof Tagged) ? ((Tagged)this.mContext) : null, productDetailsInfo.masterId, AccountUtils.getToken(this.mContext), productDetailsInfo.moduleId, productDetailsInfo.position, productDetailsInfo.appType, new ResponseListener() {
                @Override
                public final void onSuccess(final Object result) {
                    final ProductDetailResponseDto productDetailResponseDto = (ProductDetailResponseDto) result;
                    if (productDetailResponseDto != null) {
                        final PublishProductItemDto product = productDetailResponseDto.getProduct();
                        if (product != null) {
                            ThemeFontDetailBottomBarHolder.this.reportStatus(productDetailsInfo, "2");
                        }
                        else {
                            ThemeFontDetailBottomBarHolder.this.reportStatus(productDetailsInfo, "3");
                        }
                        // A response for another masterId only gets its status report and changes
                        // nothing.
                        if (product != null && product.getMasterId() == productDetailsInfo.masterId) {
                            // mProductInfo is built from the response only when no product was
                            // set. An existing product object is updated in place instead.
                            if (ThemeFontDetailBottomBarHolder.this.mProductInfo == null) {
                                ThemeFontDetailBottomBarHolder.this.mProductInfo = ProductDetailsInfo.fromPublishItem(product);
                            }
                            // For items with payFlag 3 the stored pay info for the package is
                            // refreshed before the price check.
                            if (product.getPayFlag() == 3) {
                                PayUtils.updatePayInfoIfNeeded(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName, null, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, 1);
                            }
                            // Prices under 1.0E-5 count as free. The product is marked
                            // purchaseStatus 2 and its key is converted with markPurchased false
                            // and payFlag 1, using the item's md5 and package. No payment starts.
                            if (product.getPrice() < 1.0E-5) {
                                ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus = 2;
                                TSpaceLog.logMessage("updateKeyInfo begin. this theme's price < 0, is a limited free theme. productId = " + productDetailsInfo.packageName);
                                ThemeFontDetailBottomBarHolder.this.updateKeyInfoByPurchase(ThemeFontDetailBottomBarHolder.this.mContext, productDetailsInfo, product.getFileMd5(), product.getPackageName(), false, 1);
                                return;
                            }
                            // Priced items go to the payment flow. mApplyCallback receives the key
                            // update and mApplyStatusCallback the order number. Params carry
                            // r_from 1.
                            PayUtil.purchaseProduct(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mHandler, ThemeFontDetailBottomBarHolder.this.mApplyCallback, ThemeFontDetailBottomBarHolder.this.mApplyStatusCallback, ThemeFontDetailBottomBarHolder.this.mBottomStatContext.toParamsWith("r_from", "1"));
                        }
                        return;
                    }
                    ThemeFontDetailBottomBarHolder.this.reportStatus(productDetailsInfo, "3");
                }
                
                @Override
                public final void onError(final int n) {
                    ThemeFontDetailBottomBarHolder.this.reportStatus(productDetailsInfo, "3");
                    ToastUtil2.showToast(ThemeFontDetailBottomBarHolder.this.mContext.getString(R.string.trial_net_error_notice));
                }
            });
        }
    }
    
    /**
     * Sends one detail event carrying the given status on top of the bottom context's params with
     * r_from 1, or on an empty map when that context is null.
     */
    private void reportStatus(final ProductDetailsInfo productDetailsInfo, final String status) {
        final Map statParams = this.mBottomStatContext != null ? this.mBottomStatContext.toParamsWith("r_from", "1") : new HashMap<>();
        statParams.put("status", status);
        StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext, "2023", "978", statParams, productDetailsInfo, 1);
    }
    
    /**
     * Fixes the conversion type at 2 and forwards the md5, package, flag and payFlag to
     * updateKeyInfo.
     */
    private void updateKeyInfoByPurchase(final Context context, final ProductDetailsInfo productDetailsInfo, final String fileMd5, final String packageName, final boolean markPurchased, final int payFlag) {
        this.updateKeyInfo(context, productDetailsInfo, 2, fileMd5, packageName, markPurchased, payFlag);
    }
    
    /**
     * Converts the key through PayUtil.updateKeyInfo, for appType 0 and 4 only; other types return
     * at once. On result 0, if b is true or n2 is 3, the product is marked purchased. If neither
     * holds and resourceCategory is 2, the cached VIP category is synced. Any non-zero result
     * shows the type's conversion error formatted with the code.
     */
    private void updateKeyInfo(final Context context, final ProductDetailsInfo productDetailsInfo, final int n, final String s, final String s2, final boolean b, final int n2) {
        if (productDetailsInfo.appType != 0 && productDetailsInfo.appType != 4) {
            return;
        }
        PayUtil.updateKeyInfo(context, productDetailsInfo, n, s, s2, new UpdateKeyInfoTask.ResultCallback() {
            @Override
            public final void onResult(final int result) {
                TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "updateKeyInfo, info.masterId = " + productDetailsInfo.masterId + ", info.packageName = " + productDetailsInfo.packageName + ", result =" + result + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
                if (result == 0) {
                    // The purchased path updates the in-memory product and the cached
                    // LocalProductInfo to purchaseStatus 2 and switches the bar to APPLY. It
                    // notifies the data service with code 5 and cancels the trial alarm if this
                    // product is the one applied now.
                    if (b || n2 == 3) {
                        ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus = 2;
                        final LocalProductInfo product = ProductCache.getInstance().getProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName);
                        product.purchaseStatus = 2;
                        ProductCache.getInstance().replace(String.valueOf(product.masterId), product);
                        ThemeFontDetailBottomBarHolder.this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
                        DataLoadServiceHelper.sendMessage(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, 5);
                        if (TrialUtils.isCurrentlyApplied(ThemeFontDetailBottomBarHolder.this.mContext, productDetailsInfo)) {
                            TrialAlarmManager.getInstance().cancelTrial(ThemeFontDetailBottomBarHolder.this.mContext, productDetailsInfo.appType);
                        }
                        return;
                    }
                    // For category 2, the cached copy is changed only when its category differs,
                    // so repeated results do not redraw the bar or notify again. setProductInfo
                    // then redraws from the stored item.
                    if (ThemeFontDetailBottomBarHolder.this.mProductInfo.resourceCategory == 2) {
                        final LocalProductInfo product2 = ProductCache.getInstance().getProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName);
                        if (product2 != null && product2.resourceCategory != 2) {
                            product2.resourceCategory = 2;
                            product2.vip = VipProductPrice.isFree(ThemeFontDetailBottomBarHolder.this.mPublishProduct);
                            ProductCache.getInstance().replace(String.valueOf(product2.masterId), product2);
                            ThemeFontDetailBottomBarHolder.this.setProductInfo(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mSourceFrom, ThemeFontDetailBottomBarHolder.this.mPublishProduct);
                            DataLoadServiceHelper.sendMessage(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, 5);
                        }
                        return;
                    }
                }
                else {
                    // The error string is chosen by the product's type, and this method only runs
                    // for types 0 and 4, so the lookup has a message for it.
                    ToastUtil2.showToast(ThemeFontDetailBottomBarHolder.this.mContext.getResources().getString(getKeyConvertErrorRes(productDetailsInfo.appType), Integer.valueOf(result)));
                }
            }
        });
    }
    
    /**
     * Entry point for download clicks, retries and post-purchase downloads. It needs a network and
     * a set mProductInfo. The first argument is only null-checked, and all later work uses
     * mProductInfo. purchaseStatus chooses the route: login, payment or download.
     */
    public final void downloadProduct(final ProductDetailsInfo mProductInfo, final double n, final int purchaseStatus) {
        if (!NetworkUtil2.isNetworkAvailable(this.mContext)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }
        if (mProductInfo == null) {
            TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "downloadProduct info == null");
            return;
        }
        if (this.mProductInfo == null) {
            TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "downloadProduct mProductDetailsInfo == null");
            return;
        }
        // Request 0, or a limited-free product, needs login first when not logged in. Only the
        // non-oversea build asks here; oversea users go on to the checks below.
        if ((purchaseStatus == 0 || this.mProductInfo.limitedFree) && !AccountUtils.isLogin(this.mContext) && !AppUtil.isOversea()) {
            AccountUtils.requestLogin(this.mContext, this.mRequestCallback, true, "12");
            return;
        }
        final int n2 = 1;
        // A priced product with request 1 goes to payment unless resourceCategory is 1. For
        // example, price 6.0, request 1 and category 0 pays. The same request with category 1
        // falls through and downloads with purchaseStatus 3.
        if (n > 1.0E-5 && purchaseStatus == n2 && this.mProductInfo.resourceCategory != n2) {
            // Oversea users who are not logged in must log in before paying, unless payment
            // without an account is supported.
            if (AppUtil.isOversea() && !AccountUtils.isLogin(this.mContext) && !PayUtils.isNoAccountPaySupported(this.mContext)) {
                AccountUtils.requestLogin(this.mContext, this.mRequestCallback, true, "12");
            }
            else {
                PayUtil.purchaseProduct(this.mContext, this.mProductInfo, this.mHandler, this.mApplyCallback, this.mApplyStatusCallback, this.mBottomStatContext.toParamsWith("r_from", "1"));
            }
            return;
        }
        // The product's purchaseStatus is set before the download starts: 1 for request 0, and 3
        // for any other request that reaches this point.
        if (purchaseStatus == 0) {
            this.mProductInfo.purchaseStatus = 1;
        }
        else {
            this.mProductInfo.purchaseStatus = 3;
        }
        // doDownload gets two callbacks. When the helper calls onFinish, the bar is restored
        // through the handler, as the dual bar for a priced product and DOWNLOAD otherwise. The
        // Runnable reports event 7002.
        final boolean doDownload = DownloadStarter.doDownload(this.mContext, this.mProductInfo, this.mProductInfo.appType, new DownloadManagerHelper.DownloadCallback() {
            @Override
            public final void onFinish() {
                if (ThemeFontDetailBottomBarHolder.this.mHandler != null) {
                    ThemeFontDetailBottomBarHolder.this.mHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (n > 1.0E-5) {
                                ThemeFontDetailBottomBarHolder.this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.dual);
                            }
                            else {
                                ThemeFontDetailBottomBarHolder.this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
                            }
                        }
                    });
                }
            }
        }, this.mBottomStatContext.toParamsWith("r_from", "1"), new Runnable() {
            @Override
            public final void run() {
                StatisticsUtil2.reportDetailDownloadStat(ThemeFontDetailBottomBarHolder.this.mContext, "10003", "7002", ThemeFontDetailBottomBarHolder.this.mBottomStatContext.toParamsWith("r_from", "1"), ThemeFontDetailBottomBarHolder.this.mProductInfo, 1);
            }
        });
        // This empty message 0 has no obj, so case 0 in handleMessage finds no task info and draws
        // nothing. The progress bar is drawn by the dispatcher's own pending and progress
        // messages.
        if (this.mHandler != null && doDownload) {
            this.mHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Stores the product, source and server item, settles resourceCategory and mPrice, and then
     * draws the bar through refreshProductState. The product must be non-null, because its fields
     * are written right after it is stored.
     */
    public final void setProductInfo(final ProductDetailsInfo mProductInfo, final int mSourceFrom, final PublishProductItemDto publishProductItemDto) {
        // Products with subType 2001, or items whose secondary type is 2001, pass sub_type 2001 to
        // both stat contexts.
        if ((mProductInfo != null && mProductInfo.subType == 2001) || ResourceUtil.getSecType(publishProductItemDto) == 2001) {
            this.mPageStatContext.toParamsWith("sub_type", "2001");
            this.mBottomStatContext.toParamsWith("sub_type", "2001");
        }
        this.mProductInfo = mProductInfo;
        this.mSourceFrom = mSourceFrom;
        this.mPublishProduct = publishProductItemDto;
        // The server item's VIP flag overrides resourceCategory. Without an item the product's own
        // value is written back unchanged.
        int vipFlag;
        if (publishProductItemDto != null) {
            vipFlag = ResourceUtil.getVipFlag(publishProductItemDto);
        }
        else {
            vipFlag = mProductInfo.resourceCategory;
        }
        this.mProductInfo.resourceCategory = vipFlag;
        if (publishProductItemDto != null) {
            // While the VIP lookup is UNKNOWN, pricing and drawing wait for the listener, because
            // updatePrice and the VIP branches need the final status.
            if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.UNKNOWN) {
                TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "setProductInfo,vip status is checking");
                VipUserManager.addListener(new VipUserCallback() {
                    @Override
                    public final void onUserLoaded(final VipUserDto vipUserDto) {
                        ThemeFontDetailBottomBarHolder.this.updatePrice(publishProductItemDto);
                        ThemeFontDetailBottomBarHolder.this.refreshProductState(mProductInfo, mSourceFrom, publishProductItemDto);
                    }
                }, ThemeApp.appContext);
            }
            else {
                this.updatePrice(publishProductItemDto);
                this.refreshProductState(mProductInfo, mSourceFrom, publishProductItemDto);
            }
        }
        else {
            // Without a server item the product's price is used when it is at least 1.0E-5. A
            // lower price leaves mPrice at -1.0, which every later check treats as free.
            if (mProductInfo.price >= 1.0E-5) {
                this.mPrice = mProductInfo.price;
                this.refreshProductState(mProductInfo, mSourceFrom, publishProductItemDto);
                return;
            }
            this.mPrice = -1.0;
            this.refreshProductState(mProductInfo, mSourceFrom, publishProductItemDto);
        }
    }
    
    /**
     * Sets mPrice from the server item. VIP users pay 0 for VIP-free items, the VIP display price
     * inside the VIP period, and the list price otherwise. Others pay getNewPrice inside the
     * item's start-end window and the list price outside it. For example, a non-VIP user, list
     * price 10 and new price 6 inside the window gives mPrice 6. The currency label is refreshed
     * each time.
     */
    private void updatePrice(final PublishProductItemDto publishProductItemDto) {
        final boolean free = VipProductPrice.isFree(publishProductItemDto);
        if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP) {
            if (free) {
                this.mPrice = 0.0;
            }
            else if (VipProductPrice.isInVipPeriod(publishProductItemDto)) {
                this.mPrice = VipProductPrice.getDisplayPrice(publishProductItemDto);
            }
            else {
                this.mPrice = publishProductItemDto.getPrice();
            }
        }
        else {
            final double newPrice = publishProductItemDto.getNewPrice();
            if (!NetworkUtil2.isInWindow(publishProductItemDto.getStartTime(), publishProductItemDto.getEndTime())) {
                this.mPrice = publishProductItemDto.getPrice();
            }
            else {
                this.mPrice = newPrice;
            }
        }
        this.mCurrency = PayUtils.getCoinUnitNameWithSpace(publishProductItemDto);
    }
    
    /**
     * Finds the cached local product by package name and falls back to masterId; subType is copied
     * only when the package lookup hits. It then registers this holder with both dispatchers and
     * picks the bar state by source. Registration runs on every call, so every redraw registers
     * again.
     */
    private void refreshProductState(final ProductDetailsInfo productDetailsInfo, final int n, final PublishProductItemDto publishProductItemDto) {
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.mProductInfo.packageName);
        if (localProductInfo == null) {
            localProductInfo = ProductCache.getInstance().get(String.valueOf(this.mProductInfo.masterId));
        }
        else {
            this.mProductInfo.subType = localProductInfo.subType;
        }
        TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "setProductInfo localProductInfo= " + localProductInfo);
        this.registerDownloadListeners();
        // For sources 0 and 1, a cached copy with local resources is handled by VIP status.
        // Download statuses 64, 128, 512 and 8 show INSTALL, 32 shows INSTALLING, and 16 or -1
        // show RE_TRY with the failure text. Any other status draws its progress. Without a cached
        // copy the state comes from price and VIP.
        switch (n) {
            case 0:
            case 1:
                if (localProductInfo != null) {
                    // The cached package name and local path replace the product's own, so later
                    // lookups, deletes and applies act on the copy on disk.
                    this.mProductInfo.packageName = localProductInfo.packageName;
                    this.mProductInfo.localPath = localProductInfo.localPath;
                    if (ProductCache.getInstance().hasLocalResource(this.mProductInfo.masterId)) {
                        this.applyByVipStatus(localProductInfo, productDetailsInfo, publishProductItemDto);
                        break;
                    }
                    if (localProductInfo.downloadStatus == 64 || localProductInfo.downloadStatus == 128 || localProductInfo.downloadStatus == 512 || localProductInfo.downloadStatus == 8) {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALL);
                        break;
                    }
                    if (localProductInfo.downloadStatus == 32) {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALLING);
                        break;
                    }
                    if (localProductInfo.downloadStatus == 16 || localProductInfo.downloadStatus == -1) {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.RE_TRY);
                        // Status 16 makes setProgressBar show only the failure text, so the
                        // computed percent is not displayed here.
                        this.setProgressBar(calcPercent(localProductInfo.currentSize, localProductInfo.fileSize), 16);
                        break;
                    }
                    // Other statuses draw live progress. For example, 3 MB of 12 MB gives 25, and
                    // status 2 shows 25%.
                    this.setProgressBar(calcPercent(localProductInfo.currentSize, localProductInfo.fileSize), localProductInfo.downloadStatus);
                    break;
                }
                else {
                    this.updateStateByVip(publishProductItemDto, productDetailsInfo);
                    break;
                }
            case 2:
                // Source 2 draws the installed state. A missing cached copy leaves the bar as it
                // was.
                this.refreshInstalledState(localProductInfo);
                break;
            case 3:
                this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.rightOnly);
                break;
        }
        // Set even when drawing is still waiting for a VIP listener, which is enough for
        // refreshVipState to redraw later.
        this.mDataLoaded = true;
    }
    
    /**
     * Installed state for types 0, 2, 4 and 6; other types keep their bar. A global theme that is
     * not the current uuid shows UPGRADE when an update exists and UNMATCHED otherwise. For other
     * products, an update shows UPGRADE while this product is applied and APPLY_UPGRADE when it is
     * not. Without an update the bar shows USING when applied and APPLY when not.
     */
    private void refreshInstalledState(final LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }
        final boolean b = this.mProductInfo.appType == 0 || this.mProductInfo.appType == 2 || this.mProductInfo.appType == 4 || this.mProductInfo.appType == 6;
        if (b) {
            final boolean hasLocalUpdate = hasLocalUpdate(localProductInfo);
            final boolean trialProduct = isTrialProduct(null, localProductInfo);
            final boolean currentTheme = isCurrentTheme(localProductInfo);
            if (trialProduct && !currentTheme) {
                if (hasLocalUpdate) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UPGRADE);
                }
                else {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UNMATCHED);
                }
            }
            else if (hasLocalUpdate) {
                if (this.isTrialAvailable(localProductInfo)) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UPGRADE);
                }
                else {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY_UPGRADE);
                }
            }
            else if (this.isTrialAvailable(localProductInfo)) {
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.USING);
            }
            else {
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
            }
        }
    }
    
    /**
     * Delays updateStateForLocalProduct until VIP status is known. If either product argument is
     * null, nothing happens.
     */
    private void applyByVipStatus(final LocalProductInfo localProductInfo, final ProductDetailsInfo productDetailsInfo, final PublishProductItemDto publishProductItemDto) {
        if (localProductInfo != null && productDetailsInfo != null) {
            if (VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.UNKNOWN) {
                VipUserManager.addListener(new VipUserCallback() {
                    @Override
                    public final void onUserLoaded(final VipUserDto vipUserDto) {
                        ThemeFontDetailBottomBarHolder.this.updateStateForLocalProduct(publishProductItemDto, localProductInfo, productDetailsInfo);
                    }
                }, ThemeApp.appContext);
            }
            else {
                this.updateStateForLocalProduct(publishProductItemDto, localProductInfo, productDetailsInfo);
            }
        }
    }
    
    /**
     * Maps the VIP state to the flag of updateStateByPayFlag. When the state is unknown, the
     * listener's user decides: VIP status 1 counts as VIP, and a null user counts as not VIP. Any
     * other state draws nothing.
     */
    private void updateStateByVip(final PublishProductItemDto publishProductItemDto, final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo == null) {
            return;
        }
        final int currentVipState = VipUserManager.getCurrentVipState();
        if (currentVipState == VipUserManager.VipStatus.VIP) {
            this.updateStateByPayFlag(true, publishProductItemDto, productDetailsInfo);
        }
        else if (currentVipState == VipUserManager.VipStatus.NOT_VIP) {
            this.updateStateByPayFlag(false, publishProductItemDto, productDetailsInfo);
        }
        else if (currentVipState == VipUserManager.VipStatus.UNKNOWN) {
            VipUserManager.addListener(new VipUserCallback() {
                @Override
                public final void onUserLoaded(final VipUserDto vipUserDto) {
                    if (vipUserDto != null && vipUserDto.getVipStatus() == 1) {
                        ThemeFontDetailBottomBarHolder.this.updateStateByPayFlag(true, publishProductItemDto, productDetailsInfo);
                    }
                    else {
                        ThemeFontDetailBottomBarHolder.this.updateStateByPayFlag(false, publishProductItemDto, productDetailsInfo);
                    }
                }
            }, ThemeApp.appContext);
        }
    }
    
    /**
     * Chooses the bar for a product with no local resources. payFlag comes from the server item,
     * or from purchaseStatus when there is none. The checks run in order: payFlag 3 without a
     * download record on the item, payFlag 4, free, and then the priced cases.
     */
    private void updateStateByPayFlag(boolean b, final PublishProductItemDto publishProductItemDto, final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo == null) {
            return;
        }
        int payFlag;
        if (publishProductItemDto != null) {
            payFlag = publishProductItemDto.getPayFlag();
        }
        else {
            payFlag = productDetailsInfo.purchaseStatus;
        }
        // payFlag 3 shows PURCHASED_BY_COIN only while the item has no download record. With a
        // record it falls through to the price checks.
        if (payFlag == 3 && !ResourceUtil.isDownloaded(publishProductItemDto)) {
            this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.PURCHASED_BY_COIN);
        }
        else if (payFlag == 4) {
            this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.PURCHASED_BY_INTEGRAL);
        }
        else if ((publishProductItemDto != null && publishProductItemDto.getPrice() < 1.0E-5) || (publishProductItemDto == null && !productDetailsInfo.vip && this.mPrice < 1.0E-5 && !productDetailsInfo.limitedFree)) {
            this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
        }
        else {
            // b2 is true when the item is VIP-free or the product is flagged VIP. VIP users
            // download such items directly; other VIP users see the dual or coin bar.
            final boolean free = VipProductPrice.isFree(publishProductItemDto);
            final boolean b2 = free || this.mProductInfo.vip;
            boolean e = true;
            // For non-VIP users, e decides free download. It is true when the item's new price is
            // under 1.0E-5 inside its window, and otherwise equals limitedFree. For example, new
            // price 0 inside the window gives DOWNLOAD even without limitedFree.
            if (publishProductItemDto == null || !NetworkUtil2.isInWindow(publishProductItemDto.getStartTime(), publishProductItemDto.getEndTime()) || !(publishProductItemDto.getNewPrice() < 1.0E-5)) {
                e = productDetailsInfo.limitedFree;
            }
            if (b) {
                if (b2) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
                }
                else {
                    this.showFreeOrCoinStatus();
                }
            }
            else if (e) {
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
            }
            else {
                this.showFreeOrCoinStatus();
            }
        }
    }
    
    /**
     * Draws the bar for a product that has local resources. It uses needsUpgrade, whether this is
     * a global theme, and whether it is the current uuid. Null arguments draw nothing.
     */
    private void updateStateForLocalProduct(final PublishProductItemDto publishProductItemDto, final LocalProductInfo localProductInfo, final ProductDetailsInfo productDetailsInfo) {
        if (localProductInfo != null && productDetailsInfo != null) {
            final boolean needsUpgrade = needsUpgrade(localProductInfo, productDetailsInfo);
            final boolean trialProduct = isTrialProduct(productDetailsInfo, localProductInfo);
            final boolean currentTheme = isCurrentTheme(localProductInfo);
            // An upgrade that is found but not yet flagged on the cached copy sets needUpdateCode
            // 1, saves the copy and sends the package name to the data service, so other views see
            // the flag.
            if (needsUpgrade && !localProductInfo.needsUpdate()) {
                localProductInfo.needUpdateCode = 1;
                ProductCache.getInstance().replace(String.valueOf(localProductInfo.masterId), localProductInfo);
                DataLoadServiceHelper.sendStringMessage(this.mContext, localProductInfo.appType, localProductInfo.packageName);
            }
            // A global theme that is not current and has no upgrade shows UNMATCHED. So does a DIY
            // font (type 4, subType 2001) whose version is not supported.
            if (trialProduct && !currentTheme && !needsUpgrade) {
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UNMATCHED);
            }
            else if (localProductInfo.appType == 4 && localProductInfo.subType == 2001 && !ResourceUtil.isVersionSupported(localProductInfo)) {
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UNMATCHED);
            }
            else {
                // b is true when the product is bought (status 2) and the item has a download
                // record, or when it still needs purchase. Such products get the progress mode
                // when upgradable, and the coin or trial bar otherwise.
                final boolean b = (localProductInfo.purchaseStatus == 2 && ResourceUtil.isDownloaded(publishProductItemDto)) || ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo);
                boolean b2 = true;
                if (b) {
                    if (needsUpgrade) {
                        this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.progress);
                    }
                    else {
                        this.showCoinOrTrialStatus();
                    }
                }
                else if (trialProduct && !currentTheme && needsUpgrade) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UPGRADE);
                }
                else if (needsUpgrade) {
                    if (this.isTrialAvailable(localProductInfo)) {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.UPGRADE);
                    }
                    else {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY_UPGRADE);
                    }
                }
                else {
                    // DIY fonts never show USING. They get APPLY even when they are the applied
                    // font, so the button always leads to the DIY page.
                    if (!this.isTrialAvailable(localProductInfo) || isDiyFont(this.mProductInfo)) {
                        b2 = false;
                    }
                    if (b2) {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.USING);
                    }
                    else {
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
                    }
                }
            }
        }
    }
    
    /**
     * Themes and fonts with the trial switch on get the dual bar: the left button downloads with
     * request 0 and the right button pays. Everything else gets a single COIN button.
     */
    private void showFreeOrCoinStatus() {
        if ((this.mProductInfo.appType == 0 || this.mProductInfo.appType == 4) && PreferenceUtil.isTrialSwitchOn(this.mContext)) {
            this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.dual);
        }
        else {
            this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.COIN);
        }
    }
    
    /**
     * Same choice as above, but the trial case uses single mode, whose left button applies the
     * local copy and whose right button pays.
     */
    private void showCoinOrTrialStatus() {
        if ((this.mProductInfo.appType == 0 || this.mProductInfo.appType == 4) && PreferenceUtil.isTrialSwitchOn(this.mContext)) {
            this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.single);
        }
        else {
            this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.COIN);
        }
    }
    
    /**
     * Integer percent of bytes, and 0 when total is 0 or negative. It multiplies before dividing,
     * so 1 of 3 gives 33 instead of 0, and the long arithmetic keeps large files from overflowing
     * int.
     */
    private static int calcPercent(final long downloaded, final long total) {
        int percent;
        if (total > 0L) {
            percent = (int)(100L * downloaded / total);
        }
        else {
            percent = 0;
        }
        return percent;
    }
    
    /**
     * Binds the progress button to doProgressBarAction and draws it by status. Status 1 shows
     * pending text, 2 the percentage, 4 continue text, and 64 install text. Status 16 and any
     * other status show failure text. Returns early when there is no bar.
     */
    private void setProgressBar(int progress, final int downloadStatus) {
        TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "setProgressBar, progress = " + progress + ", downloadStatus = " + downloadStatus);
        if (this.mBottomBar == null) {
            return;
        }
        this.setBottomClickListener();
        switch (downloadStatus) {
            case 1: {
                this.mBottomBar.updateProgress(2, progress, this.mContext.getString(R.string.download_pending));
                break;
            }
            case 2: {
                final ColorInstallLoadProgress progressView = this.mBottomBar.getProgressView();
                // Shown progress never goes backwards. A smaller value, such as 40 after 45 is on
                // screen, is raised to the current one.
                if (progress < (int)progressView.getCurrentProgress()) {
                    progress = (int)progressView.getCurrentProgress();
                }
                // NumberFormat uses the default locale's digits and grouping.
                final String format = NumberFormat.getInstance().format(progress);
                // right-to-left layouts (except Urdu and Uyghur) show the percent sign first, led by a left-to-right mark
                final String text = progressView.getLayoutDirection() == 1 && !"ur".equals(this.mLanguage) && !"ug".equals(this.mLanguage)
                        ? "\u200e%".concat(String.valueOf(format)) : format + "%";
                this.mBottomBar.updateProgress(1, progress, text);
                break;
            }
            case 4: {
                this.mBottomBar.updateProgress(2, progress, this.mContext.getString(R.string.continue_str));
                break;
            }
            case 16: {
                this.mBottomBar.updateProgressText(3, this.mContext.getString(R.string.download_failed));
                break;
            }
            case 64: {
                this.mBottomBar.updateProgressText(2, this.mContext.getString(R.string.use_button_state_install_text));
                break;
            }
            default: {
                this.mBottomBar.updateProgressText(3, this.mContext.getString(R.string.download_failed));
                break;
            }
        }
    }
    
    /**
     * True only when both objects are non-null and the local copy is not a font, unless its
     * sourceType is 5. The copy must also be flagged for update, be enabled in the data service
     * for its package, or have an older apkVersion than the detail (3 against 5, for example).
     */
    private static boolean needsUpgrade(final LocalProductInfo localProductInfo, final ProductDetailsInfo productDetailsInfo) {
        return (localProductInfo == null || localProductInfo.appType != 4 || localProductInfo.sourceType == 5) && (localProductInfo != null && productDetailsInfo != null && (localProductInfo.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(localProductInfo.appType, localProductInfo.packageName) || localProductInfo.apkVersion < productDetailsInfo.apkVersion));
    }
    
    /**
     * True when either object is a global theme, meaning appType 0 with global set. Either
     * argument may be null.
     */
    private static boolean isTrialProduct(final ProductDetailsInfo productDetailsInfo, final LocalProductInfo localProductInfo) {
        return (productDetailsInfo != null && productDetailsInfo.appType == 0 && productDetailsInfo.global) || (localProductInfo != null && localProductInfo.appType == 0 && localProductInfo.global);
    }
    
    /**
     * Compares the local uuid with the current one from StatusBarUtil. A null uuid never matches.
     * The product itself must be non-null.
     */
    private static boolean isCurrentTheme(final LocalProductInfo localProductInfo) {
        return localProductInfo.uuid != null && localProductInfo.uuid.equals(StatusBarUtil.getCurrentUuid());
    }
    
    /**
     * Subscribes to download and product events. release removes both subscriptions.
     */
    private void registerDownloadListeners() {
        DownloadStateDispatcher.getInstance().addListener(this);
        ProductInfoDispatcher.getInstance().addListener(this);
    }
    
    /**
     * Shows the bar and binds the single button with the click handler for that state. mBottomBar
     * must exist. On the DIY decoration page, DIY fonts always show APPLY, and the page is then
     * asked to refresh the bar's colors.
     */
    private void setBottomStatus(final ThemeFontDetailBottomBar.ButtonState status) {
        if (this.mBottomBar.getVisibility() != View.VISIBLE) {
            this.mBottomBar.setVisibility(View.VISIBLE);
        }
        boolean inDiyDecorationPage = false;
        if (isDiyFont(this.mProductInfo)) {
            inDiyDecorationPage = (this.mBottomBar.getContext() instanceof DiyDecorationActivity);
        }
        ThemeFontDetailBottomBar.ButtonState shownStatus;
        if (inDiyDecorationPage) {
            shownStatus = ThemeFontDetailBottomBar.ButtonState.APPLY;
        }
        else {
            shownStatus = status;
        }
        this.mBottomBar.bindSingleButton(shownStatus, this.createStatusClickListener(shownStatus), this.mProductInfo);
        if (inDiyDecorationPage) {
            ((DiyDecorationActivity)this.mBottomBar.getContext()).refreshBottomBarColor();
        }
    }
    
    /**
     * Shows the bar in a two-button mode, with handlers for positions 1 and 2 built for that mode.
     * On the DIY decoration page, DIY fonts are forced to single mode.
     */
    private void updateBottomBar(int barMode) {
        if (this.mBottomBar.getVisibility() != View.VISIBLE) {
            this.mBottomBar.setVisibility(View.VISIBLE);
        }
        if (isDiyFont(this.mProductInfo) && this.mBottomBar.getContext() instanceof DiyDecorationActivity) {
            barMode = ThemeFontDetailBottomBar.BarMode.single;
        }
        this.mBottomBar.bindDoubleButtons(barMode, this.createActionClickListener(barMode, 1), this.createActionClickListener(barMode, 2), this.mPublishProduct, this.mProductInfo);
    }
    
    private void setBottomClickListener() {
        this.mBottomBar.bindProgressButton(this.createClickListener());
    }
    
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ThemeFontDetailBottomBarHolder.this.doProgressBarAction();
            }
        };
    }
    
    /**
     * A DIY font is any product with subType 2001. null is never one.
     */
    private static boolean isDiyFont(final ProductDetailsInfo productDetailsInfo) {
        return productDetailsInfo != null && productDetailsInfo.subType == 2001;
    }
    
    /**
     * The download callbacks only forward to the handler, with codes 0 pending, 1 progress, 2
     * paused, 3 success and 4 failed. Drawing happens later in handleMessage on the main looper.
     */
    @Override
    public final void onDownloadPending(final DownloadTaskInfo downloadTaskInfo) {
        TSpaceLog.logWarn(ThemeFontDetailBottomBarHolder.TAG, "onDownloadPending, info = " + downloadTaskInfo);
        this.sendDownloadMessage(0, downloadTaskInfo);
    }
    
    @Override
    public final void onDownloadProgressUpdate(final DownloadTaskInfo downloadTaskInfo) {
        TSpaceLog.logWarn(ThemeFontDetailBottomBarHolder.TAG, "onDownloadProgressUpdate, info = " + downloadTaskInfo);
        this.sendDownloadMessage(1, downloadTaskInfo);
    }
    
    @Override
    public final void onDownloadPaused(final DownloadTaskInfo downloadTaskInfo) {
        TSpaceLog.logWarn(ThemeFontDetailBottomBarHolder.TAG, "onDownloadPaused, info = " + downloadTaskInfo);
        this.sendDownloadMessage(2, downloadTaskInfo);
    }
    
    @Override
    public final void onDownloadSuccess(final DownloadTaskInfo downloadTaskInfo) {
        TSpaceLog.logWarn(ThemeFontDetailBottomBarHolder.TAG, "onDownloadSuccess, info = " + downloadTaskInfo);
        this.sendDownloadMessage(3, downloadTaskInfo);
    }
    
    @Override
    public final void onDownloadFailed(final DownloadTaskInfo downloadTaskInfo) {
        this.sendDownloadMessage(4, downloadTaskInfo);
    }
    
    @Override
    public final void onDownloadDelete(final DownloadTaskInfo downloadTaskInfo) {
        // Deletion is matched through the cached product looked up by masterId. Nothing is sent
        // once the cache entry is gone.
        final LocalProductInfo product = ProductCache.getInstance().get(downloadTaskInfo.masterId);
        if (product != null) {
            this.sendLocalMessage(5, product);
        }
    }
    
    @Override
    public final void onProductChanged(final LocalProductInfo localProductInfo) {
        if (localProductInfo != null) {
            this.sendLocalMessage(6, localProductInfo);
        }
    }
    
    @Override
    public final void onProductRemoved(final LocalProductInfo localProductInfo) {
        if (localProductInfo != null) {
            this.sendLocalMessage(7, localProductInfo);
        }
    }
    
    @Override
    public final void onProductStatusChanged(final LocalProductInfo localProductInfo, final String status) {
        // Install status strings are forwarded as message 8, but only for this product's package.
        if (localProductInfo != null && localProductInfo.packageName != null && localProductInfo.packageName.equals(this.mProductInfo.packageName)) {
            final Message obtainMessage = this.mHandler.obtainMessage();
            obtainMessage.what = 8;
            obtainMessage.obj = status;
            this.mHandler.sendMessage(obtainMessage);
        }
    }
    
    /**
     * The task's extra field is compared with this product's package name, so events for other
     * products never reach the handler.
     */
    private void sendDownloadMessage(final int what, final DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && downloadTaskInfo.extra != null && downloadTaskInfo.extra.equals(this.mProductInfo.packageName)) {
            final Message obtainMessage = this.mHandler.obtainMessage();
            obtainMessage.what = what;
            obtainMessage.obj = downloadTaskInfo;
            this.mHandler.sendMessage(obtainMessage);
        }
    }
    
    /**
     * These messages carry the package name instead of the product. For code 7, a product flagged
     * for update puts its needUpdateCode in arg1, which handleMessage treats as needing an update
     * when it is positive.
     */
    private void sendLocalMessage(final int what, final LocalProductInfo localProductInfo) {
        String packageName;
        if (localProductInfo != null) {
            packageName = localProductInfo.packageName;
        }
        else {
            packageName = "";
        }
        if (!TextUtils.isEmpty(packageName) && packageName.equals(this.mProductInfo.packageName)) {
            final Message obtainMessage = this.mHandler.obtainMessage();
            obtainMessage.what = what;
            obtainMessage.obj = packageName;
            if (what == 7 && localProductInfo != null && localProductInfo.needsUpdate()) {
                obtainMessage.arg1 = localProductInfo.needUpdateCode;
            }
            this.mHandler.sendMessage(obtainMessage);
        }
    }
    
    @Override
    public final void handleMessage(final Message message) {
        // Messages are dropped after the activity finishes or is destroyed, and before any product
        // is set, so late dispatcher events cannot draw on a dead page.
        if (this.mActivity != null && (this.mActivity.isFinishing() || this.mActivity.isDestroyed()) || this.mProductInfo == null) {
            return;
        }
        TSpaceLog.logWarn(ThemeFontDetailBottomBarHolder.TAG, "handleMessage!!, msg.what = " + message.what + ", mProductDetailsInfo = " + this.mProductInfo + ", msg.obj = " + message.obj);
        // Only download messages carry a DownloadTaskInfo. For all other codes this is null.
        final DownloadTaskInfo downloadTaskInfo = (message.obj != null && message.obj instanceof DownloadTaskInfo) ? ((DownloadTaskInfo)message.obj) : null;
        switch (message.what) {
            case 0: {
                if (downloadTaskInfo != null) {
                    this.setProgressBar(calcPercent(downloadTaskInfo.currentBytes, downloadTaskInfo.totalBytes), 1);
                    // On font and theme detail pages the pending message also scrolls to the
                    // previews.
                    if (!(this.mActivity instanceof FontDetailActivity) && !(this.mActivity instanceof ThemeDetailActivity)) {
                        break;
                    }
                    ((AbsDetailActivity)this.mActivity).scrollToPreviews();
                    return;
                }
                break;
            }
            case 1: {
                if (downloadTaskInfo != null) {
                    this.setProgressBar(calcPercent(downloadTaskInfo.currentBytes, downloadTaskInfo.totalBytes), 2);
                    return;
                }
                break;
            }
            case 2: {
                if (downloadTaskInfo != null) {
                    this.setProgressBar(calcPercent(downloadTaskInfo.currentBytes, downloadTaskInfo.totalBytes), 4);
                    return;
                }
                break;
            }
            case 3: {
                // Success on installable types shows INSTALLING. Types 1 and 7, and lock screens
                // whose cached sourceType is 2, keep their bar.
                if (isInstallable(this.mProductInfo)) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALLING);
                    return;
                }
                break;
            }
            case 4: {
                if (downloadTaskInfo != null) {
                    this.setProgressBar(calcPercent(downloadTaskInfo.currentBytes, downloadTaskInfo.totalBytes), 16);
                    // Only the no-space error opens the cleaner dialog. Other failures keep the
                    // failure text drawn just above.
                    if (DownloadManagerHelper.DownloadErrorType.no_enough_space.equals(DownloadManagerHelper.getDownloadErrorType(downloadTaskInfo))) {
                        final Context mContext = this.mContext;
                        if (mContext != null) {
                            if (this.mDialog == null) {
                                this.mDialog = new CenterMessageDialog.Builder(mContext).setTitleRes(R.string.download_fail_not_enough_space_clear_first).setPositiveButton(R.string.clear_immediately, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                                        try {
                                            ApkUtil.openCleaner(mContext);
                                        }
                                        catch (Exception ex) {
                                            // nothing to do if the cleaner cannot be opened
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null).create();
                            }
                            try {
                                // The dialog is shown only from an Activity that is not finishing,
                                // and not while it is already open. Errors from show are logged.
                                if (!this.mDialog.isShowing() && mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
                                    this.mDialog.show();
                                }
                            }
                            catch (Exception ex) {
                                TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "showInstallFailDialog, e = " + ex);
                            }
                        }
                        return;
                    }
                }
                break;
            }
            case 5: {
                // A deleted download returns the bar to DOWNLOAD.
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
                return;
            }
            case 6: {
                if (isInstallable(this.mProductInfo)) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALLING);
                    return;
                }
                break;
            }
            case 7: {
                // Code 7. Types other than 0 and 4 show APPLY. For themes and fonts that need no
                // purchase, the bar shows APPLY and then the update dialog if arg1 flagged one.
                // Otherwise a resumed font detail page opens the DIY page for DIY fonts.
                final LocalProductInfo product = ProductCache.getInstance().getProduct(this.mProductInfo.packageName);
                final boolean needsUpdate = message != null && message.arg1 > 0;
                if (this.mProductInfo.appType != 0 && this.mProductInfo.appType != 4) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
                    return;
                }
                if (product != null && !ResourceUtil.isNeedPurchase(product.purchaseStatus, product)) {
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
                    if (needsUpdate) {
                        this.showUpdateDialog(this.mProductInfo);
                        return;
                    }
                    if (this.mBottomBar != null && isDiyFont(this.mProductInfo) && this.mContext instanceof FontDetailActivity
                            && ((Activity)this.mContext).isResumed()) {
                        this.startDiyActivity(this.mSourceFrom);
                        return;
                    }
                    break;
                }
                // Products that still need purchase get single mode, then the update dialog when
                // flagged. If the install tracker approves auto install for this masterId with
                // code 2, the product is applied.
                this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.single);
                if (needsUpdate) {
                    this.showUpdateDialog(this.mProductInfo);
                    return;
                }
                if (this.mProductInfo != null && InstallStatsTracker.checkAutoInstall(String.valueOf(this.mProductInfo.masterId), 2, this.mActivity)) {
                    this.applyProduct(this.mProductInfo);
                    return;
                }
                break;
            }
            case 8: {
                // Install status strings. Not enough space shows a toast and INSTALL, an invalid
                // apk shows DOWNLOAD, and a damaged file shows the retry dialog and INSTALL_FAIL.
                // Any other string shows the install-failed toast with the status and INSTALL.
                if (message.obj instanceof String) {
                    final String status = (String)message.obj;
                    if (status.equals("install_fail_notenoughspace")) {
                        ToastUtil2.showToastResource(R.string.not_enough_space_toast_text);
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALL);
                        return;
                    }
                    if (status.equals("install_fail_invalidapk")) {
                        ToastUtil2.showToastResource(R.string.install_fail_toast_text);
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.DOWNLOAD);
                        return;
                    }
                    if (status.equals("install_fail_filedamaged")) {
                        this.showInstallFailedDialog(this.mContext, String.valueOf(this.mProductInfo.masterId));
                        this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALL_FAIL);
                        return;
                    }
                    ToastUtil2.showToast(this.mContext.getString(R.string.install_failed) + ": " + status);
                    this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.INSTALL);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Asks whether to apply an updated theme or font. The title takes a type name and the product
     * name; DIY fonts use an empty type name and a button leading to the DIY page. Apply reports
     * 452 and calls applyProduct. Cancel reports 453 and dismisses. Touching outside does not
     * close it.
     */
    private void showUpdateDialog(final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo == null) {
            return;
        }
        final String resName = productDetailsInfo.name;
        String resTypeName;
        if (productDetailsInfo.appType == 4) {
            if (productDetailsInfo.subType == 2001) {
                resTypeName = "";
            }
            else {
                resTypeName = this.mContext.getResources().getString(R.string.res_type_font);
            }
        }
        else {
            resTypeName = this.mContext.getResources().getString(R.string.res_type_theme);
        }
        final int titleRes = (productDetailsInfo.subType == 2001 && productDetailsInfo.appType == 4) ? R.string.diy_font_update_tips : R.string.theme_update_tips;
        final int positiveRes = (productDetailsInfo.subType == 2001 && productDetailsInfo.appType == 4) ? R.string.go_to_diy_page : R.string.apply;
        final CenterMessageDialog dialog = new CenterMessageDialog.Builder(this.mContext, R.style.Theme_ColorSupport_Dialog_Alert).setTitle(this.mContext.getResources().getString(titleRes, resTypeName, resName)).setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                final Map<String, String> paramsWith = ThemeFontDetailBottomBarHolder.this.mPageStatContext.toParamsWith("r_from", "1");
                if (paramsWith != null) {
                    paramsWith.put("p_k", productDetailsInfo.packageName);
                    paramsWith.put("res_name", productDetailsInfo.name);
                    StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "452", paramsWith, 2);
                }
                ThemeFontDetailBottomBarHolder.this.applyProduct(productDetailsInfo);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                final Map<String, String> paramsWith = ThemeFontDetailBottomBarHolder.this.mPageStatContext.toParamsWith("r_from", "1");
                paramsWith.put("p_k", productDetailsInfo.packageName);
                paramsWith.put("res_name", productDetailsInfo.name);
                StatisticsUtil2.sendStat(ThemeApp.appContext, "2024", "453", paramsWith, 2);
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        }).create();
        dialog.disableCancelOnTouchOutside();
        dialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType(this.mActivity));
        dialog.show();
    }
    
    /**
     * Offers a retry after a damaged-file install. Retry deletes the downloaded file for themes
     * and fonts, removes the cache entry by masterId and downloads again. Errors during retry are
     * swallowed. The dialog shows only from an Activity that is not finishing.
     */
    private void showInstallFailedDialog(final Context context, final String masterId) {
        if (context == null) {
            return;
        }
        final CenterMessageDialog dialog = new CenterMessageDialog.Builder(context).setTitleRes(R.string.install_failed).setMessageRes(R.string.download_file_damaged_content).setPositiveButton(R.string.download_control_retry, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                try {
                    if (ThemeFontDetailBottomBarHolder.this.mProductInfo.appType == 0 || ThemeFontDetailBottomBarHolder.this.mProductInfo.appType == 4) {
                        lookupAndDeleteDownloadFile(masterId);
                    }
                    ((AbstractCacheWrapper) ProductCache.getInstance()).remove((Object) masterId);
                    // A priced product with purchaseStatus 0 or 1 retries with request 0, which
                    // may ask for login or payment first. Everything else retries with request 2.
                    // For example, mPrice 6.0 and status 1 gives request 0.
                    if (ThemeFontDetailBottomBarHolder.this.mPrice > 1.0E-5 && (ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus == 1 || ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus == 0)) {
                        ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, 0);
                        return;
                    }
                    ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, 2);
                }
                catch (Exception ex) {
                    // the retry is dropped silently on failure
                }
            }
        }).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null).create();
        try {
            if (!dialog.isShowing() && context instanceof Activity && !((Activity)context).isFinishing()) {
                dialog.show();
            }
        }
        catch (Exception ex) {
            TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "showInstallFailFileDamagedDialog, e = " + ex);
        }
    }
    
    /**
     * Types 7 and 1 never switch to INSTALLING after a download, and neither do lock screens whose
     * cached copy has sourceType 2. All other types do.
     */
    private static boolean isInstallable(final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo.appType == 7 || productDetailsInfo.appType == 1) {
            return false;
        }
        if (productDetailsInfo.appType == 2) {
            final LocalProductInfo product = ProductCache.getInstance().getProduct(productDetailsInfo.packageName);
            if (product != null && product.sourceType == 2) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Click handler for one single-button state. Clicks within 700 ms of the last are ignored.
     * Every accepted click reports event 5522 after its action, even for states that do nothing.
     */
    private View.OnClickListener createStatusClickListener(final ThemeFontDetailBottomBar.ButtonState status) {
        return new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (!ClickUtils.isDoubleClick(view, 700)) {
                    switch (status) {
                        case DOWNLOAD: {
                            int purchaseMode;
                            // A VIP product in category 2 downloads with request 0, which checks
                            // login first. Every other product, or no product, uses request 2.
                            if (ThemeFontDetailBottomBarHolder.this.mProductInfo == null || !ThemeFontDetailBottomBarHolder.this.mProductInfo.vip || ThemeFontDetailBottomBarHolder.this.mProductInfo.resourceCategory != 2) {
                                purchaseMode = 2;
                            }
                            else {
                                purchaseMode = 0;
                            }
                            ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, purchaseMode);
                            break;
                        }
                        case INSTALLING: {
                            break;
                        }
                        case RE_TRY: {
                            // Retry maps the cached purchaseStatus to a request: 2 becomes 1, 3
                            // becomes 2 and anything else 0. For example, status 2 with mPrice 6.0
                            // and category 0 goes to payment in downloadProduct.
                            final LocalProductInfo product = ProductCache.getInstance().get(String.valueOf(ThemeFontDetailBottomBarHolder.this.mProductInfo.masterId));
                            if (product != null) {
                                int n;
                                if (product.purchaseStatus == 2) {
                                    n = 1;
                                }
                                else if (product.purchaseStatus == 3) {
                                    n = 2;
                                }
                                else {
                                    n = 0;
                                }
                                ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, n);
                                break;
                            }
                            TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "status = " + ThemeFontDetailBottomBar.ButtonState.RE_TRY + ", localProductInfo == null,  mProductDetailsInfo = " + String.valueOf(ThemeFontDetailBottomBarHolder.this.mProductInfo));
                            break;
                        }
                        case PURCHASED_BY_COIN:
                        case PURCHASED_BY_INTEGRAL: {
                            ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, 1);
                            break;
                        }
                        case INSTALL: {
                            final LocalProductInfo product2 = ProductCache.getInstance().getProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName);
                            // Install restarts the background download only when the cached
                            // download status is 8 or higher. Otherwise the click does nothing.
                            if (product2 != null && product2.downloadStatus >= 8) {
                                DownloadManagerHelper.getInstance().downloadInBackground(ThemeFontDetailBottomBarHolder.this.mContext, product2);
                                break;
                            }
                            break;
                        }
                        case INSTALL_FAIL: {
                            ThemeFontDetailBottomBarHolder.this.showInstallFailedDialog(ThemeFontDetailBottomBarHolder.this.mContext, String.valueOf(ThemeFontDetailBottomBarHolder.this.mProductInfo.masterId));
                            break;
                        }
                        case COIN: {
                            ThemeFontDetailBottomBarHolder.this.doCoinAction();
                            break;
                        }
                        case UPGRADE: {
                            ThemeFontDetailBottomBarHolder.this.doUpgrade();
                            break;
                        }
                        case APPLY_UPGRADE: {
                            ThemeFontDetailBottomBarHolder.this.showUpgradeChoiceDialog();
                            break;
                        }
                        case UNMATCHED: {
                            ToastUtil2.showToastResource(R.string.toast_unmatched_text);
                            break;
                        }
                        case APPLY:
                        case USING: {
                            ThemeFontDetailBottomBarHolder.this.applyProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    StatisticsUtil2.reportDetailDownloadStat(ThemeFontDetailBottomBarHolder.this.mContext, "10011", "5522", ThemeFontDetailBottomBarHolder.this.mPageStatContext.toParamsWith("r_from", "1"), ThemeFontDetailBottomBarHolder.this.mProductInfo, 2);
                }
            }
        };
    }
    
    /** The trial of a product not yet bought is its apply: the apply path starts the trial. */
    public final void startTrial(final ProductDetailsInfo productDetailsInfo) {
        this.applyProduct(productDetailsInfo);
    }
    
    /**
     * Applies the cached local copy, found by the argument's package name. A missing copy shows
     * the file-not-exist toast. Event 201 is reported, with theme_split for themes. The action is
     * then chosen by mProductInfo.appType: 2 goes to the lock screen, 6 to the live wallpaper, and
     * 0 and 4 to doApply or the DIY flow. Other types stop after the report.
     */
    private void applyProduct(final ProductDetailsInfo productDetailsInfo) {
        final LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(productDetailsInfo.packageName);
        if (localProductInfo != null) {
            if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo)) {
                TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "applyType, localThemePath = " + localProductInfo.localPath);
            }
            final Map<String, String> map = this.mBottomStatContext.toParamsWith("r_from", "1");
            if (this.mProductInfo != null && this.mProductInfo.appType == 0) {
                map.put("theme_split", String.valueOf(this.mSelectThemeFlags));
            }
            StatisticsUtil2.reportProductDetailStatDefault(this.mContext, "2022", "201", map, this.mProductInfo);
            final int appType = this.mProductInfo.appType;
            if (appType != 0) {
                if (appType == 2) {
                    LockScreenApplier.applyLockWithPermissionCheck(this.mContext, localProductInfo, this.mHandler, this.mBottomStatContext.toParamsWith("r_from", "1"));
                    return;
                }
                if (appType != 4) {
                    if (appType != 6) {
                        return;
                    }
                    LiveWallpaperUtil.apply(this.mContext, localProductInfo.packageName, localProductInfo.serviceName);
                    return;
                }
            }
            if (this.mBottomBar == null || !isDiyFont(this.mProductInfo)) {
                int payFlag;
                if (this.mPublishProduct != null) {
                    payFlag = this.mPublishProduct.getPayFlag();
                }
                else {
                    payFlag = 0;
                }
                // An item with payFlag 3 that already has a download record is passed on as 2.
                // Otherwise the item's payFlag is used, or 0 when there is no item.
                this.doApply(localProductInfo, payFlag == 3 && ResourceUtil.isDownloaded(this.mPublishProduct) ? 2 : payFlag,
                        ResourceUtil.getLongTrialExtStatus(this.mPublishProduct));
                return;
            }
            // For DIY fonts, the font detail page opens the DIY page once logged in and asks for
            // login (code 23) otherwise. The DIY page applies the font itself. Other pages do
            // nothing.
            if (this.mContext instanceof FontDetailActivity) {
                if (AccountUtils.isLogin(ThemeApp.appContext)) {
                    this.startDiyActivity(this.mSourceFrom);
                    return;
                }
                AccountUtils.requestLogin(this.mContext, this.mRequestCallback, true, "23");
                return;
            }
            if (this.mContext instanceof DiyDecorationActivity) {
                ((DiyDecorationActivity) this.mContext).applyDiyFont();
                return;
            }
            return;
        }
        ToastUtil2.showToastResource(R.string.apply_error_file_not_exist);
    }
    
    /**
     * Builds the handler for the left (position 1) or right (position 2) button of a bar mode;
     * other positions give null. Both sides ignore clicks within 700 ms and report an event after
     * acting, 5520 for the left and 5521 for the right.
     */
    private View.OnClickListener createActionClickListener(final int mode, final int position) {
        if (position == 1) {
            return new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (ClickUtils.isDoubleClick(view, 700)) {
                        return;
                    }
                    // Left button: dual mode downloads with request 0, single mode applies,
                    // progress mode upgrades, and rightOnly opens the user info settings.
                    if (mode == ThemeFontDetailBottomBar.BarMode.dual) {
                        ThemeFontDetailBottomBarHolder.this.downloadProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mPrice, 0);
                    }
                    else if (mode == ThemeFontDetailBottomBar.BarMode.single) {
                        ThemeFontDetailBottomBarHolder.this.applyProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo);
                    }
                    else if (mode == ThemeFontDetailBottomBar.BarMode.progress) {
                        ThemeFontDetailBottomBarHolder.this.doUpgrade();
                    }
                    else if (mode == ThemeFontDetailBottomBar.BarMode.rightOnly) {
                        ThemeFontDetailBottomBarHolder.this.openUserInfoSettings();
                    }
                    final Map<String, String> map = ThemeFontDetailBottomBarHolder.this.mPageStatContext.toParamsWith("r_from", "1");
                    // Trial-related modes (single and dual) add trial_duration_type: 1 for a long
                    // trial and 0 otherwise.
                    if (map != null && (mode == ThemeFontDetailBottomBar.BarMode.single || mode == ThemeFontDetailBottomBar.BarMode.dual)) {
                        if (ThemeFontDetailBottomBarHolder.this.isLongTrial()) {
                            map.put("trial_duration_type", "1");
                        }
                        else {
                            map.put("trial_duration_type", "0");
                        }
                    }
                    StatisticsUtil2.reportDetailDownloadStat(ThemeFontDetailBottomBarHolder.this.mContext, "10011", "5520", map, ThemeFontDetailBottomBarHolder.this.mProductInfo, 2);
                }
            };
        }
        if (position == 2) {
            return new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (ClickUtils.isDoubleClick(view, 700)) {
                        return;
                    }
                    // Right button: dual, single and progress modes pay, and rightOnly applies the
                    // product.
                    if (mode == ThemeFontDetailBottomBar.BarMode.dual || mode == ThemeFontDetailBottomBar.BarMode.single || mode == ThemeFontDetailBottomBar.BarMode.progress) {
                        ThemeFontDetailBottomBarHolder.this.doCoinAction();
                    }
                    else if (mode == ThemeFontDetailBottomBar.BarMode.rightOnly) {
                        ThemeFontDetailBottomBarHolder.this.applyProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo);
                    }
                    StatisticsUtil2.reportDetailDownloadStat(ThemeFontDetailBottomBarHolder.this.mContext, "10011", "5521", ThemeFontDetailBottomBarHolder.this.mPageStatContext.toParamsWith("r_from", "1"), ThemeFontDetailBottomBarHolder.this.mProductInfo, 2);
                }
            };
        }
        return null;
    }
    
    private boolean isTrialAvailable(final LocalProductInfo localProductInfo) {
        // True when this local copy is the one applied now. null gives false.
        return localProductInfo != null && TrialUtils.isCurrentlyApplied(this.mContext, localProductInfo);
    }
    
    private static boolean hasLocalUpdate(final LocalProductInfo localProductInfo) {
        // True when the cached copy is flagged for update or its package is enabled in the data
        // service. null gives false.
        return localProductInfo != null && (localProductInfo.needsUpdate() || DataLoadServiceHelper.isStatusEnabled(localProductInfo.appType, localProductInfo.packageName));
    }
    
    /**
     * Brings the local key into line with the server item's pay flag, and needs mProductInfo set.
     * The checks run in order, and the first match returns: VIP items first, then non-VIP payFlag
     * 3 items with a download record, then the pay flag during a trial.
     */
    public final void setPayFlag(final PublishProductItemDto publishProductItemDto) {
        final int payFlag = publishProductItemDto.getPayFlag();
        final String fileMd5 = publishProductItemDto.getFileMd5();
        final String packageName = publishProductItemDto.getPackageName();
        final boolean confirmEnabled = PreferenceUtil.isNeedPurchaseWarning(this.mContext);
        if (payFlag == 3) {
            PayUtils.updatePayInfoIfNeeded(this.mContext, publishProductItemDto.getPackageName(), null, publishProductItemDto.getAppType(), 1);
        }
        final LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.mProductInfo.packageName);
        // A VIP-flag-2 item whose cached copy is not yet category 2 converts with type 2 for
        // payFlag 3 and type 1 otherwise, with an empty md5 and markPurchased false.
        if (localProductInfo != null && ResourceUtil.getVipFlag(publishProductItemDto) == 2 && localProductInfo.resourceCategory != 2) {
            final int convertType = payFlag == 3 ? 2 : 1;
            this.updateKeyInfo(this.mContext, this.mProductInfo, convertType, "", packageName, false, payFlag);
            return;
        }
        // A non-VIP item with payFlag 3 and a download record shows the purchase warning when that
        // preference is on. The first Runnable closes the page, and the second starts payment with
        // order_type 1. With the preference off, nothing happens.
        if (ResourceUtil.getVipFlag(publishProductItemDto) == 0 && payFlag == 3
                && ResourceUtil.isDownloaded(publishProductItemDto)) {
            if (confirmEnabled) {
                final Map params = this.mBottomStatContext.toParamsWith("r_from", "1");
                params.put("order_type", "1");
                ResourceUtil.showPurchaseWarningDialog(this.mContext, new Runnable() {
                    @Override
                    public final void run() {
                        if (ThemeFontDetailBottomBarHolder.this.mActivity != null) {
                            ThemeFontDetailBottomBarHolder.this.mActivity.finish();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public final void run() {
                        PayUtil.purchaseProduct(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mHandler, ThemeFontDetailBottomBarHolder.this.mApplyCallback, ThemeFontDetailBottomBarHolder.this.mApplyStatusCallback, params);
                    }
                }, params, true);
            }
            return;
        }
        if (payFlag == 3) {
            ProductCache.getInstance();
            if (ResourceUtil.isInTrial(this.mContext, localProductInfo)) {
                // payFlag 3 during a trial reports the download first, and only a successful
                // report converts the key. A failed report is just logged.
                HttpRequestHelper.reportDownload(AccountUtils.getToken(ThemeApp.appContext), publishProductItemDto.getMasterId(), 1, localProductInfo.appType,
                        new ResponseListener() {
                    @Override
                    public final void onSuccess(final Object result) {
                        final ResponseDto responseDto = (ResponseDto) result;
                        TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "doApply-uploadDownloadReport-finish, parameter=".concat(String.valueOf(responseDto)));
                        ThemeFontDetailBottomBarHolder.this.updateKeyInfoByPurchase(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo, fileMd5, packageName, false, payFlag);
                    }
                    
                    @Override
                    public final void onError(final int netState) {
                        TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "doApply-uploadDownloadReport-onFailed, netState=".concat(String.valueOf(netState)));
                    }
                });
                return;
            }
        }
        else if (payFlag == 4) {
            ProductCache.getInstance();
            if (ResourceUtil.isInTrial(this.mContext, localProductInfo)) {
                TSpaceLog.logMessage("convert trial Theme begin. setPayFlag, is a trial theme, but payFlag == PayConstants.PURCHASED_BY_INTEGRAL");
                // payFlag 4 during a trial converts right away with type 2.
                this.updateKeyInfo(this.mContext, this.mProductInfo, 2, fileMd5, packageName, false, payFlag);
                return;
            }
        }
        else if (payFlag == 1) {
            ProductCache.getInstance();
            // payFlag 1 during a trial converts with type 3, but only when the category is not 0.
            if (ResourceUtil.isInTrial(this.mContext, localProductInfo) && this.mProductInfo.resourceCategory != 0) {
                TSpaceLog.logMessage("convert trial Theme begin. setPayFlag, payFlag == PayConstants.FREE_PRODUCT, but it a trial status");
                this.updateKeyInfo(this.mContext, this.mProductInfo, 3, fileMd5, packageName, false, payFlag);
            }
        }
    }
    
    public final void refreshVipState() {
        // Redraws from the stored product and item after the VIP listener fires. Before the first
        // draw, or without an item, nothing is queued.
        if (this.mDataLoaded && this.mProductInfo != null && this.mPublishProduct != null) {
            VipUserManager.addListener(new VipUserCallback() {
                @Override
                public final void onUserLoaded(final VipUserDto vipUserDto) {
                    ThemeFontDetailBottomBarHolder.this.setProductInfo(ThemeFontDetailBottomBarHolder.this.mProductInfo, ThemeFontDetailBottomBarHolder.this.mSourceFrom, ThemeFontDetailBottomBarHolder.this.mPublishProduct);
                }
            }, this.mContext);
        }
    }
    
    public final boolean isLongTrial() {
        // Asks the bar whether the stored item has a long trial. The bar must exist.
        return this.mBottomBar.isTrialEnabled(this.mPublishProduct);
    }
    
    public final void release() {
        // Drops queued messages and both dispatcher subscriptions, so no late event draws on this
        // holder. Receivers are released separately by unregisterReceivers.
        this.mHandler.removeCallbacksAndMessages(null);
        DownloadStateDispatcher.getInstance().removeListener(this);
        ProductInfoDispatcher.getInstance().removeListener(this);
        this.mRequestCallback = null;
    }
    
    public final ProductDetailsInfo getProductInfo() {
        return this.mProductInfo;
    }
    
    /**
     * Handles the payment SDK result. A null response deletes the pending pay info, shows a
     * failure toast and reports 305. Code 1001 is handled as success. Any other code deletes the
     * pay info, reports 304 for 1004 and 305 otherwise, and shows a toast except for 10040.
     * Exceptions report a client exception with 305.
     */
    public final void onPayResult(final PayResponse response, final boolean noAccountPay, final PayInfo.Ciphertext ciphertext, final int requestCode) {
        try {
            if (response == null) {
                ResourceUtil.deletePayInfos(ciphertext, requestCode);
                ToastUtil2.showToast(this.mContext.getString(R.string.pay_failed));
                final Map<String, String> map = this.mBottomStatContext.toParamsWithTwo("reason", "PayResponse is null", "r_from", "1");
                map.put("pay_type", noAccountPay ? "2" : "1");
                StatisticsUtil2.reportDownloadDetailStat(this.mContext, "2023", "305", map, this.mProductInfo, 1);
                return;
            }
            if (response.mErrorCode == 1001) {
                final LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.mProductInfo.packageName);
                // If the cached copy is already downloaded (status 8 or higher), PaySuccessTask
                // converts its key. Otherwise the download is started below.
                if (localProductInfo != null && localProductInfo.downloadStatus >= 8) {
                    new PaySuccessTask(localProductInfo, ciphertext, noAccountPay).run();
                    return;
                }
                // For payment without an account, items with payFlag 3 stop here without a toast
                // or download. Other items refresh their stored pay info first.
                if (noAccountPay) {
                    if (this.mPublishProduct != null && this.mPublishProduct.getPayFlag() == 3) {
                        return;
                    }
                    PayUtils.updatePayInfoIfNeeded(this.mContext, this.mProductInfo.packageName, null, this.mProductInfo.appType, 1);
                }
                ToastUtil2.showToast(this.mContext.getString(R.string.pay_success));
                this.mProductInfo.purchaseStatus = 2;
                Map<String, String> map;
                if (this.mBottomStatContext != null) {
                    map = this.mBottomStatContext.toParams();
                }
                else {
                    map = new HashMap<>();
                }
                map.put("typeCode", "2");
                map.put("pay_type", noAccountPay ? "2" : "1");
                map.put("r_from", "1");
                StatisticsUtil2.reportDownloadDetailStat(this.mContext, "10007", "720", map, this.mProductInfo, 2);
                // When the params carry push_scene, the second report uses page_id 9003.
                if (!TextUtils.isEmpty(map.get("push_scene"))) {
                    map.put("page_id", "9003");
                }
                StatisticsUtil2.reportDownloadDetailStat(this.mContext, "2023", "303", map, this.mProductInfo, 1);
                // The bar shows PURCHASED_BY_COIN before the download starts. An accepted start
                // also sends the empty message 0.
                this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.PURCHASED_BY_COIN);
                final boolean started = DownloadStarter.doDownload(this.mContext, this.mProductInfo, this.mProductInfo.appType, null, this.mBottomStatContext.toParamsWith("r_from", "1"), new Runnable() {
                    @Override
                    public final void run() {
                        StatisticsUtil2.reportDetailDownloadStat(ThemeFontDetailBottomBarHolder.this.mContext, "10003", "7002", ThemeFontDetailBottomBarHolder.this.mBottomStatContext.toParamsWith("r_from", "1"), ThemeFontDetailBottomBarHolder.this.mProductInfo, 1);
                    }
                });
                if (this.mHandler != null && started) {
                    this.mHandler.sendEmptyMessage(0);
                }
                // When nothing is cached, a new LocalProductInfo is filled with type, masterId and
                // package for the buy-success notice and the bind dialog.
                final LocalProductInfo purchasedInfo = localProductInfo == null ? new LocalProductInfo() : localProductInfo;
                purchasedInfo.appType = this.mProductInfo.appType;
                purchasedInfo.masterId = this.mProductInfo.masterId;
                purchasedInfo.packageName = this.mProductInfo.packageName;
                DownloadManagerHelper.getInstance();
                DownloadManagerHelper.notifyBuySuccess(purchasedInfo);
                if (noAccountPay) {
                    TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "is going to show bind dialog");
                    BindResUtil.getInstance().showBindDialog(this.mContext, ciphertext, this.mProductInfo.appType, "1", this.mBottomStatContext, purchasedInfo);
                }
                return;
            }
            ResourceUtil.deletePayInfos(ciphertext, requestCode);
            final Map<String, String> map = this.mBottomStatContext.toParams();
            map.put("reason", String.valueOf(response.mErrorCode));
            map.put("remark", response.mMsg);
            map.put("pay_type", noAccountPay ? "2" : "1");
            map.put("r_from", "1");
            if (response.mErrorCode == 1004) {
                StatisticsUtil2.reportDownloadDetailStat(this.mContext, "2023", "304", map, this.mProductInfo, 1);
            }
            else {
                StatisticsUtil2.reportDownloadDetailStat(this.mContext, "2023", "305", map, this.mProductInfo, 1);
            }
            if (response.mErrorCode == 10040) {
                return;
            }
            final int mErrorCode = response.mErrorCode;
            final String mMsg = response.mMsg;
            String s;
            // Known error codes map to localized messages, and any other code shows the SDK's own
            // message. Prefixing with an empty string turns a null message into the text null
            // instead of failing.
            switch (mErrorCode) {
                case 1004:
                    s = "" + this.mContext.getString(R.string.pay_canceled);
                    break;
                case 1200:
                    s = "" + this.mContext.getString(R.string.sign_error);
                    break;
                case 1201:
                    s = "" + this.mContext.getString(R.string.invalidate_params);
                    break;
                case 5001:
                    s = "" + this.mContext.getString(R.string.system_error);
                    break;
                case 5002:
                    s = "" + this.mContext.getString(R.string.unenough_money);
                    break;
                case 5004:
                    s = "" + this.mContext.getString(R.string.user_not_exist);
                    break;
                case 5006:
                    s = "" + this.mContext.getString(R.string.order_repeat);
                    break;
                default:
                    s = "" + mMsg;
                    break;
            }
            ToastUtil2.showToast(s);
        }
        catch (Exception ex) {
            final Map map = this.mBottomStatContext != null ? this.mBottomStatContext.toParams() : new HashMap<>();
            map.put("reason", "client exception");
            map.put("pay_type", noAccountPay ? "2" : "1");
            StatisticsUtil2.reportDownloadDetailStat(this.mContext, "2023", "305", map, this.mProductInfo, 1);
            ex.printStackTrace();
        }
    }
    
    public final void setProductListener(final ProductChangeListener mProductListener) {
        this.mProductListener = mProductListener;
    }
    
    /**
     * Opens the DIY decoration page and passes package, product, price, source, currency and both
     * stat contexts as extras.
     */
    private void startDiyActivity(final int sourceFrom) {
        final Intent intent = new Intent(this.mContext, DiyDecorationActivity.class);
        intent.putExtra("key_diy_font_pkg_name", this.mProductInfo.packageName);
        intent.putExtra("product_info", this.mProductInfo);
        intent.putExtra("key_price", this.mPrice);
        intent.putExtra("key_source_from", sourceFrom);
        intent.putExtra("key_currency", this.mCurrency);
        intent.putExtra("page_stat_context", this.mPageStatContext);
        intent.putExtra("bottom_stat_context", this.mBottomStatContext);
        this.mContext.startActivity(intent);
    }
    
    /**
     * pay_flag and long_trial_status reach the applier through getParams. The source (getMode) is
     * 1, and applies are never silent (isEnabled).
     */
    private void doApply(final LocalProductInfo localProductInfo, final int payFlag, final int longTrialStatus) {
        ResourceUtil.apply(this.mContext, localProductInfo, new VipActionListener() {
            @Override
            public final void onApplyAsVip() {
                // A VIP apply leaves the single APPLY button.
                ThemeFontDetailBottomBarHolder.this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
            }
            
            @Override
            public final void onApplyAsNormal() {
                // The check reads the button state from before this apply, so it reports only when
                // APPLY was showing.
                if (ThemeFontDetailBottomBarHolder.this.mBottomBar != null && ThemeFontDetailBottomBarHolder.this.mBottomBar.getSingleStatus() == ThemeFontDetailBottomBar.ButtonState.APPLY) {
                    // The trial apply is reported with r_from 2.
                    final Map<String, String> trialMap = new HashMap<>();
                    trialMap.put("r_from", "2");
                    StatisticsUtil2.reportLocalProductStatDefault(ThemeFontDetailBottomBarHolder.this.mContext, "2022", "204", trialMap, localProductInfo);
                }
                // After a normal apply the bar switches to single mode, with apply on the left and
                // pay on the right.
                ThemeFontDetailBottomBarHolder.this.updateBottomBar(ThemeFontDetailBottomBar.BarMode.single);
            }
        }, new PageConfig() {
            @Override
            public final int getLayoutType() {
                return ThemeFontDetailBottomBarHolder.this.mSelectThemeFlags;
            }
            
            @Override
            public final Map<String, String> getHeaders() {
                final Map<String, String> map = ThemeFontDetailBottomBarHolder.this.mBottomStatContext.toParamsWith("r_from", "1");
                // is_vip_user is 1 for a VIP and 2 for anyone else, including an unknown status.
                map.put("is_vip_user", VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP ? "1" : "2");
                return map;
            }
            
            @Override
            public final void reset() {
                // The applier's reset hook is where the apply statistics are reported.
                ThemeFontDetailBottomBarHolder.this.reportApplyStat(localProductInfo);
            }
            
            @Override
            public final Map<String, Object> getParams() {
                final Map<String, Object> map = new HashMap<>();
                map.put("pay_flag", payFlag);
                map.put("long_trial_status", longTrialStatus);
                return map;
            }
            
            @Override
            public final int getMode() {
                return 1;
            }
            
            @Override
            public final boolean isEnabled() {
                return false;
            }
        });
    }
    
    public final void setCurrency(final String mCurrency) {
        this.mCurrency = mCurrency;
    }
    
    public final ThemeFontDetailBottomBar getBottomBar() {
        return this.mBottomBar;
    }
    
    /**
     * Run when the page comes back. If a manual install was recorded, it reports whether the
     * package arrived (1) or not (2) and clears the name. A flagged product is then applied once
     * and the flag cleared.
     */
    public final void checkPendingApply() {
        if (!TextUtils.isEmpty(this.mInstallingPackage)) {
            if (this.mPendingApply) {
                StatisticsUtil2.reportPluginErrorSimple(ThemeApp.appContext, this.mInstallingPackage, "1", "0");
            }
            else {
                StatisticsUtil2.reportPluginErrorSimple(this.mContext, this.mInstallingPackage, "2", "0");
            }
            this.mInstallingPackage = null;
        }
        if (this.mProductInfo != null && this.mPendingApply) {
            this.mPendingApply = false;
            this.applyProduct(this.mProductInfo);
        }
    }
    
    public final void unregisterReceivers() {
        // Context.unregisterReceiver throws for a receiver that is not registered. The catch logs
        // it, and the local receiver, which comes second, is then not unregistered.
        try {
            this.mContext.unregisterReceiver(this.mPackageReceiver);
            LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mInstallReceiver);
        }
        catch (Exception ex) {
            TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "" + ex.getMessage());
        }
    }
    
    public final void registerReceivers() {
        final IntentFilter installFilter = new IntentFilter();
        installFilter.addAction("com.oppo.installing.manual");
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mInstallReceiver, installFilter);
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        // Package broadcasts carry a package: data URI, so the filter needs that scheme to match
        // them.
        packageFilter.addDataScheme("package");
        this.mContext.registerReceiver(this.mPackageReceiver, packageFilter);
    }
    
    /**
     * Acts on the current download of this masterId. Status 2 or 1 pauses (7004), 4 resumes
     * (7025), 16 restarts (7003), and any other status is only logged. With no download task, a
     * new download starts with request 2.
     */
    private void doProgressBarAction() {
        if (!NetworkUtil2.isNetworkAvailable(this.mContext)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }
        final DownloadTaskInfo downloadTaskInfo = DownloadManagerHelper.getDownloadInfo(String.valueOf(this.mProductInfo.masterId));
        if (downloadTaskInfo != null) {
            if (downloadTaskInfo.status != 2 && downloadTaskInfo.status != 1) {
                if (downloadTaskInfo.status == 4) {
                    DownloadStarter.resumeDownload(this.mContext, String.valueOf(this.mProductInfo.masterId));
                    StatisticsUtil2.reportDetailDownloadStat(this.mContext, "10003", "7025", this.mBottomStatContext.toParamsWith("r_from", "1"), this.mProductInfo, 1);
                    return;
                }
                if (downloadTaskInfo.status == 16) {
                    DownloadStarter.restartDownload(this.mContext, String.valueOf(this.mProductInfo.masterId));
                    StatisticsUtil2.reportDetailDownloadStat(this.mContext, "10003", "7003", this.mBottomStatContext.toParamsWith("r_from", "1"), this.mProductInfo, 1);
                    return;
                }
                TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "doProgressBarAction, the operation is ignored! downloadInfo = ".concat(String.valueOf(downloadTaskInfo)));
                return;
            }
            DownloadManagerHelper.DownloadActionDispatcher.sendPauseAction(String.valueOf(this.mProductInfo.masterId));
            StatisticsUtil2.reportDetailDownloadStat(this.mContext, "10003", "7004", this.mBottomStatContext.toParamsWith("r_from", "1"), this.mProductInfo, 1);
            return;
        }
        this.downloadProduct(this.mProductInfo, this.mPrice, 2);
    }
    
    /**
     * Deletes the cached local file only for download statuses 1, 2, 4, 16, 128 and 512. Other
     * statuses, an empty path or a missing cache entry keep the file. A failed delete is logged.
     */
    private static void lookupAndDeleteDownloadFile(final String masterId) {
        final LocalProductInfo localProductInfo = ProductCache.getInstance().get(masterId);
        if (localProductInfo != null) {
            final int downloadStatus = localProductInfo.downloadStatus;
            final String path = localProductInfo.localPath;
            if (downloadStatus != 4 && downloadStatus != 16 && downloadStatus != 128 && downloadStatus != 512) {
                switch (downloadStatus) {
                    case 1:
                    case 2:
                        break;
                    default:
                        return;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                final File file = new File(path);
                if (file.exists() && !file.delete()) {
                    TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "lookupAndDeleteDownloadFile, DOWNLOAD_STATUS_INSTALL, file.delete fails");
                }
            }
        }
    }
    
    /**
     * Starts paying. A price under 1.0E-5 only shows a toast. Category 1 opens the VIP purchase
     * with page, r_from and from_page params. Otherwise it reports 979 and starts payment.
     * pay_type is 2 when payment without an account is supported and there is no token.
     */
    private void doCoinAction() {
        if (this.mPrice < 1.0E-5) {
            ToastUtil2.showToastResource(R.string.trial_net_disable_tip_text);
            return;
        }
        if (this.mProductInfo.resourceCategory == 1) {
            final Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("page_id", this.mPageStatContext.pageInfo.pageName);
            hashMap.put("r_from", "1");
            hashMap.put("from_page", "2");
            VipManager.getInstance().startPurchase(this.mContext, this.mProductInfo, hashMap);
            return;
        }
        final Map params = this.mBottomStatContext != null ? this.mBottomStatContext.toParams() : new HashMap<>();
        params.put("r_from", "1");
        params.put("pay_type",
                PayUtils.isNoAccountPaySupported(this.mContext) && TextUtils.isEmpty(AccountUtils.getToken(this.mContext)) ? "2"
                : "1");
        if (!TextUtils.isEmpty((CharSequence)params.get("push_scene"))) {
            params.put("page_id", "9003");
        }
        StatisticsUtil2.reportDownloadDetailStat(ThemeApp.appContext, "2023", "979", params, this.mProductInfo, 1);
        PayUtil.purchaseProduct(this.mContext, this.mProductInfo, this.mHandler, this.mApplyCallback, this.mApplyStatusCallback, this.mBottomStatContext.toParamsWith("r_from", "1"));
    }
    
    /**
     * Downloads the newer version. It needs a network, and the cached copy must exist for statuses
     * 4 and 5. A copy in trial sets purchaseStatus 1. A copy not in status 3 needs login outside
     * the oversea build. Event 7013 is reported before the download starts.
     */
    private void doUpgrade() {
        if (!NetworkUtil2.isNetworkAvailable(this.mContext)) {
            ToastUtil2.showToastResource(R.string.has_no_network);
            return;
        }
        final LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.mProductInfo.packageName);
        ProductCache.getInstance();
        if (ResourceUtil.isInTrial(this.mContext, localProductInfo)) {
            this.mProductInfo.purchaseStatus = 1;
        }
        if (localProductInfo != null && localProductInfo.purchaseStatus != 3 && !AccountUtils.isLogin(this.mContext) && !AppUtil.isOversea()) {
            AccountUtils.requestLogin(this.mContext, this.mRequestCallback, true, "12");
            return;
        }
        // Statuses 5 and 4 rebuild the local path as themes dir, masterId, underscore, cleaned
        // name and .theme, for example masterId 42 giving 42_ plus the cleaned name plus .theme.
        // Cache and product both get the path.
        if (this.mProductInfo.purchaseStatus == 5 || this.mProductInfo.purchaseStatus == 4) {
            final String path = localProductInfo.localPath = ThemePaths.getThemesDir() + this.mProductInfo.masterId + "_"
                    + HttpDownloadHelper.removeSpecialChars(this.mProductInfo.name) + ".theme";
            ProductCache.getInstance().replace(String.valueOf(localProductInfo.masterId), localProductInfo);
            this.mProductInfo.localPath = path;
        }
        StatisticsUtil2.reportDetailDownloadStat(this.mContext, "10003", "7013", this.mBottomStatContext.toParamsWith("r_from", "1"), this.mProductInfo, 1);
        DownloadStarter.startDownload(this.mContext, this.mProductInfo, this.mProductInfo.appType, null, this.mBottomStatContext.toParamsWith("r_from", "1"));
    }
    
    /**
     * Offers three choices for APPLY_UPGRADE: item 0 upgrades, 1 applies the current copy and 2
     * dismisses. The dialog is skipped when the bar's context is not an Activity or that activity
     * is closing.
     */
    private void showUpgradeChoiceDialog() {
        if (this.mBottomBar != null && this.mProductInfo != null) {
            final ThemeFontDetailBottomBar bottomBar = this.mBottomBar;
            final DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialogInterface, final int which) {
                    if (which == 0) {
                        ThemeFontDetailBottomBarHolder.this.doUpgrade();
                        return;
                    }
                    if (which == 1) {
                        ThemeFontDetailBottomBarHolder.this.applyProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo);
                        return;
                    }
                    if (which == 2 && dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
            };
            final Context context = bottomBar.getContext();
            if (context != null && context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                final ColorSystemUpdateDialog dialog = new ColorSystemUpdateDialog.Builder(context,
                        R.style.Theme_ColorSupport_Dialog_Alert).setTitle(R.string.dialog_title_upgrade_tip1)
                        .setItems(R.array.dialog_upgrade_tip_style_in_detail_page, itemListener).setCancelable(true).create();
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }
    
    private void openUserInfoSettings() {
        // When no activity handles the settings action, the unsupported toast is shown.
        try {
            final Intent intent = new Intent("com.oppo.settings.action.userinfo");
            this.mContext.startActivity(intent);
        }
        catch (Exception ex) {
            ToastUtil2.showToast(this.mContext.getString(R.string.lock_setting_unsupport));
        }
    }
    
    /**
     * Same purchased path as updateKeyInfo with type 2 and null md5 and package, for themes and
     * fonts only. markPurchased is always true here. The in-memory and cached updates need
     * mProductInfo, but APPLY and the trial cancel run without it.
     */
    private void updateKeyInfoAfterPay(final Context context, final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo.appType == 0 || productDetailsInfo.appType == 4) {
            final boolean markPurchased = true;
            PayUtil.updateKeyInfo(context, productDetailsInfo, 2, null, null, new UpdateKeyInfoTask.ResultCallback() {
                @Override
                public final void onResult(final int result) {
                    TSpaceLog.logDebug(ThemeFontDetailBottomBarHolder.TAG, "updateKeyInfo, info.masterId = " + productDetailsInfo.masterId + ", info.packageName = " + productDetailsInfo.packageName + ", result =" + result + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
                    if (result == 0) {
                        if (markPurchased) {
                            if (ThemeFontDetailBottomBarHolder.this.mProductInfo != null) {
                                ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus = 2;
                                final LocalProductInfo product = ProductCache.getInstance().getProduct(ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName);
                                product.purchaseStatus = 2;
                                ProductCache.getInstance().replace(String.valueOf(product.masterId), product);
                                DataLoadServiceHelper.sendMessage(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, 5);
                            }
                            ThemeFontDetailBottomBarHolder.this.setBottomStatus(ThemeFontDetailBottomBar.ButtonState.APPLY);
                            if (TrialUtils.isCurrentlyApplied(ThemeFontDetailBottomBarHolder.this.mContext, productDetailsInfo)) {
                                TrialAlarmManager.getInstance().cancelTrial(ThemeFontDetailBottomBarHolder.this.mContext, productDetailsInfo.appType);
                                return;
                            }
                        }
                    }
                    else {
                        ToastUtil2.showToast(ThemeFontDetailBottomBarHolder.this.mContext.getResources().getString(getKeyConvertErrorRes(productDetailsInfo.appType), Integer.valueOf(result)));
                    }
                }
            });
        }
    }
    
    /**
     * Picks the apply event: 204 for products that need purchase, and for themes 207 when the
     * selection is 15 and 206 otherwise. Other cases report nothing. page_id 9003 is added only
     * for 204 with push_scene.
     */
    private void reportApplyStat(final LocalProductInfo localProductInfo) {
        final Map<String, String> map = this.mBottomStatContext.toParamsWith("r_from", "1");
        String s = "";
        if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo)) {
            s = "204";
        }
        else if (localProductInfo.appType == 0) {
            map.put("theme_split", String.valueOf(this.mSelectThemeFlags));
            if (this.mSelectThemeFlags == 15) {
                s = "207";
            }
            else {
                s = "206";
            }
        }
        if (!TextUtils.isEmpty(s)) {
            if (ResourceUtil.isNeedPurchase(localProductInfo.purchaseStatus, localProductInfo) && !TextUtils.isEmpty(map.get("push_scene"))) {
                map.put("page_id", "9003");
            }
            StatisticsUtil2.reportProductDetailStatDefault(this.mContext, "2022", s, map, this.mProductInfo);
        }
    }
    
    private static int getKeyConvertErrorRes(final int appType) {
        // Conversion error string for themes (0) or fonts (4), and -1 for any other type.
        return appType == 0 ? R.string.theme_trial_key_convert_error : appType == 4 ? R.string.font_trial_key_convert_error : -1;
    }
    
    /**
     * Success steps for a product already downloaded when payment finished. onPayResult calls run
     * directly, so the steps run on the caller's thread. It holds the cached copy, the cipher text
     * and whether payment had no account.
     */
    private final class PaySuccessTask implements Runnable {
        private LocalProductInfo mLocalInfo;
        private PayInfo.Ciphertext mCiphertext;
        private boolean mNoAccountPay;
        
        private PaySuccessTask(final LocalProductInfo localInfo, final PayInfo.Ciphertext ciphertext, final boolean noAccountPay) {
            this.mLocalInfo = localInfo;
            this.mCiphertext = ciphertext;
            this.mNoAccountPay = noAccountPay;
        }
        
        @Override
        public final void run() {
            // Payment without an account stops early for items with payFlag 3. Other items refresh
            // their pay info before the toast.
            if (this.mNoAccountPay) {
                if (ThemeFontDetailBottomBarHolder.this.mPublishProduct != null && ThemeFontDetailBottomBarHolder.this.mPublishProduct.getPayFlag() == 3) {
                    return;
                }
                PayUtils.updatePayInfoIfNeeded(ThemeFontDetailBottomBarHolder.this.mContext, ThemeFontDetailBottomBarHolder.this.mProductInfo.packageName, null, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, 1);
            }
            ToastUtil2.showToast(ThemeFontDetailBottomBarHolder.this.mContext.getString(R.string.pay_success));
            ThemeFontDetailBottomBarHolder.this.mProductInfo.purchaseStatus = 2;
            Map<String, String> map;
            if (ThemeFontDetailBottomBarHolder.this.mBottomStatContext != null) {
                map = ThemeFontDetailBottomBarHolder.this.mBottomStatContext.toParams();
            }
            else {
                map = new HashMap<>();
            }
            // typeCode 3 marks this path. The not-yet-downloaded path in onPayResult sends 2.
            map.put("typeCode", "3");
            map.put("pay_type", this.mNoAccountPay ? "2" : "1");
            map.put("r_from", "1");
            StatisticsUtil2.reportDownloadDetailStat(ThemeFontDetailBottomBarHolder.this.mContext, "10007", "720", map, ThemeFontDetailBottomBarHolder.this.mProductInfo, 2);
            if (!TextUtils.isEmpty(map.get("push_scene"))) {
                map.put("page_id", "9003");
            }
            StatisticsUtil2.reportDownloadDetailStat(ThemeFontDetailBottomBarHolder.this.mContext, "2023", "303", map, ThemeFontDetailBottomBarHolder.this.mProductInfo, 1);
            // The copy gets the paid price, has its key converted as purchased, and is handed to
            // the listener and the buy-success notice. A bind dialog follows when paid without an
            // account, and event 306 closes the sequence.
            this.mLocalInfo.price = ThemeFontDetailBottomBarHolder.this.mPrice;
            TSpaceLog.logMessage("updateKeyInfo begin. pay success");
            ThemeFontDetailBottomBarHolder.this.updateKeyInfoAfterPay(ThemeFontDetailBottomBarHolder.this.mContext, this.mLocalInfo);
            if (ThemeFontDetailBottomBarHolder.this.mProductListener != null) {
                ThemeFontDetailBottomBarHolder.this.mProductListener.onProductPurchased(this.mLocalInfo);
            }
            DownloadManagerHelper.getInstance();
            DownloadManagerHelper.notifyBuySuccess(this.mLocalInfo);
            if (this.mNoAccountPay) {
                TSpaceLog.logToFile(ThemeFontDetailBottomBarHolder.TAG, "is going to show bind dialog");
                BindResUtil.getInstance().showBindDialog(ThemeFontDetailBottomBarHolder.this.mContext, this.mCiphertext, ThemeFontDetailBottomBarHolder.this.mProductInfo.appType, "1", ThemeFontDetailBottomBarHolder.this.mBottomStatContext, this.mLocalInfo);
            }
            StatisticsUtil2.reportLocalProductStatDefault(ThemeFontDetailBottomBarHolder.this.mContext, "2023", "306", map, this.mLocalInfo);
        }
    }
    
    /**
     * Told with the cached copy after a product that was already downloaded has been paid for.
     */
    public interface ProductChangeListener {
        void onProductPurchased(LocalProductInfo localProductInfo);
    }
}
