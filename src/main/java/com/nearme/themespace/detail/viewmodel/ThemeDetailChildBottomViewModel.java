/*
 * Loads the bottom list for a theme resource and turns the reply into a DetailResult, which it
 * posts through notifyData. A call made while a request is in flight is dropped. The flag is
 * cleared in both callbacks before the result is built, so a new request may start as soon as a
 * reply arrives.
 */
package com.nearme.themespace.detail.viewmodel;

import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.data.DetailResult;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.List;

/**
 * 子tab相关的ViewModel
 *
 */
public class ThemeDetailChildBottomViewModel extends BaseDetailChildBottomViewModel<DetailResult> {

    @Override
    public final void requestBottomData(RequestDetailParamsWrapper info) {
        LogUtil2.d("ThemeDetailChildBottomViewModel","requestBottomData, name = " + info.getResourceName());
        if (requesting.get()) {
            LogUtil2.w("ThemeDetailChildBottomViewModel","requestBottomData mIsRequestingData, exit");
            return;
        }
        requesting.set(true);
        // Passes 0, 10 and 2 together with the master and author ids, and uses this view model as
        // the transaction tag. The font variant is the same except that it passes 3 here.
        NetRequest.requestBottomList(this, info.getMasterId(), 0, 10, 2, info.getAuthorId(),
                new NetCallback() {
                    @Override
                    public final void onSuccess(Object response) {
                        // The cast expects a ViewLayerWrapDto or null. Only a non-null reply with
                        // at least one card is stored. A null reply, or a null or empty card list,
                        // gives load state 2 with no wrap set, so observers always receive a
                        // result object.
                        ViewLayerWrapDto viewLayerWrapDto = (ViewLayerWrapDto) response;
                        requesting.set(false);
                        final DetailResult result = new DetailResult();
                        if (viewLayerWrapDto != null) {
                            List<CardDto> cardDto = viewLayerWrapDto.getCards();
                            if (cardDto != null && cardDto.size() > 0) {
                                result.setViewLayerWrapDto(viewLayerWrapDto);
                            } else {
                                result.setLoadState(2);
                                LogUtil2.w("ThemeDetailChildBottomViewModel","loadBottomProductsList, finish, cards null or empty");
                            }
                        } else {
                            result.setLoadState(2);
                            LogUtil2.w("ThemeDetailChildBottomViewModel","loadBottomProductsList, finish, viewLayerWrapDto null");
                        }
                        notifyData(result);
                    }

                    @Override
                    public final void onFailed(int netState) {
                        // Cleared before anything else so that the next call is accepted even if
                        // building the result were to throw.
                        requesting.set(false);
                        LogUtil2.w("ThemeDetailChildBottomViewModel","loadBottomProductsList, onFailed, netState = " + netState
                                + ", mMasterId = " + info.getMasterId()
                                + ", name = " + info.getResourceName());
                        // A failure yields a DetailResult that carries only the network state,
                        // which keeps it distinct from a successful reply that had no cards.
                        final DetailResult result = new DetailResult();
                        result.setNetState(netState);
                        notifyData(result);
                    }
                });
    }
}
