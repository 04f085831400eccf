/*
 * Abstract base for rounded, dark floating panels: it paints a filled rounded rectangle the size
 * of the view behind its children, then lets the LinearLayout draw them. Every constructor ends in
 * init, which first calls the onInit hook for subclasses, then sets up the paint, then registers a
 * global layout listener that records the measured size used by dispatchDraw. The corner radius
 * can be changed in dp or in px.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.nearme.themespace.util.DensityUtil2;

/**
 * 底部弹窗基类
 *
 */

public abstract class ArtBaseFloatView extends LinearLayout implements View.OnClickListener {
    protected int viewWidth;
    protected int viewHeight;

    protected int cornerDegreeDp = 12;
    /**
     * Computed once at field initialization from the 12 dp default; assigning cornerDegreeDp
     * directly does not update it, only setCornerDegreeDp does.
     */
    protected int cornerDegreePx = DensityUtil2.dpToPx(cornerDegreeDp);
    protected int backgroundColor = Color.parseColor("#191919");
    protected Paint paint = new Paint();

    public ArtBaseFloatView(Context context) {
        this(context, null);
    }

    public ArtBaseFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtBaseFloatView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected final void init(Context context) {
        // Runs from the superclass constructor, so a subclass override executes before the
        // subclass's own field initializers; it also runs before the paint colour is read, so a
        // subclass may change backgroundColor here and have it used.
        onInit(context);
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until the first layout pass these stay 0, so the background rectangle drawn
                // before then is empty.
                viewWidth = getMeasuredWidth();
                viewHeight = getMeasuredHeight();
            }
        });
    }

    protected void onInit(Context context) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so the background sits behind them.
        canvas.drawRoundRect(0f, 0f, this.viewWidth, this.viewHeight, cornerDegreePx, cornerDegreePx, paint);
        super.dispatchDraw(canvas);

    }

    public void setCornerDegreeDp(int cornerDegreeDp) {
        if (cornerDegreeDp < 0) {
            return;
        }
        this.cornerDegreeDp = cornerDegreeDp;
        setCornerDegreePx(DensityUtil2.dpToPx(cornerDegreeDp));
    }

    public void setCornerDegreePx(int cornerDegreePx) {
        if (cornerDegreePx < 0) {
            return;
        }
        // No redraw is requested here; the new radius shows on the next draw.
        this.cornerDegreePx = cornerDegreePx;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            this.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
