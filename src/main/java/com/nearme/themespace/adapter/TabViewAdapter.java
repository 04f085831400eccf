/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each view itself as the page
 * key, so no wrapper objects are needed.
 */
package com.nearme.themespace.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TabViewAdapter extends PagerAdapter {
    /**
     * Shared and mutable; getCount reads its size on every call, so the page count follows the
     * list contents.
     */
    public List<View> views;

    public TabViewAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View containerView, int position, Object object) {
        ((ViewPager) containerView).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View view) {}

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Inserts the page view at child index 0 and returns that same view, which isViewFromObject
     * then matches by identity.
     */
    @Override
    public Object instantiateItem(View containerView, int position) {
        ((ViewPager) containerView).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {}
}
