/*
 * Lazily creates one process-wide instance and forwards SDK-wide init, exit, debug logging and
 * version queries to an AdLoaderManagerImpl made in the private constructor. Every public method
 * is a direct delegation, so any rule about call order or argument handling lives in that
 * implementation. This class fixes the public surface and ensures that all callers share one
 * delegate.
 */
package com.ixtavio.overseas.ad.api;

import android.content.Context;

import com.ixtavio.cmn.biz.ext.BrandConstants;
import com.ixtavio.overseas.ad.api.params.InitParams;
import com.ixtavio.overseas.ad.interapi.AdLoaderManagerImpl;
import com.ixtavio.overseas.ad.interapi.IAdLoaderManager;

public final class AdLoaderManager implements IAdLoaderManager {
    //品牌
    public final static String BRAND_OF_O = BrandConstants.BRAND_O;
    public final static String BRAND_OF_P = BrandConstants.BRAND_P;
    public final static String BRAND_OF_R = BrandConstants.BRAND_R;

    //地区
    public final static String REGION_OF_IN = "IN";
    public final static String REGION_OF_ID = "ID";
    public final static String REGION_OF_CN = "CN";

    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock.
     */
    private static volatile AdLoaderManager sAdLoaderManager = null;

    private IAdLoaderManager mIAdLoaderManager;

    private AdLoaderManager() {
        mIAdLoaderManager = new AdLoaderManagerImpl();
    }

    /**
     * Double-checked locking: the first, unlocked check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static AdLoaderManager getInstance() {
        if (sAdLoaderManager == null) {
            synchronized (LOCK) {
                if (sAdLoaderManager == null) {
                    sAdLoaderManager = new AdLoaderManager();
                }
            }
        }
        return sAdLoaderManager;
    }

    @Override
    public final void init(Context context, final String appId, final String brand, final String region) {
        mIAdLoaderManager.init(context, appId, brand, region);
    }

    @Override
    public final void init(Context context, final String appId, final String brand, final String region, InitParams initParams) {
        mIAdLoaderManager.init(context, appId, brand, region, initParams);
    }

    @Override
    public final void exit(Context context) {
        mIAdLoaderManager.exit(context);
    }

    @Override
    public final void openDebugLog(Context context) {
        mIAdLoaderManager.openDebugLog(context);
    }

    @Override
    public final String getSdkVerName() {
        return mIAdLoaderManager.getSdkVerName();
    }

    @Override
    public final int getSdkVerCode() {
        return mIAdLoaderManager.getSdkVerCode();
    }
}
