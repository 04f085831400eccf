/*
 * Loads the next page of vouchers while the user scrolls. A request is sent only when the list's
 * scroll state changes and the last visible row is within five rows of the end. The paging flags
 * and page index are shared with the fragment, and the fragment's $3 callback clears them again.
 * Nothing is done in onScroll.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.widget.AbsListView;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.net.NetRequest;
import com.nearme.transaction.TransactionTag;

final class KeCoinTicketFragment$2$1 implements AbsListView.OnScrollListener {
    final KeCoinTicketFragment$2 parent;

    KeCoinTicketFragment$2$1(KeCoinTicketFragment$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count comes from the list's own adapter, which includes the header and both footers.
        // Example: with 20 vouchers the count is 23, so a request starts once position 18 is
        // visible.
        int last = view.getLastVisiblePosition();
        int length = view.getAdapter().getCount();
        // loadingMore is set before the request and cleared by $3, so a second state change during
        // the request sends nothing.
        if (!parent.fragment.loadingMore && !parent.fragment.noMoreData && last >= length - 5) {
            parent.fragment.loadingMore = true;
            parent.fragment.footerView.showLoading();
            // The index is raised before the offset is built. The first extra page asks for offset
            // 20 and the second for offset 40, each with 20 items. $3 lowers the index again if
            // the request fails.
            int offset = 20 * (++parent.fragment.pageIndex);
            Activity activity;
            new NetRequest(activity = parent.fragment.getActivity()).getKebiVouchers(activity instanceof TransactionTag ? (TransactionTag) activity : null, AccountManager.getInstance().getUserToken(), offset, 20, new KeCoinTicketFragment$3(parent.fragment), 1, 1);
            return;
        }
        if (parent.fragment.noMoreData) {
            parent.fragment.footerView.showNoMore();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
