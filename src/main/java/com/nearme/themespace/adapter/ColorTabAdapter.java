package com.nearme.themespace.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.calvofen.support.widget.ColorPagerAdapter;

import java.util.List;

/**
 * Pager adapter backed by a list of {@link TabItem}, each holding a content
 * view and the string resource id of its title.
 */
public class ColorTabAdapter extends ColorPagerAdapter {
    public List<TabItem> views;

    /**
     * Construct this adapter with a list of {@link TabItem}.
     *
     * @param viewLists a list of TabItem instance
     */
    public ColorTabAdapter(List<TabItem> viewLists) {
        views = viewLists;
    }

    @Override
    public int getCount() {
        // The list is held by reference and must not be null.
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position).getView();
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is found again by position, so the list must still hold the same item at that
        // position when the page is destroyed.
        container.removeView(views.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A tab item that contains a view and the corresponding title resource id of this view.
     */
    public static class TabItem {

        private View mTabView;
        private int mTabTitleResId;

        /**
         * Construct a TabItem with the corresponding view.
         *
         * @param view         the content view of this tab
         * @param titleResIpId the string resource id of the title of this tab
         */
        public TabItem(View view, int titleResIpId) {
            this.mTabView = view;
            this.mTabTitleResId = titleResIpId;
        }

        public int getTitleResId() {
            return mTabTitleResId;
        }

        public View getView() {
            return this.mTabView;
        }

    }


}
