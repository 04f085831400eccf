/*
 * Plain holder of a package name with its version code and name. The accessors store and return
 * values without checks. Nothing here fills in the 0 and empty values for a missing package, so an
 * unset verName stays null.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

/**
 * An installed package: its name and version; a package that is not installed has version 0 and "".
 */
public class PkgInfoData extends BaseData implements IData {
    //包名
    private String pkgName;
    //版本号
    private int verCode;
    //版本名
    private String verName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        // pkgName and verName print quoted and verCode bare, e.g. PkgInfoData{pkgName='a.b',
        // verCode=3, verName='1.2'}.
        return "PkgInfoData{"
                + "pkgName='" + pkgName + '\''
                + ", verCode=" + verCode
                + ", verName='" + verName + '\''
                + '}';
    }
}
