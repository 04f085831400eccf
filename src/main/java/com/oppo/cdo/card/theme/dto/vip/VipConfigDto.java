/*
 * Display settings for a VIP page: title and subtitle, a floating title pair, a background
 * picture, a repay status, discount and icon label, a list of resource type codes, and a link. It
 * is a protostuff-tagged bean with no logic and is carried in the page DTO's config field.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import java.util.List;

public class VipConfigDto {
    /**
     * Tag numbers identify fields in the serialized form. Keep them unchanged and unique when
     * adding fields, or peers will decode values into the wrong field.
     */
    @Tag(1)
    private String title;
    @Tag(2)
    private String subTitle;
    @Tag(3)
    private String floatTitle;
    @Tag(4)
    private String floatSubTitle;
    @Tag(5)
    private String bgPic;
    /**
     * This is a primitive, so an unset status reads as 0 rather than null. The same holds for
     * repayDiscount, which defaults to 0.0.
     */
    @Tag(6)
    private int repayStatus;
    /**
     * Null until set, since no list is created in this class.
     */
    @Tag(7)
    private List<Integer> resTypes;
    @Tag(8)
    private double repayDiscount;
    @Tag(9)
    private String repayIconLabel;
    @Tag(10)
    private String vipUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFloatTitle() {
        return floatTitle;
    }

    public void setFloatTitle(String floatTitle) {
        this.floatTitle = floatTitle;
    }

    public String getFloatSubTitle() {
        return floatSubTitle;
    }

    public void setFloatSubTitle(String floatSubTitle) {
        this.floatSubTitle = floatSubTitle;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    public List<Integer> getResTypes() {
        return resTypes;
    }

    public void setResTypes(List<Integer> resTypes) {
        this.resTypes = resTypes;
    }

    public double getRepayDiscount() {
        return repayDiscount;
    }

    public void setRepayDiscount(double repayDiscount) {
        this.repayDiscount = repayDiscount;
    }

    public String getRepayIconLabel() {
        return repayIconLabel;
    }

    public void setRepayIconLabel(String repayIconLabel) {
        this.repayIconLabel = repayIconLabel;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }
}
