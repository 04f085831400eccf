/*
 * Drives the purchase flow for a product. queryOrderAndPay makes sure the user is logged in, asks
 * the server for the account and order state, and then, based on that answer, asks for a new
 * login, starts payment (directly or through a warning screen), updates key info for a product
 * already on the device, or downloads it. The last order number is kept in a shared static field.
 * requestKeyInfo forwards key updates for some key types, and getPayErrorMessage maps pay result
 * codes to localized messages.
 */
package com.nearme.themespace.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.PurchaseWarningActivity;
import com.nearme.themespace.db.LocalThemeTableHelper;
import com.nearme.themespace.download.ProductDownloader;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.PurchaseInfo;
import com.nearme.themespace.pay2.PayLauncher;
import com.nearme.themespace.network.TaskCallback;
import com.nearme.themespace.network.ThemeRequestHelper;
import com.nearme.themespace.resourcemanager.KeyInfo;
import com.nearme.themespace.resourcemanager.UpdateKeyInfoTask;
import com.nearme.themespace.ui.LoadingOverlay;
import com.oppo.cdo.theme.domain.dto.response.OrderResponse;

import java.util.Map;

public final class OrderPurchaseUtils {

    /**
     * Shared across calls: cleared at the start of every query and set only when payment is needed
     * and a TokenCallback was supplied.
     */
    public static String orderNumber = null;

    /**
     * 查询订单状态，根据结果重新登录、发起支付或直接下载已购买的资源
     */
    public static void queryOrderAndPay(final Context context,
                                        final ProductDetailsInfo detailsInfo,
                                        final Handler handler,
                                        LoginManager.LoginCallback loginCallback,
                                        KeyInfoUpdater keyInfoUpdater,
                                        final TokenCallback tokenCallback,
                                        final Map<String, String> map_stat) {
        // Final copies let the anonymous TaskCallback below use these parameters.
        final KeyInfoUpdater keyInfoUpdater_f = keyInfoUpdater;
        final LoginManager.LoginCallback loginCallback_f = loginCallback;

        // 没有登录uc账号 跳转到uc登录页面
        if (!LoginManager.isLoggedIn(context)) {
            LoginManager.startLogin(context, loginCallback_f);
            return;
        }

        final String initToken = LoginManager.getToken(context);
        // A missing token returns before the overlay is shown, so nothing needs to be dismissed.
        if (initToken == null) {
            return;
        }

        final LoadingOverlay overlay = new LoadingOverlay(context);
        overlay.show();
        // Defaults to true when never stored; the same flag is sent to the server and decides
        // whether the warning screen is shown.
        final boolean isNeedShowPurchaseWarning = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "p.check.is.need.purchase.warning", true);

        orderNumber = null;

