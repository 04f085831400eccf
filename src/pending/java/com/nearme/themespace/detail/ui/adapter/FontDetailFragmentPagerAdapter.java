/*
 * Makes each page a font child fragment whose arguments are the page's Bundle. The adapter is
 * registered as the child's data listener, so the child's events reach the base adapter's
 * onRefresh forwarding.
 */
package com.nearme.themespace.detail.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearme.themespace.detail.ui.fragment.FontDetailChildFragment;

import java.util.List;

public class FontDetailFragmentPagerAdapter extends BaseFragmentStatePagerAdapter{

    public FontDetailFragmentPagerAdapter(Fragment fragment, List list) {
        super(fragment, list);
    }

    @Override
    public final Fragment buildFragment(Bundle bundle) {
        FontDetailChildFragment mvpFragment = new FontDetailChildFragment();
        mvpFragment.setArguments(bundle);
        // Registering the adapter is what routes this child's events to the adapter's refresh
        // callback.
        mvpFragment.setDataListener(this);
        return mvpFragment;
    }
}
