/*
 * Defines the request for one member business's page address. It is a VIPBaseParam aimed at
 * /api/vip/business/url, whose body adds the business name to the shared fields.
 */
package com.heytap.vip.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page address of one member business.
 */
public final class QueryBusinessUrlProtocol {
    private QueryBusinessUrlProtocol() {
    }

    public static final class QueryBusinessUrlParam extends VIPBaseParam {
        private final String business;

        public QueryBusinessUrlParam(String token, String business) {
            super("/api/vip/business/url", token);
            this.business = business;
        }

        /**
         * A null business leaves the key out of the body.
         */
        @Override
        protected void putFields(JSONObject body) throws JSONException {
            body.put("business", business);
        }
    }
}
