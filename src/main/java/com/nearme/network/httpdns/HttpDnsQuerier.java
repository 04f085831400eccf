/*
 * Runs at most one HTTP DNS query at a time. query starts a transaction only when none is in
 * flight. The transaction builds a GET request carrying app id, version, request source, network
 * type, network detail and usage history, and submits it as a high-priority task to TaskManager's
 * executor. The task sends it through HttpDnsManager's engine. The listener passes the DnsResult,
 * or null on error, to the callback and then clears the in-flight flag.
 */
package com.nearme.network.httpdns;

import com.heytap.cdo.dns.model.DnsRequest;
import com.heytap.cdo.dns.model.DnsResult;
import com.heytap.cdo.dns.model.UseHistory;
import com.nearme.host.Task;
import com.nearme.host.TaskListener;
import com.nearme.host.TaskManager;
import com.nearme.network.NetworkManager;
import com.nearme.network.cache.CacheControl;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.request.DefaultTypedRequest;
import com.nearme.network.request.SerializedBody;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.util.List;

final class HttpDnsQuerier {
    public static int STATUS_SUCCESS = 1;
    public static int STATUS_FAILED = 2;
    public static int STATUS_NONE = 0;

    interface QueryCallback {
        void onQueryResult(DnsResult dnsResult);
    }

    /**
     * Synchronized on the class, so the flag check and the flag set in startQuery happen together.
     * A call made while a query is running is dropped and its callback is never invoked.
     */
    public static synchronized void query(int reqSrc, List<UseHistory> list, QueryCallback callback) {
        if (!HttpDnsTransaction.querying) {
            HttpDnsTransaction.startQuery(reqSrc, list, callback);
        }
    }

    private static final class HttpDnsTransaction extends HttpDnsRequestTask {
        private static final String TAG = HttpDnsConstants.REQUEST_TAG;
        /**
         * Volatile because the listener clears it from whatever thread delivers the result.
         */
        private static volatile boolean querying;

        TaskListener<DnsResult> taskListener = new TaskListener<DnsResult>() {
            @Override // com.nearme.host.TaskListener
            public final void onResult(int token, int id, int code, DnsResult data) {
                // The callback runs before the flag is cleared, so a query started from inside the
                // callback is ignored.
                if (HttpDnsTransaction.this.resultCallback != null) {
                    HttpDnsTransaction.this.resultCallback.onQueryResult(data);
                }
                HttpDnsTransaction.querying = false;
            }

            @Override // com.nearme.host.TaskListener
            public final void onError(int token, int id, int code, Object data) {
                if (HttpDnsTransaction.this.resultCallback != null) {
                    HttpDnsTransaction.this.resultCallback.onQueryResult(null);
                }
                HttpDnsTransaction.querying = false;
            }
        };
        QueryCallback resultCallback;
        HttpDnsRequest dnsRequest;

        @Override // com.nearme.network.httpdns.HttpDnsRequestTask, com.nearme.host.Task
        protected final Object execute() {
            return doQuery();
        }

        public static void startQuery(int reqSrc, List<UseHistory> historyList, QueryCallback callback) {
            NetLog.v("httpdns", "HttpDnsQuerier::query");
            // Set before the task is submitted, so a query call arriving during submission is
            // already refused.
            querying = true;
            if (historyList != null) {
                for (UseHistory history : historyList) {
                    NetLog.v("httpdns", "HttpDnsQuerier::query history: " + history);
                }
            }
            HttpDnsTransaction transaction = new HttpDnsTransaction(reqSrc, historyList, callback);
            TaskManager.getInstance().submit(transaction, TaskManager.getExecutorProvider().getExecutor());
        }

        @Override // com.nearme.host.Task
        public final NetworkManager nextSequence() {
            return HttpDnsManager.getInstance().engine;
        }

        private HttpDnsTransaction(int reqSrc, List<UseHistory> historyList, QueryCallback callback) {
            super(Task.Priority.HIGH);
            this.resultCallback = callback;
            setListener(this.taskListener);
            int netType = NetStateMonitor.getInstance().getNetworkType();
            String netDetail = NetStateMonitor.getInstance().getNetworkExtraInfo();
            this.dnsRequest = new HttpDnsRequest(TAG, NetworkEnv.getProductName(), NetworkEnv.getVersion(), reqSrc, netType, netDetail, historyList);
        }

        /**
         * A null result counts as failure, as does any Exception from the engine. Success goes to
         * notifyResult with the result and failure to notifyError. The method's own return value
         * is null either way.
         */
        private DnsResult doQuery() {
            DnsResult result;
            boolean succ;
            try {
                result = HttpDnsManager.getInstance().engine.execute(this.dnsRequest);
                if (result != null) {
                    succ = true;
                } else {
                    succ = false;
                }
            } catch (Exception e) {
                NetLog.v("httpdns", "HttpDnsTransaction, Fail, exception: " + e);
                e.printStackTrace();
                result = null;
                succ = false;
            }
            if (succ) {
                notifyResult(result, 0);
            } else {
                notifyError(0, "");
            }
            return null;
        }

        private static final class HttpDnsRequest extends DefaultTypedRequest<DnsResult> {
            public HttpDnsRequest(String tag, String productName, String appVersion, int reqSrc, int netType, String netDetail, List<UseHistory> historyList) {
                super(tag);
                // NO_CACHE sends every query to the server rather than answering from a stored
                // response. The DnsRequest is attached as a serialized body even though the method
                // is GET.
                setCacheControl(CacheControl.NO_CACHE);
                useGetMethod();
                DnsRequest request = new DnsRequest();
                request.setAppId(productName);
                request.setAppVersion(appVersion);
                request.setReqSrc(reqSrc);
                request.setNetType(netType);
                request.setNetDetail(netDetail);
                request.setHistoryList(historyList);
                setBody(new SerializedBody(request));
                setClazz(DnsResult.class);
            }
        }
    }
}
