package com.calvofen.support.widget;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages can be removed by position alone: an adapter overrides either this
 * two-argument destroyItem or the usual three-argument one.
 */
public abstract class ColorPagerAdapter extends PagerAdapter {

    /** Removes the page at the position from the container. */
    public void destroyItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem(container, position);
    }
}
