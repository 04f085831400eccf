package com.nearme.commonad;

public final class R {
    public static final class string {
        public static final int app_name = 2131755070;

        private string() {
        }
    }

    public static final class drawable {
        public static final int heytap_logo = 2131232087;

        private drawable() {
        }
    }
}
