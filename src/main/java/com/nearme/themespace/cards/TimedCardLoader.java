/*
 * Runs one home page request for a card type and keeps its result until a caller claims it through
 * resolve. load records the start time. The request's success or error then either goes straight
 * to a parked callback's onResult or is stored for the next resolve. resolve hands over stored
 * data or reports failure or spent data as null. Otherwise it parks the callback behind a 2000 ms
 * timeout that cancels the request. CardCacheManager keeps one loader per card type and replaces
 * it when isExpired reports true.
 */
package com.nearme.themespace.cards;

import android.os.Handler;
import android.util.Log;

import com.nearme.host.TaskManager;
import com.nearme.host.Tagged;
import com.nearme.themespace.network.HttpRequestHelper;
import com.nearme.themespace.network.RequestBuilder;

public final class TimedCardLoader implements Tagged {
    /**
     * 0 before load or after cancel, Long.MAX_VALUE after success, Long.MIN_VALUE after failure,
     * otherwise the load start time in milliseconds.
     */
    private long loadState;
    private LoadCallback pendingCallback;
    private Object pendingData;
    private final int cardType;

    public TimedCardLoader(int cardType) {
        this.loadState = 0L;
        this.cardType = cardType;
    }

    @Override
    public final String getTag() {
        return this.toString();
    }

    /**
     * True when nothing is running (not started, finished or failed) or when a load began over
     * 30000 ms ago; e.g. a start 31 s ago gives true.
     */
    public final boolean isExpired() {
        if(this.loadState != 0L && this.loadState != 9223372036854775807L && this.loadState != -9223372036854775808L) {
            return System.currentTimeMillis() - this.loadState > 30000L;
        } else {
            return true;
        }
    }

    public final void cancel() {
        // The loader is its own tag in fetchHomePage, so this cancels its request; the reset to 0
        // makes resolve report nothing pending.
        TaskManager.getInstance().cancelByTag(this);
        this.loadState = 0L;
    }

    public final void load(RequestBuilder.ResultTransformer resultTransformer) {
        this.loadState = System.currentTimeMillis();
        HttpRequestHelper.fetchHomePage(this, this.cardType, new RequestBuilder(null) {
            @Override
            public final void onSuccess(Object response) {
                // Delivered data is cleared at once, so a later resolve sees success with no data
                // and gets null through onData.
                loadState = 9223372036854775807L;
                pendingData = response;
                if(pendingCallback != null) {
                    pendingCallback.onResult(pendingData);
                    Log.d("jdoe", "finish: " + pendingData);
                    pendingData = null;
                    pendingCallback = null;
                }

            }

            @Override
            public final void onError(int errorCode) {
                Log.d("jdoe", "onFailed: " + errorCode);
                loadState = -9223372036854775808L;
                if(pendingCallback != null) {
                    pendingCallback.onResult(null);
                    pendingCallback = null;
                }

            }
        }.setTransformer(resultTransformer));
    }

    // returns 1 when delivered, 2 when waiting for the result, 3 when nothing is pending
    public final byte resolve(Handler responseHandler, LoadCallback resultCallback) {
        if(resultCallback == null || this.loadState == 0L) {
            return 3;
        } else if(this.pendingData != null) {
            resultCallback.onData(this.pendingData);
            this.pendingData = null;
            return 1;
        } else if(this.loadState == -9223372036854775808L) {
            resultCallback.onData(null);
            return 1;
        } else if(this.loadState == 9223372036854775807L && this.pendingData == null) {
            resultCallback.onData(null);
            return 1;
        } else if(responseHandler == null) {
            return 3;
        } else {
            this.pendingCallback = resultCallback;
            final LoadCallback waitingCallback = resultCallback;
            // The callback and state are captured when parking, so the timer acts only if the same
            // callback still waits on the same load; it then cancels the request before reporting
            // the timeout.
            final long waitingLoadState = this.loadState;
            responseHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(pendingCallback != null && pendingCallback == waitingCallback && loadState == waitingLoadState) {
                        cancel();
                        pendingCallback.onTimeout();
                        pendingCallback = null;
                    }

                }
            }, 2000L);
            return 2;
        }
    }

    /**
     * Parked callbacks receive the load result through onResult, while resolve delivers through
     * onData.
     */
    public interface LoadCallback {
        void onTimeout();

        void onData(Object data);

        void onResult(Object data);
    }
}
