/*
 * Creates, recognises and binds card views for the list adapters. createCardView looks up the
 * holder class for a card type, creates an instance and tags the new view with it under
 * R.id.tag_card. isSameCard and bindCardView find the holder again through that tag, so a view
 * without the tag is never reused or bound.
 */
package com.nearme.themespace.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.themespace.R;
import com.nearme.themespace.util.TSpaceLog;
import com.oppo.cdo.card.theme.dto.CardDto;

public final class CardFactory2 {


    /**
     * Returns true only when the view carries a holder whose matches accepts this card; a null or
     * untagged view gives false, and the adapter then builds a new view.
     */
    public static boolean isSameCard(View reusable, com.nearme.themespace.cards.types.BaseCard dto) {
        if (reusable != null) {
            Object tag = reusable.getTag(R.id.tag_card);
            if (tag instanceof BaseCard
                    && ((BaseCard) tag).matches(dto)
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs and returns null when the dto is null or its type yields no view, so callers must be
     * ready for a null view.
     */
    public static View createCardView(LayoutInflater inflater, ViewGroup parent, Bundle extras, com.nearme.themespace.cards.types.BaseCard dto) {
        if (dto == null) {
            TSpaceLog.logInfo("CardFactory", "getView card = null, dto = null");
            return null;
        }
        View view = createCardView(inflater, parent, extras, dto.getType(), dto.getCard());
        if (view == null) {
            TSpaceLog.logInfo("CardFactory", "getView card = null, dto:" + dto.getType() + " org:"
                    + (dto.getCard() != null ? dto.getCard().getCode() : null));
        }
        return view;
    }

    /**
     * Builds the holder registered for the card type and its view; the RecyclerView stack, which
     * knows only the view type when it creates a holder, passes a null card.
     */
    public static View createCardView(LayoutInflater inflater, ViewGroup parent, Bundle extras, int type, CardDto card) {
        View view = null;
        // With no class registered for the type, this returns null.
        Class<? extends BaseCard> bm = CardFactory.getCardClass(type);
        if (bm != null) {
            BaseCard result = null;

            // newInstance needs an accessible no-argument constructor; if the call fails, the
            // error is printed and no view is made.
            try {
                Object newInstance = bm.newInstance();
                if (newInstance instanceof BaseCard) {
                    result = (BaseCard) newInstance;
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (result != null) {
                // onBindData runs before createView, so the holder can base its layout on the DTO.
                result.onBindData(extras, card);
                view = result.createView(inflater, parent);
                view.setTag(R.id.tag_card, result);

                // The padding is captured after inflation but before any bind, so it is the
                // layout's own padding that applyPadding later adds insets to.
                result.basePadding = new int[]{
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                };
                result.rootView = view;
                // cardData must exist before setCornerStyle runs, because setCornerStyle copies
                // the default inset arrays into it.
                result.cardData = new CardLayoutParams();
                result.setCornerStyle();

            }
        }

        return view;
    }

    /**
     * Does nothing when the view or dto is null or when the view has no holder tag.
     */
    public static void bindCardView(View view, com.nearme.themespace.cards.types.BaseCard dto, CardManager cardManager, Bundle extras) {
        if (view == null || dto == null) {
            return;
        }

        Object tag = view.getTag(R.id.tag_card);
        if (tag instanceof BaseCard) {
            ((BaseCard) tag).bind(dto, cardManager, extras);
        }
    }


}
