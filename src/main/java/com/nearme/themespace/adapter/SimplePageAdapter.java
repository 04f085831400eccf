/*
 * Feeds a ViewPager from a list of prebuilt views and their titles. Each page's key object is the
 * view itself, so instantiateItem adds that view and returns it, isViewFromObject compares by
 * identity, and destroyItem removes the same view.
 */
package com.nearme.themespace.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public final class SimplePageAdapter extends PagerAdapter {

    public static final class PageItem {
        private String title;
        private View view;
        private int position;

        public PageItem(View view, String title, int position) {
            this.view = view;
            this.title = title;
            this.position = position;
        }

        public String getTitle() {
            return this.title;
        }

        public View getView() {
            return this.view;
        }
    }

    /**
     * Public and held by reference; PagerAdapter expects notifyDataSetChanged after the list
     * changes.
     */
    public List<PageItem> pages;

    public SimplePageAdapter(List<PageItem> items) {
        pages = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view object that instantiateItem added for this position.
        container.removeView(pages.get(position).getView());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position).getView();
        container.addView(view, 0);
        // Returning the view as the key lets isViewFromObject match it with ==.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