        // The overlay stays up until one of the two callbacks runs; each dismisses it first.
        new ThemeRequestHelper(context).requestAccountInfo(detailsInfo.masterId, initToken, isNeedShowPurchaseWarning, new TaskCallback() {

            @Override
            public void onResult(Object object) {
                overlay.dismiss();
                // A null result only dismisses the overlay, with no message to the user.
                if (object != null) {
                    OrderResponse response = (OrderResponse) object;
                    ThemeLog.writeLogFile("getOrderNumber, response.getTokenStatus() = " + response.getTokenStatus());
                    // Token status "1" triggers a new sign-in, and a stat with reason -25 is sent
                    // only when map_stat is given.
                    if (response.getTokenStatus().equals("1")) { //token 失效需要重新登录uc账号
                        LoginManager.reSignin(context, loginCallback_f);
                        if (map_stat != null) {
                            map_stat.put("reason", "-25");
                            StatUtils.onStatWithProduct(context, "2023", "307", map_stat, detailsInfo);
                        }
                    } else {
                        ThemeLog.writeLogFile("getOrderNumber, response.getUserStatus() = " + response.getUserStatus());
                        // User status 0 means payment is needed; the pay token goes to the caller
                        // before any screen is started.
                        if (response.getUserStatus() == 0) {
                            if (tokenCallback != null) {
                                tokenCallback.onTokenReceived(response.getPayToken());
                                orderNumber = response.getOrderNumber();
                            }
                            // This stat is sent even when map_stat is null.
                            StatUtils.onStatWithProduct(context, "2023", "308", map_stat, detailsInfo);
                            String payChannel = response.getPayChannel();
                            // The warning screen is used only when the preference asks for it and
                            // the server gave a pay channel. Otherwise payment starts directly,
                            // which requires context to be an Activity.
                            if (isNeedShowPurchaseWarning && !TextUtils.isEmpty(payChannel)) {
                                PurchaseInfo purchaseInfo = new PurchaseInfo();
                                purchaseInfo.purchaseCode = response.getPurchaseCode();
                                purchaseInfo.orderId = response.getOrderId();
                                purchaseInfo.payToken = response.getPayToken();
                                purchaseInfo.payChannel = response.getPayChannel();
                                Intent intent = new Intent(context, PurchaseWarningActivity.class);
                                intent.putExtra("purchase_info", purchaseInfo);
                                intent.putExtra("purchase_product_name", detailsInfo.name);
                                context.startActivity(intent);
                            } else {
                                PayLauncher.startPay((Activity) context, detailsInfo.name, initToken, response);
                            }

                        } else if (response.getUserStatus() == 4) { //Purchased
                            LocalProductInfo localProductInfo =
                                    LocalThemeTableHelper.getProductByColumn(context,
                                            "package_name",
                                            detailsInfo.packageName);
                            if(localProductInfo != null &&
                                    localProductInfo.downloadStatus >= 8) {
                                localProductInfo.payType = detailsInfo.payType;

                                if (keyInfoUpdater_f != null) {
                                    ThemeLog.writeLogFile("updateKeyInfo begin. already payed! productId = " + localProductInfo.packageName);
                                    // The order number, not a token, is passed as the last
                                    // argument.
                                    keyInfoUpdater_f.onKeyInfoUpdate(context, localProductInfo, response.getUid(), response.getOrderNumber());
                                }
                            } else {
                                detailsInfo.purchaseStatus = 2;
                                StatUtils.onStatWithProduct(context,
                                        "10003",
                                        "7026",
                                        map_stat,
                                        detailsInfo,
                                        1
                                );
                                boolean succ = ProductDownloader.downloadWithNetworkCheck(context, detailsInfo, detailsInfo.keyType, null, map_stat);
                                // The handler gets message 0 only when the download actually
                                // started.
                                if (handler != null && succ) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }
                        // Recorded for every response that passed the token check, including
                        // statuses other than 0 and 4.
                        if (map_stat != null) {
                            map_stat.put("o_status", String.valueOf(response.getUserStatus()));
                        }
                        StatUtils.onStatWithProduct(context,
                                "2023",
                                "309",
                                map_stat,
                                detailsInfo
                        );
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                overlay.dismiss();
                ToastUtil.showToast(context.getString(R.string.get_order_failed));
            }
        });
    }


    /**
     * 请求key接口
     *
     * @param callback
     */
    public static void requestKeyInfo(Context context, ProductDetailsInfo detailsInfo, int payType, String uid, String token, UpdateKeyInfoTask.ResultCallback callback) {
        // Only key types 0 and 4 trigger an update; any other type returns without calling the
        // callback.
        if (detailsInfo.keyType == 0
                || detailsInfo.keyType == 4) {
            KeyInfo.updateKeyInfo(context, detailsInfo.packageName,
                    detailsInfo.masterId, detailsInfo.keyType, payType, uid, token, callback);
        }
    }


    /**
     * 根据支付返回码获取错误提示，未知返回码时返回传入的信息
     */
    public static String getPayErrorMessage(Context context, int payCode, String message) {
        // Known codes replace message with a localized string, e.g. 5002 gives the
        // pay_canceled-style text for unenough_money. Unknown codes return message, with null
        // turned into "null" by the concatenation.
        switch (payCode) {
            case 1004:
                message = "" + context.getString(R.string.pay_canceled);
                break;
            case 1200:
                message = "" + context.getString(R.string.sign_error);
                break;
            case 1201:
                message = "" + context.getString(R.string.invalidate_params);
                break;
            case 5001:
                message = "" + context.getString(R.string.system_error);
                break;
            case 5002:
                message = "" + context.getString(R.string.unenough_money);
                break;
            case 5004:
                message = "" + context.getString(R.string.user_not_exist);
                break;
            case 5006:
                message = "" + context.getString(R.string.order_repeat);
                break;
            default:
                message = "" + message;
                break;
        }
        return message;
    }


    /**
     * callback interface used in queryOrderAndPay()
     */

    public static interface KeyInfoUpdater {
        /**
         * Called by queryOrderAndPay for a product already bought and present locally, with the
         * response uid and order number.
         */
        public void onKeyInfoUpdate(Context context, ProductDetailsInfo detailsInfo,
                                    String uid, String token);
    }

    /**
     * Receives the pay token from queryOrderAndPay before payment or the warning screen starts; it
     * also decides whether orderNumber gets set.
     */
    public static interface TokenCallback {
        public void onTokenReceived(String token);
    }
}
