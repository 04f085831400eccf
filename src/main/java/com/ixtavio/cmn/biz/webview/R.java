package com.ixtavio.cmn.biz.webview;

/**
 * 提供给WEBVIEW用的 资源
 */
public final class R {

    public static final class string {

        private string(){}

        public static final int app_name = 2131755070;
    }
}
