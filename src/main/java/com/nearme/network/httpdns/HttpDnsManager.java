/*
 * Singleton that serves HttpDns lookups from an HttpDnsPool cache and decides when to ask the
 * HttpDns server for fresh results. lookup returns cached addresses and schedules a pool refresh.
 * tryNormalUpdate and tryFailUpdate throttle server queries. queryServer lets only one query run
 * at a time through the querying flag, which onQueryResult clears when HttpDnsQuerier calls back.
 * performGslbCmd applies gateway commands by toggling the forbidden flag, clearing the cache or
 * forcing a query, and NetworkEnv must already hold a Context when the instance is first created.
 */
package com.nearme.network.httpdns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.cdo.dns.model.DnsResult;
import com.heytap.cdo.dns.model.UseHistory;
import com.nearme.common.util.Singleton;
import com.nearme.network.NetworkManager;
import com.nearme.network.gateway.DnsGatewayManager;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.dns2.HostRecord;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.util2.NetLog;
import com.nearme.network.util2.NetworkEnv;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/*
* HttpDns管理类
*/
public final class HttpDnsManager implements HttpDnsQuerier.QueryCallback {

    // 采用单例模式的实现
    public static HttpDnsManager getInstance() {
        return singleton.getInstance(null);
    }

    private static com.nearme.common.util.Singleton<HttpDnsManager, Context> singleton = new com.nearme.common.util.Singleton<HttpDnsManager, Context>() {
        @Override
        protected HttpDnsManager create(Context ctx) {
            return new HttpDnsManager();
        }
    };

    // 私有构造函数
    private HttpDnsManager() {
    }

    /**
     * 上一次查询的发起时间
     */
    private long lastQueryTime = 0;

    /**
     * 上次计算发起查询的时间
     */
    private long lastFailCheckTime = 0;

    /**
     * 当前禁止查Http dns标志
     */
    private boolean forbidden = false;


    Context context;
    HttpDnsPool cacheManager;

    NetworkManager engine;
    /**
     * True from queryServer until onQueryResult; while it is set, every update path returns
     * without querying.
     */
    private boolean querying;

    private SharedPreferences prefs;
    {

        querying = false;
        context = NetworkEnv.getContext();
        cacheManager = new HttpDnsPool();
        // These preferences keep lastFailCheckUpateTime across restarts.
        prefs = context.getSharedPreferences("httpdns_sp", Context.MODE_PRIVATE);
    }

    public void setEngine(NetworkManager engine) {
        this.engine = engine;
    }



