/*
 * Starts a paid-resource purchase after a login check. It requests an order from the server and
 * acts on the returned status: it sends the user to login, opens a web payment page or a VIP guide
 * dialog that launches payment, or, for a resource already bought, refreshes its key info or
 * starts its download. Callers learn results through OrderNumberCallback, KeyInfoCallback and a
 * Handler message, while stat events record each outcome in the caller's map. The static
 * lastPayPackage is cleared when a purchase starts, set when the user confirms payment, and
 * cleared again by handlePayResponse for any response but code 1001.
 */
package com.nearme.themespace.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentActivity;

import com.nearme.platform.opensdk.pay.PayResponse;
import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.download.DownloadStarter;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.PurchaseInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.ui.LoadingDialog;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.vip.VipManager;
import com.nearme.themespace.vip.VipUserManager;
import com.nearme.themespace.vip.VipPayGuideDialogFragment;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and lastPayPackage is its only state.
 */
public final class PayUtil {

    /**
     * Its value is both passed to requestOrder and appended to the transaction tag;
     * purchaseProduct only uses resource.
     */
    public static enum OrderType {
        resource, joinvip
    }

    /**
     * Package of the payment the user last confirmed, or null while none is pending. It is written
     * from the login callback, the network callback and the dialog's confirm listener, and it is
     * public so other code can read it after payment.
     */
    public static String lastPayPackage;

