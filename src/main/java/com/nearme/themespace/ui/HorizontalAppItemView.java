/*
 * Card row for one app. It binds an AppCardDto's icon, name, rating, size and download text, and
 * wires two click targets that go to different places. The install button opens the app if its
 * package is installed; otherwise it jumps to the action URL with atd=true and, for ad items
 * tagged under tag_4, fires third-party monitor links. Tapping the row goes either to the ad click
 * handler or to the action URL with atd=false. Every click sends statistics built from StatParams.
 * The view registers with the FontDetailColorManager for its page, which recolors text, button,
 * background and rating stars through onColorsChanged.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.common.util.AppUtil;
import com.nearme.imageloader.CornerOptions;
import com.nearme.imageloader.LoadImageOptions;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.OapsJumper;
import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.ad.AdData2;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.support.ColorButton;
import com.nearme.themespace.util.AcsUtils;
import com.nearme.themespace.util.ApkUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StatisticsUtil2;
import com.nearme.themespace.util.TSpaceLog;
import com.ixtavio.acs.ACSManager;
import com.oppo.cdo.card.theme.dto.AppCardDto;
import com.oppo.cdo.card.theme.dto.AppDto;

import java.util.Map;

/**
 * 横向应用格子视图
 *
 */
public class HorizontalAppItemView extends RelativeLayout implements FontDetailColorManager.ColorChangeListener {
    private TextView nameView;
    private ImageView iconView;
    private RatingBar ratingBar;
    private TextView sizeView, downloadView;
    private ColorButton installButton;
    private FontDetailColorManager colorManager;
    private View rootView;

