/*
 * Holds the ring list parsed by parseRingList: the total count, the rings, the optional ads, and
 * the suc, ret and desc status fields. It also carries the ad list response taken from the
 * original RingListResponse. The parser fills everything through the setters.
 */
package com.nearme.themespace.media;

import com.oppo.cdo.protocol.theme.dto.response.AdListResponse;

import java.util.List;

public class RingListResult {
    private int totalCount = 0;
    private List<RingItem2> rings;
    /**
     * Stays null unless a successful response carried a bellAd array.
     */
    private List<ResourceInfo> ads;
    private boolean suc = false;
    private String ret = "";
    private String desc = "";
    /**
     * Set before JSON parsing starts, so it is present whenever a non-null result is returned.
     */
    private AdListResponse response;
    
    public final void setAds(List<ResourceInfo> ads) {
        this.ads = ads;
    }
    public final int getTotalCount() {
        return totalCount;
    }
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public final List<RingItem2> getRings() {
        return rings;
    }
    public final void setRings(List<RingItem2> rings) {
        this.rings = rings;
    }
    public final boolean isSuc() {
        return suc;
    }
    public final void setSuc(boolean suc) {
        this.suc = suc;
    }
	public final void setRet(String ret) {
		this.ret = ret;
	}
	public final String getDesc() {
        return desc;
    }
    public final void setDesc(String desc) {
        this.desc = desc;
    }
    public final AdListResponse getResponse() {
        return response;
    }
    public final void setResponse(AdListResponse response) {
        this.response = response;
    }
    
    
    
}
