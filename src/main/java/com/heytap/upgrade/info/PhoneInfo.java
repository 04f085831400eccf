/*
 * Device and app fields read by the update check. The constructor gives every field a non-null
 * value, mostly empty strings, so by default string concatenation never produces the text null;
 * brand starts as unknown and systemType as 0. The check task fills an empty versionCode from the
 * installed package and an empty extraInfo from the TokenProvider, and toString leaves out both
 * extraInfo fields.
 */
package com.heytap.upgrade.info;

public final class PhoneInfo {
    public String productCode;    // 产品号
    public String versionCode;     // 版本号
    public String platform;
    public String systemType;     // 系统类型
    public String romVersion;    // 系统版本
    public String mobileName;    // 手机名
    public String brand;  // 品牌名称
    public String extraInfo;    // 为空时由 TokenProvider 提供
    public String extraInfo2;
    public String region;

    public PhoneInfo() {
        this.productCode = "";
        this.versionCode = "";
        this.platform = "";
        this.systemType = "0";
        this.romVersion = "";
        this.mobileName = "";
        this.brand = "unknown";
        this.extraInfo = "";
        this.extraInfo2 = "";
        this.region = "";
    }

    @Override
    public String toString() {
        return "PhoneInfo:{product_code:" + this.productCode + ", version_code:" + this.versionCode + ", platform:" + this.platform
                + ", system_type:" + this.systemType + ", rom_version:" + this.romVersion + ", mobile_name:" + this.mobileName
                + ", brand:" + this.brand + ", region:" + this.region + "}";
    }
}
