/*
 * Holds a tick drawable for one SeekBar and draws it once per progress step across the bar's
 * padded width. The setters attach the drawable to the bar's callback, layout direction and
 * drawable state. Tinting is applied through a wrapped, mutated copy, and only once a tint list or
 * mode has been set. The owning bar must forward its draw, drawableStateChanged and
 * jumpDrawablesToCurrentState calls here.
 */
package com.brivozo.android.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

final class SeekBarTickHelper {
    private Drawable tickMark = null;
    private ColorStateList tickMarkTintList = null;
    private PorterDuff.Mode tickMarkTintMode = null;
    /**
     * The flags let a null tint list or mode count as an explicit setting, separate from "never
     * set".
     */
    private boolean hasTintList = false;
    private boolean hasTintMode = false;
    private final SeekBar seekBar;

    SeekBarTickHelper(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    final void setTickMark(Drawable tickMark) {
        // Detaching the old drawable stops it from invalidating the bar once it is replaced.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }

        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this.seekBar);
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(this.seekBar));
            if (tickMark.isStateful()) {
                tickMark.setState(this.seekBar.getDrawableState());
            }

            // Any tint set before the drawable arrived is applied now.
            this.applyTintToTickMark();
        }

        // Invalidates even when tickMark is null, so clearing the drawable removes the ticks on
        // the next draw.
        this.seekBar.invalidate();
    }

    final void setTickMarkTintList(ColorStateList tintList) {
        this.tickMarkTintList = tintList;
        this.hasTintList = true;
        this.applyTintToTickMark();
    }

    final void setTickMarkTintMode(PorterDuff.Mode tintMode) {
        this.tickMarkTintMode = tintMode;
        this.hasTintMode = true;
        this.applyTintToTickMark();
    }

    final void jumpToCurrentState() {
        if (this.tickMark != null) {
            this.tickMark.jumpToCurrentState();
        }
    }

    final void drawableStateChanged() {
        Drawable tickMark = this.tickMark;
        // setState returns true only when the new state changed the drawable's look, so the bar is
        // redrawn only then.
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(this.seekBar.getDrawableState())) {
            this.seekBar.invalidateDrawable(tickMark);
        }
    }

    final void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            int max = this.seekBar.getMax();
            // A max of 0 or 1 draws no ticks at all.
            if (max <= 1) {
                return;
            }

            int halfWidth = this.tickMark.getIntrinsicWidth();
            int halfHeight = this.tickMark.getIntrinsicHeight();
            // A negative intrinsic size means the drawable has none, so a 1-pixel half size is
            // used. For example, an intrinsic width of 9 gives bounds from -4 to 4.
            halfWidth = halfWidth >= 0 ? halfWidth / 2 : 1;
            halfHeight = halfHeight >= 0 ? halfHeight / 2 : 1;
            this.tickMark.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            // Gap between ticks: with width 300, padding 25 on each side and max 10, the gap is
            // 250 / 10 = 25 px.
            float spacing = (float) (this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight()) / (float) max;
            int saveCount = canvas.save();
            // The origin moves to the left padding and the vertical centre, so the centred bounds
            // put the first tick at progress 0.
            canvas.translate((float) this.seekBar.getPaddingLeft(), (float) (this.seekBar.getHeight() / 2));

            // max + 1 ticks are drawn, one for every value from 0 to max.
            for (int i = 0; i <= max; ++i) {
                // the tick at the current progress is covered by the thumb
                if (i != this.seekBar.getProgress()) {
                    this.tickMark.draw(canvas);
                }

                canvas.translate(spacing, 0.0F);
            }

            canvas.restoreToCount(saveCount);
        }

    }

    private void applyTintToTickMark() {
        if (this.tickMark != null && (this.hasTintList || this.hasTintMode)) {
            // Mutating keeps the tint off drawables that share constant state. The wrapped
            // drawable then replaces the field, so later calls act on the wrapper.
            this.tickMark = DrawableCompat.wrap(this.tickMark.mutate());
            if (this.hasTintList) {
                DrawableCompat.setTintList(this.tickMark, this.tickMarkTintList);
            }

            if (this.hasTintMode) {
                DrawableCompat.setTintMode(this.tickMark, this.tickMarkTintMode);
            }

            // A tint list picks its colour by state, so the current state is pushed again after
            // tinting.
            if (this.tickMark.isStateful()) {
                this.tickMark.setState(this.seekBar.getDrawableState());
            }

        }
    }
}
