package com.oppo.oaps.host.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.host.params.UriParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses a deep link (oaps://theme/detail?k=v) into a params map: its scheme, host and path as
 * {@link UriParams} keep them, and each query parameter under its own name.
 */
public final class DeepLinkParser {

	public static Map<String, Object> parse(String link) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (TextUtils.isEmpty(link)) {
			return map;
		}
		try {
			Uri uri = Uri.parse(link);
			UriParams params = UriParams.create(map);
			if (!TextUtils.isEmpty(uri.getScheme())) {
				params.setScheme(uri.getScheme());
			}
			if (!TextUtils.isEmpty(uri.getHost())) {
				params.setHost(uri.getHost());
			}
			if (!TextUtils.isEmpty(uri.getPath())) {
				params.setPath(uri.getPath());
			}
			if (uri.isHierarchical()) {
				for (String name : uri.getQueryParameterNames()) {
					String value = uri.getQueryParameter(name);
					if (!TextUtils.isEmpty(name) && value != null) {
						params.put(name, value);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return map;
	}
}
