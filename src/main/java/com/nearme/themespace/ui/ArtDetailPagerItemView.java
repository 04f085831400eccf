/*
 * Renders one page of the art gallery detail pager: a full-size picture, an info block with issue
 * number, resource type and title, and a separate title layout driven by the pager's scroll. The
 * host calls bindData first. It stores the item and picks one of two modes: a simple mode that
 * hides the info block and shows only the picture or a flat background color, or a full mode that
 * fills the texts and loads the picture over the item's background color. The fade and scroll
 * methods then animate the info views and titleLayout, independently of the bound data.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.imageloader.LoadImageOptions;
import com.nearme.imageloader.transform.BitmapTransformation;
import com.nearme.themespace.ImageLoaderHelper;
import com.nearme.themespace.R;
import com.nearme.themespace.ThemeApp;
import com.nearme.themespace.model.converter.ComponentConverter;
import com.nearme.themespace.ui.artplus.ArtTopicView;
import com.nearme.themespace.util.ArtExtUtil;
import com.nearme.themespace.util.PhoneParamsUtils;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.text.DecimalFormat;

/**
 * 美术馆详情页的单项显示
 */
public class ArtDetailPagerItemView extends RelativeLayout {

    private String titleString;
    private ImageView picView;
    private FontAdapterTextView periodText;
    private TextView typeText;
    private FontAdapterTextView titleText;
    private LinearLayout periodLayout;
    private LinearLayout titleLayout;

    /**
     * Last bound item; null until bindData runs, or after bindData is called with null, and
     * getResId reads it.
     */
    private ArtProductItemDto productItem;

