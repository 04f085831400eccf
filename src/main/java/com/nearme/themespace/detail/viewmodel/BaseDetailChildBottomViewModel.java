/*
 * Base for view models that fetch the bottom-section data of a detail page. A subclass's
 * requestBottomData starts the request and passes the outcome to notifyData, which posts it to
 * liveData for observers.
 */
package com.nearme.themespace.detail.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nearme.themespace.detail.data.RequestDetailParamsWrapper;
import com.nearme.themespace.util.LogUtil2;
import com.nearme.transaction.TransactionTag;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 子tab相关的ViewModel
 *
 */
public abstract class BaseDetailChildBottomViewModel<T> extends ViewModel implements TransactionTag {

    protected final MutableLiveData<T> liveData = new MutableLiveData<>();
    /**
     * Subclasses set this while a bottom request is in flight so that overlapping calls are
     * dropped.
     */
    protected final AtomicBoolean requesting = new AtomicBoolean(false);

    @NonNull
    public final MutableLiveData<T> getLiveData() {
        return liveData;
    }

    /**
     * Nulls are logged and dropped, so observers never receive null from here; postValue lets
     * callbacks call this from any thread.
     */
    protected final void notifyData(T t) {
        if (t == null) {
            LogUtil2.w("BaseDetailChildBottomViewModel","notifyData fail for t is null");
            return;
        }
        liveData.postValue(t);
    }

    @Override
    public String getTag() {
        return "BaseDetailChildBottomViewModel";
    }

    public abstract void requestBottomData(@NonNull RequestDetailParamsWrapper info);
}
