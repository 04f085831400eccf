package com.nearme.themespace.ui.recycler;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播项布局后按到中心的距离缩放：中心项原大小，越远越小，并向中心收拢
 */
public class CarouselPostLayoutListener {

    private static final float SCALE_STEP = 0.15f;   // 每远离中心一项缩小的比例
    private static final float MIN_SCALE = 0.4f;

    /**
     * @param child 已布局的子View
     * @param itemPositionToCenterDiff 到中心的距离，以项为单位，左负右正
     * @param orientation 布局方向
     */
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float distance = Math.abs(itemPositionToCenterDiff);
        float scale = Math.max(MIN_SCALE, 1f - SCALE_STEP * distance);
        child.setScaleX(scale);
        child.setScaleY(scale);
        // Scaling leaves a gap of (1 - scale) / 2 of the item on each side; the child moves toward
        // the centre by half the shrinkage of every item up to it, so the side items stay close.
        float shift = 0f;
        int whole = (int) distance;
        for (int i = 1; i <= whole; i++) {
            shift += (1f - Math.max(MIN_SCALE, 1f - SCALE_STEP * i));
        }
        shift += (distance - whole) * (1f - scale);
        float sign = Math.signum(itemPositionToCenterDiff);
        if (orientation == LinearLayout.HORIZONTAL) {
            child.setTranslationX(-sign * shift * child.getWidth() / 2f);
            child.setTranslationY(0);
        } else {
            child.setTranslationY(-sign * shift * child.getHeight() / 2f);
            child.setTranslationX(0);
        }
    }
}
