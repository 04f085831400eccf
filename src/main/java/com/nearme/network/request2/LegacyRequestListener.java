package com.nearme.network.request2;

/**
 * 旧版请求监听
 */
@Deprecated
public interface LegacyRequestListener extends RequestListener {}
