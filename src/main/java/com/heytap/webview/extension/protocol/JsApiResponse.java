package com.heytap.webview.extension.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsApi执行相关的结果枚举。
 *
 * <p>这个类将JsApi基础的执行结果返回给JS，会被转化为如下结果
 * <pre>
 * {
 *      "code": {@link #code()},
 *      "msg": {@link #message()}
 * }
 * </pre>
 * JS会收到该结果，并且可以对其中的值进行解析，从而知道JsApi的调用是否成功等信息。
 * </p>
 */
public enum JsApiResponse {

    /**
     * JsApi调用成功
     */
    SUCCESS(0, "success!"),
    /**
     * JsApi调用时不支持的操作的时候用
     */
    UNSUPPORTED_OPERATION(1, "unsupported operation!"),
    /**
     * JsApi调用需要传递相关的参数而没有传递参数的时候使用
     */
    ILLEGAL_ARGUMENT(2, "illegal argument!"),
    /**
     * JsApi需要权限而没有提供权限时使用
     */
    PERMISSION_DENIED(3, "permission denied!");

    /**
     * 关联JsApi执行状态码
     */
    private int mCode;
    /**
     * 关联JsApi执行的消息
     */
    private String mMessage;

    /**
     * 构造方法
     *
     * @param code    状态码
     * @param message 消息
     */
    JsApiResponse(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * 获取JsApi关联的执行结果状态码
     *
     * @return 关联的状态码
     */
    public final int code() {
        return mCode;
    }

    /**
     * 获取JsApi关联的执行结果描述
     *
     * @return 结果描述
     */
    public final String message() {
        return mMessage;
    }

    /**
     * 转化为String形式的执行结果
     *
     * @return 字符串形式的执行结果
     */
    @Override
    public final String toString() {
        // Yields JSON text such as {"code":0,"msg":"success!"}, which is what JS receives.
        return toJSONObject().toString();
    }

    /**
     * 转化为JSONObject形式的执行结果
     *
     * @return JSONObject形式执行结果
     */
    public final JSONObject toJSONObject() {
        JSONObject result = new JSONObject();

        // The keys are non-null and the values are an int and a constant string, so both fields
        // are always present in the result.
        try {
            result.put("code", mCode);
            result.put("msg", mMessage);
        } catch (JSONException ignore) {
        }

        return result;
    }
}
