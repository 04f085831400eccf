/*
 * Shows a list of prebuilt views as pager pages. A view is added to the container when the pager
 * instantiates its position and removed when the pager destroys it. A page is matched by the view
 * object itself, and titles come from a parallel list by index.
 */
package com.nearme.themespace.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipResPagerAdapter extends PagerAdapter {

    /**
     * Page views indexed by pager position; the page count is the size of this list.
     */
    private List<View> views = new ArrayList<>();
    private List<String> titles;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < 0 || position > views.size()) {
            return null;
        }
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position < 0 || position > views.size()) {
            return;
        }
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
