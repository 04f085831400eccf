package com.ixtavio.monitor.third;

/**
 * 生成的资源统一在这里
 *
 */
public final class R {

    private R() {}
}
