/*
 * Holds one parsed ring search reply: total count, success flag, return value, description and the
 * rings found. Only the ring array key is defined here; the header keys come from
 * RingListResponse.
 */
package com.nearme.themespace.ring;

import java.util.List;

public class RingSearchListResponse {

    public final static String RING_LIST = "rings";

    /**
     * The ring list stays null when the reply fails or its items cannot be parsed, so callers get
     * null rather than an empty list in those cases.
     */
    private int totalCount = 0;
    private boolean isSuccess = false;
    private String retValue = "";
    private String description = "";
    private List<RingItem> ringList;

    public String getDescription() {
        return description;
    }

    public String getRetValue() {
        return retValue;
    }

    public List<RingItem> getRingList() {
        return ringList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRetValue(String retValue) {
        this.retValue = retValue;
    }

    public void setRingList(List<RingItem> ringList) {
        this.ringList = ringList;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
