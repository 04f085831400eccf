/*
 * Full-screen preview for theme or font images: a pager of pictures, an indicator sized to the
 * picture count, a back arrow and an action button. onFinishInflate wires the views, and bindData
 * supplies the pictures, the product and the stat parameters. onClick starts the set-as or
 * download-install flow for free items, or opens the item's detail page for paid ones.
 */
package com.nearme.themespace.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.FullPreviewPagerAdapter;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.DensityUtil;

import java.util.ArrayList;

/**
 * 主题与字体的全屏预览
 */
public class ArtThemeOrFontPreLayout extends BasePreLayout {

    private OverScrollViewPager viewPager;
    private ColorButton button;
    private ProductDetailsInfo productInfo;
    private StatParams listener;

    public ArtThemeOrFontPreLayout(Context context) {
        this(context, null);
    }

    public ArtThemeOrFontPreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtThemeOrFontPreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (OverScrollViewPager) findViewById(R.id.art_theme_font_pre_container);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(this);

        button = (ColorButton) findViewById(R.id.art_theme_font_pre_btn);
        bottomTab = (PageBottomTabView) findViewById(R.id.art_theme_font_pre_viewpager_indicator);
        backArrow = (TextView) findViewById(R.id.art_theme_font_pre_back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void setGestureCallBack(OverScrollViewPager.GestureCloseCallback gestureCallback) {
        viewPager.setGestureCloseCallback(gestureCallback);
    }

    /**
     * 显示内容
     *
     * @param pictures
     * @param productInfo
     */
    public final void bindData(final ArrayList<String> pictures, ProductDetailsInfo productInfo, StatParams listener) {
        this.listener = listener;
        // pagerAdapter, bottomTab, backArrow and gestureCallback are fields of BasePreLayout.
        pagerAdapter = new FullPreviewPagerAdapter(pictures);
        viewPager.setAdapter(pagerAdapter);
        // Posted to the button's message queue, so the indicator and controls appear after the
        // current layout pass; the pager and button are shown even when there are no pictures.
        button.post(new Runnable() {
            @Override
            public void run() {
                if (pictures != null && pictures.size() > 0) {
                    // The 252dp indicator is split evenly: at density 3 with 4 pictures each tab
                    // is 756 / 4 = 189 px. A null or empty list leaves the indicator hidden.
                    int perWidth = DensityUtil.dpToPx(252) / pictures.size();
                    bottomTab.setTabWidth(perWidth);
                    bottomTab.setPageInfo(pictures.size(), 0);
                    bottomTab.setVisibility(View.VISIBLE);
                }
                viewPager.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
            }
        });
        button.setOnClickListener(this);
        // Stored after the post is queued; the posted task does not read it, but onClick does.
        this.productInfo = productInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The action needs a bound product and an Activity context; otherwise the tap does
        // nothing.
        if (v != null && id == R.id.art_theme_font_pre_btn) {
            Context context = getContext();
            if (productInfo != null && context instanceof Activity) {
                // Prices below 0.00001 count as free, which absorbs floating-point error around
                // zero.
                if (productInfo.price < 0.00001) {
                    // 免费，开始下载和安装
                    if (productInfo.appType == 1) {
                        // appType 1 opens the wallpaper set-as view; other types go through a
                        // download-install controller kept in gestureCallback.
                        WallpaperSetAsManager.getInstance().showSetAsView((Activity) context, 2, listener, productInfo);
                    } else {
                        gestureCallback = new ArtDownloadInstallController((Activity) context, productInfo, listener, 2);
                        gestureCallback.showDialogIfNeeded();
                    }
                } else {
                    // 跳转到详情页，进行下载、应用
                    String resType = ArtTopicView.getResTypeName(productInfo.appType);
                    // The link carries the lowercased type name, the master id and the type code.
                    String appUrl = "oap://theme/detail?rtp=" + resType.toLowerCase() + "&id=" + productInfo.masterId + "&t=" + productInfo.appType;
                    OapsJumper.jump(context, appUrl, "", listener);
                }
            }
        } else if (id == R.id.art_theme_font_pre_back_arrow) {
            // When a back-arrow listener is set, it is called instead of finishing the activity.
            if (backArrowListener != null){
                backArrowListener.onBackArrowClick();
            } else {
                finishActivity();
            }
        }
    }

}
