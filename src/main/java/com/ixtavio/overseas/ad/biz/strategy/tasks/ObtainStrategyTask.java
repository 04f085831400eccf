/*
 * Keeps the ad strategy response and a package whitelist in one process-wide instance, caching
 * each in memory and falling back to app-private files. Strategy reads check memory first. When
 * memory is empty, an IO-pool task decodes "ad_strategy.ini" with StrategyResponse.ADAPTER and
 * stores the result in memory. doUpdate replaces only the memory copy and
 * saveStrategyResponseDataToFile writes only the raw bytes, so callers do both to keep them in
 * step. The whitelist is loaded lazily from "whitelist.json" for the last region. Three read-write
 * locks separately guard the memory strategy, the strategy file, and the whitelist.
 */
package com.ixtavio.overseas.ad.biz.strategy.tasks;

import android.content.Context;

import com.ixtavio.acs.util.AdUtils;
import com.ixtavio.cmn.base.io.file.FileTool;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.base.thread.ThreadPoolTool;
import com.ixtavio.overseas.ad.biz.strategy.data.response.StrategyResponseData;
import com.ixtavio.overseas.ad.biz.strategy.listener.StrategyCallback;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyResponse;
import com.ixtavio.overseas.ad.biz.strategy.utils.Utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObtainStrategyTask implements IObtainStrategyTask{
    private static final String TAG = "ObtainStrategyTask";

    /**
     * Null until a file load or doUpdate sets it; read and written only through the private
     * accessors under STRATEGY_RW_LOCK.
     */
    private StrategyResponseData mStrategyResponseData;
    /**
     * Null means not loaded, or the last load found nothing, so getWhitelistPkg reads the file
     * again while it stays null.
     */
    private Set<String> mWhitelistPkg;
    /**
     * Application context. It stays null if the first getInstance call received null, and then the
     * obtain and whitelist-load paths skip every file read.
     */
    private Context mContext;

    /**
     * volatile so the unsynchronized check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile ObtainStrategyTask sObtainStrategyTask;

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static final byte[] LOCK = new byte[0];
    private static final ReentrantReadWriteLock STRATEGY_RW_LOCK = new ReentrantReadWriteLock();
    /**
     * Lets several strategy-file decodes run together while excluding a concurrent write or delete
     * of ad_strategy.ini.
     */
    private static final ReentrantReadWriteLock FILE_RW_LOCK = new ReentrantReadWriteLock();
    /**
     * Taken only in write mode, around loading the whitelist field and writing whitelist.json.
     */
    private static final ReentrantReadWriteLock WHITELIST_PKG_RW_LOCK = new ReentrantReadWriteLock();

    private ObtainStrategyTask(Context context) {
        if(context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static ObtainStrategyTask getInstance(Context context){
        if(sObtainStrategyTask == null){
            synchronized (LOCK){
                if(sObtainStrategyTask == null){
                    sObtainStrategyTask = new ObtainStrategyTask(context);
                }
            }
        }
        return sObtainStrategyTask;
    }

    /**
     * 异步执行从文件中读取耗时
     */
    @Override
    public StrategyResponseData doObtain() {
        // The file load is only scheduled and not awaited, so the value returned is whatever
        // memory holds at return time, normally still null on a cold start; later calls see the
        // loaded value.
        if (mContext != null && getStrategyResponseData() == null) {
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "getStrategyResponseData = null,need read from file.");
                    // With no file, memory stays null and the next call schedules another read.
                    if (Utils.isStrategyFileExists(mContext)) {
                        Logger.debug(TAG, "local file exists,read it.");
                        StrategyResponseData responseData = getStrategyResponseDataFromFile();
                        setStrategyResponseData(responseData);
                    }
                }
            });
        }
        return getStrategyResponseData();
    }

    /**
     * 需要从文件中读取时异步执行，结果通过回调返回
     */
    @Override
    public void doObtain(final StrategyCallback.StrategyRspCallback callback) {
        Logger.debug(TAG, "doObtain StrategyRspCallback " + callback);
        if (callback != null) {
            // A memory hit calls back synchronously on the caller's thread; a miss calls back
            // later from the IO thread.
            if (mContext != null && getStrategyResponseData() == null) {
                final long startTime = System.currentTimeMillis();
                ThreadPoolTool.executeIOTask(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "getStrategyResponseData executeIOTask cost time=" + (System.currentTimeMillis() - startTime));
                        Logger.debug(TAG, "getStrategyResponseData = null,need read from file.");
                        StrategyResponseData responseData = null;

                        if (Utils.isStrategyFileExists(mContext)) {
                            Logger.debug(TAG, "local file exists,read it.");
                            responseData = getStrategyResponseDataFromFile();
                            setStrategyResponseData(responseData);
                        }
                        // Receives null when the file is absent or decoding fails.
                        callback.strategyRspCallback(responseData);
                    }
                });
            } else {
                Logger.debug(TAG, "getStrategyResponseData from memory.");
                callback.strategyRspCallback(getStrategyResponseData());
            }
        }
    }

    @Override
    public void doUpdate(StrategyResponseData responseData) {
        Logger.debug(TAG, "doUpdate strategyResponseData=" + (responseData != null ? responseData.toString() : "null"));
        // Null clears memory, so the next doObtain goes back to the file.
        setStrategyResponseData(responseData);
    }

    @Override
    public void saveStrategyResponseDataToFile(byte[] data) {
        try {
            Logger.debug(TAG, "saveStrategyResponseDataToFile");
            FILE_RW_LOCK.writeLock().lock();

            // Null or empty data clears the stored strategy. The file is deleted so later loads
            // find nothing, but the memory copy is left as it is.
            if (data != null && data.length > 0) {
                long startTime = System.currentTimeMillis();
                FileTool.writeBytesToFile(mContext, data, "ad_strategy.ini");

                Logger.debug(TAG, "saveStrategyResponseDataToFile cost time " + (System.currentTimeMillis() - startTime));
            } else {
                Logger.debug(TAG, "saveStrategyResponseDataToFile data is null, delete local file!");
                mContext.deleteFile("ad_strategy.ini");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        } finally {
            FILE_RW_LOCK.writeLock().unlock();
        }
    }

    // 从内存中获取
    private  StrategyResponseData getStrategyResponseData(){
        Logger.debug(TAG,"getStrategyResponseData from memory!");
        StrategyResponseData strategyResponseData = null;
        try{
            // 确保拿到当前最新的数据
            STRATEGY_RW_LOCK.readLock().lock();
            strategyResponseData = mStrategyResponseData;
        }finally {
            STRATEGY_RW_LOCK.readLock().unlock();
        }
        return strategyResponseData;
    }

    private void setStrategyResponseData(StrategyResponseData strategyResponseData){
        Logger.debug(TAG,"setStrategyResponseData...");
        try{
            STRATEGY_RW_LOCK.writeLock().lock();
            mStrategyResponseData = strategyResponseData;
        }finally {
            STRATEGY_RW_LOCK.writeLock().unlock();
        }
    }

    // 从文件中获取
    private StrategyResponseData getStrategyResponseDataFromFile(){
        StrategyResponseData strategyResponseData = null;
        FileInputStream inputStream = null;
        try {
            // Read lock held for the whole open-read-decode sequence so a concurrent save cannot
            // swap the file mid-read.
            FILE_RW_LOCK.readLock().lock();

            long startTime = System.currentTimeMillis();
            inputStream = mContext.openFileInput("ad_strategy.ini");

            if (inputStream != null) {
                byte[] data = AdUtils.readStreamToBytes(inputStream);
                long last = System.currentTimeMillis();
                Logger.debug(TAG, "getStrategyResponseDataFromFile inputStream2Bytes cost time>>" + (last - startTime));
                // A missing file or malformed bytes throws, is logged by the catch below, and the
                // method returns null.
                StrategyResponse strategyResponse = StrategyResponse.ADAPTER.decode(data);
                strategyResponseData = new StrategyResponseData(strategyResponse);

                Logger.debug(TAG, "getStrategyResponseDataFromFile StrategyResponse.ADAPTER.decode cost time>>" + (System.currentTimeMillis() - last));
                inputStream.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            FILE_RW_LOCK.readLock().unlock();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error(TAG, "", e);
                }
            }
        }
        Logger.debug(TAG, "getStrategyResponseData from file, strategyResponseData=" + (strategyResponseData != null ? strategyResponseData.toString() : "null"));
        return strategyResponseData;
    }

    private Set<String> getWhitelistPkgFromFile() {
        // Returning null here leaves the field null in getWhitelistPkg, so the next call checks
        // again.
        if (!Utils.isFileExists(mContext, "whitelist.json")) {
            Logger.debug(TAG, "WHITELIST_PKG_FILE file is not exists.");
            return null;
        }

        Set<String> pkgs = null;
        FileInputStream inputStream = null;
        try {
            inputStream = mContext.openFileInput("whitelist.json");

            if (inputStream != null) {
                byte[] data = AdUtils.readStreamToBytes(inputStream);
                if (data != null && data.length > 0) {
                    // Uses the platform default charset, which is UTF-8 on Android.
                    String resultStr = new String(data);
                    JSONObject resultJsonObject = new JSONObject(resultStr);
                    // The file is a JSON object keyed by region, and only the array under the last
                    // region is read. For example, {"R":["a","b"]} with region R yields {a, b}. A
                    // missing key throws JSONException, which is caught and gives null.
                    JSONArray jsonArray = resultJsonObject.getJSONArray(Utils.getLastRegion(mContext));
                    // An empty array yields null rather than an empty set.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        pkgs = new HashSet<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            pkgs.add(jsonArray.getString(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.error(TAG, "", e);
                }
            }
        }
        Logger.debug(TAG, "getWhitelistPkgFromFile=" + (pkgs != null ? pkgs.toString() : "null"));
        return pkgs;
    }

    @Override
    public Set<String> getWhitelistPkg() {
        // A cached set is returned without taking the lock.
        if(mWhitelistPkg != null) {
            return mWhitelistPkg;
        }

        if(mContext != null) {
            try {
                // Loading under the write lock keeps it from overlapping setWhitelistPkg and
                // saveWhitelistPkgDataToFile.
                WHITELIST_PKG_RW_LOCK.writeLock().lock();
                mWhitelistPkg = getWhitelistPkgFromFile();
            } finally {
                WHITELIST_PKG_RW_LOCK.writeLock().unlock();
            }
            return mWhitelistPkg;
        }
        return null;
    }

    @Override
    public void setWhitelistPkg(Set<String> whitelistPkg) {
        // Null or empty sets are ignored, so the cached whitelist cannot be cleared through this
        // method.
        if(whitelistPkg == null || whitelistPkg.size() <= 0) {
            return;
        }

        try {
            WHITELIST_PKG_RW_LOCK.writeLock().lock();
            mWhitelistPkg = whitelistPkg;
        } finally {
            WHITELIST_PKG_RW_LOCK.writeLock().unlock();
        }
    }

    @Override
    public void saveWhitelistPkgDataToFile(byte[] pkgDataResult) {
        // Null or empty bytes are skipped and any existing whitelist.json is left unchanged,
        // unlike the strategy save, which deletes. The cached field is not refreshed here, so an
        // already loaded set stays until setWhitelistPkg replaces it.
        if (pkgDataResult != null && pkgDataResult.length > 0) {
            try {
                WHITELIST_PKG_RW_LOCK.writeLock().lock();

                FileTool.writeBytesToFile(mContext, pkgDataResult, "whitelist.json");
            } finally {
                WHITELIST_PKG_RW_LOCK.writeLock().unlock();
            }
        }
    }
}
