package com.oppo.account;

import java.nio.charset.StandardCharsets;

public final class Utilities {

    private Utilities() {
    }

    /**
     * The text's UTF-8 bytes; null for null text.
     */
    public static byte[] getUTF8Bytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
