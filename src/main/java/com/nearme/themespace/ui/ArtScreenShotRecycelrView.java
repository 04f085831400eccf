/*
 * RecyclerView whose touch handling can be switched off through setClickable.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ArtScreenShotRecycelrView extends RecyclerView {
    /**
     * Default true. When false, onInterceptTouchEvent claims every event so children never see
     * touches, and onTouchEvent rejects them so the list does not scroll either.
     */
    private boolean clickable = true;

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public ArtScreenShotRecycelrView(Context context) {
        super(context);
    }

    public ArtScreenShotRecycelrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtScreenShotRecycelrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!clickable) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!clickable) {
            return false;
        }
        return super.onTouchEvent(e);
    }

}
