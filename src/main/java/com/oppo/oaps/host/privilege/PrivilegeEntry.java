/*
 * Holds one app's privilege record: its id, secret, package name, signature, sign type and a
 * privileges string. PrivilegeJson converts it to and from compact JSON. PrivilegeCache and
 * PrivilegeStore hold instances under keys built from the id, signature and sign type. isValid
 * reports whether the fields needed to use the record are present.
 */
package com.oppo.oaps.host.privilege;

import android.text.TextUtils;

import com.heytap.cdo.privilege.domain.dto.OpenPrivilegesDto;

import java.io.Serializable;

public final class PrivilegeEntry implements Serializable {

	private String appId;
	private String secret;

	private String pkgName;
	private String signature;
	private String signType;
	private String privileges;
	
    /**
     * The no-argument form is used by PrivilegeJson.fromJson, which then fills every field through
     * the setters.
     */
    public PrivilegeEntry() {
	}
    
	/**
	 * With a null DTO only the app id is kept. The given signature and sign type are dropped too,
	 * and because secret and package stay null, such an entry never passes isValid.
	 */
	public PrivilegeEntry(final String appId, final String signature,
			final String signType, final OpenPrivilegesDto privilegesDto) {
		this.appId = appId;
		if (privilegesDto != null) {
			this.signature = signature;
			this.signType = signType;
			this.pkgName = privilegesDto.getPkgName();
			this.privileges = privilegesDto.getPrivileges();
			this.secret = privilegesDto.getSecret();
		} else {
			this.signature = null;
			this.signType = null;
			this.pkgName = null;
			this.privileges = null;
			this.secret = null;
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

	public final String getPkgName() {
		return pkgName;
	}

	public final void setPkgName(String pkg) {
		this.pkgName = pkg;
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
	 * Signature, sign type and privileges are not checked, so an entry with an empty signature
	 * still counts as valid.
	 */
	public final boolean isValid() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secret)
				&& !TextUtils.isEmpty(pkgName);
	}

    @Override
    public final String toString() {
        return "LocalPrivilegesDto{" + "id='"   + appId + '\'' 
                                    + ", secret='" + secret + '\'' 
                                    + ", pkg='"    + pkgName  + '\'' 
                                    + ", signature='" + signature + '\'' 
                                    + ", privileges='" + privileges + '\'' 
        							+ ", signType='" + signType + '\'' 
                                    + '}';
    }
}
