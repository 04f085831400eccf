/*
 * Carries an int code and a String body as protostuff fields 1 and 2, with plain accessors and a
 * toString that quotes the body but not the code.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ResponseDto {

    @Tag(1)
    private int code;
    @Tag(2)
    private String body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "ResponseDto{" +
                "code=" + code +
                ", body='" + body + '\'' +
                '}';
    }
}
