/*
 * Holds the outcome of a ring search: the total count, the parsed rings, the success flag and the
 * ret and desc strings, all filled in by parseRingSearchList through the setters.
 */
package com.nearme.themespace.media;

import java.util.List;

public class RingSearchResult {

    private int totalCount = 0;

    /**
     * Stays null until setRings is called, and the parser calls it only when the response reports
     * success.
     */
    private List<RingItem2> rings;

    private boolean suc = false;

    private String ret = "";

    private String desc = "";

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

    public final void setDesc(String desc) {
        this.desc = desc;
    }

}
