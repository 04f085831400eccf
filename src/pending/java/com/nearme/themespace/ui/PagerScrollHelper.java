/*
 * Follows a ColorViewPager's scrolling to find the page being left and the page being reached. It
 * computes a 0-to-1-to-0 offset across that move and tells the menu callback mode 2 while moving
 * and mode 1 once the pager is idle. onPageOffsetStart and onPageSelected set currentPosition and
 * targetPosition, which onPageScrolled then uses.
 */
package com.nearme.themespace.ui;

import com.calvofen.support.widget.ColorViewPager;
import com.nearme.themespace.support.ColorBottomMenuCallback;

final class PagerScrollHelper {
    private float scrollOffset = -1;
    private boolean previousDirection = true;
    private boolean dragDirection = true;
    private boolean isSettling = false;
    private int currentPosition = -1;
    private int targetPosition = -1;
    private int lastState = 0;
    private ColorViewPager.OnPageChangeListener pageChangeListener = null;
    private ColorBottomMenuCallback menuCallback = null;
    private ColorViewPager viewPager = null;

    public PagerScrollHelper(ColorViewPager viewPager) {
        this.viewPager = viewPager;
    }

    final void setPageChangeListener(ColorViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    final void markSettling() {
        this.isSettling = true;
    }

    /**
     * Mode 2 is sent only while the user drags or after markSettling. onScrollSettled clears that
     * flag once the scroll state is 0.
     */
    final void onPageSelected(int position) {
        this.currentPosition = this.viewPager.getCurrentItem();
        this.targetPosition = position;

        if (this.viewPager.getDragState() || this.isSettling)
            this.notifyMenuMode(2);
    }

    final void onScrollSettled() {
        if (this.viewPager.getScrollState() == 0) {
            this.isSettling = false;
            this.notifyMenuMode(1);
        }
    }

    /**
     * A jump of several pages is rescaled to 0..1. For example, current 0, target 3, position 1
     * and offset 0.5 give 1.5/3 = 0.5. The result rises over 0 to 0.3, holds at 1 until 0.7, then
     * falls: 0.15 maps to 0.5 and 0.85 maps to 0.5.
     */
    final void onPageScrolled(int position, float positionOffset) {
        if (this.targetPosition != this.currentPosition)
            positionOffset = (position + positionOffset - Math.min(this.targetPosition, this.currentPosition)) / Math.abs(this.targetPosition - this.currentPosition);

        float offset = 0.0F;
        if (positionOffset > 0.0F && positionOffset <= 0.3F) {
            offset = positionOffset / 0.3F;
        } else if (positionOffset > 0.3F && positionOffset < 0.7F) {
            offset = 1.0F;
        } else if (positionOffset >= 0.7F) {
            offset = (1.0F - positionOffset) / 0.3F;
        }

        if (this.scrollOffset != offset) {
            this.scrollOffset = offset;
        }
    }

    /**
     * A positive offset targets the next page, capped at the last index. Otherwise the target
     * stays at the current page.
     */
    final void onPageOffsetStart(float offset) {
        int current = this.viewPager.infoForCurrentScrollPosition().position;
        this.recordDirection(offset > 0.0F);
        if (this.dragDirection) {
            this.currentPosition = current;
            this.targetPosition = Math.min(current + 1, this.viewPager.getAdapter().getCount() - 1);
        } else {
            this.currentPosition = current;
            this.targetPosition = current;
        }
    }

    final void recordDirection(boolean direction) {
        this.previousDirection = this.dragDirection;
        this.dragDirection = direction;
    }

    private void notifyMenuMode(int mode) {
        if (this.menuCallback != null)
            this.menuCallback.setMenuUpdateMode(mode);
    }
}
