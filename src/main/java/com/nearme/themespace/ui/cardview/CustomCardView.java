/*
 * Uses a GradientDrawable with an 8dp corner radius as the background. An outline provider with
 * the same radius, plus clipToOutline, clips the children to the rounded rectangle.
 * setCardBackgroundColor recolours only the drawable; the radius is fixed once the view is built.
 */
package com.nearme.themespace.ui.cardview;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.nearme.themespace.util.DensityUtil;

/**
 * 圆角卡片：背景色可变，内容按同样的圆角裁剪
 */
public class CustomCardView extends FrameLayout {

    private static final double DEFAULT_RADIUS_DP = 8.0;

    /**
     * The same instance is set as the background, so calling setColor on it recolours the card.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private float mRadius;

    public CustomCardView(Context context) {
        this(context, null);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = DensityUtil.dpToPx(DEFAULT_RADIUS_DP);
        mBackground.setCornerRadius(mRadius);
        setBackground(mBackground);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Built from the view's size each time the outline is asked for, so it follows
                // resizing.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        // Clipping uses the outline provider set above; without it, children would draw over the
        // rounded corners.
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }
}