    /**
     * <P>支付**/
    public static void purchaseProduct(final Context context, ProductDetailsInfo productDetailsInfo,
                                       final Handler handler, final KeyInfoCallback keyInfoCallback,
                                       final OrderNumberCallback orderNumberCallback, Map<String, String> statMap) {
        // All work happens inside the login check's callback, so nothing is requested until the
        // account state is known. A VIP user may go on without being logged in; anyone else who is
        // not logged in is sent to login, and the purchase stops there.
        AccountManager.getInstance().checkLogin(context, new AccountManager.LoginCheckCallback() {
            @Override
            public void onResult(boolean isLogin) {
                boolean isUserJoinVip = VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP;
                if (!isUserJoinVip && !isLogin) {
                    AccountManager.getInstance().loginWithToken(context, "19");
                } else {
                    final String userToken = AccountManager.getInstance().getUserToken();
                    // If login is reported but no token is available and the user is not VIP,
                    // nothing is requested and no dialog is shown.
                    if (userToken != null || isUserJoinVip) {
                        final boolean isLargeScreen = DeviceUtil2.isLargeScreen(context);
                        // The tag is built from the same values sent with the order request, so
                        // requests for the same product, token, screen type and price produce
                        // equal tags.
                        TransactionTag tag = new TransactionTag() {
                            @Override
                            public String getTag() {
                                return new StringBuilder()
                                        .append(productDetailsInfo.masterId)
                                        .append(userToken)
                                        .append(isLargeScreen)
                                        .append(OrderType.resource)
                                        .append(productDetailsInfo.price)
                                        .toString();
                            }
                        };

                        // The dialog is dismissed in both onSuccess and onFailed, including when
                        // the result is null.
                        final LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        // Cleared before the new order so a package from an earlier purchase is
                        // not taken for this one; only the confirm listener below sets it again.
                        lastPayPackage = null;
                        // When the caller passes a map, that same map is filled with the product
                        // extras and later with the reason, pay_type and o_status keys, so the
                        // caller sees these changes; a null map is replaced by a fresh one.
                        final Map<String, String> finalStatMap = statMap == null ? new HashMap<String, String>() : statMap;
                        Map<String, String> statContextMap = productDetailsInfo.extras;
                        if (statContextMap != null) {
                            finalStatMap.putAll(statContextMap);
                        }
                        NetRequest netRequest = new NetRequest(context);
                        final Map<String, String> finalStatMap1 = finalStatMap;
                        netRequest.requestOrder(tag, productDetailsInfo.masterId, userToken,
                                isLargeScreen, OrderType.resource, productDetailsInfo.price, "",
                                finalStatMap1, new NetCallback() {

                                    @Override
                                    public void onSuccess(Object o) {
                                        loadingDialog.dismiss();
                                        if (o == null) {
                                            return;
                                        }

                                        // The request's callback must deliver a
                                        // PurchaseStatusResponseDto here.
                                        PurchaseStatusResponseDto response = (PurchaseStatusResponseDto) o;
                                        LogUtil2.i("getOrderNumber, response.getTokenStatus() = "
                                                + response.getTokenStatus());
                                        // Token status "1" sends a non-VIP user back to login and
                                        // ends handling without the o_status stat; a VIP user with
                                        // that status goes on to the order handling below.
                                        boolean isGoLogin = "1".equals(response
                                                .getTokenStatus());
                                        if (isGoLogin && !isUserJoinVip) {
                                            AccountManager.getInstance().loginWithToken(context, null);
                                            if (finalStatMap1 != null) {
                                                finalStatMap1.put("reason", "-25");
                                                StatUtil.statEvent("2023"
                                                        , "307", finalStatMap1, productDetailsInfo);
                                            }
                                        } else {
                                            LogUtil2.i("getOrderNumber, response.getUserStatus() = "
                                                    + response.getUserStatus());
                                            FragmentActivity activity = null;
                                            // User status 0 leads to payment, and status 4 leads
                                            // to refreshing or downloading a resource already
                                            // owned; any other value only reaches the o_status
                                            // stat below.
                                            if (response.getUserStatus() == 0) {
                                                // A VIP user without a token who receives an order
                                                // number has the pay info written locally and a
                                                // pay_type 2 stat sent. The key is then overwritten
                                                // with 1 for a second 308 stat, so that user
                                                // produces two such events.
                                                if (isUserJoinVip) {
                                                    if (TextUtils.isEmpty(userToken)) {
                                                        if (!TextUtils.isEmpty(response.getOrderNum())) {
                                                            ResourceUtil.writeOrUpdatePayInfo(context, response, productDetailsInfo.appType);
                                                            if (finalStatMap1 != null) {
                                                                finalStatMap1.put("pay_type", "2");
                                                            }
                                                            StatUtil.statEvent("2023"
                                                                    , "308", finalStatMap1, productDetailsInfo);
                                                        }
                                                    }
                                                }
                                                if (orderNumberCallback != null) {
                                                    orderNumberCallback.onOrderNumber(response.getOrderNum());
                                                }
                                                if (finalStatMap1 != null) {
                                                    finalStatMap1.put("pay_type", "1");
                                                }
                                                StatUtil.statEvent("2023"
                                                        , "308", finalStatMap1, productDetailsInfo);
                                                // Large screens pay through WebViewActivity, given a
                                                // PurchaseInfo built from the response and order
                                                // type 0; lastPayPackage is not set on this path.
                                                if (isLargeScreen) {
                                                    PurchaseInfo purchaseInfo = new PurchaseInfo();
                                                    purchaseInfo.mPurchaseCost = response.getPurchaseCost();
                                                    purchaseInfo.mCallback = response.getCallback();
                                                    purchaseInfo.mOrderNum = response.getOrderNum();
                                                    purchaseInfo.mPurchaseWarning = response.getPurchaseWarning();

                                                    Intent intent = new Intent(context, WebViewActivity.class);
                                                    intent.putExtra("jump_type", "jump_purchase");
                                                    intent.putExtra("purchase_info", purchaseInfo);
                                                    intent.putExtra("purchase_order_type", 0);
                                                    intent.putExtra("purchase_product_from", finalStatMap1.get("r_from"));
                                                    intent.putExtra("purchase_product_info", productDetailsInfo);
                                                    context.startActivity(intent);
                                                } else {
                                                    // The dialog needs a FragmentActivity, found either
                                                    // as the context itself or as the base of a
                                                    // ContextThemeWrapper. Only one level is unwrapped,
                                                    // so a context wrapped more deeply ends in the
                                                    // pay-failed toast.
                                                    if (context instanceof FragmentActivity) {
                                                        activity = (FragmentActivity) context;
                                                    } else if (context instanceof ContextThemeWrapper) {
                                                        Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
                                                        if (baseContext instanceof FragmentActivity) {
                                                            activity = (FragmentActivity) baseContext;
                                                        }
                                                    }

                                                    LogUtil2.i("getOrderNumber, response.getOrderNum() = " + response.getOrderNum()
                                                            + "    " + response.getPackagename() + "   " + orderNumberCallback);
                                                    if (activity != null) {
                                                        // Any nonzero showVipLead lets the dialog offer VIP.
                                                        // The confirm listener records the response's
                                                        // package in lastPayPackage and starts payment with
                                                        // the token read at confirm time, not the one
                                                        // captured when ordering.
                                                        boolean isCanShow = response.getShowVipLead() != 0;
                                                        VipManager.init();
                                                        VipManager.showVipLeadDialog(activity, finalStatMap1.get("r_from"), productDetailsInfo
                                                                , isCanShow, response, new VipPayGuideDialogFragment.OnConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm(FragmentActivity currentActivity) {
                                                                        lastPayPackage = response.getPackagename();
                                                                        PayUtils.startPurchasePay(currentActivity, productDetailsInfo.name,
                                                                                AccountManager.getInstance().getUserToken(), response, productDetailsInfo.coinUnitName);
                                                                    }
                                                                });
                                                    } else {
                                                        ToastUtil2.show(R.string.pay_failed);
                                                    }
                                                }
                                            } else if (response.getUserStatus() == 4) {
                                                // 已买资源时 更新本地keyInfo
                                                LocalProductInfo localProductInfo = ProductCache.getInstance()
                                                        .getProduct(productDetailsInfo.packageName);
                                                // A local copy with downloadStatus of at least 8
                                                // only gets the new price and a key info update,
                                                // without a download; a missing product or one with
                                                // a lower status falls to the download branch.
                                                if (localProductInfo != null &&
                                                        localProductInfo.downloadStatus >= 8) {
                                                    //将新的购买价格设置给旧资源
                                                    localProductInfo.price = productDetailsInfo.price;

                                                    if (keyInfoCallback != null) {
                                                        LogUtil2.i("updateKeyInfo begin. already payed! productId = "
                                                                + localProductInfo.packageName);
                                                        // Passes pay status 2, a valid-package flag and
                                                        // download mode 3, along with the server's key MD5
                                                        // and package name.
                                                        keyInfoCallback.onKeyInfoUpdated(context, localProductInfo,
                                                                2, response.getFileMd5(),
                                                                response.getPackagename(), true, 3);
                                                    }
                                                } else {
                                                    // Marked with purchase status 2 before the download
                                                    // starts, so the download sees it as bought.
                                                    productDetailsInfo.purchaseStatus = 2;
                                                    // 开启下载流程
                                                    boolean isDownloadStarted = DownloadStarter.doDownload(context,
                                                            productDetailsInfo, 0, null, finalStatMap1, new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    StatUtil.statEventDelayed("10003"
                                                                            , "7026", finalStatMap1, productDetailsInfo);
                                                                }
                                                            });
                                                    // Message 0 is sent only when a handler was given
                                                    // and doDownload reported that the download started.
                                                    if (handler != null) {
                                                        if (isDownloadStarted) {
                                                            handler.sendEmptyMessage(0);
                                                        }
                                                    }
                                                }
                                            }
                                            // Recorded for every user status once the branch above
                                            // is done, but not on the re-login path.
                                            finalStatMap1.put("o_status", String.valueOf(response.getUserStatus()));
                                            StatUtil.statEvent("2023"
                                                    , "309", finalStatMap1, productDetailsInfo);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {
                                        loadingDialog.dismiss();
                                        // A failure only shows a toast; no callback is told, and
                                        // lastPayPackage stays null.
                                        ToastUtil2.show(context.getString(R.string.get_order_failed));
                                    }

                                });
                    }
                }
            }

        });
    }

    /**
     * Maps payment error codes to localized text. Codes 5001 and -101 share the system error text,
     * and any other code returns aMessage unchanged, or the text "null" when aMessage is null,
     * because it is appended to an empty string.
     */
    public static String getPayErrorMessage(Context context, int aErrorCode, String aMessage) {
        String message = "";
        switch (aErrorCode) {
        case 5004:
            message += context.getString(R.string.user_not_exist);
            break;
        case 1201:
            message += context.getString(R.string.invalidate_params);
            break;
        case 1200:
            message += context.getString(R.string.sign_error);
            break;
        case 1004:
            message += context.getString(R.string.pay_canceled);
            break;
        case 5002:
            message += context.getString(R.string.unenough_money);
            break;
        case 5006:
            message += context.getString(R.string.order_repeat);
            break;
        case 5001:
        case -101:
            message += context.getString(R.string.system_error);
            break;
        default:
            message += aMessage;
            break;
        }
        return message;
    }

    /**
     * Receives the server order number when status 0 is returned, before payment begins; the
     * number is not checked for emptiness before this call.
     */
    public interface OrderNumberCallback {

        void onOrderNumber(String aOrderNumber);
    }

    /**
     * Called by purchaseProduct for an already bought resource whose local copy is downloaded.
     */
    public interface KeyInfoCallback {

        void onKeyInfoUpdated(Context context, ProductDetailsInfo localProductInfo, int payStatus,
                              String keyMd5, String packageName, boolean packageValidFlag, int downloadMode);
    }

    /**
     * <P>更新资源包付费状态**/
    public static void updateKeyInfo(Context context, final ProductDetailsInfo
            productDetailsInfo, int payStatus, String keyMd5, String packageName, UpdateKeyInfoTask.ResultCallback applyCallback) {

        // A null product is only logged, so applyCallback is not called.
        if (productDetailsInfo == null) {
            LogUtil2.i("PayUtil", "updateKeyInfo can not continue , ProductDetailsInfo = " + productDetailsInfo);
            return;
        }
        //更新keyInfo之前要确保key文件存在
        LocalProductInfo localProductInfo = ProductCache.getInstance()
                .getProduct(productDetailsInfo.packageName);
        String keyFilePath = ResourceUtil.getKeyFilePath(productDetailsInfo.packageName
                , productDetailsInfo.appType, localProductInfo);
        // When no key file path or file exists, the update is skipped and applyCallback is not
        // called, so KeyInfo.updateKeyInfo only runs for a resource whose key file is on disk.
        if (TextUtils.isEmpty(keyFilePath) || !new File(keyFilePath).exists()) {
            LogUtil2.i("PayUtil", "keyInfo = " + keyFilePath + " not exists, updateKeyInfo can not continue" +
                    ", ProductDetailsInfo = " + productDetailsInfo);
        } else {
           // payStatus, packageName and keyMd5 come from the caller; the id, type, category and
           // vip values come from the product.
           KeyInfo.updateKeyInfo(context, productDetailsInfo.packageName, productDetailsInfo.masterId,
                   productDetailsInfo.appType, payStatus, packageName, keyMd5,
                   productDetailsInfo.resourceCategory, productDetailsInfo.vip, applyCallback);
        }
    }

    /**
     * A null response or any error code other than 1001 clears lastPayPackage; code 1001 leaves
     * the package recorded at confirm time in place.
     */
    public static void handlePayResponse(PayResponse payResponse) {
        //支付成功时保留本次购买的包名
        if (payResponse == null || payResponse.mErrorCode != 1001) {
            lastPayPackage = null;
        }
    }
}
