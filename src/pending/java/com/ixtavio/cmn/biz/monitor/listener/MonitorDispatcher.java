package com.ixtavio.cmn.biz.monitor.listener;

import android.content.Context;

public abstract interface MonitorDispatcher {

    /**
     * 上报接口
     * 
     * @param context
     * @param request
     * @param listener
     */
    public abstract void dispatch(Context context,
            MonitorRequest request, MonitorListener listener);

    /**
     * 上报结果回调接口
     */
    public abstract interface MonitorListener {
        /**
         * 上报成功
         */
        void onSuccess();

        /**
         * 上报失败
         * 
         * @param err
         */
        void onFailure(final MonitorError err);
    }
}
