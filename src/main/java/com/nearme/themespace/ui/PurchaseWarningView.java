/*
 * Shows an agree checkbox and a continue button, hidden until a notice address is found. init()
 * stores the order from the intent and posts loadWarningPage(), which takes the address from the
 * order, then the stored preference, then a bulletin request, shows the bar and hands the address
 * to the PurchaseCallback. Ticking the box enables continue; startPurchase() builds a
 * PurchaseStatusResponseDto from the order, starts payment and finishes the activity. The callback
 * must be set before the posted run, or the address and failures are not passed on.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.model.PurchaseInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.pay.PayUtils;
import com.nearme.themespace.util.NoticeUtil;
import com.nearme.themespace.util.StatUtils;
import com.nearme.themespace.util.ThemePreferences;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.PurchaseStatusResponseDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 大屏上购买须知页面底部的同意与继续购买栏。须知页面本身由所在的网页界面加载：
 * 本栏取得须知地址后通过回调交给它；勾选同意后才能继续，继续时按订单发起支付。
 */
public class PurchaseWarningView extends LinearLayout {

    public interface PurchaseCallback {
        /**
         * 取得了须知页面地址
         */
        void onUrlCallSuccess(String url);

        /**
         * 没有须知内容可显示
         */
        void onFailState(boolean bIsPhoneBill, int from, BlankButtonPage.ImageType type);

        /**
         * 须知页面地址无法取得
         */
        void onUrlCallFail(String pageUrl);
    }

    private final CheckBox agreeCheckBox;
    private final Button continueButton;
    private PurchaseCallback purchaseCallback;
    private Activity activity;
    private PurchaseInfo purchaseInfo;
    private ProductDetailsInfo productInfo;
    private int orderType;
    /**
     * Holds r_from only when the intent named a source; the map is sent with both the continue and
     * the back statistics.
     */
    private final Map<String, String> statMap = new HashMap<>();

    public PurchaseWarningView(Context context) {
        this(context, null);
    }

    public PurchaseWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        agreeCheckBox = new CheckBox(context);
        agreeCheckBox.setText(R.string.agree);
        // Width 0 with weight 1 gives the checkbox all the width the button leaves.
        addView(agreeCheckBox, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        continueButton = new Button(context);
        continueButton.setText(R.string.continue_str);
        // Disabled until the box is ticked; the listener below keeps it in step with the box.
        continueButton.setEnabled(false);
        addView(continueButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                continueButton.setEnabled(isChecked);
            }
        });
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
        // Hidden until loadWarningPage finds an address, so nothing can be agreed to before the
        // notice is available.
        setVisibility(GONE);
    }

    /**
     * Reads the order the pay flow handed over ("purchase_info", "purchase_product_info",
     * "purchase_order_type", "purchase_product_from"). The notice address is looked up once the
     * callback is set, on the view's message queue.
     */
    public void init(Intent intent, Activity activity) {
        this.activity = activity;
        if (intent != null) {
            purchaseInfo = intent.getParcelableExtra("purchase_info");
            productInfo = intent.getParcelableExtra("purchase_product_info");
            // Defaults to 0 when the extra is missing; it is only passed back through onFailState.
            orderType = intent.getIntExtra("purchase_order_type", 0);
            String from = intent.getStringExtra("purchase_product_from");
            if (!TextUtils.isEmpty(from)) {
                statMap.put("r_from", from);
            }
        }
        // Posting runs the lookup after the current message, which gives the host time to call
        // setPurchaseCallback right after init.
        post(new Runnable() {
            @Override
            public void run() {
                loadWarningPage();
            }
        });
    }

    public void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    /**
     * Leaving while the agree box is shown and unticked is reported.
     */
    public void onBackPressed() {
        // Only a visible bar with the box unticked counts as leaving without agreeing; this call
        // does not handle the back press itself.
        if (getVisibility() == VISIBLE && !agreeCheckBox.isChecked()) {
            StatUtils.onStat(getContext(), "2023", "302", statMap, 1);
        }
    }

    private void loadWarningPage() {
        // Without an activity or an order there is nothing to pay for, so the host is told there
        // is no content and the bar stays hidden.
        if (activity == null || purchaseInfo == null) {
            if (purchaseCallback != null) {
                purchaseCallback.onFailState(false, orderType, BlankButtonPage.ImageType.NO_CONTENT);
            }
            return;
        }
        // The address sent with the order wins; then the stored one; then it is fetched.
        String url = purchaseInfo.mPurchaseWarning;
        if (TextUtils.isEmpty(url)) {
            url = ThemePreferences.getPurchaseWarningUrl(activity);
        }
        if (!TextUtils.isEmpty(url)) {
            showWarningPage(url);
            return;
        }
        // The bulletin answers only when it got the addresses; until then the bar stays hidden.
        NoticeUtil.requestBulletin(activity, new NoticeUtil.UrlCallback() {
            @Override
            public void onUrls(String result, String vipNoteUrl) {
                if (TextUtils.isEmpty(result)) {
                    // Without a notice nothing can be agreed to, so no purchase starts here.
                    setVisibility(GONE);
                    if (purchaseCallback != null) {
                        purchaseCallback.onUrlCallFail(result);
                    }
                } else {
                    showWarningPage(result);
                }
            }
        });
    }

    private void showWarningPage(String url) {
        // The bar becomes visible even when no callback is set; in that case the host never
        // receives the address.
        setVisibility(VISIBLE);
        if (purchaseCallback != null) {
            purchaseCallback.onUrlCallSuccess(url);
        }
    }

    private void startPurchase() {
        // The tick is checked again before paying; missing order or product data makes the click
        // do nothing.
        if (!agreeCheckBox.isChecked() || activity == null || purchaseInfo == null || productInfo == null) {
            return;
        }
        // Without a network the user gets a toast and the activity stays open, so continue can be
        // tapped again later.
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtil2.show(R.string.has_no_network);
            return;
        }
        StatUtils.onStat(activity, "2023", "301", statMap, 1);
        PurchaseStatusResponseDto order = new PurchaseStatusResponseDto();
        order.setOrderNum(purchaseInfo.mOrderNum);
        order.setCallback(purchaseInfo.mCallback);
        order.setPurchaseCost(purchaseInfo.mPurchaseCost);
        order.setPurchaseWarning(purchaseInfo.mPurchaseWarning);
        PayUtils.startPurchasePay(activity, productInfo.name, AccountManager.getInstance().getUserToken(),
                order, productInfo.coinUnitName);
        // The activity closes once payment has been started, whatever the payment's outcome.
        activity.finish();
    }
}
