/*
 * Holds request options in a Bundle shared with subclasses, with chained setters and getters that
 * default when a key is absent. The setters return BaseRequestParams, so calling a subclass setter
 * after one of them needs a cast.
 */
package com.nearme.themespace.resourcemanager.livewallpaper.params;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseRequestParams {

    /**
     * Protected so subclasses read and write the same per-instance Bundle.
     */
    protected final Bundle bundle = new Bundle();

    /**
     * 设置是否需要检查OS版本
     */
    public final BaseRequestParams setNeedCheckOsVersion(boolean need) {
        bundle.putBoolean("key_need_check_os_version", need);
        return this;
    }

    public final boolean needCheckOsVersion() {
        return bundle.getBoolean("key_need_check_os_version", false);
    }

    /**
     * 设置统计参数
     */
    public final BaseRequestParams setStatMap(HashMap<String, String> params) {
        // The HashMap is stored as a Serializable.
        bundle.putSerializable("key_stat_map", params);
        return this;
    }

    public final Map<String, String> getStatMap() {
        Serializable serializable = bundle.getSerializable("key_stat_map");
        // The stored map is returned unchecked; when none is stored a new empty HashMap is
        // returned without being saved, so changes to it are lost.
        if (serializable instanceof Map) {
            return (Map<String, String>) serializable;
        }

        return new HashMap<>();
    }

    public final BaseRequestParams setLongTrial(boolean longTrial) {
        bundle.putBoolean("key_is_long_trial", longTrial);
        return this;
    }

    public final boolean isLongTrial() {
        return bundle.getBoolean("key_is_long_trial", false);
    }

    public final BaseRequestParams setTrial(boolean isTrial) {
        bundle.putBoolean("key_is_trial", isTrial);
        return this;
    }

    public final boolean isTrial() {
        return bundle.getBoolean("key_is_trial", false);
    }

    /**
     * 设置SubType
     */
    public final BaseRequestParams setSubType(int subType) {
        // No getter for key_sub_type is declared here.
        bundle.putInt("key_sub_type", subType);
        return this;
    }

    public final BaseRequestParams setApplyingDialogNeedArtStyle(boolean isDialogNeedArtStyle) {
        // The key string is used exactly as spelled, so readers must match it.
        bundle.putBoolean("is_applying_dailog_need_art_style", isDialogNeedArtStyle);
        return this;
    }


    public final boolean isApplyingDialogNeedArtStyle() {
        return bundle.getBoolean("is_applying_dailog_need_art_style", false);
    }
}
