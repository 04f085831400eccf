/*
 * Full-size image overlay that consumes every touch except those landing on two optional holes.
 * One hole is item index 4 of a split menu, and the other is a LocalFragment's check-in view.
 * Returning false for a touch on either target lets it reach the views beneath the overlay. Each
 * target is set through one overload of setGuiviewClickableArea, and an unset target is skipped.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calvofen.support.widget.ColorSplitMenuView;
import com.nearme.themespace.fragments.LocalFragment;

public class GuidView extends ImageView {

    public GuidView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private LocalFragment mLocalFragment;
    private ColorSplitMenuView mSplitMenuView;

    public void setGuiviewClickableArea(LocalFragment localFragment) {
        mLocalFragment = localFragment;
    }

    public void setGuiviewClickableArea(ColorSplitMenuView splitMenuView) {
        mSplitMenuView = splitMenuView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The menu item is compared on the screen, the check-in view in the window, wherever this
        // view is placed.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (mSplitMenuView != null) {
            int[] location = new int[2];
            mSplitMenuView.getLocationOnScreen(location);
            // The item bounds are relative to the menu, so the menu's screen offset is added. With
            // the menu at screen (0,1800) and item bounds left 600, right 720, top 0, bottom 144,
            // raw touches with x in [600,720) and y in [1800,1944) pass through.
            Rect rect = mSplitMenuView.copyItemBounds(4);
            if (x >= (location[0] + rect.left)
                    && x < (location[0] + rect.right)
                    && y >= (location[1] + rect.top)
                    && y < (location[1] + rect.bottom)) {
                return false;
            }
        }
        if (mLocalFragment != null && mLocalFragment.getCheckInView() != null) {
            Rect rect = new Rect();
            mLocalFragment.getCheckInView().getGlobalVisibleRect(rect);
            int[] windowLocation = new int[2];
            getLocationInWindow(windowLocation);
            if (rect != null) {
                // Adding this view's window offset to the local event coordinates puts the touch
                // into the same window-based space as the check-in view's visible rect.
                if (rect.contains((int) event.getX() + windowLocation[0], (int) event.getY() + windowLocation[1])) {
                    return false;
                }
            }
        }
        return true;
    }

}
