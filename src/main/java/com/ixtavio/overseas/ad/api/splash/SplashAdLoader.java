/*
 * Public entry point for splash ads. Static methods pass SDK setup and window configuration
 * straight to SplashAdLoaderImpl, and each instance wraps one SplashAdLoaderImpl created from a
 * Builder. A host builds the loader from a context, a position id and SplashParams, then calls the
 * instance methods. Every instance method forwards to the wrapped implementation with its
 * arguments and result unchanged. This class checks no order between the static setup calls and
 * the instance calls, and it keeps no state beyond the delegate.
 */
package com.ixtavio.overseas.ad.api.splash;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.acs.log.CommonUtils;
import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.cmn.biz.ext.BrandConstants;
import com.ixtavio.overseas.ad.api.splash.params.ISplashAd;
import com.ixtavio.overseas.ad.api.splash.params.ISplashDataListener;
import com.ixtavio.overseas.ad.api.splash.params.ISplashEntityFiler;
import com.ixtavio.overseas.ad.api.splash.params.ISplashExitListener;
import com.ixtavio.overseas.ad.api.splash.params.SplashAdEntity;
import com.ixtavio.overseas.ad.api.splash.params.SplashParams;
import com.ixtavio.overseas.ad.splash.SplashAdLoader2;
import com.ixtavio.overseas.ad.splash.SplashAdLoaderImpl;

/**
 * @Desc 开屏广告加载器
 */

public class SplashAdLoader implements SplashAdLoader2 {
    private static final String TAG = "SplashAdLoader";
    /**
     * Brand values taken from BrandConstants when the class initialises, exposed here alongside
     * the region codes below.
     */
    public static final String BRAND_OF_O = BrandConstants.BRAND_O;
    public static final String BRAND_OF_P = BrandConstants.BRAND_P;
    public static final String BRAND_OF_R = BrandConstants.BRAND_R;
    /**
     * Region codes kept as plain strings; initSigleModule forwards whatever region it receives
     * without comparing it to these.
     */
    public static final String REGION_OF_CN = "CN";
    public static final String REGION_OF_IN = "IN";
    public static final String REGION_OF_ID = "ID";

    /**
     * Set once in the constructor and never reassigned here, so every call on this loader reaches
     * the same SplashAdLoaderImpl.
     */
    private SplashAdLoader2 mISplashAdLoader;

    /**
     * Collects the constructor inputs. build() refuses to create a loader unless the context, the
     * position id and the params are all present.
     */
    public static class Builder {
        private Context mContext;
        private String mPosId;
        private SplashParams mSplashParams;

        public Builder(Context context, String posId) {
            // Keeps the application context rather than the one passed in, so the loader does not
            // hold on to an Activity. A null context throws NullPointerException here, before
            // build() is reached.
            this.mContext = context.getApplicationContext();
            this.mPosId = posId;
        }

        public Builder withSplashParams(SplashParams params) {
            // A null argument is ignored and any params set earlier stay in place; if params were
            // never set, build() throws.
            if(params != null) {
                this.mSplashParams = params;
            }
            return this;
        }

        public SplashAdLoader build() {
            // Validation runs before the log line below, because that line calls
            // mSplashParams.toString() and needs a non-null value. A position id that
            // CommonUtils.isEmpty reports as empty is rejected the same way as null.
            if(this.mContext == null || CommonUtils.isEmpty(mPosId) || mSplashParams == null) {
                throw new NullPointerException("mContext or mPosId or mSplashParams is null!");
            }
            Logger.debug(TAG, "SplashAdLoader posId=" + this.mPosId + ",mSplashParams=" + mSplashParams.toString());
            return new SplashAdLoader(this);
        }
    }

    /**
     * 初始化开屏SDK
     */
    public static void init(String proccessName) {
        SplashAdLoaderImpl.initLog(proccessName);
    }

    /**
     * 初始化开屏SDK
     */
    public static void initSigleModule(Context context, String initKey, String brand, String region) {
        // Every argument except region is logged as the text null when absent; string
        // concatenation renders a null region the same way.
        Logger.debug(TAG,"initSingleModule " + "context=" + (context == null ? "null" : context) + ",appId=" + (initKey == null ? "null" : initKey) + ",brand=" + (brand == null ? "null" : brand)
                + ",region=" + region);
        SplashAdLoaderImpl.init(context, initKey, brand, region);
    }

    /**
     * 应用广告SDK开启日志
     */
    public static void openDebugLog(Context context) {
        SplashAdLoaderImpl.enableDebugLog(context);
    }

