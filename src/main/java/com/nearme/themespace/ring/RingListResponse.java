/*
 * Holds one parsed ring-list reply: the header fields shared by all ring replies, the list of
 * rings and an optional list of ads. Its constants are the JSON keys the parser reads, and the
 * header keys are also used when reading search and category replies.
 */
package com.nearme.themespace.ring;

import java.util.List;

public class RingListResponse {

    public final static String RING_LIST = "progresinfo";
    public final static String RING_AD_LIST = "bellAd";
    public final static String TOTAL_COUNT = "totalcount";
    public final static String IS_SUCCESS = "suc";
    public final static String RET_VALUE = "ret";
    public final static String DESCRIPTIOn = "desc";

    /**
     * The defaults stand until the parser sets them. Both lists stay null unless the reply reports
     * success, and the ad list also needs the ad key to be present.
     */
    private int totalCount = 0;
    private boolean isSuccess = false;
    private String retValue = "";
    private String description = "";
    private List<RingItem> ringList;
    private List<RingAdItem> ringAdList;

    public String getDescription() {
        return description;
    }

    public String getRetValue() {
        return retValue;
    }

    public List<RingAdItem> getRingAdList() {
        return ringAdList;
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

    public void setRingAdList(List<RingAdItem> ringAdList) {
        this.ringAdList = ringAdList;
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