    public HorizontalAppItemView(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.horizontal_app_item_layout, this);
        rootView = findViewById(R.id.root);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        ratingBar = (RatingBar) findViewById(R.id.v_rating);
        sizeView = (TextView) findViewById(R.id.tv_size);
        downloadView = (TextView) findViewById(R.id.tv_dl);
        installButton = (ColorButton) findViewById(R.id.tv_install);
        // When the context is not an AbsDetailActivity, the manager lookup uses an empty tag.
        String pageTag = "";
        if (getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity) getContext()).getPageTag();
        }
        colorManager = FontDetailColorManager.getInstance(pageTag);
        // A null manager means this view never recolors, because onColorsChanged checks it again.
        if(colorManager != null) {
            colorManager.addChangeListener(this);
        }
    }

    public final void bindCard(AppCardDto appCardDto, final StatParams statParams) {

        final AppDto app = appCardDto.getApp();
        // With no app, the method returns before anything is bound, so the views and listeners
        // keep what an earlier bind set.
        if (app == null) {
            return;
        }
        LoadImageOptions loadImageOptions = new LoadImageOptions.LoadImageOptionsBuilder()
                .setDefaultImageResId(R.color.resource_image_default_background_color).setUrlOriginal(true)
                .setRecyclable().setCornerOptions(new CornerOptions
                        .CornerOptionsBuilder(13.0f)
                        .setShape(15).build()).build();
        ImageLoaderHelper.loadAndShowImage(app.getIconUrl(), iconView, loadImageOptions);

        nameView.setText(app.getAppName());
        // The grade is scaled by 10 before being set; for example, 0.45 becomes a rating of 4.5.
        ratingBar.setRating(app.getGrade() * 10.0f);
        sizeView.setText(app.getSizeDesc());
        downloadView.setText(app.getDlDesc());

        // 详情跳转和按钮的跳转是两个不同的页面
        String actionParam = appCardDto.getActionParam();
        // Both URLs come from the same action; for example, "page" becomes
        // "page?goback=1&atd=false" and "page?goback=1&atd=true".
        final String atdFalseUrl = appendGoBack(actionParam, "atd=false");
        final String atdTrueUrl = appendGoBack(actionParam, "atd=true");

        // statMap is built once per bind and shared by both click listeners below.
        final Map<String, String> statMap = statParams.toParams();
        statMap.put("detail_pkg_name", app.getPkgName());
        statMap.put("detail_app_name", app.getAppName());

        // 安装
        if (AppUtil.appExistByPkgName(getContext(), app.getPkgName())) {
            installButton.setText(getContext().getResources().getString(R.string.detail_inner_banner_app_download_open));
        }
        //具备点击能力
        installButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs again at click time, so a package installed after binding
                // is launched instead of downloaded.
                if (AppUtil.appExistByPkgName(getContext(), app.getPkgName())) {
                    ApkUtil.launchApp(v.getContext(), app.getPkgName());
                } else {
                    OapsJumper.jump(getContext(), atdTrueUrl, statParams);

                    if (getTag(R.id.tag_4) instanceof AdData2) {
                        AdData2 adData2 = (AdData2) getTag(R.id.tag_4);
                        // Monitor links are fired only when the tag holds AdData2 and its ad flag
                        // is exactly "1".
                        if ("1".equals(adData2.getIsAd())) {
                            TSpaceLog.logDebug("acs_theme", "detail ad appItem button click to downloading");
                            ACSManager acsManager = ACSManager.getInstance(v.getContext());
                            acsManager.triggerMonitorLinkUrl(AcsUtils.fillMacros(
                                    adData2.getThirdEventUrls(), 2, 0));
                        }
                    }
                }
                // This statistic is sent on every button click, whichever branch ran.
                StatisticsUtil2.sendStat(v.getContext(), "2024", "5530", statMap, 2);
            }

        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the ad handler takes the click, the ad statistic is sent instead of a jump;
                // the plain click statistic below is sent in both cases.
                if (AcsUtils.handleAdBannerClick(v.getContext(), getTag(R.id.tag_4), false)) {
                    StatisticsUtil2.sendStat(v.getContext(), "2024", "5533", statMap, 2);
                } else {
                    OapsJumper.jump(getContext(), atdFalseUrl, statParams);
                }
                StatisticsUtil2.sendStat(v.getContext(), "2024", "5531", statMap, 2);
            }
        });
    }

    /**
     * Adds goback=1 unless the URL already has a goback parameter, then adds extra. For example,
     * "p?id=5" becomes "p?id=5&goback=1&extra", and "p?goback=0" becomes "p?goback=0&extra". A
     * null action gives an empty string.
     */
    private static String appendGoBack(String actionParam, String extra) {
        StringBuilder atdFalseActionParam = new StringBuilder();
        if (actionParam != null) {
            atdFalseActionParam.append(actionParam);
            if (actionParam.contains("?")) {
                if (!actionParam.contains("&goback=") && !actionParam.contains("?goback=")) {
                    atdFalseActionParam.append("&goback=1&").append(extra);
                } else {
                    atdFalseActionParam.append("&").append(extra);
                }
            } else {
                if (!actionParam.contains("?goback=")) {
                    atdFalseActionParam.append("?goback=1&").append(extra);
                } else {
                    atdFalseActionParam.append("?").append(extra);
                }
            }
        }
        return atdFalseActionParam.toString();
    }

    /**
     * Sets both labels, so it can refresh the button after a package is installed or removed.
     */
    public final void updateInstallState(AppDto app) {
        if (AppUtil.appExistByPkgName(getContext(), app.getPkgName())) {
            installButton.setText(getContext().getResources().getString(R.string.detail_inner_banner_app_download_open));
        } else {
            installButton.setText(getContext().getResources().getString(R.string.use_button_state_install_text));
        }
    }

    @Override
    public final void onColorsChanged() {
        if(colorManager != null) {
            rootView.setBackground(colorManager.bottomBarBackground);
            nameView.setTextColor(colorManager.colorTint);
            sizeView.setTextColor(colorManager.colorShadow);
            downloadView.setTextColor(colorManager.colorRipple);
            installButton.setTextColor(colorManager.colorHighlight);
            installButton.setDrawableColor(colorManager.colorPressed);
            // 评分星星
            Drawable drawable = ratingBar.getProgressDrawable();
            if(drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                Drawable d0 = ld.getDrawable(0); //缺失部分
                // mutate() gives this layer its own drawable state, so the color filter does not
                // change other rating bars that share the same drawable.
                d0 = d0.mutate();
                d0.setColorFilter(colorManager.colorShadow, PorterDuff.Mode.SRC_IN); //这里设置列表中每个item未选中的星星的颜色
                ld.setDrawableByLayerId(R.id.background, d0);
                Drawable d1 = ld.getDrawable(1); //完整部分
                d1 = d1.mutate();
                d1.setColorFilter(colorManager.colorGradientEnd, PorterDuff.Mode.SRC_IN); //这里设置列表中每个item选中的星星的颜色
                ld.setDrawableByLayerId(R.id.progress, d1);
            }
        }
    }
}
