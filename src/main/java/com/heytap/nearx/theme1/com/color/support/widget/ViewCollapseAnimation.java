/*
 * Animation that shrinks a view's layout height from its measured height to zero over 200 ms on an
 * eased curve, then hides it. It listens to itself so that its end calls the subclass's
 * onAnimationFinished.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class ViewCollapseAnimation extends Animation implements Animation.AnimationListener {
   View targetView;
   int originalHeight;

   public ViewCollapseAnimation(View targetView) {
      this.targetView = targetView;
      // Captured once, so the view must be measured before construction.
      this.originalHeight = this.targetView.getMeasuredHeight();
      this.setInterpolator(PathInterpolatorCompat.create(0.133F, 0.0F, 0.3F, 1.0F));
      this.setDuration(200L);
      this.setAnimationListener(this);
   }

   protected void applyTransformation(float interpolatedTime, Transformation transformation) {
      // The final frame hides the view instead of setting its height to zero.
      if(interpolatedTime == 1.0F) {
         this.targetView.setVisibility(View.GONE);
      } else {
         // Subtracts the interpolated share of the height: 120 at 0.25 gives 90.
         this.targetView.getLayoutParams().height = this.originalHeight - (int)((float)this.originalHeight * interpolatedTime);
         this.targetView.requestLayout();
      }

   }

   public abstract void onAnimationFinished();

   public boolean willChangeBounds() {
      return true;
   }

   public void onAnimationStart(Animation animation) {
   }

   public void onAnimationEnd(Animation animation) {
      this.onAnimationFinished();
   }

   public void onAnimationRepeat(Animation animation) {
   }
}
