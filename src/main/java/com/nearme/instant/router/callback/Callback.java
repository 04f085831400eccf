package com.nearme.instant.router.callback;

import java.util.Map;

/**
 * Answer to a quick app request: code 1 when it opened, negative codes when it did not (the
 * message tells why), 10/-10/-11 after a platform update.
 */
public abstract class Callback {

    public abstract void onResponse(Response response);

    /**
     * answers with the result map of a request (its "code" and "msg")
     */
    public final void onResponse(Map<String, Object> params, Map<String, Object> result) {
        Response response = new Response();
        if (result != null) {
            Object code = result.get("code");
            if (code instanceof Number) {
                response.setCode(((Number) code).intValue());
            } else if (code != null) {
                try {
                    response.setCode(Integer.parseInt(code.toString()));
                } catch (NumberFormatException e) {
                    response.setCode(-8);
                }
            } else {
                response.setCode(-8);
            }
            Object msg = result.get("msg");
            response.setMsg(msg == null ? null : msg.toString());
        } else {
            response.setCode(-8);
            response.setMsg("no result");
        }
        onResponse(response);
    }

    public static class Response {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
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
            return "Response{code=" + code + ", msg='" + msg + "'}";
        }
    }
}
