/*
 * Holds a module system ID and version, which StatisticsUtil.getMap adds to an event map under the
 * moduleSystemId and moduleVersion keys whenever an instance is passed. Both start null, and
 * getMap asserts they are non-null, so set both before reporting.
 */
package com.heytap.msp.sdk.common.statics;

/**
 * 统计信息类
 */
public class StatisticsInfo {

    private String moduleSystemId;
    private String moduleVersion;

    public StatisticsInfo(){
    }

    public String getModuleSystemId() {
        return moduleSystemId;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleSystemId(String moduleSystemId) {
        this.moduleSystemId = moduleSystemId;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    @Override
    public String toString() {
        return "StatisticsInfo{" +
                "moduleSystemId='" + moduleSystemId + '\'' +
                ", moduleVersion='" + moduleVersion + '\'' +
                '}';
    }
}
