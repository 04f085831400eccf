/*
 * Parameters for one mix ad request, built through Builder. Location, slot sizes, an extra string
 * map and the chain id are fixed at construction, while reqThirdParamNum and hasThirdAd stay
 * mutable through setters. The constructor creates a random UUID chain id when the builder has
 * none.
 */
package com.ixtavio.overseas.ad.biz.mix.api;

import android.text.TextUtils;

import com.ixtavio.cmn.base.log.Logger;
import com.ixtavio.overseas.ad.biz.mix.MixConstants;

import java.util.Map;
import java.util.UUID;

/**
 * 请求混合广告数据时的参数
 */
public class MixAdRequest {

    /**
     * 获取第三方广告时拉取的参数;三方的
     */
    private long reqThirdParamNum;
    public long getReqThirdParamNum() {
        return reqThirdParamNum;
    }
    public void setReqThirdParamNum(long reqThirdParamNum) {
        this.reqThirdParamNum = reqThirdParamNum;
    }

    /**
     * 是否有三方广告
     */
    private boolean hasThirdAd;

    public boolean isHasThirdAd() {
        return hasThirdAd;
    }

    public void setHasThirdAd(boolean hasThirdAd) {
        this.hasThirdAd = hasThirdAd;
    }

    /**
     * 纬度
     */
    public final double lat;
    /**
     * 经度
     */
    public final double lon;

    /**
     * 广告位尺寸
     */
    public final String[] posSize;

    /**
     * 数据扩展map
     */
    public final Map<String,String> dataMap;

    /**
     * 链路ID
     */
    public final String chainId;

    public MixAdRequest(Builder builder) {
        lat= builder.lat;
        lon= builder.lon;
        // posSize and dataMap are stored by reference, so later changes the caller makes to that
        // array or map show through this request.
        posSize=builder.posSize;
        dataMap=builder.dataMap;
        // Covers both null and "". Example: new Builder().build() gets a fresh UUID string. If
        // UUID generation throws, the exception is logged and chainId stays the empty string.
        if(TextUtils.isEmpty(builder.chainId)){
            String traceId="";
            try{
                traceId= UUID.randomUUID().toString();
            }catch(Exception e){
                Logger.log(TAG, e.getLocalizedMessage());
            }

            chainId = traceId;
        }else {
            chainId= builder.chainId;
        }
    }

    private static final String TAG = "MixAdRequest";


    public static class Builder{
        /**
         * Both coordinates default to MixConstants.DEFAULT_LAT_OR_LON_VALUE (500) unless
         * setLocation is called.
         */
        private double lat=MixConstants.DEFAULT_LAT_OR_LON_VALUE;
        private double lon=MixConstants.DEFAULT_LAT_OR_LON_VALUE;
        private String chainId;
        private String[] posSize;
        private Map<String,String> dataMap;

        public Builder setLocation(double lat,double lon){
            this.lat = lat;
            this.lon = lon;
            return this;
        }

        public Builder setPosSize(String[] posSize){
            this.posSize = posSize;
            return this;
        }

        public Builder setDataMap(Map<String,String> dataMap){
            this.dataMap = dataMap;
            return this;
        }

        /**
         * Passing null or "" here has the same effect as never calling it: the constructor then
         * generates an id.
         */
        public Builder setChainId(String chainId){
            this.chainId = chainId;
            return this;
        }

        public MixAdRequest build(){
           return new MixAdRequest(this);
        }
    }


}
