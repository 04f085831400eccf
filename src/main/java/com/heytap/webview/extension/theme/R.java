package com.heytap.webview.extension.theme;

/**
 * Res ID
 */
public final class R {

    private R() {
    }

    /**
     * String res id
     */
    public static final class string {

        public static final int app_name = 2131755070;

        private string() {
        }
    }
}
