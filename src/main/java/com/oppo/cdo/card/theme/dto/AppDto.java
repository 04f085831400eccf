/*
 * Holds one app's listing as six plain fields with getters and setters and no checks, laid out for
 * protostuff by their tags.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class AppDto {

    /**
     * Each tag number fixes the field's place in the encoded form; renumbering or reusing one
     * makes data encoded under the old numbers land in the wrong field or none.
     */
    @Tag(1)
    private String appName;
    @Tag(2)
    private String pkgName;
    @Tag(3)
    private String iconUrl;
    /**
     * A primitive, so an AppDto whose grade was never set reads 0.0.
     */
    @Tag(4)
    private float grade;
    @Tag(5)
    private String sizeDesc;
    @Tag(6)
    private String dlDesc;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getDlDesc() {
        return dlDesc;
    }

    public void setDlDesc(String dlDesc) {
        this.dlDesc = dlDesc;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null', e.g. appName='null'.
        return "AppDto{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", grade=" + grade +
                ", sizeDesc='" + sizeDesc + '\'' +
                ", dlDesc='" + dlDesc + '\'' +
                '}';
    }
}
