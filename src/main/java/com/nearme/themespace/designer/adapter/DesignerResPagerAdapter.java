/*
 * Exposes a fixed list of title and view pairs to a ViewPager. Each page's key object is its
 * prebuilt view: instantiateItem attaches that view to the container, destroyItem detaches it
 * again, and isViewFromObject matches a view to its key by identity.
 */
package com.nearme.themespace.designer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class DesignerResPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is stored as given, so a later change to it is seen by getCount and the
     * other callbacks.
     */
    private List<PageItem> items;

    public DesignerResPagerAdapter(List<PageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < 0 || position >= items.size()) {
            // An out-of-range position adds nothing and yields a null key.
            return null;
        }
        View view = items.get(position).view;
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        container.removeView(items.get(position).view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position).title;
        }
        return null;
    }

    /**
     * One page: the title returned by getPageTitle and the view added to the pager; that view must
     * have no other parent when instantiateItem adds it.
     */
    public static final class PageItem {
        public String title;
        public View view;
    }
}
