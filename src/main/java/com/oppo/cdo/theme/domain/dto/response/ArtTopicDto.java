/*
 * Full art topic: id, name, description, picture URL, background string, resource type and period,
 * plus the topic's products as ArtProductItemDto entries. Each product therefore carries the
 * author and description components on top of the PublishProductItemDto fields. Everything is
 * protostuff fields 1 to 8 with plain accessors.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class ArtTopicDto {

    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String desc;
    @Tag(4)
    private String picUrl;
    @Tag(5)
    private String bgRgb;
    /**
     * Int code with no checked range; an unset value reads as 0.
     */
    @Tag(6)
    private int resType;
    /**
     * Int with no unit or range enforced here; 0 when never set.
     */
    @Tag(7)
    private int period;
    /**
     * List reference kept as given by the setter; toString walks it and prints each product's
     * toString, including the appended superclass part.
     */
    @Tag(8)
    private List<ArtProductItemDto> artProducts;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBgRgb() {
        return bgRgb;
    }

    public void setBgRgb(String bgRgb) {
        this.bgRgb = bgRgb;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public List<ArtProductItemDto> getArtProducts() {
        return artProducts;
    }

    public void setArtProducts(List<ArtProductItemDto> artProducts) {
        this.artProducts = artProducts;
    }

    /**
     * A null list prints as artProducts=null, and an empty list as artProducts=[], so the two
     * cases stay visible in logs.
     */
    @Override
    public String toString() {
        return "ArtTopicDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", bgRgb='" + bgRgb + '\'' +
                ", resType=" + resType +
                ", period=" + period +
                ", artProducts=" + artProducts +
                '}';
    }
}
