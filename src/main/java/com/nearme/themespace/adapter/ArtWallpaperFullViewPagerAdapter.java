/*
 * A two-page wallpaper preview pager where each page stacks a top and a bottom drawable taken from
 * the resIds table. Each page's view is inflated once and cached by position. destroyItem only
 * detaches a view, so instantiateItem reuses the cached one, sets its images again and re-adds it
 * only when it has no parent. Pages are matched to their views by identity.
 */
package com.nearme.themespace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.imageloader.ImageOptions;
import com.nearme.imageloader.RoundCornerOptions;
import com.nearme.themespace.R;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 用于艺术壁纸预览的适配类
 */
public class ArtWallpaperFullViewPagerAdapter extends PagerAdapter {
	// 锁屏resId[1]为-1
	private int[][] resIds = { {R.drawable.art_wallpaper_above_top, R.drawable.art_wallpaper_above_bottom},{R.drawable.art_wallpaper_above_lock_top, -1}};

	/**
	 * Filled with one null per row of resIds in the constructor, so that set(position) in
	 * instantiateItem has a slot to write to.
	 */
	private final ArrayList<View> itemViews = new ArrayList<View>(2);

	private final ImageOptions imageOptions;

	public ArtWallpaperFullViewPagerAdapter() {
		for (int i = 0; i < resIds.length; i++) {
			itemViews.add(null);
		}
		imageOptions = new ImageOptions.Builder().setAnimate(false).setOverrideSize(ScreenUtil.screenWidth, 0).setRoundCornerOptions(new RoundCornerOptions.Builder(12.0f).setCornerFlags(15).build()).build();
	}

	/**
	 * Positions past the table give {-1, -1}, and -1 means "set no image" in instantiateItem.
	 */
	private int[] getResIds(int position) {
		try {
			if (position >= resIds.length) {
				return new int[] { -1, -1 };
			} else {
				return resIds[position];
			}
		} catch (Exception e) {
			return new int[] { -1, -1 };
		}
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		if (view.getAnimation() != null) {
			view.clearAnimation();
		}
		// The view stays in itemViews, so the next instantiateItem for this position reuses it
		// instead of inflating.
		view.setOnClickListener(null);
		container.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (itemViews.size() > position) {
			view = itemViews.get(position);
		}
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(container.getContext());
			view = mInflater.inflate(R.layout.art_full_preview_wallpaper_item_layout, container, false);
			// Cached so that a later instantiateItem for this position reuses this view.
			itemViews.set(position, view);
		}

		ImageView imageViewTop = (ImageView) view.findViewById(R.id.art_pre_wallpaper_top);
		ImageView imageViewBottom = (ImageView) view.findViewById(R.id.art_pre_wallpaper_bottom);
		int[] resId = getResIds(position);
		if (null == resId || resId.length < 2) {
			LogUtil2.warn("ArtWallpaperFullViewPagerAdapter","-ArtWallpaperFullViewPagerAdapter---instantiateItem---null == resId || resId.length < 2-----");
			return view;
		}
		int imageTopId = resId[0];
		int imageBottomId = resId[1];
		if (imageTopId != -1) {
			imageViewTop.setImageResource(imageTopId);
		}
		// The lock-screen row has -1 here, so the bottom image keeps whatever the layout or an
		// earlier bind gave it.
		if (imageBottomId != -1) {
			imageViewBottom.setImageResource(imageBottomId);
		}
		// A reused view may still be attached, and adding a view that already has a parent throws
		// IllegalStateException.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return (v == o);
	}
}
