/*
 * Makes each page a theme child fragment whose arguments are the page's Bundle. The adapter is
 * registered as the child's data listener, so the child's data events pass through the base
 * adapter's onRefresh.
 */
package com.nearme.themespace.detail.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearme.themespace.detail.ui.fragment.ThemeDetailChildFragment;

import java.util.List;

/**
 * 主题页面展示适配器
 */
public class ThemeDetailFragmentPagerAdapter extends BaseFragmentStatePagerAdapter {

    public ThemeDetailFragmentPagerAdapter(Fragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public final Fragment buildFragment(Bundle bundle) {
        ThemeDetailChildFragment f = new ThemeDetailChildFragment();
        f.setArguments(bundle);
        // Without this registration, the child's events would never reach the adapter's refresh
        // callback.
        f.setDataListener(this);
        return f;
    }
}
