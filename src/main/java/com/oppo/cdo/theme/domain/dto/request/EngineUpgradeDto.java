/*
 * A request to upgrade a template engine or its config, carrying the package in use, a signature,
 * an engine version and a mode selector.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

/**
 * 获取升级模板引擎或升级配置文件实体
 */
public class EngineUpgradeDto {
    /**
     * 正在使用的包名
     */
    @Tag(1)
    private String enginePackage;

    /*
     * 身份签名 ，主要用来作用安全校验的
     */
    @Tag(2)
    private String sign;

    /**
     * A boxed Integer, so it can be null when no version was sent. Unboxing a null into an int
     * throws NullPointerException.
     */
    @Tag(3)
    private Integer engineVersion;

    /**
     * 主要用来区别是配置升级还是引擎升级
     * 0：版本更新,表示引擎升级
     * 1:配置更新,表示配置升级
     * null:随便,表示配置/引擎都升级
     */
    @Tag(4)
    private Integer forUpdate;

    public String getEnginePackage() {
        return enginePackage;
    }

    public void setEnginePackage(String enginePackage) {
        this.enginePackage = enginePackage;
    }


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(Integer engineVersion) {
        this.engineVersion = engineVersion;
    }

    /**
     * Returns the Integer as is. Callers must handle null, which the field comment gives as the
     * upgrade-both case, before comparing the value with 0 or 1.
     */
    public Integer getForUpdate() {
        return forUpdate;
    }

    public void setForUpdate(Integer forUpdate) {
        this.forUpdate = forUpdate;
    }
}
