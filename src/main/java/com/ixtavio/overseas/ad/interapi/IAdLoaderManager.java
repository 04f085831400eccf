package com.ixtavio.overseas.ad.interapi;

import android.content.Context;

import com.ixtavio.overseas.ad.api.params.InitParams;

/**
 * SDK lifecycle entry: init with or without InitParams, exit, debug logging and version queries.
 */
public interface IAdLoaderManager {

    /**
     * 初始化
     *
     * @param context
     * @param appId
     * @param brand
     */
    public void init(Context context, String appId, String brand, String region);

    /**
     * 初始化
     * @param context
     * @param appId
     * @param brand
     * @param region
     * @param initParams
     */
    public void init(Context context, String appId, String brand, String region, InitParams initParams);

    /**
     * 开启debug日志
     */
    public void openDebugLog(Context context);

    /**
     * 退出sdk
     * @param context
     */
    public void exit(Context context);

    /**
     * get sdk version code
     */
    public int getSdkVerCode();

    /**
     * get sdk version name
     */
    public String getSdkVerName();
}
