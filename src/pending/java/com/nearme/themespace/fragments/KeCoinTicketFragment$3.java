/*
 * Handles each follow-up page requested by the scroll listener. It releases the loadingMore guard
 * and appends the page while more data is expected. It also keeps the footer in step with
 * noMoreData. On failure it rolls back the page index so the same offset is asked for again.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.net.NetCallback;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;

final class KeCoinTicketFragment$3 implements NetCallback {
    final KeCoinTicketFragment fragment;

    KeCoinTicketFragment$3(KeCoinTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        KebiVoucherListDto voucherListDto = (KebiVoucherListDto) result;
        fragment.loadingMore = false;
        if (voucherListDto != null) {
            // This is checked against the adapter count before the new page is appended. Example:
            // with a total of 35, 20 rows loaded and 15 received, 20 < 35, so the page is appended
            // to make 35. If the next page comes back empty, noMoreData turns true and the footer
            // shows no-more.
            fragment.noMoreData = voucherListDto.getVouchers() == null || voucherListDto.getVouchers().size() <= 0 || fragment.adapter.getCount() >= voucherListDto.getTotal();
            if (!fragment.noMoreData) {
                fragment.adapter.addData(voucherListDto.getVouchers());
            }
            if (fragment.noMoreData) {
                fragment.footerView.showNoMore();
            } else {
                fragment.footerView.showLoading();
            }
        }
    }

    @Override
    public final void onFailed(int errorCode) {
        // Undoing the increment made before the request means the next scroll-state change retries
        // the same offset.
        fragment.pageIndex -= 1;
        fragment.loadingMore = false;
        fragment.footerView.showMoreText();
    }
}