    /**
     * Returns null, not an empty list, when the network tag is empty or HttpDns is forbidden,
     * while a cache miss returns an empty list; an empty hostname throws UnknownHostException.
     */
    public List<AddressInfo> lookup(String hostname) throws UnknownHostException {
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("HttpDns::lookup fail#hostname is empty");
        }
        String ssid = NetStateMonitor.getInstance().getNetworkTag();
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        if (forbidden) {
            NetLog.info(LOG_TAG, "HttpDns::lookup fail#forbide");
            return null;
        }
        HostRecord hr = cacheManager.getDnsCache(hostname);
        List<AddressInfo> addressInfos = new ArrayList<AddressInfo>();
        if (hr != null) {
            addressInfos.addAll(hr.addresses);
            NetLog.info(LOG_TAG, "HttpDns::lookup succ#" + hr);
        }
        // A lookup of GslbUrls.gslbHost itself skips scheduling a refresh; every other host
        // triggers scheduleRefresh(0).
        if (!GslbUrls.gslbHost.equals(hostname)) {
            // 判断是否需要更新
            cacheManager.scheduleRefresh(0);
        }
        return addressInfos;
    }

    private static final String LOG_TAG = "httpdns";

    @Override
    public void onQueryResult(DnsResult result) {
        // Every exit clears querying so the next update can proceed, and only results with code 0
        // are saved to the pool.
        if (result == null) {
            NetLog.info(LOG_TAG, "HttpDns::query failed#result null");
            querying = false;
            return;
        }
        if (result.getCode() != 0) {
            NetLog.info(LOG_TAG, "HttpDns::query failed#result code: " + result.getCode());
            querying = false;
            return;
        }
        cacheManager.saveDnsResult(result);
        querying = false;
    }

    /**
     * querying is set before the query starts, so later synchronized callers see it and return;
     * forbidden blocks the query entirely.
     */
    private synchronized void queryServer(int statusCode, List<UseHistory> data) {
        // 当前禁止查询HttpDNS
        if (forbidden) {
            NetLog.info(LOG_TAG, "HttpDns::query notry#forbide query");
            return;
        }
        // 已经有请求在队列里
        if (querying) {
            return;
        }
        querying = true;
        HttpDnsQuerier.query(statusCode, data, this);
    }

    public synchronized void tryNormalUpdate(int type) {
        String ssid = NetStateMonitor.getInstance().getNetworkTag();
        if (TextUtils.isEmpty(ssid)) {
            NetLog.info(LOG_TAG, "HttpDns::tryNormalUpdate notry#ssid empty");
            return;
        }
        // 已经有请求在队列里
        if (querying) {
            return;
        }
        // Only type 0 is throttled. Example: last query at 1,000,000 ms and now 1,500,000 gives a
        // 500,000 gap, which is at most 600,000, so it returns; at 1,700,000 the 700,000 gap
        // passes. A clock earlier than lastQueryTime skips the check, and because lastQueryTime is
        // updated before the freshness test, a fresh cache still restarts the ten-minute window.
        if (type == 0) {
            long current = System.currentTimeMillis();
            if (lastQueryTime > 0 && lastQueryTime < current) {
                if (current - lastQueryTime <= 600000L) {
                    return;
                }
            }
            lastQueryTime = current;
        }
        if (cacheManager.isCacheFresh(ssid)) {
            NetLog.info(LOG_TAG, "HttpDns::tryNormalUpdate notry ssid:" + ssid + "#cache available");
            return;
        }
        NetLog.info(LOG_TAG, "HttpDns::tryNormalUpdate ssid:" + ssid + "#" + type);
        // Host infos from HttpDnsIpStore are sent as history only when the pool holds valid cache;
        // otherwise null is sent.
        queryServer(HttpDnsQuerier.STATUS_NONE, cacheManager.hasValidCache() ? HttpDnsIpStore.getAllHostInfos() : null);
    }

    public synchronized void tryFailUpdate() {
        String ssid = NetStateMonitor.getInstance().getNetworkTag();
        if (TextUtils.isEmpty(ssid)) {
            NetLog.info(LOG_TAG, "HttpDnsPool::put@ERROR:UNKNOWN NET SSID!!!");
            return;
        }
        // 已经有请求在队列里
        if (querying) {
            return;
        }

        long current = System.currentTimeMillis();
        // The persisted timestamp is loaded only while the in-memory value is still unset.
        if (lastFailCheckTime <= 0) {
            lastFailCheckTime = prefs.getLong("lastFailCheckUpateTime", 0);
        }

        //检查间隔最少3小时
        if (lastFailCheckTime > 0) {
            // 10,800,000 ms is three hours; the timestamp is saved before querying, so the next
            // attempt waits the full interval whatever the query's outcome.
            if (current - lastFailCheckTime <= 10800000L) {
                NetLog.info(LOG_TAG, "HttpDns::tryUpdate notry ssid:" + ssid + "#UPDATE INTERVAL INVALID");
                return;
            }
        }
        lastFailCheckTime = current;
        prefs.edit().putLong("lastFailCheckUpateTime", current).apply();

        NetLog.info(LOG_TAG, "HttpDns::tryFailUpdate ssid:" + ssid);
        queryServer(HttpDnsQuerier.STATUS_SUCCESS, cacheManager.hasValidCache() ? HttpDnsIpStore.getAllHostInfos() : null);
    }

    /**
     * 重置更新时间
     */
    public void resetQueryTime() {
        // Lets the next type-0 tryNormalUpdate skip the ten-minute throttle.
        lastQueryTime = 0;
    }

    /**
     * 执行DNS规避命令0-3
     */
    public void performGslbCmd(int cmdCode, boolean isInit, boolean isFirst) {
        boolean validCmd = false;
        for (int i : DnsGatewayManager.validCommands) {
            if (cmdCode == i) {
                validCmd = true;
                break;
            }
        }
        // Codes outside validCommands are ignored and leave the forbidden flag unchanged.
        if (!validCmd)
            return;

        NetLog.warn(LOG_TAG, "HttpDns::performGslbCmd(" + cmdCode + "," + isInit + "," + isFirst + ")");

        switch (cmdCode) {
            case 0:
            {
                forbidden = false;
            }
            break;
            case 1:
            {
                forbidden = false;

                // On init only the flag is replayed; cache clearing and queries happen only for
                // commands received from a response.
                if (isInit)
                    break;

                cacheManager.clearAllCache();

                // For the first command ever received, the cache is cleared but no query is
                // forced.
                if (isFirst)
                    break;

                NetLog.warn(LOG_TAG, "HttpDns::forceUpdate");
                // This forced query bypasses the update throttles, though the querying guard in
                // queryServer still applies.
                queryServer(HttpDnsQuerier.STATUS_FAILED, cacheManager.hasValidCache() ? HttpDnsIpStore.getAllHostInfos() : null);
            }
            break;
            case 2:
            {
                // Command 2 turns HttpDns off: lookup returns null and queryServer refuses until a
                // later command 0, 1 or 3 arrives.
                forbidden = true;
                if (isInit)
                    break;

                cacheManager.clearAllCache();
            }
            break;
            case 3:
            {
                forbidden = false;
                if (isInit)
                    break;

                cacheManager.clearAllCache();
            }
            break;
        }
    }
}
