package com.ixtavio.cmn.base.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * URL-safe Base64, without line breaks, of a text in the given charset; "" for null
 * text or an unknown charset.
 */
public final class Base64Tools {
    private Base64Tools() {
    }

    public static String encode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return Base64.encodeToString(text.getBytes(charset), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
