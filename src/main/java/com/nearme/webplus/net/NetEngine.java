package com.nearme.webplus.net;

import com.nearme.common.INoProGuard;

/**
 * 网络引擎接口
 *
 */
public interface NetEngine extends INoProGuard {

    /**
     * 执行request请求的方法
     * @param urlStr
     * @param callback 加载url成功回调
     */
    <T> void request(String urlStr, ResponseCallback<T> callback);
}
