/*
 * Fetches the product detail of one theme resource and posts a DetailResponse through notifyData.
 * It holds requesting so that a second call made during a request is ignored, and clears it in
 * whichever callback runs.
 */
package com.nearme.themespace.detail.viewmodel;

import com.nearme.common.util.AppUtil;
import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.detail.data.DetailResponse;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;

/**
 * 子tab相关的ViewModel
 *
 */
public class ThemeDetailChildViewModel extends BaseDetailChildViewModel<DetailResponse> {

    @Override
    public final void requestCurrentDetail(RequestDetailParamsWrapper info) {
        LogUtil2.d("ThemeDetailChildViewModel","requestCurrentDetail, start request server, name = " + info.getResourceName());
        if (requesting.get()) {
            LogUtil2.w("ThemeDetailChildViewModel","requestCurrentDetail mIsRequestingData, exit");
            return;
        }
        requesting.set(true);
        // Forwards the master id, token, module id, position and type from info, with this view
        // model as the transaction tag.
        new NetRequest(AppUtil.getAppContext()).requestProductDetail(this, info.getMasterId(),
                info.getToken(), info.getModuleId(), info.getPosition(), info.getType(),
                new NetCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        requesting.set(false);
                        final DetailResponse responseDto = new DetailResponse();
                        // Any result that is not a ProductDetailResponseDto gets load state 2
                        // instead of a product. This includes null, since instanceof is false for
                        // null.
                        if (!(result instanceof ProductDetailResponseDto)) {
                            responseDto.setLoadState(2);
                        } else {
                            responseDto.setProductDetail((ProductDetailResponseDto) result);
                        }
                        notifyData(responseDto);
                    }

                    @Override
                    public final void onFailed(int netState) {
                        // Cleared first so that the next call is accepted; the response carries
                        // only netState.
                        requesting.set(false);
                        final DetailResponse responseDto = new DetailResponse();
                        responseDto.setNetState(netState);
                        notifyData(responseDto);
                    }
                });
    }
}
