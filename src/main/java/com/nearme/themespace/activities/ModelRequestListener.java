package com.nearme.themespace.activities;

import com.nearme.themespace.network.RequestBuilder;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.List;

/**
 * Answer of a card list request made for a recommendation (the detail page's recommended
 * resources): hands on the response's cards together with the recommendation id the request was
 * made with. A response without a body gives a null list.
 */
public abstract class ModelRequestListener extends RequestBuilder<ViewLayerWrapDto> {
    private final String recomId;

    public ModelRequestListener(ExecuteCallback callback, String recomId) {
        super(callback);
        this.recomId = recomId;
    }

    @Override
    public final void onSuccess(ViewLayerWrapDto data) {
        onSuccess(data != null ? data.getCards() : null, recomId);
    }

    public abstract void onSuccess(List<CardDto> list, String recomId);
}
