/*
 * Footer for detail lists whose only behavior is showing or hiding its SDK ad container, which
 * starts GONE.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.network.NetConfig;
import com.nearme.themespace.resourcemanager.ResourceUtil;
import com.nearme.themespace.util.DeviceFeatures;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

public class DetailPageAdBottom extends LinearLayout {
    private ViewGroup sdkAdContainer;

    public DetailPageAdBottom(Context context) {
        super(context);
        initView(context);
    }

    public DetailPageAdBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailPageAdBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the container is found and hidden however the view is
     * created.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.detail_list_footer, this, true);
        setOrientation(VERTICAL);
        sdkAdContainer = (ViewGroup)findViewById(R.id.sdk_ad);
        sdkAdContainer.setVisibility(GONE);
    }

    /**
     * Overloads View.setVisibility with a response instead of an int. The container is shown only
     * when isOversea reports true, NetConfig allows outer ads and ResourceUtil.isAdEnabled accepts
     * the product; if any check fails, it is hidden. A null response changes nothing.
     */
    public void setVisibility(ProductDetailResponseDto response){
        Log.d("DetailPageAdBottom", "setVisibility");
        if(response != null){
            PublishProductItemDto productItem = response.getProduct();
            // Logs the outer-ad flag and the per-product ad check separately, ahead of the
            // combined decision below.
            Log.d("DetailPageAdBottom", "setVisibility NetConfig.get().showOuterAd() : "
                    + NetConfig.getInstance().isShowOuterAd());
            Log.d("DetailPageAdBottom", "setVisibility ResourceUtil.isSDKAdEnabledForCurrentRes(productItem) : "
                    + ResourceUtil.isAdEnabled(productItem));
            if(DeviceFeatures.getInstance().isOversea()
                    && NetConfig.getInstance().isShowOuterAd() && ResourceUtil.isAdEnabled(productItem)){
                sdkAdContainer.setVisibility(VISIBLE);
                Log.d("DetailPageAdBottom", "setVisibility visible");
            }else{
                sdkAdContainer.setVisibility(GONE);
                Log.d("DetailPageAdBottom", "setVisibility gone");
            }
        }
    }
}
