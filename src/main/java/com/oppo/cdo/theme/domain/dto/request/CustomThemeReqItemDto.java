/*
 * Wraps a single packageName string as a one-field protostuff message under tag 1. The field stays
 * null until setPackageName is called.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class CustomThemeReqItemDto {

    @Tag(1)
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "CustomThemeReqItemDto{" +
                "packageName='" + packageName + '\'' +
                '}';
    }
}
