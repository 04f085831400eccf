package com.heytap.vip.http;

/**
 * The member info of the signed-in account.
 */
public final class VIPAccountProtocol {
    private VIPAccountProtocol() {
    }

    public static final class VIPInfoParam extends VIPBaseParam {
        public VIPInfoParam(String token) {
            super("/api/vip/info", token);
        }
    }
}
