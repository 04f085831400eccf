/*
 * Shows a list of product items as ThemeFontItem views in a RecyclerView. Every view is created
 * with the code passed to the constructor, and the CardBinder fills each one with its item and
 * position.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.ui.ThemeFontItem;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

/**
 * Horizontal row of ThemeFontItem views. Binding of each item is left to the CardBinder passed in.
 */
public class HorizontalScrollAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PublishProductItemDto> mList;
    private String mCode;
    private CardBinder<PublishProductItemDto> mItemBinder;

    public HorizontalScrollAdapter(Context context, CardBinder itemBinder, String code) {
        this.context = context;
        mItemBinder = itemBinder;
        mCode = code;
    }

    /**
     * Compares list references only: the same list with changed contents returns false. Nothing is
     * refreshed here, so the caller must notify the adapter when this returns true.
     */
    public final boolean setItems(List<PublishProductItemDto> items) {
        List<PublishProductItemDto> list = mList;
        mList = items;
        return list != mList;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeFontItem themeFontItem = new ThemeFontItem(parent.getContext(), mCode);
        return new ItemViewHolder(themeFontItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        PublishProductItemDto productItemDto = mList.get(position);
        mItemBinder.bindItem(viewHolder.fontItem, productItemDto, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled((ItemViewHolder) holder);
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        ThemeFontItem fontItem;

        ItemViewHolder(ThemeFontItem itemView) {
            super(itemView);
            fontItem = itemView;
        }
    }

}
