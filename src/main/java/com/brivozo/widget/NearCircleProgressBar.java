/*
 * Builds a circular ProgressBar whose ring drawable is configured from styled attributes. A type
 * value picks one of three stroke widths, and colors, progress and max come from attributes with
 * resource defaults. The drawable is chosen once, at construction. It is an
 * IndeterminateLoadingDrawable in the "BP" theme when the bar is indeterminate, and otherwise a
 * LoadingDrawable told whether the bar is indeterminate. It is then installed as the indeterminate
 * drawable, or, for a determinate bar, as the progress drawable, after which max and progress are
 * applied.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.heytap.nearx.common.util.ThemeUtils;
import com.heytap.nearx.theme1.com.color.support.util.ForceDarkUtil;
import com.brivozo.R;
import com.brivozo.android.widget.IndeterminateLoadingDrawable;
import com.brivozo.android.widget.LoadingDrawable;
import com.brivozo.android.widget.RingStyle;

public class NearCircleProgressBar extends ProgressBar {
    private int progressColor;
    private int progressType;
    private int bgCircleColor;
    private int progress;
    private int max;
    private int strokeWidth;
    private int currentStrokeWidth;
    private int mediumStrokeWidth;
    private int largeStrokeWidth;

    public NearCircleProgressBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs) {
        // Both shorter constructors chain here, so the colorCircleProgressBarStyle theme attribute
        // supplies the default styling unless a caller passes its own defStyleAttr.
        this(context, attrs, R.attr.colorCircleProgressBarStyle);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ForceDarkUtil.disableForceDark(this);
        // defStyleRes is 0, so any value set neither in attrs nor in the defStyleAttr style falls
        // back to the default passed to each getter below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.colorCircleProgressBar, defStyleAttr, 0);
        this.progressType = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleProgressBarType, 0);
        int defaultColor = context.getResources().getColor(R.color.color_loading_view_default_color);
        int defaultBgColor = context.getResources().getColor(R.color.color_loading_view_backgroud_circle__default_color);
        this.bgCircleColor = a.getColor(R.styleable.colorCircleProgressBar_colorCircleProgressBarBgCircleColor, defaultBgColor);
        this.progressColor = a.getColor(R.styleable.colorCircleProgressBar_colorCircleProgressBarColor, defaultColor);
        this.progress = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleProgress, 0);
        // Without these attributes a determinate bar starts at progress 0 of max 100.
        this.max = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleMax, 100);
        // Recycled before the dimension lookups, which read resources directly and no longer need
        // the TypedArray.
        a.recycle();
        this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        this.mediumStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_medium_strokewidth);
        this.largeStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);
        this.currentStrokeWidth = this.strokeWidth;
        // Type 1 selects the medium width and type 2 the large one; 0 and any other value keep the
        // base color_circle_loading_strokewidth.
        if (1 == this.progressType) {
            this.currentStrokeWidth = this.mediumStrokeWidth;
        } else if (2 == this.progressType) {
            this.currentStrokeWidth = this.largeStrokeWidth;
        }

        RingStyle indeterminateDrawable;
        // isIndeterminate reflects what the ProgressBar constructor already read from attrs and
        // the style. Both drawable classes are held as RingStyle for the shared setters and cast
        // to Drawable when installed.
        if (ThemeUtils.getTheme().equals("BP") && this.isIndeterminate()) {
            indeterminateDrawable = new IndeterminateLoadingDrawable(this.getContext());
        } else {
            indeterminateDrawable = new LoadingDrawable(this.getContext(), this.isIndeterminate());
        }

        indeterminateDrawable.setStrokeWidth((float)this.currentStrokeWidth);
        indeterminateDrawable.setBackgroundColor(this.bgCircleColor);
        indeterminateDrawable.setForegroundColor(this.progressColor);
        if (this.isIndeterminate()) {
            this.setIndeterminateDrawable((Drawable)indeterminateDrawable);
        } else {
            this.setProgressDrawable((Drawable)indeterminateDrawable);
            // Order matters: setProgress clamps to the max already set on the bar, not to
            // this.max, so the max is set first.
            this.setMax(this.max);
            this.setProgress(this.progress);
        }

    }

}
