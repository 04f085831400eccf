/*
 * One search suggestion: the suggested word, its labels, a source key and a mixTab flag, each
 * bound to a protostuff tag.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

import java.util.List;

public class SuggestItem {

    @Tag(1)
    private String suggestWord;

    @Tag(2)
    private List<SuggestLabel> lables;

     /**
     * 返回渠道，向默认传0
     */
    @Tag(3)
    private String srcKey;
    
    /**
     * 是否是跳转到自家的综合搜索tab，1代表是，不是不用填，将处理成0
     */
    @Tag(4)
    private int mixTab;

    public String getSuggestWord() {
        return suggestWord;
    }

    public void setSuggestWord(String suggestWord) {
        this.suggestWord = suggestWord;
    }

    public List<SuggestLabel> getLables() {
        return lables;
    }

    public void setLables(List<SuggestLabel> lables) {
        this.lables = lables;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }
    
    /**
     * mixTab is a plain int, so a value that is never set reads as 0, matching the field note.
     */
    public int getMixTab() {
        return mixTab;
    }

    public void setMixTab(int mixTab) {
        this.mixTab = mixTab;
    }
}
