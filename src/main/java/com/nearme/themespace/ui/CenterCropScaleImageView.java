/*
 * Scales the drawable through an image matrix to cover the view's width and a height of base
 * height plus overscroll extra, centred both ways. Each input change (base height, extra height,
 * drawable, view size) recomputes the matrix.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 居中裁剪显示图片；下拉越界时按拉伸出的高度放大图片
 */
public class CenterCropScaleImageView extends ImageView {

    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Stays 0 until setHeights is called; while it is 0 the view's own height is used as the base.
     */
    private int mBaseHeight;
    private int mExtraHeight;

    public CenterCropScaleImageView(Context context) {
        this(context, null);
    }

    public CenterCropScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * @param baseHeight 未拉伸时的高度
     */
    public void setHeights(int baseHeight) {
        mBaseHeight = baseHeight;
        updateMatrix();
    }

    /**
     * @param extraHeight 越界拉伸出的高度，小于等于0时按原高度显示
     */
    public void updateHeight(int extraHeight) {
        mExtraHeight = Math.max(0, extraHeight);
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        // Example: width 1080, base 600 and extra 200 give height 800; a 1000x500 drawable scales
        // by max(1.08, 1.6) = 1.6 to 1600x800 and is shifted left by 260 so its middle stays
        // centred.
        int height = (mBaseHeight > 0 ? mBaseHeight : getHeight()) + mExtraHeight;
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the image cover both sides, cropping whatever spills over on the
        // other axis.
        float scale = Math.max((float) width / dw, (float) height / dh);
        mDrawMatrix.setScale(scale, scale);
        mDrawMatrix.postTranslate((width - dw * scale) / 2f, (height - dh * scale) / 2f);
        setImageMatrix(mDrawMatrix);
        invalidate();
    }
}
