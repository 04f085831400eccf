/*
 * Groups three strings, pkg, secret and privileges, into one protostuff message under tags 1 to 3.
 * The privileges value is held as one plain String, and this class does no parsing of it.
 */
package com.oppo.cdo.privilege.model.dto;

import io.protostuff.Tag;

public class PrivilegeInfo {

    @Tag(1)
    private String pkg;
    @Tag(2)
    private String secret;
    @Tag(3)
    private String privileges;

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getPrivileges() {
        return privileges;
    }

    public void setPrivileges(String privileges) {
        this.privileges = privileges;
    }

    /**
     * Each String prints inside single quotes, so a null field shows as 'null' and looks the same
     * as the literal text null.
     */
    @Override
    public String toString() {
        return "PrivilegeInfo{" +
                "pkg='" + pkg + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                '}';
    }
}
