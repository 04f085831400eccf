/*
 * Adapter that hands a request statistic result to the static RequestStatTask.handleResult,
 * together with the task it was built for.
 */
package com.ixtavio.cmn.biz.requeststatistic.model;

import com.ixtavio.cmn.biz.requeststatistic.model.RequestStatContract.RequestStatCallback;
import com.ixtavio.cmn.biz.requeststatistic.model.RequestStatContract.RequestStatResult;

public final class RequestStatTaskCallback implements RequestStatCallback {

    final RequestStatTask task;

    public RequestStatTaskCallback(final RequestStatTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onResult(RequestStatResult result) {
        // The task is passed in explicitly because handleResult is static.
        RequestStatTask.handleResult(task, result);
    }
}
