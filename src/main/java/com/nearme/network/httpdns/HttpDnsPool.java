/*
 * Caches HTTP DNS answers per network at two levels: an in-memory host-to-HostRecord map and a
 * disk cache keyed by the current network tag, plus network-independent default records under
 * fixed keys. saveDnsResult replaces both levels after a successful response. getDnsCache reads
 * memory first, refills it from disk when it is empty, then falls back to the defaults.
 * handleIpFail penalizes a failing address and pushes it to the back of its host's list. Every
 * method that touches the caches holds `lock`. A background handler thread runs refresh requests,
 * and each network change empties memory and schedules one.
 */
package com.nearme.network.httpdns;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.cdo.dns.model.DnsInfo;
import com.heytap.cdo.dns.model.DnsResult;
import com.nearme.cache.CacheManager;
import com.nearme.cache.DiskCache;
import com.nearme.network.NetworkSdk;
import com.nearme.network.dns2.AddressInfo;
import com.nearme.network.dns2.HostCache;
import com.nearme.network.dns2.HostRecord;
import com.nearme.network.monitor2.NetStateMonitor;
import com.nearme.network.util2.NetLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HttpDnsPool implements NetStateMonitor.NetStateListener {
    /**
     * Plain HashMap, so it is read and written only while holding `lock`.
     */
    Map<String, HostRecord> dnsCache = new HashMap();
    /**
     * Opened lazily by getGslbCache and set back to null by clearAllCache, so the next access
     * reopens it.
     */
    DiskCache gslbCache = null;
    final Object lock = new Object();
    CacheManager cacheManager = null;
    private Handler handler = null;
    private HandlerThread handlerThread = null;

    /**
     * Refreshes run on the dedicated HandlerThread rather than on the caller's thread. A message
     * with what 10000 calls tryNormalUpdate with arg1 as its type.
     */
    public HttpDnsPool() {
        this.cacheManager = NetworkSdk.getConfig();
        this.handlerThread = new HandlerThread("HttpDnsThread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override // android.os.Handler
            public final void handleMessage(Message msg) {
                if (msg.what == 10000) {
                    HttpDnsManager.getInstance().tryNormalUpdate(msg.arg1);
                }
            }
        };
        NetStateMonitor.getInstance().addListener(this);
    }

    /**
     * saveDnsResult stores the save time in retryInterval and the record's refreshInterval in
     * updatedAt. The cache is fresh while age since save is below updatedAt minus 3600000. For
     * example, with updatedAt 7200000 and a save 600000 ago, 600000 < 3600000 gives true. A save
     * time that is zero, negative or not yet reached gives false.
     */
    public final boolean isCacheFresh(String ssidTag) {
        synchronized (this.lock) {
            long now = System.currentTimeMillis();
            DiskCache gslbDiskCache = getGslbCache("cache_gslb");
            if (gslbDiskCache == null) {
                return false;
            }
            HostCache cache = (HostCache) gslbDiskCache.get(ssidTag);
            if (cache == null || cache.retryInterval <= 0 || cache.retryInterval >= now) {
                return false;
            }
            if (now - cache.retryInterval < cache.updatedAt - 3600000) {
                return true;
            }
            return false;
        }
    }

    public final void handleIpFail(AddressInfo info) {
        synchronized (this.lock) {
            String tag = NetStateMonitor.getInstance().getNetworkTag();
            if (info == null || TextUtils.isEmpty(info.ip)) {
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                NetLog.d("httpdns", "HttpDnsPool::handleIpFail@ERROR:UNKNOWN NET SSID!!!");
                return;
            }
            // each failure adds 3; once 10 is reached the address is reset and moved to the end
            info.failures += 3;
            HostRecord cacheRecord = this.dnsCache.get(info.host);
            if (cacheRecord != null && cacheRecord.addresses != null && cacheRecord.addresses.size() > 0) {
                // Rebuilds the host's list. While under 10, the failing address keeps its place;
                // at 10 or more it is reset to 0 and appended last. Starting from 0, failures go
                // 3, 6, 9 in place, then 12 moves it to the back with a count of 0.
                List<AddressInfo> newList = new ArrayList<>();
                for (AddressInfo inner : cacheRecord.addresses) {
                    if (info.isSameAddress(inner)) {
                        if (info.failures < 10) {
                            newList.add(info);
                        }
                    } else {
                        newList.add(inner);
                    }
                }
                if (info.failures >= 10) {
                    info.failures = 0;
                    newList.add(info);
                }
                cacheRecord.addresses = newList;
                this.dnsCache.put(info.host, cacheRecord);
                // The disk copy is rewritten only if this network's HostCache already lists the
                // host; otherwise only memory changes.
                DiskCache diskCache = getGslbCache("cache_gslb");
                if (diskCache != null) {
                    HostCache cache = (HostCache) diskCache.get(tag);
                    if (cache != null && cache.hosts.containsKey(info.host)) {
                        cache.hosts.put(info.host, cacheRecord);
                        diskCache.put(tag, cache);
                    }
                }
            }
        }
    }

    /**
     * Valid while age since save is below updatedAt plus createdAt, which hold refreshInterval and
     * cacheTtl. With createdAt 3600000, updatedAt 600000 and age 1000000, 1000000 < 4200000 gives
     * true. Unlike isCacheFresh, it looks up the current network tag itself.
     */
    public final boolean hasValidCache() {
        synchronized (this.lock) {
            String ssidTag = NetStateMonitor.getInstance().getNetworkTag();
            if (TextUtils.isEmpty(ssidTag)) {
                NetLog.d("httpdns", "HttpDnsPool::put@ERROR:UNKNOWN NET SSID!!!");
                return false;
            }
            DiskCache gslbDiskCache = getGslbCache("cache_gslb");
            if (gslbDiskCache == null) {
                return false;
            }
            HostCache cache = (HostCache) gslbDiskCache.get(ssidTag);
            if (cache == null || cache.retryInterval <= 0) {
                return false;
            }
            long now = System.currentTimeMillis();
            if (now - cache.retryInterval < cache.updatedAt + cache.createdAt) {
                return true;
            }
            return false;
        }
    }

    public final void saveDnsResult(DnsResult result) {
        synchronized (this.lock) {
            String ssid = NetStateMonitor.getInstance().getNetworkTag();
            if (TextUtils.isEmpty(ssid)) {
                NetLog.d("httpdns", "HttpDnsPool::saveDnsResult error@UNKNOWN NET SSID!!!");
                return;
            }
            // Only code 0 counts as success; anything else is just logged.
            if (result != null && result.getCode() == 0) {
                long now = System.currentTimeMillis();
                DiskCache gslbDiskCache = getGslbCache("cache_gslb");
                if (gslbDiskCache != null) {
                    // Both the network's entry and the default map are wiped first. A success with
                    // empty lists therefore leaves neither cached. The separate
                    // key_default_gslb_dns_cache entry is not cleared here.
                    gslbDiskCache.put(ssid, null);
                    gslbDiskCache.put("key_default_gslb_cache", null);
                }
                this.dnsCache.clear();
                long savedAt = System.currentTimeMillis();
                if (result.getDnsInfoList() != null && result.getDnsInfoList().size() > 0) {
                    HostCache cache = new HostCache();
                    for (DnsInfo dnsInfo : result.getDnsInfoList()) {
                        HostRecord record = HostRecord.fromResponse(dnsInfo, savedAt);
                        this.dnsCache.put(dnsInfo.getDomain(), record);
                        cache.hosts.put(dnsInfo.getDomain(), record);
                        // These cache-wide timings are overwritten for each record, so the last
                        // DnsInfo in the list decides them. retryInterval is always the save time.
                        cache.createdAt = record.cacheTtl;
                        cache.updatedAt = record.refreshInterval;
                        cache.timeout = record.maxAge;
                        cache.retryInterval = savedAt;
                    }
                    if (gslbDiskCache != null) {
                        gslbDiskCache.put(ssid, cache);
                    }
                    NetLog.d("httpdns", "HttpDnsPool::saveDnsResult ssid:" + ssid + " result: " + cache.toString());
                }
                // The defaults are stored under a fixed key, not per network. The DEFAULT_DOMAIN
                // record is also kept on its own key, which a later success without defaults
                // leaves in place.
                if (result.getDefaultDnsInfoList() != null && result.getDefaultDnsInfoList().size() > 0) {
                    Map<String, HostRecord> defaultDnsRecord = new HashMap<>();
                    for (DnsInfo defaultInfo : result.getDefaultDnsInfoList()) {
                        HostRecord defaultRecord = HostRecord.fromResponse(defaultInfo, savedAt);
                        defaultDnsRecord.put(defaultInfo.getDomain(), defaultRecord);
                    }
                    if (gslbDiskCache != null) {
                        gslbDiskCache.put("key_default_gslb_cache", defaultDnsRecord);
                    }
                    if (gslbDiskCache != null && defaultDnsRecord.get(HttpDnsConstants.DEFAULT_DOMAIN) != null) {
                        gslbDiskCache.put("key_default_gslb_dns_cache", defaultDnsRecord.get(HttpDnsConstants.DEFAULT_DOMAIN));
                    }
                    NetLog.d("httpdns", "HttpDnsPool::saveDnsResult default result: " + HostCache.serialize(defaultDnsRecord));
                }
                return;
            }
            NetLog.d("httpdns", "HttpDnsPool::saveDnsResult error@" + (result == null ? "result null" : Integer.valueOf(result.getCode())) + " ssid:" + ssid);
        }
    }

    /**
     * Lookup order is memory for the current network, then the default map, then the stand-alone
     * DEFAULT_DOMAIN record. Returns null when none matches.
     */
    public final HostRecord getDnsCache(String host) {
        synchronized (this.lock) {
            String ssidTag = NetStateMonitor.getInstance().getNetworkTag();
            if (TextUtils.isEmpty(ssidTag)) {
                NetLog.d("httpdns", "HttpDnsPool::get fail#ERROR:UNKNOWN NET SSID!!!");
                return null;
            }
            long start = System.currentTimeMillis();
            boolean isDefaultConfig = false;
            HostRecord result = null;
            DiskCache cache = getGslbCache("cache_gslb");
            // Memory is refilled only when it is empty, for example after onStateChanged. Records
            // failing isValid are left out.
            if (this.dnsCache.isEmpty()) {
                NetLog.d("httpdns", "HttpDnsPool::load file cache for ssid#" + ssidTag);
                if (cache != null) {
                    HostCache hostCache = (HostCache) cache.get(ssidTag);
                    if (hostCache != null && hostCache.hosts != null && hostCache.hosts.size() > 0) {
                        for (Map.Entry<String, HostRecord> entry : hostCache.hosts.entrySet()) {
                            if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                                String key = entry.getKey();
                                HostRecord value = entry.getValue();
                                if (value != null && value.isValid()) {
                                    this.dnsCache.put(key, value);
                                }
                            }
                        }
                    }
                }
            }
            HostRecord candidate;
            // If memory holds any host at all, a missing host is not looked up among the defaults.
            // The defaults are consulted only when this network has no valid records.
            if (!this.dnsCache.isEmpty()) {
                if (this.dnsCache.containsKey(host)) {
                    candidate = this.dnsCache.get(host);
                    if (candidate != null && candidate.isValid()) {
                        result = candidate;
                    }
                }
            } else if (cache != null) {
                Map<String, HostRecord> defaultContainer = (Map) cache.get("key_default_gslb_cache");
                if (defaultContainer != null && !defaultContainer.isEmpty()) {
                    candidate = defaultContainer.get(host);
                    if (candidate != null && candidate.isValid()) {
                        isDefaultConfig = true;
                        result = candidate;
                    }
                }
            }
            if (result == null && cache != null && HttpDnsConstants.DEFAULT_DOMAIN.equals(host)) {
                // This record is returned without an isValid check.
                result = (HostRecord) cache.get("key_default_gslb_dns_cache");
            }
            if (result != null) {
                NetLog.d("httpdns", "HttpDnsPool::get dnsCache isDefault:  " + isDefaultConfig + " ssid:" + ssidTag + "#" + host + "#" + result + "#" + (System.currentTimeMillis() - start));
            }
            return result;
        }
    }

    /**
     * Synchronized on both the instance and `lock`. It clears the entries, then removes the sized
     * cache from the manager and drops the field, so the next getGslbCache opens a new one.
     */
    public final synchronized void clearAllCache() {
        synchronized (this.lock) {
            long start = System.currentTimeMillis();
            DiskCache gslbDiskCache = getGslbCache("cache_gslb");
            if (gslbDiskCache != null) {
                try {
                    gslbDiskCache.getCache().clear();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            this.dnsCache.clear();
            this.cacheManager.removeSizedCache("cache_gslb");
            this.gslbCache = null;
            NetLog.d("httpdns", "HttpDnsPool::clearAllCache@" + (System.currentTimeMillis() - start));
        }
    }

    /**
     * The name is used only when the cache is first opened. Afterwards the same instance is
     * returned for any name. The size passed is 15 × 1024 × 1024. On failure it returns null,
     * which callers treat as no disk cache. Every caller holds `lock`.
     */
    private DiskCache getGslbCache(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            if (this.gslbCache == null) {
                this.gslbCache = this.cacheManager.getSizedCache(name, 15728640);
            }
            return this.gslbCache;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    @Override // com.nearme.network.monitor2.NetStateMonitor.NetStateListener
    public final void onStateChanged() {
        // Emptying memory makes the next getDnsCache reload from disk under the new network's tag.
        // The manager calls after it run outside the lock.
        synchronized (this.lock) {
            this.dnsCache.clear();
        }
        HttpDnsManager.getInstance().resetQueryTime();
        scheduleRefresh(1);
    }

    // posts a refresh request unless one is already pending
    public final void scheduleRefresh(int type) {
        // A pending message blocks the new one whatever its type, so the first queued type is the
        // one that runs.
        if (!this.handler.hasMessages(10000)) {
            Message msg = this.handler.obtainMessage();
            msg.what = 10000;
            msg.arg1 = type;
            this.handler.sendMessage(msg);
        }
    }
}
