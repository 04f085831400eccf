/*
 * Declares the calls a page makes through the bridge.
 */
package com.nearme.webplus.jsbridge;

public interface JsBridgeInterface {
  String dispatch(String data);

  void loadJs(String js);

  void jumpToEarnScore();
}
