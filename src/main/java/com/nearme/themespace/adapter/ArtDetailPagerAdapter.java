/*
 * Drives a swipeable art detail pager in which each page is an ArtDetailPagerItemView bound to one
 * ArtProductItemDto. Data arrives through setArtItems, which gives image backgrounds, or
 * setColorItems, which gives colour backgrounds; either call replaces the list and forces every
 * page to be rebuilt. Destroyed pages are parked in a deque and reused by instantiateItem, and
 * each page is tagged with its position so findItemView can locate it among the pager's children.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatParams;
import com.nearme.themespace.ui.ArtDetailPagerItemView;
import com.nearme.themespace.util.StringUtil;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ArtDetailPagerAdapter extends PagerAdapter {

    private final List<ArtProductItemDto> artItems = new ArrayList<>();
    /**
     * Pages handed back by destroyItem wait here until instantiateItem needs a view; the deque
     * grows only as far as the pager has ever destroyed pages.
     */
    private final ArrayDeque<ArtDetailPagerItemView> recycledViews = new ArrayDeque<>();
    private Context context;
    private int displayMode;
    private String sourceTag;

    private StatParams pageStatInfo;
    // 作为背景是否是颜色，否则就是图片，默认为true
    private boolean useColorBackground = true;

    public ArtDetailPagerAdapter(Context context, StatParams pageStatInfo) {
        this.context = context;
        this.pageStatInfo = pageStatInfo;
        if (this.pageStatInfo == null) {
            this.pageStatInfo = new StatParams();
        }
    }

    @Override
    public int getCount() {
        return artItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 禁用位置和索引的重用
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ArtDetailPagerItemView itemView;
        if (recycledViews.size() == 0) {
            itemView = new ArtDetailPagerItemView(context);
        } else {
            itemView = recycledViews.poll();
        }

        // An out-of-range position or a null entry leaves a reused view showing its previous data,
        // but it is still tagged and added.
        if (position >= 0 && position < artItems.size()) {
            if (artItems.get(position) != null && itemView != null) {
                itemView.bindData(artItems.get(position), displayMode, useColorBackground, position, sourceTag);
            }
        }
        // The position tag is what findItemView matches against, so it must be reset on reused
        // views too.
        itemView.setTag(R.id.tag_pos, position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ArtDetailPagerItemView itemView = (ArtDetailPagerItemView) object;
        recycledViews.offer(itemView);
        container.removeView(itemView);
    }

    public void setDisplayMode(int displayMode) {
        // Only pages instantiated after this call use the new mode; no refresh is triggered.
        this.displayMode = displayMode;
    }

    /**
     * 遍历寻找该位置对应的条目视图
     *
     * @param index 需要找的位置
     */
    public ArtDetailPagerItemView findItemView(ViewGroup pager, int index) {
        if (index >= 0 && index < artItems.size()) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View childView = pager.getChildAt(i);
                if (childView instanceof ArtDetailPagerItemView) {
                    Object posObj = childView.getTag(R.id.tag_pos);
                    if (posObj != null && posObj.equals(index)) {
                        return (ArtDetailPagerItemView) childView;
                    }
                }
            }
        }
        return null;
    }

    public void setArtItems(List<ArtProductItemDto> artItems, String sourceTag) {
        // The tag is stored even when the list is null and nothing else changes.
        this.sourceTag = sourceTag;
        if (artItems != null) {
            // Null entries are dropped before the swap, so getCount and positions refer only to
            // real items.
            List<ArtProductItemDto> list = new ArrayList<ArtProductItemDto>();
            for (int i = 0; i < artItems.size(); i++) {
                if (artItems.get(i) != null) {
                    list.add(artItems.get(i));
                }
            }
            this.artItems.clear();
            this.artItems.addAll(list);
            // 作为图片
            useColorBackground = false;

            notifyDataSetChanged();
        }
    }

    /**
     * 第一个色值带封面图作为背景，后面的色值不带封面
     */
    public void setColorItems(ArrayList<String> colorItems, String coverUrl) {
        if (colorItems != null && colorItems.size() > 0) {
            List<ArtProductItemDto> list = new ArrayList<>();
            for (int i = 0; i < colorItems.size(); i++) {
                // The first colour is added even when empty because it also carries the cover;
                // later empty colours are skipped, so ["", "#fff", ""] yields two pages.
                if (i == 0) {
                    // 第一个带封面图作为背景
                    list.add(buildArtItem(colorItems.get(0), coverUrl));
                } else {
                    // 后面的只有色值
                    if (StringUtil.isNotEmpty(colorItems.get(i))) {
                        list.add(buildArtItem(colorItems.get(i), null));
                    }
                }
            }
            artItems.clear();
            artItems.addAll(list);
            // 作为色值
            useColorBackground = true;
            notifyDataSetChanged();
        }
    }

    public static ArtProductItemDto buildArtItem(String color, String coverUrl) {
        ArtProductItemDto artDto = new ArtProductItemDto();
        HashMap<String, Object> ext = new HashMap<>();
        // An item carries only its background values in the ext map; a null cover leaves the
        // picture key absent rather than set to null.
        ext.put(ExtConstants.BACK_GROUND_RGB, color);
        // cover不为null，那么先拿cover_url作为背景
        if (coverUrl != null) {
            ext.put(ExtConstants.BACK_GROUND_PIC, coverUrl);
        }
        artDto.setExt(ext);
        return artDto;
    }
}
