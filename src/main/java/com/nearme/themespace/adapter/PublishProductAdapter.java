/*
 * Adapts a list of published product items to a RecyclerView. Every row is a ThemeFontItem built
 * with the source string and filled by the CardBinder given at construction. The adapter has a
 * single view type and leaves all binding to the binder.
 */
package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.ui.ThemeFontItem;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.List;

public final class PublishProductAdapter extends
        RecyclerView.Adapter {

    private List<PublishProductItemDto> items;
    private Context context;
    private CardBinder<PublishProductItemDto> binder;
    private String source;

    public PublishProductAdapter(Context context, CardBinder cardBinder, String source) {
        this.context = context;
        this.binder = cardBinder;
        this.source = source;
    }

    /**
     * Swaps in the new list and returns true only if it is a different object. It does not notify,
     * leaving any refresh to the caller.
     */
    public final boolean setItems(List<PublishProductItemDto> value) {
        List<PublishProductItemDto> curValue = items;
        items = value;

        return curValue != value;
    }

    @Override
    public final int getItemCount() {
        // A null list, including before the first setItems call, reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeFontItem item = new ThemeFontItem(parent.getContext(), source);

        return new ThemeFontViewHolder(item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeFontViewHolder viewHolder = (ThemeFontViewHolder) holder;
        // The binder receives the row view, the item and its position. The raw CardBinder from the
        // constructor is used here as a CardBinder<PublishProductItemDto>.
        binder.bindItem(viewHolder.item, items.get(position), position);
    }

    final class ThemeFontViewHolder extends RecyclerView.ViewHolder {
        ThemeFontItem item;

        ThemeFontViewHolder(ThemeFontItem view) {
            super(view);

            this.item = view;
        }
    }
}
