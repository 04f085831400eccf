package com.heytap.vip.http;

/**
 * The member card's operation content (entrances and remind lines).
 */
public final class VIPCardOperationProtocol {
    private VIPCardOperationProtocol() {
    }

    public static final class VIPCardOperationParam extends VIPBaseParam {
        public VIPCardOperationParam(String token) {
            super("/api/vip/card/operation", token);
        }
    }
}