    /**
     * 设置开屏窗口全屏
     */
    public static void setWindowFeatureAllScreen(Activity activity) {
        SplashAdLoaderImpl.setFullScreen(activity);
    }

    /**
     * 设置开屏窗口无标题
     */
    public static void setWindowFeatureNoTitle(Activity activity) {
        SplashAdLoaderImpl.setNoTitle(activity);
    }

    /**
     * 设置开屏窗口格式
     */
    public static void setWindowFeatureFormat(Activity activity) {
        SplashAdLoaderImpl.setWindowFormat(activity);
    }

    public SplashAdLoader(Builder builder) {
        // Passes the builder's context, position id and params unchanged to SplashAdLoaderImpl,
        // which then serves every instance call.
        mISplashAdLoader = new SplashAdLoaderImpl(builder.mContext,builder.mPosId,builder.mSplashParams);
    }

    /**
     * 开屏页面初始化
     */
    @Override
    public void initSplash() {
        // Forwards to the delegate, as every instance method below does; results and listener
        // callbacks come from SplashAdLoaderImpl unchanged.
        mISplashAdLoader.initSplash();
    }

    /**
     * 退出开屏页面展示
     */
    @Override
    public void exitSplash(ISplashExitListener listener) {
        mISplashAdLoader.exitSplash(listener);
    }

    @Override
    public ISplashAd obtainSplashAd() {
        return mISplashAdLoader.obtainSplashAd();
    }

    /**
     * 获取广告数据
     */
    @Override
    public SplashAdEntity obtainAdData() {
        return mISplashAdLoader.obtainAdData();
    }

    /**
     * 获取广告数据
     */
    @Override
    public SplashAdEntity obtainAdData(ISplashEntityFiler filter) {
        return mISplashAdLoader.obtainAdData(filter);
    }

    /**
     * 实时请求获取广告数据
     */
    @Override
    public SplashAdEntity obtainAdDataRealtime() {
        return mISplashAdLoader.obtainAdDataRealtime();
    }

    /**
     * 实时请求获取广告数据
     */
    @Override
    public SplashAdEntity obtainAdDataRealtime(ISplashEntityFiler filter) {
        return mISplashAdLoader.obtainAdDataRealtime(filter);
    }

    /**
     * 实时请求获取广告数据
     *
     * @param listener 数据返回监听
     */
    @Override
    public void obtainAdDataRealtime(ISplashDataListener listener) {
        mISplashAdLoader.obtainAdDataRealtime(listener);
    }

    /**
     * 实时请求获取广告数据
     *
     * @param listener 数据返回监听
     * @param filter   广告数据过滤器
     */
    @Override
    public void obtainAdDataRealtime(ISplashDataListener listener, ISplashEntityFiler filter) {
        mISplashAdLoader.obtainAdDataRealtime(listener, filter);
    }

    /**
     * 获取运营数据
     */
    @Override
    public SplashAdEntity obtainOperationData() {
        return mISplashAdLoader.obtainOperationData();
    }

    /**
     * 在线获取广告素材
     *
     * @param timeout  超时时间,单位ms
     */
    @Override
    public SplashAdEntity obtainAdDataOnline(long timeout) {
        // The millisecond timeout is passed through unchanged. The blocking, listener and filter
        // variants differ only in which delegate overload they call.
        return mISplashAdLoader.obtainAdDataOnline(timeout);
    }

    /**
     * 在线获取广告素材
     *
     * @param timeout  超时时间,单位ms
     * @param listener 数据返回监听
     */
    @Override
    public void obtainAdDataOnline(long timeout, ISplashDataListener listener) {
        mISplashAdLoader.obtainAdDataOnline(timeout, listener);
    }

    /**
     * 在线获取广告素材
     *
     * @param timeout 超时时间,单位ms
     * @param filter  广告数据过滤器，自定义筛选策略方案
     */
    @Override
    public SplashAdEntity obtainAdDataOnline(long timeout, ISplashEntityFiler filter) {
        return mISplashAdLoader.obtainAdDataOnline(timeout, filter);
    }

    /**
     * 在线获取广告素材
     *
     * @param timeout  超时时间,单位ms
     * @param listener 数据返回监听
     * @param filter   广告数据过滤器，自定义筛选策略方案
     */
    @Override
    public void obtainAdDataOnline(long timeout, ISplashDataListener listener, ISplashEntityFiler filter) {
        mISplashAdLoader.obtainAdDataOnline(timeout, listener, filter);
    }
}
