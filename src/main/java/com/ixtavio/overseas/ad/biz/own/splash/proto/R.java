package com.ixtavio.overseas.ad.biz.own.splash.proto;

public final class R {
    private R() {
    }
}
