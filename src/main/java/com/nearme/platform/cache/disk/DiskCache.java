/*
 * Stores cache entries as files through a DiskStore opened in a directory. configure copies the
 * directory and size limit from the config, init creates the directory and opens the store, and
 * the put, get, contains, clear and size methods then delegate to that store. These store calls
 * catch Throwable, so a store that was never opened makes reads return null or false and size
 * return 0, and makes writes do nothing.
 */
package com.nearme.platform.cache.disk;

import com.nearme.platform.cache.log.Logger;
import com.nearme.platform.cache.CacheConfig;
import com.nearme.platform.cache.base.BaseCache;
import com.nearme.platform.cache.base.Converter;
import com.nearme.platform.cache.value.CacheValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class DiskCache extends BaseCache {
    public final static String TAG = "com.nearme.platform.a.a.b";

    DiskStore diskCache;
    private File cacheDir;

    /**
     * Stays 0 unless a config gives a positive size.
     */
    private long maxSize;

    public DiskCache(Converter converter) {
        super(converter);
    }

    @Override
    public void configure(CacheConfig config) {
        super.configure(config);
        // Only positive sizes and non-null directories replace the current values, so a later
        // config without them keeps the earlier settings.
        if (config.getMaxSize() > 0) {
            maxSize = config.getMaxSize();
        }
        if (config.getCacheDir() != null) {
            cacheDir = config.getCacheDir();
        }
    }

    @Override
    public void init() {
        Logger.debug("init cache model");
        // Without a directory the store is never opened and diskCache stays null.
        if (cacheDir == null) {
            Logger.debug("没有配置缓存路径");
            return;
        }

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                Logger.error("Unable to create cache dir " + cacheDir.getAbsolutePath());
                return;
            }
        }
        try {
            // Opening failures are only printed, leaving diskCache null as above.
            diskCache = DiskStore.open(cacheDir, maxSize);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void putEntry(String key, CacheValue value) {
        DiskStore.Editor editor = null;
        try {
            // The entry's absolute expiry time, not its ttl, is passed to the store.
            editor = diskCache.edit(key, value.getExpiryTime());
        } catch (Throwable e1) {
            Logger.error("Failed to create editor " + key, e1);
        }
        if (editor != null) {
            OutputStream out = null;
            try {
                out = editor.newOutputStream();
                out.write(value.getData());
                // The stream is closed before commit; on an IOException it is closed again with
                // errors ignored and the edit is aborted instead of committed.
                out.close();
                editor.commit();
            } catch (IOException e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable e3) {
                        e3.printStackTrace();
                    }
                }
                try {
                    editor.abort();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    protected CacheValue getEntry(String key) {
        DiskStore.Snapshot snapshot = null;
        CacheInputStream is = null;
        try {
            // Try and read the cache entry from the cache
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                // If there is no entry in the cache, we return null
                return null;
            }
            // If we have an entry, we create a CacheValue from the cached data
            is = new CacheInputStream(snapshot.getInputStream());
            // The stored length is cast to int and one array of that size is filled.
            int len = (int) snapshot.getLength();
            byte[] data = new byte[len];

            int cnt = 0;
            // read may return fewer bytes than asked, so it loops: for a 10-byte entry, reads of 6
            // and then 4 end with cnt equal to 10.
            while (cnt < len) {
                int read = is.read(data, cnt, len - cnt);
                // 数据读取完毕
                if (read == -1) {
                    break;
                }
                cnt += read;
            }
            // A stream that ends early leaves cnt short; the exception goes to the catch below,
            // which logs it and removes the unreadable entry.
            if (cnt != len) {
                throw new IOException("Expected " + len + " bytes, read " + cnt + " bytes");
            }
            // Build the entry
            CacheValue entry = new CacheValue();
            entry.setTtl(snapshot.getTtl());
            entry.setData(data);

            return entry;
        } catch (Throwable e) {
            Logger.error("Could not read cache data for " + key, e);
            // Remove the entry that could not be read
            remove(key);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean containsEntry(String key) {
        try {
            return diskCache.contains(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure, including an unopened store, reports the key as absent.
        return false;
    }

    private synchronized void remove(String key) {
        try {
            diskCache.remove(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        try {
            diskCache.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final long size() {
        try {
            return diskCache.size();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returned when the store cannot answer.
        return 0;
    }

    @Override
    public void trimToSize(long size) {
        try {
            diskCache.trimToSize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
