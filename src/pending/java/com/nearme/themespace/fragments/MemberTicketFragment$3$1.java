/*
 * Scroll listener installed after each first-page success. When a scroll settles near the list's
 * end, it requests the next 20 coupons and updates the fragment's shared paging flags. Once
 * loadedAll is set, it only shows the no-more footer.
 */
package com.nearme.themespace.fragments;

import android.app.Activity;
import android.widget.AbsListView;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.net.NetRequest;
import com.nearme.transaction.TransactionTag;

final class MemberTicketFragment$3$1 implements AbsListView.OnScrollListener
{

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Footers were added before setAdapter, so the list view reports a wrapping adapter whose
        // count includes both footers. For example, 20 coupons give 22, and paging starts once the
        // last visible position reaches 17.
        int j = abslistview.getAdapter().getCount();
        // Load the next page once the list is scrolled within five items of its end
        if(!this$1.this$0.loadingMore && !this$1.this$0.loadedAll && abslistview.getLastVisiblePosition() >= j - 5)
        {
        	// This is set before the request, so further scroll-state changes start no second
        	// request while this one is pending; the $4 callback clears it.
        	this$1.this$0.loadingMore = true;
        	this$1.this$0.footerView.showLoading();
            MemberTicketFragment memberticketfragment = this$1.this$0;
            Activity activity = this$1.this$0.getActivity();
            // pageIndex is advanced first, so the offset is pageIndex*20. The first load-more asks
            // from offset 20, the next from 40, and $4 steps it back on failure.
            memberticketfragment.pageIndex = 1 + memberticketfragment.pageIndex;
            int k = memberticketfragment.pageIndex * (20);
            new NetRequest(activity);
            NetRequest.requestVipCoupons(((activity instanceof TransactionTag)?(TransactionTag)activity : null),AccountManager.getInstance().getUserToken(),1,k,20,new MemberTicketFragment$4(memberticketfragment));
            return; 
        }
        // This is also reached while a load is pending or the end is not yet near, and then it
        // only shows the footer if everything is loaded.
        if(this$1.this$0.loadedAll)
        {
            this$1.this$0.footerView.showNoMore();
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }


    final MemberTicketFragment$3 this$1;

    MemberTicketFragment$3$1(MemberTicketFragment$3 memberticketfragment)
    {
        this$1 = memberticketfragment;
    }
}
