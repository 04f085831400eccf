/*
 * Feeds a RecyclerView with banner DTOs. Each row view is a new StaggeredMultibannerCardItem built
 * with the adapter's page tag, and filling a row is handed to the CardBinder along with the banner
 * and its position. The list is held by reference. setBanners swaps it without telling the
 * RecyclerView, so the caller uses its return value to decide whether to notify.
 */
package com.nearme.themespace.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.ui.StaggeredMultibannerCardItem;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.List;

/**
 * Shows each BannerDto as a StaggeredMultibannerCardItem. Binding is delegated to the given
 * CardBinder.
 */
public class MultiBannerCardAdapter extends RecyclerView.Adapter {
    private CardBinder<BannerDto> cardBinder;
    private List<BannerDto> data;
    private String pageTag;

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        StaggeredMultibannerCardItem cardItem;

        ViewHolder(StaggeredMultibannerCardItem staggeredMultibannerCardItem) {
            super(staggeredMultibannerCardItem);
            this.cardItem = staggeredMultibannerCardItem;
        }
    }

    public MultiBannerCardAdapter(CardBinder itemBinder, String pageTag) {
        this.cardBinder = itemBinder;
        this.pageTag = pageTag;
    }

    /**
     * Returns true when the new list is a different object from the old one. The check is by
     * reference, not contents, so passing the same list instance again returns false even if its
     * items changed.
     */
    public final boolean setBanners(List<BannerDto> list) {
        List<BannerDto> oldData = this.data;
        this.data = list;
        return oldData != list;
    }

    @Override
    public int getItemCount() {
        // Before the first setBanners call, or after passing null, the count is zero, so no row is
        // bound against a null list.
        List list = this.data;
        return list == null ? 0 : list.size();
    }

    @Override
    @NonNull
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(new StaggeredMultibannerCardItem(viewGroup.getContext(), this.pageTag));
    }

    @Override
    public void onBindViewHolder(@NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder type.
        StaggeredMultibannerCardItem staggeredMultibannerCardItem = ((ViewHolder) viewHolder).cardItem;
        this.cardBinder.bindItem(staggeredMultibannerCardItem, this.data.get(position), position);
    }
}
