package com.platform.usercenter.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SystemInfoHelper {
    private SystemInfoHelper() {
    }

    /**
     * Keeps a header value's printable ASCII as it is and URL-encodes every other character, so
     * the value can be sent as a header.
     */
    public static String getValueEncoded(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                int n = Character.charCount(value.codePointAt(i));
                try {
                    sb.append(URLEncoder.encode(value.substring(i, i + n), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append('?');
                }
                i += n - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
