/*
 * Handles the first-page coupon request sent by loadList. On a success with coupons, it puts the
 * page into the adapter, shows the list, sets loadedAll against the reported total and installs
 * the paging scroll listener. A null result or an empty page shows the blank page wired to
 * reloadListener. A failure does the same, with a status converted from the network code.
 */
package com.nearme.themespace.fragments;

import android.view.View;

import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.ui.BlankButtonPage;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.vip.VipCouponListDto;

final class MemberTicketFragment$3
  implements NetCallback
{

    @Override
    public final void onSuccess(Object obj)
    {
        VipCouponListDto vipcouponlistdto = (VipCouponListDto)obj;
        // This is cleared on every success, including a null result, so each later onResume
        // fetches the first page again.
        this$0.firstLoad = false;
        if(vipcouponlistdto == null){
            this$0.blankPage.setVisibility(View.VISIBLE);
            this$0.loadingView.setVisibility(View.GONE);
            this$0.listView.setVisibility(View.INVISIBLE);
            this$0.ticketHistoryView.setVisibility(View.INVISIBLE);
            this$0.blankPage.setOnBlankPageClickListener(this$0.reloadListener);
            this$0.blankPage.setStatus(21);
            LogUtil2.e("MemberTicketFragment","requestList request vip coupon result,type=1:dto=null");
        } else {
            LogUtil2.e("MemberTicketFragment","requestList request vip coupon result,type=1:"+vipcouponlistdto.toString());
            if(vipcouponlistdto.getVipCoupons() != null && vipcouponlistdto.getVipCoupons().size() > 0){
                this$0.adapter.setData(vipcouponlistdto.getVipCoupons());
                this$0.ticketHistoryView.setVisibility(View.VISIBLE);
                this$0.blankPage.setVisibility(View.GONE);
                this$0.loadingView.setVisibility(View.GONE);
                this$0.listView.setVisibility(View.VISIBLE);
                // For example, with 20 coupons in the adapter, a total of 35 leaves paging open,
                // while a total of 20 ends it at once.
                this$0.loadedAll=vipcouponlistdto.getVipCoupons()==null || vipcouponlistdto.getVipCoupons().size()<=0 || this$0.adapter.getCount()>=vipcouponlistdto.getTotal();
                // A new listener is installed on each success and replaces the previous one on the
                // list view.
                this$0.listView.setOnScrollListener(new MemberTicketFragment$3$1(this));
            } else {
                this$0.blankPage.setVisibility(View.VISIBLE);
                this$0.loadingView.setVisibility(View.GONE);
                this$0.listView.setVisibility(View.INVISIBLE);
                this$0.ticketHistoryView.setVisibility(View.INVISIBLE);
                this$0.blankPage.setOnBlankPageClickListener(this$0.reloadListener);
                this$0.blankPage.setStatus(21);
            }
            // This drops any pending footer check and schedules a new one 200 ms later. By then
            // the list has laid out the new rows, so the handler can tell whether the footer is on
            // screen.
            this$0.uiHandler.removeMessages(1);
            this$0.uiHandler.sendEmptyMessageDelayed(1,200);
        }
        // This runs after every branch of onSuccess, so the ticket-history entry ends up visible
        // whatever the result.
        this$0.ticketHistoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailed(int i)
    {
        LogUtil2.e("MemberTicketFragment","requestList request vip coupon result,type=1:onFailed netState:"+i);
        this$0.blankPage.setVisibility(View.VISIBLE);
        this$0.loadingView.setVisibility(View.GONE);
        this$0.listView.setVisibility(View.INVISIBLE);
        this$0.ticketHistoryView.setVisibility(View.INVISIBLE);
        this$0.blankPage.setOnBlankPageClickListener(this$0.reloadListener);
        // Unlike the success paths, which use a fixed status, this status is derived from the
        // network code through convertStatusCode.
        this$0.blankPage.setStatus(BlankButtonPage.convertStatusCode(i));
    }


    final MemberTicketFragment this$0;

    MemberTicketFragment$3(MemberTicketFragment memberticketfragment)
    {
        this$0 = memberticketfragment;
    }
}
