/*
 * Pairs a tab name with an int resource type as protostuff fields 1 and 2. The class only stores
 * the values as given and prints them, quoting the name.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class TabDto {

    @Tag(1)
    private String name;
    @Tag(2)
    private int resType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    @Override
    public String toString() {
        return "TabDto{" +
                "name='" + name + '\'' +
                ", resType=" + resType +
                '}';
    }
}
