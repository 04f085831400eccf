/*
 * Single entry point for network requests: a process-wide instance tied to the application context
 * hands out task codes and routes each request or cancel to an INetExecutor2. A caller may install
 * its own executor before the first request; otherwise the first execute installs an HttpExecutor.
 * Errors from the executor are logged and turned into a null response rather than an exception.
 */
package com.ixtavio.acs.core.engine;

import android.content.Context;

import com.ixtavio.acs.core.http.HttpExecutor;
import com.ixtavio.acs.log.LogUtil2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;

import java.util.concurrent.atomic.AtomicLong;

public final class NetEngine2 {
    private static final byte[] lock = new byte[0];
    private static volatile NetEngine2 instance = null;
    private Context context;
    private INetExecutor2
            netExecutor;
    private AtomicLong requestCounter;

    private NetEngine2(Context context) {
        this.context = context;
        requestCounter = new AtomicLong(0);
    }

    /**
     * The null check runs even when the instance already exists; only the first caller's context
     * is used, and it is stored as its application context.
     */
    public static NetEngine2 getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null.");
        }

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetEngine2(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Codes start at 1 and rise by one per call, shared across threads; e.g. the third call
     * returns 3.
     */
    public final long nextTaskCode() {
        return requestCounter.incrementAndGet();
    }

    /**
     * First assignment wins: once an executor is set, by a caller or by the default path in
     * execute, later calls are ignored; passing null while none is set changes nothing.
     */
    public final synchronized void setNetExecutor(INetExecutor2 netExecutor) {
        LogUtil2
                .debug("NetEngine", "setINetExecutor=" + (netExecutor != null ? netExecutor : "null"));
        if (this.netExecutor == null) {
            this.netExecutor = netExecutor;
        }
    }

    public final NetResponse2 execute(final long taskCode, final NetReqParams2 netReqParams) {
        LogUtil2.debug("NetEngine", "execute:taskCode=" + taskCode + ",netReqParams="
                + (netReqParams != null ? netReqParams.toString() : "null"));
        NetResponse2 response2;

        try {
            if (netExecutor == null) {
                initDefaultNetExecutor();
            }

            response2 = netExecutor.execute(taskCode, netReqParams);
        } catch (Exception e) {
            LogUtil2.debug("NetEngine", "", e);
            response2 = null;
        }

        return response2;
    }

    /**
     * Does nothing when no executor has been installed yet.
     */
    public final void cancel(long taskCode) {
        LogUtil2.debug("NetEngine", "shutDown:taskCode=" + taskCode);

        try {
            if (netExecutor != null) {
                netExecutor.cancel(taskCode);
            }
        } catch (Exception e) {
            LogUtil2.debug("NetEngine", "", e);
        }
    }

    private synchronized void initDefaultNetExecutor() {
        LogUtil2.debug("NetEngine", "initNetExecutorWithDefault,use default INetExecutor.");
        if (netExecutor == null) {
            netExecutor = new HttpExecutor(context);
        }
    }
}
