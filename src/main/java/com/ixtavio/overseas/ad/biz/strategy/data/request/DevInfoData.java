/*
 * Aggregates a device description: four nested objects for identifiers, OS, screen and status,
 * plus three free-text strings for model, maker and brand. StrategyRequestData holds it as
 * devInfoData. Setters store the nested objects by reference, so later changes to a DevIdData that
 * is already set are also seen through this object.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.request;

import com.ixtavio.overseas.ad.biz.strategy.data.BaseData;
import com.ixtavio.overseas.ad.biz.strategy.data.IData;

public class DevInfoData extends BaseData implements IData {

    //终端设备ID数据
    private DevIdData devIdData;
    //设备OS Data
    private DevOsData devOsData;
    //设备的Screen Data
    private DevScreenData devScreenData;
    //设备的状态信息
    private DevStatusData devStatusData;
    //设备型号
    private String model;
    //制造商名称
    private String maker;
    //品牌
    private String brand;

    public DevIdData getDevIdData() {
        return devIdData;
    }

    /**
     * Stores the reference given; null is accepted and clears the child.
     */
    public void setDevIdData(DevIdData devIdData) {
        this.devIdData = devIdData;
    }

    public DevOsData getDevOsData() {
        return devOsData;
    }

    public void setDevOsData(DevOsData devOsData) {
        this.devOsData = devOsData;
    }

    public DevScreenData getDevScreenData() {
        return devScreenData;
    }

    public void setDevScreenData(DevScreenData devScreenData) {
        this.devScreenData = devScreenData;
    }

    public DevStatusData getDevStatusData() {
        return devStatusData;
    }

    public void setDevStatusData(DevStatusData devStatusData) {
        this.devStatusData = devStatusData;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        // Nested objects are appended via their own toString, so the identifier, OS and status
        // children expand to their full contents; a null child prints as null.
        return "DevInfoData{"
                + "devIdData=" + devIdData
                + ", devOsData=" + devOsData
                + ", devScreenData=" + devScreenData
                + ", devStatusData=" + devStatusData
                + ", model='" + model + '\''
                + ", maker='" + maker + '\''
                + ", brand='" + brand + '\''
                + '}';
    }
}
