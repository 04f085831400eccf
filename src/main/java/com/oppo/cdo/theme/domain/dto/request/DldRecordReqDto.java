/*
 * A download record request: user token, master and version ids, an int source, a resource type
 * and an extension map, tagged 1 to 6.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

import java.util.Map;

public class DldRecordReqDto {

    @Tag(1)
    private String token;

    /**
     * A long, so ids above 2147483647 fit here, unlike the int masterId of the sale item.
     */
    @Tag(2)
    private long masterId;

    @Tag(3)
    private long versionId;

    @Tag(4)
    private int source;

    @Tag(5)
    private int resType;

    /**
     * No helper in this class creates the map, so getExt returns null until setExt is called. This
     * differs from the purchase-status request, which creates its map on first write.
     */
    @Tag(6)
    private Map<String, Object> ext;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
