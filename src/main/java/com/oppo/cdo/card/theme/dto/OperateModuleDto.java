/*
 * Module payload extending ModuleDto with a normal image, a clicked image, and an ad slot id with
 * its content id.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

/**
 * 卡片ModuleDto子类
 * 
 */
public class OperateModuleDto extends ModuleDto {

    /**
     * Tags 101 to 104 number these subclass fields for protostuff; changing them breaks data
     * encoded with the old numbers.
     */
    @Tag(101)
    private String image;

    @Tag(102)
    private String clickImage;
    
    /**
     * 广告运营位id
     */
    @Tag(103)
    private String odsId;
    
    /**
     * 广告运营位内容id
     */
    @Tag(104)
    private String contentId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClickImage() {
        return clickImage;
    }

    public void setClickImage(String clickImage) {
        this.clickImage = clickImage;
    }

    public String getOdsId() {
        return odsId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
