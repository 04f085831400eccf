/*
 * One downloaded product: master id, package name, product name and suffix, resource type, status,
 * file size and an ext map. These are carried as protostuff fields 1 to 8 with plain accessors.
 * DownloadProductListResponseDto holds a list of these items.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class DownloadProductItemDto {

    /**
     * Long id; 0 when never set.
     */
    @Tag(1)
    private long masterId;
    @Tag(2)
    private String packageName;
    @Tag(3)
    private String productName;
    @Tag(4)
    private String productSuffixName;
    /**
     * The two int codes below are stored as given, with no range check, and read as 0 when unset.
     */
    @Tag(5)
    private int resourceType;
    @Tag(6)
    private int status;
    /**
     * A long, so sizes beyond the int range fit; the class states no unit and does not check that
     * the value is non-negative.
     */
    @Tag(7)
    private long fileSize;
    /**
     * String keys to arbitrary Object values; the setter keeps the caller's map reference.
     */
    @Tag(8)
    private Map<String, Object> ext;

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSuffixName() {
        return productSuffixName;
    }

    public void setProductSuffixName(String productSuffixName) {
        this.productSuffixName = productSuffixName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * String fields are quoted, so a null packageName prints as packageName='null'; the numbers
     * and the map print unquoted.
     */
    @Override
    public String toString() {
        return "DownloadProductItemDto{" +
                "masterId=" + masterId +
                ", packageName='" + packageName + '\'' +
                ", productName='" + productName + '\'' +
                ", productSuffixName='" + productSuffixName + '\'' +
                ", resourceType=" + resourceType +
                ", status=" + status +
                ", fileSize=" + fileSize +
                ", ext=" + ext +
                '}';
    }
}
