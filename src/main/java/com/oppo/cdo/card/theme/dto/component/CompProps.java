/*
 * Base set of component properties holding only an action parameter, under protostuff tag 1.
 * ImageCompProps and TextCompProps extend it with tags from 101 up, so their fields never share
 * this number.
 */
package com.oppo.cdo.card.theme.dto.component;

import io.protostuff.Tag;

public class CompProps {

    @Tag(1)
    private String actionParam;

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        return "CompProps{" +
                "actionParam='" + actionParam + '\'' +
                '}';
    }
}
