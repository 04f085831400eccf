/*
 * Gathers eleven protostuff-tagged fields: userToken and imei strings, two product lists (Long ids
 * and String UUIDs), an int type, sourceCode and keyword strings, a list of Integer positions, an
 * int source and two booleans. Nothing in the class ties the lists together.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.List;

public class DownloadRequestDto {

    @Tag(1)
    private String userToken;
    @Tag(2)
    private String imei;
    /**
     * The elements are boxed Longs, so the list can hold nulls and duplicates. It is null, not
     * empty, until set.
     */
    @Tag(3)
    private List<Long> productIds;
    /**
     * Kept separate from productIds, so both, either or neither may be filled.
     */
    @Tag(4)
    private List<String> productUUIDs;
    @Tag(5)
    private int type;
    @Tag(6)
    private String sourceCode;
    @Tag(7)
    private String keyword;
    /**
     * Stored as given with no length check against either product list. For example, three
     * productIds with two positions is accepted.
     */
    @Tag(8)
    private List<Integer> positions;
    @Tag(9)
    private int source;
    /**
     * Primitive booleans default to false, so an unset flag cannot be told apart from an explicit
     * false.
     */
    @Tag(10)
    private boolean isUpdate;
    @Tag(11)
    private boolean isTrail;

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

    public List<Long> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<Long> productIds) {
        this.productIds = productIds;
    }

    public List<String> getProductUUIDs() {
        return productUUIDs;
    }

    public void setProductUUIDs(List<String> productUUIDs) {
        this.productUUIDs = productUUIDs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Accessors use the getIsUpdate and setIsUpdate names, so JavaBean tools see a property called
     * isUpdate. Protostuff's runtime schema works from fields and is unaffected.
     */
    public boolean getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean getIsTrail() {
        return isTrail;
    }

    public void setIsTrail(boolean isTrail) {
        this.isTrail = isTrail;
    }

    @Override
    public String toString() {
        return "DownloadRequestDto{" +
                "userToken='" + userToken + '\'' +
                ", imei='" + imei + '\'' +
                ", productIds=" + productIds +
                ", productUUIDs=" + productUUIDs +
                ", type=" + type +
                ", sourceCode='" + sourceCode + '\'' +
                ", keyword='" + keyword + '\'' +
                ", positions=" + positions +
                ", source=" + source +
                ", isUpdate=" + isUpdate +
                ", isTrail=" + isTrail +
                '}';
    }
}
