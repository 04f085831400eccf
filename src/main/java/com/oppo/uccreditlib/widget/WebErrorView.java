package com.oppo.uccreditlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading and error view over a web page: an {@link ErrorLoadingView} that also remembers
 * whether the current load has ended, and shows the server's error text.
 */
public class WebErrorView extends ErrorLoadingView {

    private boolean mFinishTag;

    public WebErrorView(Context context) {
        super(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startLoading() {
        mFinishTag = false;
        super.startLoading();
    }

    @Override
    public void endLoading(boolean isLoadSuccess) {
        mFinishTag = true;
        super.endLoading(isLoadSuccess);
    }

    /**
     * True once the current load has ended, with success or with an error.
     */
    public boolean getFinishTag() {
        return mFinishTag;
    }

    public void setErrorContent(String content) {
        endLoading(false);
        setMessage(content);
    }
}
