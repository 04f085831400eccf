/*
 * Builds the wallpaper detail child fragments for a pager, one per argument bundle, and links them
 * through this adapter. When any fragment reports a tap on its transparent-wallpaper guide, the
 * adapter calls removeOperationGuide(false) on every fragment it currently holds.
 */
package com.nearme.themespace.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.nearme.themespace.detail.ui.adapter.BaseFragmentStatePagerAdapter;
import com.nearme.themespace.fragments.WallpaperDetailChildFragment;

import java.util.List;

public class WPBottomDetailAdapter extends BaseFragmentStatePagerAdapter<WallpaperDetailChildFragment> {

    public WPBottomDetailAdapter(FragmentActivity fragmentActivity, List<Bundle> fragments) {
        super(fragmentActivity, fragments);
    }


    //隐藏fragment中的透明壁纸引导
    private void hideGuideInFragments() {
        // getAllFragments can hold null entries, so they are skipped.
        for (WallpaperDetailChildFragment fragment : getAllFragments()) {
            if (fragment != null) {
                fragment.removeOperationGuide(false);
            }
        }
    }

    @Override
    public final WallpaperDetailChildFragment buildFragment(Bundle extra) {
        WallpaperDetailChildFragment fragment = new WallpaperDetailChildFragment();
        // Each new fragment gets a callback back into this adapter, so a guide tap in one fragment
        // reaches all the others.
        fragment.setTransparentGuideListener(() -> hideGuideInFragments());
        fragment.setArguments(extra);//传递数据
        return fragment;
    }

    public interface TransparentGuideClickListener {

        /**
         * 透明壁纸引导默认点击句柄
         */
        void onTransparentWPGuideClick();

    }
}
