/*
 * One custom theme entry: a package name and an upgrade flag, protostuff fields 1 and 2.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class CustomThemeRespItemDto {

    @Tag(1)
    private String packageName;
    @Tag(2)
    private boolean upgrade;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The boolean getter uses the get prefix, not is; the flag is false when never set.
     */
    public boolean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public String toString() {
        return "CustomThemeRespItemDto{" +
                "packageName='" + packageName + '\'' +
                ", upgrade=" + upgrade +
                '}';
    }
}
