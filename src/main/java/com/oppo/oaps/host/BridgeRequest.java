/*
 * Checks one cross-process call against its stored privilege entry and returns null when all
 * checks pass, or a Bundle whose int "code" names the first failure. resolve finds the entry by
 * caller pid, package, entry id and sign, then checks in turn that it exists and is valid (-1),
 * that its package equals the caller's (-7), that the secret matches (-2), and that the permission
 * is granted (-5).
 */
package com.oppo.oaps.host;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.oaps.host.privilege.EntryManager;
import com.oppo.oaps.host.privilege.PrivilegeEntry;

/**
 * 处理进程调用
 */
public final class BridgeRequest {
	private Context mContext = null;
	private long callingPid;
	private String callingPackage = null;
	// 入口地址
	private String entId = null;
	private String secret = null;// 密钥
	private String permission = null;// 权限对应的key
	private String sign = null;

	public BridgeRequest(Context context,String callingPackage, long callingPid, String entId,
			String secret, String permission,String sign) {
		this.callingPackage = callingPackage;
		this.callingPid = callingPid;
		this.entId = entId;
		this.secret = secret;
		this.permission = permission;
		this.sign = sign;
		this.mContext = context;
	}

	public final Bundle resolve() {

		Bundle res = null;

		// /////////////校验存在
		PrivilegeEntry entry = EntryManager.get(mContext).find(this.callingPid,
				this.callingPackage, this.entId,this.sign);
		if (entry == null || !entry.isValid()) {
			res = new Bundle();
			res.putInt("code", -1);
		}
		if (res != null) {
			return res;
		}

		// //////////////校验packge
		String realPkg = entry == null ? null : entry.getPkgName();
		// A null or empty stored package never matches, and the package comparison is
		// case-sensitive.
		Boolean isPkgMatched = !TextUtils.isEmpty(realPkg) && realPkg.equals(callingPackage);
		if (!isPkgMatched) {
			res = new Bundle();
			res.putInt("code", -7);
		}
		if (res != null) {
			return res;
		}

		String realSecret = entry.getSecret();
		// Both secrets must be non-empty, and case is ignored, so "AbC" matches "abc".
		Boolean isSecretMatched = !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(realSecret)
				&& secret.equalsIgnoreCase(realSecret);
		if (isSecretMatched) {
			OapsManager.getInstance().getLogger()
					.debug("bridge", "check secret: true entId: " + this.entId);
		} else {
			OapsManager.getInstance().getLogger()
					.debug("bridge", "check secret: false entId: " + this.entId);
			res = new Bundle();
			res.putInt("code", -2);
		}
		if (res != null) {
			return res;
		}

		res = checkPermission(permission, entry);
		if (res != null) {
			return res;
		}

		return null;
	}

	/**
	 * Splits the entry's privileges on commas and grants the request when any piece equals the
	 * permission, ignoring case. So "read,write" grants "WRITE", but "read, write" does not grant
	 * "write" because the pieces are not trimmed. Empty privileges or an empty permission give -5.
	 */
	private static Bundle checkPermission(String permission, PrivilegeEntry entry) {
		// res 为传到应用层的
		String[] allPermissions = null;
		Bundle res = null;
		Boolean isValidPermission = false;
		if (!TextUtils.isEmpty(entry.getPrivileges())) {
			allPermissions = entry.getPrivileges().split(",");
		}

		// 判断是不是有所请求的权限范围内
		if (allPermissions != null && allPermissions.length > 0
				&& !TextUtils.isEmpty(permission)) {
			for (String str : allPermissions) {
				if (permission.equalsIgnoreCase(str)) {
					isValidPermission = true;
					break;
				}
			}
		}

		if (!isValidPermission) {
			OapsManager.getInstance()
					.getLogger()
					.debug("bridge",
							"check permission: deny: " + permission);
			res = new Bundle();
			res.putInt("code", -5);
			return res;
		}
		OapsManager.getInstance().getLogger()
				.debug("bridge", "check permission: true");
		return null;
	}

}
