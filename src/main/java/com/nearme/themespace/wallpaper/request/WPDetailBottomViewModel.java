/*
 * Loads the bottom cards for one wallpaper detail page and posts either the response or the
 * failure net state as a Result on the inherited LiveData. An atomic flag allows only one request
 * at a time, and both callbacks clear it before posting.
 */
package com.nearme.themespace.wallpaper.request;

import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.page.ViewLayerWrapDto;

import java.util.concurrent.atomic.AtomicBoolean;

public class WPDetailBottomViewModel extends ResponseWrapViewModel<ViewLayerWrapDto> {

    /**
     * True while a request is in flight; because it is set with compareAndSet, two concurrent
     * calls cannot both start a request.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public final void loadBottomProducts(final long masterId, final String name) {
        // A call made while a request is pending is dropped without posting anything, so observers
        // only see the result of the request already in flight.
        if (requesting.compareAndSet(false, true)) {
            LogUtil2.debug("wp_dt", "start request bottom card: " + masterId);
            NetRequest.requestBottomCards(this, masterId, 0, 10, 4, name, new NetCallback() {
                @Override
                public void onSuccess(Object data) {
                    ViewLayerWrapDto dto = (ViewLayerWrapDto) data;
                    // Cleared before posting, so an observer reacting to this result can start the
                    // next load.
                    requesting.set(false);
                    Result<ViewLayerWrapDto> result = new Result<>();
                    result.setSuccess(true);
                    result.setData(dto);
                    // A netState of 0 marks success; failures carry the code passed to onFailed.
                    result.setNetState(0);
                    liveData.postValue(result);
                }

                @Override
                public void onFailed(int netState) {
                    requesting.set(false);
                    LogUtil2.warn(
                            "wp_dt",
                            "loadBottomProductsList, onFailed, netState = "
                                    + netState
                                    + ", mMasterId = "
                                    + masterId
                                    + ", name = "
                                    + name);
                    Result<ViewLayerWrapDto> result = new Result<>();
                    result.setSuccess(false);
                    result.setNetState(netState);
                    liveData.postValue(result);
                }
            });
        }
    }

}
