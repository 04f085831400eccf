/*
 * Splits a url with android Uri into scheme, host and path entries, plus one entry per query
 * parameter, all in a fresh HashMap. Empty parts are left out. A parse failure is printed, and
 * whatever was gathered so far is returned.
 */
package com.oppo.oaps;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * parses an oaps url (oaps://mk/gc/home?k=v) into its params map
 */
public final class SchemeParser {

	public static Map<String, Object> parse(String url) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (TextUtils.isEmpty(url)) {
			return map;
		}
		try {
			Uri uri = Uri.parse(url);
			if (!TextUtils.isEmpty(uri.getScheme())) {
				map.put("scheme", uri.getScheme());
			}
			if (!TextUtils.isEmpty(uri.getHost())) {
				map.put("host", uri.getHost());
			}
			if (!TextUtils.isEmpty(uri.getPath())) {
				map.put("path", uri.getPath());
			}
			// getQueryParameterNames throws on opaque uris such as mailto:x, so only hierarchical
			// ones are scanned. A query key named scheme, host or path overwrites the entry set
			// above.
			if (uri.isHierarchical()) {
				for (String name : uri.getQueryParameterNames()) {
					String value = uri.getQueryParameter(name);
					if (!TextUtils.isEmpty(name) && value != null) {
						map.put(name, value);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return map;
	}
}
