/*
 * Answers a query from another process by authenticating the caller, decrypting the URI's
 * parameters and launching the requested route, and it returns every outcome as a Cursor. A caller
 * is authenticated against its privilege entry. Failures come back as a response map with a
 * negative code: -1 for a missing or invalid entry, -7 for a package mismatch and -2 for a secret
 * failure. A successful check goes through toCursor, which turns the launch result into a Cursor.
 * The "/support" path skips logging and every check and launches with only the type, path, host
 * and scheme.
 */
package com.oppo.oaps.host.a;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.host.OapsManager;
import com.oppo.oaps.host.deeplink.DeepLinkParser;
import com.oppo.oaps.host.privilege.EntryManager;
import com.oppo.oaps.host.privilege.PrivilegeEntry;
import com.oppo.oaps.host.util.RouteHelper;
import com.oppo.oaps.host.util.UriParser;
import com.oppo.oaps.host.params.AccessParams;
import com.oppo.oaps.host.params.AuthParams;
import com.oppo.oaps.host.params.ResponseParams;
import com.oppo.oaps.host.params.TypeParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理进程调用
 */
public final class BridgeQueryHandler {
	
	private static Map<Long, String> pidToPackage = new ConcurrentHashMap<Long, String>();
	public static Cursor query(Context context,long callingPid, String callingPackage, Uri uri) {

		Cursor res = null;

		// This plain parse is used only to read the path, and the parameters that are launched
		// later come from parseEncryptedUri.
		Map<String, Object> map = UriParser.parseUri(uri.toString());
		TypeParams schemeParams = TypeParams.create(map);
		String path = schemeParams.getPath();
		
		//判断支持oaps
		if ("/support".equals(path)) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			((AuthParams) TypeParams.create(resultMap).put("tp",
					schemeParams.getType())).setPath(path).setHost(
							schemeParams.getHost()).setScheme(schemeParams.getScheme());
			return toCursor(context, resultMap);
		}

		OapsManager
				.getInstance()
				.getLogger()
				.debug(
						"bridge",
						"calling: pid: "
								+ callingPid
								+ " pkg: "
								+ (callingPackage == null ? "null"
										: callingPackage));

		if (uri == null) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			ResponseParams.create(resultMap).setCode(-8).setContent("errer url: " + "null");
			res = RouteHelper.toCursor(resultMap);
		}
		if (res != null) {
			return res;
		}
		
		OapsManager.getInstance().getLogger().debug("bridge", "data: "+ uri.toString());
		
		// The entry id and sign are read from the DeepLinkParser view of the URI, not from the map
		// parsed above.
		String entId=AuthParams.create(DeepLinkParser.parse(uri.toString())).getEnterId();
		String sign = AuthParams.create(DeepLinkParser.parse(uri.toString())).getSgtp();
		
		if(TextUtils.isEmpty(sign) && "com.daemon.shelper".equals(callingPackage)){
			if("20".equals(entId)){
				sign = "1";
			}
		}
		
		// /////////////校验存在
		PrivilegeEntry entry = EntryManager.get(context).find(
				callingPid, callingPackage, entId,sign);
		if (entry == null || !entry.isValid()) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			ResponseParams.create(resultMap).setCode(-1).setContent("error entId="+entId+" or sign:");
			res = RouteHelper.toCursor(resultMap);
		}
		if (res != null) {
			return res;
		}

		// //////////////校验packge

		String realPkg = entry == null ? null : entry.getPkgName();
		// A null or empty stored package never matches, so the caller's package must equal the
		// entry's package exactly, including case.
		Boolean isPkgMatched = (realPkg != null && !TextUtils.isEmpty(realPkg) && realPkg
				.equals(callingPackage)) ? true : false;

		if (!isPkgMatched) {
			Map<String, Object> resultMap = new HashMap<String, Object>();
			ResponseParams.create(resultMap).setCode(-7).setContent("errer callingPkg: " + callingPackage + " realPkg: " + realPkg );
			res = RouteHelper.toCursor(resultMap);
		}
		if (res != null) {
			return res;
		}

		String realSecret = entry.getSecret();

		// The entry's own secret decrypts the URI. A null or empty result map is treated like a
		// wrong secret and returns -2 before any secret field is compared.
		Map<String, Object> params = UriParser.parseEncryptedUri(realSecret,
				uri.toString());
		Map<String, Object> resultMap = new HashMap<String, Object>();
		ResponseParams response = ResponseParams.create(resultMap);

		Boolean isSecretMatched = false;
		if (params == null || params.isEmpty()) {
			response.setCode(-2).setContent("errer secret: ");
			res = RouteHelper.toCursor(resultMap);
		}
		if (res != null) {
			return res;
		}

		AuthParams oapsParam=AuthParams.create(params);
		String secret = oapsParam.getSecret();

		// The decrypted map must also carry a secret equal to the stored one, ignoring case, so
		// decrypting successfully does not by itself pass this check.
		isSecretMatched = !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(realSecret)
				&& secret.equalsIgnoreCase(realSecret);
		if (isSecretMatched) {
			OapsManager.getInstance().getLogger()
					.debug("bridge", "check secret: true entId: " + entId);
		} else {
			OapsManager.getInstance().getLogger()
					.debug("bridge", "check secret: false entId: " + entId);
			response.setCode(-2).setContent("errer secret: ");
			res = RouteHelper.toCursor(resultMap);
		}
		if (res != null) {
			return res;
		}

		// The caller's package and pid, with the pid as a decimal string, are written into the
		// decrypted params before they are handed to the launch.
		AccessParams.create(params).setAccessPackage(callingPackage).setAccessPid(String.valueOf(callingPid));
		return toCursor(context, params);

	}

	/**
	 * Maps the result of RouteHelper.launch to a Cursor. Boolean true gives code 1 with "success"
	 * and false gives -4. A Cursor is returned as it is. A byte array is stored with code 1, any
	 * other object becomes its string with code 1, and null gives -4 with "error internal". For
	 * example, a launch that returns Integer 5 yields code 1 with content "5".
	 */
	private static Cursor toCursor(Context context,Map mParams){
		Cursor res = null;
		Object result = null;
		
		result = RouteHelper.launch(context,mParams);
		
		OapsManager.getInstance().getLogger().debug("bridge",
				"check jump: " + result);

		Map<String, Object> resultMap = new HashMap<String, Object>();
		ResponseParams responseParams = ResponseParams.create(resultMap);
		if (result != null) {
			if (result instanceof Boolean) {
				responseParams.setCode(((Boolean)result)?1:-4)
				.setContent(((Boolean)result)?"success":"error: false");
				res = RouteHelper.toCursor(resultMap);
			} else if (result instanceof Cursor) {
				res = (Cursor) result;
			} else if (result instanceof byte[]) {
				responseParams.setCode(1);
				responseParams.setByd((byte[]) result);
				res = RouteHelper.toCursor(resultMap);
			} else {
				responseParams.setCode(1);
				responseParams.setContent(String.valueOf(result));
				res = RouteHelper.toCursor(resultMap);
			}
		} else {
			responseParams.setCode(-4).setContent("error internal");
			res = RouteHelper.toCursor(resultMap);
		}

		return res;
	}
}
