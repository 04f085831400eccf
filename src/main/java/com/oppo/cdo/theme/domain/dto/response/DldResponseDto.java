/*
 * Result of a download request: master id, pay flag and status, two URL strings with an MD5
 * string, a map of install versions and an ext map. It is carried as protostuff fields 1 to 8.
 * Values pass through setters and getters unchanged, and no method checks that the URLs, checksum
 * or versions agree with each other.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.Map;

public class DldResponseDto {

    /**
     * Long id; 0 when never set.
     */
    @Tag(1)
    private long masterId;
    /**
     * Int flag with no enforced range; 0 when unset, same as an explicit 0.
     */
    @Tag(2)
    private int payFlag;
    @Tag(3)
    private int status;
    @Tag(4)
    private String unEncryptUrl;
    @Tag(5)
    private String unEncryptBackUpUrl;
    /**
     * Held as a plain string; no method here computes it or compares it with anything.
     */
    @Tag(6)
    private String unEncryptFileMd5;
    /**
     * Both keys and values are Strings, unlike the Object-valued ext map, so version values arrive
     * as text and must be parsed by the reader.
     */
    @Tag(7)
    private Map<String, String> installVersionMap;
    /**
     * Arbitrary Object values keyed by string; readers must cast them themselves.
     */
    @Tag(8)
    private Map<String, Object> ext;

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUnEncryptUrl() {
        return unEncryptUrl;
    }

    public void setUnEncryptUrl(String unEncryptUrl) {
        this.unEncryptUrl = unEncryptUrl;
    }

    public String getUnEncryptBackUpUrl() {
        return unEncryptBackUpUrl;
    }

    public void setUnEncryptBackUpUrl(String unEncryptBackUpUrl) {
        this.unEncryptBackUpUrl = unEncryptBackUpUrl;
    }

    public String getUnEncryptFileMd5() {
        return unEncryptFileMd5;
    }

    public void setUnEncryptFileMd5(String unEncryptFileMd5) {
        this.unEncryptFileMd5 = unEncryptFileMd5;
    }

    public Map<String, String> getInstallVersionMap() {
        return installVersionMap;
    }

    public void setInstallVersionMap(Map<String, String> installVersionMap) {
        this.installVersionMap = installVersionMap;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * Quotes the three string fields but not the two maps, which print through the Map's own
     * toString, for example installVersionMap={a=1}.
     */
    @Override
    public String toString() {
        return "DldResponseDto{" +
                "masterId=" + masterId +
                ", payFlag=" + payFlag +
                ", status=" + status +
                ", unEncryptUrl='" + unEncryptUrl + '\'' +
                ", unEncryptBackUpUrl='" + unEncryptBackUpUrl + '\'' +
                ", unEncryptFileMd5='" + unEncryptFileMd5 + '\'' +
                ", installVersionMap=" + installVersionMap +
                ", ext=" + ext +
                '}';
    }
}
