/*
 * Handles each load-more request sent by the scroll listener. It clears loadingMore, appends a
 * non-empty page, recomputes loadedAll against the reported total and updates the footer to match.
 * A failure steps pageIndex back so the same offset is asked for again.
 */
package com.nearme.themespace.fragments;

import com.nearme.themespace.net.NetCallback;
import com.oppo.cdo.card.theme.dto.vip.VipCouponListDto;

final class MemberTicketFragment$4
  implements NetCallback
{

    @Override
    public final void onSuccess(Object obj)
    {
        VipCouponListDto vipcouponlistdto = (VipCouponListDto)obj;
        this$0.loadingMore = false;
        if(vipcouponlistdto != null)
        {
            // A missing or empty page, or an adapter that reaches the reported total, ends paging.
            this$0.loadedAll = vipcouponlistdto.getVipCoupons() == null || vipcouponlistdto.getVipCoupons().size() <= 0;
            if(!this$0.loadedAll)
            {
                this$0.adapter.addData(vipcouponlistdto.getVipCoupons());
                // For example, if the adapter holds 40 coupons after the append, a total of 45
                // keeps paging and a total of 40 ends it.
                this$0.loadedAll = this$0.adapter.getCount() >= vipcouponlistdto.getTotal();
            }
            if(this$0.loadedAll)
            {
                this$0.footerView.showNoMore();
                return;
            } else
            {
                this$0.footerView.showLoading();
                return;
            }
        } else
        {
            // A null page only clears loadingMore. pageIndex stays advanced, and the footer keeps
            // whatever state it had.
            return;
        }
    }

    @Override
    public final void onFailed(int i)
    {
        MemberTicketFragment memberticketfragment = this$0;
        // This undoes the increment made before the request, so the next scroll asks for the same
        // offset again.
        memberticketfragment.pageIndex = -1 + memberticketfragment.pageIndex;
        this$0.loadingMore = false;
        this$0.footerView.showMoreText();
    }

    final MemberTicketFragment this$0;

    MemberTicketFragment$4(MemberTicketFragment memberticketfragment)
    {
        this$0 = memberticketfragment;
    }
}
