/*
 * Loads the detail of one product for the wallpaper detail screen and posts it as a Result on the
 * inherited LiveData, tagged with the requested master id. A static cache shared by all instances
 * answers repeat requests for the same master id without a network call. updateFavoriteStatus
 * edits the cached entries in place. An atomic flag keeps one load at a time per instance and is
 * cleared on the cache path and in both callbacks.
 */
package com.nearme.themespace.wallpaper.request;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.nearme.themespace.account.AccountManager;
import com.nearme.themespace.model.ProductDetailsInfo;
import com.nearme.themespace.net.NetCallback;
import com.nearme.themespace.net.NetRequest;
import com.nearme.transaction.TransactionTag;
import com.oppo.cdo.theme.domain.dto.response.ProductDetailDto;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WPDetailInfoViewModel extends ResponseWrapViewModel<ProductDetailDto> implements TransactionTag {

    /** 资源详情缓存 **/
    private static Map<Long, ProductDetailDto> productCache = new ConcurrentHashMap<Long, ProductDetailDto>();
    /**
     * Guards this instance only; two instances can load the same id at the same time, and both
     * then write the shared cache.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private MutableLiveData<ProductDetailsInfo> detailsLiveData = new MutableLiveData<ProductDetailsInfo>();

    public final void loadProductDetail(Context context, final ProductDetailsInfo info) {
        // A null info returns without posting, so observers get no result for it.
        if (info == null) {
            return;
        }

        if (requesting.compareAndSet(false, true)) {
            // On a cache hit the Result is posted with netState left at 0, and its data is the
            // cached object itself, so in-place changes made later by updateFavoriteStatus are
            // visible through it.
            if (productCache.get(info.getMasterId()) != null) {
                Result<ProductDetailDto> result = new Result<>();
                result.setSuccess(true);
                result.setMasterId(String.valueOf(info.getMasterId()));
                result.setData(productCache.get(info.getMasterId()));
                liveData.postValue(result);
                requesting.set(false);
                return;
            }

            NetRequest request = new NetRequest(context);
            final long masterId = info.getMasterId();
            request.requestProductDetail(this, masterId, AccountManager.getInstance().getUserToken(),
                    info.moduleId, info.position, 1, new NetCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            ProductDetailDto dto = (ProductDetailDto) data;
                            Result<ProductDetailDto> result = new Result<>();
                            result.setSuccess(true);
                            result.setMasterId(String.valueOf(masterId));
                            result.setData(dto);
                            liveData.postValue(result);
                            // The cache key comes from the product in the response, not from the
                            // requested id. A response without a product is posted but not cached,
                            // so the next load for that id goes to the network again.
                            if (dto != null && dto.getProduct() != null) {
                                long productId = dto.getProduct().getMasterId();
                                productCache.put(productId, dto);
                            }
                            // Cleared only after the cache write, so a follow-up load for the same
                            // id can be served from the cache.
                            requesting.set(false);
                        }

                        @Override
                        public void onFailed(int netState) {
                            Result<ProductDetailDto> result = new Result<>();
                            result.setSuccess(false);
                            result.setMasterId(String.valueOf(masterId));
                            result.setNetState(netState);
                            liveData.postValue(result);
                            requesting.set(false);
                        }

                    });
        }

    }

    /**
     * Changes the favorite status inside the cached dto, so later cache hits for this master id
     * return the new status. An id that is not cached, or a cached dto without a product, is left
     * untouched.
     */
    public static void updateFavoriteStatus(long masterId, int status) {
        ProductDetailDto productDetailDto = productCache.get(masterId);
        if (productDetailDto != null) {
            if (productDetailDto.getProduct() != null) {
                productDetailDto.getProduct().setFavoriteStatus(status);
            }
        }
    }

    public final MutableLiveData<ProductDetailsInfo> getDetailsLiveData() {
        return detailsLiveData;
    }

}
