/*
 * Feeds a ViewPager with art item pages built from either server art items or plain background
 * colours. Pages are ArtDetailPagerItemView instances: instantiateItem takes one from a recycle
 * queue or creates it, binds the item at that position, and tags the view with the position.
 * destroyItem puts the view back in the queue. setItems and setItemsFromColors replace the list,
 * record which kind of data it holds for binding, and call notifyDataSetChanged; findItemViewAt
 * finds a live page again through its position tag.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nearme.themespace.R;
import com.nearme.themespace.stat.StatContext;
import com.nearme.themespace.ui.ArtDetailPagerItemView;
import com.nearme.themespace.util.StringUtil2;
import com.oppo.cdo.card.theme.dto.constant.ExtConstants;
import com.oppo.cdo.theme.domain.dto.response.ArtProductItemDto;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtDetailPager extends PagerAdapter {
    private final List<ArtProductItemDto> items = new ArrayList<>();
    /**
     * Pages removed by destroyItem are queued here and reused by instantiateItem before any new
     * view is created.
     */
    private final ArrayDeque<ArtDetailPagerItemView> recycledViews = new ArrayDeque<>();
    /**
     * This is passed to bindData; setItems clears it and setItemsFromColors sets it.
     */
    private boolean useStringItems = true;
    private int pageMode;
    private Context context;
    private StatContext statContext;
    private String moduleName;


    public ArtDetailPager(Context context, StatContext statContext) {
        this.context = context;
        this.statContext = statContext;
        if (this.statContext == null)
            this.statContext = new StatContext();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // container：容器，其实就是 ViewPager 本身。
        // position：当前需要显示的数据的位置。

        ArtDetailPagerItemView contentView;

        if (recycledViews.size() == 0) {
            contentView = new ArtDetailPagerItemView(context);
        } else {
            contentView = recycledViews.poll();
        }

        // A position outside the list, or a null item, leaves the view unbound but still adds it
        // to the container.
        if (position >= 0 && position < items.size()) {
            if (items.get(position) != null) {
                if (contentView != null) {
                    contentView.bindData(items.get(position), position, useStringItems, pageMode, moduleName);
                }
            }
        }
        //setTag允许将任意对象与View关联起来。Tag可以通过setTag()方法来与View关联，也可以使用不同的键来在一个View上关联多个tag
        contentView.setTag(R.id.tag_pos, position);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(android.view.ViewGroup container, int position, Object object) {
        ArtDetailPagerItemView contentView = (ArtDetailPagerItemView) object;
        // The view is queued before being detached, so it can be reused with its old content until
        // it is bound again.
        recycledViews.offer(contentView);
        container.removeView(contentView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so new data always shows.
        return POSITION_NONE;
    }

    public final void setPageMode(int mode) {
        pageMode = mode;
    }

    public final ArtDetailPagerItemView findItemViewAt(ViewGroup container, int position) {
        ArtDetailPagerItemView itemView = null;
        if (position >= 0 && position < items.size()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof ArtDetailPagerItemView) {
                    Object posObj = view.getTag(R.id.tag_pos);
                    // The tag holds a boxed Integer, so equals against the autoboxed position
                    // matches by value.
                    if (posObj != null && posObj.equals(position)) {
                        itemView = (ArtDetailPagerItemView) view;
                        break;
                    }
                }
            }
        }
        return itemView;
    }

    public final void setItems(List<ArtProductItemDto> products, String moduleName) {
        this.moduleName = moduleName;
        // A null list leaves the current items and mode as they are; null entries are dropped.
        if (products != null) {

            List<ArtProductItemDto> list = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                ArtProductItemDto product = products.get(i);
                if (product != null) {
                    list.add(product);
                }
            }
            this.items.clear();
            this.items.addAll(list);
            useStringItems = false;
            notifyDataSetChanged();
        }
    }

    public final void setItemsFromColors(ArrayList<String> colors, String moduleName) {
        if (colors != null && colors.size() > 0) {
            List<ArtProductItemDto> list = new ArrayList<>();
            for (int i = 0; i < colors.size(); i++) {
                // The first colour is always kept and carries moduleName as its background
                // picture, even if it is empty; later empty colours are skipped.
                if (i == 0) {
                    list.add(createItem(colors.get(0), moduleName));
                } else if (StringUtil2.isNotEmpty(colors.get(i))) {
                    list.add(createItem(colors.get(i), null));
                }
            }
            this.items.clear();
            this.items.addAll(list);
            useStringItems = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds an item whose ext map holds the colour, and the picture only when one is given.
     */
    public static ArtProductItemDto createItem(String backGroundRgb, String backGroundPic) {
        ArtProductItemDto itemDto = new ArtProductItemDto();
        HashMap<String, Object> ext = new HashMap<>();
        ext.put(ExtConstants.BACK_GROUND_RGB, backGroundRgb);
        if (backGroundPic != null) {
            ext.put(ExtConstants.BACK_GROUND_PIC, backGroundPic);
        }
        itemDto.setExt(ext);
        return itemDto;
    }
}
