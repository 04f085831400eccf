/*
 * Displays a list of banner DTOs in a RecyclerView: each holder wraps a
 * StaggeredMultibannerCardItem built with the page key, and the shared card binder fills it.
 * setData only swaps the list and reports whether the reference changed; it never notifies the
 * adapter.
 */
package com.nearme.themespace.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardBinder;
import com.nearme.themespace.ui.StaggeredMultibannerCardItem;
import com.oppo.cdo.card.theme.dto.BannerDto;

import java.util.List;

/**
 * 头图适配器
 */
public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    // 头图Card绑定
    private CardBinder<BannerDto> cardBinder;
    private List<BannerDto> banners;
    private String pageKey;

    public BannerAdapter(CardBinder cardBinder, String pageKey) {
        this.cardBinder = cardBinder;
        this.pageKey = pageKey;
    }

    /**
     * Returns true only for a different list object, such as null to a new list; passing the same
     * list with changed contents returns false.
     */
    public boolean setData(List<BannerDto> data) {
        List<BannerDto> oldData = this.banners;
        this.banners = data;
        return oldData != data;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        // Positions stay below getItemCount, so banners is non-null here.
        cardBinder.bindItem(viewHolder.bannerItem, banners.get(position), position);
    }

    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every holder gets the same view class.
        StaggeredMultibannerCardItem bannerCardItem =
                new StaggeredMultibannerCardItem(parent.getContext(), pageKey);
        return new BannerViewHolder(bannerCardItem);
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        StaggeredMultibannerCardItem bannerItem;
        BannerViewHolder(StaggeredMultibannerCardItem bannerCardItem) {
            super(bannerCardItem);

            bannerItem = bannerCardItem;
        }

    }
}
