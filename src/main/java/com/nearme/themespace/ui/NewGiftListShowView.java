/*
 * A grid of gift products whose selection operations are forwarded to a GiftListAdapter built by
 * setData2. Spacing and statistics parameters are captured when the adapter is created, so
 * setSpacing and setSelectionModel must come before setData2 to take effect. Before setData2 each
 * selection call does nothing, the selected list is null and the total size is 0.
 */
package com.nearme.themespace.ui;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

/**
 * 礼包展示
 */
public class NewGiftListShowView extends android.widget.GridView implements com.nearme.themespace.ui.NewUserGiftDownloadView.SelectableGroup {
    /**
     * 列表适配器
     */
    private com.nearme.themespace.adapter.GiftListAdapter adapter;
    /**
     * 统计模型
     */
    private com.nearme.themespace.stat.StatParams selectionModel = new com.nearme.themespace.stat.StatParams();
    private int columnSpacing;
    private int listType;

    public NewGiftListShowView(android.content.Context context) {
        super(context);
    }

    public NewGiftListShowView(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void setSelectionModel(com.nearme.themespace.stat.StatParams selectionModel) {
        // A null model is replaced with a fresh StatParams, so the adapter never receives null.
        this.selectionModel = selectionModel == null ? new com.nearme.themespace.stat.StatParams() : selectionModel;
    }

    /**
     * 设置列间距和每一列的布局方式
     *
     * @param spacing 列间距
     * @param type    布局方式
     */
    public final void setSpacing(int spacing, int type) {
        columnSpacing = spacing;
        // The type is only stored and returned by getType; it is not passed to the adapter.
        listType = type;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 外部调用填充数据
     *
     * @param giftItems        数据
     * @param specificListener 监听器
     * @param boutiqueStatFlag 统计标记
     */
    public final void setData2(java.util.List<PublishProductItemDto> giftItems, NewGiftListShowView.OnItemCheckedListener specificListener, int boutiqueStatFlag) {
        // Each call builds a new adapter, so the selection made on the previous data is dropped.
        adapter = new com.nearme.themespace.adapter.GiftListAdapter(getContext(), selectionModel, giftItems, columnSpacing, boutiqueStatFlag);
        adapter.setSelectionListener(specificListener);
        setAdapter(adapter);
    }

    @Override
    public final void deselectAll() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    public final void selectAll() {
        if (adapter != null) {
            adapter.resetSelection();
        }
    }

    @Override
    public java.util.List<PublishProductItemDto> getAllSelectProductList() {
        if (adapter != null) {
            return adapter.getSelectedItems();
        } else {
            return null;
        }
    }

    public int getType() {
        return listType;
    }

    @Override
    public long getTotalFileSize() {
        if (adapter != null) {
            return adapter.getSelectedSize();
        }
        return 0;
    }

    @Override
    public final void refresh() {
        if (adapter != null) {
            // Delegates to the adapter's regrouping of installed items; before data is set nothing
            // happens.
            adapter.moveInstalledToSeparate();
        }
    }

    public interface OnItemCheckedListener {
        /**
         * 礼包列表item选中状态改变的时候触发的回调
         *
         * @param numChecked 选中的个数
         * @param isChecked  当前变化的item选中状态
         */
        void onItemChecked(int numChecked, boolean isChecked);
    }
}
