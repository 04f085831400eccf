/*
 * A detail-page section that shows either a resource introduction or update notes in an
 * ExpandableLayout, with an optional title. Colors come from the FontDetailColorManager for the
 * page tag of the hosting AbsDetailActivity, and onColorsChanged applies them to the arrows, the
 * text and the title. In dark mode, each text setter lifts the view and registers it with
 * AnimationManager, so that event 1 plays its slide-in.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nearme.themespace.R;
import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.model.ProductDetail;
import com.nearme.themespace.util.AnimationManager;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.FontDetailColorManager;
import com.nearme.themespace.util.StringUtil;

public class ExpandableView extends RelativeLayout implements FontDetailColorManager.ColorChangeListener,
        AnimationManager.AnimationListener {
    private FontDetailColorManager colorStyle;
    private ExpandableLayout expandableLayout;
    private FontAdapterTextView titleView;

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.expadable_view_layout, this, true);
        expandableLayout = (ExpandableLayout) findViewById(R.id.expandable_layout);
        titleView = (FontAdapterTextView) findViewById(R.id.title_tv);

        String pageTag = "";
        if (getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity) getContext()).getPageTag();
        }
        colorStyle = FontDetailColorManager.getInstance(pageTag);
        if(colorStyle != null){
            colorStyle.addChangeListener(this);
        }
    }

    /**
     * This view becomes the anchor and rootView the scroll container, so collapsing the text keeps
     * this section on screen.
     */
    public void setRootView(View rootView) {
        expandableLayout.setViews(this, rootView);
    }

    public final void setIntroduction(ProductDetail detail, boolean hasUpdateTime) {
        titleView.setVisibility(GONE);

        StringBuilder resourceIntroduction = new StringBuilder();
        // With a null detail no text is set, but the dark-mode translation is still applied.
        if (detail != null) {
            if (StringUtil.isNotEmpty(detail.getDescription())) {
                resourceIntroduction.append(detail.getDescription());
            } else {
                // A missing description falls back to a fixed resource string, so the text is
                // never empty here.
                resourceIntroduction.append(getResources().getString(R.string.no_resource_introduction));
            }
            if (hasUpdateTime) {
                // Two line breaks separate the update-time line from the description.
                resourceIntroduction.append("\r\n");
                resourceIntroduction.append("\r\n");
                resourceIntroduction.append(getContext().getString(R.string.update_to_date) + detail.getUpdateTime());
            }

            expandableLayout.setContentText(resourceIntroduction.toString());
        }
        applyTranslation();
    }

    public void setUpdateNotesText(String content) {
        titleView.setText(R.string.resource_update_notes);
        titleView.setVisibility(VISIBLE);
        expandableLayout.setContentText(content);
        applyTranslation();
    }

    private AnimationManager listenerHelper;

    /**
     * Acts only in dark mode and only when an AnimationManager exists for the page. It moves the
     * view up by 27dp and registers it for event 1, whose handler slides the view back in.
     */
    private void applyTranslation() {
        if (null != colorStyle && colorStyle.mode == FontDetailColorManager.ColorMode.MODE_DARK) {
            String pageTag = "";
            if (getContext() instanceof AbsDetailActivity) {
                pageTag = ((AbsDetailActivity) getContext()).getPageTag();
            }
            listenerHelper = AnimationManager.getInstance(pageTag);
            if (null != listenerHelper) {
                setTranslationY(-DensityUtil.dip2px(27.0));//上提动画
                listenerHelper.addListener(this, 1);
            }
        }
    }

    @Override
    public final void onColorsChanged() {
        if (colorStyle != null) {
            // The divider color tints both arrows, the hint color is used for the content text and
            // the text color for the title.
            expandableLayout.setPicColor(colorStyle.colorDivider);
            expandableLayout.setTextColor(colorStyle.colorHint);
            titleView.setTextColor(colorStyle.colorText);
        }
    }

    @Override
    public final void onEvent(int event, Object as) {
        // Only event 1 is handled, and its payload is ignored.
        switch (event) {
            case 1:
                if (null != listenerHelper) {
                    listenerHelper.playSlideInAnimation(this);
                }
                break;
        }
    }
}
