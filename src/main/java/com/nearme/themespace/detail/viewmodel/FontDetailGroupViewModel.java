/*
 * Pages the recommended list shown on a font detail page, ten items per request. Each call checks,
 * in order, whether paging has ended, whether another page would reach requestLimit, and whether a
 * request is running; only then does it ask the server, starting from info.getStart(). A
 * successful page is wrapped into DetailDataEvents indexed after the items already held, posted to
 * liveData as a fresh ResourceGroupInfo, and appended to resources. Offset, requestedSize,
 * masterId and stat are then updated.
 */
package com.nearme.themespace.detail.viewmodel;

import com.nearme.themespace.detail.data.DetailDataEvent;
import com.nearme.themespace.detail.data.RequestRecommendedParamsWrapper;
import com.nearme.themespace.detail.data.ResourceGroupInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.util.ExtUtil;
import com.oppo.cdo.card.theme.dto.ItemListDto;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailResponseDto;
import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

import java.util.ArrayList;
import java.util.List;

public class FontDetailGroupViewModel extends BaseDetailGroupViewModel<ResourceGroupInfo> {

    @Override
    public final void requestRecommended(RequestRecommendedParamsWrapper info) {
        if (end) {
            LogUtil2.w("FontDetailGroupViewModel","requestRecommendedResources exit for isEnd");
            return;
        }
        // With requestLimit 31, requestedSize values of 0, 10 and 20 pass, since 10, 20 and 30 are
        // below 31, while 30 gives 40 and stops paging. With 21, the third page is refused because
        // 20 + 10 = 30 >= 21. Stopping sets end, so later calls return at the first check.
        if ((requestedSize + 10) >= requestLimit) {
            LogUtil2.w("FontDetailGroupViewModel", "requestRecommends, exit for reach request limit, "
                    + " mHasRequestedSize = " + requestedSize);
            end = true;
            return;
        }
        if (requesting.get()) {
            LogUtil2.w("FontDetailGroupViewModel","requestRecommendedResources exit for isRequestingData");
            return;
        }
        requesting.set(true);
        LogUtil2.d("FontDetailGroupViewModel","requestRecommendedResources");
        final long masterId = info.getMasterId();
        NetRequest.requestRecommendList(null, masterId, info.getType(), info.getStart(), 10,
                new NetCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                        final ItemListDto itemListDto = (ItemListDto) result;
                        requesting.set(false);
                        // A null reply only clears the flag; nothing is posted and end stays as it
                        // was.
                        if (null == itemListDto) {
                            LogUtil2.w("FontDetailGroupViewModel","requestRecommendedResources---finish, response is null");
                            return;
                        }
                        // end takes the server's isEnd before the items are checked, so an empty
                        // final page still stops paging. The empty case posts an empty
                        // ResourceGroupInfo and leaves the counters unchanged.
                        end = (itemListDto.getIsEnd() == 1);
                        if (itemListDto.getItems() == null || itemListDto.getItems().isEmpty()) {
                            LogUtil2.w("FontDetailGroupViewModel","requestRecommendedResources---finish, response items empty, "
                                    + "isEnd = " + (end == true));
                            ResourceGroupInfo info = new ResourceGroupInfo();
                            getLiveData().postValue(info);
                            return;
                        }
                        final List<PublishProductItemDto> itemlist = itemListDto.getItems();
                        int count = itemlist == null ? 0 : itemlist.size();
                        final List<DetailDataEvent> resultList = new ArrayList<>();
                        // This local offset shadows the field, and indexes continue from the
                        // number of items already stored; with 10 held, the new items get 10 to
                        // 19.
                        int offset = resources.getSize();
                        LogUtil2.d("FontDetailGroupViewModel", "requestRecommendedResources, offset = " + offset);
                        for (int i = 0; i < count; i++) {
                            ProductDetailResponseDto productDetailResponseDto = new ProductDetailResponseDto();
                            productDetailResponseDto.setProduct(itemlist.get(i));
                            DetailDataEvent resource = new DetailDataEvent(offset + i, productDetailResponseDto);
                            resultList.add(resource);
                        }
                        final ResourceGroupInfo packet = new ResourceGroupInfo();
                        packet.addList(resultList);
                        // Observers receive only this page; the growing list is kept in resources.
                        getLiveData().postValue(packet);
                        resources.addList(resultList);
                        // The field grows by 10 per page whatever the item count, while
                        // requestedSize grows by the real count and drives the limit check.
                        FontDetailGroupViewModel.this.offset += 10;
                        requestedSize += count;
                        setMasterIdAndStat(masterId, ExtUtil.getStatCardId(itemListDto.getStat()));
                    }

                    @Override
                    public final void onFailed(int netState) {
                        // A failure posts an empty group, the same shape as an empty page, without
                        // touching end or the counters.
                        requesting.set(false);
                        final ResourceGroupInfo packet = new ResourceGroupInfo();
                        getLiveData().postValue(packet);
                    }
                });
    }
}
