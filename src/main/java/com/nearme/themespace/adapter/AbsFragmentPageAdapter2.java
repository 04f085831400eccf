package com.nearme.themespace.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of androidx fragments whose subclasses give the fragment of each page (getFragmentAt);
 * makeFragmentName is the tag FragmentPagerAdapter files each page's fragment under, so that
 * fragments left from an earlier pager can be found and removed.
 */
public abstract class AbsFragmentPageAdapter2 extends FragmentPagerAdapter {

    public AbsFragmentPageAdapter2(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getFragmentAt(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    protected static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
