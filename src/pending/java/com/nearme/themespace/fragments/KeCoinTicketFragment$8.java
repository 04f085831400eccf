/*
 * Cancel listener for the optional update dialog. It records the fixed tip statistics event
 * through the fragment's reportTipClick.
 */
package com.nearme.themespace.fragments;

import com.nearme.platform.opensdk.pay.PayTask;

final class KeCoinTicketFragment$8 implements PayTask.CancelListener {
    final KeCoinTicketFragment fragment;

    KeCoinTicketFragment$8(KeCoinTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        KeCoinTicketFragment.reportTipClick("10003", "1231");
    }
}
