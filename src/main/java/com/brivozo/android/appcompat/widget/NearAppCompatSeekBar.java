/*
 * A SeekBar that also draws a row of tick marks over the normal bar. Tick state is held by a
 * SeekBarTickHelper that is bound to this view. Drawing, drawable-state changes and state jumps
 * are forwarded to the helper so the tick drawable follows the view's state. The public setters
 * hand the tick drawable, tint list and tint mode straight to the helper.
 */
package com.brivozo.android.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class NearAppCompatSeekBar extends AppCompatSeekBar {
    /**
     * Holds the tick drawable and its tint for the whole life of the view.
     */
    private final SeekBarTickHelper tickHelper = new SeekBarTickHelper(this);

    public NearAppCompatSeekBar(Context context) {
        this(context, null);
    }

    public NearAppCompatSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NearAppCompatSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ticks are drawn after the bar, so they paint over the track.
        this.tickHelper.drawTickMarks(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super, so getDrawableState() already holds the new state when the helper
        // copies it onto the tick.
        this.tickHelper.drawableStateChanged();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        this.tickHelper.jumpToCurrentState();
    }

    public void setTickMarkCompat(Drawable tickMark) {
        this.tickHelper.setTickMark(tickMark);
    }

    public void setTickMarkTintListCompat(ColorStateList tickMarkTintList) {
        this.tickHelper.setTickMarkTintList(tickMarkTintList);
    }

    public void setTickMarkTintModeCompat(PorterDuff.Mode tickMarkTintMode) {
        this.tickHelper.setTickMarkTintMode(tickMarkTintMode);
    }
}
