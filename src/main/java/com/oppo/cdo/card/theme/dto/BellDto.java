/*
 * Plain data holder of eleven tagged fields with getters and setters and no logic; protostuff
 * serializes each field under the number in its @Tag, so those numbers, not field names or order,
 * identify fields in the encoded form.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class BellDto {

    /**
     * Tags 1 to 11 run in field order; a new field needs a number not yet used here.
     */
    @Tag(1)
    private String resno;

    @Tag(2)
    private String resname;

    @Tag(3)
    private String resfileurl;

    @Tag(4)
    private String ressinger;

    @Tag(5) 
    private String reslabel;

    /**
     * Kept as a String, so no unit or format is enforced here.
     */
    @Tag(6)
    private String duration;
 
    @Tag(7)
    private String restype;
    
    /**
     * Boxed Long, so an absent value stays null and a caller unboxing it must check first.
     */
    @Tag(8)
    private Long listentimes;
    
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    @Tag(9)
    private int icontype;
    
    @Tag(10)
    private String introduction;
    
    @Tag(11)
    private String orderUrl;

    public String getResno() {
        return resno;
    }

    public void setResno(String resno) {
        this.resno = resno;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getResfileurl() {
        return resfileurl;
    }

    public void setResfileurl(String resfileurl) {
        this.resfileurl = resfileurl;
    }

    public String getRessinger() {
        return ressinger;
    }

    public void setRessinger(String ressinger) {
        this.ressinger = ressinger;
    }

    public String getReslabel() {
        return reslabel;
    }

    public void setReslabel(String reslabel) {
        this.reslabel = reslabel;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRestype() {
        return restype;
    }

    public void setRestype(String restype) {
        this.restype = restype;
    }

    public Long getListentimes() {
        return listentimes;
    }

    public void setListentimes(Long listentimes) {
        this.listentimes = listentimes;
    }

    public int getIcontype() {
        return icontype;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    
    
}
