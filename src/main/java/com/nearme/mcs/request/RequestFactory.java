/*
 * Process-wide factory that maps a RequestType to a fresh NetTask. The lazy singleton keeps the
 * Context from its first creation.
 */
package com.nearme.mcs.request;

import android.content.Context;

import com.nearme.mcs.util.McsLogger;

/**
 * 根据请求类型创建对应的请求
 */
public class RequestFactory {

    private static final String TAG = "f";
    /**
     * Volatile together with the second null check makes double-checked locking publish a fully
     * built instance.
     */
    private static volatile RequestFactory instance;

    /**
     * An empty array serves only as a monitor object.
     */
    private static final byte[] lock = new byte[0];
    private Context context;

    private RequestFactory(Context ctx) {
        context = ctx;
    }

    /**
     * Only the first caller's context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static RequestFactory getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestFactory(ctx);
                }
            }
        }
        return instance;
    }

    public NetTask<?> createRequest(RequestType type) {
        NetTask<?> r = null;
        McsLogger.logDebug(TAG, "createRequestEntity");
        // A new task is built on every call. A null type throws NullPointerException here, as any
        // switch on a null enum does.
        switch (type) {
            case FETCH_MSG:
                r = new PullMsgTask();
                break;
            case FETCH_STRATEGY:
                r = new StrategyRequest2();
                break;
            case EVENT_TRACKER:
                r = new ReportStatisticsRequest();
                break;
            case EXP_LOG_TRACKER:
                r = new ExpLogReportTask();
                break;
            case NORMAL:
                r = new BundleTask();
                break;
            case APP_INFO_TRACKER:
                r = new AppInfoReportTask();
                break;
            default:
                r = null;
                break;
        }
        return r;
    }

}
