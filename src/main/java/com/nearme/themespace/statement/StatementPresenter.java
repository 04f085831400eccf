/*
 * Requests a statement URL for one type through StatementUrlRequest and hands the result or the
 * failure to a single PresenterCallback. It is tagged so that its owner can cancel its requests,
 * and the result callbacks arrive through MainThreadListener.
 */
package com.nearme.themespace.statement;

import com.nearme.host.MainThreadListener;
import com.nearme.host.Tagged;
import com.nearme.network.util2.NetLog;

public final class StatementPresenter extends MainThreadListener implements Tagged {

    private String tag;
    private PresenterCallback callback;

    @Override
    public void handleResult(final int taskId, Object result) {

        // The request's result is cast to a String URL, and null is passed on unchanged.
        String url = (String) result;
        NetLog.debug("StatementPresenter", "onTransactionSuccessUI url=" + url);

        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    /**
     * Replaces the previous callback, so only the latest caller hears about any pending result.
     */
    public void load(PresenterCallback callback, int statementType) {
        this.callback = callback;
        StatementUrlRequest request = new StatementUrlRequest(statementType);
        request.setListener(this);
        request.setTag(getTag());
        request.submit();
    }

    @Override
    public void handleError(final int taskId, final Object result) {
        NetLog.debug("StatementPresenter", "onTransactionFailedUI code=" + taskId);
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public String getTag() {
        if (tag == null) {
            // The default toString, computed once, serves as a stable per-instance tag.
            tag = this.toString();
        }

        return tag;
    }

    public interface PresenterCallback {
        void onSuccess(String url);
        void onError();
    }
}
