/*
 * Carries ten protostuff-tagged fields: userToken, imei and mobile strings, int os and source, a
 * long extId, int start and size, an int resType and an author string. The class stores values
 * only and performs no checks between them.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class ListProductItemDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private String imei;
    @Tag(3)
    private String mobile;
    @Tag(4)
    private int os;
    @Tag(5)
    private int source;
    /**
     * extId is a long whose meaning is not fixed here, and it defaults to 0.
     */
    @Tag(6)
    private long extId;
    /**
     * start and size are plain ints with no bounds, so 0, negative or very large values pass
     * through unchanged, and an unset size reads as 0.
     */
    @Tag(7)
    private int start;
    @Tag(8)
    private int size;
    @Tag(9)
    private int resType;
    /**
     * author is null until set, and an empty string and null are distinct here.
     */
    @Tag(10)
    private String author;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getExtId() {
        return extId;
    }

    public void setExtId(long extId) {
        this.extId = extId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * toString quotes the three leading strings and author, so an unset author prints as
     * author='null'.
     */
    @Override
    public String toString() {
        return "ListProductItemDto{" +
                "userToken='" + userToken + '\'' +
                ", imei='" + imei + '\'' +
                ", mobile='" + mobile + '\'' +
                ", os=" + os +
                ", source=" + source +
                ", extId=" + extId +
                ", start=" + start +
                ", size=" + size +
                ", resType=" + resType +
                ", author='" + author + '\'' +
                '}';
    }
}
