/*
 * Carries a code and a message as protostuff fields 1 and 2. Unlike ResponseDto, the code here is
 * a String, so toString quotes it along with the message.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class ResultDto {

    @Tag(1)
    private String code;
    @Tag(2)
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResultDto{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
