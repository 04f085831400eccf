/*
 * Handles the first-page voucher response. A null result, an empty list or a failure shows the
 * blank page, which is wired to retryListener so a tap reloads. A non-empty list fills the
 * adapter, shows the list and sets noMoreData. It then installs the scroll listener that pages
 * through the rest and queues the handler check that decides whether the footer is shown.
 */
package com.nearme.themespace.fragments;

import android.view.View;

import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.net.NetCallback;
import com.oppo.cdo.card.theme.dto.KebiVoucherListDto;

final class KeCoinTicketFragment$2 implements NetCallback {
    final KeCoinTicketFragment fragment;

    KeCoinTicketFragment$2(KeCoinTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast assumes the request for this callback always delivers a KebiVoucherListDto or
        // null.
        KebiVoucherListDto voucherListDto = (KebiVoucherListDto) result;
        if (voucherListDto == null) {
            fragment.historyView.setVisibility(View.INVISIBLE);
            fragment.listView.setVisibility(View.INVISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.blankPage.setVisibility(View.VISIBLE);
            fragment.blankPage.setOnBlankPageClickListener(fragment.retryListener);
            fragment.blankPage.setStatus(14);
        } else {
            if (voucherListDto.getVouchers() != null && voucherListDto.getVouchers().size() > 0) {
                fragment.adapter.setData(voucherListDto.getVouchers());
                fragment.historyView.setVisibility(View.VISIBLE);
                fragment.blankPage.setVisibility(View.GONE);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                // noMoreData becomes true once the adapter holds at least the server's total.
                // Example: with a total of 15 and 15 rows loaded, no scroll request is ever made.
                // With a total of 35 and 20 rows loaded, paging stays open.
                fragment.noMoreData = voucherListDto.getVouchers() == null || voucherListDto.getVouchers().size() <= 0 || fragment.adapter.getCount() >= voucherListDto.getTotal();
                // The paging listener is attached only after a non-empty first page, so an empty
                // or failed load never triggers page requests.
                fragment.listView.setOnScrollListener(new KeCoinTicketFragment$2$1(this));
            } else {
                fragment.historyView.setVisibility(View.INVISIBLE);
                fragment.listView.setVisibility(View.INVISIBLE);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.blankPage.setVisibility(View.VISIBLE);
                fragment.blankPage.setOnBlankPageClickListener(fragment.retryListener);
                fragment.blankPage.setStatus(14);
            }
            // Any pending footer check is removed first, so only one check is queued. It then runs
            // 200 ms later, after the rows have been placed in the list.
            fragment.handler.removeMessages(1);
            fragment.handler.sendEmptyMessageDelayed(1, 200L);
        }
        // The history entry is made visible after every successful response, whichever branch ran
        // above.
        fragment.historyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailed(int errorCode) {
        fragment.historyView.setVisibility(View.INVISIBLE);
        fragment.listView.setVisibility(View.INVISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.blankPage.setVisibility(View.VISIBLE);
        fragment.blankPage.setOnBlankPageClickListener(fragment.retryListener);
        // The blank page's status is derived from the request's error code rather than fixed,
        // unlike the null and empty cases above.
        fragment.blankPage.setStatus(BlankButtonPage.convertStatusCode(errorCode));
    }
}
