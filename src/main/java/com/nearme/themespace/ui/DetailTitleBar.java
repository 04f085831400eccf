/*
 * Title bar with back and share controls and a title that fades in as the detail page scrolls. The
 * fade is driven by AnimationManager event 3, whose Integer payload is the scroll offset. That
 * offset is divided by scrollRange, and updateHeight builds scrollRange from the preview height
 * and the colour mode. Colours follow FontDetailColorManager change notifications, and both clicks
 * are forwarded to one TitleBarClickListener. Until updateHeight has run, scrollRange is 0 and the
 * title stays fully transparent.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;

import java.util.List;

/**
 * @Description: 详情页顶部Title栏
 */
public class DetailTitleBar extends RelativeLayout implements View.OnClickListener,
        FontDetailColorManager.ColorChangeListener, AnimationManager.AnimationListener {
    private TextView backArrow;
    private TextView shareIcon;
    private FontAdapterTextView titleView;
    private TitleBarClickListener clickListener;

    private FontDetailColorManager themeHelper;
    /**
     * Scroll distance, in pixels, over which the title goes from transparent to opaque.
     * updateHeight adds to it on every call.
     */
    private int scrollRange = 0;

    public DetailTitleBar(Context context) {
        this(context, null);
    }

    public DetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_title_bar_layout, this);
        backArrow = (TextView) findViewById(R.id.back_arrow);
        shareIcon = (TextView) findViewById(R.id.share_icon);
        titleView = (FontAdapterTextView) findViewById(R.id.detail_title);
        // The title starts fully transparent and only becomes visible through scroll events.
        titleView.setAlpha(0f);
        backArrow.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Both managers are looked up by the activity's page tag; a non-detail context uses the
        // empty tag, and a null manager simply means no listener is registered.
        String tag = "";
        if (getContext() instanceof AbsDetailActivity) {
            tag = ((AbsDetailActivity) getContext()).getPageTag();
        }
        themeHelper = FontDetailColorManager.getInstance(tag);
        if (themeHelper != null) {
            themeHelper.addChangeListener(this);
        }
        AnimationManager stateManager = AnimationManager.getInstance(tag);
        if (stateManager != null) {
            stateManager.addListener(this, 3);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Back and share share this handler, which tells them apart by the view passed in. The
     * listener must be set before a tap, because it is called without a check.
     */
    @Override
    public void onClick(View v) {
        clickListener.onTitleBarClick(v);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TitleBarClickListener {
        void onTitleBarClick(View v);
    }

    @Override
    public final void onColorsChanged() {
        if (themeHelper != null) {
            // the back and share controls are their icon and word: both take the text colour
            shareIcon.getCompoundDrawablesRelative()[0].setColorFilter(themeHelper.colorText, PorterDuff.Mode.SRC_ATOP);
            shareIcon.setTextColor(themeHelper.colorText);
            backArrow.getCompoundDrawablesRelative()[0].setColorFilter(themeHelper.colorText, PorterDuff.Mode.SRC_ATOP);
            backArrow.setTextColor(themeHelper.colorText);
            titleView.setTextColor(themeHelper.colorText);
        }
    }

    /**
     * Only event 3 with an Integer payload is handled. Alpha is offset divided by scrollRange; for
     * example, a range of 600 and an offset of 150 give 0.25. A negative offset or a zero range
     * gives 0, and an offset at or past the range gives 1.
     */
    @Override
    public final void onEvent(int type, Object obj) {
        if (type != 3 || obj == null || !(obj instanceof Integer)) {
            return;
        }
        int scrollY = (Integer) obj;
        if (scrollY < 0 || scrollRange == 0) {
            titleView.setAlpha(0f);
            return;
        }
        if (scrollY >= scrollRange) {
            titleView.setAlpha(1f);
            return;
        }
        float progress = (float) scrollY / scrollRange;
        if (progress > 1f) {
            progress = 1f;
        } else if (progress < 0) {
            progress = 0f;
        }
        titleView.setAlpha(progress);

    }

    /**
     * Adds to scrollRange the height of the preview: single or multi for type 4, the online item
     * height for type 0, nothing for other types. It then adds 273 dp in dark mode or 69 dp
     * otherwise, plus 150 dp. For example, type 0 in light mode adds the item height plus 69 dp
     * plus 150 dp. Each call adds again, and empty or null URLs change nothing.
     */
    public final void updateHeight(int previewType, List<String> previewUrls) {
        if (previewUrls == null || previewUrls.size() <= 0) {
            return;
        }
        if (previewType == 4) {
            if (previewUrls.size() == 1) {
                scrollRange = scrollRange + getContext().getResources().
                        getDimensionPixelOffset(R.dimen.font_detail_single_preview_height);
            } else {
                scrollRange = scrollRange + getContext().getResources().
                        getDimensionPixelOffset(R.dimen.font_detail_more_previews_height);
            }
        } else if (previewType == 0) {
            scrollRange = scrollRange + getContext().getResources().
                    getDimensionPixelOffset(R.dimen.online_detail_preview_item_height);
        }
        FontDetailColorManager colorManager = FontDetailColorManager.getInstance(
                getContext() instanceof AbsDetailActivity ? ((AbsDetailActivity) getContext()).getPageTag() : "");
        if (colorManager != null && colorManager.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            scrollRange = scrollRange + DensityUtil.dpToPx(273);
        }else {
            scrollRange = scrollRange + DensityUtil.dpToPx(69);
        }
        scrollRange = scrollRange + DensityUtil.dpToPx(150);
    }
}
