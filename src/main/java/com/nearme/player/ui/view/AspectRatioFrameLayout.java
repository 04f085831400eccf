/*
 * Frame layout that adjusts its measured size to a target width-to-height ratio. The ratio comes
 * from setAspectRatio, and the mode from setResizeMode or the resize_mode XML attribute. Either
 * setter requests a new layout only when the value actually changes. onMeasure first measures
 * normally; if a positive ratio is set and the mode isn't FILL, it changes one dimension and
 * measures again with exact sizes.
 */
package com.nearme.player.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.nearme.player.ui.show.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Zero until set; any ratio of zero or less turns adjustment off.
     */
    private float aspectRatio;

    @AspectRatioFrameLayout.ResizeMode
    private int resizeMode;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout, 0, 0);

            // Recycled in finally, so the typed array is released even if reading throws.
            try {
                this.resizeMode = a.getInt(R.styleable.AspectRatioFrameLayout_resize_mode, RESIZE_MODE_FIT);
            } finally {
                a.recycle();
            }

        }

    }

    public final void setAspectRatio(float widthHeightRatio) {
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            this.requestLayout();
        }

    }

    public final void setResizeMode(@AspectRatioFrameLayout.ResizeMode int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            this.requestLayout();
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.resizeMode != 3 && !(this.aspectRatio <= 0.0F)) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            float viewAspectRatio = (float) width / (float) height;
            // Positive when the target is wider than the view and negative when it is taller.
            // Example: a ratio of 16/9 ≈ 1.778 in a 1000x1000 view gives 0.778, so FIT keeps the
            // width and sets the height to 1000/1.778 = 562.
            float aspectDeformation = this.aspectRatio / viewAspectRatio - 1.0F;
            // A difference within 1% keeps the first measurement and skips the second pass.
            if (Math.abs(aspectDeformation) <= 0.01F) {
                return;
            }

            // FIXED_WIDTH and FIXED_HEIGHT always recompute the other dimension, which can grow
            // past the first measurement. FIT only ever shrinks one side.
            switch (resizeMode) {
                case RESIZE_MODE_FIXED_WIDTH:
                    height = (int) ((float) width / this.aspectRatio);
                    break;
                case RESIZE_MODE_FIXED_HEIGHT:
                    width = (int) ((float) height * this.aspectRatio);
                    break;
                case RESIZE_MODE_FIT:
                default:
                    if (aspectDeformation > 0.0F) {
                        height = (int) ((float) width / this.aspectRatio);
                    } else {
                        width = (int) ((float) height * this.aspectRatio);
                    }
            }

            // Re-measures with exact specs so the children are sized to the adjusted frame.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @IntDef(value = {RESIZE_MODE_FIT, RESIZE_MODE_FIXED_WIDTH, RESIZE_MODE_FIXED_HEIGHT, RESIZE_MODE_FILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {
    }

    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /**
     * onMeasure checks for this mode by its literal value 3.
     */
    public static final int RESIZE_MODE_FILL = 3;
}
