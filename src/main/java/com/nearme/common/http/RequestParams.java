/*
 * Wraps the optional body entity that HttpRequest sends with non-GET methods; null means no body.
 */
package com.nearme.common.http;

import org.apache.http.HttpEntity;

/**
 * What a request sends: its body.
 */
public class RequestParams {
    private HttpEntity bodyEntity;

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
