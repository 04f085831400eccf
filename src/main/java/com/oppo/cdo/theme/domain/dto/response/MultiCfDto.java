/*
 * A list of ButtonCardDto configs plus an ext map of extra values. Besides plain accessors it
 * offers extValue and setExtValue, which read and write single ext entries.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.theme.domain.dto.ButtonCardDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiCfDto {

    @Tag(1)
    private List<ButtonCardDto> configs;
    @Tag(2)
    private Map<String, Object> ext;

    public List<ButtonCardDto> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ButtonCardDto> configs) {
        this.configs = configs;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Returns null when ext is null, the key is absent, or the stored value is null; otherwise it
     * returns value.toString(), so an entry "n" to 5 comes back as "5".
     */
    public String extValue(String key) {
        if (ext != null) {
            Object value = ext.get(key);
            return value == null ? null : value.toString();
        }
        return null;
    }

    /**
     * Creates a HashMap the first time ext is null; otherwise it puts into the map installed by
     * setExt, so that caller-owned map is changed too.
     */
    public void setExtValue(String key, Object value) {
        if (ext == null) {
            ext = new HashMap<String, Object>();
        }
        ext.put(key, value);
    }

    @Override
    public String toString() {
        return "MultiCfDto{" +
                "configs=" + configs +
                ", ext=" + ext +
                '}';
    }
}
