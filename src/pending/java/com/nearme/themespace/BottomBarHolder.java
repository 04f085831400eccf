/*
 * Drives the bottom action bar of a resource detail page. It picks which button pair to show from
 * the product's local download, purchase, trial and VIP state, and turns button clicks into
 * download, purchase, apply, install-retry or VIP-page actions. Pairs are never drawn directly:
 * showButtons, showDualButtons and setProgressBar publish them into a DetailStatusViewModel keyed
 * by master id, and the observer registered in initViewModel forwards the entry for this holder's
 * master id to DetailPageBottomBar. Download and install events reach handleMessage on the main
 * looper through statusListener. A product must be bound (bindProductInfo, bindWithCard or
 * initData) before buttons are built, and unregisterListeners undoes the listener registration
 * done while refreshing product state.
 */
package com.nearme.themespace;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.action.ActionSource;
import com.nearme.themespace.activities.DiyDecorationActivity;
import com.nearme.themespace.activities.RingDetailActivity;
import com.nearme.themespace.activities.VideoDetailActivity;
import com.nearme.themespace.apply.LockScreenApplier;
import com.nearme.themespace.buttonstatus.viewmodel.DetailStatusViewModel;
import com.nearme.themespace.cards.base.CardDetail;
import com.nearme.themespace.cards.base.CardStatusHelper;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.detail.ui.activity.FontDetailActivity;
import com.nearme.themespace.detail.ui.fragment.BaseDetailChildFragment;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.download.manager.DownloadEventManager;
import com.nearme.themespace.download.manager.DownloadListenerManager;
import com.nearme.themespace.download.model.DownloadInfoData;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.pay.AppVersionHelper;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.resourcemanager.apply.ApplyStateUtil;
import com.nearme.themespace.ring.RingPageCallback;
import com.nearme.themespace.ring.VideoPageHolder;
import com.nearme.themespace.services.DataLoadServiceHelper;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.trial.TrialManager;
import com.nearme.themespace.ui.DetailPageBottomBar;
import com.nearme.themespace.ui.ThemeAlertDialog;
import com.nearme.themespace.ui.ThemeFontContent;
import com.nearme.themespace.ui.VideoRingPageHolder;
import com.nearme.themespace.util.BindResUtil;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.DeviceUtil2;
import com.nearme.themespace.util.FileUtil;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ThemeFontDetailColorManager;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.WindowTypeUtil;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.vip.VipCallback;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.util.VipUtil;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;
import com.oppo.cdo.theme.domain.dto.response.ResponseDto;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：底部栏的按钮切换显示等逻辑<br>
 */

public class BottomBarHolder implements MainHandler.HandlerCallback {
    static String TAG = "BottomBarHolder";
    /**
     * Main-looper handler whose callback is this holder. It is handed to statusListener, PayUtil
     * and the lock-screen applier, so anything they post lands in handleMessage on the UI thread.
     * unregisterListeners empties its queue.
     */
    protected final MainHandler handler = new MainHandler(this, Looper.getMainLooper());
    public Context context;
    public DetailPageBottomBar bottomBar; // 底部栏
    /**
     * Set only by the constructor that wraps an existing bar; the other constructors leave it at
     * 0.
     */
    protected int modeFlags = 0;
    /**
     * Entry source of the detail page. refreshProductState switches on it: 0 and 1 inspect the
     * local copy, 2 shows owned-resource buttons, 3 always shows action 4099, and any other value
     * leaves the bar unchanged.
     */
    protected int sourceFrom;//启动详情来源
    protected StatContext pageStatContext = new StatContext();
    public StatContext bottomStatContext = new StatContext();
    public RingPageCallback ringCallback;
    protected VideoPageHolder.SWITCH_STATE switchState;
    /**
     * Effective price for the current user, with -1 meaning no positive price is known. Every
     * price check in this class treats values at or below 0.00001 as free.
     */
    protected double price = -1.0;
    protected PublishProductItemDto publishProductItem;
    protected ProductDetailsInfo productDetailsInfo;
    /**
     * 产品数据是否已加载完成
     */
    protected boolean productLoaded = false;
    protected WeakReference<Fragment> fragmentRef;
    protected FragmentActivity activity;
    protected Fragment fragment;
    private ThemeAlertDialog dialog;
    private String currency = "";
    // 全部
    private int selectThemeFlags = 15;
    /**
     * Last published pair whose left action was 4099, 4097 or 4110. restoreStatus rebuilds the bar
     * from it after a download or install failure.
     */
    private com.nearme.themespace.buttonstatus.ButtonPair lastButtonsState;
    /**
     * Master id captured in initData, or 0 if initData was never called. On a VideoDetailActivity,
     * status updates for any other master id are dropped both when publishing and inside the
     * observer.
     */
    private long currentMasterId;
    private com.nearme.themespace.buttonstatus.DownloadStatusListener statusListener;
    private DetailStatusViewModel statusViewModel;
    /**
     * Key-info callback passed to every PayUtil purchase started here; it forwards all arguments
     * unchanged to handlePaymentResult.
     */
    private PayUtil.KeyInfoCallback payCallback = (context, info, payFlag, fileMd5, packageName, isBindPayment, purchaseStatus) -> handlePaymentResult(context, info, payFlag, fileMd5, packageName, isBindPayment, purchaseStatus);
    /**
     * Stores the order number reported during a purchase into payToken. initData replaces this
     * with the caller's callback, after which getPayToken no longer changes through this path.
     */
    private PayUtil.OrderNumberCallback payTokenCallback = token -> payToken = token;
    private String payToken;
    private boolean pending = false;
    /**
     * Notified by PaySuccessTask with the local record once a payment succeeds for a resource that
     * was already downloaded.
     */
    private ProductInfoListener paySuccessCallback;
    /**
     * Kept from bindWithCard so that reloadProductWithVip and showButtons on a RingDetailActivity
     * can rebind the card-driven bar.
     */
    private CardDetail cardDetail;


    /**
     * Creates its own bar at full width and viewHeight dp, pinned to the bottom of parentView.
     * With a null parentView it returns before any field is set, so the holder then has no bar,
     * context, listener or view model. Without a fragment, the view model is scoped to the context
     * only when that context is a FragmentActivity.
     */
    public BottomBarHolder(ViewGroup parentView, StatContext pageStatContext, StatContext bottomStatContext, int viewHeight) {
        if (parentView == null) return;
        bottomBar = new DetailPageBottomBar(parentView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx((double) viewHeight));
        params.gravity = Gravity.BOTTOM;
        parentView.addView(bottomBar, params);
        initViewModel(parentView.getContext(), bottomStatContext, pageStatContext, null);
    }

    /**
     * Like the first constructor, but with a fixed 60 dp bar and a weak reference to the fragment.
     * The view model is scoped to the fragment, and the fragment is also the lifecycle owner for
     * the observer and for login checks.
     */
    public BottomBarHolder(Fragment fragment, ViewGroup parentView, StatContext pageStatContext, StatContext bottomStatContext) {
        if (parentView == null) return;
        this.fragmentRef = new WeakReference<>(fragment);
        bottomBar = new DetailPageBottomBar(parentView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(60.0));
        params.gravity = Gravity.BOTTOM;
        parentView.addView(bottomBar, params);
        initViewModel(parentView.getContext(), bottomStatContext, pageStatContext, fragment);
    }

    /**
     * Wraps a bar that already exists instead of adding one. The stat contexts come bottom-first
     * here, the reverse of the other two constructors. A null view returns before anything is
     * initialized.
     */
    public BottomBarHolder(Fragment fragment, DetailPageBottomBar view, StatContext bottomStatContext, StatContext pageStatContext, int modeFlags) {
        if (view == null) return;
        this.fragmentRef = new WeakReference<>(fragment);
        this.bottomBar = view;
        this.modeFlags = modeFlags;
        initViewModel(this.bottomBar.getContext(), bottomStatContext, pageStatContext, fragment);
    }

    /**
     * Order matters: context and activity must be set before setStatContexts and before the
     * observer, because the observer reads activity and getMasterId. statusListener is created
     * here with the handler, so download events can arrive as soon as refreshProductState
     * registers it.
     */
    private void initViewModel(Context context, StatContext bottomContext, StatContext pageContext, Fragment fragment) {
        this.fragment = fragment;
        this.context = context;
        statusListener = new com.nearme.themespace.buttonstatus.DownloadStatusListener(handler);
        // activity stays null for a plain Context. The VideoDetailActivity filters then never
        // match, and getLifecycleOwner may return null when there is no fragment either.
        if (this.context instanceof FragmentActivity) {
            activity = (FragmentActivity) this.context;
        }
        setStatContexts(pageContext, bottomContext);
        // The live data carries a map from master id to button pair. Each holder applies only the
        // entry for its own getMasterId, so holders sharing one view model through the same owner
        // do not overwrite each other's bar.
        Observer observer = new Observer() {
            @Override
            public void onChanged(Object value) {
                HashMap map = (HashMap) value;
                Long masterId = getMasterId();
                LogUtil2.info(TAG, "masterId:" + masterId);
                if (map != null && map.get(masterId) != null) {
                    // 视频详情页只响应当前资源的按钮状态
                    if (activity instanceof VideoDetailActivity && currentMasterId != masterId.longValue()) {
                        LogUtil2.warn(TAG, "onChanged fail, mCurrentMasterId = " + currentMasterId + ", masterId = " + masterId);
                        return;
                    }
                    LogUtil2.info(TAG, "masterId:" + masterId + "; viewModel" + map.get(masterId));
                    setButtonPair((com.nearme.themespace.buttonstatus.ButtonPair) map.get(masterId));
                }
            }
        };
        // A fragment takes priority as both the view-model scope and the lifecycle owner. If
        // neither a fragment nor a FragmentActivity is available, statusViewModel stays null and
        // only a warning is logged.
        if (fragment != null) {
            statusViewModel = ViewModelProviders.of(fragment).get(DetailStatusViewModel.class);
            statusViewModel.getStatusLiveData().observe(fragment, observer);
            return;
        }
        if (activity != null) {
            statusViewModel = ViewModelProviders.of(activity).get(DetailStatusViewModel.class);
            statusViewModel.getStatusLiveData().observe(activity, observer);
            return;
        }
        LogUtil2.warn(TAG, " lack of view model");
    }

    /**
     * Prefers the client detail info, then the server DTO, and returns -1 when neither is bound.
     * This value keys every entry written to and read from the status view model.
     */
    protected final long getMasterId() {
        if (productDetailsInfo != null) {
            return productDetailsInfo.getMasterId();
        } else {
            if (publishProductItem != null) {
                return publishProductItem.getMasterId();
            }
        }
        return -1;
    }

    /**
     * 获取Page界面的状态监听器,让其他非Holder类调用.
     */
    public final com.nearme.themespace.buttonstatus.DownloadStatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Mirrors a local record's download state straight into the bar, after hiding the video page's
     * favourite control. Status 32 shows action 4109 with the default status 2457; any other
     * status becomes a progress button. Example: currentSize 30 of fileSize 120 gives 25.
     */
    public final void bindLocalProductInfo(LocalProductInfo localProductInfo) {
        if (localProductInfo == null) {
            return;
        }
        setVideoPageVisibility(View.GONE);
        if (localProductInfo.downloadStatus == 32) {
            showStateForAction(4109);
            return;
        }

        setProgressBar(calcProgress(localProductInfo.currentSize, localProductInfo.fileSize),
                localProductInfo.downloadStatus);
    }

    /**
     * Hands the color manager to the bar; when either the bar or the manager is missing, it only
     * logs a warning.
     */
    public final void registerColorObserver(ThemeFontDetailColorManager manager) {

        if (bottomBar != null && manager != null) {
            bottomBar.setColorManager(manager);
        } else {
            LogUtil2.warn(TAG, "registerColorObserver fail");
        }

    }

    /**
     * Reads the action of the bar's current left button and asks ButtonStatusHelper whether that
     * action counts as a VIP action for the bound DTO. Returns false when the bar has no left
     * button.
     */
    public final boolean canApplyCurrent() {
        com.nearme.themespace.buttonstatus.ButtonPair buttons = bottomBar.getButtons();
        if (buttons != null && buttons.left != null) {
            return com.nearme.themespace.buttonstatus.ButtonStatusHelper.isVipAction(buttons.left.getStatus(), publishProductItem);
        }
        return false;
    }

    /**
     * 获取订单号
     *
     * @return 订单号
     */
    public final String getPayToken() {
        return payToken;
    }

    /**
     * When isStateChanged is true, rebuilds click listeners for the current left and optional
     * right buttons with status 2457 and passes them to the bar along with the selection mask. The
     * stored mask falls back to 15 whenever the selection equals the initial flags. For example,
     * select 3 with init 3 stores 15, while select 3 with init 15 stores 3.
     */
    public final void updateUseButtonState(int selectThemeFlags, int initThemeFlags, boolean isStateChanged) {
        com.nearme.stat.StatLogger.log(TAG, "selectFlags = " + selectThemeFlags + ",initFlags = " + initThemeFlags + ",refresh = " + isStateChanged);
        if (isStateChanged && bottomBar != null) {
            com.nearme.themespace.buttonstatus.ButtonPair buttons = bottomBar.getButtons();
            com.nearme.themespace.buttonstatus.action.ButtonAction left = buttons.left;
            View.OnClickListener leftClick;
            View.OnClickListener rightClick;
            if (buttons.right == null) {
                leftClick = createClickListener(left.getStatus(), 2457);
                rightClick = null;
            } else {
                com.nearme.themespace.buttonstatus.action.ButtonAction right = buttons.right;
                leftClick = createClickListener(left.getStatus(), 2457);
                rightClick = createClickListener(right.getStatus(), 2457);
            }
            bottomBar.setButtonClickListeners(selectThemeFlags, leftClick, rightClick);

        }

        if (selectThemeFlags == initThemeFlags) {
            this.selectThemeFlags = 15;
        } else {
            this.selectThemeFlags = selectThemeFlags;
        }
        LogUtil2.info(TAG, "updateUseBtnStateWhenApplyTheme, mSelectThemeFlags = "
                + this.selectThemeFlags + ", initFlags = " + initThemeFlags);
    }

