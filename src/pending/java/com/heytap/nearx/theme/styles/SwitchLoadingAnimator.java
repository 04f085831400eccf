/*
 * Implements SwitchTheme by drawing a stroked rounded track, a rounded thumb and a rotating
 * loading drawable on top of the thumb, taking all geometry and colors from a SwitchState. The
 * state methods only write thumb translation and colors into that state, and draw reads them back.
 * initPaints and initLoadingAnimators must run before draw, startLoading or stopLoading, because
 * the paints and animator sets are created there. The animators target the properties
 * loadingScale, loadingAlpha and loadingRotation by name, so the view passed in needs matching
 * setters.
 */
package com.heytap.nearx.theme.styles;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.nearx.core.style.SwitchState;
import com.heytap.nearx.core.style.SwitchTheme;
import com.brivozo.R;

public final class SwitchLoadingAnimator implements SwitchTheme {
   /**
    * Unlike the attribute tables, key 0 here holds a style resource, which getStyleRes returns.
    */
   private static SparseIntArray themeAttrs = new SparseIntArray();
   private RectF indicatorBounds = new RectF();
   private AnimatorSet showAnimator;
   private AnimatorSet hideAnimator;
   private Paint trackPaint;
   private Paint indicatorPaint;

   static {
      themeAttrs.put(0, R.style.SwitchStyleTheme2);
   }

   @Override
   public final int getStyleRes() {
      return themeAttrs.get(0, -1);
   }

   @Override
   public final void initPaints() {
      this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.trackPaint.setStyle(Paint.Style.STROKE);
      // 8 is in raw pixels and does not scale with density.
      this.trackPaint.setStrokeWidth(8.0F);
      this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   }

   @Override
   public final void applyCheckedState(boolean checked, SwitchState state) {
      // Checked moves the thumb to maxThumbTranslation and unchecked moves it to 0.
      state.thumbTranslation = checked ? state.maxThumbTranslation : 0;
      state.trackColor = checked ? state.trackCheckedColor : state.trackUncheckedColor;
      state.thumbColor = checked ? state.thumbCheckedColor : state.thumbUncheckedColor;
   }

   @Override
   public final void applyToggleState(boolean checked, boolean inverted, SwitchState state) {
      // inverted flips only the thumb position; the colors still follow checked.
      if (inverted) {
         state.thumbTranslation = !checked ? state.maxThumbTranslation : 0;
      } else {
         state.thumbTranslation = checked ? state.maxThumbTranslation : 0;
      }

      state.trackColor = checked ? state.trackCheckedColor : state.trackUncheckedColor;
      state.thumbColor = checked ? state.thumbCheckedColor : state.thumbUncheckedColor;
   }

   @Override
   public final void startLoading() {
      // Throws NullPointerException if initLoadingAnimators has not run.
      this.showAnimator.start();
   }

   @Override
   public final void stopLoading(SwitchState state) {
      // Cancelling stops the endless rotation; the 100ms fade then runs alpha from 1 to 0,
      // starting at 1 wherever the show fade had reached.
      this.showAnimator.cancel();
      this.hideAnimator.start();
   }

   @Override
   public final AnimatorSet getCheckedAnimator() {
      // Neither transition getter supplies an animator; both return null.
      return null;
   }

   @Override
   public final AnimatorSet getUncheckedAnimator() {
      return null;
   }

