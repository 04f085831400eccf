/*
 * ImageView that always scales its content with CENTER_CROP, filling its bounds and cropping the
 * overflow while keeping the aspect ratio.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @Description 覆写imageView, 根据设置值, 适当放大
 */
public class FullImageView extends ImageView {
    public FullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
