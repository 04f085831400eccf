/*
 * A pressable banner tile in a staggered card. After inflation it looks up its icon, its title and
 * a nested view of its own type. On touch it scales that nested view down and back up with elastic
 * animations. Every event still goes to the RelativeLayout handler, so the base class's own touch
 * and click handling runs alongside the animation.
 */
package com.nearme.themespace.cards.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.ElasticOutInterpolator;

public class StaggeredMultibannerCardItemView extends RelativeLayout {
    /**
     * 标题
     */
    protected TextView titleView;

    /**
     * 标签
     */
    protected ImageView iconView;
    /**
     * Target of the press animation, found by id among this view's children; the view itself is
     * never scaled.
     */
    protected StaggeredMultibannerCardItemView nestedItem;

    public StaggeredMultibannerCardItemView(Context context) {
        super(context);
    }

    public StaggeredMultibannerCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredMultibannerCardItemView(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (ImageView) findViewById(R.id.img_icon);
        titleView = (TextView) findViewById(R.id.txt);
        // The casts assume each id names a view of that type; a mismatch throws ClassCastException
        // when inflation finishes.
        nestedItem = (StaggeredMultibannerCardItemView) findViewById(R.id.StaggeredMultibannerCardItemView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      // ACTION_DOWN shrinks the nested item to 95% over 1000 ms; ACTION_UP or ACTION_CANCEL returns
      // it to 100% over 3000 ms, each with an elastic-out curve. Other
      // actions pass straight through.
      switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
              // The start values are fixed at 1 and 0.95, so each press scales from full size
              // whatever scale the view has at that moment.
              ObjectAnimator downXAnimator =
                  ObjectAnimator.ofFloat(nestedItem, "scaleX", 1f, 0.95f);
              ObjectAnimator downYAnimator =
                  ObjectAnimator.ofFloat(nestedItem, "scaleY", 1f, 0.95f);
              AnimatorSet downAnimatorSet = new AnimatorSet();
              downAnimatorSet.setDuration(1000);
              downAnimatorSet.setInterpolator(new ElasticOutInterpolator());
              downAnimatorSet.playTogether(downXAnimator, downYAnimator);
              downAnimatorSet.start();
              break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:

              ObjectAnimator upXAnimator =
                  ObjectAnimator.ofFloat(nestedItem, "scaleX", 0.95f, 1f);
              ObjectAnimator upYAnimator =
                  ObjectAnimator.ofFloat(nestedItem, "scaleY", 0.95f, 1f);
              AnimatorSet upAnimatorSet = new AnimatorSet();
              upAnimatorSet.setDuration(3000);
              upAnimatorSet.setInterpolator(new ElasticOutInterpolator());
              upAnimatorSet.playTogether(upXAnimator, upYAnimator);
              upAnimatorSet.start();
              break;
          default:
       }
        // The base class's result is returned, so the animation never decides whether the event is
        // consumed.
        return super.onTouchEvent(event);
    }
}
