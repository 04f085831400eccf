/*
 * A popup: id, int type, image string, action parameter, a list of voucher config ids and an ext
 * map. These are carried as protostuff fields 1 to 6 with plain accessors. The id list has the
 * same type as the configVouIds field of VoucherReceiveReqDto.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class PopupDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private int type;
    @Tag(3)
    private String image;
    /**
     * A single string, stored as given; nothing here parses it.
     */
    @Tag(4)
    private String actionParam;
    /**
     * List of Long ids; the setter keeps the caller's list reference, and the list is null until
     * set.
     */
    @Tag(5)
    private List<Long> configVouIds;
    /**
     * String keys to arbitrary Object values; readers must cast them.
     */
    @Tag(6)
    private Map<String, Object> ext;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public List<Long> getConfigVouIds() {
        return configVouIds;
    }

    public void setConfigVouIds(List<Long> configVouIds) {
        this.configVouIds = configVouIds;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "PopupDto{" +
                "id=" + id +
                ", type=" + type +
                ", image='" + image + '\'' +
                ", actionParam='" + actionParam + '\'' +
                ", configVouIds=" + configVouIds +
                ", ext=" + ext +
                '}';
    }
}
