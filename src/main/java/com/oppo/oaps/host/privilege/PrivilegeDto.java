/*
 * Holds one app's privilege record as a serializable bean: app id, secret, package, signature,
 * privilege string and sign type. The four-argument constructor takes package, privileges and
 * secret from a PrivilegeInfo and the other fields from its arguments. isValid tells whether the
 * three fields a usable record needs are present.
 */
package com.oppo.oaps.host.privilege;

import android.text.TextUtils;

import com.oppo.cdo.privilege.model.dto.PrivilegeInfo;

import java.io.Serializable;

public final class PrivilegeDto implements Serializable {
    /**
     * The only field the four-argument constructor sets in every case.
     */
    private String appId;

    private String secret;

    private String pkg;

    private String signature;

    private String privileges;

    private String signType;

    public PrivilegeDto() {
    }

    /**
     * With a null privilegeInfo, only the id is kept, and the signature and signType arguments are
     * discarded as well. Such a record fails isValid until setSecret and setPkg fill those fields.
     */
    public PrivilegeDto(String id, String signature, String signType, PrivilegeInfo privilegeInfo) {
        appId = id;
        if (privilegeInfo == null) {
            this.signature = null;
            this.signType = null;
            pkg = null;
            privileges = null;
            secret = null;
        } else {
            this.signature = signature;
            this.signType = signType;
            pkg = privilegeInfo.getPkg();
            privileges = privilegeInfo.getPrivileges();
            secret = privilegeInfo.getSecret();
        }
    }

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getSecret() {
        return secret;
    }

    public final void setSecret(String secret) {
        this.secret = secret;
    }

    public final String getPkg() {
        return pkg;
    }

    public final void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final String getPrivileges() {
        return privileges;
    }

    public final void setPrivileges(String privileges) {
        this.privileges = privileges;
    }

    public final String getSignType() {
        return signType;
    }

    public final void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * 判断 id、secret 和 pkg 是否都不为空
     */
    public final boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. Signature, signType and privileges are not
        // checked, so a record with an empty signature can still be valid.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(pkg);
    }

    @Override
    public final String toString() {
        // Labels the object LocalPrivilegesDto and the app id as id, and prints all six fields.
        return "LocalPrivilegesDto{" +
            "id='" + appId + '\'' +
            ", secret='" + secret + '\'' +
            ", pkg='" + pkg + '\'' +
            ", signature='" + signature + '\'' +
            ", privileges='" + privileges + '\'' +
            ", signType='" + signType + '\'' +
            '}';
    }
}
