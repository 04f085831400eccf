/*
 * A thin horizontal page-indicator bar that moves its inner text view by scrolling the whole
 * layout. onMeasure fixes the bar at 77 × 6.67 dp, works out the scroll range and centres the text
 * until the first slide. slideBy then places the text from a scroll fraction supplied by the
 * caller.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.PhoneParamsUtils;

public class SlidingButton extends LinearLayout {
    private int   scrollLimit;
    private int   textWidth;
    private int   centerOffset;
    /**
     * Smallest nonzero offset allowed, 2 dp; smaller offsets are pushed out to this size.
     */
    private int   slideThreshold = (int) (2 * PhoneParamsUtils.density);
    private boolean hasScrolled  = false;

    private TextView slidingText;

    public SlidingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundResource(R.drawable.pageindicator_bg);
        this.setLayoutParams(new LayoutParams((int) (PhoneParamsUtils.density * 77), (int) (PhoneParamsUtils
                .density * 6.67)));
        LayoutInflater.from(context).inflate(R.layout.sliding_button_layout, this);
        slidingText = (TextView) findViewById(R.id.sliding_btn);
    }

    /**
     * The offset is −centerOffset·(1 + scroll), and it is applied only while text width plus its
     * size fits in scrollLimit. Example: centerOffset 40 and scroll 0.5 give delta −60. Scroll −1
     * gives 0, which is then widened to −slideThreshold.
     */
    public final void slideBy(float scroll) {
        int delta = -(centerOffset + (int) (scroll * centerOffset));
        if (textWidth + Math.abs(delta) <= scrollLimit) {
            if (Math.abs(delta) < slideThreshold) {
                if (delta > 0) {
                    delta = slideThreshold;
                } else {
                    delta = -slideThreshold;
                }
            }
            scrollTo(delta, 0);
            hasScrolled = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) (PhoneParamsUtils.density * 77), (int) (PhoneParamsUtils.density * 6.67f));
        // 8 px of the measured width is kept out of the range; centerOffset is half of the
        // remaining free space beside the text.
        scrollLimit = getMeasuredWidth() - 8;
        textWidth = slidingText.getMeasuredWidth();
        centerOffset = (scrollLimit - textWidth) / 2;
        // The centring runs only before the first slideBy, so a later measure pass does not undo a
        // slid position.
        if (!hasScrolled) {
            scrollTo(-centerOffset, 0);
        }
    }
}
