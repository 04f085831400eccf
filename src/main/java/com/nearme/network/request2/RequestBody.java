package com.nearme.network.request2;

/**
 * 请求主体声明
 */
public interface RequestBody {

    /**
     * 获取请求主体协议
     * 
     * @return 主体协议
     */
    String  getContentType();

    /**
     * 获取请求主体内容
     * 
     * @return 主体内容
     */
    byte[]  getBytes();
}
