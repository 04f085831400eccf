package com.heytap.upgrade.marker;

/**
 * 标记用的接口
 */
public interface UpgradeTag {
}
