/*
 * Extends CardAdapter to set space type 20 on the first card before the base buildCards runs. The
 * second card also gets it when the first two cards are both gallery cards. The adjustment happens
 * at most once per adapter, on the first call that receives a non-empty list. Later calls pass the
 * cards through unchanged.
 */
package com.nearme.themespace.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.themespace.cards.CardAdapter;
import com.nearme.themespace.cards.CardListBuilder;
import com.nearme.themespace.cards.types.BaseCard;

import java.util.List;

public class PurchasedAdapter extends CardAdapter
{
    /**
     * Stays false while only null or empty lists arrive, so the next non-empty list can still be
     * adjusted.
     */
    private boolean hasAdjusted = false;

    public PurchasedAdapter(FragmentActivity fragmentActivity, RecyclerView recyclerView, Bundle bundle)
    {
        super(fragmentActivity, recyclerView, bundle);
    }

    /**
     * Adjusts the spacing of the first two cards once, then builds the cards.
     *
     * @param cardDto2List Cards data.
     * @return New cards data.
     */
    @Override
    protected final List<BaseCard> buildCards(final List<BaseCard> cardDto2List)
    {
        if (null != cardDto2List && !cardDto2List.isEmpty() && !hasAdjusted)
        {
            BaseCard card0 = cardDto2List.get(0);
            BaseCard card1 = null;
            if (cardDto2List.size() > 1) {
                card1 = cardDto2List.get(1);
            }

            if (null != card0) {
                card0.setSpaceType(20);
                if (null != card1) {
                    if (CardListBuilder.isGalleryCard(card1.getType()) && CardListBuilder.isGalleryCard(card0.getType())) {
                        card1.setSpaceType(20);
                    }
                }
            }

            // Set even when card0 was null, so a list whose first entry is null ends the
            // adjustment without changing any card.
            hasAdjusted = true;
        }
        return super.buildCards(cardDto2List);
    }
}
