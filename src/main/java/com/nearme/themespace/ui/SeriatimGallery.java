/*
 * Turns every fling into a single step by replaying it as a left or right D-pad key press, which
 * Gallery handles by moving one item. Returning true keeps the default fling from also scrolling.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一页的Gallery
 */
public class SeriatimGallery extends Gallery {

    public SeriatimGallery(Context context) {
        super(context);
    }

    public SeriatimGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriatimGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Without both events the direction cannot be judged, so the default fling behaviour is
        // kept.
        if (e1 == null || e2 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        // 向右滑看上一张，向左滑看下一张
        int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(keyCode, null);
        return true;
    }
}