   @Override
   public final <T extends View> void initLoadingAnimators(T view) {
      // Control points (0.3,0) and (0.1,1) give a quick start and a slow settle.
      Interpolator showInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
      this.showAnimator = new AnimatorSet();
      ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "loadingScale", new float[]{0.5F, 1.0F});
      scaleAnimator.setInterpolator(showInterpolator);
      scaleAnimator.setDuration(550L);
      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "loadingAlpha", new float[]{0.0F, 1.0F});
      alphaAnimator.setInterpolator(showInterpolator);
      alphaAnimator.setDuration(550L);
      ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "loadingRotation", new float[]{0.0F, 360.0F});
      // -1 is ValueAnimator.INFINITE, so the rotation loops every 800ms and showAnimator never
      // finishes on its own.
      rotationAnimator.setRepeatCount(-1);
      rotationAnimator.setDuration(800L);
      rotationAnimator.setInterpolator(new LinearInterpolator());
      // All three start together; scale and alpha finish at 550ms while the rotation keeps going.
      this.showAnimator.play(alphaAnimator).with(scaleAnimator).with(rotationAnimator);
      Interpolator hideInterpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);
      this.hideAnimator = new AnimatorSet();
      ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "loadingAlpha", new float[]{1.0F, 0.0F});
      fadeOutAnimator.setInterpolator(hideInterpolator);
      fadeOutAnimator.setDuration(100L);
      this.hideAnimator.play(fadeOutAnimator);
   }

   @Override
   public final void draw(Canvas canvas, boolean checked, boolean enabled, boolean animated, SwitchState state) {
      float left = 4.0F;
      float right;
      // Example: with trackWidth 100, thumbEndOffset 10, padding 2, thumbSize 40 and scale 1,
      // checked gives 56..96 and unchecked gives 4..44.
      if (checked) {
         right = state.trackWidth - state.thumbEndOffset + state.padding + 4.0F;
         left = right - state.thumbSize * state.thumbWidthScale;
      } else {
         right = state.thumbSize * state.thumbWidthScale + 4.0F;
      }

      float bottom = state.thumbSize + 0.0F;
      this.indicatorBounds.set(left, 0.0F, right, bottom);
      canvas.save();
      this.trackPaint.setColor(state.trackColor);
      if (!enabled) {
         this.trackPaint.setColor(checked ? state.trackDisabledCheckedColor : state.trackDisabledUncheckedColor);
      }

      // The track is offset by (thumbSize - trackHeight)/2 on both axes; with thumb 40 and track
      // 24 that is 8, and a radius of 12 makes the ends fully round.
      float trackRadius = state.trackHeight / 2.0F;
      float trackOffset = (state.thumbSize - state.trackHeight) / 2.0F;
      // The float-coordinate overload needs API 21; older versions allocate a RectF on every draw.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         canvas.drawRoundRect(state.padding + trackOffset, state.padding + trackOffset, state.trackWidth + state.padding + trackOffset, state.trackHeight + state.padding + trackOffset, trackRadius, trackRadius, this.trackPaint);
      } else {
         canvas.drawRoundRect(new RectF(state.padding + trackOffset, state.padding + trackOffset, state.trackWidth + state.padding + trackOffset, state.trackHeight + state.padding + trackOffset), trackRadius, trackRadius, this.trackPaint);
      }

      canvas.restore();
      canvas.save();
      // Scaling about the thumb center lets thumbScale grow or shrink the thumb in place; each
      // save/restore keeps one layer's transform out of the next.
      canvas.scale(state.thumbScale, state.thumbScale, this.indicatorBounds.centerX(), this.indicatorBounds.centerY());
      this.indicatorPaint.setColor(state.thumbColor);
      if (!enabled) {
         this.indicatorPaint.setColor(checked ? state.thumbDisabledCheckedColor : state.thumbDisabledUncheckedColor);
      }

      float indicatorRadius = state.thumbSize / 2.0F;
      canvas.drawRoundRect(this.indicatorBounds, indicatorRadius, indicatorRadius, this.indicatorPaint);
      canvas.restore();
      canvas.save();
      // The loading drawable uses the thumb bounds and is scaled and rotated about the thumb
      // center.
      canvas.scale(state.loadingScale, state.loadingScale, this.indicatorBounds.centerX(), this.indicatorBounds.centerY());
      canvas.rotate(state.loadingRotation, this.indicatorBounds.centerX(), this.indicatorBounds.centerY());
      if (state.loadingDrawable != null) {
         state.loadingDrawable.setBounds((int)this.indicatorBounds.left, (int)this.indicatorBounds.top, (int)this.indicatorBounds.right, (int)this.indicatorBounds.bottom);
         // Maps alpha from 0..1 to 0..255 with truncation, so 0.5 gives 127.
         state.loadingDrawable.setAlpha((int)(state.loadingAlpha * 255.0F));
         state.loadingDrawable.draw(canvas);
      }

      canvas.restore();
   }

   /**
    * Left empty: this theme builds no per-toggle animator.
    */
   @Override
   public final <T extends View> void prepareToggleAnimator(T view, boolean checked, boolean inverted, SwitchState state) {
   }
}
