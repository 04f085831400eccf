/*
 * Holds the version code and name through unchecked accessors. verCode reads 0 and verName reads
 * null until they are set.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

/**
 * The strategy SDK's own version.
 */
public class SdkInfoData extends BaseData implements IData {
    //SDK版本号
    private int verCode;
    //SDK版本名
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
        // Only verName is quoted, so a code of 5 with no name prints SdkInfoData{verCode=5,
        // verName='null'}.
        return "SdkInfoData{"
                + "verCode=" + verCode
                + ", verName='" + verName + '\''
                + '}';
    }
}
