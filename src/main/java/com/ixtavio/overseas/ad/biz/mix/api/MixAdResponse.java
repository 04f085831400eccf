/*
 * Result of a mix ad request. The constructor sets a ret code, a message and the MixAdData
 * payload. Chain id, slot id and reqThirdParamNum start unset and are filled later through
 * setters. ret equals ERR_CODE_SUCC (0) on success, or one of the 1101–1106 codes below.
 */
package com.ixtavio.overseas.ad.biz.mix.api;

import com.ixtavio.overseas.ad.biz.mix.interapi.entity.MixAdData;

/**
 * 混合广告请求返回值类型
 */
public class MixAdResponse {

    public static final int ERR_CODE_SUCC = 0;
    public static final int ERR_CODE_UNKONW = 1101;//未知错误
    public static final int ERR_CODE_TIMEOUT = 1102;//请求超时
    public static final int ERR_CODE_PARAM = 1103;//参数错误
    public static final int ERR_CODE_INVALID = 1104;//无效广告
    public static final int ERR_CODE_REPEAT = 1105;//重复安装
    public static final int ERR_CODE_OVERDUE = 1106;//资源有效期失效


    /**
     * These messages pair by name with codes 1101 to 1105.
     */
    public static final String ERR_MSG_UNKONW = "unknow error";
    public static final String ERR_MSG_TIMEOUT = "request data Timeout";
    public static final String ERR_MSG_PARAM = "param error";
    public static final String ERR_MSG_INVALID = "no valid ad";
    public static final String ERR_MSG_REPEAT = "ad apk has installed!";

    private int ret;

    private String msg;

    private MixAdData mixAdData;

    private String chainId;

    private String mixPosId;

    private long reqThirdParamNum;

    public long getReqThirdParamNum() {
        return reqThirdParamNum;
    }

    public void setReqThirdParamNum(long reqThirdParamNum) {
        this.reqThirdParamNum = reqThirdParamNum;
    }

    /**
     * chainId and mixPosId stay null until their setters run, and reqThirdParamNum stays 0.
     */
    public MixAdResponse(int ret, String msg, MixAdData data){
        this.ret = ret;
        this.msg = msg;
        this.mixAdData = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public MixAdData getMixAdData() {
        return mixAdData;
    }

    public String getChainId() {
        return chainId;
    }

    public void setChainId(String chainId) {
        this.chainId = chainId;
    }

    public String getMixPosId() {
        return mixPosId;
    }

    public void setMixPosId(String mixPosId) {
        this.mixPosId = mixPosId;
    }

    @Override
    public String toString() {
        // Renders ret, msg, chainId, mixPosId and mixAdData but leaves out reqThirdParamNum. A
        // null String field appears as the text null.
        final StringBuilder sb = new StringBuilder("MixAdResponse{");
        sb.append("ret=").append(ret);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", chainId='").append(chainId).append('\'');
        sb.append(", mixPosId='").append(mixPosId).append('\'');
        // The explicit check prints "null" for a missing payload instead of calling toString on
        // null.
        sb.append(", mixAdData=").append(mixAdData ==null?"null": mixAdData.toString());
        sb.append('}');
        return sb.toString();
    }
}
