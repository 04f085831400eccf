/*
 * Shows a modal card that offers a paid art resource either through VIP membership or through a
 * one-off purchase. setData must run before the dialog is shown, because dialogType picks the
 * title, the body text and which buttons appear. The VIP button hands off to VipManager, whose
 * outcome returns through onBuySuccess, onBuyFail or onResume. The buy button hands off to
 * PayUtil, whose outcome returns through orderCallback, payCallback, dialogHelper messages and
 * onPayResponse. Both paths share productInfo, priceStatContext, vipPayState and payOrderNo, and
 * end in finishPurchase, which starts install or apply work and then dismisses the dialog.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.MessageCallback;
import com.nearme.themespace.R;
import com.nearme.themespace.StatManager;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadManagerHelper;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.resource.ResourceNameUtil;
import com.nearme.themespace.resourcemanager.KeyInfoUpdater;
import com.nearme.themespace.resourcemanager.KeyInfoUtil;
import com.nearme.themespace.resourcemanager.PayInfo;
import com.nearme.themespace.resourcemanager.apply.ApplyStateUtil;
import com.nearme.themespace.services.DownloadServiceUtil;
import com.nearme.themespace.services.ThemeDataLoadService;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.trial.TrialManager;
import com.nearme.themespace.trial.TrialStatusChecker;
import com.nearme.themespace.util.DensityUtil2;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.MainHandler;
import com.nearme.themespace.util.PayUtil;
import com.nearme.themespace.util.ScreenUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.nearme.themespace.util.click.Click;
import com.nearme.themespace.vip.VipManager;
import com.oppo.cdo.card.theme.dto.vip.VipUserDto;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own buttons, as an app-level message callback while started,
 * as the MainHandler callback for dialogHelper, and as the VIP dialog that VipManager reports buy
 * start, failure and success to.
 */
public class ArtUserVipInfoDialog extends DialogFragment implements View.OnClickListener, MessageCallback, MainHandler.HandlerCallback, VipManager.VipTrialDialog {

    private TextView vipButton;
    private TextView buyButton;
    private ImageView cancelButton;
    private TextView titleView;
    private TextView contentView;
    private Activity hostActivity;
    /**
     * Stays -1 until setData runs. Values 1 to 4 select the layout in onCreateView; any other
     * value leaves the inflated texts unchanged, and click stats then carry no dialog_type.
     */
    private int dialogType = -1;
    /**
     * Formatted by setData from the previous purchase time and shown only by dialog type 1.
     */
    private String purchaseTimeText;

    private StatContext priceStatContext;
    private ProductDetailsInfo productInfo;
    private int sourceFlag;

    /**
     * Set to 1 when the VIP button opens the VIP flow and to 2 once onBuySuccess has been handled.
     * The 2 blocks a repeated success callback, and onResume puts 1 back to 0 after one check.
     */
    private int vipPayState = 0; // 1, vip支付 2, 支付结束

    /**
     * Passed to PayUtil.purchaseProduct, so messages sent through it reach handleMessage on this
     * dialog.
     */
    private final MainHandler dialogHelper = new MainHandler(this);

