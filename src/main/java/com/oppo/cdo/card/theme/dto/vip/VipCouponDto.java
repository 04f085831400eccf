/*
 * Holds the display and rule data of one VIP coupon as a plain bean that protostuff serializes by
 * the numeric tags 1 to 19. Every setter stores its argument unchecked, so nulls and any int or
 * float values pass through unchanged. Times are kept as strings, and free-form extras go in the
 * ext map. toString prints every field for logging.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import java.util.Map;

public class VipCouponDto {

    /**
     * Tags fix each field's wire position; renumbering or reusing one breaks data written with the
     * old numbering, while new fields should take tags after 19.
     */
    @Tag(1)
    private String id;
    @Tag(2)
    private String name;
    /**
     * Coupon kind held as a raw int; nothing here restricts its values, and it reads 0 when unset.
     */
    @Tag(3)
    private int type;
    /**
     * Amount is an int, so fractional values cannot be held here; the currency field at tag 12
     * names the money unit.
     */
    @Tag(4)
    private int amount;
    /**
     * Discount is a float, so a value such as 0.85 is stored approximately and prints with float
     * formatting in toString.
     */
    @Tag(5)
    private float couponDiscount;
    @Tag(6)
    private int status;
    /**
     * Primitive flag next to the start and end times; an unset value reads as false rather than
     * null.
     */
    @Tag(7)
    private boolean effectiveTimeLimit;
    /**
     * Start and end times are plain strings, so this class checks neither their format nor their
     * order.
     */
    @Tag(8)
    private String effectiveTime;
    @Tag(9)
    private String expireTime;
    @Tag(10)
    private String desc;

    @Tag(11)
    private String buttonLabel;    //按钮显示文字
    @Tag(12)
    private String currency;    //货币单位
    @Tag(13)
    private String couponJumpUrl;    //优惠券跳转url
    @Tag(14)
    private String buttonJumpUrl;    //按钮跳转url
    @Tag(15)
    private String usageScope;  //使用范围
    @Tag(16)
    private String usageRule;   //使用规则
    /**
     * Open extension map; the getter returns the same instance that was set, so callers share and
     * can change it.
     */
    @Tag(17)
    private Map<String, Object> ext;
    /**
     * Ready-made display text for the validity period, kept alongside the raw time strings at tags
     * 8 and 9.
     */
    @Tag(18)
    private String effectiveTimeDesc;   //有效时间描述
    @Tag(19)
    private String couponTypeName;  //优惠券类型名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(float couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEffectiveTimeLimit() {
        return effectiveTimeLimit;
    }

    public void setEffectiveTimeLimit(boolean effectiveTimeLimit) {
        this.effectiveTimeLimit = effectiveTimeLimit;
    }

    public String getEffectiveTimeDesc() {
        return effectiveTimeDesc;
    }

    public void setEffectiveTimeDesc(String effectiveTimeDesc) {
        this.effectiveTimeDesc = effectiveTimeDesc;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCouponJumpUrl() {
        return couponJumpUrl;
    }

    public void setCouponJumpUrl(String couponJumpUrl) {
        this.couponJumpUrl = couponJumpUrl;
    }

    public String getButtonJumpUrl() {
        return buttonJumpUrl;
    }

    public void setButtonJumpUrl(String buttonJumpUrl) {
        this.buttonJumpUrl = buttonJumpUrl;
    }

    public String getUsageScope() {
        return usageScope;
    }

    public void setUsageScope(String usageScope) {
        this.usageScope = usageScope;
    }

    public String getUsageRule() {
        return usageRule;
    }

    public void setUsageRule(String usageRule) {
        this.usageRule = usageRule;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Prints fields in tag order with strings in single quotes and ext unquoted; a null id
        // prints as id='null', which looks the same as the text null.
        return "VipCouponDto{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", amount=" + amount +
                ", couponDiscount=" + couponDiscount +
                ", status=" + status +
                ", effectiveTimeLimit=" + effectiveTimeLimit +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", desc='" + desc + '\'' +
                ", buttonLabel='" + buttonLabel + '\'' +
                ", currency='" + currency + '\'' +
                ", couponJumpUrl='" + couponJumpUrl + '\'' +
                ", buttonJumpUrl='" + buttonJumpUrl + '\'' +
                ", usageScope='" + usageScope + '\'' +
                ", usageRule='" + usageRule + '\'' +
                ", ext=" + ext +
                ", effectiveTimeDesc='" + effectiveTimeDesc + '\'' +
                ", couponTypeName='" + couponTypeName + '\'' +
                '}';
    }
}
