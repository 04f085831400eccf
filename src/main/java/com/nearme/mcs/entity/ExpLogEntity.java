package com.nearme.mcs.entity;

/**
 * A counted exception record of the push client (expLog table): type is the kind of exception,
 * sdkInfo its description (expDes), pkgInfo the app and time it last happened in (expBody).
 */
public class ExpLogEntity {
    private int id;
    private int type;
    private int count;
    private String sdkInfo;
    private String pkgInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSdkInfo() {
        return sdkInfo;
    }

    public void setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public String getPkgInfo() {
        return pkgInfo;
    }

    public void setPkgInfo(String pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

    @Override
    public String toString() {
        return "ExpLogEntity{id=" + id + ", type=" + type + ", count=" + count + ", sdkInfo=" + sdkInfo + ", pkgInfo="
                + pkgInfo + "}";
    }
}
