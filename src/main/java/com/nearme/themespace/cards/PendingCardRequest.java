/*
 * Holds one card result that a later caller can claim by asking with the same product and URL.
 * resolveRequest builds a key from the product's master id, URL, description and position. It then
 * hands over stored data, reports failure as null data, or parks the callback behind a 2000 ms
 * timeout. CardCacheManager.tryRequest drops the request once it reports 1 or 3.
 */
package com.nearme.themespace.cards;

import android.os.Handler;

import com.nearme.host.Tagged;
import com.nearme.themespace.model.ProductDetailsInfo;

public final class PendingCardRequest implements Tagged{
    /**
     * 0 makes resolveRequest report no match, and Long.MIN_VALUE makes it report failure as null
     * data.
     */
    private long loadState;
    private String requestKey;
    private ResultCallback pendingCallback;
    private Object pendingData;

    @Override
    public final String getTag() {
        return this.toString();
    }

    // returns 1 when delivered, 2 when waiting for the result, 3 when nothing matches
    public final byte resolveRequest(Handler responseHandler, ProductDetailsInfo product, String mainUrl, ResultCallback resultCallback) {
        if(resultCallback == null || this.loadState == 0L) {
            return 3;
        } else {
            long productId = product.masterId;
            String productDesc = product.description;
            int productPos = product.position;
            // E.g. masterId 42, URL "u", description "d" and position 3 give "42|u|d|3"; only an
            // identical stored key matches.
            String currentKey = productId + "|" + mainUrl + "|" + productDesc + "|" + productPos;
            if(this.requestKey == null || !this.requestKey.equals(currentKey)) {
                return 3;
            } else if(this.pendingData != null) {
                // The data is cleared after delivery, so it reaches only one caller.
                resultCallback.onData(this.pendingData);
                this.pendingData = null;
                return 1;
            } else if(this.loadState == -9223372036854775808L) {
                resultCallback.onData(null);
                return 1;
            } else if(responseHandler == null) {
                return 3;
            } else {
                this.pendingCallback = resultCallback;
                responseHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if(pendingCallback != null) {
                            pendingCallback.onTimeout();
                            pendingCallback = null;
                        }

                    }
                }, 2000L);
                return 2;
            }
        }
    }

    public interface ResultCallback {
        void onTimeout();

        void onData(Object data);
    }
}
