/*
 * Builds a content URI for a request. buildUri checks the scheme info, forms the authority from
 * the package name and authority, then adds the path and a timestamp before asking buildQuery for
 * the tail. buildQuery leaves four keys readable as a query string. It encrypts all other
 * non-empty entries with AesUtil, using the "secret" value as the key.
 */
package com.oppo.oaps.api.link;

import android.text.TextUtils;

import com.oppo.oaps.SchemeInfo;
import com.oppo.oaps.params.BaseParams;
import com.oppo.oaps.params.SourceParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * uri构造
 */
public final class UriBuilder {

    public static String buildUri(Map<String, Object> params) {
        SchemeInfo baseParams = SchemeInfo.of(params);
        String uri = "";
        if (!TextUtils.isEmpty(baseParams.getPackageName()) &&
                !TextUtils.isEmpty(baseParams.getAuthority()) &&
                !TextUtils.isEmpty(baseParams.getPath())) {
            String authority = baseParams.getPackageName() + "_" + baseParams.getAuthority();
            Map<String, Object> map = baseParams.toMap();
            BaseParams.of(map).setPath(baseParams.getPath());
            // 附加当前时间戳
            String random = String.valueOf(System.currentTimeMillis());
            // The current time in milliseconds goes in through SourceParams, so the encrypted part
            // normally differs from one call to the next.
            SourceParams.of(map).setRawValue(random);
            String query = buildQuery(map);
            uri = "content://" + authority + "/" + query;
        }
        return uri;
    }

    // 对值进行UTF-8编码，失败时返回空串
    private static String encodeValue(Object value) {
        // URLEncoder uses form encoding, so a space becomes "+" and "/" becomes "%2F". A null
        // value gives an empty string.
        String encodedValue = "";
        if (value != null) {
            try {
                encodedValue = URLEncoder.encode(value.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodedValue;
    }

    /**
     * Entries are visited in the map's iteration order, so parameters in both parts appear in that
     * order.
     */
    private static String buildQuery(Map<String, Object> params) {
        StringBuffer sb = new StringBuffer("");
        StringBuffer snd = new StringBuffer("");
        StringBuffer uri = new StringBuffer("");
        if (null != params && params.size() > 0) {
            String secret = null;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null or empty values are left out of both parts.
                if ((entry.getValue() == null || TextUtils.isEmpty(entry.getValue().toString()))) {
                    continue;
                }
                // The secret is captured as the AES key. It is not one of the four readable keys,
                // so it also falls through into the encrypted text.
                if ("secret".equals(entry.getKey())) {
                    secret = entry.getValue() != null ? entry.getValue().toString() : null;
                }
                // enterId, sgtp, path and tp stay unencrypted in snd. The first one written gets
                // "?" and each later one gets "&".
                if ("enterId".equals(entry.getKey()) ||
                        "sgtp".equals(entry.getKey()) ||
                        "path".equals(entry.getKey()) ||
                        "tp".equals(entry.getKey())) {
                    if (TextUtils.isEmpty(snd)) {
                        snd.append("?");
                    } else {
                        snd.append("&");
                    }
                    snd.append(entry.getKey() + "=" + encodeValue(entry.getValue().toString()));
                    continue;
                }
                if (!TextUtils.isEmpty(sb)) {
                    if (sb.charAt(sb.length() - 1) != '?') {
                        sb.append("&");
                    }
                }
                sb.append(entry.getKey() + "=" + encodeValue(entry.getValue().toString()));
            }
            // The result is the hex ciphertext followed by the readable part, for example
            // "<hex>?path=%2Fdt". If no entry lands in sb, the result is empty even when readable
            // keys exist. If encryption returns null, only the readable part remains.
            if (!TextUtils.isEmpty(sb)) {
                String aes = AesUtil.encrypt(secret, sb.toString());
                if (aes != null) {
                    uri.append(aes);
                }
                uri.append(snd);
            }
        }
        return uri.toString();
    }
}
