/*
 * Pairs a label name with an action parameter string, tagged 1 and 2 for protostuff. Both values
 * are stored and returned unchanged, and toString prints them quoted.
 */
package com.oppo.cdo.card.theme.dto;

import io.protostuff.Tag;

public class SuggestLabel {

    @Tag(1)
    private String labelName;
    @Tag(2)
    private String actionParam;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        return "SuggestLabel{" +
                "labelName='" + labelName + '\'' +
                ", actionParam='" + actionParam + '\'' +
                '}';
    }
}
