/*
 * Sets the bounds of the two layers of a HeaderMaskDrawable around a vertical split set by
 * setMaskColorMarginTop, then lets ImageView draw as usual. Any other drawable, a zero margin or
 * an unmeasured view is drawn untouched.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaskImageView extends ImageView {

    private int maskTopMargin;
    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setMaskColorMarginTop(int margin) {
        maskTopMargin = margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed on every draw, so the split follows size changes without extra
        // calls. Example: a margin of 200 in a 600-high view gives layer 0 rows 0 to 200 and layer
        // 1 rows 200 to 600.
        if (maskTopMargin > 0) {
            Drawable drawable = getDrawable();
            int w = getWidth();
            int h = getHeight();
            if (w > 0 && h > 0) {
                if (drawable instanceof HeaderMaskDrawable) {
                    // 第一层铺满边距以上的区域，第二层铺在边距以下
                    HeaderMaskDrawable headerMask = (HeaderMaskDrawable) drawable;
                    int maskTop = maskTopMargin;
                    headerMask.getDrawable(0).setBounds(0, 0, w, maskTop);
                    if (maskTop < h) {
                        headerMask.getDrawable(1).setBounds(0, maskTop, w, h);
                    } else {
                        // When the margin reaches past the view, layer 1 starts at the bottom
                        // edge; a margin of 800 with height 600 gives rows 600 to 800, outside the
                        // view's height.
                        headerMask.getDrawable(1).setBounds(0, h, w, maskTop);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

}