    /**
     * 设置统计Context.
     *
     * @param statContext   用于统计
     * @param bottomContext 用于PageBottomBar
     */
    private void setStatContexts(StatContext statContext, StatContext bottomContext) {
        // A null argument keeps the StatContext created at field initialization, so passing null
        // never clears a context.
        pageStatContext = null == statContext ? pageStatContext : statContext;
        bottomStatContext = null == bottomContext ? bottomStatContext : bottomContext;
    }

    /**
     * 请求产品详情后发起购买
     */
    public final void checkProductDetail(final ProductDetailsInfo productDetailsInfo, Map<String, String> statMap) {
        // Fetches the latest server detail before buying. Event 978 is reported with status 1
        // before the request, 2 when a product comes back, and 3 on a null response, a missing
        // product or a network failure. Processing continues only when the returned master id
        // equals the requested one. A null argument does nothing.
        if (null == productDetailsInfo) {
            return;
        }

        Map<String, String> statisticMap;
        // Without a caller map, the stat map is built from bottomStatContext with r_from 1, or
        // left empty when there is no bottom context.
        if (statMap == null) {
            statisticMap = bottomStatContext != null ? bottomStatContext.map("r_from", "1") : new HashMap<>();
        } else {
            statisticMap = statMap;
        }

        // 立即购买
        StatUtil.reportEvent("2023", "979", statisticMap, productDetailsInfo);
        // 立即购买-资源详情请求
        reportDetailStatus(productDetailsInfo, "1");

        // The request is tagged with the context only when the context implements TransactionTag;
        // otherwise null is passed as the tag.
        new NetRequest(context).requestProductDetail(context instanceof TransactionTag ? (TransactionTag) context : null,
                productDetailsInfo.getMasterId(),
                AccountManager.getInstance().getUserToken(), productDetailsInfo.getModuleId(),
                productDetailsInfo.getPosition(), productDetailsInfo.appType, new NetCallback() {
                    @Override
                    public void onSuccess(Object parameter) {
                        ProductDetailResponseDto dto = (ProductDetailResponseDto) parameter;

                        if (null == dto) {
                            reportDetailStatus(productDetailsInfo, "3");
                            return;
                        }

                        PublishProductItemDto publishProductItemDto = dto.getProduct();
                        if (publishProductItemDto != null) {
                            reportDetailStatus(productDetailsInfo, "2");
                        } else {
                            reportDetailStatus(productDetailsInfo, "3");
                        }
                        if (publishProductItemDto != null
                                && publishProductItemDto.getMasterId() == productDetailsInfo.masterId) {
                            // Fills the holder's product only when none was bound yet, so a page
                            // that already has a product keeps its own object and only the
                            // argument is used below.
                            if (BottomBarHolder.this.productDetailsInfo == null) {
                                BottomBarHolder.this.productDetailsInfo = ProductDetailsInfo
                                        .getProductDetailsInfo(publishProductItemDto);
                                statusListener.setProductDetailsInfo(BottomBarHolder.this.productDetailsInfo);
                            }
                            // payFlag 3 opens the external app detail page but does not return, so
                            // the price branch below still runs afterwards.
                            if (publishProductItemDto.getPayFlag() == 3) {
                                AppVersionHelper.openDetailPage(BottomBarHolder.this.context, BottomBarHolder.this
                                        .productDetailsInfo.packageName, null, BottomBarHolder.this.productDetailsInfo.appType, 1);
                            }
                            // 价格小于0的是限免产品
                            if (publishProductItemDto.getPrice() < 1e-05) {
                                // Any price up to 1e-05 skips the payment flow. The product is
                                // marked purchased (2), and handlePaymentResult runs with state 2
                                // and purchase status 1 as if a payment had completed, using the
                                // DTO's file md5 and package name.
                                BottomBarHolder.this.productDetailsInfo.purchaseStatus = 2;
                                LogUtil2.warn("updateKeyInfo begin. this theme's price < 0, is a limited free theme. productId = "
                                        + productDetailsInfo.packageName);
                                handlePaymentResult(context, productDetailsInfo, 2,
                                        publishProductItemDto.getFileMd5(), publishProductItemDto.getPackageName(), false, 1);
                            } else {
                                // Purchase results come back asynchronously through payCallback
                                // for key info and payTokenCallback for the order number; the
                                // main-looper handler is passed along too.
                                PayUtil.purchaseProduct(context, BottomBarHolder.this.productDetailsInfo, handler, payCallback, payTokenCallback, bottomStatContext.map("r_from", "1"));
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode) {
                        reportDetailStatus(productDetailsInfo, "3");
                        ToastUtil2.show(context.getString(R.string.trial_net_error_notice));
                    }
                });
    }

    private void reportDetailStatus(ProductDetailsInfo productDetailsInfo, String status) {
        // Adds the status code used by checkProductDetail (1 request sent, 2 product received, 3
        // failed) to an r_from 1 map and reports event 978 under 2023.
        Map<String, String> statisticMap = bottomStatContext != null ? bottomStatContext.map("r_from", "1") : new HashMap<>();
        statisticMap.put("status", status);
        StatUtil.reportEvent("2023", "978", statisticMap, productDetailsInfo);
    }

    /**
     * 支付结果回调，更新资源的keyInfo
     */
    private void handlePaymentResult(final Context context, final ProductDetailsInfo productDetailsInfo, final int state,
                                     final String fileMd5, final String packageName, boolean isBindPayment, final int purchaseStatus) {
        // Turns a payment or free-claim outcome into a key-info update through
        // PayUtil.updateKeyInfo, only for types accepted by isSupportedType. On result 0, the
        // cached LocalProductInfo for the holder's package is patched, the bar is refreshed, and
        // the data load service is told. Any other result shows a toast built from
        // getTrialKeyErrorRes with the appType and the result code.
        if (productDetailsInfo != null && isSupportedType(productDetailsInfo.appType)) {
            PayUtil.updateKeyInfo(context, productDetailsInfo, state, fileMd5, packageName, new UpdateKeyInfoTask.ResultCallback() {
                @Override
                public void onResult(int result) {
                    LogUtil2.warn(TAG, "updateKeyInfo, info.masterId = "
                            + productDetailsInfo.masterId + ", info.packageName = "
                            + productDetailsInfo.packageName
                            + ", result =" + result + ",CurThemeUUID = "
                            + ThemeDataLoadService.currentThemeUuid);
                    if (0 == result) {
                        LocalProductInfo needUpdateProductInfo = ProductCache
                                .getInstance().getProduct(
                                        BottomBarHolder.this.productDetailsInfo.packageName);
                        // With a purchase status other than 3 on a non-bind payment, only an
                        // existing cached record is adjusted. For category 2 products, a cached
                        // record that is not yet category 2, or that has status 2 while the
                        // incoming status is 2, is promoted to category 2 with a fresh VIP flag.
                        // In both category cases, a 2 paired with 2 is lowered to 1, and
                        // bindProductInfo then recomputes the bar.
                        if (purchaseStatus != 3
                                && isBindPayment == false) {
                            if (BottomBarHolder.this.productDetailsInfo.resourceCategory == 2) {
                                if (needUpdateProductInfo != null && (needUpdateProductInfo.resourceCategory != 2 ||
                                        (purchaseStatus == 2 && needUpdateProductInfo.purchaseStatus == 2))) {
                                    if (needUpdateProductInfo.resourceCategory != 2) {
                                        needUpdateProductInfo.resourceCategory = 2;
                                    }
                                    needUpdateProductInfo.vip = VipUtil.isVipFree(publishProductItem);
                                    if (purchaseStatus == 2 && needUpdateProductInfo.purchaseStatus == 2) {
                                        needUpdateProductInfo.purchaseStatus = 1;
                                    }
                                    ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);
                                    bindProductInfo(BottomBarHolder.this.productDetailsInfo, sourceFrom, publishProductItem);
                                }
                            } else {
                                if (purchaseStatus == 2 && needUpdateProductInfo != null && needUpdateProductInfo.purchaseStatus == 2) {
                                    needUpdateProductInfo.purchaseStatus = 1;
                                    ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);
                                    bindProductInfo(BottomBarHolder.this.productDetailsInfo, sourceFrom, publishProductItem);
                                }
                            }
                        } else {
                            // Status 3 or a bind payment marks both the detail info and the cached
                            // record as purchased. It rederives the cached VIP category from the
                            // DTO, and shows 4112 for an installed appType 10 resource or 4099
                            // otherwise. A resource still in trial then either resets the apply
                            // state (appType 12 or added feature "1") or restarts the trial for
                            // its type.
                            BottomBarHolder.this.productDetailsInfo.purchaseStatus = 2;
                            needUpdateProductInfo.purchaseStatus = 2;
                            needUpdateProductInfo.resourceCategory = ResourceUtil.getResVipType(publishProductItem);
                            if (needUpdateProductInfo.resourceCategory != 0) {
                                needUpdateProductInfo.vip = VipUtil.isVipFree(publishProductItem);
                            }
                            ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);

                            if (10 == BottomBarHolder.this.productDetailsInfo.appType
                                    && ResourceUtil.isInstalled(ThemeApp.instance, BottomBarHolder.this.productDetailsInfo.packageName)) {
                                showStateForAction(4112);
                            } else {
                                showStateForAction(4099);
                            }

                            if (ResourceUtil.isInTrial(BottomBarHolder.this.context, productDetailsInfo)) {
                                if (productDetailsInfo.appType == 12
                                        || "1".equals(productDetailsInfo.getAddedFeature())) {
                                    ApplyStateUtil.resetApplyState();
                                } else {
                                    TrialManager.getInstance().startTrial(BottomBarHolder.this.context, productDetailsInfo.appType);
                                }
                            }
                        }
                        // When the server's VIP-availability flag no longer matches mVipPrevious,
                        // the key path depends on that flag. The path is computed before and after
                        // flipping it, the cache is updated, and the key file is moved; a leftover
                        // old file is deleted. An IOException during the move is only logged.
                        if (needUpdateProductInfo != null && publishProductItem != null) {
                            boolean vipState = publishProductItem.getIsVipAvailable() == 1;
                            if (needUpdateProductInfo.mVipPrevious != vipState) {
                                String oldKeyPath = ResourceUtil.getKeyPath(needUpdateProductInfo.packageName, needUpdateProductInfo.appType, needUpdateProductInfo);
                                needUpdateProductInfo.mVipPrevious = vipState;
                                String newKeyPath = ResourceUtil.getKeyPath(needUpdateProductInfo.packageName, needUpdateProductInfo.appType, needUpdateProductInfo);
                                ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);
                                LogUtil2.warn(TAG, "oldKeyPath:" + oldKeyPath + " newKeyPath:" + newKeyPath);
                                try {
                                    FileUtil.moveFile(oldKeyPath, newKeyPath);
                                    File oldFile = new File(oldKeyPath);
                                    if (oldFile.exists()) {
                                        oldFile.delete();
                                    }
                                } catch (IOException e) {
                                    LogUtil2.error(TAG, e.toString());
                                }
                            }
                        }
                        // Runs after every successful key update, whichever branch above was
                        // taken, and sends message 5 for the product's type to the data load
                        // service.
                        DataLoadServiceHelper.sendMessage(BottomBarHolder.this.context,
                                BottomBarHolder.this.productDetailsInfo.appType, 5);
                    } else {
                        // The format arguments are the appType and the non-zero result from the
                        // key update.
                        ToastUtil2.show(BottomBarHolder.this.context.getResources().getString(
                                getTrialKeyErrorRes(productDetailsInfo.appType), productDetailsInfo.appType, result));

                    }
                }
            });
        }
    }

    /**
     * 发起产品下载
     */
    public final void startDownload(final ProductDetailsInfo productDetailsInfo,
                                    final int initFlag) {
        // Checks login, then lets ButtonActionHelper.prepareDownload act on the login result and
        // initFlag; its return value replaces productDetailsInfo. The flags used in this class are
        // 0, 1 and 2, chosen in handleButtonAction, handleInstallFailure,
        // lookupAndDeleteDownloadFile and handleProgressAction. A null product is only logged.
        if (null == productDetailsInfo) {
            LogUtil2.warn(TAG, "downloadProduct info == null");
            return;
        }

        DownloadManagerHelper.DownloadFailCallback callback =
                new DownloadManagerHelper.DownloadFailCallback() {
                    @Override
                    public void onDownloadFail() {
                        LogUtil2.warn(TAG, "download fail" + "---handleDownloadInfoEmpty"
                                + ", info = " + productDetailsInfo);
                    }
                };

        // Built before the asynchronous login check, so bottomStatContext must be non-null when
        // the download is requested.
        final Map<String, String> param = bottomStatContext.map("r_from", "1");
        AccountManager.getInstance().checkLogin(getLifecycleOwner(), new AccountManager.LoginCheckCallback() {
            @Override
            public void onLoginChecked(boolean success) {
                // 准备下载
                BottomBarHolder.this.productDetailsInfo = com.nearme.themespace.buttonstatus.ButtonActionHelper.prepareDownload(success, productDetailsInfo, initFlag, activity, handler, callback, param, payCallback, payTokenCallback);
            }
        });
    }


    public final void bindProductInfo(ProductDetailsInfo productDetailsInfo, int from, PublishProductItemDto publishProductItemDto) {
        //如果产品信息为diy 字体信息，则需要对页面统计和底部统计进行埋点
        if ((productDetailsInfo != null && productDetailsInfo.subType == 2001) || (ResourceUtil.getSubType(publishProductItemDto) == 2001)) {
            // A DIY font (subType 2001 on either the detail info or the DTO) tags both stat
            // contexts, so every later report from this page carries sub_type 2001.
            pageStatContext.map("sub_type", "2001");
            bottomStatContext.map("sub_type", "2001");
        }
        this.productDetailsInfo = productDetailsInfo;
        statusListener.setProductDetailsInfo(this.productDetailsInfo);
        this.sourceFrom = from;
        this.publishProductItem = publishProductItemDto;
        // productDetailsInfo must be non-null from here on, because its resourceCategory is
        // written unconditionally. With a DTO the category comes from the server; without one it
        // keeps its own value.
        this.productDetailsInfo.resourceCategory = publishProductItemDto != null ? ResourceUtil.getResVipType(publishProductItemDto) : productDetailsInfo.resourceCategory;
        if (publishProductItemDto != null) {
            LogUtil2.info(TAG, "mPublishProductItemDto2:" + publishProductItemDto.getName() + "; mBottomBar:" + bottomBar.toString());
            // When checkVipStatus reports checking, the price and button update waits for the
            // callback. For any other status it runs immediately below with the status already
            // known.
            AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance().checkVipStatus(context, new AccountManager.VipStatusCallback() {
                @Override
                public void onVipStatusChecked() {
                    updatePriceByVip(publishProductItemDto);
                    refreshProductState(productDetailsInfo, from, publishProductItemDto);
                }
            });
            if (vipUserStatus != AccountManager.VipUserStatus.checking) {
                updatePriceByVip(publishProductItemDto);
                refreshProductState(productDetailsInfo, from, publishProductItemDto);
            }
        } else {
            // Without a DTO, a price above 0.00001 is kept (3.0 stays 3.0), while 0 or 0.000005
            // becomes -1. Both paths then refresh the buttons.
            if (productDetailsInfo.price >= 0.00001) {
                this.price = productDetailsInfo.price;
                refreshProductState(productDetailsInfo, from, publishProductItemDto);
            } else {
                this.price = -1;
                refreshProductState(productDetailsInfo, from, publishProductItemDto);
            }
        }
    }

    public final void setHeaderContent(ThemeFontContent themeFontContent) {
        bottomBar.setHeaderContent(themeFontContent);
    }

    /**
     * Card-driven binding, used by reloadProductWithVip for appType 11 and by showButtons on a
     * RingDetailActivity. It marks the product loaded, always records source 0, and lets the bar
     * build buttons from the card, DTO and VIP status through updateButtons instead of
     * refreshProductState. The DTO is logged before its null check, so it must be non-null.
     */
    public final void bindWithCard(ProductDetailsInfo productDetailsInfo, PublishProductItemDto publishProductItemDto, CardDetail cardDetail) {
        productLoaded = true;
        this.productDetailsInfo = productDetailsInfo;
        this.cardDetail = cardDetail;
        statusListener.setProductDetailsInfo(this.productDetailsInfo);
        this.sourceFrom = 0;
        this.publishProductItem = publishProductItemDto;
        LogUtil2.info(TAG, "mPublishProductItemDto1:" + publishProductItemDto.getName() + "; mBottomBar:" + bottomBar.toString());

        // The DTO was already dereferenced above, so in practice the category always comes from
        // ResourceUtil.getResVipType.
        this.productDetailsInfo.resourceCategory = publishProductItemDto != null ? ResourceUtil.getResVipType(publishProductItemDto) : productDetailsInfo.resourceCategory;
        if (publishProductItemDto != null) {
            AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance().checkVipStatus(context, new AccountManager.VipStatusCallback() {
                @Override
                public void onVipStatusChecked() {
                    // Re-reads the VIP status inside the callback, because the value returned by
                    // checkVipStatus was checking when this callback was registered.
                    AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance().getDefaultVipUserStatus();
                    updatePriceByVip(publishProductItemDto);
                    bottomBar.updateButtons(cardDetail, publishProductItemDto, vipUserStatus, bottomStatContext);
                }
            });
            if (vipUserStatus != AccountManager.VipUserStatus.checking) {
                updatePriceByVip(publishProductItemDto);
                bottomBar.updateButtons(cardDetail, publishProductItemDto, vipUserStatus, bottomStatContext);
            }
        } else {
            if (productDetailsInfo.price >= 0.00001) {
                this.price = productDetailsInfo.price;
            } else {
                this.price = -1;
            }
        }
    }

    /**
     * Chooses the price this user sees. A valid VIP pays 0 for VIP-free items and the VIP price
     * for discounted ones. Everyone else pays the new price while the promotion window is current,
     * and the regular price otherwise. Example: non-VIP, price 6, new price 3, inside the window
     * gives 3; a valid VIP on an undiscounted item gives 6. The currency is refreshed on every
     * call.
     */
    private void updatePriceByVip(PublishProductItemDto publishProductItemDto) {
        boolean isVipFree = VipUtil.isVipFree(publishProductItemDto);
        if (isVipFree) {
            if (AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid) {
                price = 0;
            } else {
                // The promotion window comes from the DTO's start and end times. A valid VIP on a
                // non-VIP-free item never takes this promotional path.
                if (NetworkUtil2.isInPeriod(publishProductItemDto.getStartTime(), publishProductItemDto.getEndTime())) {
                    price = publishProductItemDto.getNewPrice();
                } else {
                    price = publishProductItemDto.getPrice();
                }
            }
        } else {
            if (AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid) {
                if (VipUtil.hasVipDiscount(publishProductItemDto)) {
                    price = VipUtil.getVipPrice(publishProductItemDto);
                } else {
                    price = publishProductItemDto.getPrice();
                }
            } else {
                if (NetworkUtil2.isInPeriod(publishProductItemDto.getStartTime(), publishProductItemDto.getEndTime())) {
                    price = publishProductItemDto.getNewPrice();
                } else {
                    price = publishProductItemDto.getPrice();
                }
            }
        }
        currency = AppVersionHelper.getCurrency();
    }

    /**
     * Looks up the cached record by package name, then by master id; only a package-name hit
     * copies subType into the detail info. The status listener is registered with both download
     * managers before any button is chosen, so progress messages start reaching handleMessage from
     * here on.
     */
    private void refreshProductState(ProductDetailsInfo productDetailsInfo, int from, PublishProductItemDto publishProductItemDto) {
        LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(this.productDetailsInfo.packageName);
        if (localProductInfo == null) {
            localProductInfo = ProductCache.getInstance().get(String.valueOf(this.productDetailsInfo.masterId));
        } else {
            this.productDetailsInfo.subType = localProductInfo.subType;
        }
        LogUtil2.info(TAG, "setProductInfo localProductInfo= " + localProductInfo);
        // 接下来要注册安装和下载监听器
        registerDownloadListeners();
        // 根据安装和下载的状态显示按钮.
        switch (from) {
            case 0:
            case 1: {
                // A cached record exists, so its package name and local path replace those on the
                // detail info. A completed local resource goes through the VIP-aware comparison;
                // otherwise its download status decides.
                if (localProductInfo != null) {
                    this.productDetailsInfo.packageName = localProductInfo.packageName;
                    this.productDetailsInfo.localPath = localProductInfo.localPath;
                    if (ProductCache.getInstance().hasLocalResource(this.productDetailsInfo.masterId)) {
                        checkVipAndApply(localProductInfo, productDetailsInfo, publishProductItemDto);
                        break;
                    }
                    int downloadStatus = localProductInfo.downloadStatus;
                    // Statuses 64, 128, 512 and 8 drop to the pair with right status 4105. 32
                    // shows 4109. 16 and -1 use right status 4108. Any other status is an ongoing
                    // download and shows a progress bar; example: 50 of 200 bytes shows 25.
                    if (downloadStatus != 64 && downloadStatus != 128 && downloadStatus != 512 && downloadStatus != 8) {
                        if (downloadStatus == 32) {
                            showStateForAction(4109);
                            break;
                        }
                        if (downloadStatus != 16 && downloadStatus != -1) {
                            setProgressBar(calcProgress(localProductInfo.currentSize, localProductInfo.fileSize), downloadStatus);
                            break;
                        }
                        // The left action is 4110, with a vibration, when the resource cannot be
                        // applied and its type supports trial; otherwise it is 4099.
                        if (!ResourceUtil.isCanApply(publishProductItem, this.productDetailsInfo, AccountManager.getInstance().getDefaultVipUserStatus())
                                && isSupportedType(this.productDetailsInfo.appType)) {
                            DeviceUtil2.vibrate();
                            showButtons(4110, 4108);
                            break;
                        }
                        showButtons(4099, 4108);
                        break;
                    }
                    if (!ResourceUtil.isCanApply(publishProductItem, this.productDetailsInfo, AccountManager.getInstance().getDefaultVipUserStatus())
                            && isSupportedType(this.productDetailsInfo.appType)) {
                        DeviceUtil2.vibrate();
                        showButtons(4110, 4105);
                        break;
                    }
                    showButtons(4099, 4105);
                } else {
                    // No cached record at all: the pay flag and VIP status decide, see
                    // checkVipStatus.
                    checkVipStatus(publishProductItemDto, productDetailsInfo);
                }
                break;
            }
            case 2:
                updateOwnedButtons(localProductInfo);
                break;
            case 3:
                showStateForAction(4099);
                break;
            default:
                break;
        }

        // Set for every source, including ones that changed nothing, so reloadProductWithVip will
        // rebind later.
        productLoaded = true;
    }

    /**
     * 根据本地资源状态更新已拥有资源的按钮
     */
    private void updateOwnedButtons(LocalProductInfo localProductInfo) {
        // Only appTypes 0, 2 and 4 are handled; a null record or any other type leaves the bar as
        // is.
        if (localProductInfo == null) {
            return;
        }

        // A matched, unexpired local copy shows 4098, or 4097 when over the IMEI limit. Otherwise:
        // over the limit gives 4097 if the copy is usable and a 4097 plus 4099 pair if not; within
        // the limit gives 4099/4101 if usable and plain 4099 if not.
        if (productDetailsInfo.appType == 0
                || productDetailsInfo.appType == 2
                || productDetailsInfo.appType == 4) {
            boolean overIMEILimit = ResourceUtil.isLocalResOverIMEILimit(localProductInfo);
            boolean matched = ResourceUtil.isMatchedLocal(null, localProductInfo);
            boolean isExpired = ResourceUtil.isTrialExpired(localProductInfo);
            if (matched && !isExpired) {
                if (overIMEILimit) {
                    showStateForAction(4097);
                } else {
                    showStateForAction(4098);
                }
            } else {
                if (overIMEILimit) {
                    if (isLocalUsable(localProductInfo)) {
                        showStateForAction(4097);
                    } else {
                        showDualButtons(4097, 2457, 4099);
                    }
                } else {
                    if (isLocalUsable(localProductInfo)) {
                        showButtons(4099, 4101);
                    } else {
                        showStateForAction(4099);
                    }
                }
            }
        }
    }

    /**
     * Runs compareAndApply once the VIP status is known: immediately when checkVipStatus does not
     * report checking, otherwise only from the callback.
     */
    private void checkVipAndApply(final LocalProductInfo needUpdateProductInfo,
                                  final ProductDetailsInfo productDetailsInfo,
                                  final PublishProductItemDto publishProductItemDto) {
        if (needUpdateProductInfo == null || productDetailsInfo == null) {
            return;
        }

        AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance().checkVipStatus(context, new AccountManager.VipStatusCallback() {
            @Override
            public void onVipStatusChecked() {
                compareAndApply(publishProductItemDto, needUpdateProductInfo, productDetailsInfo);
            }
        });

        if (vipUserStatus != AccountManager.VipUserStatus.checking) {
            compareAndApply(publishProductItemDto, needUpdateProductInfo, productDetailsInfo);
        }
    }

    /**
     * Unlike checkVipAndApply, applyWithVipStatus runs immediately even while the status is still
     * checking, which counts as non-VIP. It runs again from the callback, so the bar can be set
     * twice.
     */
    private void checkVipStatus(PublishProductItemDto publishProductItemDto,
                                ProductDetailsInfo productDetailsInfo) {

        if (productDetailsInfo == null) {
            return;
        }
        AccountManager.VipUserStatus vipUserStatus = AccountManager.getInstance().checkVipStatus(context, new AccountManager.VipStatusCallback() {
            @Override
            public void onVipStatusChecked() {
                applyWithVipStatus(publishProductItemDto, productDetailsInfo, AccountManager.getInstance().getDefaultVipUserStatus());
            }
        });
        applyWithVipStatus(publishProductItemDto, productDetailsInfo, vipUserStatus);
    }

    /**
     * Only VipUserStatus.valid counts as VIP; every other status, including checking, maps to
     * false.
     */
    private void applyWithVipStatus(PublishProductItemDto publishProductItemDto, ProductDetailsInfo productDetailsInfo, AccountManager.VipUserStatus vipUserStatus) {
        if (vipUserStatus == AccountManager.VipUserStatus.valid) {
            // vip用户
            applyForStatus(true, publishProductItemDto, productDetailsInfo);
        } else {
            applyForStatus(false, publishProductItemDto, productDetailsInfo);
        }
    }

    private void applyForStatus(boolean hasLoggedIn, PublishProductItemDto publishProductItemDto,
                                ProductDetailsInfo productDetailsInfo) {
        // Chooses buttons for a resource with no local copy. The boolean is the VIP result from
        // applyWithVipStatus and is mapped back to valid or invalid for resolveVipType. The pay
        // flag comes from the DTO, or from purchaseStatus when there is no DTO.
        if (productDetailsInfo == null) {
            return;
        }
        int resourceVipType = ResourceUtil.resolveVipType(publishProductItemDto,
                productDetailsInfo,
                hasLoggedIn ? AccountManager.VipUserStatus.valid : AccountManager.VipUserStatus.invalid);
        int payFlag = 0;

        if (publishProductItemDto != null) {
            payFlag = publishProductItemDto.getPayFlag();
        } else {
            payFlag = productDetailsInfo.purchaseStatus;
        }

        // payFlag 3 within the IMEI limit shows 4099/4103, and payFlag 4 shows 4099/4104; both
        // make the left click download with flag 1. Over the limit, payFlag 3 falls through to the
        // require-buy check, which shows 4099/4102. Everything else goes to showTrialOrBuy.
        if (payFlag == 3 && !ResourceUtil.isOverIMEILimit(publishProductItemDto)) {
            showButtons(4099, 4103);
        } else if (payFlag == 4) {
            showButtons(4099, 4104);
        } else if (ResourceManagerUtil.isRequireBuy(resourceVipType)) {
            showButtons(4099, 4102);
        } else {
            showTrialOrBuy();
        }
    }

    private void compareAndApply(PublishProductItemDto publishProductItemDto,
                                 LocalProductInfo needUpdateProductInfo,
                                 ProductDetailsInfo productDetailsInfo) {
        // Chooses buttons for a resource that already has a local copy. The first matching rule
        // wins: current copy, invalid DIY font, paid or over-limit, matched with update, other
        // update, usable copy, and finally plain 4099.
        if (needUpdateProductInfo == null || productDetailsInfo == null) {
            return;
        }

        boolean needsUpdate = needsUpdate(needUpdateProductInfo);
        boolean matched = ResourceUtil.isMatchedLocal(productDetailsInfo, needUpdateProductInfo);
        boolean expired = ResourceUtil.isTrialExpired(needUpdateProductInfo);
        if (needsUpdate) {
            // Flags the cached record and notifies the data load service before any button is
            // chosen. markNeedUpdate does nothing when the record already reports needsUpdate.
            markNeedUpdate(needUpdateProductInfo);
        }
        if (matched && !expired && !needsUpdate) {
            showStateForAction(4098);
            return;
        }
        if (needUpdateProductInfo.appType == 4
                && needUpdateProductInfo.subType == 2001
                && !ResourceUtil.isDiyFontValid(needUpdateProductInfo)) {
            showStateForAction(4098);
            return;
        }

        // A valid purchase or an over-IMEI-limit DTO counts as paid. Paid resources show the
        // update pair 4097 plus 4107 when an update is needed, and showBuyOnly otherwise.
        boolean isPaid = ResourceUtil.isPurchaseValid(needUpdateProductInfo.purchaseStatus, needUpdateProductInfo) || ResourceUtil.isOverIMEILimit(publishProductItemDto);
        if (isPaid) {
            if (needsUpdate) {
                showDualButtons(4097, 2457, 4107);
                return;
            }
            showBuyOnly();
            return;
        }
        if (matched && !expired && needsUpdate) {
            showStateForAction(4097);
            return;
        }
        if (needsUpdate) {
            if (isLocalUsable(needUpdateProductInfo)) {
                showStateForAction(4097);
                return;
            }
            showDualButtons(4097, 2457, 4099);
            return;
        }
        // A usable copy gets 4099/4101, whose left click applies. A DIY font on the bound detail
        // info is excluded even when usable and falls to plain 4099.
        if (isLocalUsable(needUpdateProductInfo) && !isDiyFont(this.productDetailsInfo)) {
            showButtons(4099, 4101);
            return;
        }
        showStateForAction(4099);
    }

    protected final void markNeedUpdate(LocalProductInfo needUpdateProductInfo) {
        // Sets needUpdateCode to 1, stores the record and notifies the data load service, but only
        // when the record does not already report an update. Such a record is left untouched and
        // no message is sent.
        if (needUpdateProductInfo != null && !needUpdateProductInfo.needsUpdate()) {
            needUpdateProductInfo.needUpdateCode = 1;
            ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);
            DataLoadServiceHelper.sendStringMessage(context, needUpdateProductInfo.appType,
                    needUpdateProductInfo.packageName);
        }
    }

    /**
     * 显示试用或购买
     */
    private void showTrialOrBuy() {
        // For trial-capable types it vibrates and shows 4110 with status 4102 next to 4107, so the
        // left click downloads with flag 0; other types get only 4107. Reads productDetailsInfo,
        // so a product must be bound.
        int theResourceType = productDetailsInfo.appType;
        if (isSupportedType(theResourceType)) {
            //震动
            DeviceUtil2.vibrate();
            showDualButtons(4110, 4102, 4107);
        } else {
            showStateForAction(4107);
        }
    }

    /**
     * Same split as showTrialOrBuy, but the left button carries status 2457 instead of 4102, so a
     * 4110 click applies instead of downloading.
     */
    private void showBuyOnly() {
        int theResourceType = productDetailsInfo.appType;
        if (isSupportedType(theResourceType)) {
            //震动
            DeviceUtil2.vibrate();
            showDualButtons(4110, 2457, 4107);
        } else {
            showStateForAction(4107);
        }
    }

    /**
     * 计算下载进度
     *
     * @param cur 当前进度
     * @param tot 总进度
     * @return 百分比
     */
    private static int calcProgress(long cur, long tot) {
        // Multiplies before dividing in long arithmetic, so 450 of 1000 bytes gives 45 and sizes
        // beyond the int range cannot overflow. A total of 0 or less yields 0 instead of a
        // division by zero. The result is not clamped to 100.
        return tot > 0 ? (int) (cur * 100 / tot) : 0;
    }

    private void registerDownloadListeners() {
        // The same statusListener instance is added to both the event manager and the listener
        // manager; unregisterListeners removes it from both.
        LogUtil2.info(TAG, "addDownloadInstallListener");
        DownloadEventManager.getInstance().addListener(statusListener);
        DownloadListenerManager.getInstance().addListener(statusListener);
    }

    /**
     * True only for action 4099 when the resource state is trial, paid or expired, and the
     * signed-in VIP user has status 1 with at most 7 days left. showButtons then publishes 4099
     * plus 4114, whose click opens the VIP page. Example: 5 days left on a trial resource
     * qualifies; 8 days does not.
     */
    private boolean isVipApplicable(int status) {
        int resourceState = ResourceManagerUtil.getResState(publishProductItem, AccountManager.getInstance().getDefaultVipUserStatus());
        boolean isTrialState = ResourceManagerUtil.isTrialState(resourceState);
        boolean isPay = ResourceManagerUtil.isPayState(resourceState);
        boolean isExpiredState = ResourceManagerUtil.isExpiredState(resourceState);
        VipUserDto vipUserDto = AccountManager.getInstance().getVipUser();
        boolean hasVipExpiredTip = vipUserDto != null && vipUserDto.getVipDays() <= 7 && vipUserDto.getVipStatus() == 1;
        return status == 4099 && (isTrialState || isPay || isExpiredState) && hasVipExpiredTip;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after the activity is finishing or destroyed, or before any product is
        // bound, are dropped. Codes 0 to 2 show progress with download states 1, 2 and 4. Codes 3
        // and 6 show 4109 for downloadable products, 4 and 5 restore the last pair with 4102, 7
        // chooses between applying, the update dialog and the DIY page, and 8 handles install
        // error strings.
        if ((activity != null && (activity.isFinishing() || activity.isDestroyed())) || productDetailsInfo == null) {
            return;
        }
        LogUtil2.debug(TAG, "handleMessage!!, msg.what = " + msg.what
                + ", mProductDetailsInfo = " + productDetailsInfo
                + ", msg.obj = " + msg.obj);
        DownloadInfoData downloadInfo = null;

        if (msg.obj instanceof DownloadInfoData) {
            downloadInfo = (DownloadInfoData) msg.obj;
        }
        // Download data carries the master id as text, so it is compared as a string, e.g. "123"
        // against 123. The check only applies on a VideoDetailActivity.
        if (downloadInfo != null && this.context instanceof VideoDetailActivity) {
            if (!TextUtils.equals(downloadInfo.masterId, String.valueOf(getMasterId())))
                return;
        }

        switch (msg.what) {
            // Besides updating the progress bar, a host that is a BaseDetailChildFragment scrolls
            // to its bottom cards. Without download data nothing happens.
            case 0: {
                if (downloadInfo != null) {
                    setProgressBar(calcProgress(downloadInfo.downloadedBytes, downloadInfo.totalBytes), 1);
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        if (fragmentRef.get() instanceof BaseDetailChildFragment) {
                            BaseDetailChildFragment fragment = (BaseDetailChildFragment) fragmentRef.get();
                            fragment.scrollToBottomCards();
                        }
                    } else {
                        LogUtil2.warn(TAG, "MSG_DOWNLOAD_PENDING---mWeakRefFragment null");
                    }
                }
            }
            break;
            case 1: {
                setVideoPageVisibility(View.GONE);
                if (downloadInfo != null) {
                    setProgressBar(calcProgress(downloadInfo.downloadedBytes, downloadInfo.totalBytes), 2);
                }
            }
            break;
            case 2: {
                setVideoPageVisibility(View.GONE);
                if (downloadInfo != null) {
                    setProgressBar(calcProgress(downloadInfo.downloadedBytes, downloadInfo.totalBytes), 4);
                }
            }
            break;
            case 3: {
                setVideoPageVisibility(View.GONE);
                if (com.nearme.themespace.buttonstatus.ButtonActionHelper.isDownloadable(productDetailsInfo)) {
                    showStateForAction(4109);
                }
            }
            break;
            // Restores the last remembered pair with status 4102. If the failure reason is not
            // enough space, a dialog offers the internal storage settings.
            case 4: {
                setVideoPageVisibility(View.VISIBLE);
                if (downloadInfo != null) {
                    restoreStatus(4102);

                    String failReason = DownloadManagerHelper.getFailReason(downloadInfo);
                    if (DownloadManagerHelper.Reason.no_enough_space.equals(failReason)) {
                        Context context = this.context;
                        if (context != null) {
                            // The dialog is built once per holder and reused. It is shown only
                            // from an Activity that is not finishing and not already showing it,
                            // and any exception while showing is logged.
                            if (dialog == null) {
                                dialog = new ThemeAlertDialog.ThemeAlertDialogBuilder(context)
                                        .setTitle(R.string.download_fail_not_enough_space_clear_first)
                                        .setPositiveButton(R.string.clear_immediately, new ToDiskCleanupClickListener(this, context))
                                        .setNegativeButton(R.string.cancel, new CancelDialogClickListener(this))
                                        .create();
                            }

                            try {
                                // 仅在Activity中才显示
                                if (!dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                LogUtil2.warn(TAG, "showInstallFailDialog, e = " + e);
                            }
                        }
                    }
                }
            }
            break;
            case 5: {
                setVideoPageVisibility(View.VISIBLE);
                restoreStatus(4102);
            }
            break;
            case 6: {
                setVideoPageVisibility(View.GONE);
                if (com.nearme.themespace.buttonstatus.ButtonActionHelper.isDownloadable(productDetailsInfo)) {
                    showStateForAction(4109);
                }
            }
            break;
            // arg1 above 0 means an update is pending. For trial-capable types, a cached copy
            // without a valid purchase shows 4099; a valid purchase or no cached record shows the
            // default pair. Either way, the update dialog, the DIY page on a resumed
            // FontDetailActivity, or a direct apply follows, and the apply needs card 2 shown and
            // any fragment resumed. Other types show 4099 and apply at once.
            case 7: {
                if (msg != null) {
                    setVideoPageVisibility(View.VISIBLE);
                    LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(productDetailsInfo.packageName);
                    boolean needsUpdate = msg.arg1 > 0;
                    if (isSupportedType(productDetailsInfo.appType)) {
                        if (localProductInfo != null && !ResourceUtil.isPurchaseValid(localProductInfo.purchaseStatus, localProductInfo)) {
                            showStateForAction(4099);
                            if (needsUpdate) {
                                showUpdateDialog(productDetailsInfo);
                            } else if (bottomBar != null && isDiyFont(productDetailsInfo)
                                    && context instanceof FontDetailActivity
                                    && ((Activity) context).isResumed()) {
                                // 应用或购买的时候都跳转 diy 页面
                                openDiyDecoration(sourceFrom);
                            } else if (CardStatusHelper.isShowCard(String.valueOf(productDetailsInfo.masterId),
                                    2, activity) && (fragmentRef == null || (fragmentRef.get() != null && fragmentRef.get().isResumed())))
                                applyDetail(productDetailsInfo);
                        } else {
                            showDefaultButtons();
                            if (needsUpdate) {
                                showUpdateDialog(productDetailsInfo);
                            } else if (productDetailsInfo != null && CardStatusHelper.isShowCard(String.valueOf(productDetailsInfo.masterId),
                                    2, activity) && (fragmentRef == null || (fragmentRef.get() != null && fragmentRef.get().isResumed())))
                                applyDetail(productDetailsInfo);
                        }
                    } else {
                        showStateForAction(4099);
                        applyDetail(productDetailsInfo);
                    }
                }
            }
            break;

            // The error string selects the reaction. Not enough space toasts and restores with
            // 4105. An unparsable package toasts and restores with 4102. A damaged file opens a
            // retry dialog and restores with 4115. Any other text is toasted after the
            // install-failed label and restores with 4105.
            case 8:
                setVideoPageVisibility(View.VISIBLE);
                if (msg.obj instanceof String) {
                    final String errorMessage = (String) msg.obj;
                    if (errorMessage.equals("install_fail_notenoughspace")) {
                        ToastUtil2.show(R.string.not_enough_space_toast_text);
                        restoreStatus(4105);
                    } else if (errorMessage.equals("install_fail_invalidapk")) {//安装包解析失败
                        ToastUtil2.show(R.string.install_fail_toast_text);
                        restoreStatus(4102);
                    } else if (errorMessage.equals("install_fail_filedamaged")) {
                        Context context = this.context;
                        String masterId = String.valueOf(productDetailsInfo.masterId);
                        if (context != null) {
                            ThemeAlertDialog dialog = new ThemeAlertDialog.ThemeAlertDialogBuilder(context)
                                    .setTitle(R.string.install_failed)
                                    .setMessage(R.string.download_file_damaged_content)
                                    .setPositiveButton(R.string.download_control_retry, (dialog1, which) -> {
                                        // Retry deletes the damaged local file for this master id
                                        // and starts a fresh download, using the master id
                                        // captured when the dialog was built.
                                        lookupAndDeleteDownloadFile(masterId);
                                        dialog1.dismiss();
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                                    .create();
                            try {
                                // 仅在Activity中才显示
                                if (!dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()) {
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                LogUtil2.warn(TAG, "showInstallFailFileDamagedDialog, e = " + e);
                            }
                        }
                        restoreStatus(4115);
                    } else {
                        String errorTip = context.getString(R.string.install_failed) + ": " + errorMessage;
                        ToastUtil2.show(errorTip);
                        restoreStatus(4105);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Default pair for a resource with a valid purchase: left 4110 with status 2457, so the click
     * applies, and right 4107.
     */
    protected void showDefaultButtons() {
        showDualButtons(4110, 2457, 4107);
    }

    /**
     * 将按钮恢复到之前的状态
     *
     * @param newStateAction 恢复后的状态
     */
    private void restoreStatus(int newStateAction) {
        // Reuses the left action, and the right action if any, of the last cached pair, but
        // replaces the left status with newStateAction. Example: cached 4110/2457 plus 4107 with
        // 4102 gives 4110/4102 plus 4107. Without a cached pair, the left action is 4110 when the
        // resource cannot be applied, else 4099.
        LogUtil2.info(TAG, "restoreStatus:" + newStateAction);
        if (lastButtonsState != null && lastButtonsState.left != null) {
            int leftAction = lastButtonsState.left.getStatus();
            if (lastButtonsState.right != null) {
                int rightAction = lastButtonsState.right.getStatus();
                showDualButtons(leftAction, newStateAction, rightAction);
            } else {
                showButtons(leftAction, newStateAction);
            }
        } else {
            if (!ResourceUtil.isCanApply(publishProductItem, productDetailsInfo, AccountManager.getInstance().getDefaultVipUserStatus())) {
                showButtons(4110, newStateAction);
            } else {
                showButtons(4099, newStateAction);
            }
        }
    }

    /**
     * Always applies the bound field rather than the argument.
     */
    protected void applyDetail(ProductDetailsInfo productDetailsInfo) {
        applyTheme(this.productDetailsInfo);
    }

    /**
     * 资源有更新时弹出提示框.
     */
    private void showUpdateDialog(final ProductDetailsInfo productDetailsInfo) {

        // Builds a non-cancelable dialog titled with a type label and the product name. appType
        // 10, 12 and 4 pick their own labels; a DIY font (appType 4, subType 2001) uses an empty
        // label with the DIY title and button; every other type uses the theme label. Confirm
        // reports 2024/452 and applies, or calls onTrialEnded for appType 10. Cancel reports
        // 2024/453.
        if (null == productDetailsInfo) {
            return;
        }

        String name = productDetailsInfo.name;
        String productType;
        if (productDetailsInfo.appType == 10) {
            productType = context.getResources().getString(R.string.class_tab_title_video_ringtone);
        } else if (productDetailsInfo.appType == 12) {
            productType = context.getResources().getString(R.string.dynamic_wallpaper);
        } else if (productDetailsInfo.appType == 4) {
            if (productDetailsInfo.subType == 2001) {
                productType = "";
            } else {
                productType = context.getResources().getString(R.string.res_type_font);
            }
        } else {
            productType = context.getResources().getString(R.string.res_type_theme);
        }

        int title = productDetailsInfo.subType == 2001 && productDetailsInfo.appType == 4 ? R.string.diy_font_update_tips : R.string.theme_update_tips;
        int ok = productDetailsInfo.subType == 2001 && productDetailsInfo.appType == 4 ? R.string.go_to_diy_page : R.string.apply;
        ThemeAlertDialog updateDialog = new ThemeAlertDialog.ThemeAlertDialogBuilder(context, R.style.NXTheme_ColorSupport_Dialog_Alert)
                .setTitleText(context.getResources().getString(title, productType, name))
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> old = pageStatContext.map("r_from", "1");
                        if (old != null) {
                            old.put("p_k", productDetailsInfo.packageName);
                            old.put("res_name", productDetailsInfo.name);
                            StatUtil.reportSimpleEvent("2024", "452", old);
                        }
                        if (productDetailsInfo.appType != 10) {
                            applyTheme(productDetailsInfo);
                        } else {
                            onTrialEnded();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> old = pageStatContext.map("r_from", "1");
                        old.put("p_k", productDetailsInfo.packageName);
                        old.put("res_name", productDetailsInfo.name);
                        StatUtil.reportSimpleEvent("2024", "453", old);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        updateDialog.setCancelable(false);
        // The window type is derived from the activity field, not from context.
        updateDialog.getDialog().getWindow().setType(WindowTypeUtil.getWindowType((Context) activity));
        updateDialog.show();
    }

    /**
     * 删除未完成或损坏的下载文件后重新下载。
     */
    private void lookupAndDeleteDownloadFile(String masterId) {
        // For trial-capable types, deletes the local file of a cached record in download status 1,
        // 2, 4, 16, 128 or 512; a failed delete is only logged. It then always starts a new
        // download with a flag chosen from the price and purchase status.
        if (isSupportedType(productDetailsInfo.appType)) {
            LocalProductInfo localProductInfo =
                    ProductCache.getInstance().get(masterId);
            if (localProductInfo != null) {
                int status = localProductInfo.downloadStatus;
                String downloadPath = localProductInfo.localPath;
                // Only these statuses have a file removed; for any other status the file is left
                // in place before the new download starts.
                if (status == 1 || status == 2 || status == 4 || status == 16 || status == 128 || status == 512) {
                    if (!TextUtils.isEmpty(downloadPath)) {
                        File downloadFile = new File(downloadPath);
                        if (downloadFile.exists() && !downloadFile.delete()) {
                            LogUtil2.warn(TAG, "lookupAndDeleteDownloadFile, DOWNLOAD_STATUS_INSTALL, file.delete fails");
                        }
                    }
                }
            }
        }

        ProductCache.getInstance().get(masterId);
        // 动作分流,如果是付费的，且未购买，则为购买
        if (price > 0.00001 && (productDetailsInfo.purchaseStatus == 1
                || productDetailsInfo.purchaseStatus == 0)) {
            startDownload(productDetailsInfo, 0);
        } else {
            startDownload(productDetailsInfo, 2);
        }
    }

    /**
     * Central click dispatcher: every button from createButtonAction calls it with its own action
     * and status. The action selects the intent and the status refines it. 4107 starts payment,
     * 4114 opens the VIP page and reports 10011/1209, 4098 shows the unmatched toast, 4109 does
     * nothing, and unknown actions are ignored.
     */
    protected void handleButtonAction(int action, int status) {
        switch (action) {
            //购买
            case 4107:
                startPayFlow();
                break;
            case 4114: {
                VipManager.getInstance().openVipPage(context);
                Map<String, String> map = (pageStatContext != null ? pageStatContext : new StatContext()).map();
                if (productDetailsInfo != null) {
                    map.put("res_id", String.valueOf(productDetailsInfo.masterId));
                    map.put("type", String.valueOf(productDetailsInfo.appType));
                }
                StatUtil.reportSimpleEvent("10011", "1209", map);
                break;
            }
            // For 4097, status 2457 refetches product details after a login check, 4102 downloads
            // with flag 0, and any other status goes to handleInstallFailure.
            case 4097: {
                if (status == 2457) {
                    refreshAccountStatus();
                } else if (status == 4102) {
                    startDownload(productDetailsInfo, 0);
                } else {
                    handleInstallFailure(status);
                }
            }
            break;
            case 4098:
                ToastUtil2.show(R.string.toast_unmatched_text);
                break;
            case 4099: {
                if (status == 2457 || status == 4101) {
                    applyTheme(this.productDetailsInfo);
                } else if (status == 4102) {
                    // 4102 downloads with flag 0 when trial is possible and flag 2 otherwise; 4103
                    // and 4104 use flag 1; 2457 and 4101 apply.
                    int initFlag = ResourceUtil.canTrial(productDetailsInfo) ? 0 : 2;
                    startDownload(productDetailsInfo, initFlag);
                } else if (status == 4103 || status == 4104) {
                    startDownload(productDetailsInfo, 1);
                } else {
                    handleInstallFailure(status);
                }
            }
            break;
            case 4109:
                break;
            // For 4110, status 2457 applies, 4102 downloads with flag 0, and any other status is
            // treated as an install failure.
            case 4110: {
                if (status == 2457) {
                    applyTheme(this.productDetailsInfo);
                } else if (status == 4102) {
                    startDownload(productDetailsInfo, 0);
                } else {
                    handleInstallFailure(status);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 4108 re-downloads with a dialog type taken from the cached purchase status. 4105 retries
     * installation when the cached download status is at least 8. 4115 deletes the damaged file
     * and downloads again. Other statuses are ignored.
     */
    private void handleInstallFailure(int status) {
        switch (status) {
            case 4108:
                LocalProductInfo info = ProductCache.getInstance()
                        .get(String.valueOf(productDetailsInfo.masterId));
                if (info == null) {
                    LogUtil2.warn(TAG, "status = RE_TRY, localProductInfo == null, "
                            + " mProductDetailsInfo = " + productDetailsInfo);
                    break;
                }
                int purchaseStatus = info.purchaseStatus;
                int dialogType = 0;
                // Purchase status 2 gives dialog type 1, 3 gives 2, and anything else stays 0. For
                // 4108, a missing cached record is only logged.
                if (purchaseStatus == 2) {
                    dialogType = 1;
                } else if (purchaseStatus == 3) {
                    dialogType = 2;
                }
                startDownload(productDetailsInfo, dialogType);

                break;
            case 4105:
                LocalProductInfo localProductInfo = ProductCache.getInstance()
                        .getProduct(productDetailsInfo.packageName);
                // A download status below 8 is not retried, so nothing happens for it.
                if (localProductInfo != null
                        && localProductInfo.downloadStatus >= 8) {
                    // 重新安装
                    DownloadManagerHelper.getInstance().retryInstall(context,
                            localProductInfo);
                }
                break;

            case 4115:
                lookupAndDeleteDownloadFile(String.valueOf(productDetailsInfo.masterId));
                break;
            default:
                break;
        }
    }

    /**
     * Checks subType 2001 only, while isDiyFontProduct also requires appType 4.
     */
    private static boolean isDiyFont(ProductDetailsInfo productDetailsInfo) {
        return productDetailsInfo != null && productDetailsInfo.subType == 2001;
    }

    /**
     * Needs a cached local record for the argument's package; otherwise a file-missing toast ends
     * it. The switch reads the bound field's appType. appType 2 goes through the lock-screen
     * applier with a permission check. Types 0, 4, 10, 11 and 12 either route DIY fonts or open
     * the VIP/trial dialog. Other types do nothing.
     */
    private void applyTheme(ProductDetailsInfo productDetailsInfo) {
        LocalProductInfo localProductInfo = ProductCache.getInstance()
                .getProduct(productDetailsInfo.packageName);
        if (localProductInfo != null) {
            if (!ResourceUtil.isPurchaseOk(localProductInfo.purchaseStatus)) {
                LogUtil2.info(TAG, "applyType, localThemePath = " + localProductInfo.localPath);
            }
        } else {
            ToastUtil2.show(R.string.apply_error_file_not_exist);
            return;
        }
        switch (this.productDetailsInfo.appType) {
            case 2:
                LockScreenApplier.applyLockWithPermissionCheck(context, localProductInfo, handler, bottomStatContext.map("r_from", "1"));
                break;
            case 0:
            case 4:
            case 10:
            case 11:
            case 12: {
                // A DIY font on FontDetailActivity opens the decoration page after a successful
                // login check, or starts a login otherwise. Inside DiyDecorationActivity, the open
                // page is refreshed instead.
                if (bottomBar != null && isDiyFont(this.productDetailsInfo)) {
                    if (context instanceof FontDetailActivity) {
                        AccountManager.getInstance().checkLogin(getLifecycleOwner(), new AccountManager.LoginCheckCallback() {
                            @Override
                            public void onLoginChecked(boolean hasLoggedIn) {
                                if (hasLoggedIn) {
                                    // 应用或购买的时候都跳转 diy 页面
                                    openDiyDecoration(sourceFrom);
                                } else {
                                    AccountManager.getInstance().loginWithToken(context, "23");
                                }
                            }
                        });
                    } else if (context instanceof DiyDecorationActivity) {
                        // 不需要跳转界面, 刷新当前界面
                        ((DiyDecorationActivity) context).refreshPage();
                    }
                } else {
                    // The pay flag handed to the dialog comes from the DTO, is 0 without one, and
                    // is replaced by 2 when it is 3 and the resource is over the IMEI limit.
                    int purchaseStatus = publishProductItem != null ? publishProductItem.getPayFlag() : 0;
                    if (purchaseStatus == 3 &&
                            ResourceUtil.isOverIMEILimit(publishProductItem)) {
                        purchaseStatus = 2;
                    }
                    showVipOrTrialDialog(localProductInfo, purchaseStatus, ResourceUtil.getLongTrialStatus(publishProductItem));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 开始付费流程：可试用时弹出试用弹框，否则发起支付.
     */
    protected final void startPayFlow() {
        // A price at or below 0.00001 never starts a payment: it shows the trial dialog when
        // possible or a toast otherwise. An over-IMEI-limit resource takes the paid branch, where
        // trial still wins when possible. The trial dialog receives the context as its host only
        // if the context implements VipTrialDialog.
        if (price < 0.00001 && !ResourceUtil.isOverIMEILimit(publishProductItem)) {
            if (ResourceUtil.canTrial(productDetailsInfo)) {
                Map<String, String> statMap = new HashMap<>();
                statMap.put("page_id", pageStatContext.mCurPage.pageId);
                statMap.put("r_from", "1");
                statMap.put("from_page", "2");
                VipManager.VipTrialDialog dialog = context instanceof VipManager.VipTrialDialog ? (VipManager.VipTrialDialog) context : null;
                VipManager.getInstance().showTrialDialog(context, dialog, productDetailsInfo, statMap);
            } else {
                ToastUtil2.show(R.string.trial_net_disable_tip_text);
            }
        } else {
            if (ResourceUtil.canTrial(productDetailsInfo)) {
                Map<String, String> statMap = new HashMap<>();
                statMap.put("page_id", pageStatContext.mCurPage.pageId);
                statMap.put("r_from", "1");
                statMap.put("from_page", "2");
                VipManager.VipTrialDialog dialog = context instanceof VipManager.VipTrialDialog ? (VipManager.VipTrialDialog) context : null;
                VipManager.getInstance().showTrialDialog(context, dialog, productDetailsInfo, statMap);
            } else {
                Map<String, String> payMap = bottomStatContext != null ? bottomStatContext.map() : new HashMap<>();
                payMap.put("r_from", "1");
                // pay_type is 2 for oversea pay without a user token and 1 otherwise. page_id is
                // forced to 9003 when the stat map carries a push scene.
                payMap.put("pay_type", (AppVersionHelper.isOverseaPay(context) && TextUtils.isEmpty(AccountManager.getInstance().getUserToken())) ? "2" : "1");
                if (!TextUtils.isEmpty(payMap.get("push_scene"))) {
                    payMap.put("page_id", "9003");
                }
                StatUtil.reportEvent("2023", "979", payMap, productDetailsInfo);
                PayUtil.purchaseProduct(context, productDetailsInfo, handler, payCallback, payTokenCallback, bottomStatContext.map("r_from", "1"));
            }
        }
    }

    /**
     * 判断本地产品是否可以应用
     */
    private boolean isLocalUsable(LocalProductInfo localProductInfo) {
        // appType 10 counts as usable when its package is installed; every other type only while
        // it is in trial. A null record is never usable.
        if (localProductInfo == null) {
            return false;
        }
        if (10 == localProductInfo.appType) {
            return ResourceUtil.isInstalled(ThemeApp.instance, localProductInfo.packageName);
        }
        return ResourceUtil.isInTrial(context, localProductInfo);
    }

    protected final boolean needsUpdate(LocalProductInfo needUpdateProductInfo) {
        // appType 4 records whose mSourceType is not 5 never need an update. Otherwise an update
        // is needed when the record already says so, the data load service has the package
        // disabled, or the local version code is below the server's, e.g. 3 against 4. With no
        // bound product it returns false.
        if (needUpdateProductInfo != null && productDetailsInfo != null) {
            if (needUpdateProductInfo.appType == 4 && needUpdateProductInfo.mSourceType != 5) {
                return false;
            }
            return needUpdateProductInfo.needsUpdate()
                    || DataLoadServiceHelper.isStatusDisabled(needUpdateProductInfo.appType, needUpdateProductInfo.packageName)
                    || needUpdateProductInfo.mVersionCode < productDetailsInfo.mVersionCode;
        }
        return false;
    }

    /**
     * 比较服务端的数据与本地数据，处理接下来的逻辑， 主要针对的是单购时的情况.
     */
    public final void compareServiceData(PublishProductItemDto data) {
        // Reconciles a fresh server DTO with the cached record by replaying handlePaymentResult
        // with the state the server implies. The cached record is looked up by the bound package
        // name, or by the DTO's package when nothing is bound.
        final int payFlag = data.getPayFlag();
        final String fileMd5 = data.getFileMd5();
        final String packageName = data.getPackageName();
        LogUtil2.info(TAG, "payFlag: " + payFlag
                + "; resourceVipType: " + ResourceUtil.getResVipType(data)
                + "; resOverIMEILimit: " + ResourceUtil.isResOverIMEILimit(data));

        // For payFlag 3 in oversea builds with oversea pay, an installed-type resource also opens
        // the external detail page; processing continues afterwards.
        if (payFlag == 3 && AppUtil.isOversea() && AppVersionHelper.isOverseaPay(ThemeApp.instance)) {
            if (productDetailsInfo != null && ResourceUtil.isInstalledType(productDetailsInfo.packageName, productDetailsInfo.appType))
                AppVersionHelper.openDetailPage(context, data.getPackageName(), null, data.getAppType(), 1);
        }
        LocalProductInfo localProduct = productDetailsInfo != null
                ? ProductCache.getInstance().getProduct(productDetailsInfo.packageName)
                : ProductCache.getInstance().getProduct(packageName);
        if (localProduct != null) {
            // A VIP category 2 on the server that the cached record lacks triggers an update with
            // state 2 for payFlag 3 and 1 otherwise, and stops. A VIP-availability mismatch
            // triggers the same call but continues.
            if (ResourceUtil.getResVipType(data) == 2 && localProduct.resourceCategory != 2) {
                int status = payFlag == 3 ? 2 : 1;
                handlePaymentResult(context, productDetailsInfo, status, "", packageName, false, payFlag);
                return;
            }
            if ((localProduct.mVipPrevious ? 1 : 0) != data.getIsVipAvailable()) {
                int status = payFlag == 3 ? 2 : 1;
                handlePaymentResult(context, productDetailsInfo, status, "", packageName, false, payFlag);
            }
        }
        // The over-limit check reads the bound publishProductItem, not the data argument.
        if (ResourceUtil.isOverIMEILimit(publishProductItem)) {
            LogUtil2.warn(TAG, "compareServiceDataWithLocalData, over IMEI Limit，" +
                    " name = " + data.getName() + ", id = " + data.getMasterId());
            // A BaseDetailChildFragment host can suppress the over-IMEI-limit dialog; processing
            // then ends without a purchase.
            if (fragmentRef != null && (fragmentRef.get() instanceof BaseDetailChildFragment) && ((BaseDetailChildFragment) fragmentRef.get()).isForbiddenShowResOverImeiDialog()) {
                LogUtil2.warn(TAG, "compareServiceDataWithLocalData, over IMEI Limit, isForbiddenShowResOverIMEILimitDialog");
                return;
            }
            final Map<String, String> imeiStatMap = bottomStatContext.map("r_from", "1");
            imeiStatMap.put("order_type", "1");
            // Confirming the dialog starts a purchase whose stat map carries order_type 1.
            ResourceUtil.showOverIMEIDialog(context, null, new Runnable() {
                @Override
                public void run() {
                    PayUtil.purchaseProduct(context, productDetailsInfo, handler, payCallback, payTokenCallback, imeiStatMap);
                }
            }, imeiStatMap, false);
            return;
        } else if (payFlag == 3) {
            // payFlag 3 while in trial first uploads a download report; only a successful upload
            // converts with state 2, and a failure is only logged.
            if (ResourceUtil.isInTrial(context, localProduct)) {
                NetRequest.uploadDownloadReport(null, AccountManager.getInstance().getUserToken(),
                        data.getMasterId(), 1, localProduct.appType, null, new NetCallback() {
                            @Override
                            public void onSuccess(Object parameter) {
                                ResponseDto resultDto = (ResponseDto) parameter;
                                LogUtil2.info(TAG, "doApply-uploadDownloadReport-finish, parameter=" + resultDto);
                                handlePaymentResult(context, productDetailsInfo, 2, fileMd5, packageName, false, payFlag);
                            }

                            @Override
                            public void onFailed(int errCode) {
                                LogUtil2.error(TAG, "doApply-uploadDownloadReport-onFailed, netState=" + errCode);
                            }
                        });
                return;
            }
        } else if (payFlag == 4) {
            // payFlag 4 while in trial converts straight to state 2.
            if (ResourceUtil.isInTrial(context, localProduct)) {
                LogUtil2.warn(TAG, "convert trial Theme begin. compareServiceDataWithLocalData, is a trial theme, but payFlag == PayConstants.PURCHASED_BY_INTEGRAL");
                handlePaymentResult(context, productDetailsInfo, 2, fileMd5, packageName, false, payFlag);
                return;
            }
        } else if (payFlag == 1) {
            // payFlag 1 while in trial, on a product with a non-zero VIP category, converts with
            // state 3.
            if (ResourceUtil.isInTrial(context, localProduct)
                    && productDetailsInfo.resourceCategory != 0) {
                LogUtil2.warn(TAG, "convert trial Theme begin. compareServiceDataWithLocalData, payFlag == PayConstants.FREE_PRODUCT," +
                        " but it a trial status");
                handlePaymentResult(context, productDetailsInfo, 3, fileMd5, packageName, false, payFlag);
                return;
            }
        } else if (payFlag == 2) {
            // payFlag 2 with a cached purchase status of 2 converts with state 1.
            if (localProduct != null
                    && localProduct.purchaseStatus == 2) {
                LogUtil2.warn(TAG, "convert trial Theme begin. compareServiceDataWithLocalData, payFlag == PayConstants.NO_PURCHASED," +
                        " but it a buy status");
                handlePaymentResult(context, productDetailsInfo, 1, fileMd5, packageName, false, payFlag);
                return;
            }
        }

    }

    public final void reloadProductWithVip() {
        // Only after a product has been loaded, it rechecks VIP status and rebinds from the
        // callback. appType 11 goes through bindWithCard; other types go through bindProductInfo
        // with the remembered source and DTO. The value returned by checkVipStatus is not used.
        if (productLoaded && productDetailsInfo != null) {
            AccountManager.getInstance().checkVipStatus(context, new AccountManager.VipStatusCallback() {
                @Override
                public void onVipStatusChecked() {
                    if (productDetailsInfo.appType == 11) {
                        bindWithCard(productDetailsInfo, publishProductItem, cardDetail);
                    } else {
                        bindProductInfo(productDetailsInfo, sourceFrom, publishProductItem);
                    }
                }
            });
        }
    }

    public final void unregisterListeners() {
        // Empties every pending message and callback of the handler, then detaches statusListener
        // from both download managers; it pairs with registerDownloadListeners.
        handler.removeCallbacksAndMessages(null);
        if (statusListener != null) {
            LogUtil2.info(TAG, "removeDownloadListener");
            DownloadEventManager.getInstance().removeListener(statusListener);
            DownloadListenerManager.getInstance().removeListener(statusListener);
        }
    }

    /**
     * 获取详情
     */
    public final ProductDetailsInfo getProductDetailsInfo() {
        return productDetailsInfo;
    }

    /**
     * @param response      支付结果
     * @param isBindPayment 是否为绑定支付方式的支付
     * @param ciphertext    支付方式
     * @param payFlag       支付标记
     */
    public final void onPayResponse(PayResponse response, boolean isBindPayment, PayInfo.Ciphertext ciphertext, int payFlag) {
        // A null response reports a failure, shows a toast and reports 2023/305 with that reason.
        // Success is code 1001. Any other code reports failure and shows a message. An exception
        // anywhere is reported as 305 with reason client exception.
        try {
            if (response == null) {
                ResourceUtil.reportPayFailure(ciphertext, payFlag);
                ToastUtil2.show(context.getString(R.string.pay_failed));
                Map<String, String> payMap = bottomStatContext.map("reason", "PayResponse is null", "r_from", "1");
                payMap.put("pay_type", isBindPayment ? "2" : "1");
                StatUtil.reportEvent("2023", "305", payMap, productDetailsInfo);
                return;
            }
            if (response.mErrorCode == 1001) {// 支付成功
                // After a successful payment for an over-IMEI-limit resource, dldStatus 0 is
                // written into the DTO's extras.
                if (ResourceUtil.isOverIMEILimit(publishProductItem)) {
                    if (publishProductItem != null && publishProductItem.getExt() != null) {
                        publishProductItem.getExt().put("dldStatus", 0);
                    }
                }
                LocalProductInfo localProduct = ProductCache.getInstance().getProduct(productDetailsInfo.packageName);
                //如果获取到了本地信息，且下载成功，则可以直接进行后续操作
                if (localProduct != null && localProduct.downloadStatus >= 8) {
                    // A cached record with download status at least 8 takes the post-payment path
                    // synchronously; otherwise the product still has to be downloaded below.
                    new PaySuccessTask(localProduct, ciphertext, isBindPayment).run();
                } else {
                    // For a bind payment, payFlag 3 ends processing here with no toast or
                    // download; any other pay flag opens the external detail page before
                    // continuing.
                    if (isBindPayment) {
                        if (publishProductItem != null && publishProductItem.getPayFlag() == 3) {
                            return;
                        } else {
                            AppVersionHelper.openDetailPage(context, productDetailsInfo.packageName, null, productDetailsInfo.appType, 1);
                        }
                    }

                    ToastUtil2.show(context.getString(R.string.pay_success));
                    // 设置购买成功
                    productDetailsInfo.purchaseStatus = 2;

                    //记录一次支付行为。 确保支付成功
                    Map<String, String> payMap = bottomStatContext != null ? bottomStatContext.map() : new HashMap<>();
                    payMap.put("typeCode", "2");
                    payMap.put("pay_type", isBindPayment ? "2" : "1");
                    payMap.put("r_from", "1");
                    StatUtil.reportEvent("10007", "720", payMap, productDetailsInfo);
                    if (!TextUtils.isEmpty(payMap.get("push_scene"))) {
                        payMap.put("page_id", "9003");
                    }
                    StatUtil.reportEvent("2023", "303", payMap, productDetailsInfo);


                    // The bar switches to the purchased state before the download starts. Code 0
                    // is posted only when DownloadStarter returns true, which shows an initial
                    // progress bar.
                    refreshButtons(REFRESH_STATE.ONLY_REFRESH);
                    // 修正产品信息重新下载
                    if (DownloadStarter.startDownload(context, productDetailsInfo, productDetailsInfo.appType,
                            0, null, bottomStatContext.map("r_from", "1"), new Runnable() {
                                @Override
                                public void run() {
                                    StatUtil.reportDownloadEvent("10003", "7002", bottomStatContext.map("r_from", "1"), productDetailsInfo);
                                }
                            })) {
                        handler.sendEmptyMessage(0);
                    }
                    // A new LocalProductInfo is created when none is cached, so the download
                    // manager gets a record with type, master id and package name.
                    if (localProduct == null) {
                        localProduct = new LocalProductInfo();
                    }
                    localProduct.appType = productDetailsInfo.appType;
                    localProduct.masterId = productDetailsInfo.masterId;
                    localProduct.packageName = productDetailsInfo.packageName;
                    DownloadManagerHelper.getInstance().addLocalProduct(localProduct);

                    if (isBindPayment) {
                        LogUtil2.warn(TAG, "is going to show bind dialog");
                        BindResUtil.getInstance()
                                .showBindDialog(context, ciphertext,
                                        productDetailsInfo.appType,
                                        "1", bottomStatContext.toStatParams(), localProduct);
                    }
                }
            } else {
                ResourceUtil.reportPayFailure(ciphertext, payFlag);
                Map<String, String> payMap = bottomStatContext.map();
                payMap.put("reason", String.valueOf(response.mErrorCode));
                payMap.put("remark", response.mMsg);
                payMap.put("pay_type", isBindPayment ? "2" : "1");
                payMap.put("r_from", "1");
                // Code 1004 reports 2023/304 and every other failure code reports 2023/305. Code
                // 10040 stops after reporting, without a toast.
                if (response.mErrorCode == 1004) { //取消支付
                    StatUtil.reportEvent("2023", "304", payMap, productDetailsInfo);
                } else {
                    StatUtil.reportEvent("2023", "305", payMap, productDetailsInfo);
                }

                if (response.mErrorCode == 10040) {
                    return;
                }
                String msg;
                int code = response.mErrorCode;
                // Known codes map to localized strings. Unknown codes show the SDK message, and
                // concatenation with an empty string turns a null message into the text null.
                switch (code) {
                    case 1004:
                        msg = "" + context.getString(R.string.pay_canceled);
                        break;
                    case 1200:
                        msg = "" + context.getString(R.string.sign_error);
                        break;
                    case 1201:
                        msg = "" + context.getString(R.string.invalidate_params);
                        break;
                    case 5001:
                        msg = "" + context.getString(R.string.system_error);
                        break;
                    case 5002:
                        msg = "" + context.getString(R.string.unenough_money);
                        break;
                    case 5004:
                        msg = "" + context.getString(R.string.user_not_exist);
                        break;
                    case 5006:
                        msg = "" + context.getString(R.string.order_repeat);
                        break;
                    default:
                        msg = "" + response.mMsg;
                        break;
                }
                ToastUtil2.show(msg);
            }
        } catch (Exception e) {
            // Falls back to an empty map when there is no bottom context, so the exception report
            // itself does not depend on it.
            Map<String, String> payMap = bottomStatContext != null ? bottomStatContext.map() : new HashMap<>();
            payMap.put("reason", "client exception");
            payMap.put("pay_type", isBindPayment ? "2" : "1");
            StatUtil.reportEvent("2023", "305", payMap, productDetailsInfo);
            e.printStackTrace();
        }

    }

    /**
     * refreshButtons in this class does not read the value it receives.
     */
    public enum REFRESH_STATE {
        // 仅刷新，不检查vip状态
        ONLY_REFRESH,
        // 刷新，检查vip状态
        REFRESH_WITH_CHECK_VIP_STATUS,
        // 不刷新
        NO_REFRESH;
    }

    /**
     * appType 11 asks the bar to mark the DTO as applying. Every other type shows 4099 with status
     * 4103, whose click downloads with flag 1.
     */
    protected void refreshButtons(REFRESH_STATE refreshState) {
        if (productDetailsInfo.appType == 11) {
            bottomBar.markApplying(publishProductItem);
        } else {
            showButtons(4099, 4103);
        }
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBottomBarReset() {

    }

    /**
     * Empty here. showUpdateDialog calls it when an appType 10 update is confirmed.
     */
    protected void onTrialEnded() {

    }

    public final void setPaySuccessCallback(ProductInfoListener paySuccessCallback) {
        this.paySuccessCallback = paySuccessCallback;
    }

    protected final void refreshAccountStatus() {
        // After the login check, replaces productDetailsInfo with whatever
        // ResourceUtil.fetchProductDetails returns for the login result.
        AccountManager.getInstance().checkLogin(getLifecycleOwner(), new AccountManager.LoginCheckCallback() {
            @Override
            public void onLoginChecked(boolean hasLoggedIn) {
                productDetailsInfo = ResourceUtil.fetchProductDetails(hasLoggedIn, context, productDetailsInfo, bottomStatContext);
            }
        });
    }

    /**
     * 如果是 diy 字体，则跳转 diy 装饰页面
     */
    private void openDiyDecoration(int sourceFrom) {
        // Starts DiyDecorationActivity with the package name, full detail info, current price,
        // source, currency and both stat contexts as extras.
        Intent intent = new Intent(context, DiyDecorationActivity.class);
        intent.putExtra("key_diy_font_pkg_name", productDetailsInfo.packageName);
        intent.putExtra("product_info", productDetailsInfo);
        intent.putExtra("key_price", price);
        intent.putExtra("key_source_from", sourceFrom);
        intent.putExtra("key_currency", currency);

        intent.putExtra("page_stat_context", pageStatContext);
        intent.putExtra("bottom_stat_context", bottomStatContext);
        context.startActivity(intent);
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    private void showVipOrTrialDialog(LocalProductInfo needUpdateProductInfo, int purchaseState, int trialState) {
        // A theme (appType 0) whose mask has none of the four low bits set only gets a
        // select-range toast. Otherwise ResourceUtil.showVipDialog receives an ActionSource
        // exposing the mask, a stat map with is_vip_user 1 or 2, the pay flag and long-trial
        // extras, and source type 1.
        if (needUpdateProductInfo != null && needUpdateProductInfo.appType == 0
                && (selectThemeFlags & 0xf) == 0) {
            ToastUtil2.show(R.string.select_range);
            return;
        }

        ResourceUtil.showVipDialog(context, needUpdateProductInfo, new VipCallback() {
            @Override
            public void onSuccess() {
                showStateForAction(4099);
            }

            @Override
            public void onCancel() {
                // Cancel reports usage with "2" only when the left button is 4099, then resets to
                // the default 4110 plus 4107 pair. Success shows 4099.
                if (bottomBar != null && bottomBar.getButtons().left.getStatus() == 4099) {
                    WindowTypeUtil.reportUsage(context, needUpdateProductInfo, "2");
                }
                showDualButtons(4110, 2457, 4107);
            }
        }, new ActionSource() {
            @Override
            public int getSelectThemeFlags() {
                return selectThemeFlags;
            }

            @Override
            public Map<String, String> getStatMap() {
                Map<String, String> stats = bottomStatContext.map("r_from", "1");
                stats.put("is_vip_user", AccountManager.getInstance().getDefaultVipUserStatus() == AccountManager.VipUserStatus.valid ? "1" : "2");
                return stats;
            }

            @Override
            public void onApply() {
                reportApplyStat(needUpdateProductInfo);
            }

            @Override
            public Map<String, Object> getExtraParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("pay_flag", purchaseState);
                params.put("long_trial_status", trialState);
                return params;
            }

            @Override
            public int getSourceType() {
                return 1;
            }
        });
    }

    public final DetailPageBottomBar getBottomBar() {
        return bottomBar;
    }

    protected static void markNeedUpdateAndNotify(LocalProductInfo needUpdateProductInfo) {
        // Static counterpart of markNeedUpdate that uses the application instance. Unlike
        // markNeedUpdate, it sends the data load message even when the record already needed an
        // update.
        if (needUpdateProductInfo == null) {
            return;
        }

        if (needUpdateProductInfo != null && !needUpdateProductInfo.needsUpdate()) {
            needUpdateProductInfo.needUpdateCode = 1;
            ProductCache.getInstance().replace(String.valueOf(needUpdateProductInfo.masterId), needUpdateProductInfo);
        }
        DataLoadServiceHelper.sendStringMessage(
                ThemeApp.instance,
                needUpdateProductInfo.appType,
                needUpdateProductInfo.packageName);
    }

    public final void initData(ProductDetailsInfo productDetailsInfo, int sourceFrom, PublishProductItemDto publishProductItem, PayUtil.OrderNumberCallback payTokenCallback) {
        // Binds product, DTO and source without computing buttons. It fixes currentMasterId for
        // the VideoDetailActivity filters, seeds price from the detail info and replaces the
        // order-number callback. Both arguments are logged before any null check, so they must be
        // non-null.
        this.productDetailsInfo = productDetailsInfo;
        statusListener.setProductDetailsInfo(this.productDetailsInfo);
        LogUtil2.info(TAG, "setProductDetailsInfo:" + this.productDetailsInfo.getName());
        LogUtil2.info(TAG, "mPublishProductItemDto:" + publishProductItem.getName() + "; mBottomBar:" + bottomBar.toString());
        LogUtil2.info(TAG, "initData:" + toString());
        this.publishProductItem = publishProductItem;
        currentMasterId = getMasterId();
        this.sourceFrom = sourceFrom;
        price = this.productDetailsInfo.price;
        this.payTokenCallback = payTokenCallback;
        // Lets the bottom stat context prepare saving its statistics for this product.
        if (this.productDetailsInfo != null && bottomStatContext != null) {
            bottomStatContext.prepareSaveStatToDB(this.productDetailsInfo);
        }
    }

    /**
     * Post-payment work for a resource that was already downloaded, run synchronously from
     * onPayResponse. It marks the product purchased, reports 10007/720 with typeCode 3 and then
     * 2023/303, and updates key info with state 2. It then notifies paySuccessCallback,
     * re-registers the record, shows the bind dialog for bind payments, reports 2023/306, and
     * uploads a download report whose result is only logged.
     */
    private final class PaySuccessTask implements Runnable {
        private LocalProductInfo localProduct;
        private PayInfo.Ciphertext ciphertext;
        private boolean isBindPayment;

        private PaySuccessTask(LocalProductInfo localProduct, PayInfo.Ciphertext ciphertext, boolean isBindPayment) {
            this.localProduct = localProduct;
            this.ciphertext = ciphertext;
            this.isBindPayment = isBindPayment;
        }

        @Override
        public void run() {
            // A bind payment with payFlag 3 stops the task before any toast, status change or
            // report.
            if (isBindPayment) {
                if (publishProductItem != null && publishProductItem.getPayFlag() == 3) {
                    return;
                } else {
                    AppVersionHelper.openDetailPage(context, productDetailsInfo.packageName, null, productDetailsInfo.appType, 1);
                }
            }

            ToastUtil2.show(context.getString(R.string.pay_success));
            // 设置购买成功
            productDetailsInfo.purchaseStatus = 2;
            //记录一次支付行为。 确保支付成功
            Map<String, String> payMap = bottomStatContext != null ? bottomStatContext.map() : new HashMap<>();
            payMap.put("typeCode", "3");
            payMap.put("pay_type", isBindPayment ? "2" : "1");
            payMap.put("r_from", "1");
            StatUtil.reportEvent("10007", "720", payMap, productDetailsInfo);
            if (!TextUtils.isEmpty(payMap.get("push_scene"))) {
                payMap.put("page_id", "9003");
            }
            StatUtil.reportEvent("2023", "303", payMap, productDetailsInfo);
            // The local record takes the price computed for this user, e.g. 0 for a valid VIP on a
            // VIP-free item.
            localProduct.price = price;
            LogUtil2.warn("updateKeyInfo begin. pay success");
            // The cached LocalProductInfo is passed where a ProductDetailsInfo is expected, so the
            // record's own type, master id and package drive the key update.
            updateKeyInfoAfterPay(BottomBarHolder.this, context, localProduct, 2, true);

            if (paySuccessCallback != null) {
                paySuccessCallback.onProductInfoChanged(localProduct);
            }
            // 更新购买状态
            DownloadManagerHelper.getInstance().addLocalProduct(localProduct);

            if (isBindPayment) {
                LogUtil2.warn(TAG, "is going to show bind dialog");
                BindResUtil.getInstance()
                        .showBindDialog(context, ciphertext,
                                productDetailsInfo.appType,
                                "1", bottomStatContext.toStatParams(), localProduct);
            }
            // Reported with the local record rather than the detail info, after the bind dialog
            // has been requested.
            StatUtil.reportEvent("2023", "306", payMap, localProduct);
            NetRequest.uploadDownloadReport(null, AccountManager.getInstance().getUserToken(),
                    localProduct.masterId, 1, localProduct.appType, null, new NetCallback() {
                        @Override
                        public void onSuccess(Object parameter) {
                            ResponseDto resultDto = (ResponseDto) parameter;
                            if (null == resultDto) {
                                LogUtil2.warn(TAG, "TaskWhenPaySuccess---finish, parameter == null");
                            }
                        }

                        @Override
                        public void onFailed(int errCode) {
                            LogUtil2.warn(TAG, "TaskWhenPaySuccess---onFailed");
                        }
                    });
        }
    }


    /**
     * Reports 2022/204 for a valid purchase, with page_id 9003 under a push scene, or 2022/201
     * otherwise. For appType 0 it also reports 207 when all four parts are selected (mask 15) or
     * 206 for any other mask, with theme_split set to the mask.
     */
    public final void reportApplyStat(LocalProductInfo localProduct) {
        if (localProduct != null) {
            Map<String, String> statSingleFontMap = bottomStatContext.map("r_from", "1");
            String event;
            if (ResourceUtil.isPurchaseValid(localProduct.purchaseStatus, localProduct)) {
                event = "204";
                if (!TextUtils.isEmpty(statSingleFontMap.get("push_scene"))) {
                    statSingleFontMap.put("page_id", "9003");
                }
            } else {
                event = "201";
                Map<String, String> themeSplitMap = bottomStatContext.map("r_from", "1");
                if (productDetailsInfo != null && productDetailsInfo.appType == 0) {
                    themeSplitMap.put("theme_split", String.valueOf(selectThemeFlags));
                }
            }
            StatUtil.reportLocalEvent("2022", event, statSingleFontMap, productDetailsInfo);
        }
        if (localProduct != null && localProduct.appType == 0) {
            Map<String, String> statThemeMap = bottomStatContext.map("r_from", "1");
            statThemeMap.put("theme_split", String.valueOf(selectThemeFlags));
            StatUtil.reportLocalEvent("2022",
                    selectThemeFlags == 15 ? "207" : "206", statThemeMap, productDetailsInfo);
        }
    }

    public final void setRingCallback(RingPageCallback callback) {
        this.ringCallback = callback;
    }

    /**
     * Called by the observer in initViewModel for every update of this holder's master id; a
     * missing bar ignores it.
     */
    public final void setButtonPair(com.nearme.themespace.buttonstatus.ButtonPair buttonPair) {
        if (bottomBar != null) {
            bottomBar.onButtonStatusChanged(buttonPair);
        }
    }

    /**
     * Single-button shortcut: the given action with the default status 2457.
     */
    public final void showStateForAction(int action) {
        showButtons(action, 2457);
    }

    private void showButtons(int action, int status) {
        // On a RingDetailActivity the requested action is ignored: the card binding is redone when
        // product, DTO and card are all present, and nothing is published.
        if (activity instanceof RingDetailActivity) {
            if (productDetailsInfo != null && publishProductItem != null && cardDetail != null) {
                bindWithCard(productDetailsInfo, publishProductItem, cardDetail);
            }
            return;
        }
        // The DIY detail inside DiyDecorationActivity always shows 4099 with status 2457, whatever
        // was requested.
        if (com.nearme.themespace.buttonstatus.ButtonActionHelper.isDiyDetail(productDetailsInfo) && activity instanceof DiyDecorationActivity) {
            status = 2457;
            action = 4099;
        }

        // A qualifying VIP close to expiry gets 4099 plus 4114 and a stat report; this pair goes
        // through showDualButtons and its own caching.
        if (isVipApplicable(action)) {
            showDualButtons(4099, status, 4114);

            Map<String, String> vipStat = pageStatContext.map();
            if (vipStat != null && productDetailsInfo != null) {
                vipStat.put("res_id", String.valueOf(productDetailsInfo.masterId));
                vipStat.put("type", String.valueOf(productDetailsInfo.appType));
            }
            StatUtil.reportMapEvent(vipStat, "2", "4", "");
        } else {
            com.nearme.themespace.buttonstatus.action.ButtonAction left = createButtonAction(action, status);
            com.nearme.themespace.buttonstatus.ButtonPair buttonPair = new com.nearme.themespace.buttonstatus.ButtonPair(left, null);
            cacheLastButtons(buttonPair);
            long viewMasterId = getMasterId();
            // The pair is cached before this check, so restoreStatus can use it even when a
            // VideoDetailActivity drops the update for a different master id.
            if (activity instanceof VideoDetailActivity) {
                if (currentMasterId != viewMasterId) return;
            }
            statusViewModel.putStatus(getMasterId(), buttonPair);
        }

        // A DiyDecorationActivity refreshes its own state after every request, including on the
        // VIP path.
        if (activity instanceof DiyDecorationActivity) {
            ((DiyDecorationActivity) bottomBar.getContext()).refreshState();
        }
    }

    /**
     * Only pairs led by 4099, 4097 or 4110 are remembered, so progress buttons and states such as
     * 4109 never become the restore target.
     */
    private void cacheLastButtons(com.nearme.themespace.buttonstatus.ButtonPair buttonPair) {
        if (buttonPair == null || buttonPair.left == null) return;
        int action = buttonPair.left.getStatus();
        if (action == 4099 || action == 4097 || action == 4110) {
            lastButtonsState = buttonPair;
        }
    }

    public final void showDualButtons(int leftAction, int leftStatus, int rightAction) {
        // Inside DiyDecorationActivity a DIY detail always becomes 4110/2457 plus 4107.
        if (com.nearme.themespace.buttonstatus.ButtonActionHelper.isDiyDetail(productDetailsInfo) && (bottomBar.getContext() instanceof DiyDecorationActivity)) {
            leftAction = 4110;
            rightAction = 4107;
            leftStatus = 2457;
        }
        // The right button is always created with status 2457 and cast to ButtonSwitchAction with
        // switching disabled, so ButtonFactory must return a switch action for rightAction.
        com.nearme.themespace.buttonstatus.action.ButtonSwitchAction right = (com.nearme.themespace.buttonstatus.action.ButtonSwitchAction) createButtonAction(rightAction, 2457);
        right.setSwitchEnabled(false);
        com.nearme.themespace.buttonstatus.ButtonPair buttonPair = new com.nearme.themespace.buttonstatus.ButtonPair(createButtonAction(leftAction, leftStatus), right);
        cacheLastButtons(buttonPair);
        long viewMasterId = getMasterId();
        if (activity instanceof VideoDetailActivity) {
            if (currentMasterId != viewMasterId) return;
        }
        statusViewModel.putStatus(getMasterId(), buttonPair);
    }

    /**
     * Publishes a single progress button built from the download status and percentage, keyed by
     * master id, with the same VideoDetailActivity filter. Progress pairs are never cached for
     * restoreStatus.
     */
    private void setProgressBar(int progress, int downloadStatus) {
        LogUtil2.info(TAG, "setProgressBar, progress = " + progress + ", downloadStatus = " + downloadStatus);
        com.nearme.themespace.buttonstatus.ButtonPair buttonPair = new com.nearme.themespace.buttonstatus.ButtonPair(
                createProgressAction(downloadStatus, progress), null);
        long viewMasterId = getMasterId();
        if (activity instanceof VideoDetailActivity) {
            if (currentMasterId != viewMasterId) return;
        }
        statusViewModel.putStatus(viewMasterId, buttonPair);
    }

    /**
     * Each button gets a click listener that sends its own action and descId back to
     * handleButtonAction. The VIP flag, DIY-font-detail flag and appType go to ButtonFactory, so a
     * product must be bound.
     */
    protected com.nearme.themespace.buttonstatus.action.ButtonAction createButtonAction(
            int actionItem, int descId) {

        boolean vipAction = com.nearme.themespace.buttonstatus.ButtonStatusHelper.isVipAction(actionItem, publishProductItem);
        return com.nearme.themespace.buttonstatus.ButtonFactory.createButton(activity, actionItem, descId, createClickListener(actionItem, descId),
                vipAction, isDiyFontDetail(), productDetailsInfo.appType);
    }

    protected final boolean isDiyFontDetail() {
        return isDiyFontProduct() && activity instanceof FontDetailActivity;
    }

    /**
     * Requires both appType 4 and subType 2001.
     */
    private boolean isDiyFontProduct() {
        return productDetailsInfo != null && productDetailsInfo.appType == 4 && productDetailsInfo.subType == 2001;
    }

    private com.nearme.themespace.buttonstatus.action.ButtonAction createProgressAction(int downloadStatus, int downloadProgress) {
        return com.nearme.themespace.buttonstatus.ButtonFactory.createProgressButton(downloadStatus, activity, createProgressClickListener(), downloadProgress);
    }

    /**
     * Captures action and descId at creation, so a listener keeps dispatching the values of the
     * button it was built for even after the bar changes.
     */
    protected final View.OnClickListener createClickListener(final int action, final int descId) {
        return new View.OnClickListener() {
            @Override
            @Click
            public void onClick(View arg0) {
                handleButtonAction(action, descId);
            }
        };
    }

    /**
     * All progress buttons share this listener, which pauses, resumes or cancels through
     * handleProgressAction.
     */
    private View.OnClickListener createProgressClickListener() {
        return new View.OnClickListener() {
            @Override
            @Click
            public void onClick(View arg0) {
                handleProgressAction(BottomBarHolder.this);
            }
        };
    }

    public final void setSwitchState(VideoPageHolder.SWITCH_STATE switchState) {
        // Null is ignored, keeping the previous switch state.
        if (switchState != null) {
            this.switchState = switchState;
        }
    }

    private void setVideoPageVisibility(int visible) {
        // Acts only when the referenced fragment is a VideoRingPageHolder; a missing or collected
        // reference does nothing.
        if (fragmentRef == null || !(fragmentRef.get() instanceof VideoRingPageHolder)) {
            return;
        }
        ((VideoRingPageHolder) fragmentRef.get()).setFavoriteStatus2(visible);
    }

    private LifecycleOwner getLifecycleOwner() {
        // Fragment first, then activity; it returns null when the holder has neither.
        if (fragment != null) {
            return fragment;
        } else {
            return activity;
        }
    }

    private static void updateKeyInfoAfterPay(final BottomBarHolder holder, Context context, final ProductDetailsInfo info,
                                              int state, boolean isBindPayment) {
        // Updates key info without md5 or package name, for trial-capable types only. A non-zero
        // result shows the key-convert error toast, and result 0 only logs.
        if (info != null && isSupportedType(info.appType)) {
            PayUtil.updateKeyInfo(context, info, state, null, null, new UpdateKeyInfoTask.ResultCallback() {
                @Override
                public void onResult(int result) {
                    LogUtil2.info(TAG, "updateKeyInfo, masterId = " + info.masterId
                            + ", packageName = " + info.packageName + ", result =" + result);
                    if (0 != result) {
                        ToastUtil2.show(holder.context.getResources().getString(
                                getTrialKeyErrorRes(info.appType), info.appType, result));
                    }
                }
            });
        }
    }

    private static void handleProgressAction(final BottomBarHolder holder) {
        // Requires network. With existing download info, statuses 1 and 2 pause (report 7004), 4
        // resumes (7025), 16 cancels (7003), and any other status is only logged. Without download
        // info, a new download starts with flag 2.
        if (!NetworkUtil2.isNetworkAvailable(holder.context)) {
            ToastUtil2.show(R.string.has_no_network);
            return;
        }
        DownloadInfoData downloadInfo = DownloadManagerHelper.getDownloadInfo(String.valueOf(holder.productDetailsInfo.masterId));
        if (downloadInfo != null) {
            if (downloadInfo.status == 2
                    || downloadInfo.status == 1) {
                DownloadManagerHelper.DownloadControl.pauseDownload(
                        String.valueOf(holder.productDetailsInfo.masterId));
                StatUtil.reportDownloadEvent("10003", "7004",
                        holder.bottomStatContext.map("r_from", "1"), holder.productDetailsInfo);
            } else if (downloadInfo.status == 4) {
                DownloadStarter.resumeDownload(holder.context, String.valueOf(holder.productDetailsInfo.masterId));
                StatUtil.reportDownloadEvent("10003", "7025",
                        holder.bottomStatContext.map("r_from", "1"), holder.productDetailsInfo);
            } else if (downloadInfo.status == 16) {
                DownloadManagerHelper.DownloadActionDispatcher.sendCancelAction(true, String.valueOf(holder.productDetailsInfo.masterId));
                StatUtil.reportDownloadEvent("10003", "7003",
                        holder.bottomStatContext.map("r_from", "1"), holder.productDetailsInfo);
            } else {
                LogUtil2.warn(TAG, "doProgressBarAction, the operation is ignored! downloadInfo = " + downloadInfo);
            }
        } else {
            holder.startDownload(holder.productDetailsInfo, 2);
        }
    }

    /**
     * 试用key转换失败时的提示文案
     */
    private static int getTrialKeyErrorRes(int type) {
        // Returns the key-convert error string for types 0, 4, 10 and 12, and -1 for any other
        // type.
        return type != 0 && type != 4 && type != 10 && type != 12 ? -1 : R.string.theme_trial_key_convert_error;
    }

    /**
     * Maps 4097, 4099, 4107, 4110 and 4114 to upgrade, apply, buy, trial and renew respectively,
     * and any other action to an empty string.
     */
    private static String getActionName(int action) {
        return action != 4097 ? action != 4099 ? action != 4107 ? action != 4110 ? action != 4114 ? "" : "renew" : "trial" : "buy" : "apply"
                : "upgrade";
    }

    /**
     * 资源类型是否支持试用
     */
    private static boolean isSupportedType(int type) {
        // Types 0, 4, 10, 11 and 12 pass. Type 2, for example, does not, so handlePaymentResult
        // and updateKeyInfoAfterPay skip it entirely.
        return type == 0 || type == 4
                || type == 10 || type == 12
                || type == 11;
    }

    /**
     * Implemented by whoever calls setPaySuccessCallback; PaySuccessTask passes the updated local
     * record after payment.
     */
    public interface ProductInfoListener {
        /**
         * product info change
         *
         * @param localProductInfo product info
         */
        void onProductInfoChanged(LocalProductInfo localProductInfo);
    }

    /**
     * Dismisses the dialog only while the holder is still reachable through its weak reference.
     */
    private class CancelDialogClickListener implements DialogInterface.OnClickListener {
        private WeakReference<BottomBarHolder> mBottomBarHolderWeakReference;

        public CancelDialogClickListener(BottomBarHolder bottomBarHolder) {
            mBottomBarHolderWeakReference = new WeakReference<BottomBarHolder>(bottomBarHolder);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BottomBarHolder mBottomBarHolder = mBottomBarHolderWeakReference.get();
            if (mBottomBarHolder != null && dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Opens the internal storage settings while the holder is still reachable, logging any failure
     * to start them, and always dismisses the dialog.
     */
    private class ToDiskCleanupClickListener implements DialogInterface.OnClickListener {
        private WeakReference<BottomBarHolder> mBottomBarHolderWeakReference;
        private Context mContext;

        public ToDiskCleanupClickListener(final BottomBarHolder bottomBarHolder, Context context) {
            mBottomBarHolderWeakReference = new WeakReference<BottomBarHolder>(bottomBarHolder);
            mContext = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BottomBarHolder mBottomBarHolder = mBottomBarHolderWeakReference.get();
            if (mBottomBarHolder != null) {
                try {
                    mContext.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                } catch (Exception e) {
                    LogUtil2.error(TAG, "ToDiskCleanupClickListener.onClick" + e.getMessage());
                }
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
