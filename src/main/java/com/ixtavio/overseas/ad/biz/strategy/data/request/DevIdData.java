/*
 * Carries nine device and advertising identifiers as independent strings, nested in a request
 * through DevInfoData. Every field starts null and each setter overwrites its value without
 * trimming, hashing or checking, so the caller decides which identifiers to fill and in what form.
 * No field depends on another, so the order of setter calls does not matter.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

public class DevIdData extends BaseData implements IData {

    //设备识别IMEI
    private String imei;
    //AndroidID，未经过Md5加密的明文
    private String anId;
    //设备MAC地址
    private String mac;
    //OAID
    private String ouId;
    //DUID
    private String duId;
    //User Agent
    private String ua;
    //GAID
    private String gaId;
    //联运ID
    private String unionId;
    //买家统一标识
    private String guId;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAnId() {
        return anId;
    }

    /**
     * The value is kept exactly as given; no MD5 or other hashing is applied here, which matches
     * the plaintext note on the field.
     */
    public void setAnId(String anId) {
        this.anId = anId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOuId() {
        return ouId;
    }

    public void setOuId(String ouId) {
        this.ouId = ouId;
    }

    public String getDuId() {
        return duId;
    }

    public void setDuId(String duId) {
        this.duId = duId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getGaId() {
        return gaId;
    }

    public void setGaId(String gaId) {
        this.gaId = gaId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    @Override
    public String toString() {
        // Prints every identifier exactly as stored, including the plaintext Android ID and MAC,
        // so the returned string carries all nine values.
        return "DevIdData{"
                + "imei='" + imei + '\''
                + ", anId='" + anId + '\''
                + ", mac='" + mac + '\''
                + ", ouId='" + ouId + '\''
                + ", duId='" + duId + '\''
                + ", ua='" + ua + '\''
                + ", gaId='" + gaId + '\''
                + ", unionId='" + unionId + '\''
                + ", guId='" + guId + '\''
                + '}';
    }
}
