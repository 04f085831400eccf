/*
 * Saves a ConfigItem and looks one up by user id.
 */
package com.nearme;

public interface ConfigStore {
    void setItem(ConfigItem item);

    ConfigItem getItem(String userId);

}
