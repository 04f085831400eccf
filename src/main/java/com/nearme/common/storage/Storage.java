/*
 * Storage keeps an in-memory IStorage and a database IStorage in step. Each write updates memory
 * at once on the caller's thread and posts the same operation for the database to one background
 * handler thread that all instances share. Reads are answered only from memory. The constructor
 * starts that thread if needed, then loads the valid database rows into memory on the calling
 * thread.
 */
package com.nearme.common.storage;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存储泛型类，内部用内存和数据库做数据的存储和查询，数据库操作在后台线程中执行
 * 
 */
public class Storage<K, V> implements IStorage<K, V> {

    private String TAG = "Storage";
    /** 存取内存 */
    private IStorage<K, V> mMemoryStorage;
    /** 存取数据库 */
    private IStorage<K, V> mDbStorage;
    /** HandlerThread */
    private static Handler mHandler = null;

    private boolean debug = false;

    /**
     * 构造Storage
     * 
     * @param mdbStorage mdbStorage
     */
    public Storage(IStorage<K, V> mdbStorage) {
        mMemoryStorage = new MemoryStorage<K, V>();
        this.mDbStorage = mdbStorage;
        // 初始化HandlerThread
        initHandler();
        // Runs the database query synchronously on the constructing thread, after mDbStorage is
        // set, so memory is filled before the object is used.
        synchrodata();
    }

    /**
     * 初始化handler
     */
    public synchronized void initHandler() {
        // mHandler is static, so the lock on the class makes instances on different threads create
        // only one handler; the instance lock alone would not.
        synchronized (Storage.class) {
            if (mHandler == null) {
                // 后台线程优先级
                HandlerThread handlerThread = new HandlerThread("thread_storage",
                        10);
                handlerThread.start();
                // Posted runnables run one at a time in post order on this looper, so the database
                // sees operations in the order they were called.
                mHandler = new Handler(handlerThread.getLooper());
            }
        }
    }

    /**
     * 插入一条数据
     * 
     * @param k k值
     * @param v 值
     */
    public void insert(final K k, final V v) {
        // 插入数据库
        mHandler.post(new Runnable() {
            public void run() {
                // Runs later than the memory insert below, so a query made in between already sees
                // the value.
                mDbStorage.insert(k, v);
            }
        });
        // 放入内存缓存
        mMemoryStorage.insert(k, v);
    }

    /**
     * 删除一条数据
     * 
     * @param id k
     * @return V
     */
    public V delete(final K id) {
        // 删除数据库
        mHandler.post(new Runnable() {

            public void run() {
                mDbStorage.delete(id);
            }

        });
        // 删除内存缓存
        return mMemoryStorage.delete(id);
    }

    /**
     * 查询一条数据
     */
    public V query(K id) {
        // Never reads the database; results depend on synchrodata and the writes made since.
        return mMemoryStorage.query(id);
    }

    /**
     * 更新一条数据
     */
    public void update(final K id, final V v) {
        mHandler.post(new Runnable() {

            public void run() {
                mDbStorage.update(id, v);
            }

        });
        mMemoryStorage.update(id, v);
    }

    /**
     * 插入多条数据
     */
    public void insert(final Map<K, V> map) {
        mHandler.post(new Runnable() {

            public void run() {
                mDbStorage.insert(map);
            }

        });
        mMemoryStorage.insert(map);
    }

    /**
     *  删除多条数据
     */
    public Map<K, V> delete(final K... ids) {
        mHandler.post(new Runnable() {

            public void run() {
                mDbStorage.delete(ids);
            }

        });
        return mMemoryStorage.delete(ids);
    }

    /**
     * 查询多条数据
     */
    public Map<K, V> query(K... ids) {
        return mMemoryStorage.query(ids);
    }

    /**
     * 更新多条数据
     */
    public void update(final Map<K, V> map) {
        mHandler.post(new Runnable() {

            public void run() {
                mDbStorage.update(map);
            }

        });
        mMemoryStorage.update(map);
    }

    /**
     * 查询所有数据
     */
    public Map<K, V> query() {
        return mMemoryStorage.query();
    }

    /**
     * 数据库所有数据导入内存中 数据完整检查
     */
    public Map<K, V> synchrodata() {
        Map<K, V> filterDaoMap = new HashMap<K, V>();
        // The database query may return null; removeInvalid and the check below both allow for it.
        Map<K, V> daoMap = mDbStorage.query();
        daoMap = removeInvalid(daoMap);
        if (daoMap != null && !daoMap.isEmpty()) {
            filterDaoMap.putAll(daoMap);
        }
        mMemoryStorage.insert(filterDaoMap);
        return filterDaoMap;
    }

    /**
     * 移除非法的
     * 
     * @param daoMap
     * @return map
     */
    private Map<K, V> removeInvalid(Map<K, V> daoMap) {
        if (daoMap != null && !daoMap.isEmpty()) {
            Iterator<K> iterator = daoMap.keySet().iterator();
            while (iterator.hasNext()) {
                K dbKey = iterator.next();
                V dbValue = daoMap.get(dbKey);
                // Drops entries with a null key, a null value, or a value that is the same object
                // as its key.
                if (dbKey == null || dbValue == null || dbValue == dbKey) {
                    // Removes through the iterator to avoid a ConcurrentModificationException;
                    // this changes the map returned by the database query itself.
                    iterator.remove();
                }
            }
        }
        return daoMap;
    }

    /**
     * Writes made through this object bypass the database queue.
     */
    public IStorage<K, V> getMemoryStorage() {
        return mMemoryStorage;
    }

    public IStorage<K, V> getDbStorage() {
        return mDbStorage;
    }
}
