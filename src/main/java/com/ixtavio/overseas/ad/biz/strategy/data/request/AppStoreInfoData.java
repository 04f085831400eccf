/*
 * Plain holder of the app store's version code and name, set and read through unchecked accessors.
 * verCode is 0 and verName is null until set.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

/**
 * The version of the app store the strategy recommends channels by.
 */
public class AppStoreInfoData extends BaseData implements IData {
    //版本号
    private int verCode;
    //版本名
    private String verName;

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
        // verName is quoted in single quotes, so an unset name prints as 'null'.
        return "AppStoreInfoData{"
                + "verCode=" + verCode
                + ", verName='" + verName + '\''
                + '}';
    }
}
