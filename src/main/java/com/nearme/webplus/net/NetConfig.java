package com.nearme.webplus.net;

/**
 * 网络配置
 *
 */
public final class NetConfig {
}
