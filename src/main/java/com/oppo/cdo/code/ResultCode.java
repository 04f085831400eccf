/*
 * Pairs a string status code with a message and exposes fixed instances such as OK (code 200) and
 * SERVER_ERROR (code 500); with no setters, fields are set by the private constructor or by
 * serialization.
 */
package com.oppo.cdo.code;

import io.protostuff.Tag;

/**
 * 返回状态码预留
 */
public class ResultCode {
    @Tag(1)
    private String code;

    @Tag(2)
    private String message;

    public static final ResultCode OK = new ResultCode("200", "ok");

    public static final ResultCode ILLEGAL_CONTENT = new ResultCode("405", "非法内容");

    public static final ResultCode NOT_LOGGED_IN = new ResultCode("401", "用户未登录");

    public static final ResultCode SERVER_ERROR = new ResultCode("500", "内部服务错误");

    public static final ResultCode ILLEGAL_USER = new ResultCode("402", "非法用户");

    private ResultCode(String code, String message){
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves code and message null.
     */
    public ResultCode(){}

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

}
