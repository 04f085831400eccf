package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * The method an SDK call asks for, with its parameter as JSON text.
 */
public class BizRequest implements Serializable {

    private String methodName;
    private String param;

    public BizRequest() {
    }

    public BizRequest(String methodName, String param) {
        this.methodName = methodName;
        this.param = param;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
