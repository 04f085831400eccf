/*
 * Converts content URIs into the shared parameter map. The host is split on an underscore into
 * scheme and host, and query parameters are copied in as plain entries. parseEncryptedUri first
 * decrypts the first path segment through HexAesDecryptor and appends the plaintext after "&", so
 * it is parsed as further query pairs. parseUri takes the path from the URI itself.
 * RouteHelper.launch routes on the resulting map.
 */
package com.oppo.oaps.host.util;

import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.host.params.UriParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UriParser {
	/**
	 * The first path segment is URL-decoded, AES-decrypted and appended to the
	 * uri as extra query before the uri is parsed into a map.
	 */
	public static Map<String, Object> parseEncryptedUri(String key, String uri) {
		// Any exception, such as a URI without path segments, ends in null through the catch
		// below.
		try {
			Uri _uri = Uri.parse(uri);
			List<String> paths = _uri.getPathSegments();
			String _seg = urlDecode(paths.get(0));
			String decryptHex = HexAesDecryptor.decryptHex(key, _seg);
			if (decryptHex == null) {
				return null;
			}
			String origin = new StringBuilder(uri).append("&").append(decryptHex).toString();
			_uri = Uri.parse(origin);
			// Requires the content scheme plus a non-empty host and path, and otherwise returns
			// null.
			if (_uri == null || !_uri.getScheme().equals("content")
					|| TextUtils.isEmpty(_uri.getHost()) || TextUtils.isEmpty(_uri.getPath())) {
				return null;
			}
			Map<String, Object> mapRef = new HashMap<String, Object>();
			// Host a_b becomes scheme a and host b. A host a_b_c also yields a and b, and a host
			// with no underscore returns null.
			String[] schemeAndHost = _uri.getHost().split("_");
			if (schemeAndHost == null || schemeAndHost.length < 2) {
				return null;
			}
			UriParams params = UriParams.create(mapRef).setScheme(schemeAndHost[0]).setHost(schemeAndHost[1]);
			Set<String> queryParameterNames = _uri.getQueryParameterNames();
			if (queryParameterNames == null || queryParameterNames.isEmpty()) {
				return mapRef;
			}
			for (String param : queryParameterNames) {
				if (!TextUtils.isEmpty(param)) {
					String value = _uri.getQueryParameter(param);
					// A non-empty path parameter, matched case-insensitively, is stored as the URI
					// path instead of under its own name. An empty one falls through and is kept
					// under its own name.
					if (param.equalsIgnoreCase("path")) {
						if (!TextUtils.isEmpty(value)) {
							params.setPath(value);
							continue;
						}
					}

					params.put(param, value);
				}
			}
			return mapRef;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * string uri To Map
	 * @return Map<String,Object>
	 */
	public static Map<String, Object> parseUri(String uri) {
		// A null or empty uri, a scheme other than content, or an empty host yields an empty map
		// here rather than null; only a host without an underscore yields null.
		Map<String, Object> mapRef = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(uri)) {
			Uri _uri = Uri.parse(uri);
			if (_uri == null || !"content".equals(_uri.getScheme())
					|| TextUtils.isEmpty(_uri.getHost())) {
				return mapRef;
			}
			String[] schemeAndHost = _uri.getHost().split("_");
			if (schemeAndHost == null || schemeAndHost.length < 2) {
				return null;
			}
			UriParams params = UriParams.create(mapRef).setScheme(schemeAndHost[0]).setHost(schemeAndHost[1]);
			// The URI's own path, for example /support, becomes the path entry.
			if (!TextUtils.isEmpty(_uri.getPath())) {
				params.setPath(_uri.getPath());
			}

			Set<String> queryParameterNames = _uri.getQueryParameterNames();
			if (queryParameterNames == null || queryParameterNames.isEmpty()) {
				return mapRef;
			}

			for (String param : queryParameterNames) {
				if (!TextUtils.isEmpty(param)) {
					// Every non-empty query name is copied. A parameter named path is stored under
					// that name and does not replace the path entry.
					params.put(param, _uri.getQueryParameter(param));
				}
			}
		}
		return mapRef;
	}

	/**
	 * @Desc URLDecode
	 * @return String
	 */
	private static String urlDecode(Object obj) {
		// Decodes with UTF-8, so %2F becomes / and + becomes a space. A null argument or an
		// unsupported charset gives an empty string.
		if (obj != null) {
			try {
				return URLDecoder.decode(obj.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
