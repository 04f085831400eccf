/*
 * Pages through the recommendations related to one wallpaper and posts each page as a Result on
 * the inherited LiveData. The number of items received so far becomes the start offset of the next
 * request. Once the server marks a page as the last one, later calls do nothing.
 */
package com.nearme.themespace.wallpaper.request;

import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.util.LogUtil2;
import com.oppo.cdo.card.theme.dto.ItemListDto;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关联推荐ViewModel
 */
public class WPDetailRecommendViewModel extends ResponseWrapViewModel<ItemListDto> {

    /**
     * Offset for the next page; for example, two pages of 10 items make the third request start at
     * 20.
     */
    private int loadedCount = 0;
    private boolean endReached;
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public final void loadRecommendations(final long masterId, int getType) {
        // After the last page, no request is made and no Result is posted.
        if (endReached) {
            return;
        }

        if (requesting.compareAndSet(false, true)) {
            LogUtil2.debug("wp_dt", "start request recommends wp data");
            // Asks for up to 10 items starting at loadedCount; the paging state belongs to this
            // instance.
            NetRequest.requestRecommends(null, masterId, getType, loadedCount,
                    10, new NetCallback() {
                @Override
                public void onSuccess(Object data) {
                    ItemListDto dto = (ItemListDto) data;
                    // Cleared before posting, so an observer can ask for the next page as soon as
                    // it sees this one.
                    requesting.set(false);
                    Result<ItemListDto> result = new Result<>();
                    result.setSuccess(true);
                    result.setMasterId(String.valueOf(masterId));
                    result.setNetState(0);

                    // A null body still posts a success Result, with null data and the paging
                    // state unchanged, so the next call requests the same offset again.
                    if (dto == null) {
                        LogUtil2.warn("wp_dt", "recommends wp data: null");
                    } else {
                        endReached = dto.getIsEnd() == 1;
                        // Null items count as 0, so the offset stays where it was.
                        int resultCount = dto.getItems() != null ? dto.getItems().size() : 0;
                        loadedCount += resultCount;
                        result.setData(dto);
                    }
                    liveData.postValue(result);
                }

                @Override
                public void onFailed(int netState) {
                    LogUtil2.warn("wp_dt", "request recommends fail, netState = " + netState);
                    requesting.set(false);
                    Result<ItemListDto> result = new Result<>();
                    result.setMasterId(String.valueOf(masterId));
                    result.setSuccess(false);
                    result.setNetState(netState);
                    liveData.postValue(result);
                }
            });
        }
    }

    /**
     * Lets callers stop paging without calling; true only after a page arrived with isEnd equal to
     * 1.
     */
    public final boolean isEndReached() {
        return endReached;
    }

}
