/*
 * Carries a package name, a secret, a privileges string and a base package name as a
 * protostuff-tagged bean with plain getters and setters.
 */
package com.heytap.cdo.privilege.domain.dto;

import io.protostuff.Tag;

public class OpenPrivilegesDto {
    @Tag(1)
    private String pkgName;
    @Tag(2)
    private String secret;
    @Tag(3)
    private String privileges;
    @Tag(4)
    private String basePkgName;

    /**
     * Leaves all four fields null so that setters or a deserializer can fill them.
     */
    public OpenPrivilegesDto() {
    }

    /**
     * Arguments are stored in the order pkgName, secret, privileges, basePkgName; all four are
     * strings, so swapped arguments still compile.
     */
    public OpenPrivilegesDto(String pkgName, String secret, String privileges, String basePkgName) {
        this.pkgName = pkgName;
        this.secret = secret;
        this.privileges = privileges;
        this.basePkgName = basePkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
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

    public String getBasePkgName() {
        return basePkgName;
    }

    public void setBasePkgName(String basePkgName) {
        this.basePkgName = basePkgName;
    }

    /**
     * Prints every field, the secret included, each wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "OpenPrivilegesDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", privileges='" + privileges + '\'' +
                ", basePkgName='" + basePkgName + '\'' +
                '}';
    }
}
