/*
 * Responds to the login check that the fragment starts when its view is created. If the user is
 * logged in, it shows the loading state and requests the first page of vouchers. Otherwise it
 * shows the blank page in its logged-out state and starts a login right away.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.view.View;

import com.nearme.themespace.account.AccountManager;

final class KeCoinTicketFragment$1 implements AccountManager.LoginCheckCallback {
    final KeCoinTicketFragment fragment;
    final Activity activity;

    KeCoinTicketFragment$1(KeCoinTicketFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onCheckResult(boolean result) {
        if (result) {
            fragment.showLoadingState();
            fragment.loadVouchers(activity);
        } else {
            fragment.historyView.setVisibility(View.INVISIBLE);
            fragment.listView.setVisibility(View.INVISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.blankPage.setVisibility(View.VISIBLE);
            fragment.blankPage.setOnBlankPageClickListener(fragment.loginListener);
            fragment.blankPage.setStatus(16);
            AccountManager.getInstance().login(fragment, "16", fragment);
        }
    }
}