    public ArtDetailPagerItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.art_detail_pager_item_view, this);

        picView = (ImageView) findViewById(R.id.pic_iv);
        periodText = (FontAdapterTextView) findViewById(R.id.period_tv);
        typeText = (TextView) findViewById(R.id.type_tv);
        titleText = (FontAdapterTextView) findViewById(R.id.title_tv);

        periodLayout = (LinearLayout) findViewById(R.id.period_layout);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
    }

    /*
     * 返回本View所展示的资源id
     */
    public long getResId() {
        // -1 is returned when no item is bound.
        if (null != productItem) {
            return productItem.getMasterId();
        }
        return -1;
    }

    /**
     * 基于产品信息显示
     *
     * @param productItem
     */
    public final void bindData(ArtProductItemDto productItem, int position, boolean simpleMode, int stage, String title) {
        // Both fields are overwritten even when productItem is null, but then no view is touched
        // and the page keeps what the previous binding showed.
        this.titleString = title;
        this.productItem = productItem;
        if (null != productItem) {
            // Simple mode hides the period block and the title text; only the picture area is
            // updated.
            if (simpleMode) {
                periodLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                // Only stage 0 tries a picture, loading it over a color-0 ColorDrawable
                // placeholder and returning early; any other stage, or an empty URL, falls through
                // to a plain background color.
                if (stage == 0) {
                    String url = ArtExtUtil.getPicUrl(productItem.getExt());
                    if (!TextUtils.isEmpty(url)) {
                        loadImage(url, 0);
                        return;
                    }
                }
                // picView组件的背景色
                int bgColor = ComponentConverter.parseColor(ArtExtUtil.getBgColor(productItem.getExt()),
                        ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color));
                // The color comes from the ext background value, with art_default_bg_color passed
                // to parseColor as its fallback.
                picView.setImageDrawable(new ColorDrawable(bgColor));
            } else {
                // An empty title makes the text INVISIBLE rather than GONE, so its space in the
                // layout is kept.
                if (StringUtil.isNotEmpty(title)) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                } else {
                    titleText.setVisibility(View.INVISIBLE);
                }

                // The issue block shows only for positive positions with a non-empty type name;
                // position 0 or a type with no name hides it.
                if (position > 0 && StringUtil.isNotEmpty(ArtTopicView.getResTypeName(productItem.getAppType()))) {
                    periodLayout.setVisibility(View.VISIBLE);
                    DecimalFormat decimalFormat = new DecimalFormat("00");// 不足2位时以0补足
                    // Single digits are zero-padded: position 3 shows "03", while position 12
                    // shows "12".
                    if (position < 10) {
                        periodText.setText(decimalFormat.format(position));
                    } else {
                        periodText.setText(String.valueOf(position));
                    }
                    typeText.setText(ArtTopicView.getResTypeName(productItem.getAppType()));
                } else {
                    periodLayout.setVisibility(View.GONE);
                }
                // Full mode always goes through loadImage, even with an empty URL, so the item's
                // background color shows either way.
                String url;
                url = ArtExtUtil.getPicUrl(productItem.getExt());
                loadImage(url, ComponentConverter.parseColor(ArtExtUtil.getBgColor(productItem.getExt()),
                        ThemeApp.appContext.getResources().getColor(R.color.art_default_bg_color)));
            }
        }
    }

    /**
     * Loads url into picView at screen size, with a ColorDrawable of defBgColor as placeholder and
     * a fade-in; an empty or null URL just paints defBgColor.
     */
    private void loadImage(String url, int defBgColor) {
        if (StringUtil.isNotEmpty(url)) {
            LoadImageOptions options = new LoadImageOptions.LoadImageOptionsBuilder()
                    .setUrlOriginal(false)
                    .setOverrideSize(PhoneParamsUtils.screenWidth, PhoneParamsUtils.screenHeight)
                    .setDefaultImageDrawable(new ColorDrawable(defBgColor))
                    .setTransformOptions(new BitmapTransformation())
                    .setAllowFadeInAnim(true).build();
            ImageLoaderHelper.loadAndShowImage(url, picView, options);
        } else {
            picView.setImageDrawable(new ColorDrawable(defBgColor));
        }

    }

    /**
     * Stops the info fades; because they use fill-after, clearing them also drops the alpha they
     * held, so the views go back to their own visibility.
     */
    public final void clearInfoAnimation() {
        titleText.clearAnimation();
        periodLayout.clearAnimation();
    }

    /**
     * Returns whatever picView shows right now: the placeholder, a loaded image or the plain color
     * drawable.
     */
    public Drawable getImageBgDrawable() {
        return picView.getDrawable();
    }

    /**
     * Fades titleText and periodLayout in over 267 ms, and fill-after keeps them at full alpha
     * afterwards. PathInterpolator needs API 21, so older devices fall back to a linear curve.
     */
    public final void fadeInInfo() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        } else {
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(true);
        animation.setDuration(267);
        titleText.startAnimation(animation);
        AlphaAnimation animation2 = new AlphaAnimation(0, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation2.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        } else {
            animation2.setInterpolator(new LinearInterpolator());
        }
        animation2.setFillAfter(true);
        animation2.setDuration(267);
        periodLayout.startAnimation(animation2);
    }

    /**
     * Mirror of fadeInInfo: same timing and interpolators, but alpha goes from 1 to 0 and is held
     * at 0 afterwards.
     */
    public final void fadeOutInfo() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        } else {
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(true);
        animation.setDuration(267);
        titleText.startAnimation(animation);
        AlphaAnimation animation2 = new AlphaAnimation(1, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animation2.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        } else {
            animation2.setInterpolator(new LinearInterpolator());
        }
        animation2.setFillAfter(true);
        animation2.setDuration(267);
        periodLayout.startAnimation(animation2);
    }

    /**
     * offsetRate is the page's progress into view, from 0 to 1. Alpha stays 0 below 0.6, then
     * rises linearly: at 0.8 it is (0.8 - 0.6) / 0.4 = 0.5, and at 1 it is 1.
     */
    public final void scrollInTitle(int pageOffsetPixels, float offsetRate) {
        float per = offsetRate;
        float startPer = 0.6f;
        if (per < startPer) {
            titleLayout.setAlpha(0);
        } else {
            titleLayout.setAlpha((per - startPer) / 0.4f);
        }
        // A negative scroll shifts the title right: with pageOffsetPixels 1000 and rate 0.8 it
        // scrolls to -200, reaching 0 at rate 1.
        titleLayout.scrollTo(-(int) ((1 - per) * pageOffsetPixels), 0);

    }

    /**
     * Counterpart of scrollInTitle for a page that is leaving; negative rates are clamped to 0.
     */
    public final void scrollOutTitle(int pageOffsetPixels, float offsetRate) {
        float per = offsetRate;
        per = per < 0 ? 0 : per;
        float thrash = 0.4f;
        // Alpha falls from 1 at rate 0 to 0 at rate 0.4: at 0.1 it is (0.4 - 0.1) / 0.4 = 0.75,
        // and beyond 0.4 the title stays hidden.
        if (per < thrash) {
            titleLayout.setAlpha((thrash - per) / thrash);
        } else {
            titleLayout.setAlpha(0);
        }

        // A positive scroll moves the title left: rate 0.1 with a 1000 px offset scrolls to 100.
        titleLayout.scrollTo((int) (per * pageOffsetPixels), 0);

    }

    /**
     * 500 ms fade-in of titleLayout, held at full alpha; it uses PathInterpolator with no
     * API-level branch and always returns true.
     */
    public final boolean fadeInTitle() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        animation.setFillAfter(true);
        animation.setDuration(500);
        titleLayout.startAnimation(animation);
        return true;
    }

    /**
     * 300 ms fade-out of titleLayout, held at zero alpha; always returns true.
     */
    public final boolean fadeOutTitle() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new PathInterpolator(0.4f, 0, 0.2f, 1.f));
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setStartOffset(0);
        titleLayout.startAnimation(animation);
        return true;
    }


}
