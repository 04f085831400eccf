/*
 * Holds a whitelist URL and a set of whitelisted channel names copied from a list. A null or empty
 * list leaves the set null, and duplicate names collapse into one entry.
 */
package com.ixtavio.overseas.ad.biz.strategy.data.response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SafeScanerData {

    private String whitelistUrl;
    private Set<String> whitelistChannel;

    public SafeScanerData(String whitelistUrl,List<String> whitelistChannel){
        this.whitelistUrl = whitelistUrl;
        if(whitelistChannel != null && whitelistChannel.size() > 0){
            this.whitelistChannel = new HashSet<String>(whitelistChannel);
        }
    }

    public String getWhitelistUrl() {
        return whitelistUrl;
    }

    public Set<String> getWhitelistChannel() {
        return whitelistChannel;
    }
}
