/*
 * Empty interface with no methods, so implementers owe nothing.
 */
package com.ixtavio.cmn.biz.webview.listener;

public interface WebViewListener {
}