    @Override
    @Click
    public void onClick(final View v) {
        handleButtonClick(this, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // productInfo, dialogType and the other setData fields are plain fields and are not saved,
        // so a dialog recreated from saved state would have nothing to show and closes itself
        // instead.
        if (savedInstanceState != null) {
            dismissSafely();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is installed,
        // which happens after onCreateView.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView;
        hostActivity = getActivity();
        // The type names shown in the texts are looked up with the host activity, so without one
        // no view is built.
        if (hostActivity == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.art_vip_info_dialog, container);
        vipButton = (TextView) rootView.findViewById(R.id.tv_art_user_vip);
        buyButton = (TextView) rootView.findViewById(R.id.tv_art_user_buy);
        cancelButton = (ImageView) rootView.findViewById(R.id.iv_art_user_cancle);
        titleView = (TextView) rootView.findViewById(R.id.tv_art_user_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_art_user_content);
        // Listeners are attached only to views the layout actually contains.
        if (vipButton != null) {
            vipButton.setOnClickListener(this);
        }
        if (buyButton != null) {
            buyButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        // Any exception while filling texts, for example a null productInfo when setData was never
        // called, is printed, and the inflated view is still returned.
        try {
            if (hostActivity == null) {
                hostActivity = getActivity();
            }
            // Types 1 and 2 show only the VIP button, type 3 shows both VIP and buy, and type 4
            // shows only buy. Only type 1 puts the previous purchase time into its text.
            switch (dialogType) {
                case 1:
                    vipButton.setVisibility(View.VISIBLE);
                    titleView.setText(ThemeApp.appContext.getString(R.string.art_previous_title_str, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    contentView
                            .setText(getString(R.string.art_previous_content_part_one, purchaseTimeText, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    break;
                case 2:
                    vipButton.setVisibility(View.VISIBLE);
                    titleView.setText(ThemeApp.appContext.getString(R.string.art_exclusive_title_str, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    contentView.setText(ThemeApp.appContext.getString(R.string.art_exclusive_content_part_one, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    break;
                case 3:
                    vipButton.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.art_free_title_str, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    contentView.setText(getString(R.string.art_free_content_part_one, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    // "#.#" prints at most one decimal, so 6.0 becomes "6" and 12.5 stays "12.5".
                    // The plural form is chosen from the price truncated to int, so a price of 1.5
                    // selects quantity 1.
                    DecimalFormat formatter = new DecimalFormat("#.#");
                    buyButton.setText(ThemeApp.appContext.getResources()
                            .getQuantityString(R.plurals.art_buy_right_now, (int) productInfo.price, formatter.format(productInfo.price)));
                    break;
                case 4:
                    buyButton.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.srt_normal_title_str, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    contentView.setText(ThemeApp.appContext.getString(R.string.art_normal_content_part_one, ResourceNameUtil.getTypeName(productInfo.appType, hostActivity)));
                    DecimalFormat formatter1 = new DecimalFormat("#.#");
                    // Same formatting as type 3, but with the plain buy string: a price of 3.0
                    // shows as "3", and quantity 3 picks the plural form.
                    buyButton.setText(ThemeApp.appContext.getResources()
                            .getQuantityString(R.plurals.art_buy, (int) productInfo.price, formatter1.format(productInfo.price)));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 对话框背景透明
                dialog.setCanceledOnTouchOutside(false);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Together with the transparent background, these flags let the window lay out
                // behind the system bars in a stable, fullscreen layout.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Leaves 48dp of screen width free, 24dp on each side: on a 1080px-wide screen
                // where dpToPx(48.0) gives 144, the card is 936px wide.
                layoutParams.width = ScreenUtil.screenWidth - DensityUtil2.dpToPx(48.0);
                layoutParams.dimAmount = 0.6f;
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
            }
        }
        // Registered only between onStart and onStop, so app-level messages reach this dialog only
        // while it is started.
        if (hostActivity != null) {
            ((ThemeApp)hostActivity.getApplication()).registerMessageCallback(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hostActivity != null) {
            ((ThemeApp)hostActivity.getApplication()).unregisterMessageCallback(this);
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the state is saved, as it does from onCreate
     * and from asynchronous pay and VIP callbacks. Anything thrown is logged instead of
     * propagated.
     */
    private void dismissSafely() {
        try {
            dismissAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.log("ArtUserVipInfoDialog", "Art artDismissAllowingStateLoss", e);
        }
    }

    /**
     * Static and takes the dialog explicitly. The stat option codes are "3" for VIP, "5" for buy
     * and "2" for cancel.
     */
    private static void handleButtonClick(ArtUserVipInfoDialog dialog, View v) {
        int id = v.getId();
        if (id == R.id.tv_art_user_vip) {
            dialog.reportDialogClick("3");
            // On overseas builds the VIP click is only recorded and nothing else happens.
            if (!AppUtil.isOversea()) {
                //办理VIP，国内逻辑
                Map<String, String> pageStatInfos = new HashMap<String, String>();
                pageStatInfos.put("from_page", "3");
                pageStatInfos.put("page_id", "9020");
                // Set before openVip so that onResume, when the user comes back from the VIP flow,
                // refreshes VIP status and dismisses the dialog if the user is now a member.
                dialog.vipPayState = 1;
                VipManager.getInstance().openVip(dialog.hostActivity, dialog, dialog.productInfo, pageStatInfos);
            }
        } else if (id == R.id.tv_art_user_buy) {
            //立即购买主题
            dialog.reportDialogClick("5");
            // reportDialogClick has just run and creates priceStatContext when it was null, so map
            // is called on an existing context here. r_from "6" tags this purchase as coming from
            // this dialog.
            PayUtil.purchaseProduct(dialog.hostActivity, dialog.productInfo, dialog.dialogHelper, dialog.payCallback, dialog.orderCallback, dialog.priceStatContext.map("r_from", "6"));

        } else if (id == R.id.iv_art_user_cancle) {
            dialog.reportDialogClick("2");
            dialog.dismissSafely();
        }
    }

    /**
     * Builds dialog_type (only for types 1 to 4) and dialog_opt, then reports event 10005/1234
     * with the whole page context.
     */
    private void reportDialogClick(String opt) {
        Map<String, String> statMap = new HashMap<>();
        switch (this.dialogType) {
            case 1:
                statMap.put("dialog_type", "1");
                break;
            case 2:
                statMap.put("dialog_type", "2");
                break;
            case 3:
                statMap.put("dialog_type", "3");
                break;
            case 4:
                statMap.put("dialog_type", "4");
                break;
        }
        statMap.put("dialog_opt", opt);
        if (priceStatContext == null) {
            priceStatContext = new StatContext();
        }
        // This replaces the current page's extras on the shared context, so later map calls,
        // including the pay stats below, also carry dialog_type and dialog_opt.
        priceStatContext.mCurPage.others = statMap;
        StatUtil.onEvent("10005", "1234", priceStatContext.map());
    }

    /**
     * Must be called before the dialog is shown. previousBuyTime is read as epoch milliseconds and
     * formatted in the device's default time zone as "yyyy/MM/dd, HH:mm".
     */
    public final void setData(ProductDetailsInfo info, int dialogType, StatContext statContext, long previousBuyTime, int sourceFlag) {
        productInfo = info;
        this.dialogType = dialogType;
        priceStatContext = statContext;
        this.sourceFlag = sourceFlag;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd, HH:mm");
        Date date = new Date(previousBuyTime);
        purchaseTimeText = sdf.format(date);
    }

    /**
     * PayUtil calls this once the key info for a purchase is ready. It forwards to startPay and
     * ignores vipDiscountType.
     */
    private PayUtil.KeyInfoCallback payCallback = new PayUtil.KeyInfoCallback() {
        @Override
        public void onKeyInfoUpdated(Context context, ProductDetailsInfo info, int type, String testKey, String orderId, boolean isKeyInfoValid, int vipDiscountType) {
            startPay(context, info, type, testKey, orderId, isKeyInfoValid);
        }
    };

    /**
     * Keeps the order number PayUtil creates, so onPayResponse can match a response to this
     * purchase by order.
     */
    private PayUtil.OrderNumberCallback orderCallback = new PayUtil.OrderNumberCallback() {
        @Override
        public void onOrderNumber(String orderNumber) {
            payOrderNo = orderNumber;
        }
    };


    @Override
    public final void onBuyStart() {
        LogUtil2.log("ArtUserVipInfoDialog", "Art vip buy start");
    }

    @Override
    public final void onBuyFail() {
        LogUtil2.log("ArtUserVipInfoDialog", "Art vip buy fail");
        // Only shows a toast; the dialog stays open so the user can try again or buy.
        ToastUtil2.show(hostActivity.getResources().getString(R.string.open_vip_fail_str));
    }

    @Override
    public final void onBuySuccess() {
        LogUtil2.log("ArtUserVipInfoDialog", "Art vip buy success");
        // A repeated success callback is ignored. The first one refreshes VIP info and then
        // finishes with purchase status 3.
        if (vipPayState == 2) {
            return;
        }

        vipPayState = 2;
        AccountManager.getInstance().refreshVipInfo(hostActivity, new AccountManager.VipStatusCallback() {
            @Override
            public final void onFinish() {
                finishPurchase(3);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the user returns from the VIP flow. vipPayState is reset right away rather
        // than after the refresh, so each VIP flow gets one check. If onBuySuccess already set the
        // state to 2, this branch is skipped.
        if (vipPayState == 1) {
            AccountManager.getInstance().refreshVipInfo(hostActivity, new AccountManager.VipStatusCallback() {
                @Override
                public final void onFinish() {
                    VipUserDto dto = AccountManager.getInstance().getVipUser();
                    // A VIP status of 1 after the refresh closes the dialog; any other status, or
                    // no user, leaves it open.
                    if (dto != null && dto.getVipStatus() == 1) {
                        dismissSafely();
                    }
                }
            });
            vipPayState = 0;
        }
    }

    /**
     * The controller from the last finishPurchase is kept in this field after it shows its own
     * dialog.
     */
    private ArtDownloadInstallController purchaseTask;
    /**
     * Written by orderCallback and compared with the order in the pay response.
     */
    private String payOrderNo;
    /**
     * Type 11 is applied directly as a ringtone with the given status. Other types go through
     * ArtDownloadInstallController. The dialog is dismissed in both cases, but a null productInfo
     * returns before that.
     */
    private void finishPurchase(int purchaseStatus) {
        if (productInfo == null) return;
        if (productInfo.appType == 11) {
            // 来电
            productInfo.purchaseStatus = purchaseStatus;
            StatManager.getInstance().applyResource(hostActivity, productInfo, "ringtone");
        } else {
            purchaseTask = new ArtDownloadInstallController(hostActivity, productInfo,
                    priceStatContext == null ? null : priceStatContext.toStatParams(), 1);
            // The controller marks the product with status 3; the status of this purchase wins.
            productInfo.purchaseStatus = purchaseStatus;
            purchaseTask.showDialogIfNeeded();
        }
        dismissSafely();
    }

    @Override
    public void handleMessage(Message arg0) {
        // Message what 0 from dialogHelper finishes the purchase with status 2; all other messages
        // are ignored.
        if (arg0.what == 0) {
            finishPurchase(2);
        }

    }

    @Override
    public final void onPayResponse(PayResponse response) {
        LogUtil2.log("ArtUserVipInfoDialog", "onPayResponseReceive");
        // PayUtil's shared handling runs for every response, even when this dialog is no longer
        // showing.
        PayUtil.handlePayResponse(response);
        if (getDialog() == null || !getDialog().isShowing()) {
            LogUtil2.log("ArtUserVipInfoDialog", "dialog invalid");
            return;
        }
        if (hostActivity == null || getActivity().isFinishing()) {
            LogUtil2.log("ArtUserVipInfoDialog", "activity invalid");
            return;
        }
        LogUtil2.log("ArtUserVipInfoDialog", "has involked doPurchaseFinishAction");
        ProductDetailsInfo detailsInfo = productInfo;
        // Only types 0, 4 and 11 are handled here; a missing product stops as well.
        if (detailsInfo == null || (detailsInfo.appType != 0 && detailsInfo.appType != 4 && detailsInfo.appType != 11)) {
            LogUtil2.log("ArtUserVipInfoDialog", "doPurchaseFinishAction,mProductDetailsInfo is or type is wrong ");
            return;
        }
        if (TextUtils.isEmpty(detailsInfo.packageName)) {
            LogUtil2.log("ArtUserVipInfoDialog",
                    "doPurchaseFinishAction,mProductDetailsInfo.mPackageName is null or empty ");
            return;
        }
        if (response == null || TextUtils.isEmpty(response.mOder)) {
            LogUtil2.log("ArtUserVipInfoDialog",
                    "doPurchaseFinishAction,nearMePayResult is null or nearMePayResult.mOder is null or empty ");
            return;
        }
        // A response is accepted when it matches the package PayUtil is paying for or the order
        // number saved by orderCallback. If neither matches, the dialog is dismissed and nothing
        // is recorded.
        boolean samePackage = false;
        if (!TextUtils.isEmpty(PayUtil.payingPackageName) && PayUtil.payingPackageName.equals(detailsInfo.packageName)) {
            LogUtil2.log("ArtUserVipInfoDialog", "doPurchaseFinishAction,account pay,is them same package name ");
            samePackage = true;
        }
        boolean sameOrder = false;
        if (!TextUtils.isEmpty(payOrderNo) && payOrderNo.equals(response.mOder)) {
            LogUtil2.log("ArtUserVipInfoDialog", "doPurchaseFinishAction,account pay,is them same order num ");
            sameOrder = true;
        }
        if (!samePackage && !sameOrder) {
            dismissSafely();
            LogUtil2.log("ArtUserVipInfoDialog",
                    "doPurchaseFinishAction ,account pay,failed,because is not same orderNum and productId");
            return;
        }
        int type = detailsInfo.appType;
        try {
            if (response == null) {
                KeyInfoUtil.saveCiphertext((PayInfo.Ciphertext) null, type);
                ToastUtil2.show(hostActivity.getString(R.string.pay_failed));
                Map<String, String> statMap = priceStatContext.map("reason", "PayResponse is null", "r_from", "1");
                statMap.put("pay_type", "1");
                StatUtil.onProductEvent("2023", "305", statMap, productInfo);
            } else if (response.mErrorCode == 1001) {
                LocalProductInfo localInfo = ProductCache.getInstance().getProduct(productInfo.packageName);
                // A local copy at download status 8 or above is reused and downloaded again,
                // reported with typeCode 3 and r_from 6. Otherwise a minimal LocalProductInfo is
                // filled from productInfo and reported with typeCode 2 and r_from 1.
                if (localInfo != null && localInfo.downloadStatus >= 8) {
                    ToastUtil2.show(hostActivity.getString(R.string.pay_success));
                    productInfo.purchaseStatus = 2;
                    Map<String, String> statMap;
                    if (priceStatContext != null) {
                        statMap = priceStatContext.map();
                    } else {
                        statMap = new HashMap<>();
                    }
                    statMap.put("typeCode", "3");
                    statMap.put("pay_type", "1");
                    statMap.put("r_from", "6");
                    StatUtil.onProductEvent("10007", "720", statMap, productInfo);
                    // page_id 9003 is added only after event 720 is sent, so only event 303
                    // carries it.
                    if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
                        statMap.put("page_id", "9003");
                    }
                    StatUtil.onProductEvent("2023", "303", statMap, productInfo);
                    LogUtil2.log("updateKeyInfo begin. pay success");
                    // Key info is updated with type 2, empty test key and order id, and marked
                    // valid, before the download starts.
                    startPay(hostActivity, localInfo, 2, "", "", true);
                    DownloadManagerHelper.getInstance();
                    DownloadManagerHelper.startDownload(localInfo);
                    StatUtil.onProductEvent("2023", "306", statMap, localInfo);
                } else {
                    ToastUtil2.show(hostActivity.getString(R.string.pay_success));
                    productInfo.purchaseStatus = 2;
                    Map<String, String> statMap;
                    if (priceStatContext != null) {
                        statMap = priceStatContext.map();
                    } else {
                        statMap = new HashMap<>();
                    }
                    statMap.put("typeCode", "2");
                    statMap.put("pay_type", "1");
                    statMap.put("r_from", "1");
                    StatUtil.onProductEvent("10007", "720", statMap, productInfo);
                    if (!TextUtils.isEmpty(statMap.get("push_scene"))) {
                        statMap.put("page_id", "9003");
                    }
                    StatUtil.onProductEvent("2023", "303", statMap, productInfo);
                    if (localInfo == null) {
                        localInfo = new LocalProductInfo();
                    }
                    // Only these four fields are copied, which is enough for key info and download
                    // to identify the product and know it has been bought.
                    localInfo.appType = productInfo.appType;
                    localInfo.masterId = productInfo.masterId;
                    localInfo.purchaseStatus = productInfo.purchaseStatus;
                    localInfo.packageName = productInfo.packageName;
                    startPay(hostActivity, localInfo, 2, "", "", true);
                    DownloadManagerHelper.getInstance();
                    DownloadManagerHelper.startDownload(localInfo);
                }
            } else {
                KeyInfoUtil.saveCiphertext((PayInfo.Ciphertext) null, type);
                Map<String, String> statMap = priceStatContext.map();
                statMap.put("reason", String.valueOf(response.mErrorCode));
                statMap.put("remark", response.mMsg);
                statMap.put("pay_type", "1");
                statMap.put("r_from", "1");
                // Error code 1004 is reported under 304; every other failure code goes under 305.
                if (response.mErrorCode == 1004) {
                    StatUtil.onProductEvent("2023", "304", statMap, productInfo);
                } else {
                    StatUtil.onProductEvent("2023", "305", statMap, productInfo);
                }
            }
        } catch (Exception e) {
            // Any exception in the branches above is reported as a "client exception" failure
            // under 305. The method then carries on to the final success check.
            Map<String, String> statMap;
            if (priceStatContext != null) {
                statMap = priceStatContext.map();
            } else {
                statMap = new HashMap<>();
            }
            statMap.put("reason", "client exception");
            statMap.put("pay_type", "1");
            StatUtil.onProductEvent("2023", "305", statMap, productInfo);
            e.printStackTrace();
        }
        // Only code 1001 sets the global purchase result and finishes the purchase, which also
        // dismisses the dialog. On other codes the dialog stays open.
        if (response != null && response.mErrorCode == 1001) {
            StatManager.purchaseResult = 2;
            finishPurchase(2);
        }
    }

    // C、支付成功，更新资源的key信息，对于美化来说，需要更新并在合适的时机触发应用逻辑
    private void startPay(Context context, final ProductDetailsInfo info, int type, String testKey,
                          final String orderId, final boolean isKeyInfoValid){
        // Works only for types where StatManager.needKeyInfo is true. updateKeyInfo reports its
        // result asynchronously through the callback, while synchronous exceptions are printed
        // here.
        if (info != null && StatManager.needKeyInfo(info.appType)) {
            try {
                PayUtil.updateKeyInfo(context, info, type, testKey, orderId, new KeyInfoUpdater.ApplyCallback() {
                    @Override
                    public void onResult(int result) {
                        LogUtil2.debug("ArtUserVipInfoDialog", "updateKeyInfo, info.masterId = " + info.masterId + ", info.packageName = " + info.packageName
                                + ", result =" + result + ",CurThemeUUID = " + ThemeDataLoadService.currentThemeUuid);
                        // Result 0 counts as success. Nothing further happens unless
                        // isKeyInfoValid is true.
                        if (result == 0) {
                            if (isKeyInfoValid) {
                                // The cache is looked up by the dialog's productInfo package, not
                                // by info's. The entry is stored back under its masterId as a
                                // string, marked as purchased.
                                LocalProductInfo localProductInfo = ProductCache.getInstance().getProduct(
                                        productInfo.packageName);
                                // 购买成功后，强制修改为已购买状态
                                localProductInfo.purchaseStatus = 2;

                                ProductCache.getInstance().replace(String.valueOf(localProductInfo.masterId), localProductInfo);

                                // 需要下载资源和应用主题
                                DownloadServiceUtil.startDownload(hostActivity,
                                        productInfo.appType,
                                        5);
                                final Context context = hostActivity;
                                final ProductDetailsInfo mDetailsInfo = info;
                                // If the product was on trial, type 12 and products whose added
                                // feature is "1" only have their apply state reset; every other
                                // type has its trial stopped.
                                if (TrialStatusChecker.isInTrial(context, mDetailsInfo)) {
                                    if (info.appType == 12 ||
                                            "1".equals(info.getAddedFeature())) {
                                        ApplyStateUtil.resetApplyState();
                                    } else {
                                        TrialManager.getInstance().stopTrial(context, info.appType);
                                    }
                                }
                            }
                        } else {
                            // For types 0, 4 and 11, the failure toast formats the key-conversion
                            // error string with the result code.
                            int error = -1;
                            switch (info.appType) {
                                case 0:
                                case 4:
                                case 11:
                                    error = R.string.theme_trial_key_convert_error;
                            }
                            ToastUtil2.show(hostActivity.getResources().getString(error, result));
                        }
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
