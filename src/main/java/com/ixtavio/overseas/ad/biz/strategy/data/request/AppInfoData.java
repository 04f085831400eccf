/*
 * Groups the media app's identifiers with its package details inside a strategy request; it
 * extends BaseData and carries the IData marker. Every field starts null and each setter replaces
 * its value without checks.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

public class AppInfoData extends BaseData implements IData {

    //媒体包Id
    private String appId;
    //包名等信息
    private PkgInfoData pkgInfoData;
    //系统ID（OpenID)
    private String systemId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public PkgInfoData getPkgInfoData() {
        return pkgInfoData;
    }

    public void setPkgInfoData(PkgInfoData pkgInfoData) {
        this.pkgInfoData = pkgInfoData;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    @Override
    public String toString() {
        // pkgInfoData is appended through its own toString and left unquoted while the two strings
        // are quoted; a null package prints as pkgInfoData=null.
        return "AppInfoData{"
                + "appId='" + appId + '\''
                + ", pkgInfoData=" + pkgInfoData
                + ", systemId='" + systemId + '\''
                + '}';
    }
}
