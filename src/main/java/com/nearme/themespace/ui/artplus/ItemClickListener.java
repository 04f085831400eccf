package com.nearme.themespace.ui.artplus;

import android.view.ViewGroup;

/**
 * 缩略图列表的点击回调
 */
public interface ItemClickListener {
    /**
     * @param parent 列表所在的容器
     * @param position 被点击项的位置
     */
    void onItemClick(ViewGroup parent, int position);
}
