/*
 * Publishes the outcome of each request as a Result on one LiveData and ties network transactions
 * to the lifetime of this ViewModel. Subclasses start requests with this object as the transaction
 * tag. They post a Result that carries a success flag, a net state, a payload and, where set, a
 * master id. Clearing the model cancels whatever is still running under that tag.
 */
package com.nearme.themespace.wallpaper.request;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nearme.common.util.HashUtil;
import com.nearme.transaction.TransactionManager;
import com.nearme.transaction.TransactionTag;

/**
 * 带响应码封装的ViewModel
 */
public class ResponseWrapViewModel<T> extends ViewModel implements TransactionTag {

    /**
     * A plain mutable holder; fields that are never set keep the Java defaults of false, 0 and
     * null.
     */
    public static final class Result<T> {
        private boolean success;
        private int netState;
        private T data;
        private String masterId;

        public final boolean isSuccess() {
            return success;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        public final int getNetState() {
            return netState;
        }

        public final void setNetState(int netState) {
            this.netState = netState;
        }

        public final T getData() {
            return data;
        }

        public final void setData(T data) {
            this.data = data;
        }

        public final String getMasterId() {
            return masterId;
        }

        public final void setMasterId(String masterId) {
            this.masterId = masterId;
        }
    }

    protected MutableLiveData<Result<T>> liveData = new MutableLiveData<Result<T>>();

    public final MutableLiveData<Result<T>> getLiveData() {
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels by this object's tag, so only requests submitted with this ViewModel as their
        // tag are stopped.
        TransactionManager.getInstance().cancel(this);
    }

    @Override
    public String getTag() {
        // The tag is the MD5 hex of toString(); it must stay the same for one instance so that
        // cancel() in onCleared matches the requests started earlier.
        return HashUtil.md5Hex(toString());
    }
}
