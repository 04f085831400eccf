/*
 * Public facade for loading mix ads. The static init passes app id, brand, region and the dev flag
 * to MixAdLoaderImpl. The Builder validates its inputs and creates one MixAdLoaderImpl bound to a
 * context, posId and MixParams. Each reqMixAd overload then forwards to that instance, and only
 * the three-argument listener overload adds a check of its own. openDebug changes process-wide
 * logging settings rather than the state of any one loader.
 */
package com.ixtavio.overseas.ad.biz.mix.api;

import android.content.Context;

import com.oppo.acs.st.STManager;
import android.text.TextUtils;
import com.ixtavio.cmn.base.log.LogConfig;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.mix.MixAdLoaderImpl;
import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixParams;

/**
 * 拉取广告的接口类
 */
public class MixAdLoader implements IMixAdLoader {

    private static final String TAG = "overseas_ad";

    private IMixAdLoader iMixAdLoader;

    public static void init(Context context,String appID,String brand,String region, boolean isDev) {
        MixAdLoaderImpl.init(context,appID,brand,region,isDev);
    }

    public static class Builder {
        private Context context;
        private String posId;
        private MixParams mixParams;

        /**
         * Stores the context exactly as given; null checks are left to build().
         */
        public Builder(Context context,String posId) {
            this.context = context;
            this.posId = posId;
        }

        /**
         * 设置请求AdLoader需要的参数
         * @param mixParams 参数
         * @return
         */
        public Builder setMixParams(MixParams mixParams) {
            this.mixParams=mixParams;
            return this;
        }
        public MixAdLoader build() throws NullPointerException{
            // TextUtils.isEmpty rejects both a null and an empty posId. A missing mixParams also
            // fails here, so no loader is ever built with a null field.
            if(context==null||TextUtils.isEmpty(posId)||mixParams==null){
                throw new NullPointerException("MixAdLoader:context or posId or mixParams is null!");
            }else{
                return new MixAdLoader(this);
            }
        }
    }

    public MixAdLoader(Builder builder) {
        iMixAdLoader =new MixAdLoaderImpl(builder.context,builder.posId,builder.mixParams);
    }

    /**
     * 开启调试模式
     */
    public static void openDebug(Context context){
        // Both calls act on shared state: the STManager singleton and the global Logger
        // configuration, which gets debug on and the tag overseas_ad.
        STManager.getInstance().enableDebugLog();
        Logger.init(new LogConfig.Builder().setDebug(true).setTag(TAG).build());
    }

   

    @Override
    public void reqMixAd(MixAdRequest requestParams, IMixAdLoaderListener mixAdLoaderListener) {
        iMixAdLoader.reqMixAd(requestParams, mixAdLoaderListener);
    }

    @Override
    public MixAdResponse reqMixAd(String mixPosId,MixAdRequest request) {
        // Synchronous overload: it returns whatever the implementation returns, with no checks
        // added here.
        return iMixAdLoader.reqMixAd(mixPosId,request);
    }

    @Override
    public void reqMixAd(String mixPosId, MixAdRequest request, IMixAdLoaderListener iMixAdLoaderListener) {
        // A null listener makes this overload return before delegating, so no request is started
        // through it. The other overloads pass a null listener straight on.
        if (iMixAdLoaderListener==null){
            return;
        }
        iMixAdLoader.reqMixAd(mixPosId, request, iMixAdLoaderListener);
    }

    @Override
    public void reqMixAd(String mixPosId, MixAdRequest request, long timeOutMills, IMixAdLoaderListener iMixAdLoaderListener) {
        iMixAdLoader.reqMixAd(mixPosId, request, timeOutMills, iMixAdLoaderListener);
    }

    @Override
    public void reqMixAd(String mixPosId, MixAdRequest request, String chainId, long timeOutMills, IMixAdLoaderListener iMixAdLoaderListener) {
        iMixAdLoader.reqMixAd(mixPosId, request, chainId, timeOutMills, iMixAdLoaderListener);
    }
}
