/*
 * Marker interface with no methods; implementing types become Serializable.
 */
package com.ixtavio.cmn.biz.webview;

import java.io.Serializable;

public interface WebViewObject extends Serializable {
}
