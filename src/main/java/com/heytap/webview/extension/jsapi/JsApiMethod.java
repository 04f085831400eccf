/*
 * Constants for JsApi method names: the shared product name and the separator between product and
 * method name.
 */
package com.heytap.webview.extension.jsapi;

public interface JsApiMethod {
    String PRODUCT_COMMON = "common";
    String SEPARATOR = ".";
}
