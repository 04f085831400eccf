package com.nearme.webplus;

/**
 * 回调
 *
 */
public interface Callback2 {
    /**
     * 返回执行结果
     * @param content 执行结果
     */
    void onResult(Object content);
}
