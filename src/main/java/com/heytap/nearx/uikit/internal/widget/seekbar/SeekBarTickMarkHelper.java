/*
 * Keeps one tick drawable for an AbsSeekBar in step with that bar: its callback, layout direction,
 * tint and drawable state. drawTickMarks then paints it centred on the track line.
 */
package com.heytap.nearx.uikit.internal.widget.seekbar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.AbsSeekBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/**
 * Draws a tick mark at every step of a seek bar (max + 1 of them, evenly spaced along the track),
 * tinted as set and following the bar's drawable state.
 */
public class SeekBarTickMarkHelper {
    private final AbsSeekBar view;
    private Drawable tickMark;
    private ColorStateList tickMarkTintList;
    private PorterDuff.Mode tickMarkTintMode;
    private boolean hasTickMarkTint;
    private boolean hasTickMarkTintMode;

    public SeekBarTickMarkHelper(AbsSeekBar view) {
        this.view = view;
    }

    public void setTickMark(Drawable tickMark) {
        // The old drawable's callback is cleared so it no longer invalidates the bar.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(view);
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(view));
            if (tickMark.isStateful()) {
                tickMark.setState(view.getDrawableState());
            }
            applyTickMarkTint();
        }
        view.invalidate();
    }

    public void setTickMarkTintList(ColorStateList tint) {
        tickMarkTintList = tint;
        // The flags remember that a tint was set, even a null one, so a later drawable is tinted
        // too.
        hasTickMarkTint = true;
        applyTickMarkTint();
    }

    public void setTickMarkTintMode(PorterDuff.Mode tintMode) {
        tickMarkTintMode = tintMode;
        hasTickMarkTintMode = true;
        applyTickMarkTint();
    }

    private void applyTickMarkTint() {
        if (tickMark != null && (hasTickMarkTint || hasTickMarkTintMode)) {
            // mutate keeps the tint off other drawables loaded from the same resource; the wrapped
            // result replaces the field.
            tickMark = DrawableCompat.wrap(tickMark.mutate());
            if (hasTickMarkTint) {
                DrawableCompat.setTintList(tickMark, tickMarkTintList);
            }
            if (hasTickMarkTintMode) {
                DrawableCompat.setTintMode(tickMark, tickMarkTintMode);
            }
            if (tickMark.isStateful()) {
                tickMark.setState(view.getDrawableState());
            }
        }
    }

    public void jumpDrawablesToCurrentState() {
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    public void drawableStateChanged() {
        Drawable drawable = tickMark;
        // The bar is invalidated only when setState reports that the drawable's look changed.
        if (drawable != null && drawable.isStateful() && drawable.setState(view.getDrawableState())) {
            view.invalidateDrawable(drawable);
        }
    }

    public void drawTickMarks(Canvas canvas) {
        if (tickMark == null) {
            return;
        }
        int count = view.getMax();
        // A max of 0 or 1 draws no ticks.
        if (count > 1) {
            int width = tickMark.getIntrinsicWidth();
            int height = tickMark.getIntrinsicHeight();
            // An intrinsic size of −1 (none) gives a half-size of 1, so the mark is 2×2.
            int halfWidth = width >= 0 ? width / 2 : 1;
            int halfHeight = height >= 0 ? height / 2 : 1;
            tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            // Width 220, paddings 10 and 10, and max 4 give a spacing of 50, with ticks at x = 10,
            // 60, 110, 160 and 210.
            float spacing = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float) count;
            // The translations are undone by restoreToCount, so later drawing starts from the
            // original origin.
            int saveCount = canvas.save();
            canvas.translate(view.getPaddingLeft(), view.getHeight() / 2f);
            for (int i = 0; i <= count; i++) {
                tickMark.draw(canvas);
                canvas.translate(spacing, 0);
            }
            canvas.restoreToCount(saveCount);
        }
    }
}
