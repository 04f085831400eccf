/*
 * Receives one page of list cards for VipResListController, appends them and moves the footer
 * between its loading, no-more and error states. Every reply, success or error, clears the
 * controller's loading flag.
 */
package com.nearme.themespace.ui;

import com.nearme.themespace.network.ResponseListener;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

final class ListLoadCallback implements ResponseListener {
    final VipResListController controller;

    ListLoadCallback(VipResListController vipResListController) {
        this.controller = vipResListController;
    }

    @Override
    public final void onSuccess(Object obj) {
        ViewLayerWrapDto viewLayerWrapDto = (ViewLayerWrapDto) obj;
        this.controller.loading = false;
        // A null page clears only the loading flag; footer, offset and isEnd stay as they were.
        if (viewLayerWrapDto != null) {
            this.controller.isEnd = viewLayerWrapDto.getIsEnd() == 1;
            // The offset advances by one page, for example from 0 to 20 when pageSize is 20.
            this.controller.offset += this.controller.pageSize;
            this.controller.cardAdapter.appendCards(viewLayerWrapDto.getCards());
            if (this.controller.isEnd) {
                this.controller.showFooterNoMore();
            } else {
                this.controller.showFooterLoading();
            }
        }
    }

    @Override
    public final void onError(int i) {
        VipResListController vipResListController = this.controller;
        vipResListController.loading = false;
        // A failure leaves offset and isEnd unchanged.
        vipResListController.showFooterError();
    }
}
