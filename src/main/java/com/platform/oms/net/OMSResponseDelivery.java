package com.platform.oms.net;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * This is response delivery
 */
public class OMSResponseDelivery{

    /**
     * Posts delivery runnables to the given handler.
     */
    private final Executor mResponsePoster;

    /**
     * This is response delivery
     * @param handler handler
     */
    public OMSResponseDelivery(final Handler handler) {
        // Every delivery runs on the given handler's looper. The executor class builds it on the
        // main looper.
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }


    /**
     * post ResponseDeliveryRunnable
     * @param request request
     * @param result result
     * @param <T> request type
     */
    public <T> void postResponse(OMSHttpRequest<T> request, T result) {
        mResponsePoster.execute(new ResponseDeliveryRunnable<>(request, result, null));
    }

    /**
     * post ResponseDeliveryRunnable
     * @param request request
     * @param error error
     * @param <T>   request type
     */
    public <T> void postError(OMSHttpRequest<T> request, OMSHttpResponse.OMSHttpError error) {
        mResponsePoster.execute(new ResponseDeliveryRunnable<>(request, null, error));
    }

    private class ResponseDeliveryRunnable<T> implements Runnable {
        /**
         * Request
         */
        private final OMSHttpRequest mRequest;
        /**
         * Response
         */
        private final T mResponse;
        /**
         *  Error
         */
        private final OMSHttpResponse.OMSHttpError mError;

        public ResponseDeliveryRunnable(OMSHttpRequest request, T response, OMSHttpResponse.OMSHttpError error) {
            mRequest = request;
            mResponse = response;
            mError = error;
        }

        /**
         * Checks run in this order: a cancelled request gets nothing; mock data replaces both the
         * error and the real result; then the error; then the response.
         */
        @Override
        public void run() {
            // If this request has canceled, finish it and don't deliver.
            if (mRequest.isCanceled()) {
                return;
            }

            // Mock data is delivered even when the network call failed.
            if (mRequest.getMockData() != null) {
                mRequest.deliverResponse(mRequest.getMockData());
                return;
            }

            if (mError != null) {
                mRequest.deliverError(mError);
                return;
            }
            mRequest.deliverResponse(mResponse);
        }
    }
}
