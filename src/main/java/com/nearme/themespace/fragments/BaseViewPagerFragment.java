/*
 * Hosts tab pages in a view pager under a tab layout, with the tabs supplied by the subclass.
 * Visibility follows the current position: a tab change hides the old page and shows the new one,
 * and onShow and onHide from the parent reach only the current page. Pages implementing
 * CardListCallback get onToggle before onShow or onHide. Activity results are passed to the
 * current page as well.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.heytap.nearx.theme1.color.support.design.widget.NearTabLayout;
import com.nearme.themespace.R;
import com.nearme.themespace.adapter.TabFragmentPagerAdapter;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.FixColorViewPager;

import java.util.List;

public abstract class BaseViewPagerFragment<T> extends BaseFragment implements ViewPager.OnPageChangeListener, CardListCallback {
    protected NearTabLayout tabLayout;
    protected FixColorViewPager viewPager;
    protected TabFragmentPagerAdapter pagerAdapter;
    /**
     * Starts at -1 and takes the pager's current item once the view is created.
     */
    protected int currentPosition = -1;
    protected Activity activity;
    /**
     * Replaced by the stat context in the arguments, or by a fresh one when that is null.
     */
    protected StatParams statContext = new StatParams();

    protected abstract List<TabFragmentPagerAdapter.TabEntry> createTabs();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            StatParams extra = (StatParams) arguments.get("BaseFragment.page_stat_context");
            if (extra != null) {
                this.statContext = extra;
            } else {
                this.statContext = new StatParams();
            }
        }
        View content = inflater.inflate(R.layout.base_viewpager_fragment, container, false);
        this.tabLayout = content.findViewById(R.id.color_small_tab_layout);
        ViewGroup header = content.findViewById(R.id.bg_layout);
        // Hook for subclasses to fill the header area; its return value is ignored here.
        this.setupHeader(content, header);

        List<TabFragmentPagerAdapter.TabEntry> tabs;
        this.viewPager = content.findViewById(R.id.view_id_viewpager);
        this.viewPager.setClipToPadding(false);
        this.viewPager.setClipChildren(false);
        tabs = this.createTabs();
        // More than four tabs scroll, otherwise they are fixed.
        if (tabs.size() > 4) {
            this.tabLayout.setTabMode(0);
        } else {
            this.tabLayout.setTabMode(1);
        }
        this.pagerAdapter = new TabFragmentPagerAdapter(this.getChildFragmentManager(), tabs, this.viewPager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The off-screen limit equals the tab count, so every tab page is kept alive while the
        // pager is.
        this.viewPager.setOffscreenPageLimit(tabs.size());
        this.viewPager.addOnPageChangeListener(this);
        // The pager's starting item becomes the page that the first show and hide calls reach.
        this.currentPosition = this.viewPager.getCurrentItem();
        return content;
    }

    protected int setupHeader(View panel, ViewGroup tabLayout) {
        return 0;
    }

    /**
     * Ignored until the view is created.
     */
    public final void setCurrentTab(int index) {
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(index);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected void onTabSelected() {
    }

    @Override
    public void onPageSelected(int position) {
        // Hide goes to the old position before it is updated, then show goes to the new one;
        // selecting the same position notifies no page.
        if (this.currentPosition != position) {
            this.notifyFragmentHide();
            this.currentPosition = position;
            this.notifyFragmentShow();
        }

        if (this.pagerAdapter != null) {
            this.pagerAdapter.getFragment(position);
        }

        this.onTabSelected();
    }

    @Override
    public final void onToggle(boolean business) {
    }

    @Override
    public final void onShow() {
        this.notifyFragmentShow();
    }

    private void notifyFragmentShow() {
        if (this.pagerAdapter != null) {
            Fragment fragment = this.pagerAdapter.getFragment(this.currentPosition);
            if (fragment instanceof CardListCallback) {
                ((CardListCallback) fragment).onToggle(true);
                ((CardListCallback) fragment).onShow();
            }
        }
    }

    @Override
    public final void onHide() {
        this.notifyFragmentHide();
    }

    @Override
    public Context getContext() {
        return this.activity;
    }

    private void notifyFragmentHide() {
        if (this.pagerAdapter != null) {
            Fragment fragment = this.pagerAdapter.getFragment(this.currentPosition);
            if (fragment instanceof CardListCallback) {
                ((CardListCallback) fragment).onToggle(false);
                ((CardListCallback) fragment).onHide();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.pagerAdapter != null) {
            Fragment fragment = this.pagerAdapter.getFragment(this.currentPosition);
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
