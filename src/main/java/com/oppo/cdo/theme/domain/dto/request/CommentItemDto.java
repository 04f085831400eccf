/*
 * Carries twelve protostuff-tagged fields: the strings userToken, userNickName, mobileName and
 * imei; a long productId and a string version; a double userGrade; an int isMobile; word and reply
 * strings; a long createTime and an int orderIndex. Tag numbers 1 to 12 follow the declaration
 * order, and any new field needs an unused tag.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class CommentItemDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private String userNickName;
    @Tag(3)
    private String mobileName;
    @Tag(4)
    private String imei;
    @Tag(5)
    private long productId;
    @Tag(6)
    private String version;
    /**
     * A double with no range check, so fractions such as 4.5 pass through and out-of-range values
     * are kept.
     */
    @Tag(7)
    private double userGrade;
    /**
     * Held as an int rather than a boolean, so values other than 0 and 1 are accepted unchanged.
     * It defaults to 0.
     */
    @Tag(8)
    private int isMobile;
    @Tag(9)
    private String word;
    @Tag(10)
    private String reply;
    /**
     * No unit is fixed for createTime here, and it defaults to 0 when unset.
     */
    @Tag(11)
    private long createTime;
    /**
     * orderIndex is stored as given, and nothing here keeps it unique or ordered across comments.
     */
    @Tag(12)
    private int orderIndex;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(double userGrade) {
        this.userGrade = userGrade;
    }

    public int getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(int isMobile) {
        this.isMobile = isMobile;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Quotes each String field but not the numbers, so a null word prints as word='null', the same
     * as the literal text null.
     */
    @Override
    public String toString() {
        return "CommentItemDto{" +
                "userToken='" + userToken + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", mobileName='" + mobileName + '\'' +
                ", imei='" + imei + '\'' +
                ", productId=" + productId +
                ", version='" + version + '\'' +
                ", userGrade=" + userGrade +
                ", isMobile=" + isMobile +
                ", word='" + word + '\'' +
                ", reply='" + reply + '\'' +
                ", createTime=" + createTime +
                ", orderIndex=" + orderIndex +
                '}';
    }
}
