/*
 * Holds three version strings for the device's operating system inside DevInfoData; each is stored
 * and returned unchanged, with no parsing or comparison of version numbers.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

public class DevOsData extends BaseData implements IData {
    //OS版本
    private String osVer;
    //ROM版本号
    private String romVer;
    //设备的安卓版本
    private String anVer;

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getRomVer() {
        return romVer;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public String getAnVer() {
        return anVer;
    }

    public void setAnVer(String anVer) {
        this.anVer = anVer;
    }

    @Override
    public String toString() {
        // All three values are quoted, so a missing version shows as osVer='null'.
        return "DevOsData{"
                + "osVer='" + osVer + '\''
                + ", romVer='" + romVer + '\''
                + ", anVer='" + anVer + '\''
                + '}';
    }
}
