/*
 * Records the device's network type as an int code from the NET_TYPE constants and the carrier
 * name as text. The int field defaults to 0, which equals NET_TYPE_UNKNOWN, so a status that is
 * never set reads as an unknown network.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

public class DevStatusData extends BaseData implements IData {

    public static final int NET_TYPE_UNKNOWN = 0;// 联网环境未知
    public static final int NET_TYPE_2G = 1;// 2G联网
    public static final int NET_TYPE_3G = 2;// 3G联网
    public static final int NET_TYPE_4G = 3;// 4G联网
    public static final int NET_TYPE_WIFI = 4;// Wifi联网
    public static final int NET_TYPE_NEW_TYPE = 5;// 5G或其他新型网络类型

    //联网环境
    private int netType;

    //终端设备运营商
    private String operator;

    public int getNetType() {
        return netType;
    }

    /**
     * Any int is stored as is; values outside 0 to 5 are neither rejected nor mapped.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public String toString() {
        return "DevStatusData{"
                + "netType=" + netType
                + ", operator='" + operator + '\''
                + '}';
    }
}
