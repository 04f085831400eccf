/*
 * Maps pager positions to android.app Fragment items and their titles through bounds-checked
 * lookups. An out-of-range position gives a null fragment and an empty title. getItemPosition
 * answers POSITION_NONE, so each data change rebuilds all pages.
 */
package com.nearme.themespace.adapter;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends AbsFragmentPageAdapter {

    private List<FragmentItem> items = new ArrayList<>();

    /**
     * Gives null for negative or too-large positions, never throwing.
     */
    private FragmentItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentItem item = getItem(position);
        if (item != null) {
            return item.getTitle();
        }
        return "";
    }

    @Override
    public final Fragment getFragmentAt(int position) {
        FragmentItem item = getItem(position);
        if (item != null) {
            return item.getFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public static final class FragmentItem {
        private Fragment fragment;
        private String title;
        public FragmentItem() {
        }
        public final Fragment getFragment() {
            return fragment;
        }
        public final String getTitle() {
            return title;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as removed on each data change, so all pages are rebuilt.
        return POSITION_NONE;
    }
}
