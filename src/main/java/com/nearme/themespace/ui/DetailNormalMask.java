/*
 * An image that fades as the page moves. It subscribes to event 3 of the page's AnimationManager
 * and turns the Integer offset it receives into alpha; setBkg tints the current drawable.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nearme.themespace.activities.AbsDetailActivity;
import com.nearme.themespace.util.AnimationManager;

public class DetailNormalMask extends ImageView implements AnimationManager.AnimationListener {

    private AnimationManager maskHelper;

    public DetailNormalMask(Context context) {
        this(context, null);
    }

    public DetailNormalMask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailNormalMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String pageTag = "";
        if (this.getContext() instanceof AbsDetailActivity) {
            pageTag = ((AbsDetailActivity)this.getContext()).getPageTag();
        }
        maskHelper = AnimationManager.getInstance(pageTag);
        if (maskHelper != null) {
            maskHelper.addListener(this, 3);
        }
    }

    /**
     * Needs a drawable to be set already. mutate() keeps the SRC_IN tint from reaching other users
     * of the same drawable state.
     */
    public void setBkg(int color) {
        Drawable drawable = getDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * An offset of 0 or less gives full opacity, 600 or more gives 0, and values between fall
     * linearly, so 150 gives 1 - 150/600 = 0.75. Other events, null payloads and non-Integer
     * payloads are ignored.
     */
    @Override
    public final void onEvent(int eventId, Object bean) {
        if (eventId == 3 && bean != null) {
            if (bean instanceof Integer) {
                int top = (Integer)bean;
                if (top > 0) {
                    float totalOffset = 600;
                    if (top < totalOffset) {
                        float alpha = 1 - top / totalOffset;
                        if (alpha > 1) {
                            alpha = 1;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        setAlpha(alpha);
                        return;
                    }
                    setAlpha(0);
                    return;
                }
                setAlpha(1f);
            }
        }
    }
}
