package com.nearme.themespace.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.stat.StatParams;
import com.oppo.cdo.card.theme.dto.vip.VipConfigDto;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;

import java.util.HashMap;
import java.util.Map;

/**
 * vip开通/续费入口
 * 开通页是服务端下发的 vipUrl，在 WebViewActivity 中打开，购买在页面内完成
 */
public final class VipManager {
    private static volatile VipManager instance;

    /**
     * 等待购买结果的页面，购买完成回到客户端后刷新vip信息时通知
     */
    private PurchaseResultListener purchaseListener;

    private VipManager() {
    }

    /**
     * Makes sure the vip page address and offers are at hand before a vip dialog is shown.
     */
    public static void init() {
        getInstance();
        if (VipUserManager.getVipConfig() == null) {
            VipUserManager.refresh();
        }
    }

    /**
     * Before a paid resource is bought: when the order allows it and the membership is offered,
     * the user is first shown the membership; otherwise, or once the user chooses to buy, the
     * listener goes on with the purchase.
     */
    public static void showVipLeadDialog(FragmentActivity activity, String source, ProductDetailsInfo productInfo,
                                         boolean canShow, PurchaseStatusResponseDto response,
                                         VipPayGuideDialogFragment.OnConfirmListener listener) {
        if (!canShow || response == null || !NetConfig.getInstance().isSupportVip()
                || VipUserManager.getCurrentVipState() == VipUserManager.VipStatus.VIP
                || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            listener.onConfirm(activity);
            return;
        }
        VipPayGuideDialogFragment.show(activity, source, productInfo, listener);
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    /**
     * 购买结果回调
     */
    public interface PurchaseResultListener {
        void onPaySuccess();
    }

    /**
     * 试用中弹出的vip购买对话框，跟随购买流程的开始与结束
     */
    public interface VipTrialDialog {
        void onBuyStart();

        void onBuyFail();

        void onBuySuccess();
    }

    public void openVipPortal(Context context) {
        launchVipPage(context, null, null);
    }

    public void openVipPage(Context context) {
        launchVipPage(context, null, null);
    }

    public void openVipPage(Activity activity, Map<String, String> statMap) {
        launchVipPage(activity, null, statMap);
    }

    public void showVipDialog(Context context) {
        launchVipPage(context, null, null);
    }

    public void openVip(Context context, ProductDetailsInfo productInfo, Map<String, String> statMap) {
        launchVipPage(context, productInfo, statMap);
    }

    /**
     * Opens the purchase page for a product from a trial dialog. The dialog hears onBuyStart when
     * the page is opened and onBuyFail when it cannot be.
     */
    public void openVip(Activity activity, VipTrialDialog dialog, ProductDetailsInfo productInfo,
                        Map<String, String> statMap) {
        boolean started = launchVipPage(activity, productInfo, statMap);
        if (dialog != null) {
            if (started) {
                dialog.onBuyStart();
            } else {
                dialog.onBuyFail();
            }
        }
    }

    public void startPurchase(Context context, ProductDetailsInfo productInfo, Map<String, String> statMap) {
        launchVipPage(context, productInfo, statMap);
    }

    public void startPurchase(Context context, ProductDetailsInfo productInfo, StatParams statParams,
                              Map<String, String> statMap) {
        launchVipPage(context, productInfo, mergeStat(statParams, statMap));
    }

    public void startPurchaseFromPage(Context context, StatParams statParams, Map<String, String> statMap) {
        launchVipPage(context, null, mergeStat(statParams, statMap));
    }

    /**
     * Like startPurchase, and the listener hears onPaySuccess once the vip state shows the user
     * became vip after the page.
     */
    public void startPurchaseInternal(Activity activity, PurchaseResultListener listener,
                                      ProductDetailsInfo productInfo, Map<String, String> statMap) {
        purchaseListener = listener;
        if (launchVipPage(activity, productInfo, statMap) && listener != null) {
            final int stateBefore = VipUserManager.getCurrentVipState();
            VipUserManager.addListener(vipUser -> {
                PurchaseResultListener current = purchaseListener;
                if (current == listener
                        && stateBefore != VipUserManager.VipStatus.VIP
                        && vipUser != null && vipUser.getVipStatus() == 1) {
                    purchaseListener = null;
                    current.onPaySuccess();
                }
            }, activity);
        }
    }

    private static Map<String, String> mergeStat(StatParams statParams, Map<String, String> statMap) {
        Map<String, String> params = new HashMap<>();
        if (statParams != null) {
            params.putAll(statParams.toParams());
        }
        if (statMap != null) {
            params.putAll(statMap);
        }
        return params;
    }

    /**
     * Returns false when the server has sent no vip page address yet; the vip info is then
     * requested again so a later call can open it.
     */
    private boolean launchVipPage(Context context, ProductDetailsInfo productInfo, Map<String, String> statMap) {
        VipConfigDto config = VipUserManager.getVipConfig();
        String url = config == null ? null : config.getVipUrl();
        if (context == null || TextUtils.isEmpty(url)) {
            VipUserManager.refresh();
            return false;
        }
        // The product and the page statistics travel to the vip page as query parameters.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (productInfo != null) {
            builder.appendQueryParameter("masterId", String.valueOf(productInfo.masterId));
        }
        if (statMap != null) {
            for (Map.Entry<String, String> entry : statMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", builder.build().toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
