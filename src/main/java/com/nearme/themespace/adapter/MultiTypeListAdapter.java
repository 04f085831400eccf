/*
 * Lists component models of several kinds. ComponentAdapter decides the number of view types, the
 * type of each item, and builds each row view. setItems copies the models into a list the adapter
 * owns. The content width is worked out once at construction and handed to the factory.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nearme.themespace.model.adapter.ComponentAdapter;
import com.nearme.themespace.model.viewmodel.ComponentModel;
import com.nearme.themespace.util.DensityUtil;
import com.nearme.themespace.util.PhoneParamsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型视图容器
 */
public final class MultiTypeListAdapter extends BaseAdapter {

    // Item视图创建工厂
    private ComponentAdapter viewFactory;
    // 所有项目
    private final List<ComponentModel> items = new ArrayList<>();

    // 单项显示内容的总宽度
    private int itemWidth;


    /**
     * 构造器
     * @param context 组件依赖的上下文
     */
    public MultiTypeListAdapter(Context context) {
        // 屏幕宽度减去两侧边距
        itemWidth = PhoneParamsUtils.screenWidth - DensityUtil.dip2px(32.0) * 2;
        // Example: with a screen width of 1080 and dip2px(32.0) returning 96, the width is 1080 -
        // 192 = 888 pixels. It is computed only here, so the width read at construction stays
        // fixed.
        viewFactory = new ComponentAdapter(context, itemWidth);
    }

    @Override
    public int getViewTypeCount() {
        return ComponentAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemAt returns null outside the valid range, so ComponentAdapter receives null for
        // such positions.
        return ComponentAdapter.getItemViewType(getItemAt(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComponentModel componentModel = getItemAt(position);
        return viewFactory.getView(componentModel, convertView, parent);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private ComponentModel getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }


    /**
     * 重新设置微件加载项目
     *
     * @param items 项目集合
     */
    public void setItems(List<ComponentModel> items) {
        // A null list is ignored and keeps the current items; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            notifyDataSetChanged();
        }
    }
}
