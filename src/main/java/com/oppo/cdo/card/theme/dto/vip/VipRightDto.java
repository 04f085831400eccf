/*
 * Carries a title with a list of RightCardDto entries as one protostuff message, where each @Tag
 * number fixes that field's identity on the wire.
 */
package com.oppo.cdo.card.theme.dto.vip;

import io.protostuff.Tag;

import java.util.List;

public class VipRightDto {

    @Tag(1)
    private String title;
    /**
     * Null until set, so toString then prints rights=null; otherwise each element is formatted by
     * its own toString.
     */
    @Tag(2)
    private List<RightCardDto> rights;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RightCardDto> getRights() {
        return rights;
    }

    public void setRights(List<RightCardDto> rights) {
        this.rights = rights;
    }

    @Override
    public String toString() {
        return "VipRightDto{" +
                "title='" + title + '\'' +
                ", rights=" + rights +
                '}';
    }
}
