package com.nearme.themespace.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;

import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.activities.WebViewActivity;
import com.nearme.themespace.cards.detail.CardDetail;
import com.nearme.themespace.cache.product.ProductCache;
import com.nearme.themespace.model.LocalProductInfo;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetworkUtil2;
import com.nearme.themespace.resourcemanager.ResourceManagerUtil;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.util.ExtUtil;
import com.nearme.themespace.util.StatUtil;
import com.nearme.themespace.util.ToastUtil2;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom bar of a product detail page. From the local install record and the item's price type it
 * shows one or two buttons and wires each to update, apply or the color-ring page.
 */
public class DetailPageBottomBar extends BasePageBottomBar {

    ThemeFontContent headerContent;
    PublishProductItemDto publishItem;
    /**
     * Set only by markApplying and never cleared here. Once set, every later updateButtons on the
     * single-button path ends with the apply label.
     */
    private boolean applyRequested = false;


    public DetailPageBottomBar(Context context) {
        this(context, null);
    }

    public DetailPageBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPageBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderContent(ThemeFontContent headerContent) {
        this.headerContent = headerContent;
    }

    /**
     * Rebuilds labels, colors and listeners on each call. Listeners keep the cardDetail, resType
     * and status of this call, while the apply listeners read the publishItem field when clicked.
     * publishItem must be non-null, since its ext and package name are read at once.
     */
    public final void updateButtons(
            final CardDetail cardDetail,
            PublishProductItemDto publishItem,
            AccountManager.VipUserStatus status, final StatContext statContext) {
        this.publishItem = publishItem;

        final int greenDefaultDrawableColor = Color.parseColor("#CC4545");
        final int greenTextColor = Color.parseColor("#FFD4D4");
        int priceType = ExtUtil.getPriceType(publishItem.getExt());
        final int resType = ResourceManagerUtil.getResourceType(publishItem, status);
        // A local record that needs an update always gets update plus apply, whatever the price
        // type.
        final LocalProductInfo info = ProductCache.getInstance().getProduct(this.publishItem.getPackageName());
        if (info != null && info.needsUpdate()) {
            showDoubleButtons();
            leftButton.setTextColor(Color.WHITE);
            rightButton.setTextColor(Color.WHITE);
            leftButton.setDrawableColor(greenDefaultDrawableColor);
            rightButton.setDrawableColor(greenDefaultDrawableColor);

            leftButton.setText(R.string.update);
            rightButton.setText(R.string.apply);
            leftButton.setOnClickListener(new DetailPageBottomBar$1(this, cardDetail, info));
            rightButton.setOnClickListener(new DetailPageBottomBar$2(this, cardDetail, resType, status));
        } else {
            // Only price type 5000 gets the single button. Every other value gets apply plus color
            // ring.
            if (priceType == 5000) {
                showSingleButton();
                rightButton.setDrawableColor(greenDefaultDrawableColor);
                rightButton.setTextColor(Color.WHITE);
                // If resType passes none of the three checks, the text already on the button
                // stays.
                if (ResourceManagerUtil.isApplyType(resType)) {
                    rightButton.setText(R.string.apply);
                } else if (ResourceManagerUtil.isBuyType(resType)) {
                    rightButton.setText(R.string.buy);
                } else if (ResourceManagerUtil.isFreeForVipType(resType)) {
                    rightButton.setText(R.string.free_for_vip_list_button);
                }
                rightButton.setOnClickListener(new DetailPageBottomBar$3(this, cardDetail, resType, status));

                // Comes after the type-based label, so a purchase status of 2 or an earlier apply
                // request turns buy or VIP wording into apply.
                if ((info != null && info.purchaseStatus == 2) || applyRequested) {
                    rightButton.setText(R.string.apply);
                }
            } else {
                showDoubleButtons();
                leftButton.setDrawableColor(greenTextColor);
                leftButton.setTextColor(greenDefaultDrawableColor);
                leftButton.setText(R.string.apply);
                leftButton.setOnClickListener(new DetailPageBottomBar$4(this, cardDetail, resType, status));
                rightButton.setDrawableColor(greenDefaultDrawableColor);
                rightButton.setTextColor(Color.WHITE);
                rightButton.setText(R.string.color_ring);
                rightButton.setOnClickListener(new DetailPageBottomBar$5(this, cardDetail, statContext, publishItem));
            }
        }

    }

    /**
     * Changes the label at once, without a full updateButtons. The stored item is what the apply
     * listeners pass on their next click.
     */
    public final void markApplying(PublishProductItemDto productInfo) {
        applyRequested = true;
        this.publishItem = productInfo;
        rightButton.setText(R.string.apply);
    }

    public final void openColorRingPage(
            ProductDetailsInfo mProductInfo,
            StatContext statContext
    ) {
        // Without network the page is not opened and no stat event is sent.
        if (!NetworkUtil2.isNetworkAvailable(getContext())) {
            ToastUtil2.show(ThemeApp.instance.getString(R.string.has_no_network));
            return;
        }
        // Works on a copy so the page info added below stays out of the caller's context.
        StatContext mStatContext = new StatContext(statContext);
        mStatContext.putCurrentPageInfo(0, 0, 0, 0, mProductInfo.getSourceKey());
        Map<String, String> pageStatMap = mStatContext.map();
        pageStatMap.put("res_name", mProductInfo.name);
        pageStatMap.put("res_id", String.valueOf(mProductInfo.getMasterId()));
        pageStatMap.put("p_k", mProductInfo.packageName);
        pageStatMap.put("type", "11");
        StatUtil.statEvent("439", pageStatMap);
        StatUtil.statEvent("10003", "308", pageStatMap);

        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", mProductInfo.getCrbtUrl());
        String title = getContext().getResources().getString(R.string.set_color_ring);
        intent.putExtra("title", title);
        intent.putExtra("h5_business_type", "ring_set");
        // A new HashMap goes into the extra, so later changes to pageStatMap do not reach it.
        intent.putExtra("stat_map", new HashMap<>(pageStatMap));
        getContext().startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling after release stops a second detach from releasing again.
        if (headerContent != null) {
            headerContent.release();
            headerContent = null;
        }

    }


}
