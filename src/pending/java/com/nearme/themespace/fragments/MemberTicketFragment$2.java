/*
 * Handles the result of the login check started when the fragment's view is created. A true result
 * shows the spinner and fetches the first coupon page for the captured activity. A false result
 * shows the blank page, wired to the login-retry listener, and starts a login.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.view.View;

import com.nearme.themespace.account.AccountManager;

final class MemberTicketFragment$2 implements AccountManager.LoginCheckCallback {

	final Activity val$a;
	final MemberTicketFragment this$0;

	MemberTicketFragment$2(MemberTicketFragment memberticketfragment, Activity activity) {
		this$0 = memberticketfragment;
		val$a = activity;
	}

	@Override
	public final void onResult(boolean flag) {
		if (flag) {
			this$0.showLoading();
			this$0.loadList(val$a);
		} else {
			this$0.blankPage.setVisibility(View.VISIBLE);
			this$0.loadingView.setVisibility(View.GONE);
			this$0.listView.setVisibility(View.INVISIBLE);
			this$0.ticketHistoryView.setVisibility(View.INVISIBLE);
			this$0.blankPage.setOnBlankPageClickListener(this$0.loginRetryListener);
	        this$0.blankPage.setStatus(16);
	        // The returned instance is discarded and login is called statically. The fragment is
	        // passed both as host and as the LoginCallback, so a later loginSuccess reloads the
	        // list.
	        AccountManager.getInstance();
	        AccountManager.login(this$0, "16", this$0);
		}
	}
}
